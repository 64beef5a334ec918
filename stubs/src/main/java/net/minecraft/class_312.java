// Stand-in for Minecraft's Mouse (class_312): only what the mod calls; plain behaviour.
package net.minecraft;

/** The cursor position in window pixels; it is centred when a screen opens, as the game's unlockCursor does. */
public class class_312 {
    private final class_310 client;
    private double x;
    private double y;

    public class_312(class_310 client) {
        this.client = client;
    }

    public double method_1603() { return x; }  // getX
    public double method_1604() { return y; }  // getY

    public void method_1610() {  // unlockCursor
        x = client.method_22683().method_4480() / 2.0;
        y = client.method_22683().method_4507() / 2.0;
    }
}
