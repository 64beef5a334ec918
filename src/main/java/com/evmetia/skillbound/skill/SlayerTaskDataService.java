package com.evmetia.skillbound.skill;

import com.evmetia.skillbound.SkillboundMod;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

/**
 * The task table of each Slayer master: hostile mob ids with a kill-count range. The built-in
 * tables apply until a data file under slayer_tasks/ replaces one master's whole table, e.g.
 * {"master": "warden", "tasks": [{"entity": "minecraft:zombie", "min": 15, "max": 30}]}.
 */
public final class SlayerTaskDataService {
    private static final Gson GSON = new Gson();
    private static final class_2960 RELOAD_ID = new class_2960("skillbound", "slayer_tasks");
    /**
     * Spider, zombie and skeleton stay on the two top tables because the boss sigils (Slayer 60,
     * 70 and 80) need those tasks.
     */
    private static final Map<SlayerMaster, List<TaskEntry>> DEFAULTS = Map.of(
        SlayerMaster.WARDEN, List.of(
            new TaskEntry("minecraft:zombie", 15, 30),
            new TaskEntry("minecraft:skeleton", 15, 30),
            new TaskEntry("minecraft:spider", 15, 30),
            new TaskEntry("minecraft:creeper", 10, 20),
            new TaskEntry("minecraft:silverfish", 15, 30)
        ),
        SlayerMaster.RANGER, List.of(
            new TaskEntry("minecraft:zombie", 25, 50),
            new TaskEntry("minecraft:skeleton", 25, 50),
            new TaskEntry("minecraft:spider", 25, 50),
            new TaskEntry("minecraft:cave_spider", 25, 50),
            new TaskEntry("minecraft:husk", 25, 45),
            new TaskEntry("minecraft:stray", 20, 40),
            new TaskEntry("minecraft:creeper", 20, 40),
            new TaskEntry("minecraft:witch", 10, 20)
        ),
        SlayerMaster.HUNTMASTER, List.of(
            new TaskEntry("minecraft:zombie", 40, 80),
            new TaskEntry("minecraft:skeleton", 40, 80),
            new TaskEntry("minecraft:spider", 40, 80),
            new TaskEntry("minecraft:stray", 30, 60),
            new TaskEntry("minecraft:witch", 20, 35),
            new TaskEntry("minecraft:blaze", 30, 60),
            new TaskEntry("minecraft:pillager", 25, 50),
            new TaskEntry("minecraft:enderman", 25, 50)
        ),
        SlayerMaster.GRANDMASTER, List.of(
            new TaskEntry("minecraft:zombie", 60, 120),
            new TaskEntry("minecraft:skeleton", 60, 120),
            new TaskEntry("minecraft:spider", 60, 120),
            new TaskEntry("minecraft:blaze", 40, 80),
            new TaskEntry("minecraft:wither_skeleton", 40, 80),
            new TaskEntry("minecraft:vindicator", 25, 50),
            new TaskEntry("minecraft:evoker", 10, 20),
            new TaskEntry("minecraft:enderman", 40, 80)
        )
    );
    private static final Map<SlayerMaster, List<TaskEntry>> OVERRIDES = new EnumMap<>(SlayerMaster.class);

    private SlayerTaskDataService() {
    }

    public static void register() {
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
            @Override
            public class_2960 getFabricId() {
                return RELOAD_ID;
            }

            @Override
            public void method_14491(class_3300 manager) {
                // Clearing first lets a master whose file was removed fall back to its defaults.
                OVERRIDES.clear();
                for (Map.Entry<class_2960, class_3298> entry : manager.method_14488("slayer_tasks", id -> id.method_12832().endsWith(".json")).entrySet()) {
                    // A file that fails to read or parse, including a malformed task, is skipped
                    // whole. If two files name the same master, the one read last wins.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(entry.getValue().method_14482(), StandardCharsets.UTF_8))) {
                        JsonObject root = GSON.fromJson(reader, JsonObject.class);
                        if (root == null || !root.has("master") || !root.has("tasks")) {
                            continue;
                        }
                        SlayerMaster master = SlayerMaster.byId(root.get("master").getAsString().trim());
                        if (master == null) {
                            continue;
                        }
                        List<TaskEntry> tasks = new ArrayList<>();
                        for (JsonElement element : root.getAsJsonArray("tasks")) {
                            JsonObject task = element.getAsJsonObject();
                            // A bare name gets the minecraft namespace. Ids that are not entity
                            // types could never be killed, so they are dropped.
                            class_2960 entityId = class_2960.method_12829(task.get("entity").getAsString().trim());
                            if (entityId == null || !class_7923.field_41177.method_10250(entityId)) {
                                continue;
                            }
                            int min = Math.max(1, task.get("min").getAsInt());
                            int max = task.has("max") ? Math.max(min, task.get("max").getAsInt()) : min;
                            tasks.add(new TaskEntry(entityId.toString(), min, max));
                        }
                        // An empty table would leave the master nothing to assign.
                        if (!tasks.isEmpty()) {
                            OVERRIDES.put(master, List.copyOf(tasks));
                        }
                    } catch (Exception e) {
                        SkillboundMod.LOGGER.warn("Failed to load slayer tasks {}", entry.getKey(), e);
                    }
                }
            }
        });
    }

    static List<TaskEntry> tasksFor(SlayerMaster master) {
        return OVERRIDES.getOrDefault(master, DEFAULTS.get(master));
    }

    /**
     * The kill count is drawn from minAmount to maxAmount, both included.
     */
    record TaskEntry(String entityId, int minAmount, int maxAmount) {
    }
}
