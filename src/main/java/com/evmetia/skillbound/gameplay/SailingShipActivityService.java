/*
 * Checks a ship's tracked utility blocks against the player's Sailing level and awards Sailing XP
 * for ship activity involving those blocks. Both public entry points first reduce the ship's block
 * records to a count per tracked block id, using the ids configured in either the utility level
 * map or the utility XP map of ProgressionConfig. The requirement check turns unmet levels into
 * one player-facing sentence. The XP award keeps a static per-player, per-source record of the
 * last award tick, so repeats from the same source are throttled.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.shipcore.ShipAssemblyState;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Shipcore-friendly helpers for Sailing utility/activity checks.
 */
public final class SailingShipActivityService {

	/**
	 * Cooldown between awards for the same player and normalized source: 20 × 12 = 240 ticks.
	 */
	private static final long XP_ACTIVITY_COOLDOWN_TICKS = 20L * 12L;
	private static final int MAX_FAILURE_ENTRIES = 4;
	/**
	 * Player UUID → normalized source key → tick of the last award; canAwardActivityXp reads it
	 * and markAwarded writes it.
	 */
	private static final Map<UUID, Map<String, Long>> LAST_ACTIVITY_AWARD_TICKS = new HashMap<>();

	private SailingShipActivityService() {}

	/**
	 * Returns a human-readable failure reason when the ship contains utilities above player's Sailing level.
	 * Returns null when requirements are satisfied.
	 */
	public static String requirementFailure(class_3222 player, List<ShipAssemblyState.ShipBlockRecord> blocks, String actionLabel) {
		// A null result means "no failure", so missing input, an empty ship or an empty level
		// config all let the action go ahead.
		if (player == null || blocks == null || blocks.isEmpty()) return null;

		ProgressionConfig.Data cfg = ProgressionConfig.get();
		if (cfg.sailingShipUtilityLevels == null || cfg.sailingShipUtilityLevels.isEmpty()) return null;

		int sailingLevel = getSailingLevel(player);
		Map<String, Integer> counts = collectUtilityCounts(blocks, cfg);
		if (counts.isEmpty()) return null;

		List<UtilityRequirement> unmet = new ArrayList<>();
		for (String blockId : counts.keySet()) {
			// An id can be counted only because it appears in the XP map; such an id gets required
			// level 1 here.
			int required = cfg.sailingShipUtilityLevels.getOrDefault(blockId, 1);
			if (required > sailingLevel) {
				unmet.add(new UtilityRequirement(blockId, required));
			}
		}
		if (unmet.isEmpty()) return null;

		// Highest requirement first, ties broken by display label, so the message leads with the
		// strictest utilities and its order is stable.
		unmet.sort(Comparator.comparingInt(UtilityRequirement::requiredLevel).reversed()
			.thenComparing(UtilityRequirement::label));

		// A null or blank label falls back to "use this ship"; other labels are trimmed.
		String action = actionLabel == null || actionLabel.isBlank() ? "use this ship" : actionLabel.trim();
		if (unmet.size() == 1) {
			UtilityRequirement req = unmet.get(0);
			return "Need Sailing level " + req.requiredLevel() + " to " + action
				+ " with " + req.label() + " on your ship.";
		}

		StringBuilder sb = new StringBuilder("Need higher Sailing to ")
			.append(action)
			.append(" with these ship utilities: ");
		// The list shows at most four entries; with six unmet utilities, four are named and ", +2
		// more" is appended.
		int limit = Math.min(MAX_FAILURE_ENTRIES, unmet.size());
		for (int i = 0; i < limit; i++) {
			if (i > 0) sb.append(", ");
			UtilityRequirement req = unmet.get(i);
			sb.append(req.label()).append(" (").append(req.requiredLevel()).append(')');
		}
		if (unmet.size() > limit) {
			sb.append(", +").append(unmet.size() - limit).append(" more");
		}
		sb.append('.');
		return sb.toString();
	}

	/**
	 * Awards Sailing XP from utility-aware ship activity events.
	 *
	 * @return awarded XP amount after cooldown/config checks, or 0 when no XP applied.
	 */
	public static int awardUtilityActivityXp(
		class_3222 player,
		List<ShipAssemblyState.ShipBlockRecord> blocks,
		String sourceKey,
		double activityMultiplier
	) {
		if (player == null || blocks == null || blocks.isEmpty()) return 0;

		ProgressionConfig.Data cfg = ProgressionConfig.get();
		if (cfg.sailingShipUtilityXp == null || cfg.sailingShipUtilityXp.isEmpty()) return 0;

		String normalizedSource = normalizeSource(sourceKey);
		// The cooldown is checked before any counting, so a call inside the 240-tick window
		// returns 0 without reading the blocks.
		if (!canAwardActivityXp(player, normalizedSource)) return 0;

		Map<String, Integer> counts = collectUtilityCounts(blocks, cfg);
		if (counts.isEmpty()) return 0;

		int baseXp = 0;
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			int perUtilityXp = cfg.sailingShipUtilityXp.getOrDefault(e.getKey(), 0);
			if (perUtilityXp <= 0) continue;
			baseXp += perUtilityXp;

			// Example: three copies of a utility worth 5 XP give 5 + min(3, 2) = 7; six copies
			// give 5 + 3 = 8.
			int extraCopies = Math.max(0, e.getValue() - 1);
			if (extraCopies > 0) {
				// Each duplicate utility block adds 1 XP, capped at 3.
				baseXp += Math.min(3, extraCopies);
			}
		}
		if (baseXp <= 0) return 0;

