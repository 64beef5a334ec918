/*
 * Holds the server's skill progression tables and loads them from a JSON file under the server's
 * config folder. The tables are required levels keyed by block, item, action or material name,
 * plus two XP tables and three single-level settings. When the file is absent, loadForServer
 * writes it from the built-in defaults. Otherwise it parses the file into Raw, overlays the valid
 * entries onto Data.defaults() through Data.merge, publishes the result and rewrites the file in
 * normalized form. The published Data sits in one volatile static field that get() returns, and a
 * failure before publication logs a warning and keeps the previous tables.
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Static holder only: the private constructor blocks instances, and the only changing state is the
 * active field below.
 */
public final class ProgressionConfig {
  /**
   * One shared Gson with pretty printing is used both to parse Raw and to write Data, so the file
   * is indented JSON with each map's entries in that map's iteration order.
   */
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

  /**
   * Starts as the built-in defaults, so get() called before any loadForServer returns them. It is
   * volatile so a reference swapped in by loadForServer is seen by other threads without locking.
   * Only the reference is swapped; a Data object already handed out is not changed by a later
   * reload.
   */
  private static volatile Data active = Data.defaults();

  private ProgressionConfig() {
  }

  /**
   * Returns whichever Data is published at the moment of the call. A caller that keeps the
   * returned object keeps reading that snapshot after a reload replaces active, so fresh values
   * need a fresh get() call.
   */
  public static Data get() {
    return active;
  }

