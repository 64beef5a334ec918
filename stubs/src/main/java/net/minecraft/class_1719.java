// Stand-in for Minecraft's FurnaceOutputSlot (class_1719): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1719 extends class_1735 {
    public class_1719(class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }

    public boolean method_7680(class_1799 stack) { return false; }  // canInsert
}
