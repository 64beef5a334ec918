// Stand-in for Minecraft's DynamicRegistryManager (class_5455): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_5455 {
}
