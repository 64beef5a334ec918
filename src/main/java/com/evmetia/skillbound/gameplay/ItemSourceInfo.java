/*
 * Maps items to short, fixed English descriptions of where they come from and what they are for,
 * and builds a displayable page from them. sourceLines is the single lookup: it accepts only items
 * whose registry id belongs to the "skillbound" namespace and picks a hard-coded list by the
 * lowercased id path. hasInfo and sourcePage both call it, so a new item or changed wording only
 * needs a new case there. No state is kept between calls, and every list it hands out is
 * immutable.
 */
package com.evmetia.skillbound.gameplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_7923;

/**
 * Static-only holder; every answer is recomputed from the switch on each call, so results are
 * never cached and the class carries no fields.
 */
public final class ItemSourceInfo {
    /**
     * Private constructor so the class is used only through its static methods and never
     * instantiated.
     */
    private ItemSourceInfo() {
    }

    /**
     * True exactly when sourceLines yields at least one line. It is false for null, for any item
     * outside the "skillbound" namespace, and for any skillbound id without a case in the switch.
     * Each call runs the full id lookup and switch, so callers that also need the lines can call
     * sourceLines once and test isEmpty themselves.
     */
    public static boolean hasInfo(class_1792 item) {
        return !sourceLines(item).isEmpty();
    }

