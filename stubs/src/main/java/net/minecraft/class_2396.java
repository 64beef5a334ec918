// Stand-in for Minecraft's ParticleType (class_2396): only what the mod calls; plain behaviour.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
}
