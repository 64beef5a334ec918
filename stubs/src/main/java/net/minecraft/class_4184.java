// Stand-in for Minecraft's Camera (class_4184): only what the mod calls; plain behaviour.
package net.minecraft;

import org.joml.Quaternionf;

/** First-person camera: at the focused entity's eyes, turned by its yaw and pitch. */
public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private final Quaternionf rotation = new Quaternionf();

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {  // update
        pos = focusedEntity.method_5836(tickDelta);
        float degrees = (float) Math.PI / 180.0F;
        rotation.rotationYXZ(-focusedEntity.method_36454() * degrees, focusedEntity.method_36455() * degrees, 0.0F);
    }

    public class_243 method_19326() { return pos; }  // getPos
    public Quaternionf method_23767() { return rotation; }  // getRotation
}
