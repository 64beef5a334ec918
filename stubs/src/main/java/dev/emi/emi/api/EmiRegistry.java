// Stand-in for EMI's EmiRegistry: what plugins add recipes to; keeps them in the order added.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;

import java.util.ArrayList;
import java.util.List;

public class EmiRegistry {
    private final List<EmiRecipe> recipes = new ArrayList<>();

    public void addRecipe(EmiRecipe recipe) {
        recipes.add(recipe);
    }

    /** For the start: every recipe added so far. */
    public List<EmiRecipe> getRecipes() {
        return recipes;
    }
}
