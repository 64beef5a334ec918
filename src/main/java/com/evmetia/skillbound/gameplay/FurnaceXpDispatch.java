/*
 * Tracks how deeply quick-move calls are nested on the current thread. It also grants furnace
 * output XP by calling the cooking handler and then the smelting handler.
 */
package com.evmetia.skillbound.gameplay;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class FurnaceXpDispatch {
    /**
     * Per-thread nesting depth; each beginQuickMove must be paired with one endQuickMove on the
     * same thread.
     */
    private static final ThreadLocal<Integer> QUICK_MOVE_DEPTH = ThreadLocal.withInitial(() -> 0);

    private FurnaceXpDispatch() {}

    public static void beginQuickMove() {
        QUICK_MOVE_DEPTH.set(QUICK_MOVE_DEPTH.get() + 1);
    }

    public static void endQuickMove() {
        int next = QUICK_MOVE_DEPTH.get() - 1;
        // At zero or below the value is removed, so an extra end call resets the depth to the
        // initial 0 instead of going negative.
        if (next <= 0) {
            QUICK_MOVE_DEPTH.remove();
            return;
        }
        QUICK_MOVE_DEPTH.set(next);
    }

    public static boolean isQuickMoveActive() {
        return QUICK_MOVE_DEPTH.get() > 0;
    }

    public static void awardOutputXp(class_3222 player, class_1799 stack) {
        if (player == null || stack == null || stack.method_7960()) {
            return;
        }
        CookingXpHandler.onCookedItemTaken(player, stack);
        SmeltingXpHandler.onSmeltedItemTaken(player, stack);
    }
}
