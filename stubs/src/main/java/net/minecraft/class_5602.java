// Stand-in for Minecraft's EntityModelLayers (class_5602): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_5602 {
    public static final class_5602 field_27562 = null;
}
