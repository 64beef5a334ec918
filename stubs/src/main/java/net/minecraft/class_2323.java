// Stand-in for Minecraft's DoorBlock (class_2323): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_2323 extends class_2248 {
    public static final class_2746 field_10945 = class_2746.method_11825("open");  // OPEN

    public class_2323(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10945, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { builder.method_11667(field_10945); }
}
