// Stand-in for Minecraft's ClickableWidget (class_339): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_339 implements class_4068, class_364 {
    public void method_25355(class_2561 text) { }  // setMessage
}
