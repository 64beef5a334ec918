/*
 * Exercises the /skills command tree: listing, XP grants, lamps, skillcapes, admin reports, boss
 * logs, profile backup, summoned bosses, boss debugging and the combat bench. Two helpers find a
 * summoned boss among the world's entities by its type tag and format an entity as the "#n" id
 * that console commands such as kill take. Tests that summon a boss kill it at the end, and the
 * skillcape test exports the profile before raising every skill and imports it again afterwards.
 */
package com.evmetia.skillbound.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class SkillsCommandTest extends StartSession {
    /** The living endgame boss of that type in the player's world. */
    private static class_1308 boss(String type) {
        // Streams every entity in the player's world, keeps those passing method_5805 whose tags
        // include the type tag, and fails through orElseThrow when none matches.
        return (class_1308) StreamSupport.stream(Main.player().method_51469().method_27909().spliterator(), false)
                .filter(entity -> entity.method_5805() && entity.method_5752().contains("skillbound_endgame_type:" + type))
                .findFirst().orElseThrow();
    }

    /** The entity as the console names it. */
    private static String id(class_1297 entity) {
        // Prefixes the value of method_5628 with "#" to form the console id.
        return "#" + entity.method_5628();
    }

    @Test
    void skillsListsEveryLevel() {
        List<String> seen = run("/skills");
        assertShown(seen, "== Skills ==");
        // Every skill prints one line in the shape "NAME: lvl N (N xp)", and there are 23 of them.
        assertEquals(23, seen.stream().filter(line -> line.matches("chat: [A-Z]+: lvl \\d+ \\(\\d+ xp\\)")).count());
    }

    @Test
    void addXpScalesAndLevelsUp() {
        // 100 base XP shows as +156 on the action bar, so the amount added is scaled above the
        // base.
        List<String> seen = run("/skills addxp herbore 100");
        assertShown(seen, "actionbar: +156 HERBLORE xp");
        assertShown(seen, "Level up! HERBLORE 1 -> 2");
        assertShown(seen, "Added 100 base XP to HERBLORE");
        seen = run("/skills addxpall 10");
        // One action-bar line per skill, 23 in all.
        assertEquals(23, seen.stream().filter(line -> line.startsWith("actionbar: +")).count());
        assertShown(seen, "Added 10 base XP to all 23 skills.");
        assertShown(run("/skills addxp bogus 5"), "Unknown skill: bogus");
        // The XP argument has a minimum of 1, enforced by the integer argument type.
        assertShown(run("/skills addxp mining 0"), "Integer must not be less than 1, found 0");
    }

    @Test
    void lampsGoToTheInventory() {
        // One selectable lamp, one fixed Magic lamp of 1000 XP and one refusal for the unknown
        // skill.
        List<String> seen = run("/skills lamp", "/skills lamp magic 1000", "/skills lamp nope 5");
        assertShown(seen, "Granted selectable XP Lamp.");
        assertShown(seen, "sound: minecraft:entity.experience_orb.pickup");
        assertShown(seen, "Granted XP Lamp: MAGIC +1000 XP.");
        assertShown(seen, "Unknown skill: nope");
        // At least two lamp stacks are expected, since only the first two commands succeed.
        assertTrue(run("inv").stream().filter(line -> line.endsWith("skillbound:xp_lamp")).count() >= 2);
    }

    @Test
    void lampDebugReportsTuningAndScheduler() {
        List<String> seen = run("/skills lampdebug");
        // The debug report is exactly ten lines.
        assertEquals(10, seen.size());
        // Ten seconds equals 200 ticks at 20 ticks per second.
        assertShown(seen, "Roll interval: 10s (200 ticks)");
        assertShown(seen, "Lvl 99 lamp:");
        assertShown(seen, "Scheduler:");
    }

    @Test
    void skillcapesNeedLevel99() {
        assertShown(run("/skills skillcape fletching"), "Need FLETCHING level 99");
        assertShown(run("/skills skillcape bogus"), "Unknown skill: bogus");
        // Twenty million XP lifts Fletching to 99.
        run("/skills addxp fletching 20000000");
        assertShown(run("/skills skillcape fletching"), "Granted FLETCHING skillcape.");
        assertShown(run("inv"), "skillbound:fletching_skillcape");
        assertShown(run("/skills skillcape max"), "Need level 99 in every skill to claim the max cape.");
        // The profile is exported before every skill is maxed, so that it can be imported back at
        // the end.
        run("/skills profile export before_max", "/skills addxpall 20000000");
        // The max-cape check that refused before the boost now passes once every skill is at 99.
        assertShown(run("/skills skillcape maxcape"), "Granted max cape.");
        assertShown(run("inv"), "skillbound:max_cape");
        // Importing restores the profile exported before the boost.
        run("/skills profile import before_max");
    }

    @Test
    void adminReportsRecipesConfigsAndSelfTest() {
        assertShown(run("/skills unlockrecipes"), "Found 10 recipes.");
        assertShown(run("/skills reloadconfig"), "Reloaded Skillbound configs (balance/xp/lamp_tuning/progression/worldgen).");
        assertShown(run("/skills selftest"), "Self-test passed.");
    }

    @Test
    void collectionAndBossLogsRecordAKill() {
        run("/skills summonboss runic_golem");
        run("kill " + id(boss("runic_golem")));
        List<String> seen = run("/skills collectionlog");
        assertShown(seen, "== Collection Log: Boss Kills ==");
        assertShown(seen, "chat: runic_golem: 1");
        // The dry count is matched with any number of digits.
        assertTrue(run("/skills bosslog").stream().anyMatch(line -> line.matches("chat: runic_golem: \\d+ dry")));
    }

    @Test
    void profileBackupWritesAFile() throws Exception {
        String saved = run("/skills profile backup").get(0);
        // The backup is named player_ followed by an 8-digit and a 6-digit group.
        assertTrue(saved.matches("chat: Backup saved: player_\\d{8}_\\d{6}\\.json"), saved);
        // The file name is taken after the chat prefix and read from profiles/backups under the
        // run directory.
        String file = Files.readString(runDir.resolve("profiles/backups").resolve(saved.substring("chat: Backup saved: ".length())));
        // The backup must carry version 2 and a skillsNbt field.
        assertTrue(file.contains("\"version\": 2") && file.contains("\"skillsNbt\""), file);
        assertShown(run("/skills profile import nothere"), "Profile not found: nothere.json");
    }

    @Test
    void summonedBossIsAStrongTaggedMob() {
        assertShown(run("/skills summonboss nope"), "Unknown boss id. Options: broodmother, runic_golem, void_archmage");
        assertShown(run("/skills summonboss broodmother"), "Spawned endgame boss: Broodmother");
        class_1308 boss = boss("broodmother");
        // A summoned boss carries the generic boss tag, and method_6063 reports at least 250.
        assertTrue(boss.method_5752().contains("skillbound_endgame_boss") && boss.method_6063() >= 250.0F);
        assertEquals("Broodmother", boss.method_5477().getString());
        // The boss is killed so it does not stay in the world after the test.
        run("kill " + id(boss));
    }

    @Test
    void bossDebugFindsTheNearestBoss() {
        // The lookup radius is 48 blocks, and no boss exists yet.
        assertShown(run("/skills bossdebug status"), "No tracked boss found within 48 blocks.");
        run("/skills summonboss void_archmage");
        assertShown(run("/skills bossdebug status"), "type=void_archmage phase=1");
        assertShown(run("/skills bossdebug reset"), "Reset boss cooldowns for");
        assertShown(run("/skills bossdebug phase 2"), "to phase 2.");
        assertShown(run("/skills bossdebug status"), "phase=2");
        // Phases are capped at 3 by the argument's range.
        assertShown(run("/skills bossdebug phase 4"), "Integer must not be more than 3, found 4");
        run("kill " + id(boss("void_archmage")));
    }

    @Test
    void combatBenchReportsSixLines() {
        List<String> seen = run("/skills combatbench zombie 100");
        // The bench prints exactly six lines for a run of 100 swings.
        assertEquals(6, seen.size());
        assertShown(seen, "== Combat Bench: Zombie ==");
        assertShown(seen, "Swings: 100 | Max hit:");
        assertShown(run("/skills combatbench nope"), "Unknown preset. Options: chicken, zombie");
        // The swing count must be at least 10.
        assertShown(run("/skills combatbench zombie 5"), "Integer must not be less than 10, found 5");
    }
}
