// Stand-in for Minecraft's InputUtil (class_3675): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3675 {
    public static class_3675.class_306 method_15981(String name) { return null; }  // fromTranslationKey
    public static boolean method_15987(long l, int i) { return false; }  // isKeyPressed
    public static final class_3675.class_306 field_16237 = null;  // UNKNOWN_KEY

    public static final class class_306 {
        public class_3675.class_307 method_1442() { return null; }  // getCategory
        public int method_1444() { return 0; }  // getCode
    }

    public enum class_307 {
        field_1668;
    }
}
