/*
 * After each onTakeItem on the mixed-in output slot type, sends the server player and taken stack
 * to the cooking handler and then the smelting handler. Both are skipped while
 * FurnaceXpDispatch.isQuickMoveActive() reports true, so takes during an active quick move earn
 * nothing here.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.CookingXpHandler;
import com.evmetia.skillbound.gameplay.FurnaceXpDispatch;
import com.evmetia.skillbound.gameplay.SmeltingXpHandler;

import net.minecraft.class_1657;
import net.minecraft.class_1719;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1719.class)
public class FurnaceOutputSlotMixin {
	@Inject(method = "onTakeItem", at = @At("TAIL"))
	private void skillbound$awardCookingXp(class_1657 player, class_1799 stack, CallbackInfo ci) {
		if (player instanceof class_3222 serverPlayer) {
			// This check sits inside the server-player branch, so non-server players return before
			// it is consulted.
			if (FurnaceXpDispatch.isQuickMoveActive()) {
				return;
			}
			CookingXpHandler.onCookedItemTaken(serverPlayer, stack);
			SmeltingXpHandler.onSmeltedItemTaken(serverPlayer, stack);
		}
	}
}
