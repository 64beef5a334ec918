// Stand-in for Minecraft's LivingEntity (class_1309): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Health, attributes (from the type's default container), status effects and equipment are plain
 * state. damage() lowers health and, at 0, runs onDeath, which calls {@link #DEATH_HOOK} and removes
 * the entity.
 */
public abstract class class_1309 extends class_1297 {
    /**
     * Called by onDeath with the dying entity and the killing source. The host sets it to do what the
     * game's death path does beyond this stand-in (Fabric's kill events, loot).
     */
    public static BiConsumer<class_1309, class_1282> DEATH_HOOK = (entity, source) -> { };
    private final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final class_5819 random = class_5819.method_43047();
    private float health;
    private class_1268 activeHand = class_1268.field_5808;
    private class_1799 activeItemStack = class_1799.field_8037;
    public int field_6235;  // hurtTime

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5135.method_26873(type);
        if (defaults == null) defaults = method_26827().method_26866();
        defaults.field_23713.forEach((attribute, instance) -> {
            class_1324 copy = new class_1324(attribute, this::onAttributeUpdate);
            attributes.put(attribute, copy);
            copy.method_6192(instance.method_6201());
        });
        health = method_6063();
    }

    public static class_5132.class_5133 method_26827() {  // createLivingAttributes
        return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719).method_26867(class_5134.field_23724).method_26867(class_5134.field_23725);
    }

    private void onAttributeUpdate(class_1324 instance) {
        if (instance.method_6198() == class_5134.field_23716 && health > method_6063()) health = method_6063();
    }

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }  // getAttributeInstance

    public double method_26825(class_1320 attribute) {  // getAttributeValue
        class_1324 instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.method_26830());
        return instance.method_6194();
    }

    public float method_6063() { return (float) method_26825(class_5134.field_23716); }  // getMaxHealth
    public float method_6032() { return health; }  // getHealth
    public void method_6033(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }  // setHealth

    public void method_6025(float amount) {  // heal
        if (health > 0.0F) method_6033(health + amount);
    }

    public int method_6096() { return (int) Math.floor(method_26825(class_5134.field_23724)); }  // getArmor
    public boolean method_29504() { return health <= 0.0F; }  // isDead
    @Override public boolean method_5805() { return !method_31481() && health > 0.0F; }  // isAlive
    @Override public boolean method_5810() { return method_5805() && !method_7325(); }  // isPushable
    public class_5819 method_6051() { return random; }  // getRandom

    /**
     * Takes the amount off health (no armor or resistance), plays the hurt sound, and dies at 0.
     * Refused on the client, for invulnerable or dead entities.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {  // damage
        if (method_37908().field_9236 || method_31481() || method_29504() || method_5655()) return false;
        field_6235 = 10;
        method_6033(health - amount);
        class_3414 sound = method_29504() ? method_6002() : method_6011(source);
        if (sound != null) method_5783(sound, method_6107(), 1.0F);
        if (method_29504()) method_6078(source);
        return true;
    }

    /**
     * Lets the killer react (onKilledOther), calls {@link #DEATH_HOOK}, then removes the entity; a dead
     * player stays until the host respawns it.
     */
    protected void method_6078(class_1282 source) {  // onDeath
        class_1297 killer = source.method_5529();
        if (killer != null && method_37908() instanceof class_3218 world) killer.method_5874(world, this);
        DEATH_HOOK.accept(this, source);
        if (method_37908() instanceof class_3218 && !(this instanceof class_1657)) method_16080(source);
        if (!(this instanceof class_1657)) method_31472();
    }

    /** Drops the entity's loot table, rolled once. */
    protected void method_16080(class_1282 source) {  // drop
        class_52 table = method_5682().method_3857().getLootTable(method_5989());
        table.generateLoot(method_6051()).forEach(this::method_5775);
    }

    public class_2960 method_5989() {  // getLootTable
        class_2960 id = class_1299.method_5890(method_5864());
        return new class_2960(id.method_12836(), "entities/" + id.method_12832());
    }

    protected class_3414 method_6002() { return null; }  // getDeathSound
    protected class_3414 method_6011(class_1282 source) { return null; }  // getHurtSound
    protected float method_6107() { return 1.0F; }  // getSoundVolume

    @Override
    public void method_5773() {  // tick
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        effects.values().removeIf(effect -> !effect.tick());
    }

    public boolean method_6092(class_1293 effect) {  // addStatusEffect
        class_1293 current = effects.get(effect.method_5579());
        if (current != null && (current.method_5578() > effect.method_5578()
                || current.method_5578() == effect.method_5578() && current.method_5584() >= effect.method_5584())) return false;
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }  // hasStatusEffect
    public class_1293 method_6112(class_1291 effect) { return effects.get(effect); }  // getStatusEffect

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }  // getEquippedStack
    @Override public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }  // equipStack
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }  // getMainHandStack
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }  // getOffHandStack
    public class_1799 method_5998(class_1268 hand) { return method_6118(slotOf(hand)); }  // getStackInHand
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(slotOf(hand), stack); }  // setStackInHand

    private static class_1304 slotOf(class_1268 hand) { return hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171; }

    public class_1268 method_6058() { return activeHand; }  // getActiveHand

    /** Starts using (holding "use" with) the stack in that hand. */
    public void method_6019(class_1268 hand) {  // setCurrentHand
        activeHand = hand;
        activeItemStack = method_5998(hand);
    }

    public boolean method_6115() { return !activeItemStack.method_7960(); }  // isUsingItem
    public void method_6021() { activeItemStack = class_1799.field_8037; }  // clearActiveItem
    /** Using a shield (no raise delay). */
    public boolean method_6039() { return activeItemStack.method_7909() instanceof class_1819; }  // isBlocking
    public boolean method_6128() { return false; }  // isFallFlying
    public boolean method_6109() { return false; }  // isBaby
    public class_1799 method_18808(class_1799 stack) { return class_1799.field_8037; }  // getProjectileType
    public void method_6104(class_1268 hand) { }  // swingHand: an animation only
    public void method_20236(class_1268 hand) { }  // sendToolBreakStatus: particles and sound on clients only

    public boolean method_6101() {  // isClimbing
        return method_37908().method_8320(method_24515()).method_26164(class_3481.field_22414);
    }

    /** True when no block lies between the two entities' eyes. */
    public boolean method_6057(class_1297 entity) {  // canSee
        return entity.method_37908() == method_37908() && raycastBlocks(method_33571(), entity.method_33571()).method_17783() == class_239.class_240.field_1333;
    }

    /** Melee: damages the target by the attack damage attribute as a mob attack. */
    public boolean method_6121(class_1297 target) {  // tryAttack
        class_1324 attack = method_5996(class_5134.field_23721);
        return target.method_5643(method_48923().method_48812(this), attack == null ? 1.0F : (float) attack.method_6194());
    }
}
