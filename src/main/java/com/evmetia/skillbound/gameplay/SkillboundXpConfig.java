/*
 * Holds the XP scaling settings that the rest of the mod reads through get() and scaleXp. When the
 * server starts, loadForServer reads xp.json and lays its values over the built-in defaults in
 * Data.merge, which drops out-of-range numbers and unknown skills. It then swaps the result in as
 * the one active Data and writes it back to the file. scaleXp multiplies base XP by three factors
 * from that snapshot: one for the level phase, one for the skill and one for the source. If
 * loading fails, the last good settings stay in use.
 */
package com.evmetia.skillbound.gameplay;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmetia.skillbound.SkillboundMod;
import com.evmetia.skillbound.skill.SkillType;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Runtime XP tuning config loaded from {@code config/skillbound/xp.json} in the server run directory on server start.
 */
public final class SkillboundXpConfig {
	/**
	 * Pretty printing keeps the written-back xp.json readable and easy to edit by hand.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Always replaced as a whole object and never changed in place, so readers see either the old
	 * settings or the new ones. It holds the defaults until the first load runs.
	 */
	private static volatile Data active = Data.defaults();

	private SkillboundXpConfig() {
	}

	/**
	 * Must be called during mod init, before the server starts, or the file is never loaded and
	 * the defaults stay active.
	 */
	public static void register() {
		ServerLifecycleEvents.SERVER_STARTING.register(SkillboundXpConfig::loadForServer);
	}

	public static Data get() {
		return active;
	}

