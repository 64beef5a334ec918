// Stand-in for Minecraft's TexturedRenderLayers (class_4722): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_4722 {
    public static final class_2960 field_21707 = null;  // SHIELD_PATTERNS_ATLAS_TEXTURE
}
