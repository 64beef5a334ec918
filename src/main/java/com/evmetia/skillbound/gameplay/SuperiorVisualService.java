/*
 * Shows particles around living entities tagged "skillbound_superior" or
 * "skillbound_superior_boss" that are near players. The scan runs once every configured number of
 * world ticks. Each pass searches a box around every player, skips entities already handled in
 * that pass by UUID, and emits particles at a random point on each entity. The interval and range
 * come from the performance config, defaulting to 16 ticks and 40.0.
 */
package com.evmetia.skillbound.gameplay;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1309;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class SuperiorVisualService {
	private static final int DEFAULT_VISUAL_INTERVAL_TICKS = 16;
	private static final double DEFAULT_VISUAL_SCAN_RANGE = 40.0D;

	private SuperiorVisualService() {
	}

	public static void register() {
		ServerTickEvents.END_WORLD_TICK.register(SuperiorVisualService::onEndWorldTick);
	}

	private static void onEndWorldTick(class_3218 world) {
		// The interval is at least 1, so the modulo never divides by zero. With an interval of 16,
		// passes run at world times 0, 16, 32 and so on.
		if (world.method_8510() % visualIntervalTicks() != 0L) {
			return;
		}
		if (world.method_18456().isEmpty()) {
			return;
		}
		// Entities near several players are rendered only once per pass.
		Set<UUID> seen = new HashSet<>();
		for (class_3222 player : world.method_18456()) {
			for (class_1309 living : world.method_8390(
				class_1309.class,
				player.method_5829().method_1014(visualScanRange()),
				entity -> entity.method_5805() && isSuperiorOrBoss(entity))) {
				if (!seen.add(living.method_5667())) {
					continue;
				}
				renderSuperiorParticles(world, living);
			}
		}
	}

	private static int visualIntervalTicks() {
		SkillboundBalanceConfig.Performance perf = SkillboundBalanceConfig.get().performance;
		if (perf == null) {
			return DEFAULT_VISUAL_INTERVAL_TICKS;
		}
		// Config values below the minimum are raised to it, so a value of 0 or less becomes 1 here
		// and 1.0 for the range.
		return Math.max(1, perf.superiorVisualTickInterval);
	}

	private static double visualScanRange() {
		SkillboundBalanceConfig.Performance perf = SkillboundBalanceConfig.get().performance;
		if (perf == null) {
			return DEFAULT_VISUAL_SCAN_RANGE;
		}
		return Math.max(1.0D, perf.superiorVisualScanRange);
	}

	private static boolean isSuperiorOrBoss(class_1309 living) {
		// Tags are matched exactly, so an entity carrying only the boss tag still passes through
		// the second check.
		return living.method_5752().contains("skillbound_superior") || living.method_5752().contains("skillbound_superior_boss");
	}

	private static void renderSuperiorParticles(class_3218 world, class_1309 living) {
		boolean isBoss = living.method_5752().contains("skillbound_superior_boss");
		// The x and z offsets range up to half of method_17681 in each direction, and the y offset
		// is up to ±0.3 around the point given by method_23323(0.6).
		double x = living.method_23317() + (world.field_9229.method_43058() - 0.5D) * living.method_17681();
		double y = living.method_23323(0.6D) + (world.field_9229.method_43058() - 0.5D) * 0.6D;
		double z = living.method_23321() + (world.field_9229.method_43058() - 0.5D) * living.method_17681();
		// Bosses emit two particle calls, and other superior entities emit one.
		if (isBoss) {
			world.method_14199(class_2398.field_11216, x, y, z, 2, 0.04D, 0.04D, 0.04D, 0.0D);
			world.method_14199(class_2398.field_22246, x, y, z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
		} else {
			world.method_14199(class_2398.field_11249, x, y, z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
		}
	}
}
