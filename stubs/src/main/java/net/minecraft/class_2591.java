// Stand-in for Minecraft's BlockEntityType (class_2591): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Set;

public class class_2591<T extends class_2586> {
    public static final class_2591<class_2595> field_11914 = class_2378.method_10230(class_7923.field_41181, class_2960.method_12829("minecraft:chest"),  // CHEST (both chests)
            new class_2591<>(class_2595::new, Set.of(class_2246.field_10034, class_2246.field_10380)));

    public class_2591(class_2591.class_5559<? extends T> factory, Set<class_2248> blocks) {
    }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
