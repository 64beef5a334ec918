/*
 * Drives the spell, prayer and essence-mine commands through the console helpers inherited from
 * StartSession and checks the chat lines and player coordinates they produce. Each test issues
 * commands with run and matches the returned lines with assertShown. Order within a test matters:
 * refusals are checked first, then resources or state are added and the success path is checked.
 * The essence-mine test compares positions read through method_23317 and method_23318 before and
 * after each trip.
 */
package com.evmetia.skillbound.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class MiscCommandsTest extends StartSession {
    /** Spawns an entity and returns its network id, which the entity argument accepts. */
    @Test
    void spellCommandCastsAtATarget() {
        // spawn yields the console id that is appended to each /spell command below.
        String zombie = spawn("minecraft:zombie");
        // Fire Bolt is refused on the Magic level, while Air Strike at the next step gets past the
        // level check and fails on runes instead.
        assertShown(run("/spell fire_bolt " + zombie), "Need Magic level 35 to cast Fire Bolt.");
        assertShown(run("/spell air_strike " + zombie), "Missing runes for Air Strike.");
        run("give skillbound:air_glyph 5", "give skillbound:mind_glyph 5");
        // Two casts in a row: the first launches and the second reports the cooldown, and five
        // ticks then let the projectile land.
        List<String> seen = run("/spell air_strike " + zombie, "/spell air_strike " + zombie, "tick 5");
        assertShown(seen, "Air Strike launched");
        assertShown(seen, "Spell cooldown:");
        // Either outcome of the landing is accepted, a direct hit or a splash.
        assertTrue(seen.stream().anyMatch(line -> line.contains("Air Strike hits for") || line.contains("Air Strike splashes.")), seen::toString);
        assertShown(run("/spell nope " + zombie), "Unknown spell: nope");
        // A boat is a valid entity argument but not a living one, so the cast is rejected after
        // the target resolves.
        assertShown(run("/spell air_strike " + spawn("minecraft:boat")), "Spell casting requires a living target.");
        assertShown(run("/spell air_strike 9999"), "No entity was found");
    }

    @Test
    void prayerCommandsToggleDrainAndRestore() {
        // Restoring and switching everything off first makes the point count start at a known 1/1.
        run("/prayer restore", "/prayer off");
        assertShown(run("/prayer"), "Prayer points: 1/1");
        assertShown(run("/prayer toggle thick_skin"), "Thick Skin activated.");
        List<String> seen = run("/prayer list");
        assertShown(seen, "== Prayers (level 1) ==");
        assertShown(seen, "[ON] thick_skin (lvl 1)");
        assertShown(seen, "[OFF] augury (lvl 77) - locked");
        // Four hundred ticks with Thick Skin on are enough to drain the single point to zero.
        assertShown(run("tick 400"), "You have run out of prayer points.");
        assertShown(run("/prayer points"), "Prayer points: 0/1");
        assertShown(run("/prayer toggle thick_skin"), "No prayer points left.");
        assertShown(run("/prayer restore"), "Restored 1 prayer points.");
        // The uppercase name is accepted, and the unknown-prayer message below echoes "Nope" as
        // "nope", so prayer names are lower-cased before lookup.
        assertShown(run("/prayer toggle THICK_SKIN"), "Thick Skin activated.");
        assertShown(run("/prayer off"), "All prayers deactivated.");
        assertShown(run("/prayer toggle protect_from_magic"), "Need Prayer level 37 for Protect from Magic.");
        assertShown(run("/prayer toggle Nope"), "Unknown prayer: nope");
    }

    @Test
    void essenceMineTravelAndReturn() {
        // The starting X is kept to prove that each exit lands back on the same X.
        double homeX = Main.player().method_23317();
        assertShown(run("/essencemine enter"), "Teleported to the Runic Essence Mine.");
        // The mine sits at the fixed X of -179999.5 and Y of 83.0.
        assertEquals(-179999.5, Main.player().method_23317());
        assertEquals(83.0, Main.player().method_23318());
        // A bare /essencemine issued inside the mine acts as the exit.
        assertShown(run("/essencemine"), "Returned from the Runic Essence Mine.");
        assertEquals(homeX, Main.player().method_23317());
        // /runeessence reaches the same entry and exit as /essencemine.
        run("/runeessence");
        assertEquals(-179999.5, Main.player().method_23317());
        run("/runeessence exit");
        assertEquals(homeX, Main.player().method_23317());
        // Without a saved return point, exit falls back to the world spawn.
        assertShown(run("/runeessence exit"), "Returned from the Runic Essence Mine.");
        // The spawn fallback gives the same X as the first return, so the test's home position is
        // the world spawn.
        assertEquals(homeX, Main.player().method_23317());
    }
}
