// Stand-in for Minecraft's RenderLayer (class_1921): only what the mod calls; plain behaviour.
package net.minecraft;

/** A render layer: its kind and texture. */
public final class class_1921 {
    private final String name;
    private final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23578(class_2960 id) { return new class_1921("entity_cutout_no_cull", id); }  // getEntityCutoutNoCull

    @Override
    public String toString() { return name + "(" + texture + ")"; }
}
