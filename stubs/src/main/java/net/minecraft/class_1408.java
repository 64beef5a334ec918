// Stand-in for Minecraft's EntityNavigation (class_1408): only what the mod calls; plain behaviour.
package net.minecraft;

/** Records what the mob is told to walk to; no path is found or followed. */
public class class_1408 {
    private class_1297 target;

    public class_1408(class_1308 entity, class_1937 world) {
    }

    public boolean method_6335(class_1297 entity, double speed) {  // startMovingTo
        target = entity;
        return true;
    }

    public void method_6340() { target = null; }  // stop
    public boolean method_6357() { return target == null; }  // isIdle
}
