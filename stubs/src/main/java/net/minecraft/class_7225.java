// Stand-in for Minecraft's RegistryWrapper (class_7225): only what the mod's calls reach; plain behaviour.
package net.minecraft;

public interface class_7225<T> extends class_7871<T> {
    /** A read-only view of one registry (Registry.getReadOnlyWrapper). */
    public interface class_7226<T> extends class_7225<T> {
    }
}
