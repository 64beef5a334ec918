// Stand-in for Minecraft's EntityRendererFactory (class_5617): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_5617<T extends class_1297> {

    public static class class_5618 {
        public class_630 method_32167(class_5601 layer) { return null; }  // getPart
        public class_918 method_32168() { return null; }  // getItemRenderer
    }
}
