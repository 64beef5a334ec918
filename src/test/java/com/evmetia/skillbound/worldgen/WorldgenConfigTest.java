/*
 * Checks that a reload of the worldgen config in the run folder applies a valid file, and that a
 * broken file fails only that config and keeps the last good values. It also counts the biome
 * feature and spawn additions registered at start.
 */
package com.evmetia.skillbound.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;

import org.junit.jupiter.api.Test;

class WorldgenConfigTest extends StartSession {
    @Test
    void reloadReportsABrokenFileAndKeepsThePreviousValues() throws Exception {
        Path file = runDir.resolve("config/skillbound/worldgen.json");
        assertTrue(Files.readString(file).contains("\"drakesEnabled\": true"));
        Files.writeString(file, "{\"drakesEnabled\": false}");
        assertShown(run("/skills reloadconfig"), "Reloaded Skillbound configs");
        assertFalse(SkillboundWorldgenConfig.get().drakesEnabled);
        // Invalid JSON fails only worldgen (4 of 5 reload), and drakesEnabled keeps the false from
        // the last good read.
        Files.writeString(file, "{ not json");
        assertShown(run("/skills reloadconfig"), "Reloaded 4/5 configs. Failed: worldgen");
        assertFalse(SkillboundWorldgenConfig.get().drakesEnabled);
    }

    @Test
    void oresAndDrakeSpawnsAreAddedToTheOverworld() {
        // These are exact totals, so any added or removed ore feature or spawn addition changes
        // them.
        assertEquals(7, BiomeModifications.getFeatureAdditions().size());
        assertEquals(4, BiomeModifications.getSpawnAdditions().size());
    }
}
