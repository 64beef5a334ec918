// Stand-in for Minecraft's LivingEntityRenderer (class_922): only what the mod calls; plain behaviour.
package net.minecraft;

/** Renderer of living entities: render applies the scale hook; no model is drawn. */
public abstract class class_922<T extends class_1309, M> extends class_897<T> implements class_3883<T, M> {
    protected M field_4737;  // model

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {  // render
        matrices.method_22903();
        method_4042(entity, matrices, tickDelta);
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    protected void method_4042(T entity, class_4587 matrices, float amount) { }  // scale
}
