// Stand-in for Minecraft's GameMenuScreen (class_433): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_433 extends class_437 {
}
