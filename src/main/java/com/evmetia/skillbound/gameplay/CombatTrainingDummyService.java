/*
 * Hooks the combat training dummy block into two player events. Using the block on the server side
 * goes to CombatTrainingDummyBlock.handleTrainingInteraction, and a break attempt on the dummy is
 * allowed only when method_5715 is true on the player. Other blocks and other players pass through
 * both hooks unchanged.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.block.CombatTrainingDummyBlock;
import com.evmetia.skillbound.block.SkillboundBlocks;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public final class CombatTrainingDummyService {
    private CombatTrainingDummyService() {
    }

    /**
     * Call once during setup; each call registers both listeners again.
     */
    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Client-side calls and players not of the server type get field_5811, the same result
            // returned when the dummy ignores the use.
            if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }

            // Only uses aimed at the training dummy block go on to the training handler.
            if (!world.method_8320(hitResult.method_17777()).method_27852(SkillboundBlocks.COMBAT_TRAINING_DUMMY)) {
                return class_1269.field_5811;
            }

            // field_5812 is returned only when the dummy handled the interaction.
            boolean handled = CombatTrainingDummyBlock.handleTrainingInteraction(
                    world, hitResult.method_17777(), serverPlayer, hand);
            return handled ? class_1269.field_5812 : class_1269.field_5811;
        });

        PlayerBlockBreakEvents.BEFORE.register(CombatTrainingDummyService::beforeBreakDummy);
    }

    private static boolean beforeBreakDummy(class_1937 world, class_1657 player, class_2338 pos, class_2680 state,
                                            class_2586 blockEntity) {
        // Returning true lets breaks of any other block go ahead untouched.
        if (!state.method_27852(SkillboundBlocks.COMBAT_TRAINING_DUMMY)) {
            return true;
        }
        // The dummy can only be broken while sneaking.
        return player.method_5715();
    }
}
