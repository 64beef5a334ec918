// Stand-in for Minecraft's ModelLoader (class_1088): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1088 {
    public static final class_4730 field_21557 = null;  // SHIELD_BASE
    public static final class_4730 field_21558 = null;  // SHIELD_BASE_NO_PATTERN
}
