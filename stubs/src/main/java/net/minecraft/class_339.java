// Stand-in for Minecraft's ClickableWidget (class_339): only what the mod calls; plain behaviour.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364 {
    private final int field_22760;  // x
    private final int field_22761;  // y
    protected int field_22758;  // width
    protected int field_22759;  // height
    private class_2561 field_22754;  // message
    public boolean field_22763 = true;  // active
    public boolean field_22764 = true;  // visible
    private boolean field_22756;  // focused

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.field_22754 = message;
    }

    public int method_46426() { return field_22760; }  // getX
    public int method_46427() { return field_22761; }  // getY
    public class_2561 method_25369() { return field_22754; }  // getMessage
    public void method_25355(class_2561 text) { this.field_22754 = text; }  // setMessage
    public void method_25365(boolean focused) { this.field_22756 = focused; }  // setFocused
    public boolean method_25370() { return field_22756; }  // isFocused

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {  // render
        // Unlike the game, render does not update the widget's hovered state before drawing.
        if (field_22764) method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);  // renderButton

    public boolean method_25405(double mouseX, double mouseY) {  // isMouseOver
        return field_22763 && field_22764 && mouseX >= field_22760 && mouseY >= field_22761
                && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
    }

    /** The left button on the widget clicks it. */
    public boolean method_25402(double mouseX, double mouseY, int button) {  // mouseClicked
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        // Unlike the game's widget, which also plays the button click sound here, the stub only
        // calls onClick.
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) { }  // onClick
}
