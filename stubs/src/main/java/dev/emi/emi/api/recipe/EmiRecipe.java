// Stand-in for EMI's EmiRecipe: a recipe shown in the recipe viewer.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.class_2960;

import java.util.List;

public interface EmiRecipe {
    class_2960 getId();

    List<EmiIngredient> getInputs();
}
