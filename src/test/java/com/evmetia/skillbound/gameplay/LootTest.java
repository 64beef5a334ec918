/*
 * Checks the loot the mod adds: zombie drop pools, chest loot, recipes unlocked on join, and
 * brewable and drinkable potions. The zombie test keeps spawning and killing until every pool has
 * shown up, and the potion test compares combat-bench output before and after drinking. Chest loot
 * is read from the container screen opened on a chest generated from a loot table.
 */
package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;
import com.evmetia.skillbound.effect.RuneStatusEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1845;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class LootTest extends StartSession {
    @Test
    void zombiesDropFromTheInjectedPools() {
        List<String> seen = new ArrayList<>();
        List<String> pools = List.of("skillbound:gold_pieces", "_glyph", "skillbound:big_bones");
        // Kills up to 200 zombies, stopping once each pool's marker has appeared in the collected
        // lines.
        for (int kill = 0; kill < 200 && !pools.stream().allMatch(drop -> seen.stream().anyMatch(line -> line.contains(drop))); kill++) {
            String line = run("spawn minecraft:zombie").get(0);
            // The zombie's id is the text between "spawn: " and the next space.
            seen.addAll(run("kill " + line.substring("spawn: ".length(), line.indexOf(' ', "spawn: ".length()))));
        }
        pools.forEach(drop -> assertShown(seen, drop));
    }

    @Test
    void naturalChestsHoldTheirTierLoot() {
        // The chest is generated from the end city treasure table, and its screen is read before
        // closing it.
        List<String> seen = run("hold minecraft:air", "useon minecraft:chest minecraft:chests/end_city_treasure", "tick", "screen", "close");
        assertShown(seen, "screen: container.chest");
        assertShown(seen, "skillbound:gold_pieces x");
    }

    @Test
    void recipesAreUnlockedOnJoin() {
        // Twenty-one ticks pass before the command, and the reply shows all 10 recipes refreshed
        // in the recipe book.
        List<String> seen = run("tick 21", "/skills unlockrecipes");
        assertShown(seen, "Found 10 recipes. Refreshed 10 in recipe book.");
        assertTrue(seen.stream().noneMatch(line -> line.startsWith("error")), seen::toString);
    }

    @Test
    void modPotionsAreBrewableAndDrinkable() {
        // Counts entries of class_1845.field_8956 whose field_8961, looked up through
        // class_7923.field_41179, is in the skillbound namespace, expecting 15.
        assertEquals(15, class_1845.field_8956.stream().filter(recipe -> class_7923.field_41179.method_10221(recipe.field_8961).method_12836().equals("skillbound")).count());
        // The second line of the bench output is the stats line.
        String before = run("/skills combatbench zombie 100").get(1);
        run("hold minecraft:potion{Potion:\"skillbound:super_attack_potion\"}", "use");
        String after = run("/skills combatbench zombie 100").get(1);
        // The super attack potion raises the bench's attack stat from 4 to 8.
        assertTrue(before.startsWith("chat: Stats: Atk 4 |") && after.startsWith("chat: Stats: Atk 8 |"), before + " / " + after);
        List<String> seen = run("hold minecraft:potion{Potion:\"skillbound:anti_dragonfire_potion\"}", "tooltip", "use");
        assertShown(seen, "tooltip: Brew: Fire Resistance + Drake Bones");
        // Drinking the anti-dragonfire potion leaves the player with the DRAGONFIRE_WARD effect.
        assertTrue(Main.player().method_6059(RuneStatusEffects.DRAGONFIRE_WARD));
    }
}
