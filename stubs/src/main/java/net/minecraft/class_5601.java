// Stand-in for Minecraft's EntityModelLayer (class_5601): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public final class class_5601 {
}
