/*
 * Checks the /hunter command's contract life cycle and its points shop through its chat replies.
 * The first test goes from a cleared contract through new, task and reroll to skip, turning in a
 * relic to pay for the skip. The second test earns points by turning in uniques and spends them on
 * shop items. The tests clear the contract at the start or at the end, because contracts and
 * points persist in the world across tests.
 */
package com.evmetia.skillbound.command;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class HunterCommandTest extends StartSession {
    @Test
    void contractsAreAssignedShownAndSkipped() {
        List<String> seen = run("/hunter contracts");
        assertShown(seen, "- Crimson Swift (lvl 1, Bird Snare trap, 20 xp) [Available]");
        assertShown(seen, "- Moonclaw Kyatt (lvl 92, Box trap, 156 xp) [Locked]");
        assertShown(run("/hunter clear"), "Cleared Hunter contract.");
        assertShown(run("/hunter"), "No active Hunter contract. Use /hunter new.");
        assertShown(run("/hunter new"), "New Hunter contract: Catch ");
        // Only one contract can be active at a time, so a second new is refused.
        assertShown(run("/hunter new"), "Finish or skip your current Hunter contract first.");
        seen = run("/hunter task");
        assertShown(seen, "Hunter contract: Catch ");
        assertShown(seen, "Reroll: 0 | Booster: ");
        assertShown(run("/hunter reroll"), "No reroll charges available. Buy Contract Reroll Token from shop.");
        // The relic's points pay for the 20-point skip, so the second skip fails for lack of an
        // active contract.
        run("give skillbound:avian_relic", "/hunter turnin avian_relic");
        assertShown(run("/hunter skip"), "Hunter contract skipped for 20 points.");
        assertShown(run("/hunter skip"), "Cannot skip contract. Need an active contract and 20 points.");
        assertShown(run("/hunter reroll"), "No active contract to reroll.");
    }

    @Test
    void shopSpendsPointsFromTurnIns() {
        List<String> seen = run("/hunter shop");
        assertShown(seen, "- prestige_token: Hunter Prestige Token (500 pts)");
        assertShown(seen, "- full: Full Hunter outfit (200 pts)");
        assertShown(seen, "- moonclaw_fang: Moonclaw Fang (+320 pts each)");
        assertShown(run("/hunter turnin"), "You do not have any Hunter uniques to turn in.");
        assertShown(run("/hunter turnin nope"), "Unknown unique: nope. Use /hunter turnin all.");
        // Two Moonclaw Fangs at 320 points each give 640 points.
        assertShown(run("give skillbound:moonclaw_fang 2", "/hunter turnin"), "Turned in 2 unique items for +640 points.");
        // A reroll needs an active contract, so new runs before the token is bought; the reroll
        // then uses that single charge.
        seen = run("/hunter buy coif", "/hunter buy outfit", "/hunter new", "/hunter buy reroll_token", "/hunter reroll");
        assertShown(seen, "Purchased Hunter Coif for 40 points.");
        assertShown(seen, "Purchased full Hunter outfit for 200 points.");
        assertShown(seen, "Contract reroll charge added (1 total).");
        assertShown(seen, "Reroll charges left: 0");
        assertShown(run("inv"), "skillbound:hunter_jerkin");
        // Keeps the first reply line so the next check can show that a refused repair kit costs no
        // points.
        String points = run("/hunter points").get(0);
        assertShown(run("/hunter buy trap_repair_kit"), "No failed/armed trap nearby to repair.");
        assertShown(run("/hunter points"), points);
        assertShown(run("/hunter buy prestige_token"), "Need 500 Hunter points for Hunter Prestige Token.");
        assertShown(run("/hunter buy nope"), "Unknown shop item: nope");
        run("/hunter clear");
    }
}
