/*
 * Checks the buttons on the sailing, hunter and firemaking panels by the messages they print. Most
 * checks are refusals in a fresh world: no ship, ShipCore disabled, Sailing too low, no contract,
 * and too few points. The hunter test clears its contract at the end so it does not carry over
 * into later tests in the same world.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class SailingHunterScreensTest extends StartSession {
    @Test
    void sailingButtonsRunShipCommands() {
        List<String> seen = run("key key.skillbound.open_sailing_panel", "screen");
        assertShown(seen, "Bound ship: none");
        assertShown(seen, "Bind Nearest Ship");
        assertShown(run("press List Snapshots"), "No ShipCore snapshots saved.");
        assertShown(run("press Spawn Skiff"), "ShipCore is disabled.");
        // Voyages opens a sub-view whose New Contract button needs Sailing level 20.
        assertShown(run("press Voyages", "press New Contract"), "Need Sailing level 20 to start cargo runs.");
        assertShown(run("press Voyage Help"), "- /shipcore salvage locate|status|ping|loot");
        run("close");
    }

    @Test
    void hunterButtonsRunHunterCommands() {
        List<String> seen = run("key key.skillbound.open_hunter_panel", "tick", "screen");
        assertShown(seen, "Lvl 1 Crimson Swift (Bird Snare)");
        assertShown(seen, "Lvl 85 Royal Kyatt (Box)");
        assertShown(run("press Skip (20p)"), "No active Hunter contract to skip.");
        assertShown(run("press New Contract"), "New Hunter contract: Catch ");
        // The remaining count appears on the screen only a couple of ticks after the contract is
        // made.
        assertShown(run("tick 2", "screen"), "Remaining: ");
        assertShown(run("press Show Task"), "Hunter contract: Catch ");
        // With no Hunter points, buying the selected Hunter Coif at 40 points is refused.
        assertShown(run("press Shop", "press Buy Selected"), "Need 40 Hunter points for Hunter Coif.");
        run("close", "/hunter clear");
    }

    @Test
    void firemakingTabsShowUnlocksAndLogs() {
        List<String> seen = run("key key.skillbound.open_firemaking_panel", "screen");
        assertShown(seen, "Lvl 20 AFK Feed");
        assertShown(seen, "Regular Logs (lvl 1)");
        seen = run("press Logs", "screen");
        assertShown(seen, "Lvl 60 Yew Logs (202 xp)");
        assertShown(seen, "Burn XP: 40");
        run("close");
    }
}
