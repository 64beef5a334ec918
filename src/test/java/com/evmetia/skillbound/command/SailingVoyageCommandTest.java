/*
 * Walks the Sailing voyage subcommands of /shipcore from their level gates through a full cargo
 * delivery and into the refusals for salvage and treasure. The steps are order dependent: levels
 * are raised before anchors are attuned, and the cargo route depends on the two anchors placed at
 * home and in the essence mine. The player's position is moved with /essencemine between steps to
 * stand at the origin or the destination.
 */
package com.evmetia.skillbound.command;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class SailingVoyageCommandTest extends StartSession {
    @Test
    void voyagesByCommand() {
        // The help output lists one usage line per voyage kind, and only the treasure line is
        // matched.
        assertShown(run("/shipcore voyagehelp"), " - /shipcore treasure new|status|ping|claim");
        assertShown(run("/shipcore cargo status"), "No active cargo contract. Use /shipcore cargo new.");
        // The three gates are checked before any XP is added: cargo needs 20, salvage 30 and
        // treasure 55.
        assertShown(run("/shipcore cargo new"), "Need Sailing level 20 to start cargo runs.");
        assertShown(run("/shipcore salvage locate"), "Need Sailing level 30 to locate salvage.");
        assertShown(run("/shipcore treasure new"), "Need Sailing level 55 for treasure voyages.");
        // Two million XP in Sailing clears all three gates at once.
        run("/skills addxp sailing 2000000", "/skills addxp magic 2000000");
        assertShown(run("/shipcore cargo new"), "Need at least 2 attuned portal anchors for cargo runs.");
        // One anchor at home, one in the essence mine: the route runs from the nearer to the other.
        run("hold skillbound:attunement_crystal", "useon skillbound:portal_anchor", "/essencemine",
                "useon skillbound:portal_anchor", "/essencemine exit");
        List<String> seen = run("/shipcore cargo new");
        assertShown(seen, "Cargo contract assigned.");
        assertShown(seen, "Distance: ~254");
        // Standing at the home anchor, the full route length of 254 remains.
        assertShown(run("/shipcore cargo deliver"), "Move closer to the destination anchor. Remaining: 254");
        // A bare /essencemine from outside enters the mine, which places the player at the
        // destination anchor.
        run("/essencemine");
        assertShown(run("/shipcore cargo status"), "At destination: ready to deliver (/shipcore cargo deliver).");
        seen = run("/shipcore cargo deliver");
        // Delivery pays 1250 Sailing XP plus glyph rewards.
        assertShown(seen, "Cargo delivered: +1250 Sailing XP.");
        assertShown(seen, "Rewards: 6 binding glyphs, 12 mind glyphs");
        run("/essencemine exit");
        assertShown(run("/shipcore salvage locate"), "Board a boat/ship before plotting salvage spots.");
        // The spawn reply has the id as its second space-separated token.
        String boat = run("spawn minecraft:boat").get(0).split(" ")[1];
        // Interacting with the boat boards it, which is what the salvage refusal above asked for.
        run("interact " + boat);
        // The test world has no ocean: with a boat the refusal moves on to the missing open water.
        assertShown(run("/shipcore salvage locate"), "Could not find a valid salvage site nearby. Try again from open water.");
        assertShown(run("/shipcore treasure new"), "Could not chart a treasure route here. Move to open ocean and try again.");
        // Both the salvage ping and the treasure claim are refused because neither locate nor new
        // succeeded.
        assertShown(run("/shipcore salvage ping"), "No active salvage site. Use /shipcore salvage locate.");
        assertShown(run("/shipcore treasure claim"), "No active treasure voyage. Use /shipcore treasure new.");
    }
}
