// Stand-in for Minecraft's MathHelper (class_3532): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3532 {
    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }  // clamp
    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }  // clamp
    public static double method_15350(double value, double min, double max) { return value < min ? min : Math.min(value, max); }  // clamp
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }  // atan2
    public static float method_15374(float radians) { return (float) Math.sin(radians); }  // sin
    public static float method_15362(float radians) { return (float) Math.cos(radians); }  // cos

    /** The angle in degrees, brought into [-180, 180). */
    public static float method_15393(float degrees) {  // wrapDegrees
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }
}
