/*
 * Holds the mod's balance tables and loads them from a JSON file in the server's config folder
 * when the server starts. register hooks loadForServer into the server-starting event.
 * loadForServer reads the file into Raw, whose sections mirror Data, and Data.merge lays each
 * section over a freshly built set of defaults, normalizing keys and clamping values. The merged
 * result is written back so the file lists every setting in use. It is then published through one
 * volatile field that get returns, so callers see a fully built Data.
 */
package com.evmetia.skillbound.gameplay;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmetia.skillbound.SkillboundMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

public final class SkillboundBalanceConfig {
	/**
	 * One instance serves both reading and writing; pretty printing puts each value on its own
	 * line in the file written back.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Starts as the built-in defaults, so get returns usable values before any server has loaded
	 * the file and after a failed first load. volatile makes the reference stored by loadForServer
	 * visible to readers on other threads; the reference is replaced as a whole, never edited in
	 * place here.
	 */
	private static volatile Data active = Data.defaults();

	private SkillboundBalanceConfig() {
	}

	/**
	 * Must run before the server starts for the file to be read at all; without it active stays at
	 * the defaults.
	 */
	public static void register() {
		ServerLifecycleEvents.SERVER_STARTING.register(SkillboundBalanceConfig::loadForServer);
	}

	/**
	 * Returns whichever Data was stored last; its maps are unmodifiable, and a reload swaps in a
	 * new object rather than changing this one.
	 */
	public static Data get() {
		return active;
	}

