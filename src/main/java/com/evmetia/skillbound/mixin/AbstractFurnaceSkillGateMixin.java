/*
 * Stops a furnace from producing an output when its operator lacks the needed skill. Around each
 * server-side tick, the world and an immutable copy of the position are kept in a thread-local.
 * This is needed because the static output check receives neither. The check looks up the furnace
 * operator. With none, any output that has a skill requirement is refused; otherwise
 * FurnaceGateService decides, keyed by position. A false result from the check keeps the recipe
 * from producing that output.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.FurnaceGateService;
import com.evmetia.skillbound.gameplay.ProgressionRequirementsHandler;

import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2609;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5455;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2609.class)
public class AbstractFurnaceSkillGateMixin {
    /**
     * Set only for the tick running on this thread, and removed when that tick returns.
     */
    @Unique
    private static final ThreadLocal<FurnaceTickContext> SKILLBOUND$TICK_CONTEXT = new ThreadLocal<>();

    @Inject(method = "tick", at = @At("HEAD"))
    private static void skillbound$captureTickContext(class_1937 world, class_2338 pos, class_2680 state, class_2609 blockEntity, CallbackInfo ci) {
        // Only server worlds store a context, so on a client world the output check finds null and
        // keeps the vanilla result.
        if (world instanceof class_3218 sw) {
            SKILLBOUND$TICK_CONTEXT.set(new FurnaceTickContext(sw, pos.method_10062()));
        }
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private static void skillbound$clearTickContext(class_1937 world, class_2338 pos, class_2680 state, class_2609 blockEntity, CallbackInfo ci) {
        // Cleared after every tick, so an output check made outside a tick finds no context and
        // passes through.
        SKILLBOUND$TICK_CONTEXT.remove();
    }

    @Inject(method = "canAcceptRecipeOutput", at = @At("HEAD"), cancellable = true)
    private static void skillbound$gateRecipeOutputBySkill(class_5455 registryManager, class_1860<?> recipe, class_2371<class_1799> inventory, int count, CallbackInfoReturnable<Boolean> cir) {
        FurnaceTickContext context = SKILLBOUND$TICK_CONTEXT.get();
        // With no tick context or no recipe, the vanilla answer stands.
        if (context == null || recipe == null) {
            return;
        }

        class_1799 output = recipe.method_8110(registryManager);
        if (output.method_7960()) {
            return;
        }

        // Without a known operator, block any output that has a skill requirement
        class_3222 operator = ProgressionRequirementsHandler.findFurnaceOperator(context.world(), context.pos());
        if (operator == null) {
            if (FurnaceGateService.hasSkillRequirement(output)) {
                cir.setReturnValue(false);
            }
            return;
        }

        // The key is "furnace:produce:" followed by the position's short string form, so each
        // furnace position gets its own key.
        String key = "furnace:produce:" + context.pos().method_23854();
        if (!FurnaceGateService.canProduceOutput(operator, output, key)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Pairs the server world and position of the furnace being ticked on this thread.
     */
    @Unique
    private record FurnaceTickContext(class_3218 world, class_2338 pos) {
    }
}
