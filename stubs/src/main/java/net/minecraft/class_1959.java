// Stand-in for Minecraft's Biome (class_1959): a type only, for biome registry keys.
package net.minecraft;

public class class_1959 {
}
