// Stand-in for Minecraft's EnchantmentHelper (class_1890): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1890 {
    static {
        class_1887 lure = class_1893.field_9100;  // initializes Enchantments first: enchant picks from the registry
    }

    /** The level in the stack's Enchantments list, 0 when absent. */
    public static int method_8225(class_1887 enchantment, class_1799 stack) {  // getLevel
        class_2960 id = class_7923.field_41176.method_10221(enchantment);
        if (stack.method_7960() || stack.method_7969() == null) {
            return 0;
        }
        for (class_2520 element : stack.method_7969().method_10554("Enchantments", 10)) {
            class_2487 entry = (class_2487) element;
            if (id.equals(class_2960.method_12829(entry.method_10558("id")))) {
                return Math.max(0, Math.min(255, entry.method_10550("lvl")));
            }
        }
        return 0;
    }

    /**
     * Adds one enchantment that fits the item and isn't on it yet, at a random level up to its maximum;
     * an item that can't be enchanted is returned unchanged. (The game's power-based choice isn't modelled.)
     */
    public static class_1799 method_8233(class_5819 random, class_1799 stack, int level, boolean treasureAllowed) {  // enchant
        if (!stack.method_7909().method_7870(stack)) {
            return stack;
        }
        List<class_1887> candidates = new ArrayList<>();
        for (class_1887 enchantment : class_7923.field_41176) {
            if (enchantment.method_8192(stack) && method_8225(enchantment, stack) == 0) {
                candidates.add(enchantment);
            }
        }
        if (!candidates.isEmpty()) {
            class_1887 chosen = candidates.get(random.method_43048(candidates.size()));
            stack.method_7978(chosen, 1 + random.method_43048(chosen.method_8183()));
        }
        return stack;
    }

    public static class_2487 method_37426(class_2960 id, int level) {  // createNbt
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", String.valueOf(id));
        nbt.method_10569("lvl", level);
        return nbt;
    }
}
