/*
 * Prices an item stack for High Alchemy in gold pieces. highAlchemyValue turns away empty stacks
 * and excluded items, then picks a price table by the namespace of the item's identifier. Vanilla
 * items go through vanillaValue; mod items go through skillboundValue, which falls back to
 * tieredGearValue for names built from a material and a slot, using materialOf and slotOf. Every
 * base value passes through scale, and any item without a listed base value prices at 0. All
 * methods are static and keep no state.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Calculates High Alchemy gold-piece values for item stacks. */
public final class AlchemyService {
    /**
     * Factor that scale applies to every positive base value, so each table entry is one quarter
     * of the price returned.
     */
    private static final int HIGH_ALCH_VALUE_MULTIPLIER = 4;

    private AlchemyService() {
    }

    /**
     * Returns the value of a single item of the stack; the stack count is never read, so a stack
     * of 10 returns the same as a stack of 1.
     */
    public static int highAlchemyValue(class_1799 stack) {
        // Null or empty stacks price at 0 before any identifier lookup is made.
        if (stack == null || stack.method_7960()) {
            return 0;
        }
        class_1792 item = stack.method_7909();
        // The identifier supplies the namespace that selects the price table and the path that the
        // tables match on.
        class_2960 id = class_7923.field_41178.method_10221(item);
        String namespace = id.method_12836();
        String path = id.method_12832();
        // Currency items, and any path ending in "_pet" or "_sigil" or containing "skillcape",
        // return 0 whatever their namespace; this runs before both tables, so no table entry can
        // override it.
        if (item == SkillboundItems.GOLD_PIECES
                || item == SkillboundItems.GOLD_NOTE
                || path.endsWith("_pet")
                || path.contains("skillcape")
                || path.endsWith("_sigil")) {
            return 0;
        }
        // Example: "minecraft:diamond" gets base 48 from vanillaValue, and scale turns that into
        // 192.
        if ("minecraft".equals(namespace)) {
            return scale(vanillaValue(item, path));
        }
        if ("skillbound".equals(namespace)) {
            return scale(skillboundValue(path));
        }
        // Items from any other namespace have no table and price at 0.
        return 0;
    }

    /**
     * An unpriced item (base 0) stays 0; base 7, as for raw iron, gives 7 × 4 = 28.
     */
    private static int scale(int baseValue) {
        return baseValue <= 0 ? 0 : baseValue * HIGH_ALCH_VALUE_MULTIPLIER;
    }

    /**
     * Named vanilla paths are matched first; any other path falls to the default branch, which
     * compares the item against specific item constants by identity.
     */
    private static int vanillaValue(class_1792 item, String path) {
        return switch (path) {
            case "string", "feather", "leather", "paper", "wheat_seeds", "pumpkin_seeds", "melon_seeds" -> 2;
            case "bone_meal", "carrot", "potato", "wheat", "sugar_cane" -> 3;
            case "bread" -> 4;
            case "coal" -> 4;
            case "redstone" -> 3;
            case "lapis_lazuli" -> 6;
            case "iron_ingot" -> 8;
            case "gold_ingot" -> 12;
            case "raw_iron", "raw_gold" -> 7;
            case "emerald" -> 40;
            case "diamond" -> 48;
            case "arrow" -> 1;
            case "phantom_membrane", "ghast_tear", "amethyst_shard", "ender_pearl" -> 14;
            case "bow" -> 12;
            case "crossbow" -> 28;
            // The identity checks run in order and the first match decides the base value.
            default -> {
                if (item == class_1802.field_8743) {
                    yield 28;
                }
                if (item == class_1802.field_8523) {
                    yield 44;
                }
                if (item == class_1802.field_8396) {
                    yield 40;
                }
                if (item == class_1802.field_8660) {
                    yield 24;
                }
                if (item == class_1802.field_8371 || item == class_1802.field_8403 || item == class_1802.field_8475) {
                    yield 22;
                }
                if (item == class_1802.field_8699 || item == class_1802.field_8609) {
                    yield 12;
                }
                if (item == class_1802.field_8805) {
                    yield 96;
                }
                if (item == class_1802.field_8058) {
                    yield 160;
                }
                if (item == class_1802.field_8348) {
                    yield 144;
                }
                if (item == class_1802.field_8285) {
                    yield 80;
                }
                if (item == class_1802.field_8802 || item == class_1802.field_8377 || item == class_1802.field_8556) {
                    yield 88;
                }
                if (item == class_1802.field_8250 || item == class_1802.field_8527) {
                    yield 48;
                }
                // A vanilla item missing from both the path cases and these checks cannot be
                // alched for gold.
                yield 0;
            }
        };
    }

