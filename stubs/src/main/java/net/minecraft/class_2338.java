// Stand-in for Minecraft's BlockPos (class_2338): only what the mod calls; plain behaviour.
package net.minecraft;

/** An immutable block position; equal to any Vec3i with the same coordinates (so a Mutable finds map entries). */
public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public static class_2338 method_49637(double x, double y, double z) {  // ofFloored
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_2338 method_10062() { return this; }  // toImmutable
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }  // add
    public class_2338 method_10081(class_2382 offset) { return method_10069(offset.x, offset.y, offset.z); }  // add
    public class_2338 method_10084() { return method_10086(1); }  // up
    public class_2338 method_10086(int distance) { return method_10069(0, distance, 0); }  // up
    public class_2338 method_10074() { return method_10069(0, -1, 0); }  // down
    public class_2338 method_10093(class_2350 direction) { return method_10069(direction.dx, direction.dy, direction.dz); }  // offset

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    /** A position moved in place by set(); toImmutable() gives a BlockPos copy. */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2338.class_2339 method_10103(int x, int y, int z) {  // set
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public class_2338 method_10062() { return new class_2338(x, y, z); }  // toImmutable
    }
}
