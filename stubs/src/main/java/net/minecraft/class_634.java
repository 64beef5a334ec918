// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_634 implements class_2602 {
    public void method_45730(String name) { }  // sendChatCommand
}
