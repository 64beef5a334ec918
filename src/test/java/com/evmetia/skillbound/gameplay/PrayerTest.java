/*
 * Checks prayer. Bones are buried by hand or offered at an altar, prayer points are drained and
 * then restored at the altar and on respawn, and a prayer is unlocked with a scroll.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class PrayerTest extends StartSession {
    @Test
    void bonesAreBuriedOrOfferedAtTheAltar() {
        List<String> seen = run("hold minecraft:bone 2", "use", "inv");
        assertShown(seen, "You bury the bones.");
        assertShown(seen, "PRAYER xp");
        // Holding two bones and using them once buries just one, so one bone stays in the
        // inventory.
        assertShown(seen, ": 1 minecraft:bone");
        seen = run("hold skillbound:big_bones", "useon skillbound:prayer_altar");
        assertShown(seen, "You offer the bones at the altar.");
        assertShown(seen, "PRAYER xp");
    }

    /** Drains first, while the Prayer level (and so the point pool) is still low. */
    @Test
    void altarAndRespawnRestorePointsAndScrollsUnlockPrayers() {
        // All prayers are turned off first, so only thick_skin drains the pool during the 2000
        // ticks.
        run("/prayer off", "/prayer toggle thick_skin");
        assertShown(run("tick 2000"), "You have run out of prayer points.");
        assertShown(run("hold minecraft:air", "useon skillbound:prayer_altar"), "Prayer points restored.");
        assertShown(run("useon skillbound:prayer_altar"), "Prayer is already full.");
        run("/prayer toggle thick_skin", "tick 2000");
        assertShown(run("respawn"), "Prayer fully restored on respawn.");

        run("/skills addxp prayer 10000000");
        // Even at a high Prayer level, toggling piety reports Valor, so the piety toggle depends
        // on Valor being unlocked by its scroll.
        assertShown(run("/prayer toggle piety"), "Need to unlock Valor first.");
        assertShown(run("hold skillbound:valor_scroll", "use"), "Unlocked prayer: Valor");
        assertShown(run("/prayer toggle piety"), "Valor activated.");
        assertShown(run("give skillbound:valor_scroll", "hold skillbound:valor_scroll", "use"), "Valor is already unlocked.");
    }
}
