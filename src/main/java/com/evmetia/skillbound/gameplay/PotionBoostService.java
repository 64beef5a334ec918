/*
 * Turns active status effects on a player into combat bonuses. Three effects each add skill levels
 * scaled by the base level, with a larger percentage and floor at amplifier 1 or more; one effect
 * adds a flat magic max-hit bonus that doubles when a second effect is also active; one effect
 * scales ranged damage. A null player or a missing effect always gives the neutral value (0 or
 * 1.0).
 */
package com.evmetia.skillbound.gameplay;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;

public final class PotionBoostService {
    private PotionBoostService() {
    }

    public static int attackLevelBoost(class_1657 player, int baseLevel) {
        if (player == null || !player.method_6059(class_1294.field_5917)) {
            return 0;
        }

        int amp = amplifier(player, class_1294.field_5917);
        if (amp >= 1) {
            // Base level 50 gives floor(7.5) = 7 at amplifier 1+ and floor(5.0) = 5 at amplifier
            // 0; base level 10 at amplifier 0 gives floor(1.0) = 1, raised to the floor value of
            // 3.
            return Math.max(4, (int) Math.floor(baseLevel * 0.15));
        }
        return Math.max(3, (int) Math.floor(baseLevel * 0.10));
    }

    public static int strengthLevelBoost(class_1657 player, int baseLevel) {
        if (player == null || !player.method_6059(class_1294.field_5910)) {
            return 0;
        }

        int amp = amplifier(player, class_1294.field_5910);
        if (amp >= 1) {
            return Math.max(4, (int) Math.floor(baseLevel * 0.15));
        }
        return Math.max(3, (int) Math.floor(baseLevel * 0.10));
    }

    public static int defenceLevelBoost(class_1657 player, int baseLevel) {
        if (player == null || !player.method_6059(class_1294.field_5907)) {
            return 0;
        }

        int amp = amplifier(player, class_1294.field_5907);
        if (amp >= 1) {
            return Math.max(4, (int) Math.floor(baseLevel * 0.15));
        }
        return Math.max(3, (int) Math.floor(baseLevel * 0.10));
    }

    public static int magicMaxHitBonus(class_1657 player) {
        if (player == null || !player.method_6059(class_1294.field_5925)) {
            return 0;
        }

        // Both effects active gives 6, only the first gives 3.
        if (player.method_6059(class_1294.field_5912)) {
            return 6;
        }
        return 3;
    }

    public static double rangedDamageMultiplier(class_1657 player) {
        if (player == null || !player.method_6059(class_1294.field_5904)) {
            return 1.0D;
        }

        int amp = amplifier(player, class_1294.field_5904);
        if (amp >= 1) {
            // Amplifier 0 gives 10% more damage, amplifier 1 or higher gives 20%.
            return 1.20D;
        }
        return 1.10D;
    }

    private static int amplifier(class_1657 player, class_1291 effect) {
        class_1293 instance = player.method_6112(effect);
        // A missing effect instance counts as amplifier 0.
        return instance == null ? 0 : instance.method_5578();
    }
}
