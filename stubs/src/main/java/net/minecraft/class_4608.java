// Stand-in for Minecraft's OverlayTexture (class_4608): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_4608 {
    public static final int field_21444 = 0;  // DEFAULT_UV
}
