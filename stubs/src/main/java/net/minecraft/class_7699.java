// Stand-in for Minecraft's FeatureSet (class_7699): only what the mod calls; plain behaviour.
package net.minecraft;

/** The experimental features a registered object needs; the stand-in has none, so a set is only a token. */
public final class class_7699 {
}
