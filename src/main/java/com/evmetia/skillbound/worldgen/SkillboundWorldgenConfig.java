package com.evmetia.skillbound.worldgen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmetia.skillbound.SkillboundMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

/**
 * Ore and drake switches, read from config/skillbound/worldgen.json. Fabric applies biome
 * modifications while a server is being constructed, which is before SERVER_STARTING, so the
 * values in use are those of the latest load: a change (or a reload) takes effect for the next
 * server started, and the drake weight and group sizes only after a game restart. Vein counts,
 * sizes and heights live in data/skillbound/worldgen, not here.
 */
public final class SkillboundWorldgenConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Volatile so a load on the server thread is seen whole by the biome selectors.
     */
    private static volatile Data active = Data.defaults();

    static {
        // Loaded once when the class is first used during mod init (by SkillboundDrakeSpawnService),
        // from the game directory, which is the run directory of both the integrated and the
        // dedicated server. Without it the first server would always generate with defaults.
        load(FabricLoader.getInstance().getGameDir());
    }

    private SkillboundWorldgenConfig() {
    }

    public static void register() {
        // A lambda rather than loadForServer, which throws: a broken file at start is logged and
        // keeps the previous values, as in the sibling configs, instead of stopping the server.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> load(server.method_3831().toPath()));
    }

    public static Data get() {
        return active;
    }

    /**
     * The sibling configs swallow their failures, so /skills reloadconfig always counts them as
     * reloaded; reloadconfig learns of a failure only through an exception, so this one throws
     * after load has logged it and kept the previous values, and "worldgen" is reported as failed.
     */
    public static void loadForServer(MinecraftServer server) {
        if (!load(server.method_3831().toPath())) {
            throw new IllegalStateException("Failed to load Skillbound worldgen config");
        }
    }

    private static boolean load(Path runDir) {
        Path configDir = runDir.resolve("config").resolve("skillbound");
        Path configPath = configDir.resolve("worldgen.json");

        try {
            Files.createDirectories(configDir);
            // A missing file is written out with defaults and those are used as-is.
            if (!Files.exists(configPath)) {
                Data defaults = Data.defaults();
                write(configPath, defaults);
                active = defaults;
                return true;
            }

            Raw raw;
            try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, and merge(null) then keeps the defaults.
                raw = GSON.fromJson(reader, Raw.class);
            }

            // Rewritten before it becomes active, so a reported failure always means the previous
            // values are still in use.
            Data merged = Data.defaults().merge(raw);
            write(configPath, merged);
            active = merged;
            return true;
        } catch (Exception exception) {
            SkillboundMod.LOGGER.warn("Failed to load Skillbound worldgen config from {}. Keeping previous values.", configPath, exception);
            return false;
        }
    }

    private static void write(Path path, Data data) throws IOException {
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        }
    }

    public static final class Data {
        /**
         * Ore block path to whether it generates, in SkillboundBlocks order.
         */
        public Map<String, Boolean> oresEnabled;
        public boolean drakesEnabled;
        public int drakeSpawnWeight;
        public int drakeMinGroupSize;
        public int drakeMaxGroupSize;

        private Data() {
        }

        public static Data defaults() {
            Data d = new Data();
            d.oresEnabled = new LinkedHashMap<>();
            d.oresEnabled.put("runic_essence_ore", true);
            d.oresEnabled.put("rich_iron_ore", true);
            d.oresEnabled.put("steel_ore", true);
            d.oresEnabled.put("mithril_ore", true);
            d.oresEnabled.put("adamant_ore", true);
            d.oresEnabled.put("runic_ore", true);
            d.oresEnabled.put("drake_ore", true);
            d.drakesEnabled = true;
            // Per drake type; each tier is further limited to dark spots in its own Y band.
            d.drakeSpawnWeight = 3;
            d.drakeMinGroupSize = 1;
            d.drakeMaxGroupSize = 1;
            return d;
        }

        /**
         * Null fields keep this object's value. Only the seven known ores are read, so unknown
         * keys are dropped on write-back. A null raw returns this same instance.
         */
        public Data merge(Raw raw) {
            if (raw == null) return this;
            Data out = new Data();
            out.oresEnabled = new LinkedHashMap<>();
            for (Map.Entry<String, Boolean> entry : oresEnabled.entrySet()) {
                Boolean value = raw.oresEnabled != null ? raw.oresEnabled.get(entry.getKey()) : null;
                out.oresEnabled.put(entry.getKey(), value != null ? value : entry.getValue());
            }
            out.drakesEnabled = raw.drakesEnabled != null ? raw.drakesEnabled : this.drakesEnabled;
            out.drakeSpawnWeight = clamp(raw.drakeSpawnWeight, 1, 100, this.drakeSpawnWeight);
            out.drakeMinGroupSize = clamp(raw.drakeMinGroupSize, 1, 4, this.drakeMinGroupSize);
            // Never below the minimum, so a swapped pair still gives a valid group range.
            out.drakeMaxGroupSize = Math.max(out.drakeMinGroupSize, clamp(raw.drakeMaxGroupSize, 1, 4, this.drakeMaxGroupSize));
            return out;
        }

        private static int clamp(Integer value, int min, int max, int fallback) {
            if (value == null) return fallback;
            return Math.max(min, Math.min(max, value));
        }
    }

    /**
     * Boxed types let an absent key read as null instead of 0 or false.
     */
    private static final class Raw {
        Map<String, Boolean> oresEnabled;
        Boolean drakesEnabled;
        Integer drakeSpawnWeight;
        Integer drakeMinGroupSize;
        Integer drakeMaxGroupSize;
    }
}
