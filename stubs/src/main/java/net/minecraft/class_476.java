// Stand-in for Minecraft's GenericContainerScreen (class_476): only what the mod calls; plain behaviour.
package net.minecraft;

/** Rows of nine container slots above the player's 36 slots; the background grows with the rows. */
public class class_476 extends class_465<class_1707> {
    private static final class_2960 TEXTURE = new class_2960("textures/gui/container/generic_54.png");

    public class_476(class_1707 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2779 = 114 + (handler.field_7761.size() - 36) / 9 * 18;
    }

    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {  // drawBackground
        context.method_25290(TEXTURE, field_2776, field_2800, 0, 0, field_2792, field_2779, 256, 256);
    }
}
