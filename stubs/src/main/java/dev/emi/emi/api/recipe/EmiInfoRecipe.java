// Stand-in for EMI's EmiInfoRecipe: a page of text attached to some stacks.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class EmiInfoRecipe implements EmiRecipe {
    private final List<EmiIngredient> stacks;
    private final List<class_2561> text;
    private final class_2960 id;

    public EmiInfoRecipe(List<EmiIngredient> stacks, List<class_2561> text, @Nullable class_2960 id) {
        this.stacks = stacks;
        this.text = text;
        this.id = id;
    }

    @Override
    public class_2960 getId() { return id; }

    @Override
    public List<EmiIngredient> getInputs() { return stacks; }

    /** For the start: the page's lines. */
    public List<class_2561> getText() { return text; }
}
