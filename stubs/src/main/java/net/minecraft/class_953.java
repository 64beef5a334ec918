// Stand-in for Minecraft's FlyingItemEntityRenderer (class_953): only what the mod calls; plain behaviour.
package net.minecraft;

/** Renders a thrown item entity as its item; nothing is drawn here. */
public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
    private static final class_2960 BLOCK_ATLAS = new class_2960("textures/atlas/blocks.png");

    public class_953(class_5617.class_5618 context) {
        super(context);
    }

    public class_2960 method_3931(T entity) { return BLOCK_ATLAS; }  // getTexture
}
