// Stand-in for Minecraft's RecipeType (class_3956): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_3956<T extends class_1860<?>> {
    class_3956<class_3861> field_17546 = method_17726("smelting");  // SMELTING
    class_3956<class_3975> field_17641 = method_17726("stonecutting");  // STONECUTTING

    static <T extends class_1860<?>> class_3956<T> method_17726(String id) {  // register
        return new class_3956<T>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}