	public static void loadForServer(MinecraftServer server) {
		// The file lives at config/skillbound/balance.json under the directory that
		// server.method_3831() returns as a File.
		Path configDir = server.method_3831().toPath().resolve("config").resolve("skillbound");
		Path configPath = configDir.resolve("balance.json");

		try {
			// createDirectories does nothing when the folders already exist, so every start passes
			// through it.
			Files.createDirectories(configDir);
			// On first start the defaults are written out as an editable template and used as they
			// are, with no merge.
			if (!Files.exists(configPath)) {
				Data defaults = Data.defaults();
				write(configPath, defaults);
				active = defaults;
				return;
			}

			Raw raw;
			// Gson fills only what the file contains: absent top-level sections stay null. Nested
			// classes without a no-argument constructor get zero, false or null for any field the
			// JSON omits, and the sanitize methods below deal with those values.
			try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
				raw = GSON.fromJson(reader, Raw.class);
			}

			// Merging always starts from fresh defaults, not from the active data, so deleting an
			// entry from the file restores its default on the next load. A null raw, as Gson
			// returns for an empty file, gives the defaults unchanged.
			Data merged = Data.defaults().merge(raw);
			active = merged;
			// Writing back adds any default keys the file lacked, lowercases keys, and replaces
			// skipped or clamped values with the ones now in use.
			write(configPath, merged);
		} catch (Exception exception) {
			SkillboundMod.LOGGER.warn(
				"Failed to reload Skillbound balance config from {}. Keeping previous active config.",
				configPath,
				exception
			);
		}
	}

	/**
	 * Creates or truncates the file and writes UTF-8 JSON; each map is written in its iteration
	 * order, which for these LinkedHashMaps is insertion order.
	 */
	private static void write(Path path, Data data) throws IOException {
		try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
			GSON.toJson(data, writer);
		}
	}

	/**
	 * One complete set of balance values. The private constructor limits creation to defaults and
	 * merge, and every map field they fill is unmodifiable.
	 */
	public static final class Data {
		public Map<String, Integer> weaponAttackBonuses;
		public Map<String, Integer> weaponStrengthBonuses;
		public Map<String, SetBonus> setBonuses;
		public Map<String, SetPassive> setPassives;
		public Map<String, WeaponSpecialProfile> weaponSpecials;
		public Map<String, Double> weaponSpecialTierScales;
		public DropChances dropChances;
		public Map<String, BossProfile> endgameBosses;
		public Performance performance;

		private Data() {
		}

		/**
		 * Builds new maps and profile objects on each call; loadForServer calls it afresh each
		 * load, so profile objects that merge carries over are not shared with an earlier load.
		 */
		public static Data defaults() {
			Data data = new Data();

			// Insertion order here is the key order in the written file. Default keys must be
			// lower case, because merge lowercases custom keys before overriding, and a mixed-case
			// default could never be replaced.
			Map<String, Integer> attack = new LinkedHashMap<>();
			attack.put("unarmed", 0);
			attack.put("wood", 8);
			attack.put("stone", 13);
			attack.put("copper", 16);
			attack.put("iron", 18);
			attack.put("steel", 22);
			attack.put("mithril", 27);
			attack.put("adamant", 35);
			attack.put("rune", 44);
			attack.put("diamond", 32);
			attack.put("netherite", 40);
			attack.put("dragon", 52);
			attack.put("gold", 12);
			data.weaponAttackBonuses = Collections.unmodifiableMap(attack);

			Map<String, Integer> strength = new LinkedHashMap<>();
			strength.put("unarmed", 0);
			strength.put("wood", 10);
			strength.put("stone", 14);
			strength.put("copper", 17);
			strength.put("iron", 19);
			strength.put("steel", 21);
			strength.put("mithril", 26);
			strength.put("adamant", 36);
			strength.put("rune", 46);
			strength.put("diamond", 34);
			strength.put("netherite", 42);
			strength.put("dragon", 55);
			strength.put("gold", 11);
			data.weaponStrengthBonuses = Collections.unmodifiableMap(strength);

			Map<String, SetBonus> setBonuses = new LinkedHashMap<>();
			// Arguments follow the SetBonus constructor: melee accuracy, melee damage, ranged
			// damage, magic damage, damage taken. Adamant, for example, keeps 1.0 melee accuracy
			// and sets damage taken to 0.90.
			setBonuses.put("mithril", new SetBonus(1.08D, 1.0D, 1.03D, 1.0D, 1.0D));
			setBonuses.put("adamant", new SetBonus(1.0D, 1.03D, 1.0D, 1.0D, 0.90D));
			setBonuses.put("rune", new SetBonus(1.05D, 1.12D, 1.0D, 1.0D, 0.95D));
			setBonuses.put("dragon", new SetBonus(1.12D, 1.12D, 1.06D, 1.06D, 0.88D));

			setBonuses.put("mystic", new SetBonus(1.0D, 1.0D, 1.0D, 1.10D, 1.0D));
			setBonuses.put("splitbark", new SetBonus(1.0D, 1.0D, 1.0D, 1.12D, 0.94D));
			setBonuses.put("infinity", new SetBonus(1.0D, 1.0D, 1.0D, 1.18D, 0.98D));

			setBonuses.put("ranger", new SetBonus(1.0D, 1.0D, 1.10D, 1.0D, 1.0D));
			setBonuses.put("green_dhide", new SetBonus(1.0D, 1.0D, 1.12D, 1.0D, 0.98D));
			setBonuses.put("blue_dhide", new SetBonus(1.0D, 1.0D, 1.14D, 1.0D, 0.96D));
			setBonuses.put("red_dhide", new SetBonus(1.0D, 1.0D, 1.16D, 1.0D, 0.94D));
			setBonuses.put("black_dhide", new SetBonus(1.0D, 1.0D, 1.18D, 1.0D, 0.92D));
			data.setBonuses = Collections.unmodifiableMap(setBonuses);

			Map<String, SetPassive> setPassives = new LinkedHashMap<>();
			// Arguments are lifesteal chance, lifesteal fraction, prayer drain multiplier, rune
			// save chance and ammo save chance; dragon has a 0.25 lifesteal chance with fraction
			// 0.2 and prayer drain 0.9.
			setPassives.put("monk", new SetPassive(0.0D, 0.0D, 0.70D, 0.0D, 0.0D));
			setPassives.put("mithril", new SetPassive(0.0D, 0.0D, 1.0D, 0.12D, 0.0D));
			setPassives.put("rune", new SetPassive(0.0D, 0.0D, 0.85D, 0.05D, 0.0D));
			setPassives.put("dragon", new SetPassive(0.25D, 0.2D, 0.9D, 0.08D, 0.0D));
			setPassives.put("splitbark", new SetPassive(0.0D, 0.0D, 0.90D, 0.0D, 0.0D));
			setPassives.put("infinity", new SetPassive(0.0D, 0.0D, 1.0D, 0.15D, 0.0D));
			setPassives.put("ranger", new SetPassive(0.0D, 0.0D, 1.0D, 0.0D, 0.12D));
			setPassives.put("green_dhide", new SetPassive(0.0D, 0.0D, 1.0D, 0.0D, 0.08D));
			setPassives.put("blue_dhide", new SetPassive(0.0D, 0.0D, 1.0D, 0.0D, 0.10D));
			setPassives.put("red_dhide", new SetPassive(0.0D, 0.0D, 1.0D, 0.0D, 0.12D));
			setPassives.put("black_dhide", new SetPassive(0.0D, 0.0D, 1.0D, 0.0D, 0.15D));
			data.setPassives = Collections.unmodifiableMap(setPassives);

			Map<String, WeaponSpecialProfile> weaponSpecials = new LinkedHashMap<>();
			// Arguments are name, cost, accuracy and damage multipliers, then cost, accuracy and
			// damage per tier. Entries keyed by full ids such as skillbound:abyssal_lash set all
			// three per-tier values to 0.0.
			weaponSpecials.put("sword", new WeaponSpecialProfile("Blade Burst", 30, 1.10D, 1.14D, 8.0D, 0.12D, 0.18D));
			weaponSpecials.put("axe", new WeaponSpecialProfile("Cleave", 35, 1.12D, 1.22D, 8.0D, 0.12D, 0.18D));
			weaponSpecials.put("pickaxe", new WeaponSpecialProfile("Armor Pierce", 30, 1.16D, 1.16D, 8.0D, 0.12D, 0.18D));
			weaponSpecials.put("shovel", new WeaponSpecialProfile("Crippling Scoop", 25, 1.10D, 1.12D, 8.0D, 0.12D, 0.18D));
			weaponSpecials.put("hoe", new WeaponSpecialProfile("Reaper Swipe", 28, 1.12D, 1.15D, 8.0D, 0.12D, 0.18D));
			weaponSpecials.put("bow", new WeaponSpecialProfile("Power Shot", 35, 1.15D, 1.20D, 8.0D, 0.12D, 0.16D));
			weaponSpecials.put("staff", new WeaponSpecialProfile("Arcane Burst", 40, 1.18D, 1.24D, 8.0D, 0.12D, 0.16D));
			weaponSpecials.put("drake_sword", new WeaponSpecialProfile("Dragon Slash", 50, 1.25D, 1.30D, 0.0D, 0.0D, 0.0D));
			weaponSpecials.put("skillbound:abyssal_lash", new WeaponSpecialProfile("Lash", 45, 1.22D, 1.28D, 0.0D, 0.0D, 0.0D));
			weaponSpecials.put("skillbound:warpwood_bow", new WeaponSpecialProfile("Twisted Volley", 55, 1.30D, 1.35D, 0.0D, 0.0D, 0.0D));
			weaponSpecials.put("skillbound:tidebound_wand", new WeaponSpecialProfile("Kodai Surge", 50, 1.28D, 1.32D, 0.0D, 0.0D, 0.0D));
			data.weaponSpecials = Collections.unmodifiableMap(weaponSpecials);

			// Holds the same thirteen tier keys as the attack and strength tables, inserted in a
			// different order.
			Map<String, Double> tierScales = new LinkedHashMap<>();
			tierScales.put("unarmed", 0.0D);
			tierScales.put("wood", 0.0D);
			tierScales.put("stone", 0.05D);
			tierScales.put("copper", 0.08D);
			tierScales.put("iron", 0.10D);
			tierScales.put("steel", 0.16D);
			tierScales.put("gold", 0.08D);
			tierScales.put("diamond", 0.20D);
			tierScales.put("mithril", 0.24D);
			tierScales.put("adamant", 0.30D);
			tierScales.put("rune", 0.36D);
			tierScales.put("netherite", 0.40D);
			tierScales.put("dragon", 0.48D);
			data.weaponSpecialTierScales = Collections.unmodifiableMap(tierScales);

			// Order is imbue token chance 0.04, dragon chunk chance 0.08, unique multiplier 0.90,
			// global drop multiplier 0.90 and unique pity 40.
			data.dropChances = new DropChances(0.04F, 0.08F, 0.90F, 0.90F, 40);

			Map<String, BossProfile> bosses = new LinkedHashMap<>();
			// BossProfile takes 23 positional arguments in field order: here 170 and 26 are
			// special cooldown and windup ticks, true sets poisonsOnSpecial, 0.66 and 0.33 are the
			// phase two and three thresholds, 600 and 8 the slayer XP and point rewards, and
			// "dragon" the recommended set. Drop entries give item id, min count, max count and
			// chance.
			bosses.put("broodmother", new BossProfile("Broodmother", "minecraft:spider", 7.0D, 3.2D, 12.0D, 1.25D, 170, 26, 7.0D, 8.0D, 0.50D, 1.35D, 1.18D, true, 0.66D, 0.33D, 52, 36, 52, 34, 600, 8, "dragon").withThemedDrops(List.of(
				new BossDropEntry("skillbound:venom_sac", 1, 2, 1.0D),
				new BossDropEntry("skillbound:big_bones", 2, 3, 1.0D),
				new BossDropEntry("skillbound:keen_claw", 1, 2, 1.0D),
				new BossDropEntry("skillbound:primal_fur", 1, 2, 0.45D),
				new BossDropEntry("skillbound:avian_relic", 1, 1, 0.30D),
				new BossDropEntry("skillbound:uncut_ruby", 1, 2, 0.75D),
				new BossDropEntry("skillbound:ruby", 1, 1, 0.24D)
			)));
			bosses.put("runic_golem", new BossProfile("Runic Golem", "minecraft:zombie", 8.0D, 4.0D, 14.0D, 1.10D, 160, 22, 8.0D, 10.0D, 0.55D, 1.30D, 1.12D, false, 0.66D, 0.33D, 68, 48, 60, 42, 700, 10, "rune").withThemedDrops(List.of(
				new BossDropEntry("skillbound:runic_essence", 10, 16, 1.0D),
				new BossDropEntry("skillbound:chaos_glyph", 4, 7, 1.0D),
				new BossDropEntry("skillbound:mind_glyph", 6, 10, 1.0D),
				new BossDropEntry("skillbound:runic_ore_chunk", 1, 2, 1.0D),
				new BossDropEntry("skillbound:runic_bar", 1, 2, 0.55D),
				new BossDropEntry("skillbound:adamant_bar", 2, 3, 0.45D),
				new BossDropEntry("skillbound:uncut_diamond", 1, 2, 0.65D),
				new BossDropEntry("skillbound:drake_ore_chunk", 1, 1, 0.20D)
			)));
			bosses.put("void_archmage", new BossProfile("Void Archmage", "minecraft:skeleton", 9.0D, 5.0D, 10.0D, 1.20D, 150, 20, 9.0D, 12.0D, 0.45D, 1.40D, 1.20D, false, 0.66D, 0.33D, 60, 42, 56, 38, 800, 12, "dragon").withThemedDrops(List.of(
				new BossDropEntry("skillbound:death_glyph", 5, 8, 1.0D),
				new BossDropEntry("skillbound:blood_glyph", 3, 5, 1.0D),
				new BossDropEntry("skillbound:law_glyph", 4, 7, 1.0D),
				new BossDropEntry("skillbound:drake_bones", 1, 2, 1.0D),
				new BossDropEntry("skillbound:attunement_crystal", 1, 1, 0.30D),
				new BossDropEntry("skillbound:template_relic", 1, 1, 0.22D),
				new BossDropEntry("skillbound:drake_bar", 1, 1, 0.40D),
				new BossDropEntry("skillbound:uncut_wyrmstone", 1, 2, 0.65D),
				new BossDropEntry("skillbound:wyrmstone", 1, 1, 0.18D)
			)));
			data.endgameBosses = Collections.unmodifiableMap(bosses);

			// Order is 10 state-check ticks, 40 respawn ticks, 6 max active mobs, 32.0 cleanup
			// expand, 16 HUD tick interval, 36.0 HUD scan range, 24 visual tick interval and 32.0
			// visual scan range.
			data.performance = new Performance(10, 40, 6, 32.0D, 16, 36.0D, 24, 32.0D);
			return data;
		}

		/**
		 * Each section merges on its own, so a file that sets only dropChances keeps every other
		 * section of this instance. Map sections override per key, but a custom entry replaces the
		 * whole object for that key: a custom "rune" set bonus giving only meleeDamageMultiplier
		 * 1.2 gets melee accuracy 1.0, not 1.05, because the omitted field reads as 0 and
		 * sanitizing turns it into 1.0.
		 */
		public Data merge(Raw raw) {
			// Returns this instance itself, sharing its unmodifiable maps.
			if (raw == null) {
				return this;
			}

			Data merged = new Data();
			merged.weaponAttackBonuses = mergeIntMap(this.weaponAttackBonuses, raw.weaponAttackBonuses);
			merged.weaponStrengthBonuses = mergeIntMap(this.weaponStrengthBonuses, raw.weaponStrengthBonuses);
			merged.setBonuses = mergeSetBonuses(this.setBonuses, raw.setBonuses);
			merged.setPassives = mergeSetPassives(this.setPassives, raw.setPassives);
			merged.weaponSpecials = mergeWeaponSpecials(this.weaponSpecials, raw.weaponSpecials);
			merged.weaponSpecialTierScales = mergeDoubleMap(this.weaponSpecialTierScales, raw.weaponSpecialTierScales);
			merged.dropChances = mergeDropChances(this.dropChances, raw.dropChances);
			merged.endgameBosses = mergeBossProfiles(this.endgameBosses, raw.endgameBosses);
			merged.performance = mergePerformance(this.performance, raw.performance);
			return merged;
		}

		/**
		 * Copies the defaults, then lays valid custom entries over them, normalizing each key with
		 * trim and Locale.ROOT lowercase so " Iron " replaces iron. Null keys or values and
		 * negative numbers are skipped, leaving any default in place, while zero is accepted. Keys
		 * absent from the defaults are appended after them; if two custom keys normalize alike,
		 * the later one in the custom map's order wins.
		 */
		private static Map<String, Integer> mergeIntMap(Map<String, Integer> defaults, Map<String, Integer> custom) {
			Map<String, Integer> merged = new LinkedHashMap<>(defaults);
			if (custom != null) {
				for (Map.Entry<String, Integer> entry : custom.entrySet()) {
					if (entry.getKey() == null || entry.getValue() == null || entry.getValue() < 0) {
						continue;
					}
					merged.put(entry.getKey().trim().toLowerCase(Locale.ROOT), entry.getValue());
				}
			}
			return Collections.unmodifiableMap(merged);
		}

		/**
		 * Same per-key override as mergeIntMap, but values are checked only for being finite: NaN
		 * and infinities are dropped while negatives are kept, so a tier scale of -0.1 is stored
		 * as given.
		 */
		private static Map<String, Double> mergeDoubleMap(Map<String, Double> defaults, Map<String, Double> custom) {
			Map<String, Double> merged = new LinkedHashMap<>(defaults);
			if (custom != null) {
				for (Map.Entry<String, Double> entry : custom.entrySet()) {
					if (entry.getKey() == null || entry.getValue() == null || !Double.isFinite(entry.getValue())) {
						continue;
					}
					merged.put(entry.getKey().trim().toLowerCase(Locale.ROOT), entry.getValue());
				}
			}
			return Collections.unmodifiableMap(merged);
		}

		/**
		 * Null entries are skipped and every other custom bonus is rebuilt by sanitizeSetBonus;
		 * default entries are copied as they are, without sanitizing.
		 */
		private static Map<String, SetBonus> mergeSetBonuses(Map<String, SetBonus> defaults, Map<String, SetBonus> custom) {
			Map<String, SetBonus> merged = new LinkedHashMap<>(defaults);
			if (custom != null) {
				for (Map.Entry<String, SetBonus> entry : custom.entrySet()) {
					if (entry.getKey() == null || entry.getValue() == null) {
						continue;
					}
					merged.put(entry.getKey().trim().toLowerCase(Locale.ROOT), sanitizeSetBonus(entry.getValue()));
				}
			}
			return Collections.unmodifiableMap(merged);
		}

		/**
		 * Same shape as mergeSetBonuses, with each custom passive rebuilt by sanitizeSetPassive.
		 */
		private static Map<String, SetPassive> mergeSetPassives(Map<String, SetPassive> defaults, Map<String, SetPassive> custom) {
			Map<String, SetPassive> merged = new LinkedHashMap<>(defaults);
			if (custom != null) {
				for (Map.Entry<String, SetPassive> entry : custom.entrySet()) {
					if (entry.getKey() == null || entry.getValue() == null) {
						continue;
					}
					merged.put(entry.getKey().trim().toLowerCase(Locale.ROOT), sanitizeSetPassive(entry.getValue()));
				}
			}
			return Collections.unmodifiableMap(merged);
		}

		private static Map<String, WeaponSpecialProfile> mergeWeaponSpecials(
			Map<String, WeaponSpecialProfile> defaults,
			Map<String, WeaponSpecialProfile> custom
		) {
			Map<String, WeaponSpecialProfile> merged = new LinkedHashMap<>(defaults);
			if (custom != null) {
				for (Map.Entry<String, WeaponSpecialProfile> entry : custom.entrySet()) {
					if (entry.getKey() == null || entry.getValue() == null) {
						continue;
					}
					// The untrimmed key from the file is passed, so a blank name falls back to the
					// key as written while the map key itself is normalized.
					merged.put(entry.getKey().trim().toLowerCase(Locale.ROOT), sanitizeWeaponSpecial(entry.getValue(), entry.getKey()));
				}
			}
			return Collections.unmodifiableMap(merged);
		}

		/**
		 * Unlike the map sections this merges field by field, with the matching default as each
		 * fallback. Chances are clamped to 0..1 and use the default only for NaN; multipliers must
		 * be above zero, so 0 or -1 gives 0.90. Pity of 0 or less falls back to 40 and any result
		 * under 5 is raised, so 3 becomes 5.
		 */
		private static DropChances mergeDropChances(DropChances defaults, DropChances custom) {
			if (custom == null) {
				return defaults;
			}
			return new DropChances(
				clampChance(custom.superiorBossImbueTokenChance, defaults.superiorBossImbueTokenChance),
				clampChance(custom.superiorBossDragonChunkChance, defaults.superiorBossDragonChunkChance),
				(float) clampPositive(custom.endgameBossUniqueMultiplier, defaults.endgameBossUniqueMultiplier),
				(float) clampPositive(custom.globalBossDropMultiplier, defaults.globalBossDropMultiplier),
				Math.max(5, custom.endgameBossUniquePity <= 0 ? defaults.endgameBossUniquePity : custom.endgameBossUniquePity)
			);
		}

		/**
		 * Each custom boss is rebuilt through sanitizeBossProfile; a new key appends a boss after
		 * the three defaults, and an existing key replaces that boss's whole profile, drops
		 * included.
		 */
		private static Map<String, BossProfile> mergeBossProfiles(Map<String, BossProfile> defaults, Map<String, BossProfile> custom) {
			Map<String, BossProfile> merged = new LinkedHashMap<>(defaults);
			if (custom != null) {
				for (Map.Entry<String, BossProfile> entry : custom.entrySet()) {
					if (entry.getKey() == null || entry.getValue() == null) {
						continue;
					}
					merged.put(entry.getKey().trim().toLowerCase(Locale.ROOT), sanitizeBossProfile(entry.getValue(), entry.getKey()));
				}
			}
			return Collections.unmodifiableMap(merged);
		}

		/**
		 * Field by field as in mergeDropChances: tick counts and the mob cap of zero or less take
		 * the default and Math.max keeps them at 1 or more, while ranges must be above zero or
		 * fall back, so a cleanup expand of 0 becomes 32.0.
		 */
		private static Performance mergePerformance(Performance defaults, Performance custom) {
			if (custom == null) {
				return defaults;
			}
			return new Performance(
				Math.max(1, custom.slayerInstanceStateCheckTicks <= 0 ? defaults.slayerInstanceStateCheckTicks : custom.slayerInstanceStateCheckTicks),
				Math.max(1, custom.slayerInstanceRespawnTicks <= 0 ? defaults.slayerInstanceRespawnTicks : custom.slayerInstanceRespawnTicks),
				Math.max(1, custom.slayerInstanceMaxActiveMobs <= 0 ? defaults.slayerInstanceMaxActiveMobs : custom.slayerInstanceMaxActiveMobs),
				clampPositive(custom.slayerInstanceCleanupExpand, defaults.slayerInstanceCleanupExpand),
				Math.max(1, custom.bossHudTickInterval <= 0 ? defaults.bossHudTickInterval : custom.bossHudTickInterval),
				clampPositive(custom.bossHudScanRange, defaults.bossHudScanRange),
				Math.max(1, custom.superiorVisualTickInterval <= 0 ? defaults.superiorVisualTickInterval : custom.superiorVisualTickInterval),
				clampPositive(custom.superiorVisualScanRange, defaults.superiorVisualScanRange)
			);
		}

		/**
		 * Every multiplier must be above zero; zero, negative or NaN becomes 1.0, not the default
		 * set's value, and positive infinity passes.
		 */
		private static SetBonus sanitizeSetBonus(SetBonus bonus) {
			return new SetBonus(
				clampPositive(bonus.meleeAccuracyMultiplier, 1.0D),
				clampPositive(bonus.meleeDamageMultiplier, 1.0D),
				clampPositive(bonus.rangedDamageMultiplier, 1.0D),
				clampPositive(bonus.magicDamageMultiplier, 1.0D),
				clampPositive(bonus.damageTakenMultiplier, 1.0D)
			);
		}

		/**
		 * The three chances are cast to float before clamping, so the stored double is the nearest
		 * float widened back: 0.1 is kept as about 0.10000000149. A negative lifesteal fraction
		 * becomes 0.0, and a prayer drain multiplier that is not above zero becomes 1.0.
		 */
		private static SetPassive sanitizeSetPassive(SetPassive passive) {
			return new SetPassive(
				clampChance((float) passive.lifestealChance, 0.0F),
				Math.max(0.0D, passive.lifestealFraction),
				clampPositive(passive.prayerDrainMultiplier, 1.0D),
				clampChance((float) passive.runeSaveChance, 0.0F),
				clampChance((float) passive.ammoSaveChance, 0.0F)
			);
		}

		/**
		 * A null or blank name falls back to the key. Cost is held at 0 or more and multipliers
		 * above zero with 1.0 as fallback, while per-tier values may be negative and are replaced
		 * with 0.0 only when NaN or infinite.
		 */
		private static WeaponSpecialProfile sanitizeWeaponSpecial(WeaponSpecialProfile profile, String key) {
			String name = profile.name == null || profile.name.isBlank() ? key : profile.name;
			return new WeaponSpecialProfile(
				name,
				Math.max(0, profile.cost),
				clampPositive(profile.accuracyMultiplier, 1.0D),
				clampPositive(profile.damageMultiplier, 1.0D),
				clampFinite(profile.costPerTier, 0.0D),
				clampFinite(profile.accuracyPerTier, 0.0D),
				clampFinite(profile.damagePerTier, 0.0D)
			);
		}

		/**
		 * Fills a blank display name from the key and a blank entity id with minecraft:zombie.
		 * Multipliers, radius, damage and enrage threshold not above zero take fixed fallbacks,
		 * not the default boss's values. Tick and reward fields are raised to floors, so a special
		 * cooldown of 5 becomes 20 and an XP reward of 50 becomes 100. Phase thresholds are
		 * clamped to 0..1 and use 0.66 or 0.33 only for NaN, so an omitted threshold stays 0.0.
		 */
		private static BossProfile sanitizeBossProfile(BossProfile profile, String key) {
			String displayName = profile.displayName == null || profile.displayName.isBlank() ? key : profile.displayName;
			String entityTypeId = profile.entityTypeId == null || profile.entityTypeId.isBlank() ? "minecraft:zombie" : profile.entityTypeId;
			// recommendedSet is lowercased but not trimmed, with null turned into an empty string;
			// poisonsOnSpecial is copied unchecked and reads false when omitted.
			return new BossProfile(
				displayName,
				entityTypeId,
				clampPositive(profile.healthMultiplier, 6.0D),
				clampPositive(profile.attackMultiplier, 3.0D),
				clampPositive(profile.armorBonus, 10.0D),
				clampPositive(profile.speedMultiplier, 1.15D),
				Math.max(20, profile.specialCooldownTicks),
				Math.max(10, profile.specialWindupTicks),
				clampPositive(profile.specialRadius, 7.0D),
				clampPositive(profile.specialDamage, 6.0D),
				clampPositive(profile.enrageHealthThreshold, 0.50D),
				clampPositive(profile.enrageAttackMultiplier, 1.30D),
				clampPositive(profile.enrageSpeedMultiplier, 1.15D),
				profile.poisonsOnSpecial,
				clampChance((float) profile.phaseTwoHealthThreshold, 0.66F),
				clampChance((float) profile.phaseThreeHealthThreshold, 0.33F),
				Math.max(10, profile.patternCooldownTicks),
				Math.max(10, profile.patternCooldownPhaseThreeTicks),
				Math.max(10, profile.hazardCooldownTicks),
				Math.max(10, profile.hazardCooldownPhaseThreeTicks),
				Math.max(100, profile.slayerXpReward),
				Math.max(1, profile.slayerPointReward),
				profile.recommendedSet == null ? "" : profile.recommendedSet.toLowerCase(Locale.ROOT)
			).withThemedDrops(sanitizeBossDrops(profile.themedDrops));
		}

		/**
		 * Returns an unmodifiable list; null or empty input gives an empty one, and entries that
		 * are null or lack a nonblank item id are dropped instead of failing the load.
		 */
		private static List<BossDropEntry> sanitizeBossDrops(List<BossDropEntry> drops) {
			if (drops == null || drops.isEmpty()) {
				return List.of();
			}
			List<BossDropEntry> sanitized = new ArrayList<>();
			for (BossDropEntry drop : drops) {
				if (drop == null || drop.itemId == null || drop.itemId.isBlank()) {
					continue;
				}
				// Item ids are trimmed and lowercased, and counts are ordered after clamping: min
				// 0 with max 0 gives 1..1, min 3 with max 2 gives 3..3. A chance outside 0..1 is
				// clamped, NaN becomes 1.0, and an omitted chance stays 0.0.
				sanitized.add(new BossDropEntry(
					drop.itemId.trim().toLowerCase(Locale.ROOT),
					Math.max(1, drop.minCount),
					Math.max(Math.max(1, drop.minCount), drop.maxCount),
					clampChance((float) drop.chance, 1.0F)
				));
			}
			return List.copyOf(sanitized);
		}

		/**
		 * Bounds to 0..1 inclusive and uses the fallback only for NaN, so out-of-range values are
		 * pinned to an end: 1.5 gives 1.0 and -0.2 gives 0.0.
		 */
		private static float clampChance(float value, float fallback) {
			if (Float.isNaN(value)) {
				return fallback;
			}
			return Math.max(0.0F, Math.min(1.0F, value));
		}

		/**
		 * Never alters a value above zero, positive infinity included; zero, negatives and NaN are
		 * replaced whole by the fallback.
		 */
		private static double clampPositive(double value, double fallback) {
			if (Double.isNaN(value) || value <= 0.0D) {
				return fallback;
			}
			return value;
		}

		/**
		 * Keeps any finite value, zero and negatives included, and swaps NaN or either infinity
		 * for the fallback.
		 */
		private static double clampFinite(double value, double fallback) {
			if (!Double.isFinite(value)) {
				return fallback;
			}
			return value;
		}
	}

	/**
	 * Gson reads and writes these fields by name, so renaming one changes its JSON key and
	 * existing files then fall back to 1.0 for it.
	 */
	public static final class SetBonus {
		public double meleeAccuracyMultiplier;
		public double meleeDamageMultiplier;
		public double rangedDamageMultiplier;
		public double magicDamageMultiplier;
		public double damageTakenMultiplier;

		public SetBonus(
			double meleeAccuracyMultiplier,
			double meleeDamageMultiplier,
			double rangedDamageMultiplier,
			double magicDamageMultiplier,
			double damageTakenMultiplier
		) {
			this.meleeAccuracyMultiplier = meleeAccuracyMultiplier;
			this.meleeDamageMultiplier = meleeDamageMultiplier;
			this.rangedDamageMultiplier = rangedDamageMultiplier;
			this.magicDamageMultiplier = magicDamageMultiplier;
			this.damageTakenMultiplier = damageTakenMultiplier;
		}
	}

	/**
	 * Keyed by the same set names as the set bonus table; merging clamps the three chance fields
	 * to 0..1.
	 */
	public static final class SetPassive {
		public double lifestealChance;
		public double lifestealFraction;
		public double prayerDrainMultiplier;
		public double runeSaveChance;
		public double ammoSaveChance;

		public SetPassive(
			double lifestealChance,
			double lifestealFraction,
			double prayerDrainMultiplier,
			double runeSaveChance,
			double ammoSaveChance
		) {
			this.lifestealChance = lifestealChance;
			this.lifestealFraction = lifestealFraction;
			this.prayerDrainMultiplier = prayerDrainMultiplier;
			this.runeSaveChance = runeSaveChance;
			this.ammoSaveChance = ammoSaveChance;
		}
	}

	/**
	 * Keyed either by a weapon kind such as sword or by a full item id; cost is a whole number
	 * while costPerTier is a double.
	 */
	public static final class WeaponSpecialProfile {
		public String name;
		public int cost;
		public double accuracyMultiplier;
		public double damageMultiplier;
		public double costPerTier;
		public double accuracyPerTier;
		public double damagePerTier;

		public WeaponSpecialProfile(
			String name,
			int cost,
			double accuracyMultiplier,
			double damageMultiplier,
			double costPerTier,
			double accuracyPerTier,
			double damagePerTier
		) {
			this.name = name;
			this.cost = cost;
			this.accuracyMultiplier = accuracyMultiplier;
			this.damageMultiplier = damageMultiplier;
			this.costPerTier = costPerTier;
			this.accuracyPerTier = accuracyPerTier;
			this.damagePerTier = damagePerTier;
		}
	}

	/**
	 * Read as one object and merged per field, so a file may set any subset. Omitted multipliers
	 * and pity read as zero and fall back to defaults, but an omitted chance reads as 0.0, a valid
	 * value, and stays.
	 */
	public static final class DropChances {
		public float superiorBossImbueTokenChance;
		public float superiorBossDragonChunkChance;
		public float endgameBossUniqueMultiplier;
		public float globalBossDropMultiplier;
		public int endgameBossUniquePity;

		public DropChances(
			float superiorBossImbueTokenChance,
			float superiorBossDragonChunkChance,
			float endgameBossUniqueMultiplier,
			float globalBossDropMultiplier,
			int endgameBossUniquePity
		) {
			this.superiorBossImbueTokenChance = superiorBossImbueTokenChance;
			this.superiorBossDragonChunkChance = superiorBossDragonChunkChance;
			this.endgameBossUniqueMultiplier = endgameBossUniqueMultiplier;
			this.globalBossDropMultiplier = globalBossDropMultiplier;
			this.endgameBossUniquePity = endgameBossUniquePity;
		}
	}

	/**
	 * After merging, every tick count and the mob cap are at least 1 and every range is above
	 * zero.
	 */
	public static final class Performance {
		public int slayerInstanceStateCheckTicks;
		public int slayerInstanceRespawnTicks;
		public int slayerInstanceMaxActiveMobs;
		public double slayerInstanceCleanupExpand;
		public int bossHudTickInterval;
		public double bossHudScanRange;
		public int superiorVisualTickInterval;
		public double superiorVisualScanRange;

		public Performance(
			int slayerInstanceStateCheckTicks,
			int slayerInstanceRespawnTicks,
			int slayerInstanceMaxActiveMobs,
			double slayerInstanceCleanupExpand,
			int bossHudTickInterval,
			double bossHudScanRange,
			int superiorVisualTickInterval,
			double superiorVisualScanRange
		) {
			this.slayerInstanceStateCheckTicks = slayerInstanceStateCheckTicks;
			this.slayerInstanceRespawnTicks = slayerInstanceRespawnTicks;
			this.slayerInstanceMaxActiveMobs = slayerInstanceMaxActiveMobs;
			this.slayerInstanceCleanupExpand = slayerInstanceCleanupExpand;
			this.bossHudTickInterval = bossHudTickInterval;
			this.bossHudScanRange = bossHudScanRange;
			this.superiorVisualTickInterval = superiorVisualTickInterval;
			this.superiorVisualScanRange = superiorVisualScanRange;
		}
	}

	/**
	 * Mutable profile whose constructor always starts themedDrops empty; both defaults and
	 * sanitizeBossProfile chain withThemedDrops onto the constructor to attach drops.
	 */
	public static final class BossProfile {
		public String displayName;
		public String entityTypeId;
		public double healthMultiplier;
		public double attackMultiplier;
		public double armorBonus;
		public double speedMultiplier;
		public int specialCooldownTicks;
		public int specialWindupTicks;
		public double specialRadius;
		public double specialDamage;
		public double enrageHealthThreshold;
		public double enrageAttackMultiplier;
		public double enrageSpeedMultiplier;
		public boolean poisonsOnSpecial;
		public double phaseTwoHealthThreshold;
		public double phaseThreeHealthThreshold;
		public int patternCooldownTicks;
		public int patternCooldownPhaseThreeTicks;
		public int hazardCooldownTicks;
		public int hazardCooldownPhaseThreeTicks;
		public int slayerXpReward;
		public int slayerPointReward;
		public String recommendedSet;
		public List<BossDropEntry> themedDrops;

		public BossProfile(
			String displayName,
			String entityTypeId,
			double healthMultiplier,
			double attackMultiplier,
			double armorBonus,
			double speedMultiplier,
			int specialCooldownTicks,
			int specialWindupTicks,
			double specialRadius,
			double specialDamage,
			double enrageHealthThreshold,
			double enrageAttackMultiplier,
			double enrageSpeedMultiplier,
			boolean poisonsOnSpecial,
			double phaseTwoHealthThreshold,
			double phaseThreeHealthThreshold,
			int patternCooldownTicks,
			int patternCooldownPhaseThreeTicks,
			int hazardCooldownTicks,
			int hazardCooldownPhaseThreeTicks,
			int slayerXpReward,
			int slayerPointReward,
			String recommendedSet
		) {
			this.displayName = displayName;
			this.entityTypeId = entityTypeId;
			this.healthMultiplier = healthMultiplier;
			this.attackMultiplier = attackMultiplier;
			this.armorBonus = armorBonus;
			this.speedMultiplier = speedMultiplier;
			this.specialCooldownTicks = specialCooldownTicks;
			this.specialWindupTicks = specialWindupTicks;
			this.specialRadius = specialRadius;
			this.specialDamage = specialDamage;
			this.enrageHealthThreshold = enrageHealthThreshold;
			this.enrageAttackMultiplier = enrageAttackMultiplier;
			this.enrageSpeedMultiplier = enrageSpeedMultiplier;
			this.poisonsOnSpecial = poisonsOnSpecial;
			this.phaseTwoHealthThreshold = phaseTwoHealthThreshold;
			this.phaseThreeHealthThreshold = phaseThreeHealthThreshold;
			this.patternCooldownTicks = patternCooldownTicks;
			this.patternCooldownPhaseThreeTicks = patternCooldownPhaseThreeTicks;
			this.hazardCooldownTicks = hazardCooldownTicks;
			this.hazardCooldownPhaseThreeTicks = hazardCooldownPhaseThreeTicks;
			this.slayerXpReward = slayerXpReward;
			this.slayerPointReward = slayerPointReward;
			this.recommendedSet = recommendedSet;
			this.themedDrops = List.of();
		}

		/**
		 * Stores an unmodifiable copy, or an empty list for null, and returns this for chaining.
		 * List.copyOf rejects null elements; sanitizeBossDrops has already removed any.
		 */
		public BossProfile withThemedDrops(List<BossDropEntry> themedDrops) {
			this.themedDrops = themedDrops == null ? List.of() : List.copyOf(themedDrops);
			return this;
		}
	}

	/**
	 * After merging, minCount is at least 1, maxCount at least minCount, and chance within 0..1.
	 */
	public static final class BossDropEntry {
		public String itemId;
		public int minCount;
		public int maxCount;
		public double chance;

		public BossDropEntry(String itemId, int minCount, int maxCount, double chance) {
			this.itemId = itemId;
			this.minCount = minCount;
			this.maxCount = maxCount;
			this.chance = chance;
		}
	}

	/**
	 * Same sections as Data but built by Gson's default construction, so it can hold a partial
	 * file: absent sections stay null and merge keeps the defaults for them. Nothing in it is
	 * checked until merge sanitizes it.
	 */
	private static final class Raw {
		Map<String, Integer> weaponAttackBonuses;
		Map<String, Integer> weaponStrengthBonuses;
		Map<String, SetBonus> setBonuses;
		Map<String, SetPassive> setPassives;
		Map<String, WeaponSpecialProfile> weaponSpecials;
		Map<String, Double> weaponSpecialTierScales;
		DropChances dropChances;
		Map<String, BossProfile> endgameBosses;
		Performance performance;
	}
}
