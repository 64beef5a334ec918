// Stand-in for Minecraft's Clearable (class_3829): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_3829 {
    void method_5448();  // clear
}
