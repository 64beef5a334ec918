/*
 * Stat hooks for a cape with neutral defaults (multipliers 1.0, flat bonuses and ammo save chance
 * 0, no summary lines), so an implementer overrides only the stats it changes.
 */
package com.evmetia.skillbound.item;

import java.util.List;

public interface CapeStatProvider {
    default double meleeAccuracyMultiplier() {
        return 1.0D;
    }

    default double meleeDamageMultiplier() {
        return 1.0D;
    }

    default int rangedAttackBonus() {
        return 0;
    }

    default double rangedDamageMultiplier() {
        return 1.0D;
    }

    default double ammoSaveChance() {
        return 0.0D;
    }

    default int magicAttackBonus() {
        return 0;
    }

    default double magicDamageMultiplier() {
        return 1.0D;
    }

    default List<String> bonusSummaryLines() {
        return List.of();
    }
}
