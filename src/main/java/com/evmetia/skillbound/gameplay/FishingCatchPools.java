/*
 * Decides which custom fish each piece of fishing gear can catch and how likely each one is, and
 * checks a progression config against those rules. Gear is first reduced to a small integer code,
 * from either an item stack or an id string. weightFor turns a gear code and a fish id into a
 * weight, where zero means the fish cannot be caught. allowedFishForLevel filters the config's
 * catch levels through that weight and the player's level. validateProgression collects readable
 * failure strings instead of throwing, so every problem can be reported at once; all state is
 * static and fixed when the class loads.
 */
package com.evmetia.skillbound.gameplay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class FishingCatchPools {
    /**
     * Codes returned by the gearType methods and accepted by weightFor. GEAR_VANILLA_ROD has no
     * pool in weightFor, so it allows none of the custom fish.
     */
    public static final int GEAR_UNKNOWN = 0;
    public static final int GEAR_VANILLA_ROD = 1;
    public static final int GEAR_SMALL_NET = 2;
    public static final int GEAR_FLY_ROD = 3;
    public static final int GEAR_BIG_NET = 4;
    public static final int GEAR_HARPOON = 5;

    /**
     * Base weights fall from 24 for shrimp to 2 for shark, and weightFor multiplies them per gear.
     * Smaller numbers make a fish less likely; an id not listed here defaults to 1.
     */
    private static final Map<String, Integer> BASE_WEIGHTS = createBaseWeights();
    /**
     * requireFishLevels demands each of these as a key in fishingCatchLevels. The lookup is exact,
     * so case matters here even though the pools lowercase ids.
     */
    private static final Set<String> EXPECTED_CUSTOM_FISH = Set.of(
            "skillbound:raw_shrimp",
            "skillbound:raw_trout",
            "skillbound:raw_salmon",
            "skillbound:raw_lobster",
            "skillbound:raw_swordfish",
            "skillbound:raw_shark"
    );

    private FishingCatchPools() {}

    /**
     * Looks up the stack's registry id and classifies it. A null or empty stack, or one with no
     * id, yields GEAR_UNKNOWN.
     */
    public static int gearTypeForStack(class_1799 usedItem) {
        if (usedItem == null || usedItem.method_7960()) {
            return GEAR_UNKNOWN;
        }
        class_2960 id = class_7923.field_41178.method_10221(usedItem.method_7909());
        if (id == null) {
            return GEAR_UNKNOWN;
        }
        return gearTypeForId(id);
    }

    public static int gearTypeForItemId(String itemId) {
        if (itemId == null || itemId.isBlank()) {
            return GEAR_UNKNOWN;
        }
        // A null result from parsing the string is treated as unknown gear rather than as an
        // error.
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null) {
            return GEAR_UNKNOWN;
        }
        return gearTypeForId(id);
    }

    /**
     * The weight is the base weight times a per-gear multiplier, and 0 for any fish the gear
     * cannot catch or for unknown or vanilla gear. Ids are lowercased first, so
     * "SKILLBOUND:RAW_SHRIMP" matches. For the small net, shrimp is 24*4=96 and trout is 18*2=36,
     * so shrimp take 96 of every 132 weight units.
     */
    public static int weightFor(String fishId, int gearType) {
        // A null id is normalised instead of dereferenced; because it matches no case below, it
        // weighs 0.
        String normalizedFishId = fishId == null ? "" : fishId.toLowerCase(Locale.ROOT);
        int base = BASE_WEIGHTS.getOrDefault(normalizedFishId, 1);
        return switch (gearType) {
            case GEAR_SMALL_NET -> switch (normalizedFishId) {
                case "skillbound:raw_shrimp" -> base * 4;
                case "skillbound:raw_trout" -> base * 2;
                default -> 0;
            };
            // For the fly rod, trout is 18*4=72, salmon is 14*4=56 and lobster is 10.
            case GEAR_FLY_ROD -> switch (normalizedFishId) {
                case "skillbound:raw_trout" -> base * 4;
                case "skillbound:raw_salmon" -> base * 4;
                case "skillbound:raw_lobster" -> base;
                default -> 0;
            };
            // For the big net, salmon is 14, lobster is 10*5=50 and swordfish is 6*2=12, so
            // lobster dominates.
            case GEAR_BIG_NET -> switch (normalizedFishId) {
                case "skillbound:raw_salmon" -> base;
                case "skillbound:raw_lobster" -> base * 5;
                case "skillbound:raw_swordfish" -> base * 2;
                default -> 0;
            };
            // For the harpoon, lobster is 10, swordfish is 6*5=30 and shark is 2*4=8.
            case GEAR_HARPOON -> switch (normalizedFishId) {
                case "skillbound:raw_lobster" -> base;
                case "skillbound:raw_swordfish" -> base * 5;
                case "skillbound:raw_shark" -> base * 4;
                default -> 0;
            };
            default -> 0;
        };
    }

    public static boolean gearAllowsFish(int gearType, String fishId) {
        return weightFor(fishId, gearType) > 0;
    }

    /**
     * Returns the lowercased ids of fish whose level requirement is met and whose weight for this
     * gear is positive, in the map's iteration order. Entries with a null key or value are
     * skipped. A null or empty map gives an empty list, never null.
     */
    public static List<String> allowedFishForLevel(int gearType, int fishingLevel, Map<String, Integer> catchLevels) {
        List<String> allowed = new ArrayList<>();
        if (catchLevels == null || catchLevels.isEmpty()) {
            return allowed;
        }
        for (Map.Entry<String, Integer> entry : catchLevels.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // A requirement of 40 skips the fish at level 35, while a level equal to the
            // requirement passes.
            if (fishingLevel < entry.getValue()) {
                continue;
            }
            if (gearAllowsFish(gearType, entry.getKey())) {
                allowed.add(entry.getKey().toLowerCase(Locale.ROOT));
            }
        }
        return allowed;
    }

    /**
     * Runs the rod, fish-level and pool checks in that order and returns every failure message; an
     * empty list means the config passed. A null config yields exactly one failure and skips the
     * other checks.
     */
    public static List<String> validateProgression(ProgressionConfig.Data cfg) {
        List<String> failures = new ArrayList<>();
        if (cfg == null) {
            failures.add("Progression config is null.");
            return failures;
        }
        requireRods(cfg, failures);
        requireFishLevels(cfg, failures);
        requireGearPools(cfg, failures);
        return failures;
    }

    private static int gearTypeForId(class_2960 id) {
        // The vanilla rod is the only recognised id outside the skillbound namespace. The path is
        // lowercased below, but the namespace is compared exactly.
        if ("minecraft".equals(id.method_12836()) && "fishing_rod".equals(id.method_12832())) {
            return GEAR_VANILLA_ROD;
        }
        if (!"skillbound".equals(id.method_12836())) {
            return GEAR_UNKNOWN;
        }
        return switch (id.method_12832().toLowerCase(Locale.ROOT)) {
            case "small_fishing_net" -> GEAR_SMALL_NET;
            case "fly_fishing_rod" -> GEAR_FLY_ROD;
            case "big_fishing_net" -> GEAR_BIG_NET;
            case "harpoon" -> GEAR_HARPOON;
            default -> GEAR_UNKNOWN;
        };
    }

    /**
     * Each listed gear id must exist as a key in fishingRodLevels; the level stored there is not
     * checked.
     */
    private static void requireRods(ProgressionConfig.Data cfg, List<String> failures) {
        List<String> requiredRods = List.of(
                "minecraft:fishing_rod",
                "skillbound:small_fishing_net",
                "skillbound:fly_fishing_rod",
                "skillbound:big_fishing_net",
                "skillbound:harpoon"
        );
        for (String rodId : requiredRods) {
            if (!cfg.fishingRodLevels.containsKey(rodId)) {
                failures.add("Missing fishing rod requirement: " + rodId);
            }
        }
    }

    private static void requireFishLevels(ProgressionConfig.Data cfg, List<String> failures) {
        for (String fishId : EXPECTED_CUSTOM_FISH) {
            if (!cfg.fishingCatchLevels.containsKey(fishId)) {
                failures.add("Missing fishing catch level for " + fishId);
            }
        }
    }

    /**
     * Level 99 is passed so that any fish with a requirement of 99 or less counts. That leaves
     * only the config's keys and the gear weights to decide each pool. The fly rod only has to be
     * non-empty, not to match an exact set.
     */
    private static void requireGearPools(ProgressionConfig.Data cfg, List<String> failures) {
        requireExactPool(cfg, failures, "small net", GEAR_SMALL_NET, Set.of(
                "skillbound:raw_shrimp",
                "skillbound:raw_trout"
        ));
        requireExactPool(cfg, failures, "big net", GEAR_BIG_NET, Set.of(
                "skillbound:raw_salmon",
                "skillbound:raw_lobster",
                "skillbound:raw_swordfish"
        ));
        requireExactPool(cfg, failures, "harpoon", GEAR_HARPOON, Set.of(
                "skillbound:raw_lobster",
                "skillbound:raw_swordfish",
                "skillbound:raw_shark"
        ));

        List<String> flyPool = allowedFishForLevel(GEAR_FLY_ROD, 99, cfg.fishingCatchLevels);
        if (flyPool.isEmpty()) {
            failures.add("Fly fishing rod has no eligible fish at level 99.");
        }
    }

    /**
     * Compares the gear's level-99 pool with the expected set, ignoring order. If
     * fishingCatchLevels lacks raw_trout, the small net pool is {raw_shrimp}, and a mismatch
     * message naming both sets is added. An empty pool reports "no eligible fish" instead of a
     * mismatch.
     */
    private static void requireExactPool(
            ProgressionConfig.Data cfg,
            List<String> failures,
            String gearLabel,
            int gearType,
            Set<String> expectedFish
    ) {
        List<String> allowed = allowedFishForLevel(gearType, 99, cfg.fishingCatchLevels);
        if (allowed.isEmpty()) {
            failures.add(gearLabel + " has no eligible fish at level 99.");
            return;
        }
        // Set.copyOf drops duplicates, for example two config keys differing only in case that
        // lowercase to the same id.
        Set<String> allowedSet = Set.copyOf(allowed);
        if (!allowedSet.equals(expectedFish)) {
            failures.add(gearLabel + " pool mismatch. Expected " + expectedFish + " but got " + allowedSet);
        }
    }

    private static Map<String, Integer> createBaseWeights() {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("skillbound:raw_shrimp", 24);
        map.put("skillbound:raw_trout", 18);
        map.put("skillbound:raw_salmon", 14);
        map.put("skillbound:raw_lobster", 10);
        map.put("skillbound:raw_swordfish", 6);
        map.put("skillbound:raw_shark", 2);
        return map;
    }
}
