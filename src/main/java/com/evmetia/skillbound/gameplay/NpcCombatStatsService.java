/*
 * Keeps a table of NPC combat stats keyed by lowercase entity-type id, such as "minecraft:zombie".
 * `register` seeds built-in defaults and installs a server-data reload listener. On each reload
 * the listener reseeds the defaults, then overlays entries from JSON files under "npc_stats", so a
 * data entry replaces the default with the same id. `forEntity` and `forEntityId` read the same
 * static map and return null for ids with no entry.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.SkillboundMod;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class NpcCombatStatsService {
	private static final Gson GSON = new Gson();
	private static final class_2960 RELOAD_ID = new class_2960("skillbound", "npc_combat_stats");
	/**
	 * A plain `HashMap` that each reload clears and refills in place.
	 */
	private static final Map<String, NpcStats> STATS_BY_ENTITY_ID = new HashMap<>();

	private NpcCombatStatsService() {
	}

	/**
	 * Defaults are loaded immediately, so lookups work before the first data reload happens.
	 */
	public static void register() {
		loadDefaults();

		ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
			@Override
			public class_2960 getFabricId() {
				return RELOAD_ID;
			}

			@Override
			public void method_14491(class_3300 manager) {
				// Resetting first drops entries from files that no longer exist; file entries then
				// overwrite defaults for the same entity.
				loadDefaults();
				// Finds every resource under the "npc_stats" directory whose path ends in ".json".
				Map<class_2960, class_3298> files = manager.method_14488("npc_stats", id -> id.method_12832().endsWith(".json"));
				for (Map.Entry<class_2960, class_3298> entry : files.entrySet()) {
					try (BufferedReader reader = new BufferedReader(
							new InputStreamReader(entry.getValue().method_14482(), StandardCharsets.UTF_8))) {
						JsonObject root = GSON.fromJson(reader, JsonObject.class);
						// Gson returns null for an empty file, which is skipped here.
						if (root == null) {
							continue;
						}
						// A file holds either a single entry or an "entries" array
						if (root.has("entity")) {
							parseOne(root);
							continue;
						}
						// A file with neither "entity" nor an "entries" array is ignored without a
						// warning.
						if (root.has("entries") && root.get("entries").isJsonArray()) {
							root.getAsJsonArray("entries").forEach(element -> {
								if (element != null && element.isJsonObject()) {
									parseOne(element.getAsJsonObject());
								}
							});
						}
					} catch (Exception e) {
						// A file that fails to read or parse is logged and skipped; entries it
						// stored before the failure stay in the map.
						SkillboundMod.LOGGER.warn("Skipping npc stats file {}", entry.getKey(), e);
					}
				}
			}
		});
	}

	public static NpcStats forEntity(class_1309 entity) {
		if (entity == null) {
			return null;
		}
		// Uses the entity type's registry id, lowercased to match how keys are stored.
		String id = class_1299.method_5890(entity.method_5864()).toString().toLowerCase(Locale.ROOT);
		return STATS_BY_ENTITY_ID.get(id);
	}

	public static NpcStats forEntityId(String entityId) {
		if (entityId == null || entityId.isBlank()) {
			return null;
		}
		return STATS_BY_ENTITY_ID.get(entityId.toLowerCase(Locale.ROOT));
	}

	/**
	 * Stores one entry and silently drops the whole object on any exception, for example when
	 * "entity" is not a string. A missing or blank entity is skipped. Missing attack, strength,
	 * defence and hitpoints default to 1, ranged and magic default to the parsed attack, and every
	 * stat is raised to at least 1. For example, {"entity":"Minecraft:Zombie","attack":0} stores
	 * "minecraft:zombie" with attack max(1,0)=1, and ranged falls back to attack 0, which is also
	 * raised to 1. The style is lowercased but not checked against any list.
	 */
	private static void parseOne(JsonObject obj) {
		try {
			String entity = obj.has("entity") ? obj.get("entity").getAsString().trim().toLowerCase(Locale.ROOT) : "";
			if (entity.isBlank()) {
				return;
			}
			int attack = safeInt(obj, "attack", 1);
			int strength = safeInt(obj, "strength", 1);
			int defence = safeInt(obj, "defence", 1);
			int hitpoints = safeInt(obj, "hitpoints", 1);
			int ranged = safeInt(obj, "ranged", attack);
			int magic = safeInt(obj, "magic", attack);
			String style = obj.has("style") ? obj.get("style").getAsString().trim().toLowerCase(Locale.ROOT) : "melee";
			STATS_BY_ENTITY_ID.put(entity, new NpcStats(
					Math.max(1, attack), Math.max(1, strength), Math.max(1, defence),
					Math.max(1, hitpoints), Math.max(1, ranged), Math.max(1, magic), style));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Returns the fallback when the key is absent or the value cannot be read as an int. Through
	 * Gson a numeric string such as "12" still reads as 12.
	 */
	private static int safeInt(JsonObject obj, String key, int fallback) {
		if (!obj.has(key)) {
			return fallback;
		}
		try {
			return obj.get(key).getAsInt();
		} catch (Exception ignored) {
			return fallback;
		}
	}

	/**
	 * The stats arguments are, in order: attack, strength, defence, hitpoints, ranged, magic and
	 * style.
	 */
	private static void loadDefaults() {
		STATS_BY_ENTITY_ID.clear();

		STATS_BY_ENTITY_ID.put("minecraft:chicken", new NpcStats(1, 1, 1, 3, 1, 1, "melee"));
		STATS_BY_ENTITY_ID.put("minecraft:cow", new NpcStats(8, 8, 1, 8, 1, 1, "melee"));
		STATS_BY_ENTITY_ID.put("minecraft:pig", new NpcStats(1, 1, 1, 8, 1, 1, "melee"));
		STATS_BY_ENTITY_ID.put("minecraft:sheep", new NpcStats(1, 1, 1, 8, 1, 1, "melee"));

		STATS_BY_ENTITY_ID.put("minecraft:zombie", new NpcStats(30, 30, 25, 22, 1, 1, "melee"));
		STATS_BY_ENTITY_ID.put("minecraft:husk", new NpcStats(35, 32, 28, 24, 1, 1, "melee"));
		STATS_BY_ENTITY_ID.put("minecraft:drowned", new NpcStats(28, 30, 24, 20, 24, 1, "melee"));
		STATS_BY_ENTITY_ID.put("minecraft:spider", new NpcStats(40, 35, 30, 26, 1, 1, "melee"));
		STATS_BY_ENTITY_ID.put("minecraft:cave_spider", new NpcStats(45, 40, 32, 22, 1, 1, "melee"));

		STATS_BY_ENTITY_ID.put("minecraft:skeleton", new NpcStats(35, 20, 30, 22, 45, 1, "ranged"));
		STATS_BY_ENTITY_ID.put("minecraft:stray", new NpcStats(40, 20, 35, 24, 52, 1, "ranged"));
		STATS_BY_ENTITY_ID.put("minecraft:creeper", new NpcStats(38, 45, 20, 22, 1, 1, "melee"));
		STATS_BY_ENTITY_ID.put("minecraft:enderman", new NpcStats(70, 70, 60, 45, 1, 1, "melee"));
		STATS_BY_ENTITY_ID.put("minecraft:witch", new NpcStats(45, 25, 50, 30, 35, 65, "magic"));
		STATS_BY_ENTITY_ID.put("minecraft:blaze", new NpcStats(55, 45, 40, 28, 1, 70, "magic"));
	}

	public record NpcStats(int attack, int strength, int defence, int hitpoints, int ranged, int magic, String style) {
	}
}
