// Stand-in for Minecraft's MerchantScreen (class_492): the screen of a merchant's handler; plain behaviour.
package net.minecraft;

/** The two cost slots and the result above the player's 36 slots. */
public class class_492 extends class_465<class_1728> {
    private static final class_2960 TEXTURE = new class_2960("textures/gui/container/villager2.png");

    public class_492(class_1728 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 276;
    }

    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {  // drawBackground
        context.method_25290(TEXTURE, field_2776, field_2800, 0, 0, field_2792, field_2779, 512, 256);
    }
}
