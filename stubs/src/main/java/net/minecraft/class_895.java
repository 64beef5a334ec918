// Stand-in for Minecraft's EnderDragonEntityRenderer (class_895): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_895 extends class_897<class_1510> {
    public class_2960 method_3931(class_1510 entity) { return null; }

    public static class class_625 extends class_3879 {
    }
}
