/*
 * Checks the random XP-lamp event and the XP a lamp grants, editing lamp_tuning.json to make
 * outcomes deterministic. The first test sets the event chance to 1, reboots the session so it
 * starts from the edited file, and checks that the first roll comes at the 200-tick interval and
 * that no further event follows within the next 400 ticks. Both tests rewrite the tuning file and
 * reload it, and the first sets the event chance back to a small value at the end.
 */
package com.evmetia.skillbound.gameplay;


import com.evmetia.skillbound.StartSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class LampsTest extends StartSession {
    @Test
    void randomEventLampComesOnTheFirstRollThenWaitsOutItsCooldown() throws Exception {
        Path tuning = runDir.resolve("config/skillbound/lamp_tuning.json");
        JsonObject config = JsonParser.parseString(Files.readString(tuning)).getAsJsonObject();
        config.addProperty("eventChancePerRoll", 1.0);
        Files.writeString(tuning, config.toString());
        // The session is stopped and booted again on the same run directory, so the tick counts
        // below begin from the fresh boot.
        Main.stop();
        Main.boot(runDir);
        // No event happens in the first 199 ticks, and two more ticks cross the 200-tick roll.
        assertNotShown(run("tick 199"), "Random event");
        List<String> seen = run("tick 2", "inv");
        assertShown(seen, "chat: Random event: You received a selectable XP Lamp.");
        assertShown(seen, "skillbound:xp_lamp");
        // Even at a chance of 1, the next 400 ticks bring no event.
        assertNotShown(run("tick 400"), "Random event");
        config.addProperty("eventChancePerRoll", 0.0001);
        Files.writeString(tuning, config.toString());
        run("/skills reloadconfig");
    }

    @Test
    void lampsGrantTheirTunedXpAndAChoiceNeedsTheLampInHand() throws Exception {
        List<String> seen = run("hold minecraft:air", "/skills lamp fishing 300", "use");
        assertShown(seen, "The XP lamp grants +300 Fishing XP.");
        assertShown(seen, "FISHING xp");
        Path tuning = runDir.resolve("config/skillbound/lamp_tuning.json");
        JsonObject config = JsonParser.parseString(Files.readString(tuning)).getAsJsonObject();
        config.addProperty("xpBase", 100);
        Files.writeString(tuning, config.toString());
        run("/skills reloadconfig");
        // With xpBase at 100, choosing Cooking on the selectable lamp grants 150.
        assertShown(run("/skills lamp", "use", "tick", "press Cooking", "tick"), "The XP lamp grants +150 Cooking XP.");
        // Switching to an empty hand before pressing the choice makes the claim refuse and grant
        // nothing.
        seen = run("/skills lamp", "use", "tick", "hold minecraft:air", "press Agility", "tick");
        assertShown(seen, "Hold the XP lamp you want to claim.");
        assertNotShown(seen, "AGILITY xp");
    }
}
