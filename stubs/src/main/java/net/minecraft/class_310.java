// Stand-in for Minecraft's MinecraftClient (class_310): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 implements java.util.concurrent.Executor {
    public void execute(Runnable task) { task.run(); }
    public void method_1507(class_437 arg) { }  // setScreen
    public float method_1534() { return 0; }  // getLastFrameDuration
    public static class_310 method_1551() { return null; }  // getInstance
    public class_898 method_1561() { return null; }  // getEntityRenderDispatcher
    public class_634 method_1562() { return null; }  // getNetworkHandler
    public class_1041 method_22683() { return null; }  // getWindow
    public class_4599 method_22940() { return null; }  // getBufferBuilders
    public class_638 field_1687;  // world
    public class_315 field_1690;  // options
    public java.io.File field_1697;  // runDirectory
    public class_329 field_1705;  // inGameHud
    public class_746 field_1724;  // player
    public class_312 field_1729;  // mouse
    public class_437 field_1755;  // currentScreen
    public class_636 field_1761;  // interactionManager
    public class_239 field_1765;  // crosshairTarget
    public class_327 field_1772;  // textRenderer
}
