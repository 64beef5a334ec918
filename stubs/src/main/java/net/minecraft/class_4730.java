// Stand-in for Minecraft's SpriteIdentifier (class_4730): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_4730 {
}
