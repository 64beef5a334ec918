/*
 * Builds, for every skill, a list of level-requirement hints (a level and a readable label) for
 * display on the client. The load method first takes levels from the built-in ProgressionConfig
 * maps. It then adds entries from an optional progression.json override, then appends hints from
 * enums and fixed tables. Finally it sorts each list, drops exact level-and-label repeats and
 * returns an unmodifiable map. Override entries are added next to the defaults rather than
 * replacing them, so an id whose level changed shows up twice. Label resolvers map ids to names
 * through lookups, fixed switch tables or the pretty fallback.
 */
package com.evmetia.skillbound.client.ui;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evmetia.skillbound.block.RunecraftingRules;
import com.evmetia.skillbound.gameplay.ArmorSetInfo;
import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.magic.SpellType;
import com.evmetia.skillbound.skill.PrayerType;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SlayerMaster;
import com.evmetia.skillbound.skill.SlayerUnlock;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class SkillsRequirementHints {
    /**
     * Shared parser used only to read the override file into a JsonObject tree; no types are bound
     * to it.
     */
    private static final Gson GSON = new Gson();

    private SkillsRequirementHints() {
    }

    /**
     * The result has a key for every SkillType, even where the list is empty, because the map is
     * prefilled before any source is read. runDir must be non-null since the override path is
     * resolved from it. Nothing is cached, so each call reads config and file again.
     */
    public static Map<SkillType, List<RequirementHint>> load(Path runDir) {
        // Prefilling lets every helper call byType.get(skill).add without a null check.
        Map<SkillType, List<RequirementHint>> byType = new EnumMap<>(SkillType.class);
        for (SkillType skill : SkillType.values()) {
            byType.put(skill, new ArrayList<>());
        }

        // Defaults come first; each map goes through addMapEntries, which drops null keys, null
        // levels and levels below 1.
        ProgressionConfig.Data defaults = ProgressionConfig.get();
        addMapEntries(defaults.oreMiningLevels, SkillType.MINING, byType, SkillsRequirementHints::nameForBlockId);
        addMapEntries(defaults.pickaxeMiningLevels, SkillType.MINING, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.axeWoodcuttingLevels, SkillType.WOODCUTTING, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.treeWoodcuttingLevels, SkillType.WOODCUTTING, byType, SkillsRequirementHints::nameForTreeBlockId);
        addMapEntries(defaults.firemakingLogLevels, SkillType.FIREMAKING, byType, SkillsRequirementHints::nameForFiremakingLogId);
        addMapEntries(defaults.hoeFarmingLevels, SkillType.FARMING, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.treeFarmingLevels, SkillType.FARMING, byType, SkillsRequirementHints::nameForTreeSaplingId);
        addMapEntries(defaults.cropFarmingLevels, SkillType.FARMING, byType, SkillsRequirementHints::nameForBlockId);
        addMapEntries(defaults.agilityActionLevels, SkillType.AGILITY, byType, SkillsRequirementHints::nameForAgilityAction);
        addMapEntries(defaults.fishingRodLevels, SkillType.FISHING, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.fishingCatchLevels, SkillType.FISHING, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.hunterTrapLevels, SkillType.HUNTER, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.hunterBaitLevels, SkillType.HUNTER, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.hunterCatchLevels, SkillType.HUNTER, byType, SkillsRequirementHints::nameForHunterCatchId);
        addMapEntries(defaults.sailingShipUtilityLevels, SkillType.SAILING, byType, SkillsRequirementHints::nameForBlockId);
        addMapEntries(defaults.cookingFoodLevels, SkillType.COOKING, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.herblorePotionLevels, SkillType.HERBLORE, byType, SkillsRequirementHints::nameForPotionId);
        addMapEntries(defaults.craftingRecipeLevels, SkillType.CRAFTING, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.fletchingArrowLevels, SkillType.FLETCHING, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.fletchingBowLevels, SkillType.FLETCHING, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.weaponAttackLevels, SkillType.ATTACK, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.toolAttackLevels, SkillType.ATTACK, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.rangedLevels, SkillType.RANGED, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.magicWeaponLevels, SkillType.MAGIC, byType, SkillsRequirementHints::nameForItemId);
        addMapEntries(defaults.smithingBlockLevels, SkillType.SMITHING, byType, SkillsRequirementHints::nameForBlockId);
        // Material keys are labelled with pretty plus a fixed suffix, so "iron" gives "Iron gear";
        // a null level counts as 0 and is skipped.
        for (var entry : defaults.smithingMaterialUnlockLevels.entrySet()) {
            int level = entry.getValue() == null ? 0 : entry.getValue();
            if (level < 1) continue;
            byType.get(SkillType.SMITHING).add(new RequirementHint(level, pretty(entry.getKey()) + " gear"));
        }
        // Same rule as smithing materials but with an " Armor" suffix, so "netherite" gives
        // "Netherite Armor".
        for (var entry : defaults.armorMaterialDefenceLevels.entrySet()) {
            int level = entry.getValue() == null ? 0 : entry.getValue();
            if (level < 1) continue;
            byType.get(SkillType.DEFENCE).add(new RequirementHint(level, pretty(entry.getKey()) + " Armor"));
        }
        // A shield level of 0 or below means no shield hint at all.
        if (defaults.shieldDefenceLevel > 0) {
            byType.get(SkillType.DEFENCE).add(new RequirementHint(defaults.shieldDefenceLevel, "Shield"));
        }

        // The override path is runDir/config/skillbound/progression.json; when it is absent only
        // defaults and the fixed hints are used.
        Path overrideFile = runDir.resolve("config").resolve("skillbound").resolve("progression.json");
        if (Files.exists(overrideFile)) {
            try (Reader reader = Files.newBufferedReader(overrideFile, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, which is why root is checked before any key
                // is read.
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root != null) {
                    // Each key mirrors a default map and uses the same resolver, so a given id
                    // gets the same label from either source and exact repeats collapse later.
                    addIdMap(root, "oreMiningLevels", SkillType.MINING, byType, SkillsRequirementHints::nameForBlockId);
                    addIdMap(root, "pickaxeMiningLevels", SkillType.MINING, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "axeWoodcuttingLevels", SkillType.WOODCUTTING, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "treeWoodcuttingLevels", SkillType.WOODCUTTING, byType, SkillsRequirementHints::nameForTreeBlockId);
                    addIdMap(root, "firemakingLogLevels", SkillType.FIREMAKING, byType, SkillsRequirementHints::nameForFiremakingLogId);
                    addIdMap(root, "hoeFarmingLevels", SkillType.FARMING, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "treeFarmingLevels", SkillType.FARMING, byType, SkillsRequirementHints::nameForTreeSaplingId);
                    addIdMap(root, "cropFarmingLevels", SkillType.FARMING, byType, SkillsRequirementHints::nameForBlockId);
                    addIdMap(root, "agilityActionLevels", SkillType.AGILITY, byType, SkillsRequirementHints::nameForAgilityAction);
                    addIdMap(root, "fishingRodLevels", SkillType.FISHING, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "fishingCatchLevels", SkillType.FISHING, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "hunterTrapLevels", SkillType.HUNTER, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "hunterBaitLevels", SkillType.HUNTER, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "hunterCatchLevels", SkillType.HUNTER, byType, SkillsRequirementHints::nameForHunterCatchId);
                    addIdMap(root, "sailingShipUtilityLevels", SkillType.SAILING, byType, SkillsRequirementHints::nameForBlockId);
                    addIdMap(root, "cookingFoodLevels", SkillType.COOKING, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "herblorePotionLevels", SkillType.HERBLORE, byType, SkillsRequirementHints::nameForPotionId);
                    addIdMap(root, "craftingRecipeLevels", SkillType.CRAFTING, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "fletchingArrowLevels", SkillType.FLETCHING, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "fletchingBowLevels", SkillType.FLETCHING, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "weaponAttackLevels", SkillType.ATTACK, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "toolAttackLevels", SkillType.ATTACK, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "rangedLevels", SkillType.RANGED, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "magicWeaponLevels", SkillType.MAGIC, byType, SkillsRequirementHints::nameForItemId);
                    addIdMap(root, "smithingBlockLevels", SkillType.SMITHING, byType, SkillsRequirementHints::nameForBlockId);
                    // Unlike addIdMap, these entries use the raw key with a suffix rather than a
                    // resolver.
                    JsonObject smithingMaterials = object(root, "smithingMaterialUnlockLevels");
                    if (smithingMaterials != null) {
                        for (var entry : smithingMaterials.entrySet()) {
                            // Strings, arrays, objects and JSON null are skipped silently instead
                            // of failing the whole file.
                            if (!entry.getValue().isJsonPrimitive() || !entry.getValue().getAsJsonPrimitive().isNumber()) continue;
                            int level = entry.getValue().getAsInt();
                            if (level < 1) continue;
                            String label = pretty(entry.getKey()) + " gear";
                            byType.get(SkillType.SMITHING).add(new RequirementHint(level, label));
                        }
                    }
                    JsonObject armor = object(root, "armorMaterialDefenceLevels");
                    if (armor != null) {
                        for (var entry : armor.entrySet()) {
                            if (!entry.getValue().isJsonPrimitive() || !entry.getValue().getAsJsonPrimitive().isNumber()) continue;
                            int level = entry.getValue().getAsInt();
                            if (level < 1) continue;
                            String label = pretty(entry.getKey()) + " Armor";
                            byType.get(SkillType.DEFENCE).add(new RequirementHint(level, label));
                        }
                    }
                    // The shield level must be a JSON number; a string such as "10" is ignored.
                    if (root.has("shieldDefenceLevel") && root.get("shieldDefenceLevel").isJsonPrimitive() && root.get("shieldDefenceLevel").getAsJsonPrimitive().isNumber()) {
                        int shield = root.get("shieldDefenceLevel").getAsInt();
                        if (shield > 0) {
                            byType.get(SkillType.DEFENCE).add(new RequirementHint(shield, "Shield"));
                        }
                    }
                }
            } catch (IOException | JsonParseException ignored) {
                // Unreadable override file: keep the hints gathered so far.
            }
        }

        // Enum-driven and hard-coded hints are added after the file so they pass through the same
        // sort and dedup step below.
        addRunecraftingHints(byType);
        addMagicSpellHints(byType);
        addPrayerHints(byType);
        addThievingHints(byType);
        addSkillingOutfitHints(byType);
        addSlayerHints(byType);
        addSailingHints(byType);
        addSkillcapeHints(byType);

        // Sorting is by level, then by label in natural String order (case-sensitive). Dedup then
        // keeps the first of any equal pair. Example: (10, "Iron Pickaxe") from defaults and again
        // from the override keep one entry, while (10, "Iron Pickaxe") and (15, "Iron Pickaxe")
        // both stay.
        for (var entry : byType.entrySet()) {
            var list = entry.getValue();
            list.sort(Comparator.comparingInt(RequirementHint::level).thenComparing(RequirementHint::label));
            // The set serves only for membership; the key joins level and label with "|".
            Set<String> seen = new LinkedHashSet<>();
            List<RequirementHint> deduped = new ArrayList<>();
            for (RequirementHint hint : list) {
                String key = hint.level() + "|" + hint.label();
                if (seen.add(key)) {
                    deduped.add(hint);
                }
            }
            entry.setValue(deduped);
        }
        return freeze(byType);
    }

    /**
     * Each unlock contributes one hint whose label carries its xp; an unlock labelled "Air" with
     * xp 5 gives "Air Rune (5 xp)".
     */
    private static void addRunecraftingHints(Map<SkillType, List<RequirementHint>> byType) {
        for (var unlock : RunecraftingRules.unlocks()) {
            byType.get(SkillType.RUNECRAFTING)
                    .add(new RequirementHint(
                            unlock.level(),
                            unlock.label() + " Rune (" + unlock.xp() + " xp)"
                    ));
        }
    }

    /**
     * Every SpellType value is listed at its required magic level; there is no level-below-1
     * filter here, unlike the config-driven entries.
     */
    private static void addMagicSpellHints(Map<SkillType, List<RequirementHint>> byType) {
        for (SpellType spell : SpellType.values()) {
            byType.get(SkillType.MAGIC)
                    .add(new RequirementHint(spell.requiredMagicLevel(), spell.displayName()));
        }
    }

    /**
     * The label is the display name followed by prayerSummary's bracketed effect list, or the bare
     * name when the prayer has no listed effect.
     */
    private static void addPrayerHints(Map<SkillType, List<RequirementHint>> byType) {
        for (PrayerType prayer : PrayerType.values()) {
            String label = prayer.displayName() + prayerSummary(prayer);
            byType.get(SkillType.PRAYER)
                    .add(new RequirementHint(prayer.requiredPrayerLevel(), label));
        }
    }

    /**
     * Effects appear in a fixed order: atk, str, def, rng, mag, then protect. Example: attack
     * 1.15, defence 1.10 and protection off give " (atk +15%, def +10%)". With no boosts and no
     * protection the result is the empty string.
     */
    private static String prayerSummary(PrayerType prayer) {
        List<String> effects = new ArrayList<>();
        addPrayerEffect(effects, "atk", prayer.attackMultiplier());
        addPrayerEffect(effects, "str", prayer.strengthMultiplier());
        addPrayerEffect(effects, "def", prayer.defenceMultiplier());
        addPrayerEffect(effects, "rng", prayer.rangedMultiplier());
        addPrayerEffect(effects, "mag", prayer.magicMultiplier());
        if (prayer.isProtectionPrayer()) {
            effects.add("protect");
        }
        if (effects.isEmpty()) {
            return "";
        }
        return " (" + String.join(", ", effects) + ")";
    }

    private static void addPrayerEffect(List<String> effects, String shortLabel, double multiplier) {
        // The bonus is rounded to whole percent; 1.149 gives 14.9 and then 15. Any multiplier at
        // or below 1.0, or under 1.005, rounds to 0 and is left out, so reductions never appear.
        int pct = (int) Math.round((multiplier - 1.0) * 100.0);
        if (pct <= 0) return;
        effects.add(shortLabel + " +" + pct + "%");
    }

    /**
     * Fixed thieving targets are listed in any order, since load sorts them by level afterwards.
     */
    private static void addThievingHints(Map<SkillType, List<RequirementHint>> byType) {
        List<RequirementHint> out = byType.get(SkillType.THIEVING);
        out.add(new RequirementHint(1, "Pickpocket Villager"));
        out.add(new RequirementHint(20, "Pickpocket Wandering Trader"));
        out.add(new RequirementHint(30, "Pickpocket Pillager"));
        out.add(new RequirementHint(45, "Pickpocket Witch"));
        out.add(new RequirementHint(60, "Pickpocket Evoker"));
        out.add(new RequirementHint(10, "Lockpick Chest"));
        out.add(new RequirementHint(20, "Lockpick Barrel"));
        out.add(new RequirementHint(35, "Lockpick Iron Door"));
    }

    /**
     * Each outfit level comes from skillingArmorSkillLevels under the set key, with the literal
     * default used when the key is missing. The label wraps the set's short bonus summary minus a
     * trailing period. Because every label has a fixed prefix it is never blank, so only the level
     * check in addOutfitHint can drop one of these.
     */
    private static void addSkillingOutfitHints(Map<SkillType, List<RequirementHint>> byType) {
        addOutfitHint(byType, SkillType.HUNTER,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("hunter", 1),
                "Hunter outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("hunter")) + ")");
        addOutfitHint(byType, SkillType.WOODCUTTING,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("lumberjack", 1),
                "Timber outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("lumberjack")) + ")");
        addOutfitHint(byType, SkillType.THIEVING,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("rogue", 1),
                "Shadow outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("rogue")) + ")");
        addOutfitHint(byType, SkillType.MINING,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("prospector", 10),
                "Surveyor outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("prospector")) + ")");
        addOutfitHint(byType, SkillType.PRAYER,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("monk", 20),
                "Monk outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("monk")) + ")");
        addOutfitHint(byType, SkillType.FISHING,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("angler", 20),
                "Trawler outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("angler")) + ")");
        addOutfitHint(byType, SkillType.AGILITY,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("agility", 20),
                "Agility outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("agility")) + ")");
        addOutfitHint(byType, SkillType.MAGIC,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("mystic", 20),
                "Arcane outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("mystic")) + ")");
        // Three separate sets all report under MAGIC, so that list gets up to three outfit hints
        // at their own levels.
        addOutfitHint(byType, SkillType.MAGIC,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("splitbark", 40),
                "Barkwoven outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("splitbark")) + ")");
        addOutfitHint(byType, SkillType.MAGIC,
                ProgressionConfig.get().skillingArmorSkillLevels.getOrDefault("infinity", 70),
                "Astral outfit (" + stripPeriod(ArmorSetInfo.shortBonusSummary("infinity")) + ")");
    }

    /**
     * Drops a hint whose level is below 1 or whose label is null or blank.
     */
    private static void addOutfitHint(Map<SkillType, List<RequirementHint>> byType, SkillType skillType, int level, String label) {
        if (level < 1 || label == null || label.isBlank()) return;
        byType.get(skillType).add(new RequirementHint(level, label));
    }

    /**
     * Removes at most one trailing period, so "Faster chopping." becomes "Faster chopping" and
     * "Wait.." becomes "Wait."; null or blank input gives "".
     */
    private static String stripPeriod(String text) {
        if (text == null || text.isBlank()) return "";
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    /**
     * Only skills for which SkillboundItems has a cape get the hint, and all of them share
     * SkillcapeService.REQUIRED_LEVEL.
     */
    private static void addSkillcapeHints(Map<SkillType, List<RequirementHint>> byType) {
        for (SkillType skill : SkillType.values()) {
            if (SkillboundItems.skillcapeFor(skill) == null) continue;
            byType.get(skill).add(new RequirementHint(SkillcapeService.REQUIRED_LEVEL, "Skillcape perk"));
        }
    }

    /**
     * Fixed sailing unlocks; these sit beside any sailingShipUtilityLevels entries taken from
     * config or the override file.
     */
    private static void addSailingHints(Map<SkillType, List<RequirementHint>> byType) {
        List<RequirementHint> out = byType.get(SkillType.SAILING);
        out.add(new RequirementHint(1, "Skiff Token"));
        out.add(new RequirementHint(1, "Deck Module"));
        out.add(new RequirementHint(1, "Storage Module"));
        out.add(new RequirementHint(5, "Lantern Module"));
        out.add(new RequirementHint(15, "Mast Module"));
        out.add(new RequirementHint(25, "Furnace Module"));
        out.add(new RequirementHint(35, "Bunk Module"));
        out.add(new RequirementHint(5, "Skiff Crafting Table"));
        out.add(new RequirementHint(10, "Skiff Furnace"));
        out.add(new RequirementHint(20, "Cargo Runs"));
        out.add(new RequirementHint(30, "Ocean Salvage"));
        out.add(new RequirementHint(35, "Net Trawling (ship fishing)"));
        out.add(new RequirementHint(55, "Treasure Voyages"));
    }

    /**
     * Masters come in at their own required slayer level. Point-cost unlocks are all listed at
     * level 1 with their cost in the label, so an unlock costing 50 reads "<name> (50 pts)".
     */
    private static void addSlayerHints(Map<SkillType, List<RequirementHint>> byType) {
        List<RequirementHint> out = byType.get(SkillType.SLAYER);
        for (SlayerMaster master : SlayerMaster.values()) {
            out.add(new RequirementHint(master.requiredSlayerLevel(), "Master: " + master.displayName()));
        }
        for (SlayerUnlock unlock : SlayerUnlock.values()) {
            out.add(new RequirementHint(1, unlock.displayName() + " (" + unlock.cost() + " pts)"));
        }
        out.add(new RequirementHint(1, "Task skip (30 pts)"));
        out.add(new RequirementHint(1, "Task block (100 pts)"));
        out.add(new RequirementHint(60, "Broodmother sigil"));
        out.add(new RequirementHint(70, "Runic golem sigil"));
        out.add(new RequirementHint(80, "Void archmage sigil"));
    }

    /**
     * Handles the in-memory default maps. A null or empty source adds nothing. Entries with a null
     * key, a null level or a level below 1 are skipped before the resolver runs, so resolvers
     * never see a null id from here.
     */
    private static void addMapEntries(Map<String, Integer> source, SkillType skill,
                                      Map<SkillType, List<RequirementHint>> target,
                                      Function<String, String> labelResolver) {
        if (source == null || source.isEmpty()) return;
        for (var entry : source.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) continue;
            if (entry.getValue() < 1) continue;
            target.get(skill).add(new RequirementHint(entry.getValue(), labelResolver.apply(entry.getKey())));
        }
    }

    /**
     * JSON counterpart of addMapEntries. A missing key or a non-object value adds nothing. Only
     * numeric values at 1 or above become hints, labelled by the same resolver the matching
     * default map uses.
     */
    private static void addIdMap(JsonObject root, String key, SkillType skill,
                                 Map<SkillType, List<RequirementHint>> target,
                                 Function<String, String> labelResolver) {
        JsonObject obj = object(root, key);
        if (obj == null) return;
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            if (!entry.getValue().isJsonPrimitive() || !entry.getValue().getAsJsonPrimitive().isNumber()) {
                continue;
            }
            int level = entry.getValue().getAsInt();
            if (level < 1) continue;
            target.get(skill).add(new RequirementHint(level, labelResolver.apply(entry.getKey())));
        }
    }

    /**
     * Returns null both when the key is absent and when it holds something other than an object,
     * such as an array; callers treat both as "no entries".
     */
    private static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            return null;
        }
        return parent.getAsJsonObject(key);
    }

    /**
     * Falls back in two stages. If method_12829 yields null, the raw text is prettified. If the
     * class_7923.field_41178 lookup yields null or the field_8162 value, method_12832 of the id is
     * prettified. Only otherwise is the name text from method_7848 used.
     */
    private static String nameForItemId(String idText) {
        class_2960 id = class_2960.method_12829(idText);
        if (id == null) {
            return pretty(idText);
        }
        class_1792 item = class_7923.field_41178.method_10223(id);
        if (item == null || item == class_1802.field_8162) {
            return pretty(id.method_12832());
        }
        return item.method_7848().getString();
    }

    /**
     * No lookup is made here; the label is always pretty applied to method_12832 of the parsed id,
     * or to the raw text when parsing yields null.
     */
    private static String nameForPotionId(String idText) {
        class_2960 id = class_2960.method_12829(idText);
        if (id == null) {
            return pretty(idText);
        }
        return pretty(id.method_12832());
    }

    /**
     * Same two-stage fallback as nameForItemId, but against class_7923.field_41175 with
     * field_10124 treated as no match and method_9518 supplying the name.
     */
    private static String nameForBlockId(String idText) {
        class_2960 id = class_2960.method_12829(idText);
        if (id == null) {
            return pretty(idText);
        }
        class_2248 block = class_7923.field_41175.method_10223(id);
        if (block == null || block == class_2246.field_10124) {
            return pretty(id.method_12832());
        }
        return block.method_9518().getString();
    }

    /**
     * Six sapling paths are relabelled with fixed tier names. Any other path falls back to
     * nameForItemId with the original text, which parses it again.
     */
    private static String nameForTreeSaplingId(String idText) {
        class_2960 id = class_2960.method_12829(idText);
        if (id == null) return pretty(idText);
        return switch (id.method_12832()) {
            case "oak_sapling" -> "Regular Sapling";
            case "birch_sapling" -> "Oak Sapling";
            case "spruce_sapling" -> "Willow Sapling";
            case "jungle_sapling" -> "Maple Sapling";
            case "acacia_sapling" -> "Yew Sapling";
            case "dark_oak_sapling" -> "Magic Sapling";
            default -> nameForItemId(idText);
        };
    }

    /**
     * Same tier table as the sapling resolver but keyed on log block paths; unmatched ids fall
     * back to nameForBlockId.
     */
    private static String nameForTreeBlockId(String idText) {
        class_2960 id = class_2960.method_12829(idText);
        if (id == null) return pretty(idText);
        return switch (id.method_12832()) {
            case "oak_log" -> "Regular Tree";
            case "birch_log" -> "Oak Tree";
            case "spruce_log" -> "Willow Tree";
            case "jungle_log" -> "Maple Tree";
            case "acacia_log" -> "Yew Tree";
            case "dark_oak_log" -> "Magic Tree";
            default -> nameForBlockId(idText);
        };
    }

    /**
     * Plain and stripped variants of each log share one label, so a config listing both at the
     * same level collapses to one hint after dedup.
     */
    private static String nameForFiremakingLogId(String idText) {
        class_2960 id = class_2960.method_12829(idText);
        if (id == null) return pretty(idText);
        return switch (id.method_12832()) {
            case "oak_log", "stripped_oak_log" -> "Regular Logs";
            case "birch_log", "stripped_birch_log" -> "Oak Logs";
            case "spruce_log", "stripped_spruce_log" -> "Willow Logs";
            case "jungle_log", "stripped_jungle_log" -> "Maple Logs";
            case "acacia_log", "stripped_acacia_log" -> "Yew Logs";
            case "dark_oak_log", "stripped_dark_oak_log" -> "Magic Logs";
            default -> nameForItemId(idText);
        };
    }

    /**
     * The match is case-insensitive through Locale.ROOT, so "JUMP_TRAINING" also gives "Jump
     * Drills". Unknown actions are prettified, and idText must be non-null because toLowerCase is
     * called on it.
     */
    private static String nameForAgilityAction(String idText) {
        return switch (idText.toLowerCase(Locale.ROOT)) {
            case "walk_training" -> "Distance Running";
            case "jump_training" -> "Jump Drills";
            case "sprint_training" -> "Sprint Drills";
            case "climb_training" -> "Climbing Training";
            case "safe_fall_training" -> "Safe Fall Training";
            default -> pretty(idText);
        };
    }

    /**
     * A null or blank id becomes the generic "Hunter Catch". The listed ids map to fixed names,
     * and anything else is prettified.
     */
    private static String nameForHunterCatchId(String catchId) {
        if (catchId == null || catchId.isBlank()) return "Hunter Catch";
        return switch (catchId.toLowerCase(Locale.ROOT)) {
            case "crimson_swift" -> "Crimson Swift";
            case "copper_longtail" -> "Copper Longtail";
            case "tropical_wagtail" -> "Tropical Wagtail";
            case "grey_blast_critter" -> "Grey Blast Critter";
            case "red_blast_critter" -> "Red Blast Critter";
            case "polar_kebbit" -> "Polar Kebbit";
            case "venomtail_kite" -> "Venomtail Kite";
            case "black_blast_critter" -> "Black Blast Critter";
            case "brimstone_blast_critter" -> "Brimstone Blast Critter";
            case "royal_kyatt" -> "Royal Kyatt";
            case "moonclaw_kyatt" -> "Moonclaw Kyatt";
            default -> pretty(catchId);
        };
    }

    /**
     * Drops everything up to the first colon unless that colon is the last character. It then
     * splits on underscores, skips empty pieces and capitalises each word. Examples:
     * "minecraft:iron_ore" gives "Iron Ore", "__a__b" gives "A B", "foo:" gives "Foo:", and ""
     * gives "".
     */
    private static String pretty(String raw) {
        String cleaned = raw;
        int colon = cleaned.indexOf(':');
        if (colon >= 0 && colon < cleaned.length() - 1) {
            cleaned = cleaned.substring(colon + 1);
        }
        String[] chunks = cleaned.toLowerCase(Locale.ROOT).split("_");
        StringBuilder out = new StringBuilder();
        for (String chunk : chunks) {
            if (chunk.isBlank()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(Character.toUpperCase(chunk.charAt(0))).append(chunk.substring(1));
        }
        return out.toString();
    }

    /**
     * Each list is copied with List.copyOf and the outer map with Map.copyOf, so callers cannot
     * change the result. Map.copyOf does not keep EnumMap order, so a display ordered by skill has
     * to iterate SkillType.values() instead.
     */
    private static Map<SkillType, List<RequirementHint>> freeze(Map<SkillType, List<RequirementHint>> source) {
        Map<SkillType, List<RequirementHint>> out = new EnumMap<>(SkillType.class);
        for (var entry : source.entrySet()) {
            out.put(entry.getKey(), List.copyOf(entry.getValue()));
        }
        return Map.copyOf(out);
    }

    /**
     * Record equality covers both level and label, the same pair the dedup key in load uses.
     */
    public record RequirementHint(int level, String label) {
    }
}
