// Stand-in for Minecraft's ModelPart (class_630): only what the mod calls; plain behaviour.
package net.minecraft;

/** A model part; it carries no geometry here (rendering is not rebuilt). */
public final class class_630 {
}
