/*
 * Passes each enchanting-handler onButtonClick that returned true to MagicXpHandler.onEnchant,
 * along with the server player and button id.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.MagicXpHandler;

import net.minecraft.class_1657;
import net.minecraft.class_1718;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1718.class)
public class EnchantmentScreenHandlerMixin {
	@Inject(method = "onButtonClick", at = @At("RETURN"))
	private void skillbound$awardMagicXp(class_1657 player, int id,
			CallbackInfoReturnable<Boolean> cir) {
		// The method's own result is read at RETURN, so false results are skipped and only
		// accepted clicks lead on to the server-player check.
		if (!cir.getReturnValue()) {
			return;
		}
		if (player instanceof class_3222 serverPlayer) {
			MagicXpHandler.onEnchant(serverPlayer, id);
		}
	}
}
