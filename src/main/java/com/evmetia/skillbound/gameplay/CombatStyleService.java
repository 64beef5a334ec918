/*
 * Reads, cycles and reports a player's combat style stored in PlayerSkills, and passes melee
 * damage on to CombatXpHandler for experience.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.CombatStyle;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class CombatStyleService {
    private CombatStyleService() {
    }

    public static CombatStyle getStyle(class_3222 player) {
        return SkillsService.getPlayerSkills(player).getCombatStyle();
    }

    /**
     * Stores the next style before announcing it, so the message always names the style now saved.
     */
    public static CombatStyle cycleStyle(class_3222 player) {
        CombatStyle next = getStyle(player).next();
        SkillsService.getPlayerSkills(player).setCombatStyle(next);
        // The message shows the style's name and XP summary and is sent with the flag true.
        player.method_7353(class_2561.method_43470("Combat style: " + next.displayName()
                + " (" + next.xpSummary() + ")").method_27692(class_124.field_1065), true);
        return next;
    }

    public static void awardMeleeXp(class_3222 player, float actualDamage) {
        CombatXpHandler.awardMeleeDamageXp(player, actualDamage);
    }
}
