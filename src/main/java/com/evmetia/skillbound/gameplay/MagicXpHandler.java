/*
 * Grants Magic XP tagged "magic:cast", with the amount set by the chosen enchant option.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_3222;

public final class MagicXpHandler {

    private MagicXpHandler() {
    }

    public static void onEnchant(class_3222 player, int enchantOptionIndex) {
        // Options 0, 1 and 2 give 20, 35 and 55 XP; any other index gives 25.
        int baseXp = switch (enchantOptionIndex) {
            case 0 -> 20;
            case 1 -> 35;
            case 2 -> 55;
            default -> 25;
        };
        SkillsService.addXp(player, SkillType.MAGIC, baseXp, "magic:cast");
    }
}