	/**
	 * The config path is built from the server's directory, so each world/server run directory
	 * gets its own xp.json.
	 */
	public static void loadForServer(MinecraftServer server) {
		Path configDir = server.method_3831().toPath().resolve("config").resolve("skillbound");
		Path configPath = configDir.resolve("xp.json");
		try {
			Files.createDirectories(configDir);
			// On first run the defaults are written out, so admins get a full template to edit.
			if (!Files.exists(configPath)) {
				Data defaults = Data.defaults();
				write(configPath, defaults);
				active = defaults;
				return;
			}

			Raw raw;
			try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
				// Raw uses boxed fields, so keys missing from the JSON stay null and later fall
				// back to defaults. Gson returns null for an empty file, and merge then keeps the
				// defaults.
				raw = GSON.fromJson(reader, Raw.class);
			}

			// Merging always starts from fresh defaults, not from the previous active config, so
			// removing a key from the file restores its default.
			Data merged = Data.defaults().merge(raw);
			active = merged;
			// Writing back fills in missing keys and stores the normalized values, such as
			// lower-case source keys and clamped numbers.
			write(configPath, merged);
		} catch (Exception exception) {
			// Both read and parse errors land here. active is only set after a successful merge,
			// so a broken file leaves the previous settings in place.
			SkillboundMod.LOGGER.warn(
				"Failed to reload Skillbound XP config from {}. Keeping previous active config.",
				configPath,
				exception
			);
		}
	}

	public static int scaleXp(SkillType skillType, int baseXp, int currentLevel) {
		return scaleXp(skillType, baseXp, currentLevel, null);
	}

	/**
	 * Worked example with the defaults: base 10 Mining XP at level 40 (midgame) from
	 * "mining:block_break" gives floor(10 × 2.0 × 1.35 × 1.20) = floor(32.4) = 32. Any positive
	 * base yields at least 1, and a base of zero or less yields 0.
	 */
	public static int scaleXp(SkillType skillType, int baseXp, int currentLevel, String sourceKey) {
		if (baseXp <= 0) {
			return 0;
		}

		// Reads the volatile field once, so a reload in the middle of the call cannot mix phase
		// and map values from two configs.
		Data cfg = active;
		double phaseMult = cfg.earlyGameMultiplier;
		// Endgame is tested first, so it wins if a merged config puts midgameStartLevel above
		// endgameStartLevel.
		if (currentLevel >= cfg.endgameStartLevel) {
			phaseMult = cfg.endgameMultiplier;
		} else if (currentLevel >= cfg.midgameStartLevel) {
			phaseMult = cfg.midgameMultiplier;
		}

		double skillMult = cfg.skillMultipliers.getOrDefault(skillType, 1.0);
		// The source key is normalized the same way as the keys in the file, so " Fishing:Catch"
		// matches "fishing:catch". A null or blank key uses the "generic" entry.
		double sourceMult = cfg.sourceMultipliers.getOrDefault(normalizeSource(sourceKey), 1.0);
		int scaled = (int) Math.floor((double) baseXp * phaseMult * skillMult * sourceMult);
		// The floor of 1 means that even a tiny product, e.g. 1 × 1.25 × 0.85 × 0.85 ≈ 0.90, still
		// awards 1 XP.
		return Math.max(1, scaled);
	}

	private static String normalizeSource(String sourceKey) {
		if (sourceKey == null || sourceKey.isBlank()) {
			return "generic";
		}
		return sourceKey.trim().toLowerCase(Locale.ROOT);
	}

	private static void write(Path path, Data data) throws IOException {
		try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
			GSON.toJson(data, writer);
		}
	}

	/**
	 * Gson serializes the public fields. perSkill and perSource are the file-facing forms of the
	 * transient maps that scaleXp actually reads.
	 */
	public static final class Data {
		public double earlyGameMultiplier;
		public double midgameMultiplier;
		public double endgameMultiplier;
		public int midgameStartLevel;
		public int endgameStartLevel;
		public Map<String, Double> perSkill;
		public Map<String, Double> perSource;

		/**
		 * Gson skips transient fields, so these lookup maps never appear in the JSON. They are
		 * unmodifiable and are only built by defaults() or merge().
		 */
		private transient Map<SkillType, Double> skillMultipliers;
		private transient Map<String, Double> sourceMultipliers;

		private Data() {
		}

		public static Data defaults() {
			Data data = new Data();
			data.earlyGameMultiplier = 1.25;
			data.midgameMultiplier = 2.0;
			data.endgameMultiplier = 3.0;
			data.midgameStartLevel = 35;
			data.endgameStartLevel = 70;

			// Every SkillType first gets 1.0, so a skill without an explicit line below still has
			// an entry.
			EnumMap<SkillType, Double> skillDefaults = new EnumMap<>(SkillType.class);
			for (SkillType skillType : SkillType.values()) {
				skillDefaults.put(skillType, 1.0);
			}

			skillDefaults.put(SkillType.ATTACK, 0.90);
			skillDefaults.put(SkillType.STRENGTH, 0.90);
			skillDefaults.put(SkillType.DEFENCE, 0.90);
			skillDefaults.put(SkillType.HITPOINTS, 0.85);
			skillDefaults.put(SkillType.RANGED, 0.90);
			skillDefaults.put(SkillType.PRAYER, 1.05);
			skillDefaults.put(SkillType.MAGIC, 0.90);
			skillDefaults.put(SkillType.RUNECRAFTING, 1.80);
			skillDefaults.put(SkillType.COOKING, 1.80);
			skillDefaults.put(SkillType.WOODCUTTING, 1.70);
			skillDefaults.put(SkillType.FLETCHING, 0.95);
			skillDefaults.put(SkillType.FISHING, 1.80);
			skillDefaults.put(SkillType.FIREMAKING, 0.90);
			skillDefaults.put(SkillType.CRAFTING, 0.90);
			skillDefaults.put(SkillType.SMITHING, 1.55);
			skillDefaults.put(SkillType.MINING, 1.35);
			skillDefaults.put(SkillType.HERBLORE, 1.25);
			skillDefaults.put(SkillType.AGILITY, 1.80);
			skillDefaults.put(SkillType.THIEVING, 1.50);
			skillDefaults.put(SkillType.SLAYER, 1.10);
			skillDefaults.put(SkillType.FARMING, 1.80);
			skillDefaults.put(SkillType.HUNTER, 1.00);
			skillDefaults.put(SkillType.SAILING, 1.70);
			data.skillMultipliers = Collections.unmodifiableMap(skillDefaults);
			data.perSkill = new LinkedHashMap<>();
			// The map keys are lower-cased enum names, the same form merge accepts back after
			// trimming and upper-casing.
			skillDefaults.forEach((k, v) -> data.perSkill.put(k.name().toLowerCase(Locale.ROOT), v));

			Map<String, Double> sourceDefaults = defaultSourceMultipliers();
			data.sourceMultipliers = Collections.unmodifiableMap(sourceDefaults);
			data.perSource = new LinkedHashMap<>(sourceDefaults);
			return data;
		}

		/**
		 * Fields of raw override this object's values. A scalar field that is invalid keeps this
		 * object's value, while a per-skill or per-source value that is invalid becomes 1.0. A
		 * null raw returns this object itself rather than a copy.
		 */
		public Data merge(Raw raw) {
			if (raw == null) {
				return this;
			}

			Data merged = new Data();
			merged.earlyGameMultiplier = clampPositive(raw.earlyGameMultiplier, earlyGameMultiplier);
			merged.midgameMultiplier = clampPositive(raw.midgameMultiplier, midgameMultiplier);
			merged.endgameMultiplier = clampPositive(raw.endgameMultiplier, endgameMultiplier);
			merged.midgameStartLevel = clampLevel(raw.midgameStartLevel, midgameStartLevel);
			merged.endgameStartLevel = clampLevel(raw.endgameStartLevel, endgameStartLevel);

			EnumMap<SkillType, Double> skillMap = new EnumMap<>(SkillType.class);
			for (SkillType skillType : SkillType.values()) {
				// Starts from this object's per-skill values, so skills not mentioned in the file
				// keep them.
				skillMap.put(skillType, skillMultipliers.getOrDefault(skillType, 1.0));
			}
			if (raw.perSkill != null) {
				for (var entry : raw.perSkill.entrySet()) {
					if (entry.getKey() == null || entry.getValue() == null) {
						continue;
					}
					try {
						SkillType skillType = SkillType.valueOf(entry.getKey().trim().toUpperCase(Locale.ROOT));
						// A non-positive or non-finite value for a known skill resets it to 1.0,
						// not to its default. For example, "mining": -2 gives 1.0 rather than
						// 1.35.
						skillMap.put(skillType, clampPositive(entry.getValue(), 1.0));
					} catch (IllegalArgumentException ignored) {
						// Unknown skill key; ignored.
					}
				}
			}

			// Default sources are kept, and new source keys from the file are added after them in
			// file order.
			Map<String, Double> sourceMap = new LinkedHashMap<>(sourceMultipliers);
			if (raw.perSource != null) {
				for (var entry : raw.perSource.entrySet()) {
					if (entry.getKey() == null || entry.getValue() == null) {
						continue;
					}
					sourceMap.put(normalizeSource(entry.getKey()), clampPositive(entry.getValue(), 1.0));
				}
			}

			merged.skillMultipliers = Collections.unmodifiableMap(skillMap);
			merged.perSkill = new LinkedHashMap<>();
			skillMap.forEach((k, v) -> merged.perSkill.put(k.name().toLowerCase(Locale.ROOT), v));
			merged.sourceMultipliers = Collections.unmodifiableMap(sourceMap);
			merged.perSource = new LinkedHashMap<>(sourceMap);
			return merged;
		}

		private static Map<String, Double> defaultSourceMultipliers() {
			Map<String, Double> map = new LinkedHashMap<>();
			map.put("generic", 1.0);
			map.put("combat:style", 1.0);
			map.put("combat:hitpoints", 0.85);
			map.put("combat:defence_passive", 0.90);
			map.put("mining:block_break", 1.20);
			map.put("woodcutting:block_break", 1.35);
			map.put("fishing:catch", 1.45);
			map.put("cooking:furnace_take", 1.25);
			map.put("smithing:smelt_take", 1.35);
			map.put("smithing:crafting_output", 1.35);
			map.put("crafting:output", 0.90);
			map.put("fletching:sticks", 0.75);
			map.put("firemaking:burn", 0.80);
			map.put("herblore:potion_take", 1.25);
			map.put("runecrafting:altar", 1.35);
			map.put("farming:action", 1.35);
			map.put("thieving:action", 1.25);
			map.put("hunter:action", 0.98);
			map.put("hunter:trap", 1.02);
			map.put("hunter:contract", 1.20);
			map.put("agility:training", 1.40);
			map.put("prayer:offering", 1.10);
			map.put("magic:cast", 1.20);
			map.put("slayer:task", 1.12);
			map.put("slayer:boss_reward", 1.35);
			map.put("sailing:travel", 1.35);
			map.put("sailing:shipcore_scan", 1.35);
			map.put("sailing:shipcore_recover", 1.25);
			map.put("sailing:shipcore_undock", 1.20);
			map.put("sailing:shipcore_dock", 1.15);
			map.put("sailing:shipcore_dock_bound", 1.15);
			return map;
		}

		/**
		 * Treats null, zero, negative, NaN and infinite values as absent.
		 */
		private static double clampPositive(Double value, double fallback) {
			if (value == null || value <= 0 || Double.isNaN(value) || !Double.isFinite(value)) {
				return fallback;
			}
			return value;
		}

		/**
		 * Accepts only levels 1 through 98. Anything else keeps the fallback.
		 */
		private static int clampLevel(Integer value, int fallback) {
			if (value == null || value < 1 || value > 98) {
				return fallback;
			}
			return value;
		}
	}

	/**
	 * Used only as the Gson target for reading. Its nullable fields let merge tell "absent" apart
	 * from a real value.
	 */
	private static final class Raw {
		Double earlyGameMultiplier;
		Double midgameMultiplier;
		Double endgameMultiplier;
		Integer midgameStartLevel;
		Integer endgameStartLevel;
		Map<String, Double> perSkill;
		Map<String, Double> perSource;
	}
}
