// Stand-in for Minecraft's StonecutterScreenHandler (class_3971): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;

/** Slot 0 input, 1 output, then the player's 36 slots. Recipes are not looked up, so the list stays empty. */
public class class_3971 extends class_1703 {
    public java.util.List<class_3975> field_17633 = new ArrayList<>();  // availableRecipes
    private final class_1277 input = new class_1277(1);

    public class_3971(int syncId, class_1661 playerInventory, class_3914 context) {
        super(null, syncId);
        method_7621(new class_1735(input, 0, 20, 33));
        method_7621(new class_1735(new class_1277(1), 0, 143, 33) {
            public boolean method_7680(class_1799 stack) { return false; }  // canInsert: output only
        });
        addPlayerSlots(playerInventory, 8, 84);
    }

    /** The stand-in has no stonecutter block to check against; the mod's altar handler overrides this. */
    public boolean method_7597(class_1657 player) { return true; }  // canUse

    public class_1799 method_7601(class_1657 player, int slot) {  // quickMove
        return slot < 2 ? moveStack(player, slot, 2, 38, true) : moveStack(player, slot, 0, 1, false);
    }

    public void method_7595(class_1657 player) {  // onClosed
        super.method_7595(player);
        method_7607(player, input);
    }
}
