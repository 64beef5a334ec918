/*
 * Holds the firemaking numbers: player-level bonuses for log saving and feed duration, bonfire
 * profiles tiered by a log's required level, and lists shown to players. Log requirements and XP
 * come from ProgressionConfig, keyed by id. logTiers joins them with displayNameForLogId and
 * profileForRequiredLevel to build one sorted entry per display name. The unlock texts repeat the
 * level thresholds and percentages used by conserveLogChance and feedDurationMultiplier, so
 * changing one requires changing the other.
 */
package com.evmetia.skillbound.gameplay;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Centralized firemaking progression and bonfire tuning.
 */
public final class FiremakingBonfireTuning {

	private static final int AUTO_FEED_UNLOCK_LEVEL = 20;

	private FiremakingBonfireTuning() {}

	public static int autoFeedUnlockLevel() {
		return AUTO_FEED_UNLOCK_LEVEL;
	}

	public static double conserveLogChance(int firemakingLevel) {
		if (firemakingLevel >= 85) {
			return 0.35;
		}
		if (firemakingLevel >= 70) {
			return 0.25;
		}
		if (firemakingLevel >= 55) {
			return 0.15;
		}
		return 0.0;
	}

	public static double feedDurationMultiplier(int firemakingLevel) {
		if (firemakingLevel >= 75) {
			return 1.50;
		}
		if (firemakingLevel >= 60) {
			return 1.30;
		}
		if (firemakingLevel >= 40) {
			return 1.15;
		}
		return 1.0;
	}

	/**
	 * Ids missing from firemakingLogLevels count as level 1 and get the lowest profile.
	 */
	public static BonfireProfile profileForLogId(String logId) {
		int required = ProgressionConfig.get().firemakingLogLevels.getOrDefault(logId, 1);
		return profileForRequiredLevel(required);
	}

	/**
	 * Checks tiers from the highest threshold down, so level 50 lands in the 45 tier with radius
	 * 9, base duration 1200 and 380 per feed. No radius, duration or amplifier value decreases as
	 * the tier rises.
	 */
	public static BonfireProfile profileForRequiredLevel(int requiredLevel) {
		if (requiredLevel >= 75) {
			return new BonfireProfile(requiredLevel, 11, 2, 1, 1, 0, 0, 1600, 480);
		}
		if (requiredLevel >= 60) {
			return new BonfireProfile(requiredLevel, 10, 2, 1, 0, -1, -1, 1400, 430);
		}
		if (requiredLevel >= 45) {
			return new BonfireProfile(requiredLevel, 9, 1, 1, -1, -1, -1, 1200, 380);
		}
		if (requiredLevel >= 30) {
			return new BonfireProfile(requiredLevel, 8, 1, 0, -1, -1, -1, 1000, 340);
		}
		if (requiredLevel >= 15) {
			return new BonfireProfile(requiredLevel, 7, 0, 0, -1, -1, -1, 900, 300);
		}
		return new BonfireProfile(requiredLevel, 6, 0, -1, -1, -1, -1, 800, 260);
	}

	/**
	 * Builds a new list on each call, ordered by ascending unlock level.
	 */
	public static List<UtilityUnlock> utilityUnlocks() {
		List<UtilityUnlock> unlocks = new ArrayList<>();
		unlocks.add(new UtilityUnlock(1, "Light Bonfires", "Use flint + logs to create a bonfire."));
		unlocks.add(new UtilityUnlock(AUTO_FEED_UNLOCK_LEVEL, "AFK Feed", "Sneak-use bonfire with flint to toggle auto-feed."));
		unlocks.add(new UtilityUnlock(40, "Longer Burn", "Fed logs extend bonfire duration more."));
		unlocks.add(new UtilityUnlock(55, "Log Saver I", "15% chance to not consume fed logs."));
		unlocks.add(new UtilityUnlock(60, "Longer Burn II", "Fed logs extend duration even more."));
		unlocks.add(new UtilityUnlock(70, "Log Saver II", "25% chance to not consume fed logs."));
		unlocks.add(new UtilityUnlock(75, "Wider Aura", "Bonfire support radius increases."));
		unlocks.add(new UtilityUnlock(85, "Log Saver III", "35% chance to not consume fed logs."));
		return unlocks;
	}

