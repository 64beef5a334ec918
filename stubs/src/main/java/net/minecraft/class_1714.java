// Stand-in for Minecraft's CraftingScreenHandler (class_1714): only what the mod calls; plain behaviour.
package net.minecraft;

/** Slot 0 is the result, 1..9 the 3x3 grid, then the player's 36 slots. Recipes are not matched. */
public class class_1714 extends class_1703 {
    private final class_1277 input = new class_1277(9);
    private final class_3914 context;

    public class_1714(int syncId, class_1661 playerInventory, class_3914 context) {
        super(null, syncId);
        this.context = context;
        method_7621(new class_1734(new class_1277(1), 0, 124, 35));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(input, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        addPlayerSlots(playerInventory, 8, 84);
    }

    public boolean method_7597(class_1657 player) { return method_17695(context, player, class_2246.field_9980); }  // canUse

    public class_1799 method_7601(class_1657 player, int slot) {  // quickMove
        return slot < 10 ? moveStack(player, slot, 10, 46, true) : moveStack(player, slot, 1, 10, false);
    }

    public void method_7595(class_1657 player) {  // onClosed
        super.method_7595(player);
        method_7607(player, input);
    }
}
