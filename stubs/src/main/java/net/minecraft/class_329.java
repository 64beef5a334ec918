// Stand-in for Minecraft's InGameHud (class_329): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_329 {
    public void method_1758(class_2561 text, boolean flag) { }  // setOverlayMessage
}
