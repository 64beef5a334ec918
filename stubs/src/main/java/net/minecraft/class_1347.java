// Stand-in for Minecraft's SwimGoal (class_1347): only what the mod calls; plain behaviour.
package net.minecraft;

/** AI is not run in this stand-in: the goal holds nothing. */
public class class_1347 extends class_1352 {
    public class_1347(class_1308 mob) {
    }
}
