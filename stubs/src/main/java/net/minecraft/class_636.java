// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_636 {
    public void method_2906(int i, int i2, int i3, class_1713 arg, class_1657 player) { }  // clickSlot
}
