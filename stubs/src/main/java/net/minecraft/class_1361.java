// Stand-in for Minecraft's LookAtEntityGoal (class_1361): only what the mod calls; plain behaviour.
package net.minecraft;

/** AI is not run in this stand-in: the goal holds nothing. */
public class class_1361 extends class_1352 {
    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
    }
}
