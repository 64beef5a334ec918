// Stand-in for Minecraft's AbstractInventoryScreen (class_485): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_485<T extends class_1703> extends class_465<T> {
}
