// Stand-in for Minecraft's KeyBinding (class_304): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_304 {
    public String method_1428() { return null; }  // getBoundKeyTranslationKey
    public boolean method_1434() { return false; }  // isPressed
    public boolean method_1436() { return false; }  // wasPressed
    public class_2561 method_16007() { return null; }  // getBoundKeyLocalizedText
    public void method_23481(boolean flag) { }  // setPressed
}
