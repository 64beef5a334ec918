// Stand-in for Minecraft's CraftingResultSlot (class_1734): only what the mod calls; plain behaviour.
package net.minecraft;

/** The crafting output slot; the stand-in matches no recipes, so nothing puts a result here. */
public class class_1734 extends class_1735 {
    public class_1734(class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }

    public boolean method_7680(class_1799 stack) { return false; }  // canInsert
}
