// Stand-in for Minecraft's EntityPose (class_4050): only what the mod calls; plain behaviour.
package net.minecraft;

/** Named only as a mixin handler's parameter type. */
public enum class_4050 {
    ;
}
