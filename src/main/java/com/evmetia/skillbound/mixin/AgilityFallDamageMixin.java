/*
 * Lowers the fall distance a server player's fall damage is computed from by the blocks of safe
 * fall from AgilityPerkService; other living entities keep their full distance.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.AgilityPerkService;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1309.class)
public abstract class AgilityFallDamageMixin {

    @ModifyVariable(method = "computeFallDamage", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float skillbound$applyAgilitySafeFall(float fallDistance) {
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_3222 player) {
            float reduction = AgilityPerkService.fallDistanceReductionBlocks(player);
            // Clamped at zero: a 5-block fall with a 7-block reduction counts as 0, not -2.
            return Math.max(0.0f, fallDistance - reduction);
        }
        return fallDistance;
    }
}
