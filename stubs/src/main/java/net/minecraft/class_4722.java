// Stand-in for Minecraft's TexturedRenderLayers (class_4722): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_4722 {
    public static final class_2960 field_21707 = new class_2960("textures/atlas/shield_patterns.png");  // SHIELD_PATTERNS_ATLAS_TEXTURE
}
