// Stand-in for Minecraft's ProjectileEntity (class_1676): only what the mod calls; plain behaviour.
package net.minecraft;

/**
 * Owner and velocity; each tick moves by the velocity in a straight line (no gravity or drag) and
 * reports the first living entity (not the owner) or non-air block on the way as a hit.
 */
public abstract class class_1676 extends class_1297 implements class_8046 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(class_1297 entity) { owner = entity; }  // setOwner
    public class_1297 method_24921() { return owner; }  // getOwner

    /** Sets the velocity along the given direction at the given speed (the divergence is not applied) and faces it. */
    public void method_7485(double x, double y, double z, float speed, float divergence) {  // setVelocity
        class_243 velocity = new class_243(x, y, z).method_1029().method_1021(speed);
        method_18799(velocity);
        method_36456((float) Math.toDegrees(Math.atan2(velocity.field_1352, velocity.field_1350)));
        method_36457((float) Math.toDegrees(Math.atan2(velocity.field_1351, Math.sqrt(velocity.method_37268()))));
        field_5982 = method_36454();
        field_6004 = method_36455();
    }

    /** Launches along the shooter's pitch/yaw (plus roll on the pitch), adding the shooter's own velocity. */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {  // setVelocity
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        method_7485(-Math.sin(w) * Math.cos(p), -Math.sin(Math.toRadians(pitch + roll)), Math.cos(w) * Math.cos(p), speed, divergence);
        class_243 shooterVelocity = shooter.method_18798();
        method_18799(method_18798().method_1031(shooterVelocity.field_1352, shooter.method_24828() ? 0.0 : shooterVelocity.field_1351, shooterVelocity.field_1350));
    }

    @Override
    public void method_5773() {  // tick
        super.method_5773();
        if (method_31481()) return;
        class_243 start = method_19538();
        class_243 end = start.method_1019(method_18798());
        class_239 hit = raycastBlocks(start, end);
        if (hit.method_17783() != class_239.class_240.field_1333) end = hit.method_17784();
        double nearest = Double.MAX_VALUE;
        for (class_1297 entity : method_37908().method_8333(this, method_5829().method_18804(method_18798()).method_1014(1.0), this::canHit)) {
            java.util.Optional<class_243> at = entity.method_5829().method_1014(0.3).method_992(start, end);
            if (at.isPresent() && at.get().method_1025(start) < nearest) {
                nearest = at.get().method_1025(start);
                hit = new class_3966(entity);
            }
        }
        if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
        if (!method_31481()) method_33574(end);
    }

    protected boolean canHit(class_1297 entity) {
        return entity instanceof class_1309 && entity.method_5805() && !entity.method_7325() && entity != owner;
    }

    protected void method_7488(class_239 hit) {  // onCollision
        if (hit instanceof class_3966 entityHit) method_7454(entityHit);
        else if (hit instanceof class_3965 blockHit) method_24920(blockHit);
    }

    protected void method_7454(class_3966 hit) { }  // onEntityHit
    protected void method_24920(class_3965 hit) { }  // onBlockHit
}
