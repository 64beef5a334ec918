// Stand-in for Minecraft's ClientPlayerEntity (class_746): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_746 extends class_1657 {
    protected class_746(class_1937 world, com.mojang.authlib.GameProfile profile) {
        super(world, world.method_43126(), 0.0F, profile);
    }

    public class_634 field_3944;  // networkHandler
}
