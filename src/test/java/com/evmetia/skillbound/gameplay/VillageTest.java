/*
 * Checks village shops. Spawned villagers gain shop name tags after some ticks, and the Bank opens
 * its screen on a plain click. The Sword Shop buys crafted smithing gear for gold pieces, and the
 * wandering trader sells for gold and is kept by a name tag. Entities are found by the numeric id
 * that the console returns from spawn.
 */
package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

import net.minecraft.class_1308;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class VillageTest extends StartSession {
    /** The name tag shown above each entity the console spawned, by its "#n". */
    private static Map<String, String> nameTags(List<String> ids) {
        // A linked map keeps the input order, so its values line up with the id list for the
        // indexOf lookups.
        Map<String, String> names = new LinkedHashMap<>();
        for (String id : ids) {
            // Each id is parsed to an int for the lookup. A null name becomes an empty string, so
            // the map holds exactly one entry per id.
            var name = Main.player().method_51469().method_8469(Integer.parseInt(id)).method_5797();
            names.put(id, name == null ? "" : name.getString());
        }
        return names;
    }

    @Test
    void villagersBecomeNamedShopsWithABankAndASmith() {
        List<String> villagers = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            villagers.add(spawn("minecraft:villager"));
        }
        String trader = spawn("minecraft:wandering_trader");
        // 480 ticks give the seven villagers time to take their shop roles.
        run("tick 480");
        List<String> names = new ArrayList<>(nameTags(villagers).values());
        assertTrue(names.containsAll(List.of("Bank", "General Store", "Farming Shop", "Archery Shop", "Fishing Shop", "Mining Shop", "Sword Shop")), names::toString);
        assertEquals("Travelling Merchant", nameTags(List.of(trader)).get(trader));
        // The names and the villager ids share the same order, so the index of a shop name picks
        // that villager's id.
        String bank = villagers.get(names.indexOf("Bank"));
        assertShown(run("hold minecraft:air", "interact " + bank), "screen: Bank");
        // Sneaking stops the bank screen from opening, and the second sneak turns the toggle off
        // again.
        assertTrue(run("sneak", "interact " + bank, "sneak").stream().noneMatch(line -> line.contains("screen: Bank")));

        String smith = villagers.get(names.indexOf("Sword Shop"));
        run("hold skillbound:smithing_hammer");
        assertShown(run("interact " + smith), "No clean crafted smithing gear to sell.");
        // Bows are given before the gear, so the sale must pick out only the two smithing items.
        for (int slot = 1; slot < 9; slot++) {
            run("give minecraft:bow");
        }
        List<String> seen = run("give skillbound:steel_sword", "give skillbound:steel_helmet", "interact " + smith, "inv");
        assertShown(seen, "Sold 2 smithing items for ");
        assertTrue(seen.stream().noneMatch(line -> line.contains("steel_sword") && line.startsWith("inv")), seen::toString);
        assertShown(seen, "skillbound:gold_pieces");
    }

    @Test
    void wanderingTraderSellsForGoldPieces() {
        String trader = spawn("minecraft:wandering_trader");
        List<String> seen = run("hold minecraft:air", "interact " + trader, "screen", "close");
        assertShown(seen, "screen: Wandering Trader");
        assertShown(seen, " skillbound:gold_pieces -> ");
    }

    @Test
    void nameTagKeepsAWanderingTraderForGood() {
        String trader = spawn("minecraft:wandering_trader");
        run("hold minecraft:name_tag", "interact " + trader);
        assertTrue(((class_1308) Main.player().method_51469().method_8469(Integer.parseInt(trader))).method_5947());
    }
}
