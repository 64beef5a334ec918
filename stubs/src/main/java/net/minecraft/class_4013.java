// Stand-in for Minecraft's SynchronousResourceReloader (class_4013): only what the mod calls; plain behaviour.
package net.minecraft;

/** Loads its data from the resource manager; the host calls it once the server data is in place. */
public interface class_4013 {
    void method_14491(class_3300 manager);  // reload
}
