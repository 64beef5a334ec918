// Stand-in for Minecraft's FlyingItemEntityRenderer (class_953): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
    public class_2960 method_3931(T entity) { return null; }
}
