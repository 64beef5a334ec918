/*
 * Covers the training dummy, bows, the special-attack toggle and utility spells that act on the
 * held item. Each test builds its state through console commands, giving glyphs or XP and holding
 * items, and then checks the chat and inventory output. Several steps wait a few ticks first so
 * that a previous action's effects have settled.
 */
package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The training dummy, bows, special attacks and utility spells. Only the dummy test raises melee and ranged. */
class CombatTest extends StartSession {
    @Test
    void dummyTrainsCombatUpToLevel10() {
        // Two uses in a row, with only one Dummy line expected; the steps after this one wait ten
        // ticks before using the dummy again.
        List<String> seen = run("hold minecraft:air", "useon skillbound:combat_training_dummy", "useon skillbound:combat_training_dummy");
        // Bare-handed use trains the three melee skills by 30 each and Hitpoints by 12.
        assertShown(seen, "Dummy: +30 Attack, +30 Strength, +30 Defence, +12 HP");
        assertTrue(seen.stream().filter(line -> line.contains("Dummy:")).count() == 1, seen::toString);
        // With a bow in hand the dummy trains Ranged by 36 instead.
        assertShown(run("tick 10", "hold skillbound:regular_bow", "useon skillbound:combat_training_dummy"), "Dummy: +36 Ranged, +12 HP");
        run("tick 10", "hold minecraft:air");
        for (String skill : new String[] {"attack", "strength", "defence", "hitpoints"}) {
            // Two thousand XP in each melee skill and Hitpoints goes past the dummy's cap of 10.
            run("/skills addxp " + skill + " 2000");
        }
        assertShown(run("useon skillbound:combat_training_dummy"), "This dummy only trains combat stats up to level 10.");
        // It breaks only while sneaking.
        assertShown(run("break skillbound:combat_training_dummy"), "break: cancelled");
        // Sneaking is toggled on for the break and off again after it.
        assertShown(run("sneak", "break skillbound:combat_training_dummy", "sneak"), "drop: 1 skillbound:combat_training_dummy");
    }

    @Test
    void bowShootsAnArrowFromTheInventory() {
        List<String> seen = run("hold skillbound:regular_bow", "give minecraft:arrow 2", "use", "inv");
        assertShown(seen, "sound: minecraft:entity.arrow.shoot");
        // Of the two arrows given, one remains after the shot.
        assertShown(seen, ": 1 minecraft:arrow");
        assertShown(run("hold skillbound:yew_bow", "use"), "Need Ranged level 55 to use");
    }

    @Test
    void specialAttackArmsAndFiresWithASpell() {
        assertShown(run("hold minecraft:air", "/specialattack", "tick"), "This weapon has no special attack.");
        run("give skillbound:air_glyph 2", "give skillbound:mind_glyph 2", "spawn minecraft:zombie", "tick 12");
        // The wand's special costs 50% of the energy.
        assertShown(run("hold skillbound:tidebound_wand", "/specialattack", "tick"), "Special attack ON: Kodai Surge (50%)");
        // The special is spent on the cast; its surge shows only if the spell hits.
        assertShown(run("/spell air_strike @e[type=minecraft:zombie,limit=1]", "tick 5"), "Special attack: Kodai Surge");
        // A second toggle right after firing reports the recovery state.
        assertShown(run("/specialattack", "tick"), "Special recovering:");
    }

    @Test
    void utilitySpellsAlchemiseAndEnchantHeldItems() {
        assertShown(run("tick 12", "hold minecraft:iron_sword", "/spell high_alchemy @s"), "Need Magic level 55 to cast High Alchemy.");
        // One million Magic XP passes the level 55 gate, and the glyphs cover the spell's runes.
        run("/skills addxp magic 1000000", "give skillbound:fire_glyph 5", "give skillbound:nature_glyph 1");
        assertShown(run("hold minecraft:air", "/spell high_alchemy @s"), "Hold an alchable item in your main hand.");
        List<String> seen = run("hold minecraft:iron_sword", "/spell high_alchemy @s", "inv");
        assertShown(seen, "High alchemy: +");
        assertShown(seen, "skillbound:gold_pieces");
        // No fire or nature glyph remains afterwards, so the cast used up the five fire and the
        // one nature glyph.
        assertTrue(seen.stream().noneMatch(line -> line.contains("fire_glyph") || line.contains("nature_glyph")), seen::toString);
        // One water and one law glyph let the level 1 enchant turn the held sapphire ring into a
        // Ring of Recoil.
        seen = run("tick 12", "hold skillbound:sapphire_ring", "give skillbound:water_glyph", "give skillbound:law_glyph",
                "/spell lvl_1_enchant @s", "inv");
        assertShown(seen, "skillbound:ring_of_recoil");
    }
}
