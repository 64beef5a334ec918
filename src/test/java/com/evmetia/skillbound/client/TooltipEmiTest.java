/*
 * Checks the EMI entries for guide and info pages, and the item tooltips the mod adds: skill
 * requirements, set bonuses, shield defence, source text, brewing recipes and lamp text. The emi
 * output is filtered down to guide lines before counting, so other output lines do not change the
 * count.
 */
package com.evmetia.skillbound.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class TooltipEmiTest extends StartSession {
    @Test
    void emiListsGuidePagesAndItemSourcePages() {
        List<String> guides = run("emi /guide/").stream().filter(line -> line.contains("skillbound:/guide/")).toList();
        // There must be exactly ten guide pages, so adding or removing a page means changing this
        // number.
        assertEquals(10, guides.size());
        // The open-ended match leaves room for more items after boss_altar inside the bracket
        // list.
        assertShown(guides, "skillbound:/guide/boss_altar_unlocks [skillbound:boss_altar");
        assertShown(run("emi /info/attunement_crystal"), "skillbound:/info/attunement_crystal [skillbound:attunement_crystal]");
    }

    @Test
    void tooltipsShowRequirementsSetBonusesSourcesAndBrews() {
        assertShown(run("hold skillbound:mithril_chestplate", "tooltip"), "tooltip: Defence req: 35");
        List<String> seen = run("hold skillbound:monk_chestplate", "tooltip");
        assertShown(seen, "tooltip: Prayer req: 20");
        assertShown(seen, "tooltip: Full set: -30% prayer drain.");
        assertShown(run("hold minecraft:shield", "tooltip"), "tooltip: Shield def: +6 melee, +0 magic");
        seen = run("hold skillbound:warpwood_buckler", "tooltip");
        assertShown(seen, "tooltip: Source");
        assertShown(seen, "tooltip: Craft from Marksman's Book, black drakehide, and runic parts");
        // The potion is built with an NBT tag naming the mod's attack potion, since all potions
        // share one item.
        seen = run("hold minecraft:potion{Potion:\"skillbound:attack_potion\"}", "tooltip");
        assertShown(seen, "tooltip: Herblore req: 3");
        assertShown(seen, "tooltip: Brew: Awkward + Spider Eye");
        assertShown(run("hold skillbound:xp_lamp", "tooltip"), "tooltip: Choose any skill when used");
    }
}
