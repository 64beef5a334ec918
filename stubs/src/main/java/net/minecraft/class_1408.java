// Stand-in for Minecraft's EntityNavigation (class_1408): only what the mod calls; plain behaviour.
package net.minecraft;

/** No path is found or followed. */
public class class_1408 {
    public class_1408(class_1308 entity, class_1937 world) {
    }

    public boolean method_6335(class_1297 entity, double speed) { return true; }  // startMovingTo

    public void method_6340() { }  // stop
}
