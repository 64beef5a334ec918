/*
 * Runs after a living entity applies damage and passes the source and amount to
 * UtilityJewelryService when that entity is a server player.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.UtilityJewelryService;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class PlayerDamageUtilityJewelryMixin {

	@Inject(method = "applyDamage", at = @At("TAIL"))
	private void skillbound$applyUtilityJewelry(class_1282 source, float amount, CallbackInfo ci) {
		// The target class covers every living entity, so anything but a server player is filtered
		// out here.
		if ((Object) this instanceof class_3222 player) {
			UtilityJewelryService.onPlayerDamaged(player, source, amount);
		}
	}
}
