// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): only what the mod calls; plain behaviour.
package net.minecraft;

/** Slots 0..rows*9-1 show the container, the player's 36 slots follow. */
public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.inventory = inventory;
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++) method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        addPlayerSlots(playerInventory, 8, 31 + rows * 18);
    }

    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {  // createGeneric9x3
        return new class_1707(null, syncId, playerInventory, inventory, 3);
    }

    public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }  // canUse

    public class_1799 method_7601(class_1657 player, int slot) {  // quickMove
        int own = rows * 9;
        return slot < own ? moveStack(player, slot, own, field_7761.size(), true) : moveStack(player, slot, 0, own, false);
    }
}
