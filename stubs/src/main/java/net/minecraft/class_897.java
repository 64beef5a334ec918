// Stand-in for Minecraft's EntityRenderer (class_897): only what the mod calls; plain behaviour.
package net.minecraft;

/** Base of the entity renderers: nothing is drawn (rendering is not rebuilt); subclasses draw text and items. */
public abstract class class_897<T extends class_1297> {
    protected final class_898 field_4676;  // dispatcher
    protected float field_4673;  // shadowRadius
    protected float field_4672;  // shadowOpacity

    protected class_897(class_5617.class_5618 context) {
        this.field_4676 = context.method_32166();
    }

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) { }  // render
    public abstract class_2960 method_3931(T entity);  // getTexture
    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) { }  // renderLabelIfPresent
}
