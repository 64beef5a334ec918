// Stand-in for Minecraft's TridentEntity (class_1685): only what the mod calls; plain behaviour.
package net.minecraft;

/** A thrown trident: a hit deals 8 as a trident hit and the trident drops back; the thrown stack is kept. */
public class class_1685 extends class_1665 {
    private static final class_2940<Byte> field_7647 = class_2945.method_12791(class_1685.class, class_2943.field_13319);  // LOYALTY
    private class_1799 field_7650 = class_1799.field_8037;  // tridentStack

    public class_1685(class_1299<? extends class_1685> type, class_1937 world) {
        super(type, world);
    }

    public class_1685(class_1937 world, class_1309 owner, class_1799 stack) {
        super(class_1299.TRIDENT, owner, world);
        field_7650 = stack.method_7972();
    }

    @Override
    protected void method_5693() {  // initDataTracker
        field_6011.method_12784(field_7647, (byte) 0);
    }

    @Override
    protected void method_7454(class_3966 hit) {  // onEntityHit
        class_1297 owner = method_24921();
        hit.method_17782().method_5643(method_48923().method_48799(this, owner == null ? this : owner), 8.0F);
        method_18799(method_18798().method_1021(-0.01));
    }

    @Override
    protected class_1799 method_7445() { return field_7650.method_7972(); }  // asItemStack
}
