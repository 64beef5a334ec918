/*
 * Lets data-pack JSON files under "spells" override a spell's required level and max hit without
 * changing SpellType. The reload listener rebuilds the override map on each resource reload.
 * requiredLevel and maxHit look a spell up by its id and fall back to the enum's values when there
 * is no usable override. register must run once for any override to load.
 */
package com.evmetia.skillbound.magic;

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
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class SpellTuningService {
    private static final Gson GSON = new Gson();
    private static final class_2960 RELOAD_ID = new class_2960("skillbound", "spell_tuning");
    /**
     * Keyed by the trimmed, lower-cased spell id, which matches the lower-case ids declared in
     * SpellType.
     */
    private static final Map<String, SpellOverride> OVERRIDES = new HashMap<>();

    private SpellTuningService() {
    }

    public static void register() {
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
            @Override
            public class_2960 getFabricId() {
                return RELOAD_ID;
            }

            @Override
            public void method_14491(class_3300 manager) {
                // The map is emptied first, so files removed since the last reload stop applying.
                OVERRIDES.clear();
                // Every resource whose path ends in ".json" is read, and each file is handled
                // inside its own try block. A malformed file is logged and skipped, while the
                // entries already loaded stay in place.
                for (Map.Entry<class_2960, class_3298> entry : manager.method_14488("spells", id -> id.method_12832().endsWith(".json")).entrySet()) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(entry.getValue().method_14482(), StandardCharsets.UTF_8))) {
                        JsonObject root = GSON.fromJson(reader, JsonObject.class);
                        if (root == null || !root.has("id")) {
                            continue;
                        }
                        // A missing or blank id skips the file. If two files name the same id, the
                        // file iterated later replaces the earlier one.
                        String id = root.get("id").getAsString().trim().toLowerCase(Locale.ROOT);
                        if (id.isBlank()) {
                            continue;
                        }
                        // An absent field is stored as -1. The lookups accept only positive
                        // values, so -1, 0 or any negative value leaves the enum default in
                        // effect.
                        int level = root.has("requiredLevel") ? root.get("requiredLevel").getAsInt() : -1;
                        int maxHit = root.has("maxHit") ? root.get("maxHit").getAsInt() : -1;
                        OVERRIDES.put(id, new SpellOverride(level, maxHit));
                    } catch (Exception e) {
                        SkillboundMod.LOGGER.warn("Failed to load spell tuning {}", entry.getKey(), e);
                    }
                }
            }
        });
    }

    /**
     * For example, an override with requiredLevel 0 still returns the enum's level, such as 13 for
     * FIRE_STRIKE.
     */
    public static int requiredLevel(SpellType spell) {
        SpellOverride override = OVERRIDES.get(spell.id());
        if (override != null && override.requiredLevel > 0) {
            return override.requiredLevel;
        }
        return spell.requiredMagicLevel();
    }

    /**
     * A maxHit override cannot make a spell deal 0. Utility spells keep their enum value of 0
     * unless a file gives them a positive maxHit.
     */
    public static int maxHit(SpellType spell) {
        SpellOverride override = OVERRIDES.get(spell.id());
        if (override != null && override.maxHit > 0) {
            return override.maxHit;
        }
        return spell.maxDamage();
    }

    private record SpellOverride(int requiredLevel, int maxHit) {
    }
}
