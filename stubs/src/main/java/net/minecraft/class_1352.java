// Stand-in for Minecraft's Goal (class_1352): only what the mod calls; plain behaviour.
package net.minecraft;

/** An AI goal; AI is not run in this stand-in, so goals only exist to be added to a GoalSelector. */
public abstract class class_1352 {
}