    /**
     * Returns the description lines for an item in display order, or an empty list when there is
     * nothing to show. All returned lists come from List.of, so they are unmodifiable and callers
     * must copy before adding to them. For example, "skillbound:gold_pouch" yields two lines,
     * while a vanilla item such as "minecraft:stone" fails the namespace test and yields an empty
     * list.
     */
    public static List<String> sourceLines(class_1792 item) {
        // Null is checked first, so the short-circuiting || never passes null to the registry
        // lookup. The namespace test then rejects foreign items before any path matching. Without
        // it, another mod's item whose path is, say, "chisel" would wrongly receive this mod's
        // chisel text.
        if (item == null || !"skillbound".equals(class_7923.field_41178.method_10221(item).method_12836())) {
            // An empty immutable list, rather than null, lets hasInfo and the loop in sourcePage
            // work without extra null checks.
            return List.of();
        }
        String id = class_7923.field_41178.method_10221(item).method_12832().toLowerCase(Locale.ROOT);
        // The switch expression must yield a list for every input, which is why it ends with a
        // default. Cases that list several labels give every listed id the very same text, so
        // wording can only differ per id by splitting a label out into its own case.
        return switch (id) {
            // Only this entry spans several source lines; the order of the strings is the order in
            // which they are shown as bullets.
            case "gold_pieces" -> List.of(
                "Monster/chest loot",
                "Pickpocket reward",
                "High Alchemy output",
                "Used as shop currency"
            );
            case "gold_pouch" -> List.of("Craft from leather, string, and gold pieces", "Stores gp outside normal inventory stacks");
            case "glyph_pouch" -> List.of("Craft from leather, string, binding glyph, and runic essence", "Stores 3 rune types for spellcasting");
            case "gem_bag" -> List.of("Craft from leather, string, and a sapphire", "Stores cut and uncut gems for Crafting runs");
            case "tackle_box" -> List.of("Craft from oak planks, string, and a fishing rod", "Stores fishing tools and bait");
            // Eight distinct ids share one single-line description. Adding another Hunter shop
            // item here gives it this text with no further change.
            case "hunter_coif", "hunter_jerkin", "hunter_chaps", "hunter_boots", "hunter_cape_ornament", "portable_bait_box", "hunter_grounds_tablet", "hunter_prestige_token" -> List.of("Hunter shop reward");
            case "combat_bracelet" -> List.of("Craft from gold and string", "Starter all-style gloves slot item");
            case "regen_bracelet" -> List.of("Craft from Battle Bracelet, ghast tear, and gold", "Utility bracelet that slowly restores health");
            case "amulet_of_accuracy" -> List.of("Enchant a sapphire amulet with earth rune + iron", "Starter melee accuracy amulet");
            case "amulet_of_strength" -> List.of("Enchant a ruby amulet with fire rune", "Starter melee damage amulet");
            case "amulet_of_ranging" -> List.of("Enchant an emerald amulet with wild glyph + feather", "Starter ranged amulet");
            case "amulet_of_magic" -> List.of("Enchant a sapphire amulet with mind rune", "Starter magic amulet");
            case "amulet_of_power" -> List.of("Enchant a diamond amulet with binding glyph", "Starter all-style amulet");
            case "amulet_of_glory" -> List.of("Enchant a drakestone amulet with law + sanguine glyphs", "Mid-tier all-style amulet");
            case "amulet_of_fury" -> List.of("Craft from Glory Amulet, drake bar, and sanguine glyphs", "High-tier all-style amulet");
            case "cruelty_amulet" -> List.of("Craft from Might Amulet, drake bones, and drake bar", "High-tier melee amulet");
            case "dread_necklace" -> List.of("Craft from Marksman Amulet, avian relic, and black drakehide", "High-tier ranged necklace");
            case "eldritch_necklace" -> List.of("Craft from Arcane Amulet, attunement crystal, and sanguine glyphs", "High-tier magic necklace");
            case "amulet_of_nature" -> List.of("Enchant an emerald amulet with wild glyph + wheat", "Utility farming amulet");
            case "obsidian_cape" -> List.of("Craft from leather, string, and obsidian", "Balanced early combat cape");
            case "ember_cape" -> List.of("Craft from Obsidian Cape, blaze powder, and magma cream", "Mid-tier melee cape");
            case "hellfire_cape" -> List.of("Craft from Ember Cape, drake bar, and nether star", "Endgame melee cape");
            case "divine_cape" -> List.of("Craft from leather, lapis, and ghast tear", "Mid-tier magic cape");
            case "imbued_divine_cape" -> List.of("Craft from Divine Cape, attunement crystal, and sanguine glyphs", "High-tier magic cape");
            case "brawling_gloves" -> List.of("Craft from leather and iron", "Early melee accuracy gloves");
            case "ferocious_gloves" -> List.of("Craft from drakehide and drake bones", "High-tier melee gloves");
            case "trailblazer_vambraces" -> List.of("Craft from leather and feathers", "Early ranged gloves");
            case "arcane_gloves" -> List.of("Craft from lapis and leather", "Early magic gloves");
            case "cryptwarden_gloves" -> List.of("Craft from Battle Bracelet, drake bar, and drakehide", "High-tier all-style gloves");
            case "skybound_vambraces" -> List.of("Craft from Marksman Vambraces, avian relic, and black drakehide", "High-tier ranged gloves");
            case "hexweave_bracelet" -> List.of("Craft from Arcane Gloves, attunement crystal, and sanguine glyphs", "High-tier magic bracelet");
            case "accuracy_ring" -> List.of("Enchant a diamond ring with binding glyph + iron", "Starter melee accuracy ring");
            // The duplicate-output chance is only described in this text; nothing in this method
            // applies it.
            case "forging_ring" -> List.of("Enchant a ruby ring", "Smithing XP ring with a tiny duplicate-output chance");
            case "warrior_ring" -> List.of("Unique drop from Broodmother", "Melee damage ring");
            case "marksman_ring" -> List.of("Unique drop from Runic Golem", "Ranged damage ring");
            case "sage_ring" -> List.of("Unique drop from Void Archmage", "Magic attack and damage ring");
            case "ring_of_wealth" -> List.of("Enchant an emerald ring with wild glyph", "Utility GP ring");
            case "ring_of_recoil" -> List.of("Enchant a sapphire ring with chaos glyph", "Utility ring that reflects damage");
            case "ring_of_suffering" -> List.of("Craft from Reprisal Ring, drakestone ring, and drake bars", "Charged recoil ring that never breaks");
            case "avian_relic" -> List.of("Rare Hunter contract unique", "Broodmother themed drop", "Turn in for Hunter points");
            case "blast_critter_trophy" -> List.of("Mid-tier Hunter contract unique", "Turn in for Hunter points");
            case "venomtail_plume" -> List.of("Toxic-tier Hunter contract unique", "Turn in for Hunter points");
            case "kyatt_totem" -> List.of("High-tier Hunter contract unique", "Turn in for Hunter points");
            case "brimstone_emblem" -> List.of("Late toxic-tier Hunter contract unique", "Turn in for Hunter points");
            case "moonclaw_fang" -> List.of("Apex Hunter contract unique", "Turn in for Hunter points");
            case "boss_fragment" -> List.of("Superior monster drop", "Boss KC reward", "Treasure voyage reward", "Used to craft boss sigils");
            case "taskmaster_imbue_token" -> List.of("Rare superior boss drop", "Boss KC reward");
            case "drake_ore_chunk" -> List.of("Rare superior boss drop", "Boss KC reward", "Rare monster/chest loot");
            case "drake_bar" -> List.of("Smelt dragon ore chunk", "Rare Black drake drop", "Rare monster/chest loot");
            // All five drake tools share this list, so even the axe, pickaxe, shovel and hoe show
            // the second line about the sword dropping. Giving any of them different text means
            // moving it into its own case.
            case "drake_sword", "drake_axe", "drake_pickaxe", "drake_shovel", "drake_hoe" -> List.of("Craft from drake bars", "Drake Sword also drops rarely from Blue drakes");
            case "drake_helmet" -> List.of("Craft from drake bars", "Rare Red drake drop");
            case "drake_boots" -> List.of("Craft from drake bars", "Rare Black drake drop");
            case "primal_boots" -> List.of("Broodmother unique", "Can also be crafted from Drake Boots, drake bar, and drake bones", "High-tier melee boots");
            case "windrunner_boots" -> List.of("Runic Golem unique", "Can also be crafted from Trailblazer Boots, avian relic, and black drakehide", "High-tier ranged boots");
            case "everlight_boots" -> List.of("Void Archmage unique", "Can also be crafted from Astral Boots, attunement crystal, and sanguine glyphs", "High-tier magic boots");
            case "drake_shield" -> List.of("Craft from drake bars and planks", "Rare Green drake drop");
            case "anti_drakefire_shield" -> List.of("Craft from Steel Shield + drake bones + fire rune", "Very rare Black drake drop");
            case "draconic_visage" -> List.of("Very rare Black drake drop", "Used to upgrade Anti-Drakefire Shield");
            case "drakefire_shield" -> List.of("Craft from Anti-Drakefire Shield + Draconic Visage", "Fully blocks drake breath");
            // One case covers all six defender tiers, so they cannot show tier-specific recipes
            // unless they are split out.
            case "copper_defender", "steel_defender", "mithril_defender", "adamant_defender", "runic_defender", "drake_defender" -> List.of("Craft from matching shield + sword", "Offhand melee stat item");
            case "trailblazer_book" -> List.of("Craft from book, leather, string, and feathers", "Offhand ranged support item");
            case "book_of_law" -> List.of("Craft from Marksman's Book, binding glyphs, and yew parts", "Mid-tier ranged offhand");
            case "warpwood_buckler" -> List.of("Craft from Marksman's Book, black drakehide, and runic parts", "High-tier ranged offhand");
            case "mages_book" -> List.of("Craft from book, glyphs, and amethyst", "Offhand magic focus item");
            case "book_of_darkness" -> List.of("Craft from Arcanist's Book, sanguine glyphs, and obsidian", "Mid-tier magic offhand");
            case "arcane_grimoire" -> List.of("Craft from Arcanist's Book, attunement crystal, and sanguine glyphs", "High-tier magic offhand");
            case "barkwoven_helm", "barkwoven_body", "barkwoven_legs", "barkwoven_boots" -> List.of("Craft from magic logs, leather, and string", "Mid-tier Magic armor set");
            case "astral_hat", "astral_top", "astral_bottoms", "astral_boots" -> List.of("Craft from template relics, attunement crystals, and magic materials", "High-tier Magic armor set");
            case "attunement_crystal" -> List.of("Late chest loot", "Void Archmage themed drop", "High-tier magic crafting material");
            case "green_drakehide" -> List.of("Drop from Green drakes", "Used for Green drakehide armor");
            case "blue_drakehide" -> List.of("Drop from Blue drakes", "Used for Blue drakehide armor");
            case "red_drakehide" -> List.of("Drop from Red drakes", "Used for Red drakehide armor");
            case "black_drakehide" -> List.of("Drop from Black drakes", "Used for Black drakehide armor");
            case "green_dhide_coif", "green_dhide_body", "green_dhide_chaps", "green_dhide_boots" -> List.of("Craft from Green drakehide", "Ranged armor set");
            case "blue_dhide_coif", "blue_dhide_body", "blue_dhide_chaps", "blue_dhide_boots" -> List.of("Craft from Blue drakehide", "Ranged armor set");
            case "red_dhide_coif", "red_dhide_body", "red_dhide_chaps", "red_dhide_boots" -> List.of("Craft from Red drakehide", "Ranged armor set");
            case "black_dhide_coif", "black_dhide_body", "black_dhide_chaps", "black_dhide_boots" -> List.of("Craft from Black drakehide", "Ranged armor set");
            case "fletcher_device" -> List.of("Craft from redstone, leather, string, and feathers", "Cape-slot ranged utility item (30 Ranged)");
            case "assembler" -> List.of("Craft from Fletcher's Device, avian relic, and black drakehide", "High-tier ranged cape");
            case "valor_scroll", "abyssal_lash" -> List.of("Broodmother unique");
            case "farsight_scroll", "warpwood_bow" -> List.of("Runic Golem unique");
            case "clarity_scroll", "tidebound_wand" -> List.of("Void Archmage unique");
            // The three boss sigils share both lines. The re-summon rule stated here is only text
            // and is not enforced by this class.
            case "broodmother_sigil", "stonebound_golem_sigil", "void_archmage_sigil" -> List.of("Craft from Boss Fragments", "First altar summon unlocks free future re-summons");
            case "runecrafting_pet" -> List.of("Very rare Runecrafting pet", "Awarded from Runecrafting XP activities");
            case "cooking_pet" -> List.of("Very rare Cooking pet", "Awarded from Cooking XP activities");
            case "woodcutting_pet" -> List.of("Very rare Woodcutting pet", "Awarded from Woodcutting XP activities");
            case "fletching_pet" -> List.of("Very rare Fletching pet", "Awarded from Fletching XP activities");
            case "fishing_pet" -> List.of("Very rare Fishing pet", "Awarded from Fishing XP activities");
            case "firemaking_pet" -> List.of("Very rare Firemaking pet", "Awarded from Firemaking XP activities");
            case "crafting_pet" -> List.of("Very rare Crafting pet", "Awarded from Crafting XP activities");
            case "smithing_pet" -> List.of("Very rare Smithing pet", "Awarded from Smithing XP activities");
            case "mining_pet" -> List.of("Very rare Mining pet", "Awarded from Mining XP activities");
            case "herblore_pet" -> List.of("Very rare Herblore pet", "Awarded from Herblore XP activities");
            case "agility_pet" -> List.of("Very rare Agility pet", "Awarded from Agility XP activities");
            case "thieving_pet" -> List.of("Very rare Thieving pet", "Awarded from Thieving XP activities");
            case "farming_pet" -> List.of("Very rare Farming pet", "Awarded from Farming XP activities");
            case "hunter_pet" -> List.of("Very rare Hunter pet", "Awarded from Hunter XP activities");
            case "sailing_pet" -> List.of("Very rare Sailing pet", "Awarded from Sailing XP activities");
            case "basic_bait" -> List.of("Craft from wheat seeds", "Hunter shop supply");
            case "swamp_bait" -> List.of("Hunter shop supply", "Hunter contract reward");
            case "arctic_bait" -> List.of("Hunter shop supply", "High-tier Hunter contract reward");
            case "toxic_bait" -> List.of("Craft from swamp bait and venom sac", "High-tier Hunter bait");
            case "spotted_feather" -> List.of("Early Hunter contract reward");
            case "keen_claw" -> List.of("Mid-tier Hunter contract reward");
            case "venom_sac" -> List.of("Mid-tier Hunter contract reward", "Broodmother themed drop");
            case "primal_fur", "antler_shard" -> List.of("High-tier Hunter contract reward");
            case "trap_trigger" -> List.of("Craft from keen claw, string, and iron", "Adds Quick-Set charges");
            case "grey_blast_critter" -> List.of("Catch Grey Blast Critters with Hunter", "Throwable AoE ranged weapon");
            case "red_blast_critter" -> List.of("Catch Red Blast Critters with Hunter", "Throwable AoE ranged weapon");
            case "black_blast_critter" -> List.of("Catch Black Blast Critters with Hunter", "Throwable AoE ranged weapon");
            case "brimstone_blast_critter" -> List.of("Catch Brimstone Blast Critters with Hunter", "Throwable AoE ranged weapon");
            case "insulated_bait_pouch" -> List.of("Craft from primal fur", "Preserves bait while trapping");
            case "tracking_charm" -> List.of("Craft from antler shard", "Adds tracking and reroll charges");
            case "hunter_totem" -> List.of("Craft from Hunter materials", "Grants a bundle of Hunter utility charges");
            // This is the longest single list, with four lines, so sourcePage gives this id seven
            // entries in total.
            case "runic_essence" -> List.of("Use a Essence Portal or /essencemine to mine regenerating runic essence ore", "Runic Golem themed drop", "Pickpocket villagers", "Sailing salvage/treasure reward");
            case "runic_essence_portal" -> List.of("Craft from lapis, copper, cobbled deepslate, and cobblestone", "Teleports to the Runic Essence Mine");
            case "glyph_altar" -> List.of("Craft from cobblestone, copper, and lapis", "Use runic essence here to craft glyphs");
            case "death_glyph" -> List.of("Craft at death altar", "Void Archmage themed drop", "Monster/chest loot", "Sailing treasure reward");
            case "blood_glyph" -> List.of("Craft at blood altar", "Void Archmage themed drop", "Late chest loot", "Sailing treasure reward");
            case "big_bones" -> List.of("Monster drop", "Broodmother themed drop");
            case "drake_bones" -> List.of("Drop from drakes", "Void Archmage themed drop");
            case "law_glyph" -> List.of("Craft at law altar", "Monster/chest loot", "Pickpocket or Sailing reward");
            case "nature_glyph" -> List.of("Craft at nature altar", "Mage shop stock", "Used for High Alchemy");
            case "chaos_glyph" -> List.of("Craft at chaos altar", "Runic Golem themed drop", "Monster/chest loot", "Pickpocket or Sailing reward");
            case "steel_ore_chunk" -> List.of("Chest loot", "Sailing salvage reward");
            case "mithril_ore_chunk" -> List.of("Chest loot", "Sailing salvage reward");
            case "adamant_ore_chunk" -> List.of("Chest loot", "Sailing salvage reward");
            case "runic_ore_chunk" -> List.of("Runic Golem themed drop", "Late chest loot", "High-tier Sailing salvage reward");
            case "mithril_bar" -> List.of("Smelt mithril ore", "Chest loot", "Sailing treasure reward");
            case "adamant_bar" -> List.of("Smelt adamant ore", "Chest loot", "Sailing treasure reward");
            case "runic_bar" -> List.of("Smelt runite ore", "Late chest loot", "High-tier Sailing treasure reward");
            case "template_relic" -> List.of("Craft from amethyst and paper", "Void Archmage themed drop", "Sailing salvage/treasure reward");
            case "uncut_sapphire", "uncut_emerald" -> List.of("Treasure chest loot or low-tier ore mining", "Cut with a chisel for Crafting XP");
            case "uncut_ruby", "uncut_diamond" -> List.of("Treasure chest loot, raid bosses, or mid/high ore mining", "Cut with a chisel for Crafting XP");
            case "uncut_drakestone" -> List.of("Late treasure chest loot, Void Archmage, or high-tier ore mining", "Cut with a chisel for high-tier jewelry");
            // Cut gems share one entry. Their uncut forms, under different ids, are handled by the
            // separate cases above.
            case "sapphire", "emerald", "ruby", "diamond", "drakestone" -> List.of("Cut from an uncut gem using a chisel", "Used to make jewelry and enchantment upgrades");
            case "sapphire_ring", "emerald_ring", "ruby_ring", "diamond_ring", "drakestone_ring" -> List.of("Craft from a gold ingot and a cut gem", "Base jewelry used for enchantment spells");
            case "sapphire_amulet", "emerald_amulet", "ruby_amulet", "diamond_amulet", "drakestone_amulet" -> List.of("Craft from gold, string, and a cut gem", "Base jewelry used for enchantment spells");
            case "chisel" -> List.of("Craft from an iron ingot and stick", "Used to cut uncut gems");
            // Any skillbound id without a case lands here, so it gets no description and hasInfo
            // returns false for it.
            default -> List.of();
        };
    }

