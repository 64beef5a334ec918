// Stand-in for Minecraft's ItemRenderer (class_918): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_918 {
    public void method_23178(class_1799 stack, class_811 arg, int i, int i2, class_4587 arg2, class_4597 arg3, class_1937 world, int i3) { }  // renderItem
}
