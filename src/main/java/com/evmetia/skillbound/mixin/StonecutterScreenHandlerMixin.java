/*
 * Stops a rune recipe from being chosen in a RuneAltarScreenHandler when the server player's
 * Runecrafting level is too low. The click id indexes the shadowed recipe list field_17633. The
 * recipe's result item is resolved with the player's world registries. Only items that
 * RunecraftingRules reports as rune outputs are gated. Other handlers, clients, out-of-range ids
 * and non-rune recipes fall through to the normal onButtonClick.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.block.RuneAltarScreenHandler;
import com.evmetia.skillbound.block.RunecraftingRules;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(net.minecraft.class_3971.class)
public abstract class StonecutterScreenHandlerMixin {
    @Shadow
    private java.util.List<net.minecraft.class_3975> field_17633;

    @Inject(method = "onButtonClick", at = @At("HEAD"), cancellable = true)
    private void skillbound$gateRuneRecipe(net.minecraft.class_1657 player, int id, CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof RuneAltarScreenHandler)) {
            return;
        }
        if (!(player instanceof net.minecraft.class_3222 serverPlayer)) {
            return;
        }
        // This bound check leaves invalid ids to the normal method and keeps the get below from
        // throwing.
        if (id < 0 || id >= this.field_17633.size()) {
            return;
        }

        net.minecraft.class_3975 recipe = this.field_17633.get(id);
        net.minecraft.class_1792 outputItem =
                recipe.method_8110(serverPlayer.method_37908().method_30349()).method_7909();
        if (!RunecraftingRules.isRuneOutput(outputItem)) {
            return;
        }

        int required = RunecraftingRules.requiredLevel(outputItem);
        int level = SkillsService.getPlayerSkills(serverPlayer).getLevel(SkillType.RUNECRAFTING);
        if (level < required) {
            // Unlike the slot gate, this message has no cooldown and is sent on every refused
            // click.
            serverPlayer.method_7353(
                    net.minecraft.class_2561.method_43470("Need Runecrafting level " + required + " for " + outputItem.method_7848().getString()),
                    false
            );
            // Setting the return value cancels the rest of onButtonClick, which then reports
            // false.
            cir.setReturnValue(false);
        }
    }
}