    /**
     * Suffix groups are checked first, and each group's own switch ends in 0. An unlisted name
     * such as another "_bar" therefore returns 0 without reaching the general table or
     * tieredGearValue.
     */
    private static int skillboundValue(String path) {
        if (path.endsWith("_glyph")) {
            return switch (path) {
                case "air_glyph", "mind_glyph" -> 1;
                case "water_glyph", "earth_glyph", "fire_glyph" -> 2;
                case "law_glyph", "nature_glyph" -> 8;
                case "chaos_glyph" -> 10;
                case "death_glyph" -> 18;
                case "blood_glyph" -> 26;
                default -> 0;
            };
        }
        if (path.endsWith("_ore_chunk")) {
            return switch (path) {
                case "steel_ore_chunk" -> 12;
                case "mithril_ore_chunk" -> 22;
                case "adamant_ore_chunk" -> 34;
                case "runic_ore_chunk" -> 52;
                case "drake_ore_chunk" -> 88;
                default -> 0;
            };
        }
        if (path.endsWith("_bar")) {
            return switch (path) {
                case "steel_bar" -> 16;
                case "mithril_bar" -> 28;
                case "adamant_bar" -> 42;
                case "runic_bar" -> 64;
                case "drake_bar" -> 104;
                default -> 0;
            };
        }
        // The suffix has no leading underscore; only the four coloured hides are priced, and any
        // other path ending in "drakehide" gets 0.
        if (path.endsWith("drakehide")) {
            return switch (path) {
                case "green_drakehide" -> 28;
                case "blue_drakehide" -> 42;
                case "red_drakehide" -> 64;
                case "black_drakehide" -> 92;
                default -> 0;
            };
        }
        // Every path ending in "_arrow" is settled here, before the general table is consulted.
        if (path.endsWith("_arrow")) {
            return switch (path) {
                case "iron_arrow" -> 2;
                case "steel_arrow" -> 3;
                case "mithril_arrow" -> 5;
                case "adamant_arrow" -> 7;
                case "runic_arrow" -> 10;
                case "drake_arrow" -> 14;
                default -> 0;
            };
        }
        // Any "_bow" path is decided in this group, so a bow missing from the list prices at 0 and
        // never reaches tieredGearValue.
        if (path.endsWith("_bow")) {
            return switch (path) {
                case "regular_bow" -> 10;
                case "oak_bow" -> 18;
                case "willow_bow" -> 30;
                case "maple_bow" -> 46;
                case "yew_bow" -> 72;
                case "magic_bow" -> 108;
                case "warpwood_bow" -> 360;
                default -> 0;
            };
        }
        // Staffs and wands share one group; only the listed names are priced, and every other
        // staff or wand gets 0.
        if (path.endsWith("_staff") || path.endsWith("_wand")) {
            return switch (path) {
                case "air_staff", "water_staff", "earth_staff", "fire_staff" -> 18;
                case "mist_staff", "dust_staff", "mud_staff", "smoke_staff", "steam_staff", "lava_staff" -> 34;
                case "tidebound_wand" -> 360;
                default -> 0;
            };
        }
        // Remaining named items. Entries mapped to 0 are explicitly unalchable, and unlisted names
        // fall through to the material-and-slot pricing.
        return switch (path) {
            case "basic_bait" -> 3;
            case "runic_essence" -> 1;
            case "chisel" -> 8;
            case "swamp_bait" -> 6;
            case "arctic_bait" -> 10;
            case "toxic_bait" -> 14;
            case "uncut_sapphire" -> 10;
            case "sapphire" -> 18;
            case "uncut_emerald" -> 16;
            case "uncut_ruby" -> 24;
            case "ruby" -> 36;
            case "uncut_diamond" -> 34;
            case "uncut_wyrmstone" -> 52;
            case "wyrmstone" -> 78;
            case "grey_blast_critter" -> 16;
            case "red_blast_critter" -> 26;
            case "black_blast_critter" -> 38;
            case "brimstone_blast_critter" -> 52;
            case "sapphire_ring" -> 28;
            case "emerald_ring" -> 44;
            case "ruby_ring" -> 64;
            case "diamond_ring" -> 92;
            case "wyrmstone_ring" -> 132;
            case "book_of_law" -> 120;
            case "trailblazer_book" -> 72;
            case "sapphire_amulet" -> 34;
            case "emerald_amulet" -> 50;
            case "ruby_amulet" -> 72;
            case "diamond_amulet" -> 104;
            case "wyrmstone_amulet" -> 148;
            case "mages_book" -> 84;
            case "book_of_darkness" -> 136;
            case "arcane_grimoire" -> 210;
            case "combat_bracelet" -> 64;
            case "regen_bracelet" -> 116;
            case "amulet_of_accuracy" -> 24;
            case "amulet_of_strength" -> 28;
            case "amulet_of_ranging" -> 48;
            case "amulet_of_magic" -> 56;
            case "amulet_of_power" -> 72;
            case "amulet_of_glory" -> 136;
            case "amulet_of_fury" -> 220;
            case "cruelty_amulet", "dread_necklace", "eldritch_necklace" -> 260;
            case "amulet_of_nature" -> 120;
            case "obsidian_cape" -> 96;
            case "ember_cape" -> 180;
            case "hellfire_cape" -> 320;
            case "divine_cape" -> 132;
            case "imbued_divine_cape" -> 236;
            case "boss_fragment", "template_relic", "hunter_prestige_token", "draconic_visage" -> 0;
            case "warpwood_buckler" -> 180;
            case "brawling_gloves" -> 72;
            case "ferocious_gloves" -> 180;
            case "trailblazer_vambraces" -> 84;
            case "arcane_gloves" -> 92;
            case "cryptwarden_gloves" -> 220;
            case "skybound_vambraces" -> 240;
            case "hexweave_bracelet" -> 260;
            case "accuracy_ring" -> 64;
            case "warrior_ring" -> 72;
            case "marksman_ring" -> 84;
            case "sage_ring" -> 92;
            case "ring_of_wealth" -> 96;
            case "ring_of_recoil" -> 72;
            case "ring_of_suffering" -> 220;
            case "drake_bones" -> 28;
            case "big_bones" -> 8;
            case "xp_lamp", "hunter_totem", "attunement_crystal", "fletcher_device", "hunter_grounds_tablet" -> 0;
            case "anti_drakefire_shield" -> 120;
            case "drakefire_shield" -> 260;
            case "drake_shield" -> 96;
            // Drake gear priced here never reaches tieredGearValue, so the "drake_" to dragon
            // mapping in materialOf only affects drake items that are not listed.
            case "drake_sword", "drake_axe", "drake_pickaxe", "drake_shovel", "drake_hoe" -> 180;
            case "drake_helmet", "drake_boots" -> 120;
            case "primal_boots" -> 260;
            case "drake_chestplate", "drake_leggings" -> 200;
            case "arcane_hat", "arcane_boots" -> 42;
            case "arcane_robetop", "arcane_robelegs" -> 64;
            case "assembler" -> 280;
            case "barkwoven_helm", "barkwoven_boots" -> 56;
            case "barkwoven_body", "barkwoven_legs" -> 84;
            case "astral_hat", "astral_boots" -> 96;
            case "everlight_boots" -> 180;
            case "astral_top", "astral_bottoms" -> 144;
            case "trailblazer_coif", "trailblazer_boots" -> 36;
            case "windrunner_boots" -> 148;
            case "trailblazer_body", "trailblazer_chaps" -> 56;
            case "green_dhide_coif", "green_dhide_boots" -> 72;
            case "green_dhide_body", "green_dhide_chaps" -> 108;
            case "blue_dhide_coif", "blue_dhide_boots" -> 108;
            case "blue_dhide_body", "blue_dhide_chaps" -> 156;
            case "red_dhide_coif", "red_dhide_boots" -> 156;
            case "red_dhide_body", "red_dhide_chaps" -> 232;
            case "black_dhide_coif", "black_dhide_boots" -> 228;
            case "black_dhide_body", "black_dhide_chaps" -> 340;
            default -> tieredGearValue(path);
        };
    }

