/*
 * Measures how much health a living entity really lost in a damage call and passes that to the
 * combat XP handler. The HEAD hook stores current health in a per-entity field. The RETURN hook
 * runs only when damage reports success, and it subtracts the health left.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.CombatXpHandler;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class CombatDamageXpMixin {
    /**
     * Per-entity, written at the start of each damage call and read at its end.
     */
    @Unique
    private float skillbound$healthBeforeDamage;

    @Inject(method = "damage", at = @At("HEAD"))
    private void skillbound$storeHealthBeforeDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        this.skillbound$healthBeforeDamage = ((class_1309) (Object) this).method_6032();
    }

    @Inject(method = "damage", at = @At("RETURN"))
    private void skillbound$awardDamageXp(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // A failed damage call awards nothing.
        if (!cir.getReturnValueZ()) {
            return;
        }
        class_1309 target = (class_1309) (Object) this;
        // Health actually lost, not the raw incoming amount
        float actualDamage = Math.max(0.0F, this.skillbound$healthBeforeDamage - target.method_6032());
        CombatXpHandler.onAfterDamage(target, source, actualDamage);
    }

}
