/*
 * Registers EMI info pages for the mod. The first kind is generated: one page per mod item that
 * ItemSourceInfo has drop-source text for. The second kind is written by hand: system guide pages,
 * each tied to a few representative items. register drives both. It walks the item registry for
 * the generated pages, then calls addSystemGuide once per guide. addSystemGuide turns a title and
 * body lines into a page. The "/info/" and "/guide/" path prefixes keep the two kinds of recipe
 * ids from overlapping.
 */
package com.evmetia.skillbound.client.emi;

import com.evmetia.skillbound.block.SkillboundBlocks;
import com.evmetia.skillbound.gameplay.ItemSourceInfo;
import com.evmetia.skillbound.item.SkillboundItems;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiInfoRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * EMI integration: per-item source info pages and system guide pages.
 */
public final class SkillboundEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        // One info page per skillbound:* item that has drop-source info — listed in the EMI recipe/usage viewer.
        for (class_1792 item : class_7923.field_41178) {
            // The registry's own identifier for the item is used, so the namespace check and the
            // page id both come from the same source.
            class_2960 id = class_7923.field_41178.method_10221(item);
            // Both conditions must hold: items from other namespaces are skipped before
            // ItemSourceInfo is asked, and mod items without source info get no page.
            if (!"skillbound".equals(id.method_12836()) || !ItemSourceInfo.hasInfo(item)) continue;
            // The recipe id reuses the item's path under "/info/", so each item yields a distinct
            // id; for example, an item with path "law_glyph" gets "skillbound:/info/law_glyph".
            registry.addRecipe(new EmiInfoRecipe(
                    List.of(EmiStack.of(item)),
                    ItemSourceInfo.sourcePage(item),
                    new class_2960("skillbound", "/info/" + id.method_12832())));
        }

        // Each guide's key becomes the id path after "/guide/", so keys must stay distinct across
        // these calls to avoid two guides sharing one id. The item list sets which stacks the page
        // is listed under, and the strings after the title become the page body in the order
        // given.
        addSystemGuide(registry, "hunter_contracts",
                List.of(SkillboundItems.BASIC_BAIT, SkillboundItems.HUNTER_COIF, SkillboundItems.AVIAN_RELIC),
                "Hunter Contracts",
                "Catch creatures with baited traps to complete rotating Hunter contracts.",
                "Bird snares cover early catches; box traps unlock later prey.",
                "Bait tiers: basic (lvl 1), swamp (lvl 30), arctic (lvl 55).",
                "Contract uniques: Avian Relic, Blast Critter Trophy, Kyatt Totem.",
                "Turn uniques in for points or spend points in the Hunter shop.");
        addSystemGuide(registry, "superior_bosses",
                List.of(SkillboundItems.BOSS_FRAGMENT, SkillboundItems.TASKMASTER_IMBUE_TOKEN, SkillboundItems.DRAKE_ORE_CHUNK),
                "Superior Bosses",
                "On-task superior bosses award bonus hunt XP and points.",
                "Rare drops include Slayer Imbue Token and Dragon Ore Chunk.",
                "Boss Fragments can drop from superiors and are used for boss sigils.",
                "Sigils summon Broodmother, Runic Golem, and Void Archmage.",
                "Each boss has its own unique table with prayers or endgame weapons.");
        addSystemGuide(registry, "sailing_salvage",
                List.of(SkillboundItems.TEMPLATE_RELIC, SkillboundItems.LAW_GLYPH, SkillboundItems.MITHRIL_ORE_CHUNK),
                "Sailing Salvage",
                "Ocean salvage rewards glyphs, fish, ore chunks, and occasional relics.",
                "Higher-tier salvage can reward mithril, adamant, and runite ore chunks.",
                "Template Relic is a rare salvage reward.",
                "Salvage is one of the easiest ways to feed your crafting and rune economy.");
        addSystemGuide(registry, "sailing_treasure",
                List.of(SkillboundItems.BOSS_FRAGMENT, SkillboundItems.BLOOD_GLYPH, SkillboundItems.RUNIC_BAR),
                "Treasure Voyages",
                "Treasure voyages lean toward high-value glyphs, bars, boss fragments, and relics.",
                "Treasure can reward grave glyphs, sanguine glyphs, mithril/adamant/rune bars.",
                "Boss Fragment and Template Relic both appear here at higher tiers.",
                "Use treasure when you want endgame materials instead of raw salvage.");
        addSystemGuide(registry, "sailing_cargo",
                List.of(SkillboundItems.LAW_GLYPH, SkillboundItems.MIND_GLYPH, SkillboundItems.BOSS_FRAGMENT),
                "Cargo Runs",
                "Cargo contracts move goods between portal anchors for Sailing XP.",
                "Deliveries pay binding glyphs and mind glyphs based on route length.",
                "Some deliveries also award a bonus Boss Fragment.",
                "Use /shipcore cargo new, status, and deliver to manage runs.");
        addSystemGuide(registry, "thieving_rewards",
                List.of(SkillboundItems.GOLD_PIECES, SkillboundItems.RUNIC_ESSENCE, SkillboundItems.LAW_GLYPH),
                "Thieving Rewards",
                "Pickpocketing and lockpicking now feed your early gp and rune economy.",
                "Villagers can give gp, essence, and basic glyphs; higher levels unlock better rune drops.",
                "Wandering traders and pillagers scale the rewards upward with more gp and better loot.",
                "Full Shadow has a 20% chance to double Thieving loot.");
        addSystemGuide(registry, "economy_shops",
                List.of(SkillboundItems.GOLD_PIECES, SkillboundItems.NATURE_GLYPH, SkillboundItems.FLETCHER_DEVICE),
                "Economy and Shops",
                "Gold Pieces are the main shop currency for the villager economy loop.",
                "Farmers sell farming supplies, Fletchers sell ranged supplies, Toolsmiths sell smithing materials.",
                "Librarians function like rune shops with essence, basic glyphs, and mid-tier glyphs.",
                "Use High Alchemy on an item in your main hand to convert it into gp.");
        addSystemGuide(registry, "accessory_slots",
                List.of(SkillboundItems.AMULET_OF_POWER, SkillboundItems.COMBAT_BRACELET, SkillboundItems.RING_OF_WEALTH, SkillboundItems.ASSEMBLER),
                "Accessory Slots",
                "Your inventory now has visible accessory slots for Necklace, Gloves, Cape, and Ring.",
                "Right-click compatible items to equip them into the matching slot.",
                "Necklaces, gloves, rings, and capes all grant their listed bonuses while equipped.",
                "Offhands such as defenders, books, and bucklers still equip in the vanilla offhand slot.");
        addSystemGuide(registry, "gems_and_jewelry",
                List.of(SkillboundItems.CHISEL, SkillboundItems.UNCUT_SAPPHIRE, SkillboundItems.SAPPHIRE_RING, SkillboundItems.AMULET_OF_GLORY),
                "Gems and Jewelry",
                "Mine ores, open chests, or fight late bosses to find uncut gems.",
                "Use a Chisel in gem-cutting recipes to turn uncut gems into cut gems for Crafting XP.",
                "Craft regular rings and amulets from gold plus the matching cut gem.",
                "Use Enchant spells with the jewelry in your main hand to create the magical versions.");
        // The altar is a block, so it is converted to its item form here to fit the item list that
        // addSystemGuide expects.
        addSystemGuide(registry, "boss_altar_unlocks",
                List.of(SkillboundBlocks.BOSS_ALTAR.method_8389(), SkillboundItems.BOSS_FRAGMENT, SkillboundItems.BROODMOTHER_SIGIL, SkillboundItems.RUNIC_GOLEM_SIGIL, SkillboundItems.VOID_ARCHMAGE_SIGIL),
                "Boss Altars and Unlocks",
                "Craft boss sigils from Boss Fragments and use them on a Boss Altar.",
                "The first sigil summon permanently unlocks that boss for the player who used it.",
                "After unlocking, you can re-summon that boss from the altar for free with the matching Slayer task.",
                "Broodmother needs a spider task, Runic Golem needs zombie, and Void Archmage needs skeleton.");
    }

    /**
     * Builds one info page and registers it. The page has the title first, then a separator entry,
     * then one text entry per body line. With no body lines the page holds only the title and
     * separator. The key is used only in the recipe id.
     */
    private static void addSystemGuide(EmiRegistry registry, String key, List<class_1792> items, String title, String... bodyLines) {
        List<EmiIngredient> ingredients = new ArrayList<>();
        // Each item is wrapped as a single stack in the order given, so the first item listed is
        // the first ingredient on the page.
        for (class_1792 item : items) ingredients.add(EmiStack.of(item));
        List<class_2561> page = new ArrayList<>();
        page.add(class_2561.method_43470(title));
        // This entry sits between the title and the body lines; removing it would put the first
        // body line directly under the title.
        page.add(class_2561.method_43473());
        for (String line : bodyLines) {
            page.add(class_2561.method_43470(line));
        }
        // Guide ids sit under "/guide/" while per-item pages use "/info/", so a guide key that
        // matches an item path does not clash with that item's page.
        registry.addRecipe(new EmiInfoRecipe(ingredients, page, new class_2960("skillbound", "/guide/" + key)));
    }
}
