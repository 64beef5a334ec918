// Stand-in for Minecraft's ThrownItemEntity (class_3857): only what the mod calls; plain behaviour.
package net.minecraft;

/** A thrown projectile carrying an item (its default item when none is set). */
public abstract class class_3857 extends class_1676 implements class_3856 {
    private static final class_2940<class_1799> ITEM = class_2945.method_12791(class_3857.class, class_2943.field_13322);

    protected class_3857(class_1299<? extends class_3857> type, class_1937 world) {
        super(type, world);
    }

    protected class_3857(class_1299<? extends class_3857> type, double x, double y, double z, class_1937 world) {
        this(type, world);
        method_5814(x, y, z);
    }

    protected class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) {
        this(type, owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), world);
        method_7432(owner);
    }

    @Override
    protected void method_5693() {  // initDataTracker
        field_6011.method_12784(ITEM, class_1799.field_8037);
    }

    /**
     * In this stub the one-item copy is stored whatever the stack, unlike Minecraft, which skips
     * storing an NBT-free stack of the default item; getStack still gives the default item then.
     */
    public void method_16940(class_1799 stack) { field_6011.method_12778(ITEM, stack.method_46651(1)); }  // setItem
    protected class_1799 method_16943() { return field_6011.method_12789(ITEM); }  // getItem
    protected abstract class_1792 method_16942();  // getDefaultItem

    public class_1799 method_7495() {  // getStack
        class_1799 stack = method_16943();
        return stack.method_7960() ? new class_1799(method_16942()) : stack;
    }

    @Override
    protected void method_5652(class_2487 nbt) {  // writeCustomDataToNbt
        if (!method_16943().method_7960()) nbt.method_10566("Item", method_16943().method_7953(new class_2487()));
    }

    @Override
    protected void method_5749(class_2487 nbt) {  // readCustomDataFromNbt
        method_16940(class_1799.method_7915(nbt.method_10562("Item")));
    }
}
