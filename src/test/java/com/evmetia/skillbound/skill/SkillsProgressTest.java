/*
 * Checks skill XP. Directly added XP shows in /skills and survives a restart, the XP table has
 * fixed bounds and rises through every level up to 99, and a profile export followed by an import
 * restores the earlier XP.
 */
package com.evmetia.skillbound.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class SkillsProgressTest extends StartSession {
    @Test
    void addedXpShowsInSkillsAndSurvivesRestart() throws Exception {
        assertShown(run("/skills addxp mining 500"), "Added 500 base XP to MINING");
        assertShown(run("/skills"), "MINING: lvl 8 (843 xp)");
        Main.stop();
        Main.boot(runDir);
        assertShown(run("/skills"), "MINING: lvl 8 (843 xp)");
    }

    @Test
    void xpTableBoundsAndLevel99() {
        assertEquals(1, XpTable.levelForXp(0));
        assertEquals(0, XpTable.xpForLevel(1));
        assertEquals(99, XpTable.levelForXp(Integer.MAX_VALUE));
        assertTrue(XpTable.xpForLevel(99) >= 10_000_000 && XpTable.xpForLevel(99) < Integer.MAX_VALUE / 10);
        // At each level the needed XP rises, the exact threshold maps to that level and one less
        // maps to the level below, so levels have no gaps or overlaps.
        for (int level = 2; level <= 99; level++) {
            assertTrue(XpTable.xpForLevel(level) > XpTable.xpForLevel(level - 1));
            assertEquals(level, XpTable.levelForXp(XpTable.xpForLevel(level)));
            assertEquals(level - 1, XpTable.levelForXp(XpTable.xpForLevel(level) - 1));
        }
    }

    @Test
    void profileExportImportRoundTrip() {
        String gained = run("/skills addxp fishing 300").stream().filter(line -> line.contains("FISHING xp")).findFirst().orElseThrow();
        // The total is read from the text between '(' and ' total' in the award line.
        String total = gained.substring(gained.indexOf('(') + 1, gained.indexOf(" total"));
        assertShown(run("/skills profile export mine"), "Exported profile");
        // The import undoes the XP added after the export, so /skills shows the earlier total
        // again.
        run("/skills addxp fishing 5000");
        assertShown(run("/skills profile import mine"), "Imported profile");
        assertShown(run("/skills"), "(" + total + " xp)");
    }
}
