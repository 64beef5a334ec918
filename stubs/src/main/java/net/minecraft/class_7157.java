// Stand-in for Minecraft's CommandRegistryAccess (class_7157): a type only, passed to CommandRegistrationCallback.
package net.minecraft;

public interface class_7157 {
}
