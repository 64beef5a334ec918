// Stand-in for Minecraft's ModelPart (class_630): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public final class class_630 {
}
