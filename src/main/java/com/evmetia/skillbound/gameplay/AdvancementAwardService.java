/*
 * Awards one criterion of an advancement to a player. It does nothing if any argument or the
 * player's method_5682 result is null, if the id names no advancement, or if method_740 on the
 * player's progress for it is already true.
 */
package com.evmetia.skillbound.gameplay;

import net.minecraft.class_161;
import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class AdvancementAwardService {
    private AdvancementAwardService() {
    }

    public static void grant(class_3222 player, String advancementId, String criterion) {
        if (player == null || player.method_5682() == null || advancementId == null || criterion == null) {
            return;
        }

        class_161 advancement = player.method_5682().method_3851().method_12896(class_2960.method_12829(advancementId));
        if (advancement == null) {
            return;
        }

        class_167 progress = player.method_14236().method_12882(advancement);
        if (progress.method_740()) {
            return;
        }
        player.method_14236().method_12878(advancement, criterion);
    }
}
