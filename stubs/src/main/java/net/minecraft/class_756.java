// Stand-in for Minecraft's BuiltinModelItemRenderer (class_756): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_756 {
}
