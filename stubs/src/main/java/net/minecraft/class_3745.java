// Stand-in for Minecraft's CrossbowUser (class_3745): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_3745 {
    class_1309 method_5968();  // getTarget
}