		// The multiplier is floored at 0.1 and the result at 1. Base 9 × 1.5 = 13.5 rounds to 14;
		// base 9 with multiplier 0 becomes 9 × 0.1 = 0.9, which rounds to 1.
		int awarded = Math.max(1, (int) Math.round(baseXp * Math.max(0.1, activityMultiplier)));
		// The cooldown is stamped only when XP is actually granted, so a call that yields 0 XP
		// does not start the window.
		markAwarded(player, normalizedSource);
		SkillsService.addXp(player, SkillType.SAILING, awarded, normalizedSource);
		return awarded;
	}

	private static int getSailingLevel(class_3222 player) {
		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		return skills.getLevel(SkillType.SAILING);
	}

	private static Map<String, Integer> collectUtilityCounts(
		List<ShipAssemblyState.ShipBlockRecord> blocks,
		ProgressionConfig.Data cfg
	) {
		Map<String, Integer> counts = new HashMap<>();
		// The tracked ids are the union of the keys of both config maps; blocks with any other id
		// are ignored.
		Set<String> trackedIds = new HashSet<>();
		if (cfg.sailingShipUtilityLevels != null) {
			trackedIds.addAll(cfg.sailingShipUtilityLevels.keySet());
		}
		if (cfg.sailingShipUtilityXp != null) {
			trackedIds.addAll(cfg.sailingShipUtilityXp.keySet());
		}
		if (trackedIds.isEmpty()) return counts;

		for (ShipAssemblyState.ShipBlockRecord block : blocks) {
			// Records whose state NBT has no parseable "Name" give null and are skipped.
			String blockId = blockIdFromStateNbt(block.blockStateNbt);
			if (blockId == null || !trackedIds.contains(blockId)) continue;
			counts.merge(blockId, 1, Integer::sum);
		}
		return counts;
	}

	private static boolean canAwardActivityXp(class_3222 player, String source) {
		// The cooldown is measured against the tick counter of the player's current world.
		long nowTick = player.method_51469().method_8510();
		Map<String, Long> bySource = LAST_ACTIVITY_AWARD_TICKS.computeIfAbsent(player.method_5667(), k -> new HashMap<>());
		Long last = bySource.get(source);
		// The first award from a source is always allowed; later ones need at least 240 ticks
		// since the last one.
		return last == null || (nowTick - last) >= XP_ACTIVITY_COOLDOWN_TICKS;
	}

	private static void markAwarded(class_3222 player, String source) {
		long nowTick = player.method_51469().method_8510();
		Map<String, Long> bySource = LAST_ACTIVITY_AWARD_TICKS.computeIfAbsent(player.method_5667(), k -> new HashMap<>());
		bySource.put(source, nowTick);
	}

	private static String normalizeSource(String source) {
		// A null or blank source maps to "sailing:shipcore_activity". " Cargo " becomes
		// "sailing:cargo", and "SAILING:Cargo" becomes "sailing:cargo" unchanged apart from case.
		if (source == null || source.isBlank()) return "sailing:shipcore_activity";
		String normalized = source.trim().toLowerCase(Locale.ROOT);
		if (!normalized.startsWith("sailing:")) {
			return "sailing:" + normalized;
		}
		return normalized;
	}

	private static String blockIdFromStateNbt(class_2487 blockStateNbt) {
		if (blockStateNbt == null || !blockStateNbt.method_10545("Name")) return null;
		String name = blockStateNbt.method_10558("Name");
		class_2960 id = class_2960.method_12829(name);
		if (id == null) return null;
		// The id is lowercased so it matches config keys regardless of how the NBT spelled it.
		return id.toString().toLowerCase(Locale.ROOT);
	}

	private static String labelForBlockId(String blockId) {
		class_2960 id = class_2960.method_12829(blockId);
		// Registered non-air blocks use their translated display name; unknown ids or air fall
		// back to pretty().
		if (id != null && class_7923.field_41175.method_10250(id)) {
			class_2248 block = class_7923.field_41175.method_10223(id);
			if (block != null && block != class_2246.field_10124) {
				return block.method_9518().getString();
			}
		}
		return pretty(blockId);
	}

	private static String pretty(String raw) {
		String cleaned = raw == null ? "" : raw;
		int colon = cleaned.indexOf(':');
		// Only the part after the first colon is kept when something follows it:
		// "minecraft:blast_furnace" → "Blast Furnace". A trailing colon leaves the string whole.
		if (colon >= 0 && colon < cleaned.length() - 1) {
			cleaned = cleaned.substring(colon + 1);
		}
		String[] words = cleaned.toLowerCase(Locale.ROOT).split("_");
		StringBuilder sb = new StringBuilder();
		for (String word : words) {
			if (word.isBlank()) continue;
			if (sb.length() > 0) sb.append(' ');
			sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		// Null, empty or all-underscore input produces no words and falls back to "Ship Utility".
		return sb.length() == 0 ? "Ship Utility" : sb.toString();
	}

	/**
	 * One unmet utility: the block id and its configured level; the label is resolved on demand
	 * for sorting and message text.
	 */
	private record UtilityRequirement(String blockId, int requiredLevel) {
		private String label() {
			return labelForBlockId(blockId);
		}
	}
}
