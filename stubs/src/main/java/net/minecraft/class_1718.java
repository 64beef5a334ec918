// Stand-in for Minecraft's EnchantmentScreenHandler (class_1718): only what the mod calls; plain behaviour.
package net.minecraft;

/** Only the player's slots: the stand-in has no enchanting. */
public class class_1718 extends class_1703 {
    public class_1718(int syncId, class_1661 playerInventory) {
        super(null, syncId);
        addPlayerSlots(playerInventory, 8, 84);
    }

    public boolean method_7597(class_1657 player) { return true; }  // canUse

    public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }  // quickMove
}
