// Stand-in for Minecraft's Heightmap (class_2902): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_2902 {
    /** In this host every non-air block counts for both types (leaves are not told apart). */
    public enum class_2903 {
        field_13202,  // WORLD_SURFACE
        field_13203;  // MOTION_BLOCKING_NO_LEAVES
    }
}
