// Stand-in for Minecraft's FeatureRendererContext (class_3883): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_3883<T extends class_1297, M> {
    default class_2960 method_3931(T entity) { return null; }  // getTexture
}