	/**
	 * Keeps only ids whose path ends in "_log". Entries that share a display name, such as a log
	 * and its stripped form, collapse into the one with the lowest required level, and the result
	 * is sorted by required level.
	 */
	public static List<LogTierInfo> logTiers() {
		Map<String, Integer> reqById = ProgressionConfig.get().firemakingLogLevels;
		Map<String, Integer> xpById = ProgressionConfig.get().firemakingLogXp;
		Map<String, LogTierInfo> dedupByName = new LinkedHashMap<>();
		for (Map.Entry<String, Integer> entry : reqById.entrySet()) {
			String id = entry.getKey();
			String path = pathOfId(id);
			if (!path.endsWith("_log")) {
				continue;
			}
			String display = displayNameForLogId(id);
			int required = Math.max(1, entry.getValue());
			// Without a configured XP value, a log earns four times its required level but at
			// least 20, so level 3 gives 20 and level 30 gives 120; the final value is kept at 1
			// or more.
			int xp = Math.max(1, xpById.getOrDefault(id, Math.max(20, required * 4)));
			BonfireProfile profile = profileForRequiredLevel(required);
			LogTierInfo candidate = new LogTierInfo(id, display, required, xp, profile);
			LogTierInfo existing = dedupByName.get(display);
			// On a tie, the entry met first in reqById stays, since only a strictly lower
			// requirement replaces it.
			if (existing == null || candidate.requiredLevel() < existing.requiredLevel()) {
				dedupByName.put(display, candidate);
			}
		}
		List<LogTierInfo> out = new ArrayList<>(dedupByName.values());
		out.sort(Comparator.comparingInt(LogTierInfo::requiredLevel));
		return out;
	}

	/**
	 * Six wood paths, plain or stripped, get fixed tier names; any other path gets a name built
	 * from its words.
	 */
	public static String displayNameForLogId(String idText) {
		String path = pathOfId(idText);
		return switch (path) {
			case "oak_log", "stripped_oak_log" -> "Regular Logs";
			case "birch_log", "stripped_birch_log" -> "Oak Logs";
			case "spruce_log", "stripped_spruce_log" -> "Willow Logs";
			case "jungle_log", "stripped_jungle_log" -> "Maple Logs";
			case "acacia_log", "stripped_acacia_log" -> "Yew Logs";
			case "dark_oak_log", "stripped_dark_oak_log" -> "Magic Logs";
			default -> fallbackName(path);
		};
	}

	/**
	 * Strips everything up to the first colon and lowercases the rest. An id with no colon, or
	 * with nothing after it, is only lowercased, and a null or blank id gives "".
	 */
	private static String pathOfId(String id) {
		if (id == null || id.isBlank()) {
			return "";
		}
		int sep = id.indexOf(':');
		if (sep < 0 || sep + 1 >= id.length()) {
			return id.toLowerCase(Locale.ROOT);
		}
		return id.substring(sep + 1).toLowerCase(Locale.ROOT);
	}

	/**
	 * Removes "stripped_" and every "_log", then capitalizes each word, so "pale_oak_log" becomes
	 * "Pale Oak Logs"; a path that ends up blank gives "Logs".
	 */
	private static String fallbackName(String path) {
		String clean = path.replace("stripped_", "").replace("_log", "").replace('_', ' ');
		if (clean.isBlank()) {
			return "Logs";
		}
		String[] words = clean.split(" ");
		StringBuilder builder = new StringBuilder();
		for (String word : words) {
			if (word.isBlank()) {
				continue;
			}
			if (!builder.isEmpty()) {
				builder.append(' ');
			}
			builder.append(Character.toUpperCase(word.charAt(0)));
			if (word.length() > 1) {
				builder.append(word.substring(1));
			}
		}
		builder.append(" Logs");
		return builder.toString();
	}

	/**
	 * Holds one tier's values; requiredLevel is the level passed in, not the tier threshold.
	 */
	public record BonfireProfile(
		int requiredLevel,
		int radiusBlocks,
		int hasteAmplifier,
		int speedAmplifier,
		int resistanceAmplifier,
		int luckAmplifier,
		int nightVisionAmplifier,
		int baseDurationTicks,
		int feedDurationTicks
	) {
	}

	public record UtilityUnlock(int level, String title, String description) {
	}

	public record LogTierInfo(String logId, String displayName, int requiredLevel, int xp, BonfireProfile profile) {
	}
}
