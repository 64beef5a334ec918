/*
 * Checks movement skills by feeding console lines to the inherited run helper and matching the
 * output it returns. Agility is paid for walking and gates jump drills, Sailing is paid only for
 * boat travel, and a launched skiff takes modules and stations. The first two tests lay the shared
 * ground first, because the world has no terrain.
 */
package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Agility, sailing travel and modular skiffs. Each test starts from spawn (0, 64, 0), facing +z. */
class MovementTest extends StartSession {
    /** Three blocks of ground under and in front of the spawn point (the test world has no terrain). */
    private static final String[] GROUND = {"respawn", "place minecraft:stone 0 63 0", "place minecraft:stone 0 63 1",
        "place minecraft:stone 0 63 2", "tick 2"};

    @Test
    void agilityTrainsWalkingAndGatesJumps() {
        run(GROUND);
        // A fresh player is below Agility level 5, so these moves are refused as jump drills.
        List<String> seen = run("move 0 1 1 2", "move 0 -1 1 2");
        assertShown(seen, "Need Agility level 5 for jump drills.");
        // Ten laps over the ground: 40 blocks walked, paid per 20.
        String[] laps = new String[20];
        // Even steps go back by two and odd steps go forward by two, so the player shuttles over
        // the three stone blocks instead of walking off them.
        for (int i = 0; i < laps.length; i++) {
            laps[i] = i % 2 == 0 ? "move 0 0 -2 4" : "move 0 0 2 4";
        }
        assertShown(run(laps), "AGILITY xp");
    }

    @Test
    void sailingPaysForBoatTravelOnly() {
        run(GROUND);
        List<String> seen = run("spawn minecraft:boat", "interact minecraft:boat", "move 0 0 40 20");
        assertShown(seen, "SAILING xp");
        // Moving while mounted must pay only Sailing; any Agility line would mean the boat travel
        // was counted as walking.
        assertTrue(seen.stream().noneMatch(line -> line.contains("AGILITY")), seen::toString);
    }

    @Test
    void skiffTakesModulesAndStations() {
        run("respawn", "hold skillbound:skiff_token");
        assertShown(run("use"), "Skiff launched. Install modules and station blocks with right-click.");
        assertShown(run("hold skillbound:ship_module_mast", "interact minecraft:chest_boat"), "Need Sailing level 15 to install Mast Module.");
        List<String> seen = run("hold skillbound:ship_module_deck", "interact minecraft:chest_boat");
        assertShown(seen, "Installed Deck Module.");
        assertShown(seen, "SAILING xp");
        // A new deck module is given so that the refusal comes from the already-installed rule and
        // not from an empty hand.
        assertShown(run("give skillbound:ship_module_deck", "hold skillbound:ship_module_deck", "interact minecraft:chest_boat"),
                "Deck Module is already installed.");
        assertShown(run("hold minecraft:crafting_table", "sneak", "interact minecraft:chest_boat"), "Need Sailing level 5 to build a ship crafting table.");
        // Raising Sailing clears the level-5 station gate. Sneak is still toggled on and the
        // crafting table is still held, so the next interaction retries the install.
        run("/skills addxp sailing 200000");
        assertShown(run("interact minecraft:chest_boat"), "Installed crafting table station on your skiff.");
        assertShown(run("give minecraft:crafting_table", "hold minecraft:crafting_table", "interact minecraft:chest_boat"), "screen: Skiff Crafting");
        assertShown(run("hold skillbound:ship_module_bunk", "interact minecraft:chest_boat"), "Installed Bunk Module.");
        assertShown(run("hold minecraft:air", "interact minecraft:chest_boat"), "Spawn point attuned to your skiff bunk.");
    }
}
