// Stand-in for Minecraft's SpriteIdentifier (class_4730): only what the mod calls; plain behaviour.
package net.minecraft;

/** A sprite: its atlas and its texture id. */
public record class_4730(class_2960 atlas, class_2960 texture) {
}