    /**
     * Builds a page of text entries: the item's name, a blank spacer, a "Source" heading, then one
     * "- " bullet per source line. Unlike sourceLines there is no null guard here, because the
     * item's name is read before sourceLines is reached, so a null item throws
     * NullPointerException. The item must therefore be non-null. For gold_pouch the result has 3 +
     * 2 = 5 entries. An item with no info still gets the three header entries, so callers wanting
     * to skip empty pages should test hasInfo first.
     */
    public static List<class_2561> sourcePage(class_1792 item) {
        // A mutable ArrayList is used while building, because entries are added one by one before
        // the final copy.
        List<class_2561> lines = new ArrayList<>();
        // The name component is turned into a plain string and wrapped again as a literal, so the
        // first entry holds only the text of the name at the moment of the call.
        lines.add(class_2561.method_43470(item.method_7848().getString()));
        // The empty component acts as a visual gap between the name and the heading.
        lines.add(class_2561.method_43473());
        lines.add(class_2561.method_43470("Source"));
        // Each string is prefixed with "- " to form a bullet. The lines come in the same order as
        // in the matching case, and when the list is empty the page stops after the heading.
        for (String line : sourceLines(item)) {
            lines.add(class_2561.method_43470("- " + line));
        }
        // List.copyOf returns an unmodifiable copy, so callers cannot alter the page, and later
        // changes to the local list could not reach it.
        return List.copyOf(lines);
    }
}
