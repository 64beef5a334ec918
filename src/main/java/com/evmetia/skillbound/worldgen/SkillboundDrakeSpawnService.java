package com.evmetia.skillbound.worldgen;

import com.evmetia.skillbound.entity.RuneEntities;
import com.evmetia.skillbound.entity.SkillboundDrakeEntity;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Adds the four drakes to the monster spawns of the Overworld. SkillboundDrakeEntity.canSpawn
 * still keeps each tier to dark spots in its own Y band (GREEN 16..68 down to BLACK -32..24), so
 * the harder tiers only turn up deeper underground.
 */
public final class SkillboundDrakeSpawnService {
    private SkillboundDrakeSpawnService() {
    }

    public static void register() {
        // addSpawn takes plain numbers, so the weight and group sizes are those read at game start
        // (this first use of the config loads it); the enabled flag is read when a server applies
        // biome modifications. Mushroom fields and the deep dark keep having no hostile spawns.
        SkillboundWorldgenConfig.Data config = SkillboundWorldgenConfig.get();
        Predicate<BiomeSelectionContext> biomes = BiomeSelectors.foundInOverworld()
            .and(BiomeSelectors.excludeByKey(biome("mushroom_fields"), biome("deep_dark")))
            .and(context -> SkillboundWorldgenConfig.get().drakesEnabled);
        for (class_1299<SkillboundDrakeEntity> type : List.of(RuneEntities.GREEN_DRAGON, RuneEntities.BLUE_DRAGON, RuneEntities.RED_DRAGON, RuneEntities.BLACK_DRAGON)) {
            BiomeModifications.addSpawn(biomes, class_1311.field_6302, type, config.drakeSpawnWeight, config.drakeMinGroupSize, config.drakeMaxGroupSize);
        }
    }

    private static class_5321<class_1959> biome(String path) {
        return class_5321.method_29179(class_7924.field_41236, new class_2960("minecraft", path));
    }
}
