/*
 * Checks the two ways an XP lamp reaches the player. Using a selectable lamp opens a skill choice
 * that grants XP, and a random-event roll gives a lamp along with a chat message and an action bar
 * notice.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.StartSession;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class XpLampScreenTest extends StartSession {
    @Test
    void selectableLampOpensSkillChoiceAndGrantsXp() {
        run("/skills lamp", "hold skillbound:xp_lamp", "use");
        List<String> seen = run("tick", "screen");
        assertShown(seen, "Choose XP Lamp Skill");
        assertShown(seen, "Runecrafting");
        seen = run("press Agility", "tick 2");
        // The lamp's 50 XP shows as +112 in chat and in the XP drop, so the checks use the shown
        // amount.
        assertShown(seen, "+112 AGILITY xp");
        assertShown(seen, "The XP lamp grants +50 Agility XP.");
        assertShown(run("screen"), "+112 XP");
    }

    @Test
    void randomEventLampShowsClientNotice() throws Exception {
        // A one-second roll interval with chance 1.0 makes an event certain on the first roll
        // after the reload.
        Files.writeString(runDir.resolve("config/skillbound/lamp_tuning.json"), "{\"rollIntervalSeconds\": 1, \"eventChancePerRoll\": 1.0}");
        run("/skills reloadconfig"); // a player scheduled before the reload rolls on the old 10 s interval first
        // 210 ticks covers the old 10-second interval (200 ticks at 20 per second) plus the first
        // roll on the new interval.
        List<String> seen = run("tick 210");
        assertShown(seen, "Random event: You received a selectable XP Lamp.");
        assertShown(seen, "actionbar: Random event lamp: choose any skill");
    }
}
