package com.evmetia.skillbound.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Villagers and wandering traders only take damage caused by players,
 * directly or through a player-owned projectile, apart from void and kill damage.
 */
@Mixin(net.minecraft.class_1309.class)
public abstract class VillagerSafezoneMixin {

    /**
     * At HEAD, returning false cancels the whole damage call, so blocked sources never reach
     * vanilla handling.
     */
    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void skillbound$protectVillageShops(
            net.minecraft.class_1282 source,
            float amount,
            CallbackInfoReturnable<Boolean> cir
    ) {
        net.minecraft.class_1309 self = (net.minecraft.class_1309) (Object) this;
        if (!(self instanceof net.minecraft.class_1646)
                && !(self instanceof net.minecraft.class_3989)) {
            return;
        }

        net.minecraft.class_1297 attacker = source.method_5529();
        if (attacker instanceof net.minecraft.class_1657) {
            return;
        }

        net.minecraft.class_1297 directSource = source.method_5526();
        // This covers hits where the attacker is not a player but the direct source is a
        // projectile owned by one.
        if (directSource instanceof net.minecraft.class_1676 projectile
                && projectile.method_24921() instanceof net.minecraft.class_1657) {
            return;
        }

        // Void and kill damage must still be able to remove the entity.
        if (source.method_49708(net.minecraft.class_8111.field_42347) || source.method_49708(net.minecraft.class_8111.field_44869)) {
            return;
        }

        // Everything else is refused, including mobs and sources with no attacker at all.
        cir.setReturnValue(false);
    }
}
