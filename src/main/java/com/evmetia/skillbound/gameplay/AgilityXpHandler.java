/*
 * Awards Agility XP for movement by sampling each online player's position every second server
 * tick and comparing it with the previous sample. Per-player state lives in static maps keyed by
 * UUID and is purged each tick for players no longer found by the player manager. Each sample
 * feeds four trainers (ground distance, sprint, climb, and jump/landing), which turn accumulated
 * distance or landing conditions into XP through SkillsService. Each award is first gated by a
 * per-action Agility level from ProgressionConfig.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class AgilityXpHandler {
	private static final int AGILITY_TICK_INTERVAL = 2;
	private static final double DISTANCE_PER_XP_TICK = 20.0D;
	private static final double MAX_VALID_HORIZONTAL_STEP = 3.0D;
	private static final int XP_PER_DISTANCE_TICK = 12;
	private static final double SPRINT_DISTANCE_PER_XP = 14.0D;
	private static final int SPRINT_XP = 10;
	private static final double CLIMB_DISTANCE_PER_XP = 3.5D;
	private static final int CLIMB_XP = 12;
	private static final double JUMP_MIN_DISTANCE = 1.25D;
	private static final double LONG_JUMP_DISTANCE = 2.75D;
	private static final int JUMP_XP = 14;
	private static final int LONG_JUMP_BONUS_XP = 8;
	private static final float SAFE_FALL_MIN = 3.0F;
	private static final float SAFE_FALL_MAX = 8.5F;
	private static final int SAFE_FALL_XP = 16;
	private static final String ACTION_WALK = "walk_training";
	private static final String ACTION_JUMP = "jump_training";
	private static final String ACTION_SPRINT = "sprint_training";
	private static final String ACTION_CLIMB = "climb_training";
	private static final String ACTION_SAFE_FALL = "safe_fall_training";
	private static final Map<UUID, class_243> LAST_POSITIONS = new HashMap<>();
	private static final Map<UUID, String> LAST_WORLD_IDS = new HashMap<>();
	private static final Map<UUID, Double> ACCUMULATED_DISTANCE = new HashMap<>();
	private static final Map<UUID, Double> SPRINT_DISTANCE = new HashMap<>();
	private static final Map<UUID, Double> CLIMB_DISTANCE = new HashMap<>();
	private static final Map<UUID, Boolean> WAS_ON_GROUND = new HashMap<>();
	private static final Map<UUID, class_243> JUMP_START_POSITIONS = new HashMap<>();
	private static final Map<UUID, Float> MAX_FALL_DISTANCE = new HashMap<>();
	/**
	 * Per-player throttle for the "Need Agility level" hint, holding the earliest world time at
	 * which another hint may be shown.
	 */
	private static final Map<UUID, Long> NEXT_GATE_HINT_TICK = new HashMap<>();

	private AgilityXpHandler() {
	}

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(AgilityXpHandler::onServerTick);
	}

	/**
	 * Cleanup runs every tick, but sampling only when the tick count is even. Only LAST_POSITIONS
	 * keys are scanned, so the other maps depend on every sampled player also having a
	 * LAST_POSITIONS entry, which the put below guarantees.
	 */
	private static void onServerTick(MinecraftServer server) {
		long ticks = server.method_3780();
		Iterator<UUID> iterator = LAST_POSITIONS.keySet().iterator();
		while (iterator.hasNext()) {
			UUID tracked = iterator.next();
			if (server.method_3760().method_14602(tracked) == null) {
				iterator.remove();
				LAST_WORLD_IDS.remove(tracked);
				ACCUMULATED_DISTANCE.remove(tracked);
				SPRINT_DISTANCE.remove(tracked);
				CLIMB_DISTANCE.remove(tracked);
				WAS_ON_GROUND.remove(tracked);
				JUMP_START_POSITIONS.remove(tracked);
				MAX_FALL_DISTANCE.remove(tracked);
				NEXT_GATE_HINT_TICK.remove(tracked);
			}
		}

		if (ticks % AGILITY_TICK_INTERVAL != 0) {
			return;
		}

		for (class_3222 player : server.method_3760().method_14571()) {
			UUID uuid = player.method_5667();
			String currentWorldId = player.method_37908().method_27983().method_29177().toString();
			String previousWorldId = LAST_WORLD_IDS.put(uuid, currentWorldId);
			class_243 current = player.method_19538();
			class_243 previous = LAST_POSITIONS.put(uuid, current);
			boolean onGround = player.method_24828();
			// On a player's first sample there is no stored flag, so the current value is used and
			// no takeoff or landing is detected.
			boolean wasOnGround = WAS_ON_GROUND.getOrDefault(uuid, onGround);

			// The new position and world have already been stored by the puts above, so a first
			// sighting or a world change only re-seeds state and awards nothing for this step.
			if (previous == null || previousWorldId == null || !previousWorldId.equals(currentWorldId)) {
				resetPlayerState(uuid, onGround);
				continue;
			}
			// While blocked, the distance accumulators keep their values and only the pending jump
			// start is dropped, so a landing after being blocked cannot score a jump.
			if (!canGainAgilityXp(player)) {
				JUMP_START_POSITIONS.remove(uuid);
				WAS_ON_GROUND.put(uuid, onGround);
				continue;
			}

			double horizontalDistance = horizontalDistance(previous, current);
			// Steps longer than 3.0 blocks across the two-tick interval are treated as invalid
			// movement and clear all progress instead of counting toward XP.
			if (horizontalDistance > MAX_VALID_HORIZONTAL_STEP) {
				resetMovementAccumulators(uuid);
				WAS_ON_GROUND.put(uuid, onGround);
				continue;
			}

			// Jump and landing processing runs last and reads the ground flag from the previous
			// sample, which is only updated after it returns.
			processDistanceTraining(player, uuid, horizontalDistance);
			processSprintTraining(player, uuid, horizontalDistance, onGround);
			processClimbTraining(player, uuid, previous, current);
			processJumpAndLandingTraining(player, uuid, previous, current, wasOnGround, onGround, horizontalDistance);
			WAS_ON_GROUND.put(uuid, onGround);
		}
	}

	private static void processDistanceTraining(class_3222 player, UUID uuid, double horizontalDistance) {
		if (!player.method_24828() || horizontalDistance <= 0.0D) {
			return;
		}
		// Example: 19.0 carried plus a 2.5 step gives 21.5, so floor(21.5 / 20) = 1 award of 12
		// XP, and 1.5 carries over.
		double total = ACCUMULATED_DISTANCE.getOrDefault(uuid, 0.0D) + horizontalDistance;
		int ticksToAward = (int) Math.floor(total / DISTANCE_PER_XP_TICK);
		if (ticksToAward > 0) {
			if (canUseAction(player, ACTION_WALK, "distance running")) {
				SkillsService.addXp(player, SkillType.AGILITY, ticksToAward * XP_PER_DISTANCE_TICK, "agility:training");
			}
			// The distance is consumed even when the level gate refuses the award, so gated
			// players do not bank distance for later.
			total -= ticksToAward * DISTANCE_PER_XP_TICK;
		}
		ACCUMULATED_DISTANCE.put(uuid, total);
	}

	private static void processSprintTraining(class_3222 player, UUID uuid, double horizontalDistance, boolean onGround) {
		// Any sample off the ground, failing method_5624, or with no horizontal movement breaks
		// the sprint streak back to zero.
		if (!onGround || !player.method_5624() || horizontalDistance <= 0.0D) {
			SPRINT_DISTANCE.put(uuid, 0.0D);
			return;
		}
		// Example: 13.0 carried plus a 2.0 step gives 15.0, so 1 award of 10 XP, and 1.0 carries
		// over.
		double total = SPRINT_DISTANCE.getOrDefault(uuid, 0.0D) + horizontalDistance;
		int awards = (int) Math.floor(total / SPRINT_DISTANCE_PER_XP);
		if (awards > 0) {
			if (canUseAction(player, ACTION_SPRINT, "sprint drills")) {
				SkillsService.addXp(player, SkillType.AGILITY, awards * SPRINT_XP, "agility:training");
			}
			total -= awards * SPRINT_DISTANCE_PER_XP;
		}
		SPRINT_DISTANCE.put(uuid, total);
	}

	private static void processClimbTraining(class_3222 player, UUID uuid, class_243 previous, class_243 current) {
		if (!player.method_6101()) {
			CLIMB_DISTANCE.put(uuid, 0.0D);
			return;
		}
		// Only upward movement counts while method_6101 holds. A step that does not rise leaves
		// the total unchanged instead of resetting it.
		double verticalGain = Math.max(0.0D, current.field_1351 - previous.field_1351);
		if (verticalGain <= 0.0D) {
			return;
		}
		double total = CLIMB_DISTANCE.getOrDefault(uuid, 0.0D) + verticalGain;
		// Example: 3.0 carried plus a 0.8 gain gives 3.8, so floor(3.8 / 3.5) = 1 award of 12 XP,
		// and 0.3 remains.
		int awards = (int) Math.floor(total / CLIMB_DISTANCE_PER_XP);
		if (awards > 0) {
			if (canUseAction(player, ACTION_CLIMB, "climbing training")) {
				SkillsService.addXp(player, SkillType.AGILITY, awards * CLIMB_XP, "agility:training");
			}
			total -= awards * CLIMB_DISTANCE_PER_XP;
		}
		CLIMB_DISTANCE.put(uuid, total);
	}

	private static void processJumpAndLandingTraining(class_3222 player, UUID uuid, class_243 previous, class_243 current, boolean wasOnGround, boolean onGround, double horizontalDistance) {
		// A takeoff requires leaving the ground with field_1351 of method_18798 above 0.08.
		// Walking off a ledge fails this check, so no jump start is stored, but the airborne
		// branch still tracks the fall height.
		if (wasOnGround && !onGround && player.method_18798().field_1351 > 0.08D) {
			JUMP_START_POSITIONS.put(uuid, previous);
			MAX_FALL_DISTANCE.put(uuid, Math.max(0.0F, player.field_6017));
			return;
		}
		if (!onGround) {
			float existing = MAX_FALL_DISTANCE.getOrDefault(uuid, 0.0F);
			MAX_FALL_DISTANCE.put(uuid, Math.max(existing, player.field_6017));
			return;
		}
		// Only the first grounded sample after being airborne counts as a landing. Later grounded
		// samples return here.
		if (wasOnGround) {
			return;
		}

		class_243 jumpStart = JUMP_START_POSITIONS.remove(uuid);
		if (jumpStart != null) {
			double jumpDistance = horizontalDistance(jumpStart, current);
			if (jumpDistance >= JUMP_MIN_DISTANCE && canUseAction(player, ACTION_JUMP, "jump drills")) {
				int xp = JUMP_XP;
				// Example: a jump measured from the takeoff sample to the landing sample of 2.0
				// blocks earns 14 XP. One of 3.0 blocks earns 14 + 8 = 22.
				if (jumpDistance >= LONG_JUMP_DISTANCE) {
					xp += LONG_JUMP_BONUS_XP;
				}
				SkillsService.addXp(player, SkillType.AGILITY, xp, "agility:training");
			}
		}

		float maxFall = MAX_FALL_DISTANCE.getOrDefault(uuid, 0.0F);
		// The peak is cleared on every landing, so one fall can be scored only once.
		MAX_FALL_DISTANCE.put(uuid, 0.0F);
		// The fall must lie in the inclusive range 3.0 to 8.5 and the landing step must have more
		// than 0.05 blocks of horizontal movement.
		if (maxFall >= SAFE_FALL_MIN && maxFall <= SAFE_FALL_MAX && horizontalDistance > 0.05D) {
			if (canUseAction(player, ACTION_SAFE_FALL, "safe fall training")) {
				SkillsService.addXp(player, SkillType.AGILITY, SAFE_FALL_XP, "agility:training");
			}
		}
	}

	private static void resetPlayerState(UUID uuid, boolean onGround) {
		ACCUMULATED_DISTANCE.put(uuid, 0.0D);
		SPRINT_DISTANCE.put(uuid, 0.0D);
		CLIMB_DISTANCE.put(uuid, 0.0D);
		JUMP_START_POSITIONS.remove(uuid);
		MAX_FALL_DISTANCE.put(uuid, 0.0F);
		WAS_ON_GROUND.put(uuid, onGround);
	}

	/**
	 * Same as resetPlayerState, except it leaves the ground flag to the caller.
	 */
	private static void resetMovementAccumulators(UUID uuid) {
		ACCUMULATED_DISTANCE.put(uuid, 0.0D);
		SPRINT_DISTANCE.put(uuid, 0.0D);
		CLIMB_DISTANCE.put(uuid, 0.0D);
		JUMP_START_POSITIONS.remove(uuid);
		MAX_FALL_DISTANCE.put(uuid, 0.0F);
	}

	private static boolean canUseAction(class_3222 player, String actionKey, String actionLabel) {
		// Actions missing from the config map require level 1.
		int requiredLevel = ProgressionConfig.get().agilityActionLevels.getOrDefault(actionKey, 1);
		int level = SkillsService.getPlayerSkills(player).getLevel(SkillType.AGILITY);
		if (level >= requiredLevel) {
			return true;
		}
		long now = player.method_37908().method_8510();
		long nextHint = NEXT_GATE_HINT_TICK.getOrDefault(player.method_5667(), 0L);
		if (now >= nextHint) {
			player.method_7353(class_2561.method_43470("Need Agility level " + requiredLevel + " for " + actionLabel + "."), true);
			// Hints are limited to one every 80 ticks of world time per player, however many gated
			// actions fail in between.
			NEXT_GATE_HINT_TICK.put(player.method_5667(), now + 80L);
		}
		return false;
	}

	private static boolean canGainAgilityXp(class_3222 player) {
		// XP is refused when any of method_5765, method_6128, or the field_7479 flag from
		// method_31549 is true, or when method_7325 or method_7337 is true.
		if (player.method_5765() || player.method_6128() || player.method_31549().field_7479) {
			return false;
		}
		return !player.method_7325() && !player.method_7337();
	}

	/**
	 * Uses field_1352 and field_1350 only, so field_1351 changes do not count toward the distance.
	 */
	private static double horizontalDistance(class_243 from, class_243 to) {
		double dx = to.field_1352 - from.field_1352;
		double dz = to.field_1350 - from.field_1350;
		return Math.sqrt(dx * dx + dz * dz);
	}
}
