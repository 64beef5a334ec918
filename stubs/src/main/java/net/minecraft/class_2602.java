// Stand-in for Minecraft's ClientPlayPacketListener (class_2602): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_2602 {
}
