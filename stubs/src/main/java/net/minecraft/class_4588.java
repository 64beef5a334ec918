// Stand-in for Minecraft's VertexConsumer (class_4588): only what the mod calls; plain behaviour.
package net.minecraft;

/** Receives model vertices; nothing the mod calls on it, so it has no members here. */
public interface class_4588 {
}
