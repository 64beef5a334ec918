// Stand-in for Minecraft's OrderedText (class_5481): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_5481 {
}
