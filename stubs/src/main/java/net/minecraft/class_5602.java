// Stand-in for Minecraft's EntityModelLayers (class_5602): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_5602 {
    public static final class_5601 field_27562 = new class_5601(new class_2960("minecraft", "ender_dragon"), "main");  // ENDER_DRAGON
}
