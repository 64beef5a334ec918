// Stand-in for Minecraft's Camera (class_4184): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_4184 {
    public class_243 method_19326() { return null; }  // getPos
}