    /**
     * Prices generic gear as a material base times a slot factor, rounded to the nearest integer.
     * Example: "rune_chestplate" gives 160 × 1.5 = 240, scaled to 960; "steel_sword" gives 32 ×
     * 1.35 = 43.2, which rounds to 43 and scales to 172.
     */
    private static int tieredGearValue(String path) {
        String material = materialOf(path);
        int materialValue = switch (material) {
            case "copper" -> 12;
            case "steel" -> 32;
            case "mithril" -> 60;
            case "adamant" -> 96;
            case "rune" -> 160;
            case "dragon" -> 220;
            default -> 0;
        };
        // An unknown material returns 0 before the slot is looked up.
        if (materialValue == 0) {
            return 0;
        }
        return switch (slotOf(path)) {
            case "helmet", "boots" -> materialValue;
            case "chestplate", "leggings", "body", "chaps" -> (int) Math.round(materialValue * 1.5);
            case "defender" -> materialValue;
            case "shield" -> (int) Math.round(materialValue * 1.25);
            case "sword", "axe", "pickaxe" -> (int) Math.round(materialValue * 1.35);
            // Integer division halves the base and rounds down: copper gives 12 / 2 = 6.
            case "shovel", "hoe" -> materialValue / 2;
            default -> 0;
        };
    }

    /**
     * The material must be followed by an underscore; the mod's "runic_" and "drake_" gear count
     * as rune and dragon. An unmatched path returns "", which prices at 0.
     */
    private static String materialOf(String path) {
        for (String material : new String[]{"copper", "steel", "mithril", "adamant", "rune", "dragon"}) {
            if (path.startsWith(material + "_")) {
                return material;
            }
        }
        // Reached only after the six material names fail; for example "runic_helmet" resolves to
        // rune, base 160, so it prices at 640.
        return path.startsWith("runic_") ? "rune" : path.startsWith("drake_") ? "dragon" : "";
    }

    /**
     * Returns the first slot name that appears anywhere in the path, so the list order matters.
     * "pickaxe" comes before "axe" so that "steel_pickaxe" is not read as an axe. A path with no
     * slot name yields "", which prices at 0.
     */
    private static String slotOf(String path) {
        for (String slot : new String[]{"helmet", "chestplate", "leggings", "boots", "shield", "defender", "sword", "pickaxe", "axe", "shovel", "hoe", "body", "chaps"}) {
            if (path.endsWith("_" + slot) || path.equals(slot) || path.contains(slot)) {
                return slot;
            }
        }
        return "";
    }
}
