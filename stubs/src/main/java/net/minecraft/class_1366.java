// Stand-in for Minecraft's MeleeAttackGoal (class_1366): only what the mod calls; plain behaviour.
package net.minecraft;

/** AI is not run in this stand-in: the goal holds nothing. */
public class class_1366 extends class_1352 {
    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
    }
}
