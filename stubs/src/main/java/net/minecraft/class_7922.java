// Stand-in for Minecraft's DefaultedRegistry (class_7922): only what the mod calls; plain behaviour.
package net.minecraft;

/** A registry whose get/getId answer an unknown id or value with the default entry (e.g. air, pig). */
public interface class_7922<T> extends class_2378<T> {
}
