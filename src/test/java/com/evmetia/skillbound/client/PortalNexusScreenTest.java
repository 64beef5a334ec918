/*
 * Walks the portal nexus screen from start to finish. It shows the empty state, then attunes an
 * anchor, checking the Magic gate and the duplicate refusal. It then lists, renames, publishes and
 * teleports to that anchor. Each refusal message is checked just before the step that succeeds.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class PortalNexusScreenTest extends StartSession {
    @Test
    void nexusListsAttunedAnchorAndRenamesPublishesTeleports() {
        List<String> seen = run("key key.skillbound.open_portal_nexus", "tick", "screen");
        assertShown(seen, "No attuned anchors");
        assertShown(seen, "Use Attunement Crystal");
        run("close", "hold skillbound:attunement_crystal");
        assertShown(run("useon skillbound:portal_anchor"), "Need Magic level 20 to attune anchors.");
        assertShown(run("/skills addxp magic 5000", "useon skillbound:portal_anchor"), "Anchor attuned to your portal nexus.");
        assertShown(run("useon skillbound:portal_anchor"), "That anchor is already attuned.");
        // Refresh fetches the anchor list again so the newly attuned anchor appears, named
        // "Overworld 0, 2".
        seen = run("/portalnexus", "tick", "press Refresh", "tick 2", "screen");
        assertShown(seen, "Name: Overworld 0, 2");
        assertShown(seen, "Tier 1 (Magic 20)");
        assertShown(seen, "Cost: 3 Air, 1 Mind, 1 Law");
        seen = run("press Rename", "type Home", "press Save", "tick 2", "screen");
        assertShown(seen, "Anchor renamed.");
        // Typed text is added to the end of the existing name rather than replacing it, giving
        // "Overworld 0, 2Home".
        assertShown(seen, "Name: Overworld 0, 2Home");
        seen = run("press Make Public", "tick 2", "screen");
        assertShown(seen, "Anchor is now public.");
        assertShown(seen, "You (Public)");
        assertShown(run("press Teleport", "tick 2"), "Need 3 Air, 1 Mind, 1 Law.");
        // Gives exactly the listed cost of 3 Air, 1 Mind and 1 Law, so the teleport now succeeds.
        seen = run("give skillbound:air_glyph 3", "give skillbound:mind_glyph", "give skillbound:law_glyph", "press Teleport", "tick 2");
        assertShown(seen, "Teleported to Overworld 0, 2Home (Tier 1).");
        run("close");
    }
}
