// Stand-in for Minecraft's HandledScreen (class_465): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    public int field_2776;  // x
    public int field_2800;  // y
}
