// Stand-in for Minecraft's HandledScreen (class_465): only what the mod calls; plain behaviour.
package net.minecraft;

/** A screen over a screen handler: the background, the widgets, the title, then the items in the slots. */
public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected final T field_2797;  // handler
    protected int field_2792 = 176;  // backgroundWidth
    protected int field_2779 = 166;  // backgroundHeight
    protected int field_2776;  // x
    protected int field_2800;  // y

    /** The inventory only names the player's part of the screen in the game; it is not kept. */
    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    public T method_17577() { return field_2797; }  // getScreenHandler

    protected void method_25426() {  // init
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);  // drawBackground

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {  // render
        method_25420(context);
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51439(field_22793, field_22785, field_2776 + 8, field_2800 + 6, 0x404040, false);
        for (class_1735 slot : field_2797.field_7761) {
            context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
        }
    }

    /** A click that no widget takes picks up or puts down on the slot under the mouse, through the server's handler. */
    public boolean method_25402(double mouseX, double mouseY, int button) {  // mouseClicked
        if (super.method_25402(mouseX, mouseY, button)) return true;
        for (class_1735 slot : field_2797.field_7761) {
            int x = field_2776 + slot.field_7873;
            int y = field_2800 + slot.field_7872;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                field_22787.field_1761.method_2906(field_2797.field_7763, slot.field_7874, button, class_1713.field_7790, field_22787.field_1724);
                return true;
            }
        }
        return false;
    }

    public boolean method_25421() { return false; }  // shouldPause

    /** Closing tells the player to close its handler, as the game's close packet does. */
    public void method_25419() {  // close
        if (field_22787.field_1724 != null) field_22787.field_1724.method_7346();
        super.method_25419();
    }
}
