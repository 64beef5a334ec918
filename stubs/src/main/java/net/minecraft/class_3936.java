// Stand-in for Minecraft's ScreenHandlerProvider (class_3936): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_3936<T extends class_1703> {
    default class_1703 method_17577() { return null; }  // getScreenHandler
}
