// Stand-in for Minecraft's Stat (class_3445): only what the mod calls; plain behaviour.
package net.minecraft;

/** One counted thing of a stat type, e.g. an item for "used"; its type makes one instance per key. */
public class class_3445<T> {
    public class_3445(T value) {
    }
}
