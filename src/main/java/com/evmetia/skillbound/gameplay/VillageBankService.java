/*
 * Opens a container screen titled Bank when a player uses hand class_1268.field_5808 on a
 * class_1646 whose profession is class_3852.field_17055 while method_5715 is false. The screen is
 * backed by the server player's method_7274 inventory, through a class_747 factory wrapping
 * class_1707.method_19245. Other entities, other professions and other hands get
 * class_1269.field_5811.
 */
package com.evmetia.skillbound.gameplay;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1707;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_3908;
import net.minecraft.class_3966;
import net.minecraft.class_747;

public final class VillageBankService {
    private VillageBankService() {
    }

    public static void register() {
        UseEntityCallback.EVENT.register(VillageBankService::onUseEntity);
    }

    private static class_1269 onUseEntity(
            class_1657 player,
            class_1937 world,
            class_1268 hand,
            class_1297 entity,
            class_3966 hitResult
    ) {
        if (!(entity instanceof class_1646 villager)) {
            return class_1269.field_5811;
        }
        if (villager.method_7231().method_16924() != class_3852.field_17055) {
            return class_1269.field_5811;
        }
        if (hand != class_1268.field_5808 || player.method_5715()) {
            return class_1269.field_5811;
        }
        // When field_9236 is true, this returns field_5812 without opening anything; only the
        // class_3222 branch opens the screen.
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (player instanceof class_3222 serverPlayer) {
            // The factory runs when the screen opens and receives the sync id and the player
            // inventory; its third lambda argument is ignored.
            class_3908 factory = new class_747(
                    (syncId, playerInventory, ignored) -> class_1707.method_19245(
                            syncId,
                            playerInventory,
                            serverPlayer.method_7274()
                    ),
                    class_2561.method_43470("Bank")
            );
            serverPlayer.method_17355(factory);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }
}
