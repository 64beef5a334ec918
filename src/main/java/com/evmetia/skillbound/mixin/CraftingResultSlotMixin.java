/*
 * Forwards every onTakeItem call on the mixed-in slot type to
 * CraftingSmithingXpHandler.onCraftOutputTaken after the method body finishes, passing the player
 * and the taken stack unchanged.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.CraftingSmithingXpHandler;

import net.minecraft.class_1657;
import net.minecraft.class_1734;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1734.class)
public abstract class CraftingResultSlotMixin {
	/**
	 * This injection applies no player-type or quick-move filtering of its own.
	 */
	@Inject(method = "onTakeItem", at = @At("TAIL"))
	private void skillbound$awardCraftingOutputXp(class_1657 player, class_1799 stack, CallbackInfo ci) {
		CraftingSmithingXpHandler.onCraftOutputTaken(stack, player);
	}
}
