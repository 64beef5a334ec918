// Stand-in for Minecraft's Packet (class_2596): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_2596<T> {
}
