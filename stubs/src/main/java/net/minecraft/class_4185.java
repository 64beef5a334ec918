// Stand-in for Minecraft's ButtonWidget (class_4185): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_4185 extends class_339 {
    public static class_4185.class_7840 method_46430(class_2561 text, class_4185.class_4241 arg) { return null; }  // builder

    public interface class_4241 {
    }

    public static class class_7840 {
        public class_4185 method_46431() { return null; }  // build
        public class_4185.class_7840 method_46434(int i, int i2, int i3, int i4) { return null; }  // dimensions
    }
}
