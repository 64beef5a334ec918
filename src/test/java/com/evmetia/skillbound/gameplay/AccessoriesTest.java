/*
 * Equips jewellery, capes and offhand items by holding an item and using it, then checks the slot
 * messages, the level gates and the inventory slots that replaced items move to. Each test chains
 * console commands through run, where hold picks the main-hand item and sneak toggles sneaking on
 * or off. The last test reads the weapon bonuses that the combat bench reports for the held and
 * offhand items.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class AccessoriesTest extends StartSession {
    @Test
    void jewelleryFillsTheAccessorySlots() {
        List<String> seen = run("hold skillbound:amulet_of_glory", "use", "hold skillbound:sapphire_ring", "use",
                "hold skillbound:combat_bracelet", "use");
        assertShown(seen, "Necklace slot set: Amulet Of Glory");
        assertShown(seen, "Ring slot set: Sapphire Ring");
        assertShown(seen, "Gloves slot set: Combat Bracelet");
        assertShown(seen, "sound: minecraft:item.armor.equip_chain");
        // Using a second necklace replaces the first, which comes back to the inventory.
        seen = run("hold skillbound:amulet_of_fury", "use", "inv");
        assertShown(seen, "Necklace slot set: Amulet Of Fury");
        assertShown(seen, "skillbound:amulet_of_glory");
    }

    @Test
    void ringOfSufferingChargesFromCarriedRecoilRings() {
        // Sneaking while using the ring selects charging rather than equipping.
        run("hold skillbound:ring_of_suffering", "sneak");
        assertShown(run("use"), "Carry a Ring of Recoil to charge this ring.");
        // Two Ring of Recoil give a charge of 40 out of 400, and the trailing sneak switches
        // sneaking off again.
        assertShown(run("give skillbound:ring_of_recoil 2", "use", "sneak"), "Ring of Suffering charge: 40/400");
        // With sneaking off, the same use equips the ring.
        assertShown(run("use"), "Ring slot set: Ring Of Suffering");
    }

    @Test
    void capesAndOffhandItemsCheckTheirLevels() {
        assertShown(run("hold skillbound:mining_skillcape", "use"), "Need level 99 Mining to equip this skillcape.");
        assertShown(run("hold skillbound:obsidian_cape", "use"), "Need level 40 Defence to equip this cape.");
        assertShown(run("hold skillbound:fletcher_device", "use"), "Need level 30 Ranged to equip this device.");
        assertShown(run("hold skillbound:max_cape", "use"), "Need level 99 in every skill to equip the max cape.");
        assertShown(run("hold skillbound:book_of_law", "use"), "Need Ranged level 55 to use Book Of Law");
        // Twenty million XP in every skill clears all the gates checked above.
        run("/skills addxpall 20000000");
        assertShown(run("hold skillbound:mining_skillcape", "use"), "Cape slot set: Mining Skillcape");
        List<String> seen = run("hold skillbound:obsidian_cape", "use", "inv");
        assertShown(seen, "Cape slot set: Obsidian Cape");
        // The replaced Mining skillcape goes to inventory slot 0.
        assertShown(seen, "0: 1 skillbound:mining_skillcape");
        assertShown(run("hold skillbound:max_cape", "use"), "Cape slot set: Max Cape");
        seen = run("hold skillbound:copper_defender", "use", "hold skillbound:book_of_law", "use", "inv");
        assertShown(seen, "Offhand set: Copper Defender");
        assertShown(seen, "Offhand set: Book Of Law");
        // Slot 40 is the offhand slot of a player inventory, so the book ended up there after the
        // defender it replaced.
        assertShown(seen, "40: 1 skillbound:book_of_law");
    }

    @Test
    void aWornSkillcapeKeepsItsPerk() {
        // The cape is equipped, the hand is emptied, and two ticks pass before the screen is read,
        // so the perk count comes from the worn cape.
        List<String> seen = run("/skills addxp attack 12000000", "hold skillbound:attack_skillcape", "use",
                "hold minecraft:air", "tick 2", "screen");
        assertShown(seen, "Cape slot set: Attack Skillcape");
        assertShown(seen, "Skillcape Perks (1)");
    }

    @Test
    void heldWeaponBonusesFeedTheCombatFormula() {
        assertShown(run("hold minecraft:air", "/skills combatbench zombie 100"), "Weapon bonuses: atk 0 | str 0");
        // The steel sword alone gives attack 22 and strength 21.
        assertShown(run("hold skillbound:steel_sword", "/skills combatbench zombie 100"), "Weapon bonuses: atk 22 | str 21");
        // Adding the mithril defender raises these to 36 and 24, so it adds 14 attack and 3
        // strength to the sword's.
        assertShown(run("offhand skillbound:mithril_defender", "/skills combatbench zombie 100"), "Weapon bonuses: atk 36 | str 24");
        // The offhand is cleared so the defender does not stay equipped.
        run("offhand minecraft:air");
    }
}
