// Stand-in for Minecraft's ResourceType (class_3264): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public enum class_3264 {
    field_14190;
}
