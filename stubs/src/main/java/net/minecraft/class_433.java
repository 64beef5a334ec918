// Stand-in for Minecraft's GameMenuScreen (class_433): only what the mod calls; plain behaviour.
package net.minecraft;

/** The Escape menu: its title; the mod adds its tabs through ScreenEvents.AFTER_INIT. */
public class class_433 extends class_437 {
    private final boolean field_19319;  // showMenu

    public class_433(boolean showMenu) {
        super(class_2561.method_43470(showMenu ? "Game Menu" : "Paused"));
        this.field_19319 = showMenu;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {  // render
        if (field_19319) method_25420(context);
        context.method_27534(field_22793, field_22785, field_22789 / 2, field_19319 ? 40 : 10, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
