// Stand-in for Minecraft's Rarity (class_1814): only what the mod calls; plain behaviour.
package net.minecraft;

public enum class_1814 {
    field_8906, field_8907, field_8903, field_8904;  // COMMON, UNCOMMON, RARE, EPIC
}
