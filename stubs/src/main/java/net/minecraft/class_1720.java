// Stand-in for Minecraft's AbstractFurnaceScreenHandler (class_1720): only what the mod calls; plain behaviour.
package net.minecraft;

/** Slot 0 input, 1 fuel, 2 output, then the player's 36 slots. */
public abstract class class_1720 extends class_1703 {
    private final class_1263 inventory;

    protected class_1720(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(null, syncId);
        this.inventory = inventory;
        method_7621(new class_1735(inventory, 0, 56, 17));
        method_7621(new class_1735(inventory, 1, 56, 53));
        method_7621(new class_1719(inventory, 2, 116, 35));
        addPlayerSlots(playerInventory, 8, 84);
    }

    public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }  // canUse

    public class_1799 method_7601(class_1657 player, int slot) {  // quickMove
        return slot < 3 ? moveStack(player, slot, 3, 39, true) : moveStack(player, slot, 0, 2, false);
    }
}
