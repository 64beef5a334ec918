// Stand-in for Minecraft's Model (class_3879): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_3879 {
    public void method_2828(class_4587 arg, class_4588 arg2, int i, int i2, float f, float f2, float f3, float f4) { }  // render
}
