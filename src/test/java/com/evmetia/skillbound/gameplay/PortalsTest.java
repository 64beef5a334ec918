/*
 * Checks the portal nexus and the runic essence mine. One test attunes anchors and teleports
 * through the nexus screen to cover rune cost, cooldown, a Magic gate for distance from inside the
 * mine, removal of a broken anchor and the anchor cap. The other test breaks a mine ore and waits
 * for it to grow back.
 */
package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;
import com.evmetia.skillbound.block.SkillboundBlocks;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class PortalsTest extends StartSession {
    /**
     * Opens the nexus, presses Teleport after a tick, then closes the screen, and returns every
     * line shown along the way.
     */
    private static List<String> teleportFromNexus() {
        return run("/portalnexus", "tick", "press Teleport", "tick 2", "close");
    }

    @Test
    void teleportsCostRunesKeepACooldownNeedMagicForDistanceAndDropBrokenAnchors() {
        run("/skills addxp magic 20000", "hold skillbound:attunement_crystal", "useon skillbound:portal_anchor",
                "give skillbound:air_glyph 6", "give skillbound:mind_glyph 2", "give skillbound:law_glyph 2");
        assertShown(teleportFromNexus(), "Teleported to Overworld 0, 2 (Tier 1).");
        assertShown(teleportFromNexus(), "Portal cooldown: ");
        // Waiting 200 ticks clears the cooldown, and teleporting from inside the mine counts as
        // far enough to need Magic 70.
        List<String> seen = run("tick 200", "/essencemine enter");
        seen.addAll(teleportFromNexus());
        assertShown(seen, "Need Magic level 70 for this distance.");
        seen = run("/essencemine exit", "inv");
        // Only the first teleport has gone through so far, so the 6 air glyphs drop to 3; the
        // cooldown refusal and the distance refusal cost nothing.
        assertShown(seen, "3 skillbound:air_glyph");
        assertShown(teleportFromNexus(), "Teleported to Overworld 0, 2 (Tier 1).");
        run("tick 200", "place minecraft:air 0 64 2");
        assertShown(teleportFromNexus(), "Anchor no longer exists and was removed.");
        // Each step moves one block over so that every attunement lands on a new spot. All eight
        // succeed, and the ninth hits the cap.
        for (int anchor = 1; anchor <= 8; anchor++) {
            assertShown(run("move 1 0 0", "useon skillbound:portal_anchor"), "Anchor attuned to your portal nexus.");
        }
        assertShown(run("move 1 0 0", "useon skillbound:portal_anchor"), "Anchor limit reached (8).");
    }

    @Test
    void essenceMineOreRegrowsAfterBeingMined() {
        assertShown(run("/essencemine enter"), "Teleported to the Runic Essence Mine.");
        class_243 ahead = Main.player().method_19538().method_1019(Main.player().method_5828(1.0F).method_1021(2));
        class_2338 front = class_2338.method_49637(ahead.field_1352, ahead.field_1351, ahead.field_1350);
        run("hold minecraft:air", "break skillbound:runic_essence_ore");
        assertTrue(Main.player().method_51469().method_8320(front).method_26215());
        run("tick 90");
        assertTrue(Main.player().method_51469().method_8320(front).method_27852(SkillboundBlocks.RUNIC_ESSENCE_ORE));
        assertShown(run("/essencemine"), "Returned from the Runic Essence Mine.");
    }
}
