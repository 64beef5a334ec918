// Stand-in for Minecraft's SmeltingRecipe (class_3861): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3861 extends class_1874 {
    public class_3861(class_2960 id, class_1856 input, class_1799 output, int cookTime) {
        super(class_3956.field_17546, id, input, output, cookTime);
    }
}
