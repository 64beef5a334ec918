// Stand-in for Minecraft's PillagerEntity (class_1604): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1604 extends class_1588 implements class_3745 {
    public class_1604(class_1299<? extends class_1604> type, class_1937 world) {
        super(type, world);
    }
}
