// Stand-in for Minecraft's EntityModelLayer (class_5601): only what the mod calls; plain behaviour.
package net.minecraft;

/** A model layer: the entity model id and the layer name. */
public record class_5601(class_2960 id, String name) {
}
