/*
 * Turns the Agility skill level into two perks: blocks of fall distance forgiven and a multiplier
 * on sprint exhaustion. Both scale linearly with level through agilityProgress. The player
 * overload of the exhaustion multiplier also multiplies in GearSetService's outfit factor.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_3222;
import net.minecraft.class_3532;

public final class AgilityPerkService {
    private static final float MAX_FALL_BONUS_BLOCKS = 8.0f;
    private static final float MAX_SPRINT_EXHAUSTION_REDUCTION = 0.55f;

    private AgilityPerkService() {
    }

    public static float fallDistanceReductionBlocks(class_3222 player) {
        return fallDistanceReductionBlocks(agilityLevel(player));
    }

    public static float fallDistanceReductionBlocks(int agilityLevel) {
        // Level 50 gives 49/98 = 0.5 and so 4 blocks; level 99 gives the full 8.
        return agilityProgress(agilityLevel) * MAX_FALL_BONUS_BLOCKS;
    }

    public static float sprintExhaustionMultiplier(class_3222 player) {
        return sprintExhaustionMultiplier(agilityLevel(player)) * GearSetService.agilityOutfitExhaustionMultiplier(player);
    }

    public static float sprintExhaustionMultiplier(int agilityLevel) {
        float reduction = agilityProgress(agilityLevel) * MAX_SPRINT_EXHAUSTION_REDUCTION;
        // Level 99 gives 1 − 0.55 = 0.45. The reduction tops out at 0.55, so for level-based input
        // the floor of 0 never applies.
        return Math.max(0.0f, 1.0f - reduction);
    }

    private static int agilityLevel(class_3222 player) {
        return SkillsService.getPlayerSkills(player).getLevel(SkillType.AGILITY);
    }

    // Maps levels 1..99 onto 0..1.
    private static float agilityProgress(int agilityLevel) {
        // Levels outside 1..99 are clamped, so level 0 or below acts as level 1 and gives no
        // bonus.
        int clamped = class_3532.method_15340(agilityLevel, 1, 99);
        return (clamped - 1) / 98.0f;
    }
}
