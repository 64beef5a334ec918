/*
 * Builds and registers every Skillbound item as a side effect of loading this class. Each public
 * static field is assigned the result of register, which files the item under a "skillbound"
 * identifier in the game's item registry and hands back the same instance, so the field and the
 * registry entry are one object. Java runs these initializers top to bottom on first use of the
 * class, so calling the empty public register() is enough to trigger all of them. Skill capes go
 * through registerSkillcape, which also records each cape in an EnumMap that skillcapeFor and
 * allSkillcapes read afterwards.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.skill.PrayerType;
import com.evmetia.skillbound.skill.SkillType;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1810;
import net.minecraft.class_1819;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_7923;

/**
 * Central item registry for Skillbound.
 *
 * <p>All custom items for skills, combat gear, utility items, pets, raw and
 * cooked food, ores and bars, melee/ranged/magic weapons, tools and ammo are
 * declared and registered here.
 */
public final class SkillboundItems {

    /**
     * A bare class_1792 with default settings adds no behaviour of its own and stacks to the base
     * game's default of 64. Many crafting inputs, drops and tokens below are declared the same
     * way, so what they do depends on whatever code refers to their identifiers.
     */
    public static final class_1792 RUNIC_ESSENCE = register("runic_essence", new class_1792(new class_1792.class_1793()));
    /**
     * method_7889 raises the stack limit to 5000, far above the default of 64, so coins take few
     * slots: 12000 pieces fill three stacks (5000, 5000 and 2000).
     */
    public static final class_1792 GOLD_PIECES = register("gold_pieces", new class_1792(new class_1792.class_1793().method_7889(5000)));
    /**
     * The note is the only gold item that keeps the default stack size; the pouch and the other
     * holders below are capped at one per slot.
     */
    public static final class_1792 GOLD_NOTE = register("gold_note", new GoldNoteItem(new class_1792.class_1793()));
    /**
     * Each holder passes method_7889(1), so it never stacks. The class given here (GoldPouchItem,
     * GlyphPouchItem and so on) supplies its behaviour, while this registry fixes only the stack
     * limit and the path.
     */
    public static final class_1792 GOLD_POUCH = register("gold_pouch", new GoldPouchItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 GLYPH_POUCH = register("glyph_pouch", new GlyphPouchItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AMMO_POUCH = register("ammo_pouch", new AmmoPouchItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 GEM_BAG = register("gem_bag", new GemBagItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 TACKLE_BOX = register("tackle_box", new TackleBoxItem(new class_1792.class_1793().method_7889(1)));
    /**
     * The glyphs are plain items that differ only in their registry path, so any code that tells
     * them apart has to do it by identity or identifier.
     */
    public static final class_1792 AIR_GLYPH = register("air_glyph", new class_1792(new class_1792.class_1793()));
    public static final class_1792 MIND_GLYPH = register("mind_glyph", new class_1792(new class_1792.class_1793()));
    public static final class_1792 WATER_GLYPH = register("water_glyph", new class_1792(new class_1792.class_1793()));
    public static final class_1792 EARTH_GLYPH = register("earth_glyph", new class_1792(new class_1792.class_1793()));
    public static final class_1792 FIRE_GLYPH = register("fire_glyph", new class_1792(new class_1792.class_1793()));
    public static final class_1792 CHAOS_GLYPH = register("chaos_glyph", new class_1792(new class_1792.class_1793()));
    public static final class_1792 DEATH_GLYPH = register("death_glyph", new class_1792(new class_1792.class_1793()));
    public static final class_1792 BLOOD_GLYPH = register("blood_glyph", new class_1792(new class_1792.class_1793()));
    public static final class_1792 LAW_GLYPH = register("law_glyph", new class_1792(new class_1792.class_1793()));
    public static final class_1792 NATURE_GLYPH = register("nature_glyph", new class_1792(new class_1792.class_1793()));
    /**
     * Every pet is a SkillPetItem built from identical default settings, and no skill is passed to
     * the constructor. Nothing in this call ties a pet to its skill beyond the registry path such
     * as "cooking_pet".
     */
    public static final class_1792 RUNECRAFTING_PET = register("runecrafting_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 COOKING_PET = register("cooking_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 WOODCUTTING_PET = register("woodcutting_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 FLETCHING_PET = register("fletching_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 FISHING_PET = register("fishing_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 FIREMAKING_PET = register("firemaking_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 CRAFTING_PET = register("crafting_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 SMITHING_PET = register("smithing_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 MINING_PET = register("mining_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 HERBLORE_PET = register("herblore_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 AGILITY_PET = register("agility_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 THIEVING_PET = register("thieving_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 FARMING_PET = register("farming_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 HUNTER_PET = register("hunter_pet", new SkillPetItem(new class_1792.class_1793()));
    public static final class_1792 SAILING_PET = register("sailing_pet", new SkillPetItem(new class_1792.class_1793()));
    /**
     * The lamp keeps the default stack size, unlike the single-slot tools just below it.
     */
    public static final class_1792 XP_LAMP = register("xp_lamp", new XpLampItem(new class_1792.class_1793()));
    /**
     * The chisel gets a stack limit of one but no durability, so it is never worn down through its
     * settings.
     */
    public static final class_1792 CHISEL = register("chisel", new ChiselItem(new class_1792.class_1793().method_7889(1)));
    /**
     * method_7895 gives the hammer 512 durability and also forces the stack limit to one. A
     * method_7889 call chained after it would throw, because the base settings refuse a stack size
     * once durability is set.
     */
    public static final class_1792 SMITHING_HAMMER = register("smithing_hammer",
            new SmithingHammerItem(new class_1792.class_1793().method_7895(512)));
    /**
     * Uncut and cut gems are plain items, and the cut form of a gem is a separate registration
     * with its own path.
     */
    public static final class_1792 UNCUT_SAPPHIRE = register("uncut_sapphire", new class_1792(new class_1792.class_1793()));
    public static final class_1792 SAPPHIRE = register("sapphire", new class_1792(new class_1792.class_1793()));
    public static final class_1792 UNCUT_EMERALD = register("uncut_emerald", new class_1792(new class_1792.class_1793()));
    public static final class_1792 UNCUT_RUBY = register("uncut_ruby", new class_1792(new class_1792.class_1793()));
    public static final class_1792 RUBY = register("ruby", new class_1792(new class_1792.class_1793()));
    public static final class_1792 UNCUT_DIAMOND = register("uncut_diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 UNCUT_WYRMSTONE = register("uncut_wyrmstone", new class_1792(new class_1792.class_1793()));
    public static final class_1792 WYRMSTONE = register("wyrmstone", new class_1792(new class_1792.class_1793()));
    /**
     * RingItem, NecklaceItem and HandsItem each take a description string first. Plain gem jewelry
     * passes an "Unenchanted ..." label, while the enchanted pieces further down pass the bonus
     * text instead.
     */
    public static final class_1792 SAPPHIRE_RING = register("sapphire_ring",
            new RingItem("Unenchanted sapphire ring", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 EMERALD_RING = register("emerald_ring",
            new RingItem("Unenchanted emerald ring", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RUBY_RING = register("ruby_ring",
            new RingItem("Unenchanted ruby ring", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 DIAMOND_RING = register("diamond_ring",
            new RingItem("Unenchanted diamond ring", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 WYRMSTONE_RING = register("wyrmstone_ring",
            new RingItem("Unenchanted wyrmstone ring", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SAPPHIRE_AMULET = register("sapphire_amulet",
            new NecklaceItem("Unenchanted sapphire amulet", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 EMERALD_AMULET = register("emerald_amulet",
            new NecklaceItem("Unenchanted emerald amulet", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RUBY_AMULET = register("ruby_amulet",
            new NecklaceItem("Unenchanted ruby amulet", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 DIAMOND_AMULET = register("diamond_amulet",
            new NecklaceItem("Unenchanted diamond amulet", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 WYRMSTONE_AMULET = register("wyrmstone_amulet",
            new NecklaceItem("Unenchanted wyrmstone amulet", new class_1792.class_1793().method_7889(1)));
    /**
     * Only a text string and settings reach NecklaceItem here, so the +10% in the label is not set
     * by any number in this call. Changing the bonus means changing the label as well as whatever
     * code applies it.
     */
    public static final class_1792 AMULET_OF_ACCURACY = register("amulet_of_accuracy",
            new NecklaceItem("Melee accuracy +10%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AMULET_OF_STRENGTH = register("amulet_of_strength",
            new NecklaceItem("Melee damage +10%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AMULET_OF_RANGING = register("amulet_of_ranging",
            new NecklaceItem("Ranged damage +10%", new class_1792.class_1793().method_7889(1)));
    /**
     * The magic amulets describe two bonuses in one string, a flat attack value and a damage
     * percentage, unlike the single-bonus melee and ranged amulets.
     */
    public static final class_1792 AMULET_OF_MAGIC = register("amulet_of_magic",
            new NecklaceItem("Magic attack +8 and magic damage +10%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AMULET_OF_POWER = register("amulet_of_power",
            new NecklaceItem("All combat styles +4%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AMULET_OF_GLORY = register("amulet_of_glory",
            new NecklaceItem("All combat styles +7%", new class_1792.class_1793().method_7889(1)));
    /**
     * method_24359 makes the item fireproof, so a dropped stack survives fire and lava. Among the
     * amulets only fury, cruelty and eldritch set it.
     */
    public static final class_1792 AMULET_OF_FURY = register("amulet_of_fury",
            new NecklaceItem("All combat styles +10%", new class_1792.class_1793().method_7889(1).method_24359()));
    public static final class_1792 CRUELTY_AMULET = register("cruelty_amulet",
            new NecklaceItem("Melee damage +15%", new class_1792.class_1793().method_7889(1).method_24359()));
    public static final class_1792 DREAD_NECKLACE = register("dread_necklace",
            new NecklaceItem("Ranged damage +15%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ELDRITCH_NECKLACE = register("eldritch_necklace",
            new NecklaceItem("Magic attack +12 and magic damage +15%", new class_1792.class_1793().method_7889(1).method_24359()));
    /**
     * Not every necklace is a combat piece: the same class carries a farming bonus label here, so
     * NecklaceItem does not imply a combat effect.
     */
    public static final class_1792 AMULET_OF_NATURE = register("amulet_of_nature",
            new NecklaceItem("20% extra farming harvest chance", new class_1792.class_1793().method_7889(1)));
    /**
     * Bracelets, gloves and vambraces share HandsItem and follow the same pattern as the
     * necklaces: description text plus a single-item stack.
     */
    public static final class_1792 COMBAT_BRACELET = register("combat_bracelet",
            new HandsItem("All combat styles +5%", new class_1792.class_1793().method_7889(1)));
    /**
     * This bracelet's text names a timed out-of-combat effect rather than a percentage, so the
     * description string is free text and not parsed into a value here.
     */
    public static final class_1792 REGEN_BRACELET = register("regen_bracelet",
            new HandsItem("Restore 1 HP every 4 seconds out of combat", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 FEROCIOUS_GLOVES = register("ferocious_gloves",
            new HandsItem("Melee damage +10%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BRAWLING_GLOVES = register("brawling_gloves",
            new HandsItem("Melee accuracy +10%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 TRAILBLAZER_VAMBRACES = register("trailblazer_vambraces",
            new HandsItem("Ranged damage +10%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ARCANE_GLOVES = register("arcane_gloves",
            new HandsItem("Magic attack +6 and magic damage +8%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 CRYPTWARDEN_GLOVES = register("cryptwarden_gloves",
            new HandsItem("All combat styles +8%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SKYBOUND_VAMBRACES = register("skybound_vambraces",
            new HandsItem("Ranged damage +14%", new class_1792.class_1793().method_7889(1)));
    /**
     * The hexweave bracelet is the only hand item given method_24359, so it is the only one of
     * them that survives fire and lava when dropped.
     */
    public static final class_1792 HEXWEAVE_BRACELET = register("hexweave_bracelet",
            new HandsItem("Magic attack +10 and magic damage +12%", new class_1792.class_1793().method_7889(1).method_24359()));
    /**
     * The task ring is a bare class_1792 and not a RingItem, so it gets no description text from
     * this registry.
     */
    public static final class_1792 TASK_RING = register("task_ring", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ACCURACY_RING = register("accuracy_ring",
            new RingItem("Melee accuracy +8%", new class_1792.class_1793().method_7889(1)));
    /**
     * A description can run to two clauses separated by a semicolon. It stays one string argument,
     * so the ring shows it as a single text.
     */
    public static final class_1792 FORGING_RING = register("forging_ring",
            new RingItem("Smithing XP +10%; tiny chance to duplicate smithing outputs",
                    new class_1792.class_1793().method_7889(1)));
    public static final class_1792 WARRIOR_RING = register("warrior_ring",
            new RingItem("Melee damage +10%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MARKSMAN_RING = register("marksman_ring",
            new RingItem("Ranged damage +10%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SAGE_RING = register("sage_ring",
            new RingItem("Magic attack +6 and magic damage +10%", new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RING_OF_WEALTH = register("ring_of_wealth",
            new RingItem("Thieving GP rewards +25%", new class_1792.class_1793().method_7889(1)));
    /**
     * Recoil is the only ring built with method_7895: it gets 40 durability and, through that
     * call, a stack limit of one, which is why no method_7889 appears.
     */
    public static final class_1792 RING_OF_RECOIL = register("ring_of_recoil",
            new RingItem("Reflects damage back to attackers", new class_1792.class_1793().method_7895(40)));
    /**
     * RingOfSufferingItem takes no description string, unlike every RingItem above, so its text
     * and behaviour come from that class alone.
     */
    public static final class_1792 RING_OF_SUFFERING = register("ring_of_suffering",
            new RingOfSufferingItem(new class_1792.class_1793().method_7889(1).method_24359()));
    /**
     * The helm is a plain class_1738 armor piece using the SLAYER material in the same head-slot
     * constant (field_41934) that every helmet, coif and hat in this file uses.
     */
    public static final class_1792 TASKMASTER_HELM = register("taskmaster_helm",
            new class_1738(SkillboundArmorMaterials.SLAYER, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    /**
     * The imbue token keeps the default stack size, unlike the single-slot helm it sits beside.
     */
    public static final class_1792 TASKMASTER_IMBUE_TOKEN = register("taskmaster_imbue_token",
            new TaskmasterImbueTokenItem(new class_1792.class_1793()));
    /**
     * Each unlock scroll binds one PrayerType, and the field name does not match the prayer. Valor
     * unlocks PIETY, farsight unlocks RIGOUR and clarity unlocks AUGURY, so look at the argument
     * and not the name.
     */
    public static final class_1792 VALOR_SCROLL = register("valor_scroll",
            new PrayerUnlockScrollItem(PrayerType.PIETY, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 FARSIGHT_SCROLL = register("farsight_scroll",
            new PrayerUnlockScrollItem(PrayerType.RIGOUR, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 CLARITY_SCROLL = register("clarity_scroll",
            new PrayerUnlockScrollItem(PrayerType.AUGURY, new class_1792.class_1793().method_7889(1)));
    /**
     * Crystal and skiff token are single-slot items whose behaviour lives entirely in their own
     * classes.
     */
    public static final class_1792 ATTUNEMENT_CRYSTAL = register("attunement_crystal",
            new AttunementCrystalItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SKIFF_TOKEN = register("skiff_token",
            new SkiffTokenItem(new class_1792.class_1793().method_7889(1)));
    /**
     * The six ship modules are bare single-slot items that differ only by path
     * ("ship_module_deck", "ship_module_storage" and so on).
     */
    public static final class_1792 SHIP_MODULE_DECK = register("ship_module_deck",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SHIP_MODULE_STORAGE = register("ship_module_storage",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SHIP_MODULE_LANTERN = register("ship_module_lantern",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SHIP_MODULE_MAST = register("ship_module_mast",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SHIP_MODULE_FURNACE = register("ship_module_furnace",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SHIP_MODULE_BUNK = register("ship_module_bunk",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    /**
     * Relic and boss fragment keep the default stack size, while the three boss sigils that follow
     * are capped at 16.
     */
    public static final class_1792 TEMPLATE_RELIC = register("template_relic", new class_1792(new class_1792.class_1793()));
    public static final class_1792 BOSS_FRAGMENT = register("boss_fragment", new class_1792(new class_1792.class_1793()));
    public static final class_1792 BROODMOTHER_SIGIL = register("broodmother_sigil", new class_1792(new class_1792.class_1793().method_7889(16)));
    /**
     * The field is RUNIC_GOLEM_SIGIL but the registered path is "stonebound_golem_sigil". The
     * path, not the Java name, is the identifier that saved data and resources refer to, so
     * renaming either one does not change the other.
     */
    public static final class_1792 RUNIC_GOLEM_SIGIL = register("stonebound_golem_sigil", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 VOID_ARCHMAGE_SIGIL = register("void_archmage_sigil", new class_1792(new class_1792.class_1793().method_7889(16)));
    /**
     * Both bone types are plain stackable items with no food settings, so they cannot be eaten
     * through these settings.
     */
    public static final class_1792 BIG_BONES = register("big_bones", new class_1792(new class_1792.class_1793()));
    public static final class_1792 DRAKE_BONES = register("drake_bones", new class_1792(new class_1792.class_1793()));
    /**
     * The visage is single-slot and fireproof, but as a bare class_1792 it has no wearable or
     * combat behaviour from this registration.
     */
    public static final class_1792 DRACONIC_VISAGE = register("draconic_visage",
            new class_1792(new class_1792.class_1793().method_7889(1).method_24359()));
    /**
     * The fields say DRAGONHIDE while the paths say "drakehide". Code uses the field and data uses
     * the path, so both spellings stay in use.
     */
    public static final class_1792 GREEN_DRAGONHIDE = register("green_drakehide", new class_1792(new class_1792.class_1793()));
    public static final class_1792 BLUE_DRAGONHIDE = register("blue_drakehide", new class_1792(new class_1792.class_1793()));
    public static final class_1792 RED_DRAGONHIDE = register("red_drakehide", new class_1792(new class_1792.class_1793()));
    public static final class_1792 BLACK_DRAGONHIDE = register("black_drakehide", new class_1792(new class_1792.class_1793()));

    /**
     * Every raw fish gets the same food settings: 2 hunger and saturation modifier 0.2, which the
     * base game turns into 2 × 0.2 × 2 = 0.8 saturation per bite, capped at the current food
     * level. method_19242 builds the food component passed to method_19265.
     */
    public static final class_1792 RAW_SHRIMP = register("raw_shrimp", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.2F).method_19242())));
    /**
     * Cooked shrimp restores 4 hunger with modifier 0.45, so saturation gained is 4 × 0.45 × 2 =
     * 3.6.
     */
    public static final class_1792 COOKED_SHRIMP = register("cooked_shrimp", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(4).method_19237(0.45F).method_19242())));
    public static final class_1792 RAW_TROUT = register("raw_trout", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.2F).method_19242())));
    /**
     * Cooking raises both values together along the fish ladder: trout 6/0.6 gives 7.2 saturation
     * and salmon 7/0.7 gives 9.8.
     */
    public static final class_1792 COOKED_TROUT = register("cooked_trout", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(6).method_19237(0.6F).method_19242())));
    public static final class_1792 RAW_SALMON = register("raw_salmon", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.2F).method_19242())));
    public static final class_1792 COOKED_SALMON = register("cooked_salmon", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(7).method_19237(0.7F).method_19242())));
    public static final class_1792 RAW_LOBSTER = register("raw_lobster", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.2F).method_19242())));
    /**
     * Lobster at 8 hunger and 0.8 gives 8 × 0.8 × 2 = 12.8 saturation, provided the food level
     * after eating is at least that high.
     */
    public static final class_1792 COOKED_LOBSTER = register("cooked_lobster", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(8).method_19237(0.8F).method_19242())));
    public static final class_1792 RAW_SWORDFISH = register("raw_swordfish", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.2F).method_19242())));
    /**
     * The swordfish modifier of 0.95 breaks the tenths pattern of the fish before it: 10 × 0.95 ×
     * 2 = 19 saturation.
     */
    public static final class_1792 COOKED_SWORDFISH = register("cooked_swordfish", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(10).method_19237(0.95F).method_19242())));
    public static final class_1792 RAW_SHARK = register("raw_shark", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.2F).method_19242())));
    /**
     * Shark is the top food: 12 hunger and modifier 1.2 give 12 × 1.2 × 2 = 28.8 raw saturation.
     * The base game caps saturation at the food level, which is itself at most 20, so a hungry
     * player gains less than that.
     */
    public static final class_1792 COOKED_SHARK = register("cooked_shark", new class_1792(new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(12).method_19237(1.2F).method_19242())));

    /**
     * The fishing tools are base-game fishing rods (class_1787) that differ only in durability,
     * 96, 128, 192 and 256 from net to harpoon. method_7895 also makes each one unstackable.
     */
    public static final class_1792 SMALL_FISHING_NET = register("small_fishing_net",
            new class_1787(new class_1792.class_1793().method_7895(96)));
    public static final class_1792 FLY_FISHING_ROD = register("fly_fishing_rod",
            new class_1787(new class_1792.class_1793().method_7895(128)));
    public static final class_1792 BIG_FISHING_NET = register("big_fishing_net",
            new class_1787(new class_1792.class_1793().method_7895(192)));
    public static final class_1792 HARPOON = register("harpoon",
            new class_1787(new class_1792.class_1793().method_7895(256)));

    /**
     * The baits are plain stackable items, so the fishing tools above get no bait logic from this
     * registration.
     */
    public static final class_1792 BASIC_BAIT = register("basic_bait", new class_1792(new class_1792.class_1793()));
    public static final class_1792 SWAMP_BAIT = register("swamp_bait", new class_1792(new class_1792.class_1793()));
    public static final class_1792 ARCTIC_BAIT = register("arctic_bait", new class_1792(new class_1792.class_1793()));
    public static final class_1792 TOXIC_BAIT = register("toxic_bait", new class_1792(new class_1792.class_1793()));

    /**
     * Hunter materials stack to the default limit, while the trophies from the relic onward are
     * capped at one per slot.
     */
    public static final class_1792 SPOTTED_FEATHER = register("spotted_feather", new class_1792(new class_1792.class_1793()));
    public static final class_1792 KEEN_CLAW = register("keen_claw", new class_1792(new class_1792.class_1793()));
    public static final class_1792 PRIMAL_FUR = register("primal_fur", new class_1792(new class_1792.class_1793()));
    public static final class_1792 VENOM_SAC = register("venom_sac", new class_1792(new class_1792.class_1793()));
    public static final class_1792 ANTLER_SHARD = register("antler_shard", new class_1792(new class_1792.class_1793()));
    public static final class_1792 AVIAN_RELIC = register("avian_relic", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BLAST_CRITTER_TROPHY = register("blast_critter_trophy",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 KYATT_TOTEM = register("kyatt_totem", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 VENOMTAIL_PLUME = register("venomtail_plume",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BRIMSTONE_EMBLEM = register("brimstone_emblem",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MOONCLAW_FANG = register("moonclaw_fang",
            new class_1792(new class_1792.class_1793().method_7889(1)));
    /**
     * The three leading BlastCritterItem arguments rise together through the tiers, from 25, 4.0
     * and 2.4 for grey to 80, 10.0 and 3.7 for brimstone. Keep that order when adding a tier
     * between them, because the constructor reads them by position.
     */
    public static final class_1792 GREY_BLAST_CRITTER = register("grey_blast_critter",
            new BlastCritterItem(25, 4.0F, 2.4F, new class_1792.class_1793()));
    public static final class_1792 RED_BLAST_CRITTER = register("red_blast_critter",
            new BlastCritterItem(45, 6.0F, 2.9F, new class_1792.class_1793()));
    public static final class_1792 BLACK_BLAST_CRITTER = register("black_blast_critter",
            new BlastCritterItem(65, 8.0F, 3.3F, new class_1792.class_1793()));
    /**
     * Only the brimstone critter is fireproof, and it is the one critter registration that sets
     * any settings beyond the defaults.
     */
    public static final class_1792 BRIMSTONE_BLAST_CRITTER = register("brimstone_blast_critter",
            new BlastCritterItem(80, 10.0F, 3.7F, new class_1792.class_1793().method_24359()));

    /**
     * The hunter set fills all four armor slots with one material, using the same slot constants
     * as every other set here: field_41934 head, field_41935 body, field_41936 legs, field_41937
     * feet.
     */
    public static final class_1792 HUNTER_COIF = register("hunter_coif",
            new class_1738(SkillboundArmorMaterials.HUNTER, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 HUNTER_JERKIN = register("hunter_jerkin",
            new class_1738(SkillboundArmorMaterials.HUNTER, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 HUNTER_CHAPS = register("hunter_chaps",
            new class_1738(SkillboundArmorMaterials.HUNTER, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 HUNTER_BOOTS = register("hunter_boots",
            new class_1738(SkillboundArmorMaterials.HUNTER, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 HUNTER_CAPE_ORNAMENT = register("hunter_cape_ornament", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 PORTABLE_BAIT_BOX = register("portable_bait_box", new class_1792(new class_1792.class_1793().method_7889(1)));
    /**
     * The tablet stacks to 16, and its behaviour comes from HunterGroundsTabletItem, unlike the
     * bare single-slot ornament and bait box next to it.
     */
    public static final class_1792 HUNTER_GROUNDS_TABLET = register("hunter_grounds_tablet", new HunterGroundsTabletItem(new class_1792.class_1793().method_7889(16)));
    /**
     * The prestige token is a bare item yet still single-slot and fireproof, so those two settings
     * are its only difference from a plain item.
     */
    public static final class_1792 HUNTER_PRESTIGE_TOKEN = register("hunter_prestige_token", new class_1792(new class_1792.class_1793().method_7889(1).method_24359()));

    /**
     * HunterChargeItem takes settings, four integers and the chat text shown on use. The trigger
     * passes 3,0,0,0, the charm 0,1,1,0, and the totem 3,1,1,1, which repeats the trigger's first
     * value and the charm's middle two and is the only one with a nonzero fourth.
     */
    public static final class_1792 TRAP_TRIGGER = register("trap_trigger", new HunterChargeItem(new class_1792.class_1793().method_7889(16),
            3, 0, 0, 0, "Trap Trigger activated."));
    /**
     * The insulated bait pouch is a bare single-slot item and not a HunterChargeItem, so it has no
     * activation message.
     */
    public static final class_1792 INSULATED_BAIT_POUCH = register("insulated_bait_pouch", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 TRACKING_CHARM = register("tracking_charm", new HunterChargeItem(new class_1792.class_1793().method_7889(16),
            0, 1, 1, 0, "Tracking Charm activated."));
    public static final class_1792 HUNTER_TOTEM = register("hunter_totem", new HunterChargeItem(new class_1792.class_1793().method_7889(1).method_24359(),
            3, 1, 1, 1, "Hunter Totem resonates with the hunt."));

    /**
     * Each CombatCapeItem argument list lines up with its own tooltip lines. Here 1.03D sits
     * beside "+3% melee accuracy" and "+3% melee damage", 4 beside "+4 ranged attack", and 0.0D in
     * the slot the ranged cape uses for ammo saving. The text and the numbers are separate
     * arguments, so changing one without the other leaves them disagreeing.
     */
    public static final class_1792 OBSIDIAN_CAPE = register("obsidian_cape", new CombatCapeItem(SkillType.DEFENCE, 40,
            "Balanced combat cape", 1.03D, 1.03D, 4, 1.03D, 0.0D, 4, 1.03D,
            new class_1792.class_1793().method_7889(1).method_24359(),
            "+3% melee accuracy", "+3% melee damage",
            "+4 ranged attack", "+3% ranged damage",
            "+4 magic attack", "+3% magic damage"));
    /**
     * Melee-only capes pass 0 and 1.0D in every ranged and magic position and list only the two
     * melee tooltip lines.
     */
    public static final class_1792 EMBER_CAPE = register("ember_cape", new CombatCapeItem(SkillType.ATTACK, 60,
            "Powerful melee cape", 1.06D, 1.10D, 0, 1.0D, 0.0D, 0, 1.0D,
            new class_1792.class_1793().method_7889(1).method_24359(),
            "+6% melee accuracy", "+10% melee damage"));
    /**
     * The field is HELLEMBER_CAPE but the identifier path is "hellfire_cape".
     */
    public static final class_1792 HELLEMBER_CAPE = register("hellfire_cape", new CombatCapeItem(SkillType.ATTACK, 80,
            "Endgame melee cape", 1.10D, 1.15D, 0, 1.0D, 0.0D, 0, 1.0D,
            new class_1792.class_1793().method_7889(1).method_24359(),
            "+10% melee accuracy", "+15% melee damage"));
    /**
     * The divine cape lacks method_24359, so unlike the imbued version below it is not fireproof.
     * Its magic values 8 and 1.08D match "+8 magic attack" and "+8% magic damage".
     */
    public static final class_1792 DIVINE_CAPE = register("divine_cape", new CombatCapeItem(SkillType.MAGIC, 50,
            "Mid-tier magic cape", 1.0D, 1.0D, 0, 1.0D, 0.0D, 8, 1.08D,
            new class_1792.class_1793().method_7889(1),
            "+8 magic attack", "+8% magic damage"));
    public static final class_1792 IMBUED_DIVINE_CAPE = register("imbued_divine_cape", new CombatCapeItem(SkillType.MAGIC, 75,
            "High-tier magic cape", 1.0D, 1.0D, 0, 1.0D, 0.0D, 12, 1.12D,
            new class_1792.class_1793().method_7889(1).method_24359(),
            "+12 magic attack", "+12% magic damage"));
    /**
     * The fletcher device takes an integer ahead of its settings and has 256 durability, which
     * also fixes its stack size at one.
     */
    public static final class_1792 FLETCHER_DEVICE = register("fletcher_device",
            new FletchersDeviceItem(30, new class_1792.class_1793().method_7895(256)));
    /**
     * Despite its name the assembler is a CombatCapeItem tied to RANGED. It is the only cape with
     * a nonzero value in the ammo-saving position, 0.35D beside "+35% ammo save chance".
     */
    public static final class_1792 ASSEMBLER = register("assembler", new CombatCapeItem(SkillType.RANGED, 75,
            "Endgame ranged cape", 1.0D, 1.0D, 15, 1.10D, 0.35D, 0, 1.0D,
            new class_1792.class_1793().method_7889(1),
            "+15 ranged attack", "+10% ranged damage", "+35% ammo save chance"));
    /**
     * OffhandSupportItem takes a header string, settings, then any number of tooltip lines. None
     * of the values in those lines reach the constructor as numbers. The field name says ranger
     * but the path is "trailblazer_book".
     */
    public static final class_1792 RANGERS_BOOK = register("trailblazer_book",
            new OffhandSupportItem("Offhand ranged support", new class_1792.class_1793(),
                    "Ranged atk: +6", "Ranged dmg: +4%", "Ammo save chance: +8%"));
    public static final class_1792 BOOK_OF_LAW = register("book_of_law",
            new OffhandSupportItem("Offhand ranged support", new class_1792.class_1793(),
                    "Ranged atk: +10", "Ranged dmg: +6%", "Ammo save chance: +10%", "Defence: +6 melee, +2 magic"));
    /**
     * The buckler is the only ranged offhand given method_24359, so it is the only one of the
     * three that survives fire and lava.
     */
    public static final class_1792 WARPWOOD_BUCKLER = register("warpwood_buckler",
            new OffhandSupportItem("Offhand ranged support", new class_1792.class_1793().method_24359(),
                    "Ranged atk: +14", "Ranged dmg: +8%", "Ammo save chance: +12%", "Defence: +12 melee, +4 magic"));
    /**
     * Magic offhands use the "Offhand magic focus" header, and the later two add a rune-save line
     * that the basic book lacks.
     */
    public static final class_1792 MAGES_BOOK = register("mages_book",
            new OffhandSupportItem("Offhand magic focus", new class_1792.class_1793(),
                    "Magic atk: +6", "Magic dmg: +5%", "Defence: +2 melee, +3 magic"));
    public static final class_1792 BOOK_OF_DARKNESS = register("book_of_darkness",
            new OffhandSupportItem("Offhand magic focus", new class_1792.class_1793(),
                    "Magic atk: +10", "Magic dmg: +7%", "Rune save chance: +8%", "Defence: +3 melee, +4 magic"));
    public static final class_1792 ARCANE_GRIMOIRE = register("arcane_grimoire",
            new OffhandSupportItem("Offhand magic focus", new class_1792.class_1793().method_24359(),
                    "Magic atk: +14", "Magic dmg: +10%", "Rune save chance: +12%", "Defence: +4 melee, +6 magic"));
    /**
     * Skilling armor sets are single-slot class_1738 pieces that differ only by material from
     * SkillboundArmorMaterials and slot constant. Adding a set means picking a material and
     * keeping the four slot constants in the helmet, chest, legs, boots order used throughout.
     */
    public static final class_1792 MONK_HELMET = register("monk_helmet",
            new class_1738(SkillboundArmorMaterials.MONK, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MONK_CHESTPLATE = register("monk_chestplate",
            new class_1738(SkillboundArmorMaterials.MONK, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MONK_LEGGINGS = register("monk_leggings",
            new class_1738(SkillboundArmorMaterials.MONK, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MONK_BOOTS = register("monk_boots",
            new class_1738(SkillboundArmorMaterials.MONK, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    /**
     * Several sets register under paths that differ from their field names: PROSPECTOR uses
     * "surveyor", LUMBERJACK "timber", ROGUE "shadow", ANGLER "trawler", MYSTIC "arcane",
     * SPLITBARK "barkwoven", INFINITY "astral" and RANGER "trailblazer".
     */
    public static final class_1792 PROSPECTOR_HELMET = register("surveyor_helmet",
            new class_1738(SkillboundArmorMaterials.PROSPECTOR, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 PROSPECTOR_CHESTPLATE = register("surveyor_chestplate",
            new class_1738(SkillboundArmorMaterials.PROSPECTOR, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 PROSPECTOR_LEGGINGS = register("surveyor_leggings",
            new class_1738(SkillboundArmorMaterials.PROSPECTOR, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 PROSPECTOR_BOOTS = register("surveyor_boots",
            new class_1738(SkillboundArmorMaterials.PROSPECTOR, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 LUMBERJACK_HELMET = register("timber_helmet",
            new class_1738(SkillboundArmorMaterials.LUMBERJACK, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 LUMBERJACK_CHESTPLATE = register("timber_chestplate",
            new class_1738(SkillboundArmorMaterials.LUMBERJACK, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 LUMBERJACK_LEGGINGS = register("timber_leggings",
            new class_1738(SkillboundArmorMaterials.LUMBERJACK, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 LUMBERJACK_BOOTS = register("timber_boots",
            new class_1738(SkillboundArmorMaterials.LUMBERJACK, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ROGUE_HELMET = register("shadow_helmet",
            new class_1738(SkillboundArmorMaterials.ROGUE, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ROGUE_CHESTPLATE = register("shadow_chestplate",
            new class_1738(SkillboundArmorMaterials.ROGUE, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ROGUE_LEGGINGS = register("shadow_leggings",
            new class_1738(SkillboundArmorMaterials.ROGUE, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ROGUE_BOOTS = register("shadow_boots",
            new class_1738(SkillboundArmorMaterials.ROGUE, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ANGLER_HELMET = register("trawler_helmet",
            new class_1738(SkillboundArmorMaterials.ANGLER, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ANGLER_CHESTPLATE = register("trawler_chestplate",
            new class_1738(SkillboundArmorMaterials.ANGLER, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ANGLER_LEGGINGS = register("trawler_leggings",
            new class_1738(SkillboundArmorMaterials.ANGLER, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 ANGLER_BOOTS = register("trawler_boots",
            new class_1738(SkillboundArmorMaterials.ANGLER, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AGILITY_HELMET = register("agility_helmet",
            new class_1738(SkillboundArmorMaterials.AGILITY, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AGILITY_CHESTPLATE = register("agility_chestplate",
            new class_1738(SkillboundArmorMaterials.AGILITY, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AGILITY_LEGGINGS = register("agility_leggings",
            new class_1738(SkillboundArmorMaterials.AGILITY, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 AGILITY_BOOTS = register("agility_boots",
            new class_1738(SkillboundArmorMaterials.AGILITY, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MYSTIC_HAT = register("arcane_hat",
            new class_1738(SkillboundArmorMaterials.MYSTIC, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MYSTIC_ROBETOP = register("arcane_robetop",
            new class_1738(SkillboundArmorMaterials.MYSTIC, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MYSTIC_ROBELEGS = register("arcane_robelegs",
            new class_1738(SkillboundArmorMaterials.MYSTIC, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 MYSTIC_BOOTS = register("arcane_boots",
            new class_1738(SkillboundArmorMaterials.MYSTIC, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SPLITBARK_HELM = register("barkwoven_helm",
            new class_1738(SkillboundArmorMaterials.SPLITBARK, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SPLITBARK_BODY = register("barkwoven_body",
            new class_1738(SkillboundArmorMaterials.SPLITBARK, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SPLITBARK_LEGS = register("barkwoven_legs",
            new class_1738(SkillboundArmorMaterials.SPLITBARK, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 SPLITBARK_BOOTS = register("barkwoven_boots",
            new class_1738(SkillboundArmorMaterials.SPLITBARK, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    /**
     * The INFINITY material is reused below for the everlight boots, so any change to that
     * material affects both this set and those boots.
     */
    public static final class_1792 INFINITY_HAT = register("astral_hat",
            new class_1738(SkillboundArmorMaterials.INFINITY, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 INFINITY_TOP = register("astral_top",
            new class_1738(SkillboundArmorMaterials.INFINITY, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 INFINITY_BOTTOMS = register("astral_bottoms",
            new class_1738(SkillboundArmorMaterials.INFINITY, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 INFINITY_BOOTS = register("astral_boots",
            new class_1738(SkillboundArmorMaterials.INFINITY, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RANGER_COIF = register("trailblazer_coif",
            new class_1738(SkillboundArmorMaterials.RANGER, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RANGER_BODY = register("trailblazer_body",
            new class_1738(SkillboundArmorMaterials.RANGER, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RANGER_CHAPS = register("trailblazer_chaps",
            new class_1738(SkillboundArmorMaterials.RANGER, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RANGER_BOOTS = register("trailblazer_boots",
            new class_1738(SkillboundArmorMaterials.RANGER, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    /**
     * The four dragonhide armor tiers share one layout and differ only in the material constant
     * (GREEN_DHIDE through BLACK_DHIDE) and the colour prefix of the path.
     */
    public static final class_1792 GREEN_DHIDE_COIF = register("green_dhide_coif",
            new class_1738(SkillboundArmorMaterials.GREEN_DHIDE, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 GREEN_DHIDE_BODY = register("green_dhide_body",
            new class_1738(SkillboundArmorMaterials.GREEN_DHIDE, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 GREEN_DHIDE_CHAPS = register("green_dhide_chaps",
            new class_1738(SkillboundArmorMaterials.GREEN_DHIDE, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 GREEN_DHIDE_BOOTS = register("green_dhide_boots",
            new class_1738(SkillboundArmorMaterials.GREEN_DHIDE, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BLUE_DHIDE_COIF = register("blue_dhide_coif",
            new class_1738(SkillboundArmorMaterials.BLUE_DHIDE, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BLUE_DHIDE_BODY = register("blue_dhide_body",
            new class_1738(SkillboundArmorMaterials.BLUE_DHIDE, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BLUE_DHIDE_CHAPS = register("blue_dhide_chaps",
            new class_1738(SkillboundArmorMaterials.BLUE_DHIDE, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BLUE_DHIDE_BOOTS = register("blue_dhide_boots",
            new class_1738(SkillboundArmorMaterials.BLUE_DHIDE, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RED_DHIDE_COIF = register("red_dhide_coif",
            new class_1738(SkillboundArmorMaterials.RED_DHIDE, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RED_DHIDE_BODY = register("red_dhide_body",
            new class_1738(SkillboundArmorMaterials.RED_DHIDE, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RED_DHIDE_CHAPS = register("red_dhide_chaps",
            new class_1738(SkillboundArmorMaterials.RED_DHIDE, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 RED_DHIDE_BOOTS = register("red_dhide_boots",
            new class_1738(SkillboundArmorMaterials.RED_DHIDE, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BLACK_DHIDE_COIF = register("black_dhide_coif",
            new class_1738(SkillboundArmorMaterials.BLACK_DHIDE, class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BLACK_DHIDE_BODY = register("black_dhide_body",
            new class_1738(SkillboundArmorMaterials.BLACK_DHIDE, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BLACK_DHIDE_CHAPS = register("black_dhide_chaps",
            new class_1738(SkillboundArmorMaterials.BLACK_DHIDE, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 BLACK_DHIDE_BOOTS = register("black_dhide_boots",
            new class_1738(SkillboundArmorMaterials.BLACK_DHIDE, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    /**
     * These three boots borrow a material from another set: primal uses DRAGON, windrunner uses
     * BLACK_DHIDE and everlight uses INFINITY. They inherit that material's properties even though
     * no matching set of the same name exists.
     */
    public static final class_1792 PRIMAL_BOOTS = register("primal_boots", new class_1738(SkillboundArmorMaterials.DRAGON,
            class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1).method_24359()));
    public static final class_1792 WINDRUNNER_BOOTS = register("windrunner_boots", new class_1738(SkillboundArmorMaterials.BLACK_DHIDE,
            class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 EVERLIGHT_BOOTS = register("everlight_boots", new class_1738(SkillboundArmorMaterials.INFINITY,
            class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1).method_24359()));

    /**
     * SkillboundArrowItem takes a display label, an integer and a double. Both numbers rise each
     * tier, from 15 and 0.5 for iron to 75 and 5.5 for the drake arrow. The label is free text, so
     * the drake arrow passes "Dragon" and the runic arrow "Rune".
     */
    public static final class_1792 IRON_ARROW = register("iron_arrow", new SkillboundArrowItem("Iron", 15, 0.5D, new class_1792.class_1793()));
    public static final class_1792 STEEL_ARROW = register("steel_arrow", new SkillboundArrowItem("Steel", 20, 1.0D, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_ARROW = register("mithril_arrow", new SkillboundArrowItem("Mithril", 35, 1.8D, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_ARROW = register("adamant_arrow", new SkillboundArrowItem("Adamant", 50, 2.8D, new class_1792.class_1793()));
    public static final class_1792 RUNIC_ARROW = register("runic_arrow", new SkillboundArrowItem("Rune", 65, 4.0D, new class_1792.class_1793()));
    public static final class_1792 DRAKE_ARROW = register("drake_arrow", new SkillboundArrowItem("Dragon", 75, 5.5D,
            new class_1792.class_1793().method_24359()));

    /**
     * The base-game tool constructors take a material, an attack bonus added on top of the
     * material's own, and an attack speed offset from the player's base speed of 4.0. Here the
     * copper sword's -2.4F gives 4.0 - 2.4 = 1.6 attacks per second, and the axe's -3.1F gives
     * 0.9.
     */
    public static final class_1792 COPPER_SWORD = register("copper_sword",
            new class_1829(SkillboundToolMaterials.COPPER, 2, -2.4F, new class_1792.class_1793()));
    public static final class_1792 COPPER_AXE = register("copper_axe",
            new class_1743(SkillboundToolMaterials.COPPER, 4.5F, -3.1F, new class_1792.class_1793()));
    public static final class_1792 COPPER_PICKAXE = register("copper_pickaxe",
            new class_1810(SkillboundToolMaterials.COPPER, 1, -2.8F, new class_1792.class_1793()));
    public static final class_1792 COPPER_SHOVEL = register("copper_shovel",
            new class_1821(SkillboundToolMaterials.COPPER, 1.0F, -3.0F, new class_1792.class_1793()));
    public static final class_1792 COPPER_HOE = register("copper_hoe",
            new class_1794(SkillboundToolMaterials.COPPER, 0, -2.2F, new class_1792.class_1793()));
    /**
     * The copper shield is a base-game shield whose only setting is 280 durability. The metal
     * shields further down raise it from 340 to 920.
     */
    public static final class_1792 COPPER_SHIELD = register("copper_shield",
            new class_1819(new class_1792.class_1793().method_7895(280)));

    /**
     * SkillboundBowItem takes a label, an integer, a float and a double, then settings with
     * durability. All four rise with the wood tier, and durability climbs from 384 to 900. The
     * last bow's label is "Twisted" while its path is "warpwood_bow".
     */
    public static final class_1792 REGULAR_BOW = register("regular_bow", new SkillboundBowItem("Regular", 1, 1.0F, 0.0D,
            new class_1792.class_1793().method_7895(384)));
    public static final class_1792 OAK_BOW = register("oak_bow", new SkillboundBowItem("Oak", 10, 1.05F, 0.25D,
            new class_1792.class_1793().method_7895(420)));
    public static final class_1792 WILLOW_BOW = register("willow_bow", new SkillboundBowItem("Willow", 25, 1.1F, 0.5D,
            new class_1792.class_1793().method_7895(456)));
    public static final class_1792 MAPLE_BOW = register("maple_bow", new SkillboundBowItem("Maple", 40, 1.15F, 0.75D,
            new class_1792.class_1793().method_7895(492)));
    public static final class_1792 YEW_BOW = register("yew_bow", new SkillboundBowItem("Yew", 55, 1.2F, 1.0D,
            new class_1792.class_1793().method_7895(540)));
    public static final class_1792 MAGIC_BOW = register("magic_bow", new SkillboundBowItem("Magic", 70, 1.25F, 1.5D,
            new class_1792.class_1793().method_7895(600)));
    public static final class_1792 WARPWOOD_BOW = register("warpwood_bow", new SkillboundBowItem("Twisted", 85, 1.4F, 4.0D,
            new class_1792.class_1793().method_7895(900).method_24359()));

    /**
     * The lash is a base-game sword on the DRAGON material with attack bonus 5 and speed -2.5F, so
     * 1.5 attacks per second. Its explicit stack limit of one is the only single-slot setting
     * among the swords here.
     */
    public static final class_1792 ABYSSAL_LASH = register("abyssal_lash",
            new class_1829(SkillboundToolMaterials.DRAGON, 5, -2.5F, new class_1792.class_1793().method_7889(1)));
    /**
     * SkillboundStaffItem takes one integer and durability: elemental staves pass 18 with 320,
     * combination staves 20 with 400, and the wand 24 with 900, where it is also fireproof.
     */
    public static final class_1792 TIDEBOUND_WAND = register("tidebound_wand",
            new SkillboundStaffItem(24, new class_1792.class_1793().method_7895(900).method_24359()));
    public static final class_1792 AIR_STAFF = register("air_staff",
            new SkillboundStaffItem(18, new class_1792.class_1793().method_7895(320)));
    public static final class_1792 WATER_STAFF = register("water_staff",
            new SkillboundStaffItem(18, new class_1792.class_1793().method_7895(320)));
    public static final class_1792 EARTH_STAFF = register("earth_staff",
            new SkillboundStaffItem(18, new class_1792.class_1793().method_7895(320)));
    public static final class_1792 FIRE_STAFF = register("fire_staff",
            new SkillboundStaffItem(18, new class_1792.class_1793().method_7895(320)));
    public static final class_1792 MIST_STAFF = register("mist_staff",
            new SkillboundStaffItem(20, new class_1792.class_1793().method_7895(400)));
    public static final class_1792 DUST_STAFF = register("dust_staff",
            new SkillboundStaffItem(20, new class_1792.class_1793().method_7895(400)));
    public static final class_1792 MUD_STAFF = register("mud_staff",
            new SkillboundStaffItem(20, new class_1792.class_1793().method_7895(400)));
    public static final class_1792 SMOKE_STAFF = register("smoke_staff",
            new SkillboundStaffItem(20, new class_1792.class_1793().method_7895(400)));
    public static final class_1792 STEAM_STAFF = register("steam_staff",
            new SkillboundStaffItem(20, new class_1792.class_1793().method_7895(400)));
    public static final class_1792 LAVA_STAFF = register("lava_staff",
            new SkillboundStaffItem(20, new class_1792.class_1793().method_7895(400)));

    /**
     * Ore chunks and bars are plain stackable items for the steel to drake tiers. Smelting and
     * smithing links between them are not made in this registration.
     */
    public static final class_1792 STEEL_ORE_CHUNK = register("steel_ore_chunk", new class_1792(new class_1792.class_1793()));
    public static final class_1792 MITHRIL_ORE_CHUNK = register("mithril_ore_chunk", new class_1792(new class_1792.class_1793()));
    public static final class_1792 ADAMANT_ORE_CHUNK = register("adamant_ore_chunk", new class_1792(new class_1792.class_1793()));
    public static final class_1792 RUNIC_ORE_CHUNK = register("runic_ore_chunk", new class_1792(new class_1792.class_1793()));
    public static final class_1792 DRAKE_ORE_CHUNK = register("drake_ore_chunk", new class_1792(new class_1792.class_1793()));
    public static final class_1792 STEEL_BAR = register("steel_bar", new class_1792(new class_1792.class_1793()));
    public static final class_1792 MITHRIL_BAR = register("mithril_bar", new class_1792(new class_1792.class_1793()));
    public static final class_1792 ADAMANT_BAR = register("adamant_bar", new class_1792(new class_1792.class_1793()));
    public static final class_1792 RUNIC_BAR = register("runic_bar", new class_1792(new class_1792.class_1793()));
    public static final class_1792 DRAKE_BAR = register("drake_bar", new class_1792(new class_1792.class_1793()));

    /**
     * Steel through rune swords all pass bonus 3 and speed -2.4F, so they differ only through
     * their SkillboundToolMaterials entry. The drake sword alone raises both, to 4 and -2.3F (1.7
     * attacks per second).
     */
    public static final class_1792 STEEL_SWORD = register("steel_sword",
            new class_1829(SkillboundToolMaterials.STEEL, 3, -2.4F, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_SWORD = register("mithril_sword",
            new class_1829(SkillboundToolMaterials.MITHRIL, 3, -2.4F, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_SWORD = register("adamant_sword",
            new class_1829(SkillboundToolMaterials.ADAMANT, 3, -2.4F, new class_1792.class_1793()));
    public static final class_1792 RUNIC_SWORD = register("runic_sword",
            new class_1829(SkillboundToolMaterials.RUNE, 3, -2.4F, new class_1792.class_1793()));
    public static final class_1792 DRAKE_SWORD = register("drake_sword",
            new class_1829(SkillboundToolMaterials.DRAGON, 4, -2.3F, new class_1792.class_1793().method_24359()));
    /**
     * Axe attack bonuses step by whole points from 5.0F for steel to 9.0F for drake, at -3.0F
     * speed (1.0 attack per second). The drake axe's -2.9F gives 1.1.
     */
    public static final class_1792 STEEL_AXE = register("steel_axe",
            new class_1743(SkillboundToolMaterials.STEEL, 5.0F, -3.0F, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_AXE = register("mithril_axe",
            new class_1743(SkillboundToolMaterials.MITHRIL, 6.0F, -3.0F, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_AXE = register("adamant_axe",
            new class_1743(SkillboundToolMaterials.ADAMANT, 7.0F, -3.0F, new class_1792.class_1793()));
    public static final class_1792 RUNIC_AXE = register("runic_axe",
            new class_1743(SkillboundToolMaterials.RUNE, 8.0F, -3.0F, new class_1792.class_1793()));
    public static final class_1792 DRAKE_AXE = register("drake_axe",
            new class_1743(SkillboundToolMaterials.DRAGON, 9.0F, -2.9F, new class_1792.class_1793().method_24359()));
    /**
     * Pickaxe bonuses go 1, 1, 2, 2, 3 across the tiers, and from rune onward the speed offset
     * eases to -2.7F (1.3 attacks per second).
     */
    public static final class_1792 STEEL_PICKAXE = register("steel_pickaxe",
            new class_1810(SkillboundToolMaterials.STEEL, 1, -2.8F, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_PICKAXE = register("mithril_pickaxe",
            new class_1810(SkillboundToolMaterials.MITHRIL, 1, -2.8F, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_PICKAXE = register("adamant_pickaxe",
            new class_1810(SkillboundToolMaterials.ADAMANT, 2, -2.8F, new class_1792.class_1793()));
    public static final class_1792 RUNIC_PICKAXE = register("runic_pickaxe",
            new class_1810(SkillboundToolMaterials.RUNE, 2, -2.7F, new class_1792.class_1793()));
    public static final class_1792 DRAKE_PICKAXE = register("drake_pickaxe",
            new class_1810(SkillboundToolMaterials.DRAGON, 3, -2.7F, new class_1792.class_1793().method_24359()));
    /**
     * Shovels gain 0.5 attack per tier from 1.5F to 3.5F at a constant -3.0F speed.
     */
    public static final class_1792 STEEL_SHOVEL = register("steel_shovel",
            new class_1821(SkillboundToolMaterials.STEEL, 1.5F, -3.0F, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_SHOVEL = register("mithril_shovel",
            new class_1821(SkillboundToolMaterials.MITHRIL, 2.0F, -3.0F, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_SHOVEL = register("adamant_shovel",
            new class_1821(SkillboundToolMaterials.ADAMANT, 2.5F, -3.0F, new class_1792.class_1793()));
    public static final class_1792 RUNIC_SHOVEL = register("runic_shovel",
            new class_1821(SkillboundToolMaterials.RUNE, 3.0F, -3.0F, new class_1792.class_1793()));
    public static final class_1792 DRAKE_SHOVEL = register("drake_shovel",
            new class_1821(SkillboundToolMaterials.DRAGON, 3.5F, -3.0F, new class_1792.class_1793().method_24359()));
    /**
     * Hoes swing faster than the other tools: -2.0F gives 2.0 attacks per second, and rune and
     * drake use -1.8F for 2.2.
     */
    public static final class_1792 STEEL_HOE = register("steel_hoe",
            new class_1794(SkillboundToolMaterials.STEEL, 0, -2.0F, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_HOE = register("mithril_hoe",
            new class_1794(SkillboundToolMaterials.MITHRIL, 0, -2.0F, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_HOE = register("adamant_hoe",
            new class_1794(SkillboundToolMaterials.ADAMANT, 1, -2.0F, new class_1792.class_1793()));
    public static final class_1792 RUNIC_HOE = register("runic_hoe",
            new class_1794(SkillboundToolMaterials.RUNE, 1, -1.8F, new class_1792.class_1793()));
    public static final class_1792 DRAKE_HOE = register("drake_hoe",
            new class_1794(SkillboundToolMaterials.DRAGON, 2, -1.8F, new class_1792.class_1793().method_24359()));

    /**
     * The metal armor tiers pass bare settings with no method_7889, unlike the skilling sets
     * above, so their stack size is whatever the armor constructor and material produce.
     */
    public static final class_1792 STEEL_HELMET = register("steel_helmet",
            new class_1738(SkillboundArmorMaterials.STEEL, class_1738.class_8051.field_41934, new class_1792.class_1793()));
    public static final class_1792 STEEL_CHESTPLATE = register("steel_chestplate",
            new class_1738(SkillboundArmorMaterials.STEEL, class_1738.class_8051.field_41935, new class_1792.class_1793()));
    public static final class_1792 STEEL_LEGGINGS = register("steel_leggings",
            new class_1738(SkillboundArmorMaterials.STEEL, class_1738.class_8051.field_41936, new class_1792.class_1793()));
    public static final class_1792 STEEL_BOOTS = register("steel_boots",
            new class_1738(SkillboundArmorMaterials.STEEL, class_1738.class_8051.field_41937, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_HELMET = register("mithril_helmet",
            new class_1738(SkillboundArmorMaterials.MITHRIL, class_1738.class_8051.field_41934, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_CHESTPLATE = register("mithril_chestplate",
            new class_1738(SkillboundArmorMaterials.MITHRIL, class_1738.class_8051.field_41935, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_LEGGINGS = register("mithril_leggings",
            new class_1738(SkillboundArmorMaterials.MITHRIL, class_1738.class_8051.field_41936, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_BOOTS = register("mithril_boots",
            new class_1738(SkillboundArmorMaterials.MITHRIL, class_1738.class_8051.field_41937, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_HELMET = register("adamant_helmet",
            new class_1738(SkillboundArmorMaterials.ADAMANT, class_1738.class_8051.field_41934, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_CHESTPLATE = register("adamant_chestplate",
            new class_1738(SkillboundArmorMaterials.ADAMANT, class_1738.class_8051.field_41935, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_LEGGINGS = register("adamant_leggings",
            new class_1738(SkillboundArmorMaterials.ADAMANT, class_1738.class_8051.field_41936, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_BOOTS = register("adamant_boots",
            new class_1738(SkillboundArmorMaterials.ADAMANT, class_1738.class_8051.field_41937, new class_1792.class_1793()));
    public static final class_1792 RUNIC_HELMET = register("runic_helmet",
            new class_1738(SkillboundArmorMaterials.RUNE, class_1738.class_8051.field_41934, new class_1792.class_1793()));
    public static final class_1792 RUNIC_CHESTPLATE = register("runic_chestplate",
            new class_1738(SkillboundArmorMaterials.RUNE, class_1738.class_8051.field_41935, new class_1792.class_1793()));
    public static final class_1792 RUNIC_LEGGINGS = register("runic_leggings",
            new class_1738(SkillboundArmorMaterials.RUNE, class_1738.class_8051.field_41936, new class_1792.class_1793()));
    public static final class_1792 RUNIC_BOOTS = register("runic_boots",
            new class_1738(SkillboundArmorMaterials.RUNE, class_1738.class_8051.field_41937, new class_1792.class_1793()));
    /**
     * Only the drake tier adds method_24359, so drake armor survives fire and lava when dropped,
     * while steel through rune do not.
     */
    public static final class_1792 DRAKE_HELMET = register("drake_helmet",
            new class_1738(SkillboundArmorMaterials.DRAGON, class_1738.class_8051.field_41934, new class_1792.class_1793().method_24359()));
    public static final class_1792 DRAKE_CHESTPLATE = register("drake_chestplate",
            new class_1738(SkillboundArmorMaterials.DRAGON, class_1738.class_8051.field_41935, new class_1792.class_1793().method_24359()));
    public static final class_1792 DRAKE_LEGGINGS = register("drake_leggings",
            new class_1738(SkillboundArmorMaterials.DRAGON, class_1738.class_8051.field_41936, new class_1792.class_1793().method_24359()));
    public static final class_1792 DRAKE_BOOTS = register("drake_boots",
            new class_1738(SkillboundArmorMaterials.DRAGON, class_1738.class_8051.field_41937, new class_1792.class_1793().method_24359()));

    /**
     * The metal shields rise in durability from 340 for steel to 920 for the drakefire shield. The
     * two drakefire variants and the drake shield are the only fireproof ones.
     */
    public static final class_1792 STEEL_SHIELD = register("steel_shield",
            new class_1819(new class_1792.class_1793().method_7895(340)));
    public static final class_1792 MITHRIL_SHIELD = register("mithril_shield",
            new class_1819(new class_1792.class_1793().method_7895(420)));
    public static final class_1792 ADAMANT_SHIELD = register("adamant_shield",
            new class_1819(new class_1792.class_1793().method_7895(520)));
    public static final class_1792 RUNIC_SHIELD = register("runic_shield",
            new class_1819(new class_1792.class_1793().method_7895(640)));
    public static final class_1792 DRAKE_SHIELD = register("drake_shield",
            new class_1819(new class_1792.class_1793().method_7895(760).method_24359()));
    public static final class_1792 ANTI_DRAKEFIRE_SHIELD = register("anti_drakefire_shield",
            new class_1819(new class_1792.class_1793().method_7895(820).method_24359()));
    public static final class_1792 DRAKEFIRE_SHIELD = register("drakefire_shield",
            new class_1819(new class_1792.class_1793().method_7895(920).method_24359()));

    /**
     * DefenderItem takes four integers before settings. The first three grow with the tier and the
     * fourth runs from -1 up to 2, ending at drake, which is also the only fireproof defender.
     */
    public static final class_1792 COPPER_DEFENDER = register("copper_defender",
            new DefenderItem(4, 1, 4, -1, new class_1792.class_1793()));
    public static final class_1792 STEEL_DEFENDER = register("steel_defender",
            new DefenderItem(8, 2, 8, -1, new class_1792.class_1793()));
    public static final class_1792 MITHRIL_DEFENDER = register("mithril_defender",
            new DefenderItem(14, 3, 14, 0, new class_1792.class_1793()));
    public static final class_1792 ADAMANT_DEFENDER = register("adamant_defender",
            new DefenderItem(20, 4, 20, 0, new class_1792.class_1793()));
    public static final class_1792 RUNIC_DEFENDER = register("runic_defender",
            new DefenderItem(26, 5, 26, 1, new class_1792.class_1793()));
    public static final class_1792 DRAKE_DEFENDER = register("drake_defender",
            new DefenderItem(32, 7, 30, 2, new class_1792.class_1793().method_24359()));

    /**
     * Filled only by registerSkillcape while the fields below initialize. It must stay declared
     * above them: static fields initialize in source order, so if it were moved below, the first
     * registerSkillcape call would dereference a null map.
     */
    private static final Map<SkillType, class_1792> SKILLCAPES = new EnumMap<>(SkillType.class);

    /**
     * Each cape gets its path from its skill's constant name, so ATTACK registers as
     * "attack_skillcape". Renaming an enum constant therefore changes the cape's identifier.
     */
    public static final class_1792 ATTACK_SKILLCAPE = registerSkillcape(SkillType.ATTACK);
    public static final class_1792 STRENGTH_SKILLCAPE = registerSkillcape(SkillType.STRENGTH);
    public static final class_1792 DEFENCE_SKILLCAPE = registerSkillcape(SkillType.DEFENCE);
    public static final class_1792 HITPOINTS_SKILLCAPE = registerSkillcape(SkillType.HITPOINTS);
    public static final class_1792 RANGED_SKILLCAPE = registerSkillcape(SkillType.RANGED);
    public static final class_1792 PRAYER_SKILLCAPE = registerSkillcape(SkillType.PRAYER);
    public static final class_1792 MAGIC_SKILLCAPE = registerSkillcape(SkillType.MAGIC);
    public static final class_1792 RUNECRAFTING_SKILLCAPE = registerSkillcape(SkillType.RUNECRAFTING);
    public static final class_1792 COOKING_SKILLCAPE = registerSkillcape(SkillType.COOKING);
    public static final class_1792 WOODCUTTING_SKILLCAPE = registerSkillcape(SkillType.WOODCUTTING);
    public static final class_1792 FLETCHING_SKILLCAPE = registerSkillcape(SkillType.FLETCHING);
    public static final class_1792 FISHING_SKILLCAPE = registerSkillcape(SkillType.FISHING);
    public static final class_1792 FIREMAKING_SKILLCAPE = registerSkillcape(SkillType.FIREMAKING);
    public static final class_1792 CRAFTING_SKILLCAPE = registerSkillcape(SkillType.CRAFTING);
    public static final class_1792 SMITHING_SKILLCAPE = registerSkillcape(SkillType.SMITHING);
    public static final class_1792 MINING_SKILLCAPE = registerSkillcape(SkillType.MINING);
    public static final class_1792 HERBLORE_SKILLCAPE = registerSkillcape(SkillType.HERBLORE);
    public static final class_1792 AGILITY_SKILLCAPE = registerSkillcape(SkillType.AGILITY);
    public static final class_1792 THIEVING_SKILLCAPE = registerSkillcape(SkillType.THIEVING);
    public static final class_1792 SLAYER_SKILLCAPE = registerSkillcape(SkillType.SLAYER);
    public static final class_1792 FARMING_SKILLCAPE = registerSkillcape(SkillType.FARMING);
    public static final class_1792 HUNTER_SKILLCAPE = registerSkillcape(SkillType.HUNTER);
    public static final class_1792 SAILING_SKILLCAPE = registerSkillcape(SkillType.SAILING);
    /**
     * The max cape goes through plain register and never enters SKILLCAPES, so skillcapeFor never
     * returns it and allSkillcapes never includes it.
     */
    public static final class_1792 MAX_CAPE = register("max_cape", new MaxCapeItem(new class_1792.class_1793()));

    /**
     * Private and empty: the class holds only static registrations and is never instantiated.
     */
    private SkillboundItems() {
    }

    /** Returns the specialized cape item registered for a skill, or null if none. */
    public static class_1792 skillcapeFor(SkillType skillType) {
        // EnumMap returns null both for a skill with no cape and for a null argument, so callers
        // must check the result rather than expect an exception.
        return SKILLCAPES.get(skillType);
    }

    /** Returns all specialized cape items in SkillType ordinal order. */
    public static class_1792[] allSkillcapes() {
        // Builds a fresh array on each call, sized to the enum, so callers can change it without
        // touching the map.
        SkillType[] skills = SkillType.values();
        class_1792[] capes = new class_1792[skills.length];
        for (int i = 0; i < skills.length; i++) {
            // Index i holds the cape for the constant with ordinal i. With the 23 shown
            // registrations from ATTACK to SAILING, every slot of a matching enum is filled, but
            // any constant without a cape leaves null at its index.
            capes[i] = SKILLCAPES.get(skills[i]);
        }
        return capes;
    }

    private static class_1792 registerSkillcape(SkillType skillType) {
        String path = skillType.name().toLowerCase(Locale.ROOT) + "_skillcape";
        // The cape is registered before it is put in the map, so if registration throws, the map
        // never holds an item missing from the registry.
        class_1792 item = register(path, new SkillcapeItem(skillType, new class_1792.class_1793()));
        SKILLCAPES.put(skillType, item);
        return item;
    }

    /**
     * Does nothing itself. Calling it forces this class to initialize, which runs every field's
     * register call, and that has to happen during mod setup before the game freezes its item
     * registry.
     */
    public static void register() {
    }

    private static class_1792 register(String path, class_1792 item) {
        // Files the item under the "skillbound" namespace in the item registry and returns the
        // same instance, which each field stores. A path with characters not allowed in
        // identifiers makes the identifier constructor throw, aborting class initialization.
        return class_2378.method_10230(class_7923.field_41178, new class_2960("skillbound", path), item);
    }
}
