// Stand-in for Minecraft's Formatting (class_124): only what the mod calls; plain behaviour.
package net.minecraft;

public enum class_124 {
    field_1077,  // DARK_GREEN
    field_1062,  // DARK_AQUA
    field_1079,  // DARK_RED
    field_1064,  // DARK_PURPLE
    field_1065,  // GOLD
    field_1080,  // GRAY
    field_1063,  // DARK_GRAY
    field_1078,  // BLUE
    field_1060,  // GREEN
    field_1075,  // AQUA
    field_1061,  // RED
    field_1076,  // LIGHT_PURPLE
    field_1054,  // YELLOW
    field_1068;  // WHITE
}
