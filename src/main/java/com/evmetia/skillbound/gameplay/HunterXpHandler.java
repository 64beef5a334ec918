/*
 * Grants Hunter XP to a server player who kills a living entity of class_1429 or class_1480.
 * register hooks onKill into Fabric's after-kill event. Each call registers the handler again,
 * which would award XP more than once per kill.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1480;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class HunterXpHandler {
    private HunterXpHandler() {
    }

    public static void register() {
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(HunterXpHandler::onKill);
    }

    private static void onKill(class_3218 world, class_1297 attacker, class_1309 killedEntity) {
        // Kills by non-players are ignored, so no XP goes to anyone for them.
        if (!(attacker instanceof class_3222 player)) {
            return;
        }
        if (!isHunterTarget(killedEntity)) {
            return;
        }

        int hunterXp = calculateHunterXp(killedEntity);
        if (hunterXp > 0) {
            SkillsService.addXp(player, SkillType.HUNTER, hunterXp, "hunter:action");
        }
    }

    private static boolean isHunterTarget(class_1309 killedEntity) {
        return killedEntity instanceof class_1429 || killedEntity instanceof class_1480;
    }

    // Base XP plus 1.5 per point of max health, capped at 180
    private static int calculateHunterXp(class_1309 target) {
        // A target with max health 10 gives 8 + 15 = 23. A target with 120 gives 188, which is
        // capped to 180.
        int base = 8;
        // Math.max keeps a negative health value from lowering the total below the base of 8.
        int healthBonus = Math.max(0, Math.round(target.method_6063() * 1.5F));
        return Math.min(180, base + healthBonus);
    }
}
