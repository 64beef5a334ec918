/*
 * Checks the Slayer refusal messages and point costs by running commands and matching the shown
 * text, so each step depends on the balance, task and blocks left by the steps before it.
 */
package com.evmetia.skillbound.skill;

import com.evmetia.skillbound.StartSession;

import org.junit.jupiter.api.Test;

/** Its own world, so the player starts with 0 Slayer points and Slayer level 1. */
class SlayerRulesTest extends StartSession {
    @Test
    void pointCostsBlockCapAndRefusals() {
        run("/slayer clear");
        // With no task, skip is refused before any cost applies, and the message names both
        // conditions.
        assertShown(run("/slayer skip"), "Cannot skip task. Need an active task and 30 points.");
        assertShown(run("/slayer block current"), "No active task to block.");
        assertShown(run("useon skillbound:slayer_portal"), "You need an active Slayer task to use the portal.");
        run("/slayer new warden");
        // A second assignment is refused while a task is active, so the Warden task from the call
        // before stays current.
        assertShown(run("/slayer new warden"), "You must finish your current task, or use /slayer skip.");
        assertShown(run("/slayer skip"), "Cannot skip task. Need an active task and 30 points.");
        assertShown(run("/slayer block current"), "Cannot block task. Need open slot (max 2) and 100 points.");
        assertShown(run("/slayer shop buy extended_tasks"), "Not enough Slayer points. Need 100.");
        assertShown(run("/slayer shop buy nothing"), "Unknown unlock. Use /slayer shop.");

        // 129 points: the skip costs 30 and leaves 99, one short of the 100 a block costs, so the
        // block that follows is refused.
        run("/slayer addpoints 129");
        assertShown(run("/slayer skip"), "Remaining points: 99");
        assertShown(run("/slayer block zombie"), "Cannot block task. Need open slot (max 2) and 100 points.");
        // 99 + 301 = 400; two blocks at 100 each leave 300, then 200, and the third is refused by
        // the cap of two blocked tasks even with enough points.
        run("/slayer addpoints 301");
        assertShown(run("/slayer block zombie"), "Remaining points: 300");
        assertShown(run("/slayer block husk"), "Remaining points: 200");
        assertShown(run("/slayer block spider"), "Cannot block task. Need open slot (max 2) and 100 points.");
        assertShown(run("/slayer blocks"), "Blocked tasks (2/2):");
        // 200 to 50 means Superior Hunts costs 150; a second purchase is refused as already owned.
        assertShown(run("/slayer shop buy superior_hunts"), "Remaining points: 50");
        assertShown(run("/slayer shop buy superior_hunts"), "You already own Superior Hunts.");
    }

    @Test
    void masterNeedsSlayerLevel() {
        run("/slayer clear");
        assertShown(run("/slayer masters"), "ranger - Ranger Vessa (lvl 30, base points 6) [Locked]");
        assertShown(run("/slayer new ranger"), "Could not assign task. Check master name/requirements with /slayer masters.");
        // 20000 Slayer XP takes the level from 1 to 37, past the level 30 Ranger Vessa needs.
        assertShown(run("/skills addxp slayer 20000"), "SLAYER 1 -> 37");
        assertShown(run("/slayer masters"), "ranger - Ranger Vessa (lvl 30, base points 6) [Available]");
        assertShown(run("/slayer new huntmaster"), "Could not assign task.");
        assertShown(run("/slayer new"), "New Slayer task (Ranger Vessa)");
    }
}
