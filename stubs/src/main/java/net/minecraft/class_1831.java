// Stand-in for Minecraft's ToolItem (class_1831): only what the mod calls; plain behaviour.
package net.minecraft;

/** Durability comes from the material; attack damage and speed (attributes) aren't modelled. */
public class class_1831 extends class_1792 {
    private final class_1832 material;

    public class_1831(class_1832 material, class_1792.class_1793 settings) {
        super(settings.method_7898(material.method_8025()));
        this.material = material;
    }

    public class_1832 method_8022() { return material; }  // getMaterial
}
