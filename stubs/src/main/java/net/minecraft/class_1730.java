// Stand-in for Minecraft's EnderChestInventory (class_1730): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1730 extends class_1277 {
    public class_1730() {
        super(27);
    }
}
