/*
 * Checks the optional ShipCore system behind /shipcore. It covers capturing a hull into a
 * snapshot, listing, recovering and removing snapshots, binding, undocking into a shell, boarding,
 * docking with a safety check of the footprint, presets, and the disabled mode. A config file
 * written before each boot turns it on or off. Tests that need a hull clear all snapshots and
 * rebuild it, because they share one running game.
 */
package com.evmetia.skillbound.shipcore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The player spawns at 0, 64, 0 looking along +z, so the hull below is the block it looks at. */
class ShipCoreTest extends StartSession {
    /**
     * Three oak planks at 0,65,2, 0,65,3 and 1,65,3 make a 2x1x2 hull. Clearing the block above
     * the third plank keeps a block placed there by another test out of the scan.
     */
    private static final String[] HULL = {"/shipcore clearall", "place minecraft:oak_planks 0 65 2", "place minecraft:oak_planks 0 65 3",
        "place minecraft:oak_planks 1 65 3", "place minecraft:air 1 66 3"};

    /**
     * Runs once before the tests so that the shared session boots with ShipCore turned on.
     */
    @BeforeAll
    static void enable() throws Exception {
        reboot(runDir, true);
    }

    /**
     * The config is written before booting because the setting only takes effect on restart.
     * Stopping first lets the new boot read the file in the given directory.
     */
    private static void reboot(Path dir, boolean enabled) throws Exception {
        Files.createDirectories(dir.resolve("config/skillbound"));
        Files.writeString(dir.resolve("config/skillbound/shipcore.json"), "{\"enabled\": " + enabled + "}");
        Main.stop();
        Main.boot(dir);
    }

    /** Builds the three-plank hull, scans it (which binds it) and returns its id. */
    private static String scanHull() {
        run(HULL);
        // Takes the first capture line and reads the id after its last space. orElseThrow fails
        // the test if no capture was reported.
        String captured = run("/shipcore scan").stream().filter(line -> line.contains("Ship captured: ")).findFirst().orElseThrow();
        return captured.substring(captured.lastIndexOf(' ') + 1);
    }

    @Test
    void scanListRecoverRemove() {
        String id = scanHull();
        // Scanning also binds the ship, so bound shows its snapshot without a bind command.
        assertShown(run("/shipcore bound"), "Snapshot: blocks=3 | size=2x1x2 | dim=minecraft:overworld | origin=0, 65, 2");
        assertShown(run("/shipcore recover"), "Recovered ship snapshot: ");
        List<String> seen = run("/shipcore list");
        // Recover adds a second snapshot, so after the scanned one is removed, clearall finds one
        // left.
        assertShown(seen, "ShipCore snapshots: 2");
        assertShown(seen, id + " | blocks=3 | size=2x1x2 | dim=minecraft:overworld | origin=0, 65, 2");
        assertShown(run("/shipcore remove " + id), "Removed ShipCore snapshot: " + id);
        assertShown(run("/shipcore clearall"), "Removed 1 ShipCore snapshot(s).");
    }

    @Test
    void scanNeedsAShipBlockInSightAndTheSailingLevel() {
        assertShown(run("place minecraft:air 0 65 2", "place minecraft:air 0 65 3", "/shipcore scan"), "Look at a ship block and run /shipcore scan.");
        assertShown(run("place minecraft:stone 0 65 2", "/shipcore scan"), "Ship scan failed: Target block is not a ship block.");
        run(HULL);
        // A blast furnace on top grows the ship to 4 blocks and 2x2x2, and raises its Sailing need
        // to 20.
        assertShown(run("place minecraft:blast_furnace 1 66 3", "/shipcore scan"), "Ship scan failed: Need Sailing level 20 to capture this ship");
        List<String> seen = run("/skills addxp sailing 20000", "/shipcore scan");
        assertShown(seen, "Blocks: 4 | Size: 2x2x2 | Origin: 0, 65, 2");
        assertShown(seen, "Sailing utility activity: +");
    }

