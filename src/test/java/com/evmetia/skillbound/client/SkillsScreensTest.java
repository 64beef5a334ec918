/*
 * Checks the skills menu, spellbook, prayer book, slayer panel with its collection log, gear
 * inspector and skillcape perks by clicking and pressing, then reading the screen output.
 * assertPanel gives each check a fresh start: it closes every screen, opens the panel by key,
 * waits two ticks, runs the steps and checks the screen lines. Several tests loop over a table of
 * tab or button names paired with the text each should show, so adding a row adds a case. Tests
 * rely on XP and slayer points they set up earlier in the same world.
 */
package com.evmetia.skillbound.client;

import static com.evmetia.skillbound.client.PanelsTest.closeAll;

import com.evmetia.skillbound.StartSession;

import org.junit.jupiter.api.Test;

class SkillsScreensTest extends StartSession {
    /** Opens a panel by its key, runs the lines given, then asserts what its screen shows. */
    private static void assertPanel(String key, String[] lines, String... expected) {
        closeAll();
        run("key key.skillbound." + key, "tick 2");
        run(lines);
        // The screen is read in a separate run after the steps, so it reflects the state they left
        // behind.
        var seen = run("screen");
        for (String text : expected) {
            assertShown(seen, text);
        }
    }

    @Test
    void skillsScreenGridSelectionAndButtons() {
        // 2000 Hunter XP later shows as "XP: 2500" at level 15, so the shown amount differs from
        // the command's argument.
        run("/skills addxp hunter 2000", "tick 2");
        // Hunter is the 22nd tile (8th row, 1st column): its level, then once selected its details and hints.
        assertPanel("open_menu", new String[0], "#9FE870: 15", "Level 1", "Reqs", "Copper Axe");
        // Clicking at 24 190 selects the Hunter tile, so the details switch to level 15.
        assertPanel("open_menu", new String[] {"click 24 190"}, "Level 15", "XP: 2500", "Bird Snare");
        // Each row holds the spot to click, the button then pressed, and a line its target screen
        // shows; the Skillcape Perks and Gear rows click the same spot.
        String[][] buttons = {{"185 70", "Open Prayer Book", "Points:"}, {"24 190", "Open Hunter Panel", "Catch Catalog"},
                {"24 130", "Open Firemaking Panel", "Bonfire Basics"}, {"24 50", "Skillcape Perks", "All Perks"},
                {"24 50", "Gear", "Gear Inspector"}};
        for (String[] button : buttons) {
            assertPanel("open_menu", new String[] {"click " + button[0], "press " + button[1], "tick 1"}, button[2]);
        }
    }

    @Test
    void spellbookSelectsAndClearsTheSpell() {
        assertPanel("open_spellbook", new String[] {"press Air Strike"}, "Max hit: 4", "1x Mind Glyph");
        // Fire Strike needs Magic level 13, so pressing Locked only reports the required level.
        assertShown(run("press Fire Strike", "press Locked"), "Spell is locked. Raise Magic to level 13.");
        // A double-click on a tile toggles it as the spell to cast.
        assertPanel("open_spellbook", new String[] {"press Disable casting", "press Air Strike", "press Air Strike"}, "Active: Air Strike");
        // Disable casting clears the active spell set by the previous step.
        assertPanel("open_spellbook", new String[] {"press Disable casting"}, "Active: none");
    }

    @Test
    void prayerScreenTogglesAndQuickPrayer() {
        assertPanel("open_prayerbook", new String[0], "Thick Skin", "Status: Inactive");
        assertShown(run("press Activate", "tick 2"), "Thick Skin activated.");
        assertShown(run("screen"), "Status: Active");
        // Saving while Thick Skin is active lets the quick prayer restore it after it is
        // deactivated.
        assertShown(run("press Save Current as Quick", "tick 1"), "Saved current prayers as quick prayer.");
        assertShown(run("press Deactivate", "tick 2", "screen"), "Status: Inactive");
        assertShown(run("press Use Quick Prayer", "tick 2"), "Quick prayer activated.");
        assertShown(run("screen"), "Saved in quick prayer");
        assertShown(run("screen"), "Status: Active");
    }

    @Test
    void slayerScreenAssignsSkipsBlocksAndBuys() {
        run("/slayer addpoints 500");
        assertPanel("open_slayer_panel", new String[0], "Points: 500", "Task: None", "Warden Hollis (lvl 1)");
        assertShown(run("press New Task (Best)", "tick 2"), "New task (Warden Hollis): ");
        // Skipping asks for confirmation first; points drop only on Confirm, from 500 to 470.
        assertShown(run("press Skip Task", "screen"), "Spend 30 points to skip task?");
        assertShown(run("press Confirm", "tick 2"), "Task skipped for 30 points.");
        assertShown(run("screen"), "Points: 470");
        assertShown(run("press Ranger Vessa", "press Assign Selected Master", "tick 1"), "Need Slayer level 30 for Ranger Vessa.");
        assertShown(run("press Warden Hollis", "press Assign Selected Master", "tick 2"), "New task (Warden Hollis): ");
        assertShown(run("press Block Current", "press Confirm", "tick 2"), "Blocked task: ");
        assertShown(run("screen"), "Blocked Tasks (1/2):");
        // Blocking and the unlock together cost 200 points, taking 470 down to 270.
        assertShown(run("press Extended Tasks", "press Buy Selected Unlock", "press Confirm", "tick 2"), "Unlocked: Extended Tasks");
        assertShown(run("screen"), "Points: 270");
    }

    @Test
    void collectionLogTabs() {
        // Each row holds a tab button and the heading it shows; the counts read 0 because nothing
        // has been collected in this world.
        String[][] tabs = {{"Bosses", "Boss Kills"}, {"Hunter", "Hunter Rewards 0/11"}, {"Sailing", "Sailing Finds 0/14"},
                {"Dragons", "Dragon Goals"}, {"Pets", "Skilling Pets 0/15"}};
        for (String[] tab : tabs) {
            assertPanel("open_slayer_panel", new String[] {"press Collection Log", "tick 1", "press " + tab[0]}, tab[1]);
        }
    }

    @Test
    void gearScreenTabs() {
        // 100000 Attack XP meets the 40 Attack requirement shown on the Reqs tab for the held
        // diamond sword.
        run("/skills addxp attack 100000", "hold minecraft:diamond_sword");
        String[][] tabs = {{"Overview", "Main: Diamond Sword"}, {"Reqs", "Atk (weapon): 40 Attack (Diamond Sword)"},
                {"Bonuses", "Melee atk: +32"}, {"Defence", "Toughness: 0.0"}, {"Special", "Special: Blade Burst (32%)"}};
        for (String[] tab : tabs) {
            assertPanel("open_gear_panel", new String[] {"press " + tab[0]}, tab[1]);
        }
    }

    @Test
    void skillcapePerksTabs() {
        assertPanel("open_skillcape_perks", new String[] {"press Fishing"}, "Fishing Skillcape", "Status: Locked (requires level 99)");
        assertPanel("open_skillcape_perks", new String[] {"press Active"}, "No active skillcape perks yet.");
        // 13,100,000 Fishing XP reaches level 99, the requirement shown while the cape is locked.
        // The skillcape command can then grant the cape, and the perk turns active while the cape
        // is in the inventory.
        run("/skills addxp fishing 13100000", "/skills skillcape fishing", "tick 2");
        assertPanel("open_skillcape_perks", new String[] {"press Active"}, "Fishing  99*", "Status: ACTIVE (cape in inventory)");
    }
}
