// Stand-in for Minecraft's ItemEntity (class_1542): only what the mod calls; plain behaviour.
package net.minecraft;

/** An item stack lying in the world (no pickup or despawn). */
public class class_1542 extends class_1297 {
    private static final class_2940<class_1799> STACK = class_2945.method_12791(class_1542.class, class_2943.field_13322);

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.ITEM, world);
        method_5814(x, y, z);
        method_6979(stack);
    }

    @Override
    protected void method_5693() {  // initDataTracker
        field_6011.method_12784(STACK, class_1799.field_8037);
    }

    public class_1799 method_6983() { return field_6011.method_12789(STACK); }  // getStack
    public void method_6979(class_1799 stack) { field_6011.method_12778(STACK, stack); }  // setStack

    @Override
    protected void method_5652(class_2487 nbt) {  // writeCustomDataToNbt
        if (!method_6983().method_7960()) nbt.method_10566("Item", method_6983().method_7953(new class_2487()));
    }

    @Override
    protected void method_5749(class_2487 nbt) {  // readCustomDataFromNbt
        method_6979(class_1799.method_7915(nbt.method_10562("Item")));
    }
}
