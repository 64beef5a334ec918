/*
 * Raises the height returned by getNameLabelHeight by 1.4 for superior bosses and by 0.7 for other
 * superior entities. It applies to any class_1297 and uses the same tag-or-name-prefix tests as
 * SuperiorEntityScaleMixin. For example, a label height of 2.0 becomes 3.4 for a boss and 2.7 for
 * a plain superior entity.
 */
package com.evmetia.skillbound.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Raises the nametag of Superior and Superior Boss entities.
 */
@Mixin(net.minecraft.class_1297.class)
public abstract class SuperiorNameplateHeightMixin {

    @Inject(method = "getNameLabelHeight", at = @At("RETURN"), cancellable = true)
    private void skillbound$raiseNameplate(CallbackInfoReturnable<Float> cir) {
        net.minecraft.class_1297 self = (net.minecraft.class_1297) (Object) this;
        // The early return keeps a boss, which also passes isSuperior, from getting 1.4 plus 0.7.
        if (isSuperiorBoss(self)) {
            cir.setReturnValue(cir.getReturnValue() + 1.4F);
            return;
        }
        if (isSuperior(self)) {
            cir.setReturnValue(cir.getReturnValue() + 0.7F);
        }
    }

    private static boolean isSuperior(net.minecraft.class_1297 entity) {
        if (entity.method_5752().contains("skillbound_superior")) {
            return true;
        }
        net.minecraft.class_2561 customName = entity.method_5797();
        // A name of "Superior Boss X" matches here too, which is why the boss test runs first.
        return customName != null && customName.getString().startsWith("Superior ");
    }

    private static boolean isSuperiorBoss(net.minecraft.class_1297 entity) {
        if (entity.method_5752().contains("skillbound_superior_boss")) {
            return true;
        }
        net.minecraft.class_2561 customName = entity.method_5797();
        return customName != null && customName.getString().startsWith("Superior Boss ");
    }
}
