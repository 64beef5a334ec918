// Stand-in for Minecraft's StonecutterScreenHandler (class_3971): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;

/**
 * Slot 0 input, 1 output, then the player's 36 slots. A new input item lists the stonecutting recipes that take it;
 * a button click picks one, whose output then stands in the output slot while there is input. Taking the output uses
 * one input.
 */
public class class_3971 extends class_1703 {
    public java.util.List<class_3975> field_17633 = new ArrayList<>();  // availableRecipes
    private final class_1937 world;
    private int selectedRecipe = -1;
    private class_1792 inputItem = class_1802.field_8162;
    private final class_1277 output = new class_1277(1);
    private final class_1277 input = new class_1277(1) {
        public void method_5431() {  // markDirty: the handler listens to its input
            updateInput();
        }
    };

    public class_3971(int syncId, class_1661 playerInventory, class_3914 context) {
        super(null, syncId);
        this.world = playerInventory.field_7546.method_37908();
        method_7621(new class_1735(input, 0, 20, 33));
        method_7621(new class_1735(output, 0, 143, 33) {
            public boolean method_7680(class_1799 stack) { return false; }  // canInsert: output only

            public void method_7667(class_1657 player, class_1799 stack) {  // onTakeItem
                input.method_5434(0, 1);
                super.method_7667(player, stack);
            }
        });
        addPlayerSlots(playerInventory, 8, 84);
    }

    private void updateInput() {
        class_1799 stack = input.method_5438(0);
        if (!stack.method_31574(inputItem)) {
            inputItem = stack.method_7909();
            selectedRecipe = -1;
            field_17633 = stack.method_7960() ? new ArrayList<>() : world.method_8433().method_17877(class_3956.field_17641, input, world);
        }
        populateResult();
    }

    private void populateResult() {
        output.method_5447(0, selectedRecipe >= 0 && !input.method_5438(0).method_7960()
                ? field_17633.get(selectedRecipe).method_8110(world.method_30349()).method_7972() : class_1799.field_8037);
    }

    public boolean method_7604(class_1657 player, int id) {  // onButtonClick
        if (id < 0 || id >= field_17633.size()) return false;
        selectedRecipe = id;
        populateResult();
        return true;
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
