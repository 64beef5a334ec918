/*
 * Lets JSON resources override a prayer's required level and drain rate without changing
 * PrayerType. register adds a reload listener through ResourceManagerHelper for
 * class_3264.field_14190. On each reload the listener empties OVERRIDES and refills it from every
 * resource under "prayers" whose path ends in .json, keyed by the trimmed, lowercased id field.
 * requiredLevel and drainTicksPerPoint read that map and fall back to the enum's own values when
 * no positive override exists.
 */
package com.evmetia.skillbound.skill;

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

public final class PrayerTuningService {
    private static final Gson GSON = new Gson();
    private static final class_2960 RELOAD_ID = new class_2960("skillbound", "prayer_tuning");
    /**
     * Plain HashMap shared by the reload listener and the lookups; each reload clears and refills
     * it in place.
     */
    private static final Map<String, PrayerOverride> OVERRIDES = new HashMap<>();

    private PrayerTuningService() {
    }

    public static void register() {
        ResourceManagerHelper.get(class_3264.field_14190)
            .registerReloadListener(new SimpleSynchronousResourceReloadListener() {
                @Override
                public class_2960 getFabricId() {
                    return RELOAD_ID;
                }

                @Override
                public void method_14491(class_3300 manager) {
                    // Clearing first means a file removed between reloads also drops its override.
                    OVERRIDES.clear();
                    for (Map.Entry<class_2960, class_3298> entry : manager.method_14488("prayers", resourceId -> resourceId.method_12832().endsWith(".json")).entrySet()) {
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(entry.getValue().method_14482(), StandardCharsets.UTF_8))) {
                            JsonObject root = GSON.fromJson(reader, JsonObject.class);
                            // Files with no id are skipped without a log message.
                            if (root == null || !root.has("id")) {
                                continue;
                            }
                            // Normalized to match PrayerType ids, which are the id strings, not
                            // the constant names: MYSTIC_WILL is looked up as "arcane_will".
                            String id = root.get("id").getAsString().trim().toLowerCase(Locale.ROOT);
                            if (id.isBlank()) {
                                continue;
                            }
                            // -1 marks a missing field; the getters treat any value not above zero
                            // as absent, so 0 also means keep the default.
                            int level = root.has("requiredLevel") ? root.get("requiredLevel").getAsInt() : -1;
                            double drainTicks = root.has("drainTicksPerPoint") ? root.get("drainTicksPerPoint").getAsDouble() : -1.0D;
                            // A later file with the same id replaces the earlier one.
                            OVERRIDES.put(id, new PrayerOverride(level, drainTicks));
                        } catch (Exception e) {
                            // A malformed file is logged and skipped while the other files still
                            // load.
                            SkillboundMod.LOGGER.warn("Failed to load prayer tuning {}", entry.getKey(), e);
                        }
                    }
                }
            });
    }

    /**
     * An override wins only when positive: requiredLevel 50 makes PIETY need 50, while 0 or absent
     * keeps 70.
     */
    public static int requiredLevel(PrayerType prayerType) {
        PrayerOverride override = OVERRIDES.get(prayerType.id());
        if (override != null && override.requiredLevel > 0) {
            return override.requiredLevel;
        }
        return prayerType.requiredPrayerLevel();
    }

    /**
     * Same rule for drain: an override of 30.0 for HAWK_EYE replaces 45.0, and 0 or below falls
     * back.
     */
    public static double drainTicksPerPoint(PrayerType prayerType) {
        PrayerOverride override = OVERRIDES.get(prayerType.id());
        if (override != null && override.drainTicksPerPoint > 0.0D) {
            return override.drainTicksPerPoint;
        }
        return prayerType.drainTicksPerPoint();
    }

    /**
     * Each field carries its own -1 sentinel, so a file can override just one of the two values.
     */
    private record PrayerOverride(int requiredLevel, double drainTicksPerPoint) {
    }
}
