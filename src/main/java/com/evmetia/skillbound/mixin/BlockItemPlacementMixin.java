/*
 * Hooks the end of block-item placement. After an accepted placement by a server player in a
 * server world, it reads the block state now at the placed position. That state goes to the
 * farming and firemaking XP handlers. Placements of either of two block kinds are also marked as
 * player-placed in ChestOriginState for that world and position.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.FarmingXpHandler;
import com.evmetia.skillbound.gameplay.FiremakingXpHandler;
import com.evmetia.skillbound.skill.ChestOriginState;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class BlockItemPlacementMixin {

    @Inject(method = "place", at = @At("RETURN"))
    private void skillbound$awardConstructionXp(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // Only an accepted placement result goes on; any other result awards nothing and marks
        // nothing.
        if (!cir.getReturnValue().method_23665()) {
            return;
        }
        if (!(context.method_8036() instanceof class_3222 player)) {
            return;
        }
        class_1937 world = context.method_8045();
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        class_2338 placedPos = context.method_8037();
        // The state is read back from the world after placement, so the handlers get the block as
        // it now stands.
        class_2680 state = serverWorld.method_8320(placedPos);
        if (state.method_27852(class_2246.field_10034) || state.method_27852(class_2246.field_10380)) {
            ChestOriginState.get(serverWorld.method_8503()).markPlayerPlaced(serverWorld, placedPos);
        }
        // Both handlers are called for every accepted placement, whatever block was placed.
        FarmingXpHandler.onBlockPlaced(player, state);
        FiremakingXpHandler.onBlockPlaced(player, state);
    }
}
