/*
 * Passes the stack to the herblore XP handler whenever a server player takes an item from a
 * brewing stand potion slot. The hook runs at the end of the slot's own onTakeItem, and other
 * players are ignored.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.HerbloreXpHandler;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.screen.BrewingStandScreenHandler$PotionSlot")
public class BrewingStandPotionSlotMixin {

    @Inject(method = "onTakeItem", at = @At("TAIL"))
    private void skillbound$awardHerbloreXp(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (player instanceof class_3222 sp) {
            HerbloreXpHandler.onPotionTaken(sp, stack);
        }
    }
}
