// Stand-in for Minecraft's WanderAroundFarGoal (class_1394): only what the mod calls; plain behaviour.
package net.minecraft;

/** AI is not run in this stand-in: the goal holds nothing. */
public class class_1394 extends class_1352 {
    public class_1394(class_1308 mob, double speed) {
    }
}
