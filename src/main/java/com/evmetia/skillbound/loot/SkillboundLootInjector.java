/*
 * Adds extra pools to a fixed set of builtin monster and chest loot tables through Fabric's
 * LootTableEvents.MODIFY. register installs one listener that turns each table id into its
 * "namespace:path" string, looks it up in the static id sets, and passes the builder pools made by
 * the private factory methods. Monster ids get a fixed group of pools, with a dragon pool only for
 * evoker and warden and per-mob entries in the herblore pool. Chest ids are first mapped to an
 * EARLY, MID or LATE ChestTier, and that tier picks the chance values, count bounds and extra
 * entries in each chest pool. Each factory builds a new pool on every call, so no pool is shared
 * between tables.
 */
package com.evmetia.skillbound.loot;

import com.evmetia.skillbound.item.SkillboundItems;

import java.util.Set;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_141;
import net.minecraft.class_1802;
import net.minecraft.class_219;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_5662;
import net.minecraft.class_77;

/**
 * All members are static, and the id sets are built when the class loads; no loot table changes
 * until register is called.
 */
public final class SkillboundLootInjector {
    /**
     * These ids also receive the pool from monsterDragonPool. An id listed here but not in
     * MONSTER_TABLES would never get it, because monsterDragonPool is only reached from the
     * monster branch of register.
     */
    private static final Set<String> DRAGON_MONSTER_TABLES = Set.of(
        "minecraft:entities/evoker",
        "minecraft:entities/warden"
    );
    /**
     * Ids whose tables receive the monster pools: five for every id, plus the dragon pool for ids
     * also in DRAGON_MONSTER_TABLES. Set.of throws IllegalArgumentException on duplicate elements,
     * so listing an id twice here, or in any other set, would fail when the class loads.
     */
    private static final Set<String> MONSTER_TABLES = Set.of(
        "minecraft:entities/zombie",
        "minecraft:entities/skeleton",
        "minecraft:entities/spider",
        "minecraft:entities/creeper",
        "minecraft:entities/drowned",
        "minecraft:entities/husk",
        "minecraft:entities/stray",
        "minecraft:entities/witch",
        "minecraft:entities/warden",
        "minecraft:entities/evoker"
    );

    /**
     * Chest ids that chestTierFor maps to ChestTier.EARLY. This set is checked first, so an id
     * placed in two tier sets would get the earliest tier checked.
     */
    private static final Set<String> EARLY_CHEST_TABLES = Set.of(
        "minecraft:chests/simple_dungeon",
        "minecraft:chests/abandoned_mineshaft",
        "minecraft:chests/shipwreck_supply",
        "minecraft:chests/underwater_ruin_small",
        "minecraft:chests/village/village_toolsmith",
        "minecraft:chests/village/village_fletcher",
        "minecraft:chests/village/village_weaponsmith",
        "minecraft:chests/village/village_armorer",
        "minecraft:chests/village/village_cartographer"
    );

    /**
     * Chest ids mapped to ChestTier.MID; chestTierFor only reaches this set when the id is absent
     * from EARLY_CHEST_TABLES.
     */
    private static final Set<String> MID_CHEST_TABLES = Set.of(
        "minecraft:chests/desert_pyramid",
        "minecraft:chests/jungle_temple",
        "minecraft:chests/shipwreck_treasure",
        "minecraft:chests/buried_treasure",
        "minecraft:chests/stronghold_corridor",
        "minecraft:chests/stronghold_crossing",
        "minecraft:chests/stronghold_library",
        "minecraft:chests/pillager_outpost",
        "minecraft:chests/ruined_portal",
        "minecraft:chests/underwater_ruin_big"
    );

    /**
     * Chest ids mapped to ChestTier.LATE, the last set checked; ids in none of the three sets get
     * no chest pools.
     */
    private static final Set<String> LATE_CHEST_TABLES = Set.of(
        "minecraft:chests/ancient_city",
        "minecraft:chests/end_city_treasure",
        "minecraft:chests/bastion_treasure",
        "minecraft:chests/bastion_bridge",
        "minecraft:chests/bastion_hoglin_stable",
        "minecraft:chests/bastion_other",
        "minecraft:chests/nether_bridge",
        "minecraft:chests/woodland_mansion"
    );

