// Stand-in for Minecraft's LookAroundGoal (class_1376): only what the mod calls; plain behaviour.
package net.minecraft;

/** AI is not run in this stand-in: the goal holds nothing. */
public class class_1376 extends class_1352 {
    public class_1376(class_1308 mob) {
    }
}
