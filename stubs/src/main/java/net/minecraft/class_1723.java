// Stand-in for Minecraft's PlayerScreenHandler (class_1723): only what the mod calls; plain behaviour.
package net.minecraft;

/**
 * The player's own screen (sync id 0): slot 0 the crafting result, 1..4 the 2x2 grid, 5..8 armor (head to feet),
 * 9..35 main, 36..44 hotbar, 45 off hand. Recipes are not matched.
 */
public class class_1723 extends class_1703 {
    private final class_1277 craftingInput = new class_1277(4);

    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        super(null, 0);
        method_7621(new class_1734(new class_1277(1), 0, 154, 28));
        for (int i = 0; i < 4; i++) method_7621(new class_1735(craftingInput, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++) method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
        addPlayerSlots(inventory, 8, 84);
        method_7621(new class_1735(inventory, 40, 77, 62));
    }

    public boolean method_7597(class_1657 player) { return true; }  // canUse

    public class_1799 method_7601(class_1657 player, int slot) {  // quickMove
        if (slot < 9 || slot == 45) return moveStack(player, slot, 9, 45, slot == 0);
        return slot < 36 ? moveStack(player, slot, 36, 45, false) : moveStack(player, slot, 9, 36, false);
    }

    public void method_7595(class_1657 player) {  // onClosed
        super.method_7595(player);
        method_7607(player, craftingInput);
    }
}
