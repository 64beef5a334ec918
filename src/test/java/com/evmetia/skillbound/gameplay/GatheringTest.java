/*
 * Breaks and uses blocks to check the XP, level gates and tool gates of mining, woodcutting,
 * farming and firemaking. Each test sets its hand item, performs the action through the console
 * and checks the action-bar and chat output, raising its skill with /skills addxp to pass a gate.
 * The firemaking test follows one bonfire from lighting through feeding, auto-feed and burning
 * out.
 */
package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Mining, woodcutting, farming and firemaking; each test raises only its own skill (and Attack for the tool gate). */
class GatheringTest extends StartSession {
    @Test
    void miningOresGiveXpLevelsGatesAndGems() {
        run("hold minecraft:air");
        // One essence ore gives 28 Mining XP with the total starting from zero.
        assertShown(run("break skillbound:runic_essence_ore"), "actionbar: +28 MINING xp (28 total)");
        // Two more ores make 84 in total, enough for level 2, while 28 was not.
        assertShown(run("break skillbound:runic_essence_ore", "break skillbound:runic_essence_ore"), "chat: Level up! MINING 1 -> 2");
        assertNotShown(run("break minecraft:oak_planks"), "MINING");

        List<String> seen = run("break skillbound:mithril_ore");
        assertShown(seen, "Need Mining level 35 to mine Mithril Ore");
        assertShown(seen, "break: cancelled");
        // The steel pickaxe checks Attack before Mining: Mining is reported only once Attack is
        // raised.
        assertShown(run("hold skillbound:steel_pickaxe", "break minecraft:stone"), "Need Attack level 20 to use Steel Pickaxe");
        assertShown(run("/skills addxp attack 5000", "break minecraft:stone"), "Need Mining level 20 to use Steel Pickaxe");

        run("/skills addxp mining 200000", "hold minecraft:air");
        assertShown(run("break skillbound:mithril_ore"), "MINING xp");
        // High-tier ores roll an uncut gem 10% of the time.
        seen = run(java.util.Collections.nCopies(150, "break minecraft:diamond_ore").toArray(String[]::new));
        assertTrue(seen.stream().anyMatch(line -> line.matches("actionbar: You find Uncut (Ruby|Diamond|Wyrmstone)!")), seen::toString);
    }

    @Test
    void woodcuttingChopsLogsByLevel() {
        assertShown(run("hold minecraft:air", "break minecraft:oak_log"), "WOODCUTTING xp");
        List<String> seen = run("break minecraft:birch_log");
        assertShown(seen, "Need Woodcutting level 15 to chop Oak Tree");
        assertShown(seen, "break: cancelled");
        assertShown(run("/skills addxp woodcutting 5000", "break minecraft:birch_log"), "WOODCUTTING xp");
    }

    @Test
    void farmingPaysForMatureCropsByLevel() {
        run("hold minecraft:air");
        // Unripe wheat pays no Farming XP, and only age 7 does.
        assertNotShown(run("break minecraft:wheat"), "FARMING");
        assertShown(run("break minecraft:wheat[age=7]"), "FARMING xp");
        assertShown(run("break minecraft:sugar_cane"), "Need Farming level 10 to harvest");
        assertShown(run("/skills addxp farming 2000", "break minecraft:sugar_cane"), "FARMING xp");
    }

    @Test
    void firemakingLightsFeedsAndExpiresBonfires() {
        run("hold minecraft:flint_and_steel", "offhand minecraft:birch_log");
        // The log held in the offhand is checked against the Firemaking level before lighting.
        assertShown(run("useon minecraft:stone"), "Need Firemaking level 15 to burn Oak Logs");
        // The bonfire goes on the tile above the clicked block, which must be empty.
        run("offhand minecraft:oak_log 16", "place minecraft:stone 0 65 2");
        assertShown(run("useon minecraft:stone"), "Need an empty tile to light a bonfire.");
        // Clearing that tile lets the same click light the bonfire.
        List<String> seen = run("place minecraft:air 0 65 2", "useon minecraft:stone");
        assertShown(seen, "sound: minecraft:item.flintandsteel.use");
        assertShown(seen, "FIREMAKING xp");
        assertShown(run("useon minecraft:stone"), "Bonfire fed with Regular Logs.");
        // An immediate second feed hits the 1.5 second cooldown.
        assertShown(run("useon minecraft:stone"), "Bonfire feed cooldown: 1.5s");
        // Sneaking with flint and steel on the bonfire itself toggles auto-feed, from Firemaking 20.
        run("move 0 1 0", "sneak");
        assertShown(run("useon minecraft:campfire"), "Need Firemaking level 20 to use bonfire auto-feed.");
        assertShown(run("/skills addxp firemaking 10000", "useon minecraft:campfire"), "Bonfire auto-feed enabled. Stay near your bonfire.");
        // Forty ticks of auto-feed are enough to award Firemaking XP without any click.
        assertShown(run("tick 40"), "FIREMAKING xp");
        assertShown(run("useon minecraft:campfire"), "Bonfire auto-feed disabled.");
        // Once it burns out the bonfire is removed, and the next click lights a new one.
        run("sneak", "move 0 -1 0", "tick 2000");
        assertShown(run("useon minecraft:stone"), "sound: minecraft:item.flintandsteel.use");
    }
}
