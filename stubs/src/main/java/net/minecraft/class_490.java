// Stand-in for Minecraft's InventoryScreen (class_490): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_490 extends class_485<class_1723> {
}
