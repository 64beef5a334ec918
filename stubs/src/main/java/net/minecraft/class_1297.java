// Stand-in for Minecraft's Entity (class_1297): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

/**
 * Position, velocity, rotation, world, id/uuid, tags, name, riding and removal are plain fields;
 * tick() ages the entity and updates onGround from the block below; move() does too and adds up the fall distance.
 * No physics or collisions.
 */
public abstract class class_1297 implements class_1275, class_5568 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private class_243 velocity = new class_243(0, 0, 0);
    private float yaw, pitch;
    private boolean onGround, removed, invulnerable, noGravity, sneaking, sprinting;
    private class_2561 customName;
    private final Set<String> commandTags = new HashSet<>();
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    public boolean field_5960;  // noClip
    public float field_5982;  // prevYaw
    public float field_6004;  // prevPitch
    public boolean field_6007;  // velocityDirty
    public class_2945 field_6011;  // dataTracker
    public int field_6012;  // age
    public float field_6017;  // fallDistance
    public boolean field_6037;  // velocityModified

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.field_6011 = new class_2945(this);
        this.method_5693();
    }

    /** Registers the entity's tracked data; subclasses override. */
    protected void method_5693() { }  // initDataTracker
    protected void method_5652(class_2487 nbt) { }  // writeCustomDataToNbt
    protected void method_5749(class_2487 nbt) { }  // readCustomDataFromNbt

    public void method_5773() {  // tick
        field_6012++;
        field_5982 = yaw;
        field_6004 = pitch;
        if (world != null && !field_5960) onGround = standsOnBlock();
    }

    private boolean standsOnBlock() { return !world.method_8320(class_2338.method_49637(x, y - 1.0E-3, z)).method_26215(); }

    public class_1299<?> method_5864() { return type; }  // getType
    public class_1937 method_37908() { return world; }  // getWorld
    /** Moves the entity to another world object (used when a player changes dimension). */
    public void method_51502(class_1937 world) { this.world = world; }  // setWorld
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }  // getServer
    public class_8109 method_48923() { return world.method_48963(); }  // getDamageSources
    public int method_5628() { return id; }  // getId
    public java.util.UUID method_5667() { return uuid; }  // getUuid
    public void method_5826(UUID uuid) { this.uuid = uuid; }  // setUuid

    public class_2561 method_5477() { return customName != null ? customName : type.method_5897(); }  // getName
    public class_2561 method_5797() { return customName; }  // getCustomName
    public void method_5665(class_2561 text) { customName = text; }  // setCustomName
    public void method_5880(boolean visible) { }  // setCustomNameVisible: nothing shows it here

    public java.util.Set<String> method_5752() { return commandTags; }  // getCommandTags
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }  // addCommandTag
    public boolean method_5738(String tag) { return commandTags.remove(tag); }  // removeCommandTag

    public double method_23317() { return x; }  // getX
    public double method_23318() { return y; }  // getY
    public double method_23321() { return z; }  // getZ
    public double method_23320() { return y + eyeHeight(); }  // getEyeY
    public double method_23323(double heightScale) { return y + method_17682() * heightScale; }  // getBodyY
    public class_243 method_19538() { return new class_243(x, y, z); }  // getPos
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }  // getEyePos
    public class_243 method_5836(float tickDelta) { return method_33571(); }  // getCameraPosVec
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }  // getBlockPos
    public float method_17681() { return type.method_17685(); }  // getWidth
    public float method_17682() { return type.method_17686(); }  // getHeight
    public float method_5871() { return 0.0F; }  // getTargetingMargin

    float eyeHeight() { return method_17682() * 0.85F; }

    public class_238 method_5829() {  // getBoundingBox
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }  // setPosition
    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }  // setPosition
    public void method_20620(double x, double y, double z) { method_5814(x, y, z); }  // teleport
    public void method_5859(double x, double y, double z) { method_20620(x, y, z); }  // requestTeleport

    public void method_5808(double x, double y, double z, float yaw, float pitch) {  // refreshPositionAndAngles
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
        field_5982 = yaw;
        field_6004 = pitch;
    }

    public float method_36454() { return yaw; }  // getYaw
    public float method_36455() { return pitch; }  // getPitch
    public void method_36456(float yaw) { this.yaw = yaw; }  // setYaw
    public void method_36457(float pitch) { this.pitch = pitch; }  // setPitch
    public float method_43078() { return yaw; }  // getBodyYaw

    /** The unit look vector from yaw and pitch (yaw 0 faces +Z, pitch 90 faces down). */
    public class_243 method_5828(float tickDelta) {  // getRotationVec
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_243 method_18798() { return velocity; }  // getVelocity
    public void method_18799(class_243 vec) { velocity = vec; }  // setVelocity
    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }  // setVelocity

    public void method_5762(double x, double y, double z) {  // addVelocity
        method_18799(velocity.method_1031(x, y, z));
        field_6007 = true;
    }

    /**
     * Moves by the given offset; no collision. It then stands on the block below, if there is one: in the air the
     * distance fallen adds up, and landing sets it back to 0.
     */
    public void method_5784(class_1313 type, class_243 movement) {  // move
        method_5814(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350);
        if (world == null || field_5960) return;
        onGround = standsOnBlock();
        if (onGround) field_6017 = 0.0F;
        else if (movement.field_1351 < 0) field_6017 -= (float) movement.field_1351;
    }

    public double method_5707(class_243 vec) {  // squaredDistanceTo
        double dx = x - vec.field_1352, dy = y - vec.field_1351, dz = z - vec.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 entity) { return method_5707(entity.method_19538()); }  // squaredDistanceTo

    /** Steps along the look vector from the eyes through the world's blocks; the first non-air block is hit. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {  // raycast
        class_243 start = method_33571();
        return raycastBlocks(start, start.method_1019(method_5828(tickDelta).method_1021(maxDistance)));
    }

    /** The first non-air block on the segment (entered face as side), or a miss at the end. */
    class_3965 raycastBlocks(class_243 start, class_243 end) {
        class_243 delta = end.method_1020(start);
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(delta.method_1027()) * 20));
        class_2338 previous = class_2338.method_49637(start.field_1352, start.field_1351, start.field_1350);
        for (int i = 0; i <= steps; i++) {
            class_243 point = start.method_1019(delta.method_1021(i / (double) steps));
            class_2338 pos = class_2338.method_49637(point.field_1352, point.field_1351, point.field_1350);
            if (!world.method_8320(pos).method_26215()) return new class_3965(point, enteredSide(previous, pos, delta), pos, false);
            previous = pos;
        }
        return class_3965.method_17778(end, enteredSide(previous, previous, delta), class_2338.method_49637(end.field_1352, end.field_1351, end.field_1350));
    }

    private static class_2350 enteredSide(class_2338 from, class_2338 to, class_243 delta) {
        if (from.method_10263() != to.method_10263()) return to.method_10263() > from.method_10263() ? class_2350.field_11039 : class_2350.field_11034;
        if (from.method_10264() != to.method_10264()) return to.method_10264() > from.method_10264() ? class_2350.field_11033 : class_2350.field_11036;
        if (from.method_10260() != to.method_10260()) return to.method_10260() > from.method_10260() ? class_2350.field_11043 : class_2350.field_11035;
        return delta.field_1351 > 0 ? class_2350.field_11033 : class_2350.field_11036;
    }

    public boolean method_24828() { return onGround; }  // isOnGround
    public boolean method_5715() { return sneaking; }  // isSneaking
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }  // setSneaking
    public boolean method_5624() { return sprinting; }  // isSprinting
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }  // setSprinting
    public boolean method_5740() { return noGravity; }  // hasNoGravity
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }  // setNoGravity
    public boolean method_5655() { return invulnerable; }  // isInvulnerable
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }  // setInvulnerable
    public void method_5834(boolean glowing) { }  // setGlowing: nothing shows it here
    public boolean method_7325() { return false; }  // isSpectator
    public boolean method_5732() { return true; }  // isAttackable
    public boolean method_5810() { return false; }  // isPushable
    public boolean method_5722(class_1297 entity) { return false; }  // isTeammate: there are no scoreboard teams
    public class_3419 method_5634() { return class_3419.field_15254; }  // getSoundCategory

    public boolean method_5799() {  // isTouchingWater
        return world.method_8320(method_24515()).method_27852(class_2246.field_10382);
    }

    public void method_5639(int seconds) { }  // setOnFireFor: fire does nothing here

    /** Plain entities take no damage; living entities override. */
    public boolean method_5643(class_1282 source, float amount) { return false; }  // damage
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { return false; }  // handleFallDamage
    public void method_5673(class_1304 slot, class_1799 stack) { }  // equipStack
    /** Called on the killer when it kills another entity; true as in the game. */
    public boolean method_5874(class_3218 world, class_1309 other) { return true; }  // onKilledOther

    public void method_5783(class_3414 sound, float volume, float pitch) {  // playSound
        world.method_43128(null, x, y, z, sound, method_5634(), volume, pitch);
    }

    public class_1542 method_5775(class_1799 stack) { return method_5699(stack, 0.0f); }  // dropStack
    public class_1542 method_5699(class_1799 stack, float yOffset) { return dropAt(y + yOffset, stack); }  // dropStack

    /** Spawns the stack as an item entity at this entity's x/z and the given height (the world shows drops near players). */
    class_1542 dropAt(double height, class_1799 stack) {
        if (stack.method_7960() || world.field_9236) return null;
        class_1542 item = new class_1542(world, x, height, z, stack);
        world.method_8649(item);
        return item;
    }

    /** Right-click by a player; plain entities do nothing. */
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }  // interact

    public boolean method_5804(class_1297 entity) {  // startRiding
        if (entity == this || entity == vehicle || entity.method_31481()) return false;
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public void method_5848() {  // stopRiding
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public class_1297 method_5854() { return vehicle; }  // getVehicle
    public boolean method_5765() { return vehicle != null; }  // hasVehicle
    public java.util.List<class_1297> method_5685() { return java.util.Collections.unmodifiableList(passengers); }  // getPassengerList
    public boolean method_5782() { return !passengers.isEmpty(); }  // hasPassengers
    public class_1309 method_5642() { return null; }  // getControllingPassenger

    public boolean method_5805() { return !removed; }  // isAlive
    public boolean method_31481() { return removed; }  // isRemoved

    /** Removes the entity: it leaves its vehicle and passengers, and the world drops it from its list. */
    public void method_31472() {  // discard
        if (removed) return;
        removed = true;
        method_5848();
        new ArrayList<>(passengers).forEach(class_1297::method_5848);
        method_36209();
    }

    public void method_36209() { }  // onRemoved

    public class_2596<class_2602> method_18002() { return new class_2604(this); }  // createSpawnPacket
    public class_2945 method_5841() { return field_6011; }  // getDataTracker
}