  public static void loadForServer(MinecraftServer server) {
    // The file sits at config/skillbound/progression.json beneath the directory that
    // server.method_3831() yields, converted with toPath().
    Path configDir = server.method_3831().toPath().resolve("config").resolve("skillbound");
    Path configPath = configDir.resolve("progression.json");

    try {
      // Creates config and config/skillbound as needed and does nothing when they already exist. A
      // failure here jumps to the catch block with active unchanged.
      Files.createDirectories(configDir);

      // First run: with no file, the defaults are written out so an editable file exists. active
      // is set only after that write succeeds, so if the write throws, the catch leaves the
      // previous active in place.
      if (!Files.exists(configPath)) {
        Data defaults = Data.defaults();
        write(configPath, defaults);
        active = defaults;
        // Returning here skips the merge and write-back below, since the file just written already
        // holds exactly the defaults.
        return;
      }

      Raw raw;
      // The reader is closed by try-with-resources before merging starts. For an empty file Gson
      // returns null, which merge treats as no overrides. Malformed JSON, or a value of the wrong
      // type such as a string where a level is expected, throws and lands in the catch with active
      // unchanged.
      try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
        raw = GSON.fromJson(reader, Raw.class);
      }

      // Overlays onto a fresh defaults() rather than onto the current active, so entries deleted
      // from the file fall back to built-in values instead of keeping values from an earlier load.
      // Example: a file whose only content is oreMiningLevels with minecraft:iron_ore at 25 yields
      // iron ore 25 and every other table at its default.
      Data merged = Data.defaults().merge(raw);
      // active is replaced before the write-back below. Once this line runs, the merged tables
      // stay published even if writing the file then throws and the warning is logged.
      active = merged;
      // Write the normalized config back to disk.
      write(configPath, merged);
    } catch (Exception exception) {
      // Catches any Exception (not Errors) from directory creation, reading, parsing, merging or
      // writing. It logs the path with the cause and returns normally, so loadForServer itself
      // does not throw for these.
      SkillboundMod.LOGGER.warn(
          "Failed to reload Skillbound progression config from {}. Keeping previous active config.",
          configPath, exception);
    }
  }

  /**
   * Serializes the public fields of data as pretty-printed UTF-8 JSON. newBufferedWriter with no
   * options creates the file or truncates an existing one, so the whole file is replaced, and the
   * writer is closed even if toJson throws. Gson omits null fields by default, so any map left
   * null would vanish from the file.
   */
  private static void write(Path path, Data data) throws IOException {
    try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
      GSON.toJson(data, writer);
    }
  }

  /**
   * One complete set of tables. Values are minimum skill levels, except in the two Xp maps where
   * they are XP amounts. Instances are built only by defaults() and merge, because the constructor
   * is private and Gson here only parses Raw, never Data. Both builders assign every map field,
   * and mergeMap relies on that when it copies a field.
   */
  public static final class Data {
    /**
     * The JSON property names in the file are these field names, and Raw declares the same names
     * so the file reads back into it.
     */
    public Map<String, Integer> oreMiningLevels;
    public Map<String, Integer> pickaxeMiningLevels;
    public Map<String, Integer> axeWoodcuttingLevels;
    public Map<String, Integer> treeWoodcuttingLevels;

    /**
     * firemakingLogLevels and firemakingLogXp are parallel: defaults give both the same twelve log
     * keys. merge overlays each one independently, so a custom key added to only one of them has
     * no counterpart in the other.
     */
    public Map<String, Integer> firemakingLogLevels;
    public Map<String, Integer> firemakingLogXp;

    public Map<String, Integer> hoeFarmingLevels;
    public Map<String, Integer> treeFarmingLevels;
    public Map<String, Integer> cropFarmingLevels;

    /**
     * Keys here are bare action names with no namespace. hunterCatchLevels,
     * smithingMaterialUnlockLevels, armorMaterialDefenceLevels and skillingArmorSkillLevels also
     * use bare names, while the other maps use namespaced ids.
     */
    public Map<String, Integer> agilityActionLevels;
    public Map<String, Integer> fishingRodLevels;
    public Map<String, Integer> fishingCatchLevels;
    public Map<String, Integer> hunterTrapLevels;
    public Map<String, Integer> hunterBaitLevels;
    public Map<String, Integer> hunterCatchLevels;
    /**
     * sailingShipUtilityLevels and sailingShipUtilityXp share the same twelve default keys. As
     * with firemaking, each is merged on its own.
     */
    public Map<String, Integer> sailingShipUtilityLevels;
    public Map<String, Integer> sailingShipUtilityXp;
    public Map<String, Integer> cookingFoodLevels;
    public Map<String, Integer> herblorePotionLevels;

    public Map<String, Integer> craftingRecipeLevels;
    public Map<String, Integer> fletchingArrowLevels;
    public Map<String, Integer> fletchingBowLevels;

    public Map<String, Integer> weaponAttackLevels;
    public Map<String, Integer> toolAttackLevels;
    public Map<String, Integer> rangedLevels;
    public Map<String, Integer> magicWeaponLevels;

    public Map<String, Integer> smithingBlockLevels;
    public Map<String, Integer> smithingMaterialUnlockLevels;

    public Map<String, Integer> armorMaterialDefenceLevels;
    public Map<String, Integer> skillingArmorSkillLevels;
    /**
     * The three int settings are plain values, not maps. merge replaces each one only with a file
     * value of at least 1, through choose.
     */
    public int shieldDefenceLevel;
    public int defaultMeleeAttackLevel;
    public int defaultArmorDefenceLevel;

    /**
     * Private so a Data is built only through defaults() and merge, which set every field.
     */
    private Data() {
    }

    /**
     * Builds a new instance with new LinkedHashMaps on each call, so merging onto it never shares
     * maps with another Data. Insertion order here is the order the keys appear in the written
     * file and the order merge's copies start from. These maps are plain LinkedHashMaps; only
     * merge's output is wrapped unmodifiable.
     */
    public static Data defaults() {
      Data data = new Data();

      // Every default in every map is at least 1, the same floor that mergeMap and choose enforce
      // on values read from the file.
      Map<String, Integer> ores = new LinkedHashMap<>();
      ores.put("minecraft:coal_ore", 1);
      ores.put("minecraft:deepslate_coal_ore", 1);
      ores.put("minecraft:copper_ore", 1);
      ores.put("minecraft:deepslate_copper_ore", 1);
      ores.put("minecraft:iron_ore", 15);
      ores.put("minecraft:deepslate_iron_ore", 15);
      ores.put("minecraft:lapis_ore", 20);
      ores.put("minecraft:deepslate_lapis_ore", 20);
      ores.put("minecraft:redstone_ore", 25);
      ores.put("minecraft:deepslate_redstone_ore", 25);
      ores.put("minecraft:gold_ore", 30);
      ores.put("minecraft:deepslate_gold_ore", 30);
      ores.put("minecraft:nether_gold_ore", 30);
      ores.put("minecraft:emerald_ore", 40);
      ores.put("minecraft:deepslate_emerald_ore", 40);
      ores.put("minecraft:diamond_ore", 55);
      ores.put("minecraft:deepslate_diamond_ore", 55);
      ores.put("minecraft:ancient_debris", 70);
      // Ids in the skillbound namespace sit in the same map as vanilla ids. The prefix is part of
      // the key, so a file override must spell it in full to replace a default.
      ores.put("skillbound:runic_essence_ore", 1);
      ores.put("skillbound:steel_ore", 20);
      ores.put("skillbound:mithril_ore", 35);
      ores.put("skillbound:adamant_ore", 50);
      ores.put("skillbound:runic_ore", 65);
      ores.put("skillbound:drake_ore", 80);
      data.oreMiningLevels = ores;

      // Separate from toolAttackLevels, so the same item can carry different levels:
      // minecraft:iron_pickaxe is 15 here and 10 there.
      Map<String, Integer> pickaxes = new LinkedHashMap<>();
      pickaxes.put("minecraft:wooden_pickaxe", 1);
      pickaxes.put("minecraft:stone_pickaxe", 1);
      pickaxes.put("skillbound:copper_pickaxe", 1);
      pickaxes.put("minecraft:iron_pickaxe", 15);
      pickaxes.put("minecraft:golden_pickaxe", 20);
      pickaxes.put("minecraft:diamond_pickaxe", 40);
      pickaxes.put("minecraft:netherite_pickaxe", 60);
      pickaxes.put("skillbound:steel_pickaxe", 20);
      pickaxes.put("skillbound:mithril_pickaxe", 35);
      pickaxes.put("skillbound:adamant_pickaxe", 50);
      pickaxes.put("skillbound:runic_pickaxe", 65);
      pickaxes.put("skillbound:drake_pickaxe", 75);
      data.pickaxeMiningLevels = pickaxes;

      // minecraft:iron_axe is 15 here but 10 in both weaponAttackLevels and toolAttackLevels,
      // because each table holds its own value.
      Map<String, Integer> axes = new LinkedHashMap<>();
      axes.put("minecraft:wooden_axe", 1);
      axes.put("minecraft:stone_axe", 1);
      axes.put("skillbound:copper_axe", 1);
      axes.put("minecraft:iron_axe", 15);
      axes.put("minecraft:golden_axe", 20);
      axes.put("minecraft:diamond_axe", 40);
      axes.put("minecraft:netherite_axe", 60);
      axes.put("skillbound:steel_axe", 20);
      axes.put("skillbound:mithril_axe", 35);
      axes.put("skillbound:adamant_axe", 50);
      axes.put("skillbound:runic_axe", 65);
      axes.put("skillbound:drake_axe", 75);
      data.axeWoodcuttingLevels = axes;

      // Keyed by log item ids. treeFarmingLevels below keys the matching saplings at the same
      // level for each wood type, for example birch at 15 in both.
      Map<String, Integer> trees = new LinkedHashMap<>();
      trees.put("minecraft:oak_log", 1);
      trees.put("minecraft:birch_log", 15);
      trees.put("minecraft:spruce_log", 30);
      trees.put("minecraft:jungle_log", 45);
      trees.put("minecraft:acacia_log", 60);
      trees.put("minecraft:dark_oak_log", 75);
      data.treeWoodcuttingLevels = trees;

      // Stripped variants carry the same levels as their unstripped logs, so stripping a log does
      // not change the level found for it.
      Map<String, Integer> firemakingLogs = new LinkedHashMap<>();
      firemakingLogs.put("minecraft:oak_log", 1);
      firemakingLogs.put("minecraft:birch_log", 15);
      firemakingLogs.put("minecraft:spruce_log", 30);
      firemakingLogs.put("minecraft:jungle_log", 45);
      firemakingLogs.put("minecraft:acacia_log", 60);
      firemakingLogs.put("minecraft:dark_oak_log", 75);
      firemakingLogs.put("minecraft:stripped_oak_log", 1);
      firemakingLogs.put("minecraft:stripped_birch_log", 15);
      firemakingLogs.put("minecraft:stripped_spruce_log", 30);
      firemakingLogs.put("minecraft:stripped_jungle_log", 45);
      firemakingLogs.put("minecraft:stripped_acacia_log", 60);
      firemakingLogs.put("minecraft:stripped_dark_oak_log", 75);
      data.firemakingLogLevels = firemakingLogs;

      // Same twelve keys as firemakingLogLevels, with stripped and unstripped logs mapped to equal
      // amounts.
      Map<String, Integer> firemakingXp = new LinkedHashMap<>();
      firemakingXp.put("minecraft:oak_log", 40);
      firemakingXp.put("minecraft:birch_log", 60);
      firemakingXp.put("minecraft:spruce_log", 90);
      firemakingXp.put("minecraft:jungle_log", 135);
      firemakingXp.put("minecraft:acacia_log", 202);
      firemakingXp.put("minecraft:dark_oak_log", 304);
      firemakingXp.put("minecraft:stripped_oak_log", 40);
      firemakingXp.put("minecraft:stripped_birch_log", 60);
      firemakingXp.put("minecraft:stripped_spruce_log", 90);
      firemakingXp.put("minecraft:stripped_jungle_log", 135);
      firemakingXp.put("minecraft:stripped_acacia_log", 202);
      firemakingXp.put("minecraft:stripped_dark_oak_log", 304);
      data.firemakingLogXp = firemakingXp;

      Map<String, Integer> hoes = new LinkedHashMap<>();
      hoes.put("minecraft:wooden_hoe", 1);
      hoes.put("minecraft:stone_hoe", 1);
      hoes.put("skillbound:copper_hoe", 1);
      hoes.put("minecraft:iron_hoe", 15);
      hoes.put("minecraft:golden_hoe", 20);
      hoes.put("minecraft:diamond_hoe", 40);
      hoes.put("minecraft:netherite_hoe", 60);
      hoes.put("skillbound:steel_hoe", 20);
      hoes.put("skillbound:mithril_hoe", 35);
      hoes.put("skillbound:adamant_hoe", 50);
      hoes.put("skillbound:runic_hoe", 65);
      hoes.put("skillbound:drake_hoe", 75);
      data.hoeFarmingLevels = hoes;

      Map<String, Integer> treeFarming = new LinkedHashMap<>();
      treeFarming.put("minecraft:oak_sapling", 1);
      treeFarming.put("minecraft:birch_sapling", 15);
      treeFarming.put("minecraft:spruce_sapling", 30);
      treeFarming.put("minecraft:jungle_sapling", 45);
      treeFarming.put("minecraft:acacia_sapling", 60);
      treeFarming.put("minecraft:dark_oak_sapling", 75);
      data.treeFarmingLevels = treeFarming;

      // Actions rise from walk_training at 1 to safe_fall_training at 40. File keys must match
      // these bare names exactly after trimming and lowercasing.
      Map<String, Integer> agilityActions = new LinkedHashMap<>();
      agilityActions.put("walk_training", 1);
      agilityActions.put("jump_training", 5);
      agilityActions.put("sprint_training", 15);
      agilityActions.put("climb_training", 25);
      agilityActions.put("safe_fall_training", 40);
      data.agilityActionLevels = agilityActions;

      // Keys are crop block ids, hence the plural minecraft:carrots and minecraft:potatoes.
      // minecraft:cave_vines and minecraft:cave_vines_plant both appear at 25.
      Map<String, Integer> crops = new LinkedHashMap<>();
      crops.put("minecraft:wheat", 1);
      crops.put("minecraft:carrots", 1);
      crops.put("minecraft:potatoes", 1);
      crops.put("minecraft:beetroots", 5);
      crops.put("minecraft:nether_wart", 10);
      crops.put("minecraft:cocoa", 15);
      crops.put("minecraft:sweet_berry_bush", 20);
      crops.put("minecraft:cave_vines", 25);
      crops.put("minecraft:cave_vines_plant", 25);
      crops.put("minecraft:melon", 30);
      crops.put("minecraft:pumpkin", 30);
      crops.put("minecraft:sugar_cane", 10);
      crops.put("minecraft:cactus", 10);
      crops.put("minecraft:bamboo", 5);
      data.cropFarmingLevels = crops;

      // Nets and the harpoon share this map with the vanilla fishing rod, so one table covers
      // every fishing tool.
      Map<String, Integer> rods = new LinkedHashMap<>();
      rods.put("minecraft:fishing_rod", 1);
      rods.put("skillbound:small_fishing_net", 1);
      rods.put("skillbound:fly_fishing_rod", 20);
      rods.put("skillbound:big_fishing_net", 40);
      rods.put("skillbound:harpoon", 50);
      data.fishingRodLevels = rods;

      Map<String, Integer> fishingCatch = new LinkedHashMap<>();
      fishingCatch.put("skillbound:raw_shrimp", 1);
      fishingCatch.put("skillbound:raw_trout", 20);
      fishingCatch.put("skillbound:raw_salmon", 30);
      fishingCatch.put("skillbound:raw_lobster", 40);
      fishingCatch.put("skillbound:raw_swordfish", 50);
      fishingCatch.put("skillbound:raw_shark", 76);
      data.fishingCatchLevels = fishingCatch;

      Map<String, Integer> hunterTraps = new LinkedHashMap<>();
      hunterTraps.put("skillbound:bird_snare_trap", 1);
      hunterTraps.put("skillbound:box_trap", 25);
      data.hunterTrapLevels = hunterTraps;

      Map<String, Integer> hunterBait = new LinkedHashMap<>();
      hunterBait.put("skillbound:basic_bait", 1);
      hunterBait.put("skillbound:swamp_bait", 30);
      hunterBait.put("skillbound:arctic_bait", 55);
      hunterBait.put("skillbound:toxic_bait", 70);
      data.hunterBaitLevels = hunterBait;

      // Bare creature names. The grey, red, black and brimstone blast critters also appear in
      // rangedLevels as skillbound-namespaced ids with their own levels: black_blast_critter is 73
      // here and 65 there.
      Map<String, Integer> hunterCatch = new LinkedHashMap<>();
      hunterCatch.put("crimson_swift", 1);
      hunterCatch.put("copper_longtail", 15);
      hunterCatch.put("grey_blast_critter", 25);
      hunterCatch.put("tropical_wagtail", 35);
      hunterCatch.put("red_blast_critter", 45);
      hunterCatch.put("polar_kebbit", 55);
      hunterCatch.put("venomtail_kite", 70);
      hunterCatch.put("black_blast_critter", 73);
      hunterCatch.put("brimstone_blast_critter", 80);
      hunterCatch.put("royal_kyatt", 85);
      hunterCatch.put("moonclaw_kyatt", 92);
      data.hunterCatchLevels = hunterCatch;

      // Entry order is not sorted by level (smoker at 18 follows blast_furnace at 20), and the
      // written file keeps this order.
      Map<String, Integer> sailingUtilityLevels = new LinkedHashMap<>();
      sailingUtilityLevels.put("minecraft:crafting_table", 5);
      sailingUtilityLevels.put("minecraft:chest", 8);
      sailingUtilityLevels.put("minecraft:trapped_chest", 8);
      sailingUtilityLevels.put("minecraft:barrel", 8);
      sailingUtilityLevels.put("minecraft:furnace", 15);
      sailingUtilityLevels.put("minecraft:blast_furnace", 20);
      sailingUtilityLevels.put("minecraft:smoker", 18);
      sailingUtilityLevels.put("skillbound:glyph_altar", 25);
      sailingUtilityLevels.put("skillbound:prayer_altar", 30);
      sailingUtilityLevels.put("skillbound:slayer_portal", 40);
      sailingUtilityLevels.put("skillbound:portal_anchor", 45);
      sailingUtilityLevels.put("skillbound:portal_nexus", 55);
      data.sailingShipUtilityLevels = sailingUtilityLevels;

      Map<String, Integer> sailingUtilityXp = new LinkedHashMap<>();
      sailingUtilityXp.put("minecraft:crafting_table", 12);
      sailingUtilityXp.put("minecraft:chest", 14);
      sailingUtilityXp.put("minecraft:trapped_chest", 14);
      sailingUtilityXp.put("minecraft:barrel", 14);
      sailingUtilityXp.put("minecraft:furnace", 18);
      sailingUtilityXp.put("minecraft:blast_furnace", 20);
      sailingUtilityXp.put("minecraft:smoker", 19);
      sailingUtilityXp.put("skillbound:glyph_altar", 24);
      sailingUtilityXp.put("skillbound:prayer_altar", 26);
      sailingUtilityXp.put("skillbound:slayer_portal", 34);
      sailingUtilityXp.put("skillbound:portal_anchor", 28);
      sailingUtilityXp.put("skillbound:portal_nexus", 44);
      data.sailingShipUtilityXp = sailingUtilityXp;

      // Mixes vanilla and skillbound foods. minecraft:cooked_salmon at 5 and
      // skillbound:cooked_salmon at 25 are different keys and so keep separate levels.
      Map<String, Integer> cooking = new LinkedHashMap<>();
      cooking.put("minecraft:bread", 1);
      cooking.put("minecraft:baked_potato", 1);
      cooking.put("minecraft:cooked_cod", 1);
      cooking.put("minecraft:cooked_salmon", 5);
      cooking.put("minecraft:cooked_chicken", 10);
      cooking.put("minecraft:cooked_mutton", 15);
      cooking.put("minecraft:cooked_porkchop", 20);
      cooking.put("minecraft:cooked_beef", 25);
      cooking.put("minecraft:cooked_rabbit", 30);
      cooking.put("minecraft:dried_kelp", 1);
      cooking.put("minecraft:popped_chorus_fruit", 35);
      cooking.put("skillbound:cooked_shrimp", 1);
      cooking.put("skillbound:cooked_trout", 15);
      cooking.put("skillbound:cooked_salmon", 25);
      cooking.put("skillbound:cooked_lobster", 40);
      cooking.put("skillbound:cooked_swordfish", 50);
      cooking.put("skillbound:cooked_shark", 80);
      data.cookingFoodLevels = cooking;

      // Entries are not sorted by level, so the written file lists potions in the order they are
      // put here.
      Map<String, Integer> potions = new LinkedHashMap<>();
      potions.put("skillbound:attack_potion", 3);
      potions.put("skillbound:strength_potion", 12);
      potions.put("skillbound:defence_potion", 25);
      potions.put("skillbound:magic_potion", 5);
      potions.put("skillbound:ranging_potion", 8);
      potions.put("skillbound:combat_potion", 36);
      potions.put("skillbound:prayer_potion", 30);
      potions.put("skillbound:super_attack_potion", 45);
      potions.put("skillbound:super_strength_potion", 55);
      potions.put("skillbound:super_defence_potion", 65);
      potions.put("skillbound:super_magic_potion", 50);
      potions.put("skillbound:super_ranging_potion", 60);
      potions.put("skillbound:super_combat_potion", 80);
      potions.put("skillbound:super_prayer_potion", 70);
      potions.put("skillbound:anti_dragonfire_potion", 69);
      data.herblorePotionLevels = potions;

      // The largest table. It covers armor, tools, shields, jewellery, gems such as
      // minecraft:diamond, capes and devices. For the custom tiers, the levels for tools and
      // swords match those in the pickaxe, axe, hoe and weapon tables, but each table is merged
      // separately.
      Map<String, Integer> crafting = new LinkedHashMap<>();

      // Vanilla gear and copper tier
      crafting.put("minecraft:leather_helmet", 1);
      crafting.put("minecraft:leather_chestplate", 1);
      crafting.put("minecraft:leather_leggings", 1);
      crafting.put("minecraft:leather_boots", 1);
      crafting.put("skillbound:copper_sword", 1);
      crafting.put("skillbound:copper_pickaxe", 1);
      crafting.put("skillbound:copper_axe", 1);
      crafting.put("skillbound:copper_shovel", 1);
      crafting.put("skillbound:copper_hoe", 1);
      crafting.put("skillbound:copper_shield", 1);
      crafting.put("minecraft:iron_helmet", 10);
      crafting.put("minecraft:iron_chestplate", 10);
      crafting.put("minecraft:iron_leggings", 10);
      crafting.put("minecraft:iron_boots", 10);
      crafting.put("minecraft:golden_helmet", 20);
      crafting.put("minecraft:golden_chestplate", 20);
      crafting.put("minecraft:golden_leggings", 20);
      crafting.put("minecraft:golden_boots", 20);
      crafting.put("minecraft:diamond_helmet", 40);
      crafting.put("minecraft:diamond_chestplate", 40);
      crafting.put("minecraft:diamond_leggings", 40);
      crafting.put("minecraft:diamond_boots", 40);

      // Custom steel tier (Material Level 20)
      crafting.put("skillbound:steel_helmet", 20);
      crafting.put("skillbound:steel_chestplate", 20);
      crafting.put("skillbound:steel_leggings", 20);
      crafting.put("skillbound:steel_boots", 20);

      // Custom mithril tier (Material Level 35)
      crafting.put("skillbound:mithril_helmet", 35);
      crafting.put("skillbound:mithril_chestplate", 35);
      crafting.put("skillbound:mithril_leggings", 35);
      crafting.put("skillbound:mithril_boots", 35);

      // Custom adamant tier (Material Level 50)
      crafting.put("skillbound:adamant_helmet", 50);
      crafting.put("skillbound:adamant_chestplate", 50);
      crafting.put("skillbound:adamant_leggings", 50);
      crafting.put("skillbound:adamant_boots", 50);

      // Custom rune tier (Material Level 65)
      crafting.put("skillbound:runic_helmet", 65);
      crafting.put("skillbound:runic_chestplate", 65);
      crafting.put("skillbound:runic_leggings", 65);
      crafting.put("skillbound:runic_boots", 65);

      // Custom dragon tier (Material Level 75)
      crafting.put("skillbound:drake_helmet", 75);
      crafting.put("skillbound:drake_chestplate", 75);
      crafting.put("skillbound:drake_leggings", 75);
      crafting.put("skillbound:drake_boots", 75);

      // Custom swords, tools and shields
      crafting.put("skillbound:steel_sword", 20);
      crafting.put("skillbound:mithril_sword", 35);
      crafting.put("skillbound:adamant_sword", 50);
      crafting.put("skillbound:runic_sword", 65);
      crafting.put("skillbound:drake_sword", 75);
      crafting.put("skillbound:steel_pickaxe", 20);
      crafting.put("skillbound:mithril_pickaxe", 35);
      crafting.put("skillbound:adamant_pickaxe", 50);
      crafting.put("skillbound:runic_pickaxe", 65);
      crafting.put("skillbound:drake_pickaxe", 75);
      crafting.put("skillbound:steel_axe", 20);
      crafting.put("skillbound:mithril_axe", 35);
      crafting.put("skillbound:adamant_axe", 50);
      crafting.put("skillbound:runic_axe", 65);
      crafting.put("skillbound:drake_axe", 75);
      crafting.put("skillbound:steel_shovel", 20);
      crafting.put("skillbound:mithril_shovel", 35);
      crafting.put("skillbound:adamant_shovel", 50);
      crafting.put("skillbound:runic_shovel", 65);
      crafting.put("skillbound:drake_shovel", 75);
      crafting.put("skillbound:steel_hoe", 20);
      crafting.put("skillbound:mithril_hoe", 35);
      crafting.put("skillbound:adamant_hoe", 50);
      crafting.put("skillbound:runic_hoe", 65);
      crafting.put("skillbound:drake_hoe", 75);
      crafting.put("skillbound:steel_shield", 20);
      crafting.put("skillbound:mithril_shield", 35);
      crafting.put("skillbound:adamant_shield", 50);
      crafting.put("skillbound:runic_shield", 65);
      crafting.put("skillbound:drake_shield", 75);
      crafting.put("skillbound:anti_drakefire_shield", 75);
      crafting.put("skillbound:drakefire_shield", 75);

      // Custom equipment
      crafting.put("skillbound:agility_helmet", 20);
      crafting.put("skillbound:agility_chestplate", 20);
      crafting.put("skillbound:agility_leggings", 20);
      crafting.put("skillbound:agility_boots", 20);

      // Gloves, bracelets and amulets carry per-item levels rather than tier levels, so these
      // entries are not grouped by material.
      crafting.put("skillbound:combat_bracelet", 20);
      crafting.put("skillbound:brawling_gloves", 25);
      crafting.put("skillbound:ferocious_gloves", 50);
      crafting.put("skillbound:trailblazer_vambraces", 35);
      crafting.put("skillbound:arcane_gloves", 35);
      crafting.put("skillbound:cryptwarden_gloves", 65);
      crafting.put("skillbound:skybound_vambraces", 75);
      crafting.put("skillbound:hexweave_bracelet", 80);

      crafting.put("skillbound:amulet_of_accuracy", 24);
      crafting.put("skillbound:amulet_of_strength", 38);
      crafting.put("skillbound:amulet_of_ranging", 31);
      crafting.put("skillbound:amulet_of_magic", 24);
      crafting.put("skillbound:amulet_of_power", 47);
      crafting.put("skillbound:amulet_of_glory", 60);
      crafting.put("skillbound:amulet_of_fury", 75);
      crafting.put("skillbound:cruelty_amulet", 80);
      crafting.put("skillbound:dread_necklace", 80);
      crafting.put("skillbound:eldritch_necklace", 80);
      crafting.put("skillbound:amulet_of_nature", 31);

      crafting.put("skillbound:regen_bracelet", 45);
      crafting.put("skillbound:accuracy_ring", 43);
      crafting.put("skillbound:ring_of_wealth", 27);

      crafting.put("skillbound:ring_of_recoil", 20);
      crafting.put("skillbound:ring_of_suffering", 60);

      // Each gem's ring shares the gem's level, for example sapphire and sapphire_ring both at 20,
      // while each amulet sits higher, such as sapphire_amulet at 24.
      crafting.put("skillbound:chisel", 1);
      crafting.put("skillbound:sapphire", 20);
      crafting.put("minecraft:emerald", 27);
      crafting.put("skillbound:ruby", 34);
      crafting.put("minecraft:diamond", 43);
      crafting.put("skillbound:wyrmstone", 55);
      crafting.put("skillbound:sapphire_ring", 20);
      crafting.put("skillbound:emerald_ring", 27);
      crafting.put("skillbound:ruby_ring", 34);
      crafting.put("skillbound:diamond_ring", 43);
      crafting.put("skillbound:wyrmstone_ring", 55);
      crafting.put("skillbound:sapphire_amulet", 24);
      crafting.put("skillbound:emerald_amulet", 31);
      crafting.put("skillbound:ruby_amulet", 38);
      crafting.put("skillbound:diamond_amulet", 47);
      crafting.put("skillbound:wyrmstone_amulet", 60);

      crafting.put("skillbound:obsidian_cape", 45);
      crafting.put("skillbound:ember_cape", 60);
      crafting.put("skillbound:divine_cape", 50);
      crafting.put("skillbound:imbued_divine_cape", 75);

      crafting.put("skillbound:arcane_hat", 20);
      crafting.put("skillbound:arcane_robetop", 20);
      crafting.put("skillbound:arcane_robelegs", 20);
      crafting.put("skillbound:arcane_boots", 20);

      crafting.put("skillbound:barkwoven_helm", 40);
      crafting.put("skillbound:barkwoven_body", 40);
      crafting.put("skillbound:barkwoven_legs", 40);
      crafting.put("skillbound:barkwoven_boots", 40);

      crafting.put("skillbound:astral_hat", 70);
      crafting.put("skillbound:astral_top", 70);
      crafting.put("skillbound:astral_bottoms", 70);
      crafting.put("skillbound:astral_boots", 70);

      crafting.put("skillbound:trailblazer_coif", 20);
      crafting.put("skillbound:trailblazer_body", 20);
      crafting.put("skillbound:trailblazer_chaps", 20);
      crafting.put("skillbound:trailblazer_boots", 20);

      crafting.put("skillbound:fletcher_device", 45);
      crafting.put("skillbound:assembler", 75);

      crafting.put("skillbound:green_dhide_coif", 40);
      crafting.put("skillbound:green_dhide_body", 40);
      crafting.put("skillbound:green_dhide_chaps", 40);
      crafting.put("skillbound:green_dhide_boots", 40);

      crafting.put("skillbound:blue_dhide_coif", 50);
      crafting.put("skillbound:blue_dhide_body", 50);
      crafting.put("skillbound:blue_dhide_chaps", 50);
      crafting.put("skillbound:blue_dhide_boots", 50);

      crafting.put("skillbound:red_dhide_coif", 60);
      crafting.put("skillbound:red_dhide_body", 60);
      crafting.put("skillbound:red_dhide_chaps", 60);
      crafting.put("skillbound:red_dhide_boots", 60);

      crafting.put("skillbound:black_dhide_coif", 70);
      crafting.put("skillbound:black_dhide_body", 70);
      crafting.put("skillbound:black_dhide_chaps", 70);
      crafting.put("skillbound:black_dhide_boots", 70);

      // primal_boots and hellfire_cape at 85 are the highest levels in this table.
      crafting.put("skillbound:primal_boots", 85);
      crafting.put("skillbound:windrunner_boots", 75);
      crafting.put("skillbound:everlight_boots", 80);
      crafting.put("skillbound:hellfire_cape", 85);
      data.craftingRecipeLevels = crafting;

      // Mixes vanilla arrow items with skillbound tiers. iron_arrow at 15 sits between
      // minecraft:arrow at 1 and the steel tier at 20.
      Map<String, Integer> arrows = new LinkedHashMap<>();
      arrows.put("minecraft:arrow", 1);
      arrows.put("minecraft:spectral_arrow", 40);
      arrows.put("minecraft:tipped_arrow", 55);
      arrows.put("skillbound:iron_arrow", 15);
      arrows.put("skillbound:steel_arrow", 20);
      arrows.put("skillbound:mithril_arrow", 35);
      arrows.put("skillbound:adamant_arrow", 50);
      arrows.put("skillbound:runic_arrow", 65);
      arrows.put("skillbound:drake_arrow", 75);
      data.fletchingArrowLevels = arrows;

      // Every bow key and level here is repeated in rangedLevels. The two maps are separate, so
      // keeping them equal takes an edit in each.
      Map<String, Integer> bows = new LinkedHashMap<>();
      bows.put("minecraft:bow", 1);
      bows.put("skillbound:regular_bow", 1);
      bows.put("skillbound:oak_bow", 10);
      bows.put("skillbound:willow_bow", 25);
      bows.put("skillbound:maple_bow", 40);
      bows.put("skillbound:yew_bow", 55);
      bows.put("skillbound:magic_bow", 70);
      bows.put("skillbound:warpwood_bow", 85);
      data.fletchingBowLevels = bows;

      // Swords, axes and defenders share this one table. Vanilla tiers use 1, 10, 20, 40 and 60,
      // and the custom tiers 20 through 75.
      Map<String, Integer> weapons = new LinkedHashMap<>();
      weapons.put("minecraft:wooden_sword", 1);
      weapons.put("minecraft:stone_sword", 1);
      weapons.put("minecraft:wooden_axe", 1);
      weapons.put("minecraft:stone_axe", 1);
      weapons.put("skillbound:copper_sword", 1);
      weapons.put("skillbound:copper_axe", 1);
      weapons.put("skillbound:copper_defender", 1);
      weapons.put("minecraft:iron_sword", 10);
      weapons.put("minecraft:iron_axe", 10);
      weapons.put("minecraft:golden_sword", 20);
      weapons.put("minecraft:golden_axe", 20);
      weapons.put("minecraft:diamond_sword", 40);
      weapons.put("minecraft:diamond_axe", 40);
      weapons.put("minecraft:netherite_sword", 60);
      weapons.put("minecraft:netherite_axe", 60);

      // Custom steel weapons (Material Level 20)
      weapons.put("skillbound:steel_sword", 20);
      weapons.put("skillbound:steel_defender", 20);

      // Custom mithril weapons (Material Level 35)
      weapons.put("skillbound:mithril_sword", 35);
      weapons.put("skillbound:mithril_defender", 35);

      // Custom adamant weapons (Material Level 50)
      weapons.put("skillbound:adamant_sword", 50);
      weapons.put("skillbound:adamant_defender", 50);

      // Custom rune weapons (Material Level 65)
      weapons.put("skillbound:runic_sword", 65);
      weapons.put("skillbound:runic_defender", 65);

      // Custom dragon weapons (Material Level 75)
      weapons.put("skillbound:drake_sword", 75);
      weapons.put("skillbound:drake_defender", 75);

      // Custom axes
      weapons.put("skillbound:steel_axe", 20);
      weapons.put("skillbound:mithril_axe", 35);
      weapons.put("skillbound:adamant_axe", 50);
      weapons.put("skillbound:runic_axe", 65);
      weapons.put("skillbound:drake_axe", 75);
      weapons.put("skillbound:abyssal_lash", 80);
      data.weaponAttackLevels = weapons;

      // Lists all four tool kinds for each tier, with the same tier numbers as weaponAttackLevels,
      // such as iron at 10 and netherite at 60.
      Map<String, Integer> tools = new LinkedHashMap<>();
      tools.put("minecraft:wooden_pickaxe", 1);
      tools.put("minecraft:wooden_axe", 1);
      tools.put("minecraft:wooden_shovel", 1);
      tools.put("minecraft:wooden_hoe", 1);
      tools.put("minecraft:stone_pickaxe", 1);
      tools.put("minecraft:stone_axe", 1);
      tools.put("minecraft:stone_shovel", 1);
      tools.put("minecraft:stone_hoe", 1);
      tools.put("skillbound:copper_pickaxe", 1);
      tools.put("skillbound:copper_axe", 1);
      tools.put("skillbound:copper_shovel", 1);
      tools.put("skillbound:copper_hoe", 1);
      tools.put("minecraft:iron_pickaxe", 10);
      tools.put("minecraft:iron_axe", 10);
      tools.put("minecraft:iron_shovel", 10);
      tools.put("minecraft:iron_hoe", 10);
      tools.put("minecraft:golden_pickaxe", 20);
      tools.put("minecraft:golden_axe", 20);
      tools.put("minecraft:golden_shovel", 20);
      tools.put("minecraft:golden_hoe", 20);
      tools.put("minecraft:diamond_pickaxe", 40);
      tools.put("minecraft:diamond_axe", 40);
      tools.put("minecraft:diamond_shovel", 40);
      tools.put("minecraft:diamond_hoe", 40);
      tools.put("minecraft:netherite_pickaxe", 60);
      tools.put("minecraft:netherite_axe", 60);
      tools.put("minecraft:netherite_shovel", 60);
      tools.put("minecraft:netherite_hoe", 60);

      // Custom tools
      tools.put("skillbound:steel_pickaxe", 20);
      tools.put("skillbound:mithril_pickaxe", 35);
      tools.put("skillbound:adamant_pickaxe", 50);
      tools.put("skillbound:runic_pickaxe", 65);
      tools.put("skillbound:drake_pickaxe", 75);
      tools.put("skillbound:steel_axe", 20);
      tools.put("skillbound:mithril_axe", 35);
      tools.put("skillbound:adamant_axe", 50);
      tools.put("skillbound:runic_axe", 65);
      tools.put("skillbound:drake_axe", 75);
      tools.put("skillbound:steel_shovel", 20);
      tools.put("skillbound:mithril_shovel", 35);
      tools.put("skillbound:adamant_shovel", 50);
      tools.put("skillbound:runic_shovel", 65);
      tools.put("skillbound:drake_shovel", 75);
      tools.put("skillbound:steel_hoe", 20);
      tools.put("skillbound:mithril_hoe", 35);
      tools.put("skillbound:adamant_hoe", 50);
      tools.put("skillbound:runic_hoe", 65);
      tools.put("skillbound:drake_hoe", 75);
      data.toolAttackLevels = tools;

      // The ten staffs run from 1 to 47 in entry order. The books and the wand follow with values
      // outside that order, such as mages_book at 35 after mist_staff at 47.
      Map<String, Integer> magicWeapons = new LinkedHashMap<>();
      magicWeapons.put("skillbound:air_staff", 1);
      magicWeapons.put("skillbound:water_staff", 5);
      magicWeapons.put("skillbound:earth_staff", 9);
      magicWeapons.put("skillbound:fire_staff", 13);
      magicWeapons.put("skillbound:smoke_staff", 17);
      magicWeapons.put("skillbound:dust_staff", 23);
      magicWeapons.put("skillbound:mud_staff", 29);
      magicWeapons.put("skillbound:steam_staff", 35);
      magicWeapons.put("skillbound:lava_staff", 41);
      magicWeapons.put("skillbound:mist_staff", 47);
      magicWeapons.put("skillbound:mages_book", 35);
      magicWeapons.put("skillbound:book_of_darkness", 55);
      magicWeapons.put("skillbound:arcane_grimoire", 75);
      magicWeapons.put("skillbound:tidebound_wand", 80);
      data.magicWeaponLevels = magicWeapons;

      // Holds bows, the crossbow, books, a buckler and namespaced blast critters in one map.
      Map<String, Integer> ranged = new LinkedHashMap<>();
      ranged.put("minecraft:bow", 1);
      ranged.put("minecraft:crossbow", 25);
      ranged.put("skillbound:regular_bow", 1);
      ranged.put("skillbound:oak_bow", 10);
      ranged.put("skillbound:willow_bow", 25);
      ranged.put("skillbound:maple_bow", 40);
      ranged.put("skillbound:yew_bow", 55);
      ranged.put("skillbound:magic_bow", 70);
      ranged.put("skillbound:warpwood_bow", 85);
      // fletcher_device is 30 here but 45 in craftingRecipeLevels; the two maps hold separate
      // values.
      ranged.put("skillbound:fletcher_device", 30);
      ranged.put("skillbound:trailblazer_book", 35);
      ranged.put("skillbound:book_of_law", 55);
      ranged.put("skillbound:warpwood_buckler", 75);
      ranged.put("skillbound:grey_blast_critter", 25);
      ranged.put("skillbound:red_blast_critter", 45);
      ranged.put("skillbound:black_blast_critter", 65);
      ranged.put("skillbound:brimstone_blast_critter", 80);
      data.rangedLevels = ranged;

      // Holds a single default entry. More block ids can be added from the file, because mergeMap
      // appends keys that are not among the defaults.
      Map<String, Integer> smithingBlocks = new LinkedHashMap<>();
      smithingBlocks.put("minecraft:smithing_table", 1);
      data.smithingBlockLevels = smithingBlocks;

      // Keys are bare material names, and the names used are rune and dragon. A file override must
      // use exactly those keys to replace these defaults rather than add new ones.
      Map<String, Integer> smithingMaterials = new LinkedHashMap<>();
      smithingMaterials.put("copper", 1);
      smithingMaterials.put("iron", 10);
      smithingMaterials.put("steel", 20);
      smithingMaterials.put("mithril", 35);
      smithingMaterials.put("adamant", 50);
      smithingMaterials.put("rune", 65);
      smithingMaterials.put("dragon", 75);
      smithingMaterials.put("gold", 30);
      smithingMaterials.put("diamond", 55);
      smithingMaterials.put("netherite", 70);
      data.smithingMaterialUnlockLevels = smithingMaterials;

      // Many skilling and ranged sets sit at 1 here while skillingArmorSkillLevels gives them
      // higher values, for example infinity at 1 here and 70 there. The two maps are independent.
      Map<String, Integer> armor = new LinkedHashMap<>();
      armor.put("leather", 1);
      armor.put("chainmail", 10);
      armor.put("iron", 10);
      armor.put("slayer", 20);
      armor.put("steel", 20);
      armor.put("mithril", 35);
      armor.put("adamant", 50);
      armor.put("rune", 65);
      armor.put("dragon", 75);
      armor.put("gold", 20);
      armor.put("hunter", 1);
      armor.put("rogue", 1);
      armor.put("lumberjack", 1);
      armor.put("prospector", 10);
      armor.put("monk", 20);
      armor.put("angler", 1);
      armor.put("agility", 1);
      armor.put("mystic", 1);
      armor.put("splitbark", 1);
      armor.put("infinity", 1);
      armor.put("ranger", 1);
      armor.put("green_dhide", 1);
      armor.put("blue_dhide", 1);
      armor.put("red_dhide", 1);
      armor.put("black_dhide", 1);
      armor.put("turtle", 30);
      armor.put("diamond", 40);
      armor.put("netherite", 60);
      data.armorMaterialDefenceLevels = armor;

      // Keys match names in armorMaterialDefenceLevels, but the levels differ, for example angler
      // at 20 here and 1 there.
      Map<String, Integer> skillingArmor = new LinkedHashMap<>();
      skillingArmor.put("hunter", 1);
      skillingArmor.put("lumberjack", 1);
      skillingArmor.put("rogue", 1);
      skillingArmor.put("prospector", 10);
      skillingArmor.put("monk", 20);
      skillingArmor.put("slayer", 20);
      skillingArmor.put("angler", 20);
      skillingArmor.put("agility", 20);
      skillingArmor.put("mystic", 20);
      skillingArmor.put("splitbark", 40);
      skillingArmor.put("infinity", 70);
      skillingArmor.put("ranger", 20);
      skillingArmor.put("green_dhide", 40);
      skillingArmor.put("blue_dhide", 50);
      skillingArmor.put("red_dhide", 60);
      skillingArmor.put("black_dhide", 70);
      data.skillingArmorSkillLevels = skillingArmor;

      // These three values are also the fallbacks that choose returns when the file omits a
      // setting or gives one below 1.
      data.shieldDefenceLevel = 1;
      data.defaultMeleeAttackLevel = 1;
      data.defaultArmorDefenceLevel = 1;

      return data;
    }

    /**
     * Produces a new Data by overlaying raw on this one, leaving this instance and its maps
     * untouched. Each map goes through mergeMap and each int through choose. A null raw returns
     * this instance itself, not a copy.
     */
    public Data merge(Raw raw) {
      if (raw == null) {
        return this;
      }

      // Every field of the new instance is assigned below. A field added to Data and Raw needs a
      // line here too; otherwise the merged copy leaves it null and the written file omits it.
      Data merged = new Data();
      merged.oreMiningLevels = mergeMap(this.oreMiningLevels, raw.oreMiningLevels);
      merged.pickaxeMiningLevels = mergeMap(this.pickaxeMiningLevels, raw.pickaxeMiningLevels);
      merged.axeWoodcuttingLevels = mergeMap(this.axeWoodcuttingLevels, raw.axeWoodcuttingLevels);
      merged.treeWoodcuttingLevels = mergeMap(this.treeWoodcuttingLevels, raw.treeWoodcuttingLevels);
      merged.firemakingLogLevels = mergeMap(this.firemakingLogLevels, raw.firemakingLogLevels);
      merged.firemakingLogXp = mergeMap(this.firemakingLogXp, raw.firemakingLogXp);
      merged.hoeFarmingLevels = mergeMap(this.hoeFarmingLevels, raw.hoeFarmingLevels);
      merged.treeFarmingLevels = mergeMap(this.treeFarmingLevels, raw.treeFarmingLevels);
      merged.cropFarmingLevels = mergeMap(this.cropFarmingLevels, raw.cropFarmingLevels);
      merged.agilityActionLevels = mergeMap(this.agilityActionLevels, raw.agilityActionLevels);
      merged.fishingRodLevels = mergeMap(this.fishingRodLevels, raw.fishingRodLevels);
      merged.fishingCatchLevels = mergeMap(this.fishingCatchLevels, raw.fishingCatchLevels);
      merged.hunterTrapLevels = mergeMap(this.hunterTrapLevels, raw.hunterTrapLevels);
      merged.hunterBaitLevels = mergeMap(this.hunterBaitLevels, raw.hunterBaitLevels);
      merged.hunterCatchLevels = mergeMap(this.hunterCatchLevels, raw.hunterCatchLevels);
      merged.sailingShipUtilityLevels = mergeMap(this.sailingShipUtilityLevels, raw.sailingShipUtilityLevels);
      merged.sailingShipUtilityXp = mergeMap(this.sailingShipUtilityXp, raw.sailingShipUtilityXp);
      merged.cookingFoodLevels = mergeMap(this.cookingFoodLevels, raw.cookingFoodLevels);
      merged.herblorePotionLevels = mergeMap(this.herblorePotionLevels, raw.herblorePotionLevels);
      merged.craftingRecipeLevels = mergeMap(this.craftingRecipeLevels, raw.craftingRecipeLevels);
      merged.fletchingArrowLevels = mergeMap(this.fletchingArrowLevels, raw.fletchingArrowLevels);
      merged.fletchingBowLevels = mergeMap(this.fletchingBowLevels, raw.fletchingBowLevels);
      merged.weaponAttackLevels = mergeMap(this.weaponAttackLevels, raw.weaponAttackLevels);
      merged.toolAttackLevels = mergeMap(this.toolAttackLevels, raw.toolAttackLevels);
      merged.rangedLevels = mergeMap(this.rangedLevels, raw.rangedLevels);
      merged.magicWeaponLevels = mergeMap(this.magicWeaponLevels, raw.magicWeaponLevels);
      merged.smithingBlockLevels = mergeMap(this.smithingBlockLevels, raw.smithingBlockLevels);
      merged.smithingMaterialUnlockLevels =
          mergeMap(this.smithingMaterialUnlockLevels, raw.smithingMaterialUnlockLevels);
      merged.armorMaterialDefenceLevels =
          mergeMap(this.armorMaterialDefenceLevels, raw.armorMaterialDefenceLevels);
      merged.skillingArmorSkillLevels =
          mergeMap(this.skillingArmorSkillLevels, raw.skillingArmorSkillLevels);

      // Raw holds boxed Integers, so an absent JSON property arrives as null and keeps the default
      // instead of turning into 0.
      merged.shieldDefenceLevel = choose(raw.shieldDefenceLevel, this.shieldDefenceLevel);
      merged.defaultMeleeAttackLevel = choose(raw.defaultMeleeAttackLevel, this.defaultMeleeAttackLevel);
      merged.defaultArmorDefenceLevel = choose(raw.defaultArmorDefenceLevel, this.defaultArmorDefenceLevel);
      return merged;
    }

    /**
     * Returns candidate only when it is non-null and at least 1. Examples: null gives fallback, 0
     * or -3 gives fallback, 7 gives 7. There is no upper bound.
     */
    private static int choose(Integer candidate, int fallback) {
      if (candidate == null || candidate < 1) {
        return fallback;
      }
      return candidate;
    }

    /**
     * Copies defaults into a new LinkedHashMap, so default keys keep their order, then applies the
     * custom entries. An overriding key keeps its original position and a new key is appended at
     * the end. The result is wrapped unmodifiable, so a put through Data's map field throws
     * UnsupportedOperationException. defaults must be non-null, which holds because merge only
     * passes fields of a Data built by defaults() or merge.
     */
    private static Map<String, Integer> mergeMap(Map<String, Integer> defaults, Map<String, Integer> custom) {
      Map<String, Integer> merged = new LinkedHashMap<>(defaults);
      // A null custom map, from a missing property or an explicit null in the JSON, leaves the
      // defaults as they are.
      if (custom != null) {
        for (Map.Entry<String, Integer> entry : custom.entrySet()) {
          // Null keys and keys that are empty or only whitespace are dropped.
          if (entry.getKey() == null || entry.getKey().isBlank()) {
            continue;
          }
          // Null values and values below 1 are dropped rather than clamped, so the default
          // survives. Example: minecraft:iron_ore set to 0 is skipped and stays at 15.
          if (entry.getValue() == null || entry.getValue() < 1) {
            continue;
          }
          // Keys are trimmed and lowercased with Locale.ROOT, so the result does not depend on the
          // server's default locale; default keys are already lowercase. Example: "
          // Minecraft:Iron_Ore " with 20 becomes minecraft:iron_ore and replaces 15. If two custom
          // keys normalize to the same string, the one iterated later wins.
          merged.put(entry.getKey().trim().toLowerCase(Locale.ROOT), entry.getValue());
        }
      }
      return Collections.unmodifiableMap(merged);
    }
  }

  /**
   * Parsing target for the file. Every field is nullable, maps and boxed Integers alike, so merge
   * can tell a missing or null property from a real value. Gson fills it by field name, so each
   * name must match the Data field it overrides, and JSON properties with no matching field are
   * ignored.
   */
  private static final class Raw {
    Map<String, Integer> oreMiningLevels;
    Map<String, Integer> pickaxeMiningLevels;
    Map<String, Integer> axeWoodcuttingLevels;
    Map<String, Integer> treeWoodcuttingLevels;
    Map<String, Integer> firemakingLogLevels;
    Map<String, Integer> firemakingLogXp;
    Map<String, Integer> hoeFarmingLevels;
    Map<String, Integer> treeFarmingLevels;
    Map<String, Integer> cropFarmingLevels;
    Map<String, Integer> agilityActionLevels;
    Map<String, Integer> fishingRodLevels;
    Map<String, Integer> fishingCatchLevels;
    Map<String, Integer> hunterTrapLevels;
    Map<String, Integer> hunterBaitLevels;
    Map<String, Integer> hunterCatchLevels;
    Map<String, Integer> sailingShipUtilityLevels;
    Map<String, Integer> sailingShipUtilityXp;
    Map<String, Integer> cookingFoodLevels;
    Map<String, Integer> herblorePotionLevels;
    Map<String, Integer> craftingRecipeLevels;
    Map<String, Integer> fletchingArrowLevels;
    Map<String, Integer> fletchingBowLevels;
    Map<String, Integer> weaponAttackLevels;
    Map<String, Integer> toolAttackLevels;
    Map<String, Integer> rangedLevels;
    Map<String, Integer> magicWeaponLevels;
    Map<String, Integer> smithingBlockLevels;
    Map<String, Integer> smithingMaterialUnlockLevels;
    Map<String, Integer> armorMaterialDefenceLevels;
    Map<String, Integer> skillingArmorSkillLevels;
    /**
     * Boxed so an omitted setting stays null instead of defaulting to 0, which choose would also
     * reject.
     */
    Integer shieldDefenceLevel;
    Integer defaultMeleeAttackLevel;
    Integer defaultArmorDefenceLevel;
  }

}
