// Stand-in for Minecraft's EnchantedBookItem (class_1772): only what the mod calls; plain behaviour.
package net.minecraft;

/** A book keeps its enchantments under StoredEnchantments (not Enchantments), as in the game. */
public class class_1772 extends class_1792 {
    public class_1772(class_1792.class_1793 settings) {
        super(settings);
    }

    public static void method_7807(class_1799 stack, class_1889 entry) {  // addEnchantment
        class_2487 nbt = stack.method_7948();
        if (!nbt.method_10573("StoredEnchantments", 9)) {
            nbt.method_10566("StoredEnchantments", new class_2499());
        }
        nbt.method_10554("StoredEnchantments", 10).add(class_1890.method_37426(class_7923.field_41176.method_10221(entry.field_9093), entry.field_9094));
    }
}
