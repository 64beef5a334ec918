// Stand-in for Fabric API's BiomeModifications: records the features and spawns added to biomes (no world generation here).
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public final class BiomeModifications {
    private static final List<FeatureAddition> FEATURES = new ArrayList<>();
    private static final List<SpawnAddition> SPAWNS = new ArrayList<>();

    private BiomeModifications() {
    }

    public static void addFeature(Predicate<BiomeSelectionContext> biomeSelector, class_2893.class_2895 step, class_5321<class_6796> placedFeatureRegistryKey) {
        FEATURES.add(new FeatureAddition(biomeSelector, step, placedFeatureRegistryKey));
    }

    public static void addSpawn(Predicate<BiomeSelectionContext> biomeSelector, class_1311 spawnGroup, class_1299<?> entityType, int weight, int minGroupSize, int maxGroupSize) {
        SPAWNS.add(new SpawnAddition(biomeSelector, spawnGroup, entityType, weight, minGroupSize, maxGroupSize));
    }

    /** For the console start: the features added so far, in order. */
    public static List<FeatureAddition> getFeatureAdditions() {
        return Collections.unmodifiableList(FEATURES);
    }

    /** For the console start: the spawns added so far, in order. */
    public static List<SpawnAddition> getSpawnAdditions() {
        return Collections.unmodifiableList(SPAWNS);
    }

    public record FeatureAddition(Predicate<BiomeSelectionContext> biomeSelector, class_2893.class_2895 step, class_5321<class_6796> placedFeature) {
    }

    public record SpawnAddition(Predicate<BiomeSelectionContext> biomeSelector, class_1311 spawnGroup, class_1299<?> entityType,
            int weight, int minGroupSize, int maxGroupSize) {
    }
}
