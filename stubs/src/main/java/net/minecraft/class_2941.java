// Stand-in for Minecraft's TrackedDataHandler (class_2941): only what the mod calls; plain behaviour.
package net.minecraft;

/** The kind of value a TrackedData holds; values are kept in memory, so it needs no codec. */
public interface class_2941<T> {
}
