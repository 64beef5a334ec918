// Stand-in for Minecraft's Screen (class_437): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_437 implements class_4068, class_364 {
    public void method_25419() { }  // close
    public void method_25420(class_332 arg) { }  // renderBackground
    public boolean method_25421() { return false; }  // shouldPause
    public void method_25426() { }  // init
    public class_364 method_25429(class_364 arg) { return null; }  // addSelectableChild
    public class_364 method_37063(class_364 arg) { return null; }  // addDrawableChild
    public void method_48265(class_364 arg) { }  // setInitialFocus
    public class_2561 field_22785;  // title
    public class_310 field_22787;  // client
    public int field_22789;  // width
    public int field_22790;  // height
    public class_327 field_22793;  // textRenderer
}
