/*
 * Holds the tuning for a timed random event and its XP reward: the roll interval, the chance per
 * roll, the cooldown after an event, and a per-level XP formula with a random spread. On each
 * server start, config/skillbound/lamp_tuning.json is read from under the directory that
 * server.method_3831() returns. Its values are merged over the defaults with clamping, published
 * as one snapshot in a volatile field, and written back. The static helpers read that snapshot to
 * turn seconds into ticks and to roll or bound XP amounts, so they report default values until a
 * load succeeds.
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
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

public final class XpLampTuning {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Replaced as a whole on each successful load and never edited in place, so a method that
     * copies it into a local sees one consistent set of values.
     */
    private static volatile Data active = Data.defaults();

    private XpLampTuning() {
    }

    public static void register() {
        // Loading on SERVER_STARTING means the file is re-read every time a server starts, so
        // edits apply on the next start.
        ServerLifecycleEvents.SERVER_STARTING.register(XpLampTuning::loadForServer);
    }

    public static Data get() {
        return active;
    }

    public static void loadForServer(MinecraftServer server) {
        Path configDir = server.method_3831().toPath().resolve("config").resolve("skillbound");
        Path configPath = configDir.resolve("lamp_tuning.json");

        try {
            Files.createDirectories(configDir);
            // A missing file is created from the defaults, so a complete file exists to edit the
            // next time.
            if (!Files.exists(configPath)) {
                Data defaults = Data.defaults();
                write(configPath, defaults);
                active = defaults;
                return;
            }

            Raw raw;
            try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
                // Keys absent from the JSON stay null in Raw, and a null result for the whole read
                // makes merge return the defaults unchanged.
                raw = GSON.fromJson(reader, Raw.class);
            }

            // Rewrite the file so it always holds the clamped, complete values
            Data merged = Data.defaults().merge(raw);
            active = merged;
            write(configPath, merged);
        } catch (Exception exception) {
            SkillboundMod.LOGGER.warn(
                    "Failed to reload Skillbound lamp config from {}. Keeping previous active config.",
                    configPath,
                    exception
            );
        }
    }

    public static long rollIntervalTicks() {
        // Uses 20 ticks per second, with the multiply done in long; the default of 10 seconds
        // gives 200 ticks.
        return (long) active.rollIntervalSeconds * 20L;
    }

    public static long eventCooldownTicks() {
        return (long) active.eventCooldownSeconds * 20L;
    }

    public static double eventChancePerRoll() {
        return active.eventChancePerRoll;
    }

    /**
     * With the defaults at level 3, the base is 0 + 3*50 = 150 and the variance is 0..0, giving
     * 150; with a variance of -10..20 the result is uniform over 140..170 because nextInt excludes
     * its upper bound, hence the +1. The floor of 1 stops a large negative variance from giving
     * zero or less.
     */
    public static int rollXpForLevel(int level) {
        int minVariance = varianceMin();
        int maxVariance = varianceMax();
        return Math.max(1, baseXpForLevel(level) + ThreadLocalRandom.current().nextInt(minVariance, maxVariance + 1));
    }

    public static int minimumXpForLevel(int level) {
        return Math.max(1, baseXpForLevel(level) + varianceMin());
    }

    public static int maximumXpForLevel(int level) {
        return Math.max(1, baseXpForLevel(level) + varianceMax());
    }

    public static int averageXpForLevel(int level) {
        // Uses the midpoint of the variance range, and integer division truncates toward zero: a
        // variance of -5..0 adds -2.
        return Math.max(1, baseXpForLevel(level) + (varianceMin() + varianceMax()) / 2);
    }

    /**
     * Gives the expected seconds between events as the cooldown plus the mean wait of
     * interval/chance. With the defaults, 720 + 10/0.03 ≈ 1053.3 s. The chance floor of 0.000001
     * keeps the division finite.
     */
    public static double averageSecondsPerProc() {
        Data cfg = active;
        double chance = Math.max(0.000001D, cfg.eventChancePerRoll);
        return cfg.eventCooldownSeconds + (cfg.rollIntervalSeconds / chance);
    }

    private static int baseXpForLevel(int level) {
        Data cfg = active;
        // Levels below 1 count as level 1, so level 0 gets xpBase + xpPerLevel.
        int safeLevel = Math.max(1, level);
        return cfg.xpBase + (safeLevel * cfg.xpPerLevel);
    }

    private static int varianceMin() {
        Data cfg = active;
        // Taking the min and max of the two configured bounds keeps the range valid for nextInt
        // even when xpVarianceMin is set above xpVarianceMax.
        return Math.min(cfg.xpVarianceMin, cfg.xpVarianceMax);
    }

    private static int varianceMax() {
        Data cfg = active;
        return Math.max(cfg.xpVarianceMin, cfg.xpVarianceMax);
    }

    private static void write(Path path, Data data) throws IOException {
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        }
    }

    /**
     * Holds the effective settings; Gson serializes these public fields when writing the file, and
     * each instance comes from defaults() or merge(), which both build a fresh object.
     */
    public static final class Data {
        public int rollIntervalSeconds;
        public double eventChancePerRoll;
        public int eventCooldownSeconds;
        public int xpBase;
        public int xpPerLevel;
        public int xpVarianceMin;
        public int xpVarianceMax;

        private Data() {
        }

        public static Data defaults() {
            Data data = new Data();
            data.rollIntervalSeconds = 10;
            data.eventChancePerRoll = 0.03D;
            data.eventCooldownSeconds = 720;
            data.xpBase = 0;
            data.xpPerLevel = 50;
            data.xpVarianceMin = 0;
            data.xpVarianceMax = 0;
            return data;
        }

        public Data merge(Raw raw) {
            // A null raw, meaning nothing was parsed, keeps every value of this object.
            if (raw == null) {
                return this;
            }

            Data merged = new Data();
            // Out-of-range values are pulled to the nearest bound: a rollIntervalSeconds of 0
            // becomes 1 and 5000 becomes 3600, and a chance of 2.0 becomes 1.0. The four XP fields
            // accept any int without clamping.
            merged.rollIntervalSeconds = clampInt(raw.rollIntervalSeconds, rollIntervalSeconds, 1, 3600);
            merged.eventChancePerRoll = clampDouble(raw.eventChancePerRoll, eventChancePerRoll, 0.0001D, 1.0D);
            merged.eventCooldownSeconds = clampInt(raw.eventCooldownSeconds, eventCooldownSeconds, 0, 21600);
            merged.xpBase = raw.xpBase != null ? raw.xpBase : xpBase;
            merged.xpPerLevel = raw.xpPerLevel != null ? raw.xpPerLevel : xpPerLevel;
            merged.xpVarianceMin = raw.xpVarianceMin != null ? raw.xpVarianceMin : xpVarianceMin;
            merged.xpVarianceMax = raw.xpVarianceMax != null ? raw.xpVarianceMax : xpVarianceMax;
            return merged;
        }

        private static int clampInt(Integer value, int fallback, int min, int max) {
            if (value == null) {
                return fallback;
            }
            if (value < min) {
                return min;
            }
            if (value > max) {
                return max;
            }
            return value;
        }

        private static double clampDouble(Double value, double fallback, double min, double max) {
            // NaN and infinite values fall back to the current value instead of being clamped.
            if (value == null || Double.isNaN(value) || !Double.isFinite(value)) {
                return fallback;
            }
            if (value < min) {
                return min;
            }
            if (value > max) {
                return max;
            }
            return value;
        }
    }

    /**
     * Boxed types let a key missing from the JSON read as null, so merge can tell it apart from an
     * explicit 0.
     */
    private static final class Raw {
        Integer rollIntervalSeconds;
        Double eventChancePerRoll;
        Integer eventCooldownSeconds;
        Integer xpBase;
        Integer xpPerLevel;
        Integer xpVarianceMin;
        Integer xpVarianceMax;
    }
}
