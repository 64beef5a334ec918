// Stand-in for Minecraft's Enchantment (class_1887): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.function.Predicate;

/** An enchantment: its highest level and the items it can go on (the game's EnchantmentTarget). */
public class class_1887 {
    private final int maxLevel;
    private final Predicate<class_1792> target;

    public class_1887(int maxLevel, Predicate<class_1792> target) {
        this.maxLevel = maxLevel;
        this.target = target;
    }

    public int method_8183() { return maxLevel; }  // getMaxLevel
    public boolean method_8192(class_1799 stack) { return target.test(stack.method_7909()); }  // isAcceptableItem
}
