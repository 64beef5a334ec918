// Stand-in for Minecraft's EntityRenderer (class_897): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_897<T extends class_1297> {
    public void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) { }  // renderLabelIfPresent
    public abstract class_2960 method_3931(T entity);  // getTexture
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) { }  // render
    public float field_4672;  // shadowOpacity
    public float field_4673;  // shadowRadius
    public class_898 field_4676;  // dispatcher
}
