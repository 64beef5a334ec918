/*
 * Applies one extra uniform method_22905 call to the matrix stack after the renderer's scale
 * method has run: 2.15 for superior bosses and 1.45 for other superior entities. An entity
 * qualifies if it has the matching tag or its custom name starts with the matching prefix.
 */
package com.evmetia.skillbound.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_922.class)
public abstract class SuperiorEntityScaleMixin {

    private static final float SUPERIOR_SCALE = 1.45F;
    private static final float BOSS_SCALE = 2.15F;

    @Inject(method = "scale(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/client/util/math/MatrixStack;F)V",
            at = @At("TAIL"))
    private void skillbound$scaleSuperior(
            net.minecraft.class_1309 entity, net.minecraft.class_4587 matrices, float amount, CallbackInfo ci
    ) {
        if (entity == null) {
            return;
        }
        // Bosses are tested first because a name like "Superior Boss Zombie" also starts with
        // "Superior ". Testing in the other order would give it 1.45.
        if (isSuperiorBoss(entity)) {
            matrices.method_22905(BOSS_SCALE, BOSS_SCALE, BOSS_SCALE);
            return;
        }
        if (isSuperior(entity)) {
            matrices.method_22905(SUPERIOR_SCALE, SUPERIOR_SCALE, SUPERIOR_SCALE);
        }
    }

    private static boolean isSuperior(net.minecraft.class_1309 entity) {
        if (entity.method_5752().contains("skillbound_superior")) {
            return true;
        }
        net.minecraft.class_2561 customName = entity.method_5797();
        // A null custom name means not superior. The trailing space in the prefix keeps a name
        // like "Superiority" from matching.
        return customName != null && customName.getString().startsWith("Superior ");
    }

    private static boolean isSuperiorBoss(net.minecraft.class_1309 entity) {
        if (entity.method_5752().contains("skillbound_superior_boss")) {
            return true;
        }
        net.minecraft.class_2561 customName = entity.method_5797();
        return customName != null && customName.getString().startsWith("Superior Boss ");
    }
}
