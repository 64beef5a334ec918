// Stand-in for Minecraft's Screen (class_437): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/**
 * Children get mouse and key input as the game's parent element gives it: a click goes to the first child that takes
 * it (which becomes focused), release and scroll to the first child under the point, keys and characters to the
 * focused child; Escape closes.
 */
public abstract class class_437 implements class_4068, class_364 {
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    protected final class_2561 field_22785;  // title
    protected class_310 field_22787;  // client
    public int field_22789;  // width
    public int field_22790;  // height
    protected class_327 field_22793;  // textRenderer

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets client and size, drops the old children, runs init() and fires Fabric's ScreenEvents.AFTER_INIT. */
    public void method_25423(class_310 client, int width, int height) {  // init
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() { }  // init

    protected <T extends class_364 & class_4068> T method_37063(T child) {  // addDrawableChild
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected <T extends class_364> T method_25429(T child) {  // addSelectableChild
        children.add(child);
        return child;
    }

    /** Fabric's Screens.getButtons: the clickable widgets among the children; adding one adds a drawable child. */
    public List<class_339> getButtons() {
        return new AbstractList<>() {
            public class_339 get(int index) { return widgets().get(index); }
            public int size() { return widgets().size(); }
            public void add(int index, class_339 widget) { method_37063(widget); }
        };
    }

    private List<class_339> widgets() {
        return children.stream().filter(class_339.class::isInstance).map(class_339.class::cast).toList();
    }

    public void method_25395(class_364 element) {  // setFocused
        if (focused != null) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    protected void method_48265(class_364 element) { method_25395(element); }  // setInitialFocus

    public void method_25419() { field_22787.method_1507(null); }  // close

    public void method_25420(class_332 context) { context.method_25294(0, 0, field_22789, field_22790, 0xC0101010); }  // renderBackground

    public boolean method_25421() { return true; }  // shouldPause

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {  // render
        for (class_4068 drawable : drawables) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {  // mouseClicked
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {  // mouseReleased
        class_364 hovered = hovered(mouseX, mouseY);
        return hovered != null && hovered.method_25406(mouseX, mouseY, button);
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {  // mouseScrolled
        class_364 hovered = hovered(mouseX, mouseY);
        return hovered != null && hovered.method_25401(mouseX, mouseY, amount);
    }

    private class_364 hovered(double mouseX, double mouseY) {
        return children.stream().filter(child -> child.method_25405(mouseX, mouseY)).findFirst().orElse(null);
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {  // keyPressed
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25400(char chr, int modifiers) {  // charTyped
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
