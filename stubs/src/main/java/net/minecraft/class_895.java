// Stand-in for Minecraft's EnderDragonEntityRenderer (class_895): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_895 extends class_897<class_1510> {
    private static final class_2960 TEXTURE = new class_2960("textures/entity/enderdragon/dragon.png");

    public class_895(class_5617.class_5618 context) {
        super(context);
    }

    public class_2960 method_3931(class_1510 entity) { return TEXTURE; }  // getTexture

    /** The dragon model built on a model part; posing and drawing do nothing (rendering is not rebuilt). */
    public static class class_625 extends class_3879 {
        public class_625(class_630 root) { }

        public void method_23620(class_1510 dragon, float limbAngle, float limbDistance, float tickDelta) { }  // animateModel
        public void method_23621(class_1510 dragon, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) { }  // setAngles
    }
}
