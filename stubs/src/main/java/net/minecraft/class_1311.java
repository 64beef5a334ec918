// Stand-in for Minecraft's SpawnGroup (class_1311): only what the mod calls; plain behaviour.
package net.minecraft;

public enum class_1311 {
    field_6302,  // MONSTER
    field_6294,  // CREATURE
    field_17715;  // MISC
}
