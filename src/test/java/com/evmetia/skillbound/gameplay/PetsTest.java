/*
 * Checks skilling pets. All-skill XP is awarded repeatedly until the pet collection milestone
 * appears, a pet is summoned and dismissed by its item across a client restart, and carried
 * trophies reach the hunter milestone.
 */
package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class PetsTest extends StartSession {
    @Test
    void skillingXpRollsPetsUntilThePetMilestone() {
        List<String> seen = new ArrayList<>();
        // The loop ends at the first milestone line or after 5000 awards, so a run of bad luck
        // fails the assertions instead of looping forever.
        for (int award = 0; award < 5000 && seen.stream().noneMatch(line -> line.contains("Pet collection milestone")); award++) {
            seen.addAll(run("/skills addxpall 1000"));
        }
        assertShown(seen, "chat: A skilling pet followed you home: ");
        assertShown(seen, "chat: Pet collection milestone 3/15 reward unlocked!");
        assertTrue(seen.stream().filter(line -> line.contains("followed you home")).count() >= 3, seen::toString);
    }

    @Test
    void petItemSummonsAndDismissesItsPet() throws Exception {
        assertShown(run("hold skillbound:mining_pet", "use"), "Mining Pet joins you.");
        assertShown(run("tick 120"), "sound: minecraft:block.stone.break");
        assertShown(run("use"), "Mining Pet settles down.");
        assertShown(run("use"), "Mining Pet joins you.");
        // Stopping and booting again in the same run directory checks that the summoned state is
        // kept: the first use after the restart dismisses the pet.
        Main.stop();
        Main.boot(runDir);
        assertShown(run("tick 20", "hold skillbound:mining_pet", "use"), "Mining Pet settles down.");
    }

    @Test
    void carriedTrophiesReachTheHunterMilestone() {
        run("give skillbound:spotted_feather", "give skillbound:keen_claw", "give skillbound:venom_sac");
        // Three trophies are not yet enough; the fourth one reaches milestone 4/11 and pays basic
        // bait.
        assertTrue(run("/hunter").stream().noneMatch(line -> line.contains("milestone")));
        List<String> seen = run("give skillbound:primal_fur", "/hunter", "inv");
        assertShown(seen, "chat: Hunter collection milestone 4/11 reward unlocked!");
        assertShown(seen, "8 skillbound:basic_bait");
    }
}
