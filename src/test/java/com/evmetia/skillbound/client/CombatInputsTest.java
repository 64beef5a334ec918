/*
 * Checks the client's combat inputs: cycling the combat style by key and by command, arming and
 * refusing special attacks, and casting the selected spell with the use key or on an entity. Each
 * test first closes every screen through PanelsTest.closeAll so that key presses reach the game.
 * runReady wraps steps that a leftover cooldown could refuse. It reads the remaining ticks from
 * the output, waits exactly that long, and runs the same lines again.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.StartSession;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class CombatInputsTest extends StartSession {
    /**
     * Runs the lines; if a cooldown refuses them, waits it out and runs them again. The services keep cooldowns by
     * player and world time, so a world played earlier in this JVM can leave one.
     */
    private static List<String> runReady(String... lines) {
        List<String> seen = run(lines);
        // Searches all output joined into one string. For example, "Spell cooldown: 18t" yields
        // 18, and the retry then starts with "tick 18". Only the first match is used, and the
        // retry's output is returned without a second check.
        Matcher left = Pattern.compile("(?:Spell cooldown|Special recovering): (\\d+)t").matcher(seen.toString());
        return left.find() ? run(Stream.concat(Stream.of("tick " + left.group(1)), Stream.of(lines)).toArray(String[]::new)) : seen;
    }

    @Test
    void combatStyleCyclesByKeyAndCommand() {
        PanelsTest.closeAll();
        // Starting from Accurate, one key press moves the style to Aggressive and the command then
        // moves it on to Defensive.
        assertShown(run("key key.skillbound.cycle_combat_style", "tick 1"), "Combat style: Aggressive (Strength XP)");
        assertShown(run("/combatstyle", "tick 1"), "Combat style: Defensive (Defence XP)");
        assertShown(run("tick 1", "screen"), "Style: Defensive [N to cycle]");
    }

    @Test
    void specialAttackTogglesAndIsRefused() {
        PanelsTest.closeAll();
        run("hold minecraft:stick");
        // A stick has no special attack, so the key is refused at once.
        assertShown(run("key key.skillbound.toggle_special_attack", "tick 1"), "This weapon has no special attack.");
        run("hold skillbound:air_staff", "give skillbound:mind_glyph 10");
        assertShown(runReady("/specialattack", "tick 1"), "Special attack ON: Arcane Burst (40%)");
        assertShown(run("/specialattack", "tick 1"), "Special attack OFF");
        // An armed special is spent by the next spell cast: 40 energy and 24 ticks of recovery.
        run("key key.skillbound.open_spellbook", "press Air Strike", "press Set selected as active", "close", "spawn minecraft:zombie", "tick 1");
        // Re-arms the special, since the previous toggle turned it OFF.
        run("/specialattack", "tick 1");
        assertShown(runReady("key key.use", "tick 1"), "Special attack: Arcane Burst");
        // Straight after the special is spent, toggling reports the remaining recovery ticks
        // instead of arming it.
        assertShown(run("/specialattack", "tick 1"), "Special recovering: ");
        // Waiting 30 ticks clears the 24-tick recovery. Arming and casting again spends another 40
        // energy, which leaves too little to arm a third time.
        run("tick 30", "/specialattack", "tick 1", "key key.use", "tick 30");
        assertShown(run("/specialattack", "tick 1"), "Need 40% special attack energy.");
    }

    @Test
    void selectedSpellCastsByUseKeyAndOnEntity() {
        PanelsTest.closeAll();
        run("hold minecraft:stick", "give skillbound:air_glyph 10", "give skillbound:mind_glyph 10",
                "key key.skillbound.open_spellbook", "press Air Strike", "press Set selected as active", "close", "spawn minecraft:zombie", "tick 1");
        assertShown(run("screen"), "Spell: Air Strike");
        assertShown(runReady("key key.use", "tick 5"), "Air Strike launched");
        assertShown(run("interact minecraft:zombie", "tick 1"), "Spell cooldown: ");
        assertShown(run("tick 20", "interact minecraft:zombie", "tick 1"), "Air Strike launched");
        // Two launches took the ten Air Glyphs given down to eight, one glyph per cast.
        assertShown(run("inv"), "8 skillbound:air_glyph");
        // A utility spell goes with no target.
        run("/skills addxp magic 600", "tick 10", "key key.skillbound.open_spellbook");
        for (int i = 0; i < 5; i++) {
            run("scroll 100 100 -1");
        }
        run("press Lvl-1 Enc", "press Lvl-1 Enc", "close");
        // Holding a stick, the cast is refused for lack of jewelry, which shows the spell was
        // tried without needing a target.
        assertShown(run("key key.use", "tick 1"), "Hold compatible regular jewelry in your main hand.");
    }
}
