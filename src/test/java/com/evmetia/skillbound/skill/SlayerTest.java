/*
 * Drives the Slayer commands end to end, reading all state back from the shown text. newTask
 * clears and assigns a Warden task and keeps its "Kill N Target" part, targetId turns the target
 * name into an entity id, and points parses the balance. The kill and portal tests spawn or find
 * mobs of that target, then check the remaining count after each kill, the completion reward and
 * the exit from the arena.
 */
package com.evmetia.skillbound.skill;

import com.evmetia.skillbound.StartSession;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class SlayerTest extends StartSession {
    /** Gives the player a fresh Warden task and returns its shown "Kill N Target" part. */
    private static String newTask() {
        // Clearing first lets the assignment succeed even if an earlier test left a task; get(1)
        // is then the line that holds "Kill ".
        String line = run("/slayer clear", "/slayer new warden").get(1);
        return line.substring(line.indexOf("Kill "));
    }

    private static String targetId(String task) {
        // Splitting into at most three parts keeps a multi-word name whole: "Kill 12 Cave Spider"
        // gives "Cave Spider", then minecraft:cave_spider.
        return "minecraft:" + task.split(" ", 3)[2].toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    private static int points() {
        // Keeps only the digits after "points: "; a space must follow them, and if the pattern
        // does not match, the line is left unchanged and parseInt throws.
        return Integer.parseInt(run("/slayer points").get(0).replaceAll(".*points: (\\d+) .*", "$1"));
    }

    @Test
    void taskInfo() {
        run("/slayer clear");
        assertShown(run("/slayer"), "No active Slayer task. Use /slayer new.");
        String task = newTask();
        List<String> seen = run("/slayer task", "/slayer points", "/slayer masters", "/slayer blocks");
        assertShown(seen, "Slayer task (Warden Hollis): " + task);
        assertShown(seen, "Slayer points: ");
        assertShown(seen, "warden - Warden Hollis (lvl 1, base points 3) [Available]");
        assertShown(seen, "grandmaster - Grandmaster Ysolde (lvl 80, base points 15) [Locked]");
        assertShown(seen, "Blocked tasks (");
    }

    @Test
    void taskManagement() {
        run("/slayer clear", "/slayer addpoints 1000");
        assertShown(run("/slayer new"), "New Slayer task (");
        assertShown(run("/slayer skip"), "Task skipped for 30 points.");
        assertShown(run("/slayer new warden"), "New Slayer task (Warden Hollis): Kill ");
        assertShown(run("/slayer block current"), "Blocked task: ");
        assertShown(run("/slayer task"), "No active Slayer task");
        assertShown(run("/slayer block witch"), "Blocked task: Witch");
        assertShown(run("/slayer shop"), "slayer_focus - Slayer Focus (250 pts): +10% Slayer XP on task kills.");
        assertShown(run("/slayer shop buy slayer_focus"), "Unlocked: Slayer Focus!");
        assertShown(run("/slayer shop"), "Slayer Focus (250 pts): +10% Slayer XP on task kills. [Owned]");
    }

    @Test
    void admin() {
        newTask();
        assertShown(run("/slayer clear"), "Cleared Slayer task.");
        assertShown(run("/slayer task"), "No active Slayer task");
        int before = points();
        assertShown(run("/slayer addpoints 5"), "Added 5 Slayer points. Total: " + (before + 5));
        // The refusal comes from the argument's minimum of 1, before the command itself runs.
        assertShown(run("/slayer addpoints 0"), "Integer must not be less than 1, found 0");
    }

    @Test
    void killingTaskMobsCompletesTask() {
        String task = newTask();
        // The second word of "Kill N Target" is the number of kills needed.
        int kills = Integer.parseInt(task.split(" ")[1]);
        List<String> seen = null;
        for (int i = kills; i > 0; i--) {
            // The second word of the spawn output is used as the handle passed to kill.
            String spawned = run("spawn " + targetId(task)).get(0);
            seen = run("kill " + spawned.split(" ")[1]);
            assertShown(seen, "SLAYER xp");
            // On the last kill no remaining-count line is expected, so the completion lines are
            // checked after the loop against that last output.
            if (i > 1) {
                assertShown(seen, "Slayer task: " + (i - 1) + " " + task.split(" ", 3)[2] + " remaining");
            }
        }
        // +3 equals the base points listed for Warden Hollis in taskInfo.
        assertShown(seen, "Slayer task complete! +3 points");
        assertShown(seen, "Streak: 1");
        assertShown(run("/slayer task"), "No active Slayer task");
    }

    @Test
    void portalEntersArenaWhoseMobsCount() {
        String task = newTask();
        String target = task.split(" ", 3)[2];
        List<String> seen = run("useon skillbound:slayer_portal");
        assertShown(seen, "Slayer instance entered: " + target);
        assertShown(seen, "advancement: skillbound:slayer_instance_entered");
        class_3222 player = Main.player();
        // Takes the first mob whose type id string equals targetId(task); get(0) throws if the
        // query finds none.
        class_1308 mob = player.method_51469().method_8390(class_1308.class, player.method_5829().method_1014(30),
                m -> class_1299.method_5890(m.method_5864()).toString().equals(targetId(task))).get(0);
        // A kill inside the arena counts toward the task, so N - 1 remain.
        int left = Integer.parseInt(task.split(" ")[1]) - 1;
        assertShown(run("kill #" + mob.method_5628()), "Slayer task: " + left + " " + target + " remaining");
        // The portal used inside the arena returns the player, and used again it re-enters.
        assertShown(run("useon skillbound:slayer_portal"), "Returned from Slayer instance.");
        assertShown(run("useon skillbound:slayer_portal"), "Slayer instance entered: " + target);
        // Clearing the task inside the arena sends the player back on a later tick, so ten ticks
        // run before the message is checked.
        assertShown(run("/slayer clear", "tick 10"), "Task complete. Returning from Slayer instance.");
    }
}
