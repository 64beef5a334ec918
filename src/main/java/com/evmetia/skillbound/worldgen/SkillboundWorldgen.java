package com.evmetia.skillbound.worldgen;

import com.evmetia.skillbound.block.SkillboundBlocks;

import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_2248;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Adds the mod's seven ores to every Overworld biome. Each one is the placed feature
 * skillbound:&lt;ore path&gt; from data/skillbound/worldgen, which sets its vein count, size and
 * height (harder ores rarer and deeper); worldgen.json only switches each ore on or off.
 */
public final class SkillboundWorldgen {
    private static final List<class_2248> ORES = List.of(
        SkillboundBlocks.RUNIC_ESSENCE_ORE,
        SkillboundBlocks.RICH_IRON_ORE,
        SkillboundBlocks.STEEL_ORE,
        SkillboundBlocks.MITHRIL_ORE,
        SkillboundBlocks.ADAMANT_ORE,
        SkillboundBlocks.RUNIC_ORE,
        SkillboundBlocks.DRAKE_ORE
    );

    private SkillboundWorldgen() {
    }

    public static void register() {
        for (class_2248 ore : ORES) {
            class_2960 id = class_7923.field_41175.method_10221(ore);
            // The selector runs when a server applies biome modifications, so it reads the flag
            // from the latest config load rather than the one at init.
            BiomeModifications.addFeature(
                BiomeSelectors.foundInOverworld().and(context -> SkillboundWorldgenConfig.get().oresEnabled.get(id.method_12832())),
                class_2893.class_2895.field_13176,
                class_5321.method_29179(class_7924.field_41245, id)
            );
        }
    }
}
