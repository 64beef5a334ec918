// Stand-in for Minecraft's VertexConsumerProvider (class_4597): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_4597 {

    public static class class_4598 implements class_4597 {
        public void method_22993() { }  // draw
    }
}
