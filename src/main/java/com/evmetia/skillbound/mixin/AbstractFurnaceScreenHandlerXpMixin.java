/*
 * Awards furnace XP when a server player shift-clicks items out of slot 2 of this handler. The
 * HEAD hook stores a copy of the output stack in a thread-local and calls
 * FurnaceXpDispatch.beginQuickMove. The RETURN hook reads and clears that copy and works out how
 * many items left the slot. It awards XP for just that many, and endQuickMove runs on every RETURN
 * path.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.FurnaceXpDispatch;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1720;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1720.class)
public abstract class AbstractFurnaceScreenHandlerXpMixin extends class_1703 {
    /**
     * Carries the pre-move copy from the HEAD hook to the RETURN hook of the same quickMove call
     * on the same thread; it is removed at RETURN so a later call never sees it.
     */
    @Unique
    private static final ThreadLocal<class_1799> SKILLBOUND$QUICK_MOVE_OUTPUT = new ThreadLocal<>();

    protected AbstractFurnaceScreenHandlerXpMixin(class_3917<?> type, int syncId) {
        super((class_3917) type, syncId);
    }

    @Inject(method = "quickMove", at = @At("HEAD"))
    private void skillbound$captureFurnaceOutputQuickMove(class_1657 player, int slot, CallbackInfoReturnable<class_1799> cir) {
        // Slot 2 is the furnace output slot
        if (!(player instanceof class_3222) || slot != 2) {
            return;
        }
        class_1799 stack = method_7611(slot).method_7677();
        if (stack.method_7960()) {
            return;
        }
        // A copy is kept because the live stack in the slot is changed by the move itself.
        SKILLBOUND$QUICK_MOVE_OUTPUT.set(stack.method_7972());
        FurnaceXpDispatch.beginQuickMove();
    }

    @Inject(method = "quickMove", at = @At("RETURN"))
    private void skillbound$awardFurnaceOutputQuickMoveXp(class_1657 player, int slot, CallbackInfoReturnable<class_1799> cir) {
        class_1799 original = SKILLBOUND$QUICK_MOVE_OUTPUT.get();
        // Cleared before any early return, so the next call always starts with no snapshot.
        SKILLBOUND$QUICK_MOVE_OUTPUT.remove();
        if (!(player instanceof class_3222 sp)) {
            FurnaceXpDispatch.endQuickMove();
            return;
        }
        try {
            if (slot != 2 || original == null || original.method_7960()) {
                return;
            }
            // Award only for the part of the stack that actually left the output slot
            class_1799 remaining = method_7611(slot).method_7677();
            int moved = original.method_7947();
            // Example: 16 before and 10 of the same stack left gives moved = 6. If the slot is now
            // empty or holds a different stack, the whole original count counts as moved.
            if (!remaining.method_7960() && class_1799.method_31577(original, remaining)) {
                moved = Math.max(0, original.method_7947() - remaining.method_7947());
            }
            if (moved <= 0) {
                return;
            }
            // XP is awarded on a resized copy, so the snapshot itself is never altered.
            class_1799 awardedStack = original.method_7972();
            awardedStack.method_7939(moved);
            FurnaceXpDispatch.awardOutputXp(sp, awardedStack);
        } finally {
            FurnaceXpDispatch.endQuickMove();
        }
    }
}
