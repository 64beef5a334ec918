/*
 * Checks right-click items through the console. Coin, glyph, ammo, gem and tackle pouches store on
 * use and withdraw while sneaking. Scrolls and hunter charges are consumed on use, a hammer
 * salvages and a token imbues the item in the other hand, skiffs and blast critters are launched,
 * and ores need a tool to drop.
 */
package com.evmetia.skillbound.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class ItemsUseTest extends StartSession {
    @Test
    void goldPouchAndNotesHoldCoins() {
        List<String> seen = run("hold skillbound:gold_pouch", "give skillbound:gold_pieces 100", "use", "inv");
        assertShown(seen, "Stored 100 gp.");
        assertTrue(seen.stream().noneMatch(line -> line.startsWith("inv") && line.contains("gold_pieces")), seen::toString);
        // Each sneaking use withdraws up to 64 gp. From 100 gp that gives a 64 gp note, then the
        // 36 left, then the empty message.
        seen = run("sneak", "use", "use", "use", "sneak", "inv");
        assertShown(seen, "Withdrew 64 gp as a gold note.");
        assertShown(seen, "Withdrew 36 gp");
        assertShown(seen, "Gold pouch is empty.");
        assertShown(seen, "1 skillbound:gold_note");
        assertShown(run("hold skillbound:gold_note", "use", "inv"), "64 skillbound:gold_pieces");
    }

    @Test
    void glyphAmmoGemAndTacklePouchesStoreAndWithdraw() {
        // With an empty offhand the glyph pouch refuses, so the runes have to come from the
        // offhand and not from the inventory.
        assertShown(run("hold skillbound:glyph_pouch", "offhand minecraft:air", "use"), "Hold runes in your offhand to load the rune pouch.");
        assertShown(run("offhand skillbound:air_glyph 30", "use"), "Loaded 30 Air Glyph.");
        assertShown(run("sneak", "use", "sneak", "inv"), "30 skillbound:air_glyph");
        // Ten arrows and four critters count as two stored kinds, not as 14 items.
        assertShown(run("hold skillbound:ammo_pouch", "give minecraft:arrow 10", "give skillbound:grey_blast_critter 4", "use"), "Stored 2 ammo items.");
        assertShown(run("sneak", "use", "sneak"), "Withdrew 10 ");
        // Five uncut rubies form one stored entry. Two sneaking uses withdraw it and then report
        // the bag empty.
        assertShown(run("hold skillbound:gem_bag", "give skillbound:uncut_ruby 5", "use"), "Stored 1 item in Gem Bag.");
        assertShown(run("sneak", "use", "use", "sneak"), "Gem Bag is empty.");
        assertShown(run("hold skillbound:tackle_box", "give skillbound:basic_bait 5", "give minecraft:fishing_rod", "use"), "Stored 2 items in Tackle Box.");
        assertShown(run("sneak", "use", "sneak"), "Withdrew ");
    }

    @Test
    void aFullGemBagStillTopsUpAStoredEntry() {
        // Ten entries fill the bag; more rubies can still top up the ruby entry, and those taken from the inventory are kept.
        run("respawn", "hold skillbound:gem_bag", "give skillbound:uncut_ruby 60", "give skillbound:uncut_sapphire", "give skillbound:sapphire",
                "give skillbound:uncut_emerald", "give skillbound:ruby", "give skillbound:uncut_diamond", "give skillbound:uncut_wyrmstone",
                "give skillbound:wyrmstone", "give minecraft:emerald", "give minecraft:diamond", "use");
        // The full bag tops up its ruby entry from 60 to 64. Of the ten new rubies it takes 4, so
        // 6 stay in the inventory.
        List<String> seen = run("give skillbound:uncut_ruby 10", "use", "tooltip", "inv");
        assertShown(seen, "Stored 1 item in Gem Bag.");
        assertShown(seen, "Uncut Ruby: 64");
        assertShown(seen, "6 skillbound:uncut_ruby");
    }

    @Test
    void scrollsAndHunterChargesAreConsumedOnUse() {
        // The scroll is used up by unlocking, so the second hold brings a new one and gets the
        // already-unlocked message.
        List<String> seen = run("hold skillbound:clarity_scroll", "use", "inv");
        assertShown(seen, "Unlocked prayer: Clarity");
        assertNotShown(seen, "clarity_scroll");
        assertShown(run("hold skillbound:clarity_scroll", "use"), "Clarity is already unlocked.");
        assertShown(run("hold skillbound:trap_trigger", "use"), "Quick-Set +3");
        assertShown(run("hold skillbound:tracking_charm", "use"), "Rare Tracker +1");
        seen = run("hold skillbound:hunter_totem", "use", "/hunter");
        assertShown(seen, "Booster +1");
        assertShown(seen, "Booster: 1");
        seen = run("hold skillbound:hunter_grounds_tablet", "use", "inv");
        assertShown(seen, "The tablet guides you to nearby hunting grounds.");
        assertNotShown(seen, "hunter_grounds_tablet");
    }

    @Test
    void hammerSalvagesAndTokenImbuesTheOtherHand() {
        // Salvaging the steel sword in the offhand gives one steel bar and 12 Smithing XP. The
        // sword is used up, so the next use finds nothing to salvage.
        List<String> seen = run("hold skillbound:smithing_hammer", "offhand skillbound:steel_sword", "use", "inv");
        assertShown(seen, "Salvaged gear into 1 material and gained 12 Smithing XP.");
        assertShown(seen, "SMITHING xp");
        assertShown(seen, "1 skillbound:steel_bar");
        assertShown(run("use"), "Hold clean smithing gear in your other hand to salvage it.");
        assertShown(run("offhand skillbound:runic_sword", "use", "inv"), "1 skillbound:runic_bar");
        // The imbue token needs a task item in the other hand, and it is used up once the ring is
        // imbued.
        assertShown(run("hold skillbound:taskmaster_imbue_token", "offhand minecraft:air", "use"), "Hold a Task Ring or Taskmaster Helm in your other hand to imbue it.");
        seen = run("offhand skillbound:task_ring", "use", "inv");
        assertShown(seen, "Task Ring has been imbued.");
        assertNotShown(seen, "taskmaster_imbue_token");
    }

    @Test
    void skiffTokenAndBlastCrittersAreLaunched() {
        assertShown(run("hold skillbound:skiff_token", "use"), "Skiff launched.");
        // Two critters are held. Below the Ranged level none is thrown; after the XP one is
        // thrown, which leaves 1 in slot 0.
        assertShown(run("hold skillbound:red_blast_critter 2", "use"), "Need Ranged level ");
        run("/skills addxp ranged 1000000", "spawn minecraft:zombie");
        // 30 ticks let the thrown critter land and explode before the inventory is read.
        List<String> seen = run("use", "tick 30", "inv");
        assertShown(seen, "sound: minecraft:entity.snowball.throw");
        assertShown(seen, "sound: minecraft:entity.generic.explode");
        assertShown(seen, "0: 1 skillbound:red_blast_critter");
    }

    @Test
    void oresNeedTheirToolToDrop() {
        run("/skills addxp mining 1000000", "/skills addxp attack 1000000");
        // High Mining and Attack XP rule out the level gates, so the only difference between the
        // two breaks is the held pickaxe.
        assertNotShown(run("hold minecraft:air", "break skillbound:steel_ore"), "drop: 1 skillbound:steel_ore");
        assertShown(run("hold minecraft:iron_pickaxe", "break skillbound:steel_ore"), "drop: 1 skillbound:steel_ore");
    }
}
