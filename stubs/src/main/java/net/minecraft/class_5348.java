// Stand-in for Minecraft's StringVisitable (class_5348): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_5348 {
    String getString();
}
