/*
 * Enlarges the dimensions that getDimensions returns for living entities tagged
 * skillbound_superior_boss or skillbound_superior, passing the result through method_18383 with a
 * fixed factor. Unlike the render and nametag mixins, it checks tags only, not custom names.
 */
package com.evmetia.skillbound.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales collision and interaction dimensions for Superior-tagged living entities.
 */
@Mixin(net.minecraft.class_1309.class)
public abstract class SuperiorEntityHitboxMixin {

    /**
     * These are the same factors SuperiorEntityScaleMixin uses for drawing.
     */
    private static final float SUPERIOR_SCALE = 1.45F;
    private static final float BOSS_SCALE = 2.15F;

    @Inject(method = "getDimensions", at = @At("RETURN"), cancellable = true)
    private void skillbound$scaleHitbox(net.minecraft.class_4050 pose, CallbackInfoReturnable<net.minecraft.class_4048> cir) {
        net.minecraft.class_1309 self = (net.minecraft.class_1309) (Object) this;
        // The boss check comes first and returns, so an entity with both tags is scaled by 2.15
        // only, never by 2.15 and then 1.45.
        if (self.method_5752().contains("skillbound_superior_boss")) {
            cir.setReturnValue(cir.getReturnValue().method_18383(BOSS_SCALE));
            return;
        }
        if (self.method_5752().contains("skillbound_superior")) {
            cir.setReturnValue(cir.getReturnValue().method_18383(SUPERIOR_SCALE));
        }
    }
}
