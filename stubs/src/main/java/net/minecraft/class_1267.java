// Stand-in for Minecraft's Difficulty (class_1267): only what the mod calls; plain behaviour.
package net.minecraft;

public enum class_1267 {
    field_5801,  // PEACEFUL
    field_5802;  // NORMAL
}
