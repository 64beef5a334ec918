// Stand-in for Minecraft's TrackedData (class_2940): only what the mod calls; plain behaviour.
package net.minecraft;

/** A key into an entity's DataTracker: each registered key is its own instance. */
public class class_2940<T> {
}
