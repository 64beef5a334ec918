// Stand-in for Minecraft's GenerationStep (class_2893): only the feature step the mod names.
package net.minecraft;

public class class_2893 {
    public enum class_2895 {  // Feature
        field_13176  // UNDERGROUND_ORES
    }
}
