// Stand-in for Minecraft's RenderLayer (class_1921): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1921 {
    public static class_1921 method_23578(class_2960 id) { return null; }  // getEntityCutoutNoCull
}
