// Stand-in for Minecraft's GenericContainerScreen (class_476): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_476 extends class_465<class_1707> {
}
