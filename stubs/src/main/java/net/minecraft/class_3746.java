// Stand-in for Minecraft's TestableWorld (class_3746): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_3746 {
}
