/*
 * Hooks AFTER_KILLED_OTHER_ENTITY so that when a class_3222 kills a SkillboundDrakeEntity, the
 * kill is counted under a per-tier key in that player's collection log. onKill then calls
 * method_80 on the state and grants the single-kill advancement. It also grants the all-tiers
 * advancement once all four tier keys have a count above zero. register must run for any of this
 * to happen.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.entity.SkillboundDrakeEntity;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsState;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class DragonCollectionService {
    private DragonCollectionService() {
    }

    public static void register() {
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(DragonCollectionService::onKill);
    }

    private static void onKill(class_3218 world, class_1297 attacker, class_1309 killedEntity) {
        if (!(attacker instanceof class_3222 player) || !(killedEntity instanceof SkillboundDrakeEntity dragon)) {
            return;
        }
        SkillsState state = SkillsState.get(player.method_5682());
        PlayerSkills skills = state.getSkills(player);
        skills.recordCollectionBossKill(dragonKillKey(dragon));
        state.method_80();
        AdvancementAwardService.grant(player, "skillbound:drake_slayer", "kill_any_dragon");
        // Checked after the current kill is recorded, so the kill that completes the fourth tier
        // grants the trifecta in the same event.
        if (hasKilledAllDragonTiers(skills)) {
            AdvancementAwardService.grant(player, "skillbound:drake_trifecta", "defeat_all_dragons");
        }
    }

    private static boolean hasKilledAllDragonTiers(PlayerSkills skills) {
        return skills.collectionLogBossKills().getOrDefault("green_dragon", 0) > 0
            && skills.collectionLogBossKills().getOrDefault("blue_dragon", 0) > 0
            && skills.collectionLogBossKills().getOrDefault("red_dragon", 0) > 0
            && skills.collectionLogBossKills().getOrDefault("black_dragon", 0) > 0;
    }

    private static String dragonKillKey(SkillboundDrakeEntity dragon) {
        // The switch has no default, and each of the four tiers maps to a key read by
        // hasKilledAllDragonTiers.
        return switch (dragon.tier()) {
            case GREEN -> "green_dragon";
            case BLUE -> "blue_dragon";
            case RED -> "red_dragon";
            case BLACK -> "black_dragon";
        };
    }
}
