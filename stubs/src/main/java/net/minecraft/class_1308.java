// Stand-in for Minecraft's MobEntity (class_1308): only what the mod calls; plain behaviour.
package net.minecraft;

/** Target, persistence, goal selectors (recorded, not run) and a navigation that goes nowhere. */
public abstract class class_1308 extends class_1309 implements class_8152 {
    public class_1355 field_6185 = new class_1355();  // targetSelector
    public int field_6194;  // experiencePoints
    public class_1355 field_6201 = new class_1355();  // goalSelector
    private final class_1408 navigation = new class_1408(this, method_37908());
    private class_1309 target;
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        if (world != null && !world.field_9236) method_5959();
    }

    public static class_5132.class_5133 method_26828() {  // createMobAttributes
        return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0);
    }

    protected void method_5959() { }  // initGoals
    public class_1408 method_5942() { return navigation; }  // getNavigation
    public class_1309 method_5968() { return target; }  // getTarget
    public void method_5980(class_1309 target) { this.target = target; }  // setTarget
    public void method_5971() { persistent = true; }  // setPersistent
    public boolean method_5947() { return persistent; }  // isPersistent
    public void method_5977(boolean aiDisabled) { }  // setAiDisabled: there is no AI to disable
    protected class_3414 method_5994() { return null; }  // getAmbientSound

    /** Turns at once to face the entity's eyes (the turn limits are not applied). */
    public void method_5951(class_1297 entity, float maxYawChange, float maxPitchChange) {  // lookAtEntity
        double dx = entity.method_23317() - method_23317(), dz = entity.method_23321() - method_23321();
        double dy = entity.method_23320() - method_23320();
        method_36456((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        method_36457((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** A mob may spawn on any non-air block. */
    public static boolean method_20636(class_1299<? extends class_1308> type, class_1936 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {  // canMobSpawn
        return !world.method_8320(pos.method_10086(-1)).method_26215();
    }
}
