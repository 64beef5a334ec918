package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Thieving rolls are random: attempts are repeated until the outcome shows (the odds of missing are negligible). */
class ThievingHunterTest extends StartSession {
    /** Repeats the lines (with a pause for the cooldown) until one shows the text; returns everything shown. */
    private static List<String> until(String text, String... lines) {
        for (int attempt = 0; attempt < 25; attempt++) {
            List<String> seen = run(lines);
            if (seen.stream().anyMatch(line -> line.contains(text))) {
                return seen;
            }
            run("tick 40");
        }
        throw new AssertionError("never shown: " + text);
    }

    @Test
    void naturalChestGivesThievingXpOnce() {
        run("hold minecraft:air");
        assertNotShown(run("useon minecraft:chest"), "THIEVING");
        assertShown(run("useon minecraft:chest minecraft:chests/simple_dungeon"), "THIEVING xp");
        assertNotShown(run("useon minecraft:chest"), "THIEVING");
        // XP is kept per chest position: a trapped chest one block over pays again.
        assertShown(run("move 1 0 0", "useon minecraft:trapped_chest minecraft:chests/simple_dungeon", "move -1 0 0"), "THIEVING xp");
    }

    @Test
    void pickpocketAndLockpickByLevel() {
        run("respawn", "spawn minecraft:witch", "spawn minecraft:villager", "sneak");
        assertShown(run("interact minecraft:witch"), "Need Thieving level 45 to pickpocket witch");
        assertShown(run("hold minecraft:tripwire_hook", "useon minecraft:chest"), "Need Thieving level 10 to lockpick this.");
        // Clicks inside the 20-tick cooldown are swallowed.
        List<String> seen = until("You pickpocket villager.", "hold minecraft:air", "interact minecraft:villager", "interact minecraft:villager");
        assertShown(seen, "THIEVING xp");
        assertTrue(seen.stream().filter(line -> line.contains("pickpocket")).count() == 1, seen::toString);

        // Below level 15 a lockpick pays 2 to 4 string. The offhand string has room for two and no other slot is free, so
        // 3 or 4 string top it up and drop only the rest.
        run("respawn", "/skills addxp thieving 620", "hold minecraft:tripwire_hook");
        for (int slot = 1; slot < 36; slot++) {
            run("give minecraft:stone 64");
        }
        int paidInString = 0;
        for (int attempt = 0; attempt < 100 && paidInString < 6; attempt++) {
            seen = run("offhand minecraft:string 62", "useon minecraft:chest", "tick 15", "useon minecraft:chest", "inv", "tick 40");
            assertNotShown(seen, "drop: 3 minecraft:string");
            assertNotShown(seen, "drop: 4 minecraft:string");
            if (seen.contains("inv: 40: 64 minecraft:string")) {
                paidInString++;
            }
        }
        assertTrue(paidInString == 6, "string rewards seen: " + paidInString);

        run("respawn", "/skills addxp thieving 2000000", "hold minecraft:tripwire_hook");
        seen = until("Lockpick success.", "useon minecraft:chest", "tick 15", "useon minecraft:chest");
        assertShown(seen, "Lockpick started. Click again as the tumbler aligns.");
        assertShown(seen, "THIEVING xp");
        until("Lockpick success.", "useon minecraft:iron_door", "tick 15", "useon minecraft:iron_door");
        run("sneak");
    }

    @Test
    void killingAnAnimalGivesHunterXp() {
        assertShown(run("spawn minecraft:cow", "kill minecraft:cow"), "HUNTER xp");
        assertNotShown(run("spawn minecraft:zombie", "kill minecraft:zombie"), "HUNTER");
    }
}
