// Stand-in for Minecraft's CropBlock (class_2302): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.List;

public class class_2302 extends class_2248 {
    public static final class_2758 field_10835 = class_2758.method_11867("age", 0, 7);  // AGE

    public class_2302(class_4970.class_2251 settings) { super(settings); }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(method_9824()); }

    protected class_2758 method_9824() { return field_10835; }  // getAgeProperty

    public int method_9827() { List<Integer> ages = method_9824().method_11898(); return ages.get(ages.size() - 1); }  // getMaxAge

    public boolean method_9825(class_2680 state) { return state.method_11654(method_9824()) >= method_9827(); }  // isMature
}
