// Stand-in for Minecraft's ClientWorld (class_638): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_638 extends class_1937 {
    protected class_638(class_5321<class_1937> registryKey) {
        super(registryKey, true);
    }

}
