// Stand-in for Minecraft's FlyingItemEntity (class_3856): only what the mod calls; plain behaviour.
package net.minecraft;

/** An entity shown as an item. */
public interface class_3856 {
    class_1799 method_7495();  // getStack
}
