// Stand-in for Minecraft's PersistentProjectileEntity (class_1665): only what the mod calls; plain behaviour.
package net.minecraft;

/**
 * An arrow-like projectile: damage (2 by default) times speed on an entity hit, then removed; a
 * block hit leaves it stuck in the ground, gone after 1200 ticks.
 */
public abstract class class_1665 extends class_1676 {
    private double field_7571 = 2.0;  // damage
    private boolean critical;
    private int field_7575;  // punch
    protected boolean field_7588;  // inGround
    private int field_7578;  // life
    public class_1665.class_1666 field_7572 = class_1666.field_7593;  // pickupType

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    protected class_1665(class_1299<? extends class_1665> type, double x, double y, double z, class_1937 world) {
        this(type, world);
        method_5814(x, y, z);
    }

    protected class_1665(class_1299<? extends class_1665> type, class_1309 owner, class_1937 world) {
        this(type, owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), world);
        method_7432(owner);
        if (owner instanceof class_1657) field_7572 = class_1666.field_7594;
    }

    public void method_7438(double damage) { field_7571 = damage; }  // setDamage
    public double method_7448() { return field_7571; }  // getDamage
    public void method_7439(boolean critical) { this.critical = critical; }  // setCritical
    public void method_7449(int punch) { field_7575 = punch; }  // setPunch
    protected abstract class_1799 method_7445();  // asItemStack

    @Override
    public void method_5773() {  // tick
        if (!field_7588) {
            super.method_5773();
        } else {
            field_6012++;
            if (++field_7578 >= 1200) method_31472();
        }
    }

    /** Damage is ceil(speed × damage), plus a random bonus up to half of it + 2 when critical; punch knocks back. */
    @Override
    protected void method_7454(class_3966 hit) {  // onEntityHit
        class_1297 target = hit.method_17782();
        int amount = (int) Math.ceil(Math.max(0.0, Math.sqrt(method_18798().method_1027()) * field_7571));
        if (critical) amount += method_37908().method_8409().method_43048(amount / 2 + 2);
        class_1297 owner = method_24921();
        if (target.method_5643(method_48923().method_48803(this, owner == null ? this : owner), amount)) {
            class_243 push = new class_243(method_18798().field_1352, 0.0, method_18798().field_1350).method_1029().method_1021(field_7575 * 0.6);
            if (field_7575 > 0 && push.method_1027() > 0.0) target.method_5762(push.field_1352, 0.1, push.field_1350);
            method_31472();
        } else {
            method_18799(method_18798().method_1021(-0.1));
        }
    }

    @Override
    protected void method_24920(class_3965 hit) {  // onBlockHit
        method_33574(hit.method_17784());
        method_18799(class_243.field_1353);
        field_7588 = true;
        field_7578 = 0;
    }

    public enum class_1666 {
        field_7593,  // DISALLOWED
        field_7594;  // ALLOWED
    }
}
