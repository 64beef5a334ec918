/*
 * Holds the ShipCore settings as one volatile snapshot that callers read through get(). register
 * hooks loadForServer onto server start. On start it creates config/skillbound/shipcore.json under
 * the server's reported directory. If the file is absent it writes defaults; otherwise it parses
 * the file into Raw, where a missing key stays null, and merges that over fresh defaults with each
 * number clamped to its range. After a successful merge the file is rewritten with every key and
 * in-range values, and a read or parse failure is only logged.
 */
package com.evmetia.skillbound.shipcore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmetia.skillbound.SkillboundMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Basic ShipCore limits and behavior. Load from config/skillbound/shipcore.json.
 */
public final class ShipCoreConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Replaced whole, never edited in this class; volatile makes the new reference visible to
     * other threads, and until the first load it holds the defaults.
     */
    private static volatile Data active = Data.defaults();

    private ShipCoreConfig() {}

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTING.register(ShipCoreConfig::loadForServer);
    }

    public static Data get() {
        return active;
    }

    private static void loadForServer(MinecraftServer server) {
        Path configDir = server.method_3831().toPath().resolve("config").resolve("skillbound");
        Path configPath = configDir.resolve("shipcore.json");

        try {
            Files.createDirectories(configDir);
            // First run: the defaults are written and used without any parsing.
            if (!Files.exists(configPath)) {
                Data defaults = Data.defaults();
                write(configPath, defaults);
                active = defaults;
                return;
            }

            Raw raw;
            try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, which merge treats as keep every default.
                raw = GSON.fromJson(reader, Raw.class);
            }

            // Merging onto fresh defaults rather than onto the current active values means a key
            // removed from the file reverts to its default on the next start.
            Data merged = Data.defaults().merge(raw);
            active = merged;

            // Rewrites the file so new keys and clamped values appear in it; for example
            // maxShipBlocks 9999 is saved back as 4096.
            write(configPath, merged);
        } catch (Exception e) {
            // Reached on IO errors and malformed JSON alike; a failure while reading or parsing
            // leaves active unchanged, but a failure in the final write comes after active was
            // already replaced.
            SkillboundMod.LOGGER.warn("Failed to load shipcore config from {}. Keeping previous values.", configPath, e);
        }
    }

    private static void write(Path path, Data data) throws IOException {
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        }
    }

    public static final class Data {
        public boolean enabled;
        public int maxShipBlocks;
        public int assemblySearchRadius;
        public int autosaveTicks;
        public int dockMaxBlockedAbsolute;
        public int dockMaxBlockedPercent;
        public int dockPreviewSample;
        public int dockPreviewVisualMaxPoints;

        private Data() {
        }

        public static Data defaults() {
            Data d = new Data();
            d.enabled = false;
            d.maxShipBlocks = 768;
            d.assemblySearchRadius = 24;
            d.autosaveTicks = 100;
            d.dockMaxBlockedAbsolute = 24;
            d.dockMaxBlockedPercent = 6;
            d.dockPreviewSample = 6;
            d.dockPreviewVisualMaxPoints = 96;
            return d;
        }

        /**
         * Builds a new Data instead of altering this one; each field takes the Raw value clamped
         * to its bounds, or this object's value when the key was absent, and a null raw returns
         * this itself. Example: assemblySearchRadius 3 becomes 6, 200 becomes 128, absent stays
         * 24.
         */
        public Data merge(Raw raw) {
            if (raw == null) return this;
            Data out = new Data();
            out.enabled = raw.enabled != null ? raw.enabled : this.enabled;
            out.maxShipBlocks = clamp(raw.maxShipBlocks, 64, 4096, this.maxShipBlocks);
            out.assemblySearchRadius = clamp(raw.assemblySearchRadius, 6, 128, this.assemblySearchRadius);
            out.autosaveTicks = clamp(raw.autosaveTicks, 20, 1200, this.autosaveTicks);
            out.dockMaxBlockedAbsolute = clamp(raw.dockMaxBlockedAbsolute, 0, 512, this.dockMaxBlockedAbsolute);
            out.dockMaxBlockedPercent = clamp(raw.dockMaxBlockedPercent, 0, 100, this.dockMaxBlockedPercent);
            out.dockPreviewSample = clamp(raw.dockPreviewSample, 1, 20, this.dockPreviewSample);
            out.dockPreviewVisualMaxPoints = clamp(raw.dockPreviewVisualMaxPoints, 8, 512, this.dockPreviewVisualMaxPoints);
            return out;
        }

        /**
         * Null means the key was absent and returns fallback unclamped; otherwise the value is
         * bounded, so clamp(-5, 0, 100, 6) gives 0.
         */
        private static int clamp(Integer value, int min, int max, int fallback) {
            if (value == null) return fallback;
            return Math.max(min, Math.min(max, value));
        }
    }

    /**
     * Mirrors Data with boxed types so Gson leaves absent keys null, letting merge tell a missing
     * key apart from 0 or false.
     */
    private static final class Raw {
        Boolean enabled;
        Integer maxShipBlocks;
        Integer assemblySearchRadius;
        Integer autosaveTicks;
        Integer dockMaxBlockedAbsolute;
        Integer dockMaxBlockedPercent;
        Integer dockPreviewSample;
        Integer dockPreviewVisualMaxPoints;
    }
}
