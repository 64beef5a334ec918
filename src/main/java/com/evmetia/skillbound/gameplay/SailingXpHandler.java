/*
 * Awards Sailing XP on every server tick for horizontal distance covered while riding a boat. It
 * keeps each online player's position from the previous tick and a running distance remainder,
 * both keyed by UUID. register() must be called once so onServerTick runs at the end of each
 * server tick.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1690;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Grants Sailing XP for horizontal distance traveled while riding a boat.
 */
public final class SailingXpHandler {

	/**
	 * Each full 30 blocks of accumulated horizontal travel is one award step worth
	 * XP_PER_DISTANCE_TICK (14) XP.
	 */
	private static final double DISTANCE_PER_XP_TICK = 30.0;
	private static final int XP_PER_DISTANCE_TICK = 14;

	private static final Map<UUID, class_243> LAST_POSITIONS = new HashMap<>();
	private static final Map<UUID, Double> ACCUMULATED_DISTANCE = new HashMap<>();

	private SailingXpHandler() {}

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(SailingXpHandler::onServerTick);
	}

	private static void onServerTick(MinecraftServer server) {
		// Players who are no longer online lose both their stored position and their carried
		// distance.
		Iterator<UUID> iterator = LAST_POSITIONS.keySet().iterator();
		while (iterator.hasNext()) {
			UUID tracked = iterator.next();
			if (server.method_3760().method_14602(tracked) == null) {
				iterator.remove();
				ACCUMULATED_DISTANCE.remove(tracked);
			}
		}

		for (class_3222 player : server.method_3760().method_14571()) {
			UUID uuid = player.method_5667();
			class_243 current = player.method_19538();
			// The position is stored every tick, even when no XP is possible, so movement made
			// outside a boat is never counted later.
			class_243 previous = LAST_POSITIONS.put(uuid, current);
			// A player's first tick of tracking has no earlier position to measure from.
			if (previous == null) continue;
			// Spectators, creative players and anyone not riding a boat gain nothing; their
			// leftover distance stays for the next boat ride.
			if (!canGainSailingXp(player)) continue;

			double horizontalDistance = horizontalDistance(previous, current);
			if (horizontalDistance <= 0.0) continue;

			double total = ACCUMULATED_DISTANCE.getOrDefault(uuid, 0.0) + horizontalDistance;
			// Example: a 25-block remainder plus 40 new blocks gives 65, which is 2 steps and 28
			// XP, leaving 5 blocks carried over.
			int ticksToAward = (int) Math.floor(total / DISTANCE_PER_XP_TICK);
			if (ticksToAward > 0) {
				SkillsService.addXp(player, SkillType.SAILING, ticksToAward * XP_PER_DISTANCE_TICK, "sailing:travel");
				total -= ticksToAward * DISTANCE_PER_XP_TICK;
			}
			ACCUMULATED_DISTANCE.put(uuid, total);
		}
	}

	private static boolean canGainSailingXp(class_3222 player) {
		if (player.method_7325() || player.method_7337()) return false;
		if (!player.method_5765()) return false;
		return player.method_5854() instanceof class_1690;
	}

	private static double horizontalDistance(class_243 a, class_243 b) {
		double dx = b.field_1352 - a.field_1352;
		double dz = b.field_1350 - a.field_1350;
		// Vertical movement is ignored; only the x and z change counts.
		return Math.sqrt((dx * dx) + (dz * dz));
	}
}