    /**
     * Private constructor, so the class is only used through its static register method.
     */
    private SkillboundLootInjector() {
    }

    /**
     * Each call adds another listener, so calling this twice would add every pool twice to each
     * matching table; it needs a single call.
     */
    public static void register() {
        // The two branches below test the same key independently. Every monster id starts with
        // "entities/" and every chest id with "chests/", so no listed id takes both branches.
        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            // Tables whose source is not builtin, such as ones a data pack replaces, are left
            // untouched, so a pack that overrides one of these ids does not get the extra pools.
            if (!source.isBuiltin()) {
                return;
            }

            // id.toString gives the "namespace:path" form, for example
            // "minecraft:entities/zombie", which is the exact form stored in the sets; matching is
            // by exact string equality.
            String key = id.toString();
            if (MONSTER_TABLES.contains(key)) {
                tableBuilder.method_336(monsterGoldPool());
                tableBuilder.method_336(monsterRunePool());
                // Null for every monster id outside DRAGON_MONSTER_TABLES, so of the ten monster
                // ids only evoker and warden get this pool; null means nothing is added.
                class_55.class_56 dragonPool = monsterDragonPool(key);
                if (dragonPool != null) {
                    tableBuilder.method_336(dragonPool);
                }
                tableBuilder.method_336(monsterBonesPool());
                tableBuilder.method_336(monsterBossFragmentPool());
                // The key is passed on so the herblore pool can add its own entries for spider,
                // witch, drowned, evoker and warden.
                tableBuilder.method_336(monsterHerbloreSecondaryPool(key));
            }

            // Null when the id is in none of the three chest sets, and then no chest pools are
            // added.
            ChestTier chestTier = chestTierFor(key);
            if (chestTier != null) {
                tableBuilder.method_336(chestGoldPool(chestTier));
                tableBuilder.method_336(chestRunePool(chestTier));
                tableBuilder.method_336(chestMaterialPool(chestTier));
                tableBuilder.method_336(chestSecondaryPool(chestTier));
            }
        });
    }

    /**
     * Single-entry pool with chance value 0.35 and GOLD_PIECES count bounds of 2 and 8. The
     * method_352 argument is 1.0F here and in every other pool in this class.
     */
    private static class_55.class_56 monsterGoldPool() {
        return class_55.method_347()
            .method_352(class_44.method_32448(1.0F))
            .method_356(class_219.method_932(0.35F))
            .method_351(class_77.method_411(SkillboundItems.GOLD_PIECES)
                .method_437(1)
                .method_438(class_141.method_621(class_5662.method_32462(2.0F, 8.0F))));
    }

    /**
     * Rune pool for monsters with chance value 0.50 and eleven entries. The method_437 integers
     * sum to 48 (10 + 8 + 8 + 4 × 4 + 2 + 2 + 1 + 1): RUNIC_ESSENCE has the largest at 10, and the
     * DEATH and BLOOD glyphs the smallest at 1. BLOOD_GLYPH's bounds are 1 and 1, so its count is
     * fixed.
     */
    private static class_55.class_56 monsterRunePool() {
        return class_55.method_347()
            .method_352(class_44.method_32448(1.0F))
            .method_356(class_219.method_932(0.50F))
            .method_351(class_77.method_411(SkillboundItems.RUNIC_ESSENCE)
                .method_437(10)
                .method_438(class_141.method_621(class_5662.method_32462(2.0F, 8.0F))))
            .method_351(class_77.method_411(SkillboundItems.AIR_GLYPH)
                .method_437(8)
                .method_438(class_141.method_621(class_5662.method_32462(3.0F, 14.0F))))
            .method_351(class_77.method_411(SkillboundItems.MIND_GLYPH)
                .method_437(8)
                .method_438(class_141.method_621(class_5662.method_32462(2.0F, 10.0F))))
            .method_351(class_77.method_411(SkillboundItems.WATER_GLYPH)
                .method_437(4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 8.0F))))
            .method_351(class_77.method_411(SkillboundItems.EARTH_GLYPH)
                .method_437(4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 8.0F))))
            .method_351(class_77.method_411(SkillboundItems.FIRE_GLYPH)
                .method_437(4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 8.0F))))
            .method_351(class_77.method_411(SkillboundItems.LAW_GLYPH)
                .method_437(4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 5.0F))))
            .method_351(class_77.method_411(SkillboundItems.NATURE_GLYPH)
                .method_437(2)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))))
            .method_351(class_77.method_411(SkillboundItems.CHAOS_GLYPH)
                .method_437(2)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))))
            .method_351(class_77.method_411(SkillboundItems.DEATH_GLYPH)
                .method_437(1)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))))
            .method_351(class_77.method_411(SkillboundItems.BLOOD_GLYPH)
                .method_437(1)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
    }

    /**
     * The chance value and both count bounds grow with the tier: EARLY uses 0.65 with bounds 8 and
     * 20, MID uses 0.80 with 18 and 48, and LATE uses 1.0 with 40 and 96. Unlike the entries in
     * the other chest pools, this single entry has no method_437 call.
     */
    private static class_55.class_56 chestGoldPool(ChestTier tier) {
        class_55.class_56 builder = class_55.method_347().method_352(class_44.method_32448(1.0F));
        // The switch expression has no default, so adding a ChestTier constant stops it compiling
        // until a case is added. The nested ternaries below instead treat any tier that is not
        // EARLY or MID as LATE.
        float chance = switch (tier) {
            case EARLY -> 0.65F;
            case MID -> 0.80F;
            case LATE -> 1.0F;
        };
        return builder
            .method_356(class_219.method_932(chance))
            .method_351(class_77.method_411(SkillboundItems.GOLD_PIECES)
                .method_438(class_141.method_621(class_5662.method_32462(
                    tier == ChestTier.EARLY ? 8.0F : (tier == ChestTier.MID ? 18.0F : 40.0F),
                    tier == ChestTier.EARLY ? 20.0F : (tier == ChestTier.MID ? 48.0F : 96.0F)
                ))));
    }

    /**
     * The seven entries every tier gets take their bounds from two ternaries. The lower bound is
     * raised for any tier but EARLY, and the upper bound only for LATE, so MID shares EARLY's
     * upper bound and LATE's lower bound. For RUNIC_ESSENCE that gives 6 to 22 for EARLY, 10 to 22
     * for MID and 10 to 32 for LATE. LAW_GLYPH instead varies all three numbers per tier: 5 with 1
     * to 6, 7 with 2 to 8, and 10 with 3 to 12.
     */
    private static class_55.class_56 chestRunePool(ChestTier tier) {
        class_55.class_56 builder = class_55.method_347().method_352(class_44.method_32448(1.0F));
        float chance = switch (tier) {
            case EARLY -> 0.85F;
            case MID -> 0.95F;
            case LATE -> 1.0F;
        };

        class_55.class_56 pool = builder
            .method_356(class_219.method_932(chance))
            .method_351(class_77.method_411(SkillboundItems.RUNIC_ESSENCE)
                .method_437(14)
                .method_438(class_141.method_621(class_5662.method_32462(
                    tier == ChestTier.EARLY ? 6.0F : 10.0F,
                    tier == ChestTier.LATE ? 32.0F : 22.0F
                ))))
            .method_351(class_77.method_411(SkillboundItems.AIR_GLYPH)
                .method_437(10)
                .method_438(class_141.method_621(class_5662.method_32462(
                    tier == ChestTier.EARLY ? 8.0F : 12.0F,
                    tier == ChestTier.LATE ? 48.0F : 34.0F
                ))))
            .method_351(class_77.method_411(SkillboundItems.MIND_GLYPH)
                .method_437(10)
                .method_438(class_141.method_621(class_5662.method_32462(
                    tier == ChestTier.EARLY ? 6.0F : 10.0F,
                    tier == ChestTier.LATE ? 36.0F : 28.0F
                ))))
            .method_351(class_77.method_411(SkillboundItems.WATER_GLYPH)
                .method_437(7)
                .method_438(class_141.method_621(class_5662.method_32462(
                    tier == ChestTier.EARLY ? 4.0F : 8.0F,
                    tier == ChestTier.LATE ? 28.0F : 20.0F
                ))))
            .method_351(class_77.method_411(SkillboundItems.EARTH_GLYPH)
                .method_437(7)
                .method_438(class_141.method_621(class_5662.method_32462(
                    tier == ChestTier.EARLY ? 4.0F : 8.0F,
                    tier == ChestTier.LATE ? 28.0F : 20.0F
                ))))
            .method_351(class_77.method_411(SkillboundItems.FIRE_GLYPH)
                .method_437(7)
                .method_438(class_141.method_621(class_5662.method_32462(
                    tier == ChestTier.EARLY ? 4.0F : 8.0F,
                    tier == ChestTier.LATE ? 28.0F : 20.0F
                ))))
            .method_351(class_77.method_411(SkillboundItems.LAW_GLYPH)
                .method_437(tier == ChestTier.EARLY ? 5 : (tier == ChestTier.MID ? 7 : 10))
                .method_438(class_141.method_621(class_5662.method_32462(
                    tier == ChestTier.EARLY ? 1.0F : (tier == ChestTier.MID ? 2.0F : 3.0F),
                    tier == ChestTier.EARLY ? 6.0F : (tier == ChestTier.MID ? 8.0F : 12.0F)
                ))));

        // MID and LATE add NATURE and CHAOS glyph entries. LATE raises their upper bounds from 4
        // to 6 and from 10 to 14.
        if (tier != ChestTier.EARLY) {
            pool.method_351(class_77.method_411(SkillboundItems.NATURE_GLYPH)
                .method_437(4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, tier == ChestTier.LATE ? 6.0F : 4.0F))));
            pool.method_351(class_77.method_411(SkillboundItems.CHAOS_GLYPH)
                .method_437(5)
                .method_438(class_141.method_621(class_5662.method_32462(2.0F, tier == ChestTier.LATE ? 14.0F : 10.0F))));
        }

        // DEATH_GLYPH appears in both later tiers with different numbers: integer 4 with bounds 2
        // to 8 for LATE, and 2 with 1 to 4 for MID. BLOOD_GLYPH is LATE only, so EARLY chests get
        // none of the nature, chaos, death or blood glyphs.
        if (tier == ChestTier.LATE) {
            pool.method_351(class_77.method_411(SkillboundItems.DEATH_GLYPH)
                .method_437(4)
                .method_438(class_141.method_621(class_5662.method_32462(2.0F, 8.0F))));
            pool.method_351(class_77.method_411(SkillboundItems.BLOOD_GLYPH)
                .method_437(2)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 4.0F))));
        } else if (tier == ChestTier.MID) {
            pool.method_351(class_77.method_411(SkillboundItems.DEATH_GLYPH)
                .method_437(2)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 4.0F))));
        }

        return pool;
    }

    /**
     * Returns null unless the id is in DRAGON_MONSTER_TABLES, and register checks for null before
     * adding. The pool has chance value 0.01 and seven DRAKE entries. The ore chunk (8, bounds 1
     * to 2) and the bar (3, fixed count 1) have count functions; the five tools have none and an
     * integer of 1 each.
     */
    private static class_55.class_56 monsterDragonPool(String lootTableId) {
        if (!DRAGON_MONSTER_TABLES.contains(lootTableId)) {
            return null;
        }

        return class_55.method_347()
            .method_352(class_44.method_32448(1.0F))
            .method_356(class_219.method_932(0.01F))
            .method_351(class_77.method_411(SkillboundItems.DRAKE_ORE_CHUNK)
                .method_437(8)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))))
            .method_351(class_77.method_411(SkillboundItems.DRAKE_BAR)
                .method_437(3)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))))
            .method_351(class_77.method_411(SkillboundItems.DRAKE_SWORD)
                .method_437(1))
            .method_351(class_77.method_411(SkillboundItems.DRAKE_AXE)
                .method_437(1))
            .method_351(class_77.method_411(SkillboundItems.DRAKE_PICKAXE)
                .method_437(1))
            .method_351(class_77.method_411(SkillboundItems.DRAKE_SHOVEL)
                .method_437(1))
            .method_351(class_77.method_411(SkillboundItems.DRAKE_HOE)
                .method_437(1));
    }

    /**
     * The entry list is built in stages with early returns. EARLY stops after four class_1802
     * entries and two steel entries. MID gets steel, mithril and a smaller adamant pair. LATE gets
     * steel, mithril, a larger adamant pair, runic, one drake chunk and BOSS_FRAGMENT. Chance
     * values run 0.32, 0.50 and 0.66.
     */
    private static class_55.class_56 chestMaterialPool(ChestTier tier) {
        class_55.class_56 builder = class_55.method_347().method_352(class_44.method_32448(1.0F));
        float chance = switch (tier) {
            case EARLY -> 0.32F;
            case MID -> 0.50F;
            case LATE -> 0.66F;
        };

        class_55.class_56 pool = builder.method_356(class_219.method_932(chance));

        if (tier == ChestTier.EARLY) {
            pool.method_351(class_77.method_411(class_1802.field_33401)
                .method_437(12)
                .method_438(class_141.method_621(class_5662.method_32462(3.0F, 12.0F))));
            pool.method_351(class_77.method_411(class_1802.field_27022)
                .method_437(10)
                .method_438(class_141.method_621(class_5662.method_32462(2.0F, 7.0F))));
            pool.method_351(class_77.method_411(class_1802.field_33400)
                .method_437(9)
                .method_438(class_141.method_621(class_5662.method_32462(2.0F, 8.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8620)
                .method_437(7)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 4.0F))));

            // EARLY's steel entries use smaller numbers (6 and 4, upper bounds 4 and 2) than the
            // MID/LATE steel entries below (10 and 8, upper bounds 7 and 4).
            pool.method_351(class_77.method_411(SkillboundItems.STEEL_ORE_CHUNK)
                .method_437(6)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 4.0F))));
            pool.method_351(class_77.method_411(SkillboundItems.STEEL_BAR)
                .method_437(4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
            return pool;
        }

        // Only MID and LATE reach this point, and these four entries are identical for both tiers.
        pool.method_351(class_77.method_411(SkillboundItems.STEEL_ORE_CHUNK)
            .method_437(10)
            .method_438(class_141.method_621(class_5662.method_32462(2.0F, 7.0F))));
        pool.method_351(class_77.method_411(SkillboundItems.STEEL_BAR)
            .method_437(8)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 4.0F))));
        pool.method_351(class_77.method_411(SkillboundItems.MITHRIL_ORE_CHUNK)
            .method_437(8)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 5.0F))));
        pool.method_351(class_77.method_411(SkillboundItems.MITHRIL_BAR)
            .method_437(6)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))));

        // MID's adamant pair uses 4 and 3 with upper bounds 3 and 2, half of LATE's integers 8 and
        // 6. The return keeps MID from reaching the runic, drake and fragment entries.
        if (tier == ChestTier.MID) {
            pool.method_351(class_77.method_411(SkillboundItems.ADAMANT_ORE_CHUNK)
                .method_437(4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))));
            pool.method_351(class_77.method_411(SkillboundItems.ADAMANT_BAR)
                .method_437(3)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
            return pool;
        }

        pool.method_351(class_77.method_411(SkillboundItems.ADAMANT_ORE_CHUNK)
            .method_437(8)
            .method_438(class_141.method_621(class_5662.method_32462(2.0F, 6.0F))));
        pool.method_351(class_77.method_411(SkillboundItems.ADAMANT_BAR)
            .method_437(6)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 4.0F))));
        pool.method_351(class_77.method_411(SkillboundItems.RUNIC_ORE_CHUNK)
            .method_437(6)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 4.0F))));
        pool.method_351(class_77.method_411(SkillboundItems.RUNIC_BAR)
            .method_437(5)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))));
        // Only LATE reaches this point. DRAKE_ORE_CHUNK and BOSS_FRAGMENT both have bounds 1 and
        // 1, so either one drops as a single item.
        pool.method_351(class_77.method_411(SkillboundItems.DRAKE_ORE_CHUNK)
            .method_437(1)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
        pool.method_351(class_77.method_411(SkillboundItems.BOSS_FRAGMENT)
            .method_437(2)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
        return pool;
    }

    /**
     * Secondary chest pool of class_1802 entries and uncut gems, with chance values 0.18, 0.28 and
     * 0.38. The six class_1802 entries keep the same integers in every tier and raise only their
     * upper bound for LATE; for example, the first goes from 3 to 4.
     */
    private static class_55.class_56 chestSecondaryPool(ChestTier tier) {
        class_55.class_56 builder = class_55.method_347().method_352(class_44.method_32448(1.0F));
        float chance = switch (tier) {
            case EARLY -> 0.18F;
            case MID -> 0.28F;
            case LATE -> 0.38F;
        };

        // The sapphire and emerald integers shift by tier: EARLY uses 5 and 3, while MID and LATE
        // both use 4 and 4.
        class_55.class_56 pool = builder
            .method_356(class_219.method_932(chance))
            .method_351(class_77.method_411(class_1802.field_8479)
                .method_437(8)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, tier == ChestTier.LATE ? 4.0F : 3.0F))))
            .method_351(class_77.method_411(class_1802.field_8680)
                .method_437(7)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, tier == ChestTier.LATE ? 4.0F : 2.0F))))
            .method_351(class_77.method_411(class_1802.field_8725)
                .method_437(6)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, tier == ChestTier.LATE ? 6.0F : 4.0F))))
            .method_351(class_77.method_411(class_1802.field_8601)
                .method_437(5)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, tier == ChestTier.LATE ? 5.0F : 3.0F))))
            .method_351(class_77.method_411(class_1802.field_8153)
                .method_437(5)
                .method_438(class_141.method_621(class_5662.method_32462(2.0F, tier == ChestTier.LATE ? 9.0F : 6.0F))))
            .method_351(class_77.method_411(class_1802.field_8276)
                .method_437(8)
                .method_438(class_141.method_621(class_5662.method_32462(2.0F, tier == ChestTier.LATE ? 8.0F : 5.0F))))
            .method_351(class_77.method_411(SkillboundItems.UNCUT_SAPPHIRE)
                .method_437(tier == ChestTier.EARLY ? 5 : 4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))))
            .method_351(class_77.method_411(SkillboundItems.UNCUT_EMERALD)
                .method_437(tier == ChestTier.EARLY ? 3 : 4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));

        // MID and LATE add ruby, diamond, a class_1802 entry and TEMPLATE_RELIC. For the three
        // tiered entries, LATE uses the larger integer (5, 4 and 2 against MID's 4, 2 and 1).
        if (tier != ChestTier.EARLY) {
            pool.method_351(class_77.method_411(SkillboundItems.UNCUT_RUBY)
                .method_437(tier == ChestTier.MID ? 4 : 5)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
            pool.method_351(class_77.method_411(SkillboundItems.UNCUT_DIAMOND)
                .method_437(tier == ChestTier.MID ? 2 : 4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8073)
                .method_437(3)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
            pool.method_351(class_77.method_411(SkillboundItems.TEMPLATE_RELIC)
                .method_437(tier == ChestTier.MID ? 1 : 2)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
        }

        // LATE only. Each of these four entries gives a count of 1, except the
        // class_1802.field_8183 entry with bounds 1 to 3. ATTUNEMENT_CRYSTAL has the smallest
        // integer, 1.
        if (tier == ChestTier.LATE) {
            pool.method_351(class_77.method_411(SkillboundItems.UNCUT_WYRMSTONE)
                .method_437(3)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8070)
                .method_437(2)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8183)
                .method_437(3)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))));
            pool.method_351(class_77.method_411(SkillboundItems.ATTUNEMENT_CRYSTAL)
                .method_437(1)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
        }

        return pool;
    }

    /**
     * Checks EARLY, MID and LATE in that order and returns the first match, or null when the id is
     * in none of them; register reads null as "not a chest table".
     */
    private static ChestTier chestTierFor(String key) {
        if (EARLY_CHEST_TABLES.contains(key)) {
            return ChestTier.EARLY;
        }
        if (MID_CHEST_TABLES.contains(key)) {
            return ChestTier.MID;
        }
        if (LATE_CHEST_TABLES.contains(key)) {
            return ChestTier.LATE;
        }
        return null;
    }

    /**
     * Bones pool with chance value 0.65, added to every monster table. The class_1802 entry has
     * integer 24 of a total of 33, BIG_BONES has 8 and DRAKE_BONES 1, and the last two always give
     * a count of 1.
     */
    private static class_55.class_56 monsterBonesPool() {
        return class_55.method_347()
            .method_352(class_44.method_32448(1.0F))
            .method_356(class_219.method_932(0.65F))
            .method_351(class_77.method_411(class_1802.field_8606)
                .method_437(24)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))))
            .method_351(class_77.method_411(SkillboundItems.BIG_BONES)
                .method_437(8)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))))
            .method_351(class_77.method_411(SkillboundItems.DRAKE_BONES)
                .method_437(1)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
    }

    /**
     * Its chance value of 0.0005 is the lowest in the class, and the one entry gives a single
     * BOSS_FRAGMENT. LATE chests can also carry BOSS_FRAGMENT through chestMaterialPool.
     */
    private static class_55.class_56 monsterBossFragmentPool() {
        return class_55.method_347()
            .method_352(class_44.method_32448(1.0F))
            .method_356(class_219.method_932(0.0005F))
            .method_351(class_77.method_411(SkillboundItems.BOSS_FRAGMENT)
                .method_437(1)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
    }

    /**
     * Herblore pool with chance value 0.30. Four base entries go to every monster, then one branch
     * of extras is chosen by exact id match. The final else covers every monster id not named in
     * the earlier branches: zombie, skeleton, creeper, husk and stray.
     */
    private static class_55.class_56 monsterHerbloreSecondaryPool(String lootTableId) {
        class_55.class_56 pool = class_55.method_347()
            .method_352(class_44.method_32448(1.0F))
            .method_356(class_219.method_932(0.30F));

        pool.method_351(class_77.method_411(class_1802.field_8725)
            .method_437(8)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
        pool.method_351(class_77.method_411(class_1802.field_8601)
            .method_437(6)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
        pool.method_351(class_77.method_411(class_1802.field_8680)
            .method_437(6)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
        pool.method_351(class_77.method_411(class_1802.field_8276)
            .method_437(10)
            .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))));

        // The spider branch adds a second entry for the same class_1802.field_8680 item as a base
        // entry, with integer 22 on top of the base 6. The base integers total 30 (8 + 6 + 6 +
        // 10), and the spider branch raises the total to 58.
        if ("minecraft:entities/spider".equals(lootTableId)) {
            pool.method_351(class_77.method_411(class_1802.field_8680)
                .method_437(22)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8711)
                .method_437(6)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
        } else if ("minecraft:entities/witch".equals(lootTableId)) {
            // The witch branch repeats field_8601 and field_8725 from the base list with larger
            // integers and upper bounds, and adds field_8479 and field_8073, raising the total
            // from 30 to 64.
            pool.method_351(class_77.method_411(class_1802.field_8479)
                .method_437(10)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8601)
                .method_437(10)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8725)
                .method_437(10)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8073)
                .method_437(4)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
        } else if ("minecraft:entities/drowned".equals(lootTableId)) {
            // The drowned branch adds two entries with integers 10 and 3, for a total of 43.
            pool.method_351(class_77.method_411(class_1802.field_17532)
                .method_437(10)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 3.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8323)
                .method_437(3)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
        } else if ("minecraft:entities/evoker".equals(lootTableId) || "minecraft:entities/warden".equals(lootTableId)) {
            // Evoker and warden share this branch. field_8183 and field_8135 also appear in the
            // else branch, with integers 6 and 5 here against 3 and 3 there.
            pool.method_351(class_77.method_411(class_1802.field_8070)
                .method_437(5)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8183)
                .method_437(6)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8135)
                .method_437(5)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
        } else {
            // Fallback for zombie, skeleton, creeper, husk and stray: three entries with integers
            // 5, 3 and 3, for a total of 41.
            pool.method_351(class_77.method_411(class_1802.field_8479)
                .method_437(5)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 2.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8183)
                .method_437(3)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
            pool.method_351(class_77.method_411(class_1802.field_8135)
                .method_437(3)
                .method_438(class_141.method_621(class_5662.method_32462(1.0F, 1.0F))));
        }

        return pool;
    }

    /**
     * chestTierFor picks the tier, and the four chest pool methods read it. Their switch
     * expressions list every constant, so a new constant must be added to each of them.
     */
    private enum ChestTier {
        EARLY,
        MID,
        LATE
    }
}
