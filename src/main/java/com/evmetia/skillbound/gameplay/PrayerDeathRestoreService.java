/*
 * Hooks the respawn event so that every respawned player's prayer points are refilled to their
 * maximum, synced to the client and announced.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsService;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class PrayerDeathRestoreService {
    private PrayerDeathRestoreService() {
    }

    public static void register() {
        // Must be called once during setup for the hook to take effect.
        ServerPlayerEvents.AFTER_RESPAWN.register(PrayerDeathRestoreService::afterRespawn);
    }

    /**
     * The refill applies whatever alive is; only the new player object is used, since it is the
     * one carrying the skills after respawn.
     */
    private static void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {
        PlayerSkills skills = SkillsService.getPlayerSkills(newPlayer);
        skills.setPrayerPoints(skills.getMaxPrayerPoints());
        // Sent after the change so the client shows the refilled points.
        SkillSyncServerNetworking.sendSkills(newPlayer);
        newPlayer.method_7353(
                class_2561.method_43470("Prayer fully restored on respawn.").method_27692(class_124.field_1075),
                true
        );
    }
}
