// Stand-in for Minecraft's PotionUtil (class_1844): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1844 {
    /** The potion named by the stack's "Potion" tag; empty when there is none or it is unknown. */
    public static class_1842 method_8063(class_1799 stack) {  // getPotion
        class_1842 empty = class_1847.field_8984;
        class_2487 nbt = stack.method_7969();
        return nbt == null ? empty : class_7923.field_41179.method_10223(class_2960.method_12829(nbt.method_10558("Potion")));
    }
}
