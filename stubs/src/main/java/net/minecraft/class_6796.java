// Stand-in for Minecraft's PlacedFeature (class_6796): a type only, for placed-feature registry keys.
package net.minecraft;

public class class_6796 {
}
