/*
 * Every 20 server ticks, respawns the pet that each eligible player has recorded as active but
 * that has no live entity, rebuilding it from the pet id stored in that player's skills. register
 * hooks onServerTick to the end of every server tick and must be called once during setup for any
 * of this to run. A stored id that yields an empty stack is cleared so it is not retried.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.entity.SkillPetEntity;
import com.evmetia.skillbound.item.SkillPetItem;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsService;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class SkillPetPersistenceService {

    private static final long RESUMMON_INTERVAL_TICKS = 20L;

    private SkillPetPersistenceService() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(SkillPetPersistenceService::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        long ticks = server.method_3780();
        // Runs on ticks 0, 20, 40 and so on, while tick 41 returns here, so a lost pet comes back
        // within about a second.
        if (ticks % RESUMMON_INTERVAL_TICKS != 0L) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            // A null entry is skipped, as is any player failing method_5805 or passing
            // method_7325.
            if (player == null || !player.method_5805() || player.method_7325()) {
                continue;
            }

            class_3218 world = player.method_51469();
            PlayerSkills skills = SkillsService.getPlayerSkills(player);
            String activePetId = skills.getActivePetItemId();
            if (activePetId.isBlank()) {
                continue;
            }

            // A live pet already in the player's world means there is nothing to do.
            SkillPetEntity active = SkillPetItem.activePet(world, player);
            if (active != null) {
                continue;
            }

            class_1799 petStack = SkillPetItem.stackForPetId(activePetId);
            // An id that no longer produces a stack is cleared, so later passes skip this player
            // instead of retrying every 20 ticks.
            if (petStack.method_7960()) {
                skills.setActivePetItemId("");
                continue;
            }

            SkillPetItem.spawnPet(world, player, petStack);
        }
    }
}
