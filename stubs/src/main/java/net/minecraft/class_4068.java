// Stand-in for Minecraft's Drawable (class_4068): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_4068 {
    default void method_25394(class_332 arg, int i, int i2, float f) { }  // render
}
