// Stand-in for Minecraft's EntityRenderDispatcher (class_898): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_898 {
    public org.joml.Quaternionf method_24197() { return null; }  // getRotation
}
