/*
 * Awards Herblore skill XP when a player takes a potion. The amount depends on the potion read
 * from the stack, with a bonus that depends on which item the stack is.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_3222;

public final class HerbloreXpHandler {
    private HerbloreXpHandler() {
    }

    public static void onPotionTaken(class_3222 player, class_1799 stack) {
        int xp = calculatePotionXp(stack);
        // A zero result skips the SkillsService call entirely, so no XP event with source
        // "herblore:potion_take" is recorded.
        if (xp > 0) {
            SkillsService.addXp(player, SkillType.HERBLORE, xp, "herblore:potion_take");
        }
    }

    private static int calculatePotionXp(class_1799 stack) {
        class_1842 potion = class_1844.method_8063(stack);
        // The first potion constant checked earns nothing. The three in the next check earn a flat
        // 4 with no stack bonus.
        if (potion == class_1847.field_8991) {
            return 0;
        }
        if (potion == class_1847.field_8999 || potion == class_1847.field_8967 || potion == class_1847.field_8985) {
            return 4;
        }

        // Every other potion starts at 18. A stack matching field_8436 gives 22 and one matching
        // field_8150 gives 26, and the else-if means at most one bonus applies.
        int xp = 18;
        if (stack.method_31574(class_1802.field_8436)) {
            xp += 4;
        } else if (stack.method_31574(class_1802.field_8150)) {
            xp += 8;
        }
        return xp;
    }
}
