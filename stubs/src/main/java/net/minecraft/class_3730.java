// Stand-in for Minecraft's SpawnReason (class_3730): only what the mod calls; plain behaviour.
package net.minecraft;

public enum class_3730 {
    field_16462,  // COMMAND
    field_16469;  // SPAWNER
}
