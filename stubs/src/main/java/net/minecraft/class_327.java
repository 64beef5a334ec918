// Stand-in for Minecraft's TextRenderer (class_327): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_327 {
    public int method_1727(String name) { return 0; }  // getWidth
    public java.util.List<class_5481> method_1728(class_5348 text, int width) { return null; }  // wrapLines
    public String method_27523(String name, int i) { return null; }  // trimToWidth
    public int method_27525(class_5348 arg) { return 0; }  // getWidth
    public int method_30880(class_5481 arg) { return 0; }  // getWidth
    public int method_30882(class_2561 text, float f, float f2, int i, boolean flag, org.joml.Matrix4f arg, class_4597 arg2, class_327.class_6415 arg3, int i2, int i3) { return 0; }  // draw
    public int field_2000;  // fontHeight

    public enum class_6415 {
        field_33994, field_33995;
    }
}
