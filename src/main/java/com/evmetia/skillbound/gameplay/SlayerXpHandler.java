/*
 * Forwards kills to Slayer progress. A combat event reports each entity killed by another; the
 * killer is resolved to a player, either directly or as the owner of a projectile. Kills of
 * class_1588 entities by such a player go to SlayerService.handleHostileKill.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SlayerService;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1676;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class SlayerXpHandler {
    private SlayerXpHandler() {
    }

    public static void register() {
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(SlayerXpHandler::onKill);
    }

    private static void onKill(class_3218 world, class_1297 attacker, class_1309 killedEntity) {
        class_3222 player = directOrProjectileOwner(attacker);
        if (player == null) {
            return;
        }

        if (!(killedEntity instanceof class_1588)) {
            return;
        }

        SlayerService.handleHostileKill(player, killedEntity);
    }

    private static class_3222 directOrProjectileOwner(class_1297 attacker) {
        if (attacker instanceof class_3222 player) {
            return player;
        }
        // Only a class_1676 attacker whose method_24921 result is a player counts; any other
        // indirect killer yields null and the kill is ignored.
        if (attacker instanceof class_1676 projectile && projectile.method_24921() instanceof class_3222 owner) {
            return owner;
        }
        return null;
    }
}
