// Stand-in for Minecraft's Element (class_364): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_364 {
    default void method_16014(double d, double d2) { }  // mouseMoved
    default boolean method_25400(char c, int i) { return false; }  // charTyped
    default boolean method_25401(double d, double d2, double d3) { return false; }  // mouseScrolled
    default boolean method_25402(double d, double d2, int i) { return false; }  // mouseClicked
    default boolean method_25404(int i, int i2, int i3) { return false; }  // keyPressed
    default boolean method_25406(double d, double d2, int i) { return false; }  // mouseReleased
}
