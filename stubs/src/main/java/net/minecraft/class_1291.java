// Stand-in for Minecraft's StatusEffect (class_1291): only what the mod calls; plain behaviour.
package net.minecraft;

/** A kind of effect; what it does each tick is not rebuilt. */
public class class_1291 {
    protected class_1291(class_4081 category, int color) {
    }
}
