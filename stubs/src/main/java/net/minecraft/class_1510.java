// Stand-in for Minecraft's EnderDragonEntity (class_1510): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1510 extends class_1308 {
    public float field_7019;  // prevWingPosition
    public float field_7030;  // wingPosition

    public class_1510(class_1299<? extends class_1510> type, class_1937 world) {
        super(type, world);
    }
}
