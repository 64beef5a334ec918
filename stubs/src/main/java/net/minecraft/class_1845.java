// Stand-in for Minecraft's BrewingRecipeRegistry (class_1845): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Records brewing recipes; brewing stands aren't modelled, so the list is for the start to read. */
public class class_1845 {
    public static final List<class_1846<class_1842>> field_8956 = new ArrayList<>();  // POTION_RECIPES

    public static void method_8074(class_1842 input, class_1792 item, class_1842 output) {  // registerPotionRecipe
        field_8956.add(new class_1846<>(input, class_1856.method_8091(item), output));
    }

    public static class class_1846<T> {
        public final T field_8962;  // input
        public final class_1856 field_8960;  // ingredient
        public final T field_8961;  // output

        public class_1846(T input, class_1856 ingredient, T output) {
            this.field_8962 = input;
            this.field_8960 = ingredient;
            this.field_8961 = output;
        }
    }
}
