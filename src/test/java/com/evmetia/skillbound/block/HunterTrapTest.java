/*
 * Drives a hunter trap through console lines and checks both the chat output and the trap block's
 * BAITED and READY values. One test baits a bird snare, waits 4000 ticks, collects the catch, and
 * checks the XP, the contract count falling by one and the dropped feather. The other test walks a
 * box trap through its bait messages and level refusals. trap() reads the block from the player's
 * current position, so moving the player between steps would make it read a different block.
 */
package com.evmetia.skillbound.block;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class HunterTrapTest extends StartSession {
    @Test
    void baitedSnareCatchIsCollectedWithXpAndContractProgress() {
        // Takes the first line of the new contract that names Crimson Swift; orElseThrow fails the
        // test if the contract is for another creature, because the later assertions expect a
        // Crimson Swift catch.
        String contract = run("/hunter new").stream().filter(line -> line.contains("Crimson Swift")).findFirst().orElseThrow();
        // The regex group pulls the count from text such as "...Catch 5 Crimson Swift..."; with 5,
        // the collection step below must report 4 remaining.
        int count = Integer.parseInt(contract.replaceAll(".*Catch (\\d+) .*", "$1"));
        assertShown(run("hold skillbound:basic_bait", "useon skillbound:bird_snare_trap"), "Trap baited: Basic Bait");
        // 4000 ticks is long enough for the baited snare to make a catch; the READY check then
        // confirms the block changed, not only the message.
        assertShown(run("tick 4000"), "Your Bird Snare trap caught something.");
        assertTrue(trap().method_11654(HunterTrapBlock.READY));
        // Using the trap while a catch is ready collects it, and inv lists the inventory in the
        // same output so the feather drop can be checked.
        List<String> seen = run("useon skillbound:bird_snare_trap", "inv");
        assertShown(seen, "You catch a Crimson Swift.");
        assertShown(seen, "HUNTER xp");
        assertShown(seen, "Hunter contract: " + (count - 1) + " Crimson Swift remaining");
        assertShown(seen, "skillbound:spotted_feather");
        // Collecting the catch uses up the bait, so BAITED is false afterwards.
        assertFalse(trap().method_11654(HunterTrapBlock.BAITED));
    }

    @Test
    void trapBaitStatesAndLevelGates() {
        assertShown(run("hold minecraft:air", "useon skillbound:box_trap"), "Trap is idle. Add bait to begin hunting.");
        assertShown(run("hold skillbound:swamp_bait", "useon skillbound:box_trap"), "Need Hunter level 30");
        assertShown(run("hold skillbound:basic_bait 2", "useon skillbound:box_trap"), "Trap baited: Basic Bait");
        assertTrue(trap().method_11654(HunterTrapBlock.BAITED));
        assertShown(run("useon skillbound:box_trap"), "Trap already has bait: Basic Bait.");
        // A box trap needs Hunter 25: below that it keeps its bait and never catches.
        List<String> seen = run("tick 4000", "hold minecraft:air", "useon skillbound:box_trap");
        assertFalse(seen.stream().anyMatch(line -> line.contains("caught something")), seen::toString);
        assertShown(seen, "Trap is set with Basic Bait.");
    }

    /** The trap the console places two blocks in front of the player. */
    private static class_2680 trap() {
        class_3222 player = Main.player();
        var at = player.method_19538().method_1019(player.method_5828(1.0F).method_1021(2));
        return player.method_51469().method_8320(class_2338.method_49637(at.field_1352, at.field_1351, at.field_1350));
    }
}
