// Stand-in for Minecraft's Window (class_1041): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public final class class_1041 {
    public int method_4480() { return 0; }  // getWidth
    public int method_4486() { return 0; }  // getScaledWidth
    public long method_4490() { return 0; }  // getHandle
    public int method_4502() { return 0; }  // getScaledHeight
    public int method_4507() { return 0; }  // getHeight
}
