// Stand-in for Minecraft's Window (class_1041): only what the mod calls; plain behaviour.
package net.minecraft;

/** An 854x480 window at GUI scale 2 (scaled 427x240); there is no native window, so the handle is 0. */
public final class class_1041 {
    private final int width = 854;
    private final int height = 480;
    private final int scaleFactor = 2;

    public int method_4480() { return width; }  // getWidth
    public int method_4507() { return height; }  // getHeight
    public int method_4486() { return (width + scaleFactor - 1) / scaleFactor; }  // getScaledWidth
    public int method_4502() { return (height + scaleFactor - 1) / scaleFactor; }  // getScaledHeight
    public long method_4490() { return 0L; }  // getHandle
}
