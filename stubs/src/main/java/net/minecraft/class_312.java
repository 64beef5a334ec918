// Stand-in for Minecraft's Mouse (class_312): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_312 {
    public double method_1603() { return 0; }  // getX
    public double method_1604() { return 0; }  // getY
}
