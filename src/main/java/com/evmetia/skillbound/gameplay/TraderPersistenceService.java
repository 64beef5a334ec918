/*
 * Registers a use-entity callback that acts only in class_3218 worlds where field_9236 is false,
 * for hand class_1268.field_5808, when the target is a class_3989 and the stack in that hand
 * matches class_1802.field_8448; it then calls method_5971 on the trader. Every path returns
 * class_1269.field_5811, whether or not the trader was changed.
 */
package com.evmetia.skillbound.gameplay;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3966;
import net.minecraft.class_3989;

public final class TraderPersistenceService {
    private TraderPersistenceService() {
    }

    public static void register() {
        // Call once during setup; each call adds another listener to the event.
        UseEntityCallback.EVENT.register(TraderPersistenceService::onUseEntity);
    }

    private static class_1269 onUseEntity(
            class_1657 player,
            class_1937 world,
            class_1268 hand,
            class_1297 entity,
            class_3966 hitResult
    ) {
        if (world.field_9236 || hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }

        if (!(world instanceof class_3218)) {
            return class_1269.field_5811;
        }

        if (entity instanceof class_3989 trader) {
            // The stack is read from the same hand that passed the hand check above.
            if (!player.method_5998(hand).method_31574(class_1802.field_8448)) {
                return class_1269.field_5811;
            }
            // Mark the trader persistent so it never despawns.
            trader.method_5971();
            return class_1269.field_5811;
        }

        return class_1269.field_5811;
    }
}
