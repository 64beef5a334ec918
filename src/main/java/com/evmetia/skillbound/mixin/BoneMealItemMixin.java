/*
 * Awards XP when bone meal is used on a block. The HEAD hook stores the target's block state in a
 * thread-local before the item acts. The RETURN hook reads and clears it. On an accepted result
 * for a server player, it calls the prayer handler. On the server it also passes the before and
 * after states to the farming handler.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.FarmingXpHandler;
import com.evmetia.skillbound.gameplay.PrayerXpHandler;

import net.minecraft.class_1269;
import net.minecraft.class_1752;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1752.class)
public class BoneMealItemMixin {

    /**
     * Carries the state read at HEAD to the RETURN hook of the same useOnBlock call on this
     * thread.
     */
    @Unique
    private static final ThreadLocal<class_2680> SKILLBOUND_BEFORE_STATE = new ThreadLocal<>();

    @Inject(method = "useOnBlock", at = @At("HEAD"))
    private void skillbound$captureBeforeState(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        class_1937 world = context.method_8045();
        // On a client world nothing is stored, and any leftover value is removed.
        if (world.field_9236) {
            SKILLBOUND_BEFORE_STATE.remove();
            return;
        }
        class_2338 pos = context.method_8037();
        SKILLBOUND_BEFORE_STATE.set(world.method_8320(pos));
    }

    @Inject(method = "useOnBlock", at = @At("RETURN"))
    private void skillbound$awardPrayerXp(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        class_2680 before = SKILLBOUND_BEFORE_STATE.get();
        // Removed before any early return, so a later call never reads this call's state.
        SKILLBOUND_BEFORE_STATE.remove();

        if (!cir.getReturnValue().method_23665()) {
            return;
        }
        if (!(context.method_8036() instanceof class_3222 player)) {
            return;
        }
        // Prayer XP comes on every accepted use by a server player, before the client-world check
        // below.
        PrayerXpHandler.onBonemealUsed(player);

        class_1937 world = context.method_8045();
        if (world.field_9236) {
            return;
        }
        // The after state is read only now, once the bone meal has acted, and goes with the HEAD
        // state to the farming handler.
        class_2680 after = world.method_8320(context.method_8037());
        FarmingXpHandler.onBonemealApplied(player, before, after);
    }
}
