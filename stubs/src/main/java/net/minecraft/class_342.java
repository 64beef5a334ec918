// Stand-in for Minecraft's TextFieldWidget (class_342): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_342 extends class_339 {
    public void method_1852(String name) { }  // setText
    public void method_1880(int i) { }  // setMaxLength
    public String method_1882() { return null; }  // getText
}
