/*
 * Checks level gates on items: attacking with weapons and staffs, using held items, and holding
 * equipment below its level, which is then taken off. Refusals are rate-limited, so the tests
 * switch items between checks to see each message.
 */
package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class RequirementsTest extends StartSession {
    @Test
    void weaponsToolsAndStaffsNeedTheirLevelToAttack() {
        String zombie = spawn("minecraft:zombie");
        assertShown(run("hold skillbound:steel_sword", "attack " + zombie), "Need Attack level 20 to use Steel Sword");
        assertTrue(run("attack " + zombie).stream().noneMatch(line -> line.contains("Need")), "the refusal is rate-limited");
        assertShown(run("hold skillbound:mithril_axe", "attack " + zombie), "Need Attack level 35 to use Mithril Axe");
        assertShown(run("hold skillbound:lava_staff", "attack " + zombie), "Need Magic level 41 to use Lava Staff");
        // 20000 Attack XP lifts the player to at least level 20, so the steel sword attack is no
        // longer refused.
        run("/skills addxp attack 20000");
        assertTrue(run("hold skillbound:steel_sword", "attack " + zombie).stream().noneMatch(line -> line.contains("Need")));
    }

    @Test
    void heldItemsNeedTheirLevelToBeUsed() {
        assertShown(run("hold skillbound:steel_helmet", "use"), "Need Defence level 20 to use Steel Helmet");
        assertShown(run("hold skillbound:harpoon", "use"), "Need Fishing level 50 to use Harpoon");
        // The trap and the bait are used on a grass block, so their gate is checked on block use
        // rather than on plain use.
        assertShown(run("hold skillbound:box_trap", "useon minecraft:grass_block"), "Need Hunter level 25 to use Box Trap");
        assertShown(run("hold skillbound:swamp_bait", "useon minecraft:grass_block"), "Need Hunter level 30 to use Swamp Bait");
    }

    @Test
    void equipmentBelowItsLevelIsTakenOff() {
        List<String> seen = run("hold skillbound:runic_pickaxe", "tick 10", "inv");
        assertShown(seen, "to equip Runic Pickaxe");
        // The pickaxe is still in the inventory but no longer in slot 0, so it was moved off and
        // not dropped.
        assertShown(seen, "1 skillbound:runic_pickaxe");
        assertNotShown(seen, "inv: 0: ");
        // The message is rate-limited per item, so another item's refusal still shows at once.
        assertShown(run("hold minecraft:diamond_sword", "tick 10"), "to equip Diamond Sword");
    }
}
