// Stand-in for Minecraft's Enchantments (class_1893): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.function.Predicate;

/**
 * Only these nine enchantments are registered, so random enchanting in this stub picks among them
 * alone; the game registers many more.
 */
public class class_1893 {
    public static final class_1887 field_9111 = register("protection", 4, item -> item instanceof class_1738);  // PROTECTION
    public static final class_1887 field_9131 = register("efficiency", 5, item -> item instanceof class_1831 && !(item instanceof class_1829));  // EFFICIENCY
    public static final class_1887 field_9119 = register("unbreaking", 3, item -> item.method_7841() > 0);  // UNBREAKING
    public static final class_1887 field_9103 = register("power", 5, item -> item instanceof class_1753);  // POWER
    public static final class_1887 field_9116 = register("punch", 2, item -> item instanceof class_1753);  // PUNCH
    public static final class_1887 field_9126 = register("flame", 1, item -> item instanceof class_1753);  // FLAME
    public static final class_1887 field_9125 = register("infinity", 1, item -> item instanceof class_1753);  // INFINITY
    public static final class_1887 field_9114 = register("luck_of_the_sea", 3, item -> item instanceof class_1787);  // LUCK_OF_THE_SEA
    public static final class_1887 field_9100 = register("lure", 3, item -> item instanceof class_1787);  // LURE

    private static class_1887 register(String path, int maxLevel, Predicate<class_1792> target) {
        return class_2378.method_10230(class_7923.field_41176, new class_2960(path), new class_1887(maxLevel, target));
    }
}
