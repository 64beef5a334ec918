/*
 * Checks that every mod panel opens in three ways: by its key binding, by its client command, and
 * by its tab on the game menu reached with Escape. PANELS drives that loop with one row per panel,
 * and closeAll gives each attempt a clean start; other test classes reuse closeAll. A second test
 * checks that client-side portal and slayer data follow the server. Joining another world replaces
 * the anchor list, and open panels pick up changes on a 101-tick refresh.
 */
package com.evmetia.skillbound.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class PanelsTest extends StartSession {
    /** Each panel: its key binding, its client command, the key shown on its ESC tab, and a line the panel shows. */
    private static final String[][] PANELS = {
            {"open_menu", "skillsmenu", "K", "Overall:"},
            {"open_spellbook", "spellbook", "B", "Skillbound Spellbook"},
            {"open_prayerbook", "prayerbook", "P", "Prayer Book"},
            {"open_slayer_panel", "slayerui", "J", "Slayer Masters & Shop"},
            {"open_gear_panel", "gearui", "G", "Gear Inspector"},
            {"open_skillcape_perks", "skillcapes", "O", "All Perks"},
            {"open_portal_nexus", "portalnexus", "U", "Attuned Anchors"},
            {"open_sailing_panel", "sailingui", "H", "Sailing Console"},
            {"open_hunter_panel", "hunterui", "Y", "Hunter Panel"},
            {"open_firemaking_panel", "firemakingui", "I", "Firemaking Panel"},
            {"open_controller_options", "controllerui", "M", "Controller Settings"}};

    static void closeAll() {
        // Each close removes one screen, so nested screens need several; the loop stops only when
        // no screen is open.
        while (class_310.method_1551().field_1755 != null) {
            run("close");
        }
    }

    @Test
    void eachPanelOpensByKeyCommandAndEscTab() {
        for (String[] panel : PANELS) {
            // "close" with no screen open is the Escape key: it opens the game menu with the mod's tabs.
            for (String start : new String[] {"key key.skillbound." + panel[0], "/" + panel[1], "close|press [" + panel[2] + "]"}) {
                closeAll();
                // The third start holds two lines joined by "|", which split into Escape and the
                // tab press; the other two starts split into a single line.
                run(start.split("\\|"));
                assertShown(run("tick 2", "screen"), panel[3]);
            }
        }
    }

    @Test
    void joinAndEvery101TicksKeepClientStateCurrent() throws Exception {
        closeAll();
        run("/skills addxp magic 5000", "hold skillbound:attunement_crystal", "useon skillbound:portal_anchor", "tick 2");
        assertEquals(1, ClientPortalNetworkState.anchors().size());
        // Stopping and booting a new world under runDir/other gives a world with no attuned
        // anchors. An empty list therefore proves that joining replaced the old anchor data.
        Main.stop();
        Main.boot(runDir.resolve("other"));  // another world, without anchors: joining asks for its portal nodes
        run("tick 2");
        assertTrue(ClientPortalNetworkState.anchors().isEmpty());

        run("key key.skillbound.open_slayer_panel", "tick 2", "/slayer addpoints 60");
        // Points added while the panel is open do not show at once; they appear only after the
        // 101-tick refresh.
        assertFalse(run("screen").stream().anyMatch(line -> line.contains("Points: 60")));
        assertShown(run("tick 101", "screen"), "Points: 60");
    }
}
