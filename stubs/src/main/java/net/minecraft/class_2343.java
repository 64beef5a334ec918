// Stand-in for Minecraft's BlockEntityProvider (class_2343): only what the mod calls; plain behaviour.
package net.minecraft;

/** Blocks implementing this get their block entity from {@link #method_10123} when the world places them. */
public interface class_2343 {
    class_2586 method_10123(class_2338 pos, class_2680 state);  // createBlockEntity

    default <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) { return null; }  // getTicker
}
