// Stand-in for Minecraft's Potions (class_1847): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1847 {
    public static final class_1842 field_8984 = register("empty", new class_1842());  // EMPTY (the registry's default)
    public static final class_1842 field_8991 = register("water", new class_1842());  // WATER
    public static final class_1842 field_8967 = register("mundane", new class_1842());  // MUNDANE
    public static final class_1842 field_8985 = register("thick", new class_1842());  // THICK
    public static final class_1842 field_8999 = register("awkward", new class_1842());  // AWKWARD
    public static final class_1842 field_8987 = register("fire_resistance", new class_1842(new class_1293(class_1294.field_5918, 3600, 0)));  // FIRE_RESISTANCE

    private static class_1842 register(String path, class_1842 potion) {
        return class_2378.method_10230(class_7923.field_41179, new class_2960(path), potion);
    }
}
