// Stand-in for Minecraft's LivingEntityRenderer (class_922): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_922<T extends class_1309, M> extends class_897<T> implements class_3883<T, M> {
}
