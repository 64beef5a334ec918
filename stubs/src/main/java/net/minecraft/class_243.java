// Stand-in for Minecraft's Vec3d (class_243): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);  // ZERO
    public final double field_1352;  // x
    public final double field_1351;  // y
    public final double field_1350;  // z

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public static class_243 method_24953(class_2382 vec) { return new class_243(vec.method_10263() + 0.5, vec.method_10264() + 0.5, vec.method_10260() + 0.5); }  // ofCenter
    public static class_243 method_24955(class_2382 vec) { return new class_243(vec.method_10263() + 0.5, vec.method_10264(), vec.method_10260() + 0.5); }  // ofBottomCenter

    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }  // add
    public class_243 method_1019(class_243 vec) { return method_1031(vec.field_1352, vec.field_1351, vec.field_1350); }  // add
    public class_243 method_1020(class_243 vec) { return method_1031(-vec.field_1352, -vec.field_1351, -vec.field_1350); }  // subtract
    public class_243 method_1021(double factor) { return new class_243(field_1352 * factor, field_1351 * factor, field_1350 * factor); }  // multiply
    public double method_1025(class_243 vec) { return vec.method_1020(this).method_1027(); }  // squaredDistanceTo
    public double method_1022(class_243 vec) { return Math.sqrt(method_1025(vec)); }  // distanceTo
    public double method_1027() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }  // lengthSquared
    public double method_37268() { return field_1352 * field_1352 + field_1350 * field_1350; }  // horizontalLengthSquared

    /** This vector over its length; a vector shorter than 1.0E-4 gives ZERO. */
    public class_243 method_1029() {  // normalize
        double length = Math.sqrt(method_1027());
        return length < 1.0E-4 ? field_1353 : new class_243(field_1352 / length, field_1351 / length, field_1350 / length);
    }

    /** Turned by {@code angle} radians about the Y axis. */
    public class_243 method_1024(float angle) {  // rotateY
        // Exact Math.cos and Math.sin are used here, whereas Minecraft's Vec3d takes them from
        // MathHelper's float lookup table, so rotated results can differ slightly in the low
        // digits.
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return new class_243(field_1352 * cos + field_1350 * sin, field_1351, field_1350 * cos - field_1352 * sin);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_243 v && Double.compare(field_1352, v.field_1352) == 0
                && Double.compare(field_1351, v.field_1351) == 0 && Double.compare(field_1350, v.field_1350) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(field_1352, field_1351, field_1350);
    }

    @Override
    public String toString() {
        return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
    }
}
