// Stand-in for Minecraft's Box (class_238): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Optional;

/** An axis-aligned box; the constructors order the corners. */
public class class_238 {
    public final double field_1323;  // minX
    public final double field_1322;  // minY
    public final double field_1321;  // minZ
    public final double field_1320;  // maxX
    public final double field_1325;  // maxY
    public final double field_1324;  // maxZ

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_1323 = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.field_1321 = Math.min(z1, z2);
        this.field_1320 = Math.max(x1, x2);
        this.field_1325 = Math.max(y1, y2);
        this.field_1324 = Math.max(z1, z2);
    }

    /** The unit cube of a block. */
    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    public class_238(class_243 corner1, class_243 corner2) {
        this(corner1.field_1352, corner1.field_1351, corner1.field_1350, corner2.field_1352, corner2.field_1351, corner2.field_1350);
    }

    /** Grown by x/y/z on each side. */
    public class_238 method_1009(double x, double y, double z) {  // expand
        return new class_238(field_1323 - x, field_1322 - y, field_1321 - z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    public class_238 method_1014(double value) { return method_1009(value, value, value); }  // expand

    /** Extended on the side each component of {@code vec} points to. */
    public class_238 method_18804(class_243 vec) {  // stretch
        return new class_238(field_1323 + Math.min(0, vec.field_1352), field_1322 + Math.min(0, vec.field_1351), field_1321 + Math.min(0, vec.field_1350),
                field_1320 + Math.max(0, vec.field_1352), field_1325 + Math.max(0, vec.field_1351), field_1324 + Math.max(0, vec.field_1350));
    }

    public boolean method_994(class_238 box) {  // intersects
        return field_1323 < box.field_1320 && field_1320 > box.field_1323 && field_1322 < box.field_1325 && field_1325 > box.field_1322
                && field_1321 < box.field_1324 && field_1324 > box.field_1321;
    }

    /** Inside, min edges included and max edges excluded. */
    public boolean method_1006(class_243 vec) {  // contains
        return vec.field_1352 >= field_1323 && vec.field_1352 < field_1320 && vec.field_1351 >= field_1322 && vec.field_1351 < field_1325
                && vec.field_1350 >= field_1321 && vec.field_1350 < field_1324;
    }

    /** Where the segment from {@code from} to {@code to} enters the box (slab test); empty if it misses or starts inside. */
    public Optional<class_243> method_992(class_243 from, class_243 to) {  // raycast
        double[] start = {from.field_1352, from.field_1351, from.field_1350};
        double[] delta = {to.field_1352 - start[0], to.field_1351 - start[1], to.field_1350 - start[2]};
        double[] min = {field_1323, field_1322, field_1321};
        double[] max = {field_1320, field_1325, field_1324};
        double enter = 0, exit = 1;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-7) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis];
            double t2 = (max[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
            if (enter > exit) {
                return Optional.empty();
            }
        }
        return enter > 0 ? Optional.of(from.method_1031(delta[0] * enter, delta[1] * enter, delta[2] * enter)) : Optional.empty();
    }

    @Override
    public String toString() {
        return "AABB[" + field_1323 + ", " + field_1322 + ", " + field_1321 + "] -> [" + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
