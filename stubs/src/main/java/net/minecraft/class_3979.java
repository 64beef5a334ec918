// Stand-in for Minecraft's StonecutterScreen (class_3979): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3979 extends class_465<class_3971> {
}
