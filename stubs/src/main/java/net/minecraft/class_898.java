// Stand-in for Minecraft's EntityRenderDispatcher (class_898): only what the mod calls; plain behaviour.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import org.joml.Quaternionf;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each entity type's renderer from its Fabric-registered factory on first use and hands entities to it.
 * Types without a registered factory (the vanilla ones) have no renderer: vanilla rendering is not rebuilt.
 */
public class class_898 {
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final class_5617.class_5618 context;
    public class_4184 field_4686;  // camera
    private Quaternionf rotation = new Quaternionf();

    public class_898(class_918 itemRenderer) {
        this.context = new class_5617.class_5618(this, itemRenderer);
    }

    /** Called before a frame: the camera whose rotation labels turn to face. */
    public void method_3941(class_1937 world, class_4184 camera, class_1297 target) {  // configure
        this.field_4686 = camera;
        this.rotation = camera.method_23767();
    }

    public Quaternionf method_24197() { return rotation; }  // getRotation

    @SuppressWarnings("unchecked")
    public <E extends class_1297> class_897<? super E> method_3953(E entity) {  // getRenderer
        class_5617<?> factory = EntityRendererRegistry.get(entity.method_5864());
        return factory == null ? null : (class_897<? super E>) renderers.computeIfAbsent(entity.method_5864(), type -> factory.create(context));
    }

    /** Renders the entity at x/y/z relative to the camera. */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {  // render
        class_897<? super E> renderer = method_3953(entity);
        if (renderer == null) {
            return;
        }
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
