/*
 * Keeps a class_1685 that is lodged in the ground alive and turns it into a trap. The HEAD hook
 * runs every tick while the accessor reports it in the ground. The TAIL hook runs on server worlds
 * only, and on every tenth tick it damages eligible mobs near the trident, crediting its owner. It
 * then plays a sound if at least one hit landed.
 */
package com.evmetia.skillbound.mixin;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Once a trident lodges in terrain, it damages mobs touching it every ten ticks.
 */
@Mixin(net.minecraft.class_1685.class)
public abstract class TridentKillerMixin {

    private static final int SKILLBOUND_TRIDENT_KILLER_INTERVAL = 10;
    private static final float SKILLBOUND_TRIDENT_KILLER_DAMAGE = 8.0F;

    @org.spongepowered.asm.mixin.Final
    @org.spongepowered.asm.mixin.Shadow
    private static net.minecraft.class_2940<Byte> field_7647;

    @org.spongepowered.asm.mixin.Shadow
    private net.minecraft.class_1799 field_7650;

    @Inject(method = "tick", at = @At("HEAD"))
    private void skillbound$keepPlantedTridentKillerAlive(CallbackInfo ci) {
        net.minecraft.class_1685 trident = (net.minecraft.class_1685) (Object) this;
        PersistentProjectileEntityAccessor accessor = (PersistentProjectileEntityAccessor) trident;
        if (!accessor.skillbound$isInGround()) {
            return;
        }

        // Reset the despawn timer and clear the loyalty level so a lodged trident stays in place.
        accessor.skillbound$setLife(0);
        trident.method_5841().method_12778(field_7647, (byte) 0);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void skillbound$damageMobsTouchingPlantedTrident(CallbackInfo ci) {
        net.minecraft.class_1685 trident = (net.minecraft.class_1685) (Object) this;
        if (!(trident.method_37908() instanceof net.minecraft.class_3218 world)) {
            return;
        }
        if (!((PersistentProjectileEntityAccessor) trident).skillbound$isInGround()
                || trident.method_31481()) {
            return;
        }
        // field_6012 modulo 10 allows one pass per ten ticks: a value of 30 runs, and 35 returns
        // here.
        if ((trident.field_6012 % SKILLBOUND_TRIDENT_KILLER_INTERVAL) != 0) {
            return;
        }

        // The search area is the trident's own box passed through method_1009 with margins of
        // 0.55, 0.45 and 0.55.
        net.minecraft.class_238 hitBox = trident.method_5829().method_1009(0.55D, 0.45D, 0.55D);
        List<net.minecraft.class_1308> targets = world.method_8390(
                net.minecraft.class_1308.class,
                hitBox,
                mob -> mob != null && mob.method_5805() && mob.method_5732() && !mob.method_5655()
        );
        if (targets.isEmpty()) {
            return;
        }

        net.minecraft.class_1297 owner = trident.method_24921();
        boolean damagedAny = false;
        for (net.minecraft.class_1308 target : targets) {
            // The owner is never hit by its own trident.
            if (owner != null && target == owner) {
                continue;
            }
            // A mob for which method_5722 is true against the owning player is also spared.
            if (owner instanceof net.minecraft.class_1657 player && target.method_5722(player)) {
                continue;
            }
            // The damage is 8, or 9 when field_7650 is non-null and its method_7942 returns true.
            float damage = this.field_7650 != null && this.field_7650.method_7942()
                    ? SKILLBOUND_TRIDENT_KILLER_DAMAGE + 1.0F
                    : SKILLBOUND_TRIDENT_KILLER_DAMAGE;
            // The OR keeps damagedAny true once any single hit succeeds, even if later ones fail.
            damagedAny |= target.method_5643(
                    world.method_48963().method_48799(trident, owner),
                    damage
            );
        }

        if (damagedAny) {
            // The sound plays once per pass at the trident's position, not once per mob hit.
            world.method_43128(
                    null,
                    trident.method_23317(),
                    trident.method_23318(),
                    trident.method_23321(),
                    net.minecraft.class_3417.field_15213,
                    net.minecraft.class_3419.field_15248,
                    0.35F,
                    1.2F
            );
        }
    }
}
