// Stand-in for Minecraft's StonecutterScreen (class_3979): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3979 extends class_465<class_3971> {
    private static final class_2960 TEXTURE = new class_2960("textures/gui/container/stonecutter.png");

    public class_3979(class_3971 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }

    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {  // drawBackground
        context.method_25290(TEXTURE, field_2776, field_2800, 0, 0, field_2792, field_2779, 256, 256);
    }
}