    @Test
    void boundShipUndocksBoardsAndDocks() {
        String id = scanHull();
        // Clearing the bind first makes nearest find the scanned hull again on its own.
        assertShown(run("/shipcore bind clear", "/shipcore bind nearest"), "Bound ship: " + id + " (nearest)");
        assertShown(run("/shipcore undock"), "Undocked ship " + id + " as a shell at 0, 65, 2 (lifted 3/3 blocks)");
        assertShown(run("/shipcore bound"), "Active shell nearby at 0, 65, 2 | same-dimension=true");
        assertShown(run("/shipcore board"), "Boarded ship shell at 0, 65, 2.");
        List<String> seen = run("/shipcore dockpreview");
        assertShown(seen, "Ship blocks=3 | placeable=3 | blocked=0 | maxAllowedBlocked=0");
        assertShown(seen, "Dock safety check passed.");
        assertShown(run("/shipcore dock"), "Docked ship " + id + " at 0, 65, 2: placed 3/3 blocks");
        assertShown(run("/shipcore spawnpreset list"), "Available presets: skiff");
        // A preset shell has no snapshot, so docking it is refused.
        assertShown(run("/shipcore spawnpreset skiff"), "Spawned skiff shell at 0, 64, 0. Use /shipcore board to pilot it.");
        assertShown(run("/shipcore dock"), "No snapshot found for the shell at 0, 64, 0.");
    }

    @Test
    void refusalsAndDockSafety() {
        run("/shipcore bind clear");
        assertShown(run("/shipcore bind clear"), "No ship is bound.");
        assertShown(run("/shipcore bound"), "No ship is currently bound. Use /shipcore bind <id> or /shipcore bind nearest.");
        assertShown(run("/shipcore undock"), "No ship is bound. Use /shipcore bind <id> or /shipcore bind nearest first.");
        assertShown(run("/shipcore dockpreviewbound"), "No ship is bound.");
        assertShown(run("/shipcore bind 00000000-0000-0000-0000-000000000001"), "No snapshot found for id: 00000000-0000-0000-0000-000000000001");
        assertShown(run("/shipcore spawnpreset galleon"), "Unknown preset: galleon. Available: skiff");

        String id = scanHull();
        run("/shipcore undock");
        assertShown(run("/shipcore undock"), "Ship " + id + " is not docked at 0, 65, 2.");
        // Stone placed at 0,65,3 blocks one of the three hull spots. With an allowed count of 0
        // the dock is refused until the stone is cleared.
        List<String> seen = run("place minecraft:stone 0 65 3", "/shipcore dockpreviewbound");
        assertShown(seen, "Ship blocks=3 | placeable=2 | blocked=1 | maxAllowedBlocked=0");
        assertShown(seen, "Dock would abort: blocked footprint is over safety threshold.");
        assertShown(seen, "Blocked sample 1: 0, 65, 3");
        assertShown(seen, "Visual markers shown: 1 blocked points");
        assertShown(run("/shipcore dockbound"), "Dock aborted: 1 blocked blocks, over the safety limit of 0.");
        assertShown(run("place minecraft:air 0 65 3", "/shipcore dockhome"), "Docked ship " + id + " at 0, 65, 2: placed 3/3 blocks");
    }

    @Test
    void disabledRefusesAndEnabledServerAutosaves() throws Exception {
        // A separate run directory gives a world with no saved snapshots.
        Path fresh = runDir.resolve("fresh");
        Path saved = fresh.resolve("world/overworld/data/skillbound_shipcore_assemblies.dat");
        reboot(fresh, false);
        assertShown(run("/shipcore scan"), "ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server.");
        assertShown(run("/shipcore bound"), "ShipCore is disabled.");
        assertShown(run("/shipcore status"), "ShipCore enabled=false | maxShipBlocks=768");
        assertShown(run("/shipcore list"), "No ShipCore snapshots saved.");
        // The disabled server leaves no file even after it is stopped. The enabled one has written
        // the file by the time it is stopped for the switch back.
        run("tick 100");
        reboot(fresh, true);
        assertFalse(Files.exists(saved));
        run("tick 100");
        reboot(runDir, true);
        assertTrue(Files.exists(saved));
    }
}
