/*
 * Fights endgame bosses and drakes and checks phase messages, kill rewards, pity drops, kill-count
 * rewards and collection-log and advancement grants. A helper finds the console id of the living
 * boss of a type, and summonAndKill pairs a summon with an immediate kill. One test rewrites
 * balance.json and reloads it, so the pity counter triggers after a small number of dry kills.
 */
package com.evmetia.skillbound.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.class_1297;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class BossesTest extends StartSession {
    /** The console's "#n" of the living endgame boss of that type (the summon command does not print it). */
    private static String boss(String type) {
        // Takes the highest id among living bosses of that type, which picks out the most recent
        // summon.
        return "#" + StreamSupport.stream(Main.player().method_51469().method_27909().spliterator(), false)
                .filter(entity -> entity.method_5805() && entity.method_5752().contains("skillbound_endgame_type:" + type))
                .mapToInt(class_1297::method_5628).max().orElseThrow();
    }

    private static List<String> summonAndKill(String type) {
        run("/skills summonboss " + type);
        return run("kill " + boss(type));
    }

    @Test
    void bossFightsInPhasesOverTicksAndPaysOnKill() {
        assertShown(run("/skills summonboss void_archmage"), "Spawned endgame boss: Void Archmage");
        String boss = boss("void_archmage");
        List<String> seen = new ArrayList<>();
        // Up to 80 rounds of four attacks and four ticks, stopping as soon as the enrage line
        // appears.
        for (int round = 0; round < 80 && seen.stream().noneMatch(line -> line.contains("becomes enraged")); round++) {
            seen.addAll(run("attack " + boss, "attack " + boss, "attack " + boss, "attack " + boss, "tick 4"));
        }
        assertShown(seen, "Void Archmage folds space around you!");
        assertShown(seen, "Void Archmage enters phase 2 and tears open the arena!");
        assertShown(seen, "The Superior Boss becomes enraged!");
        seen = run("kill " + boss);
        assertShown(seen, "Endgame boss defeated: +800 hunt XP");
        assertShown(seen, "Void Archmage spoils:");
        assertShown(run("/skills collectionlog"), "void_archmage: ");
    }

    @Test
    void killCountRewardsPityAndTrifecta() throws Exception {
        Path balance = runDir.resolve("config/skillbound/balance.json");
        JsonObject config = JsonParser.parseString(Files.readString(balance)).getAsJsonObject();
        // A near-zero unique multiplier makes kills go dry, and a pity of 5 forces a unique after
        // five dry kills.
        config.getAsJsonObject("dropChances").addProperty("endgameBossUniqueMultiplier", 1e-9);
        config.getAsJsonObject("dropChances").addProperty("endgameBossUniquePity", 5);
        Files.writeString(balance, config.toString());
        // The config is reloaded so the edited values take effect.
        assertShown(run("/skills reloadconfig"), "Reloaded Skillbound configs");
        List<List<String>> kills = new ArrayList<>();
        for (int kill = 1; kill <= 10; kill++) {
            kills.add(summonAndKill("broodmother"));
        }
        // The fifth kill (index 4) announces the pity, and the sixth (index 5) pays it.
        assertShown(kills.get(4), "Unique pity ready next kill for Broodmother.");
        assertShown(kills.get(5), "Pity unique: ");
        // The tenth kill reaches the KC 10 reward of three Boss Fragments.
        assertShown(kills.get(9), "Broodmother KC 10 reward: 3x Boss Fragment!");
        assertShown(kills.get(9), "drop: 3 skillbound:boss_fragment");
        // After the pity unique on kill six, kills seven to ten are dry, giving 4.
        assertShown(run("/skills bosslog"), "broodmother: 4 dry");
        List<String> seen = summonAndKill("runic_golem");
        seen.addAll(summonAndKill("void_archmage"));
        // One kill of each of the three boss types grants the trifecta exactly once.
        assertEquals(1, seen.stream().filter(line -> line.equals("advancement: skillbound:boss_trifecta")).count(), seen::toString);
    }

    @Test
    void drakeKillsFillTheDragonCollection() {
        List<List<String>> kills = new ArrayList<>();
        for (String tier : List.of("green", "blue", "red", "black")) {
            String line = run("spawn skillbound:" + tier + "_dragon").get(0);
            // The id is the text between "spawn: " and the next space.
            kills.add(run("kill " + line.substring("spawn: ".length(), line.indexOf(' ', "spawn: ".length()))));
        }
        assertShown(kills.get(0), "advancement: skillbound:drake_slayer");
        // The drake trifecta is not granted by any of the first three kills, only by the fourth.
        assertTrue(kills.subList(0, 3).stream().flatMap(List::stream).noneMatch(line -> line.contains("drake_trifecta")));
        assertShown(kills.get(3), "advancement: skillbound:drake_trifecta");
        List<String> log = run("/skills collectionlog");
        for (String tier : List.of("green", "blue", "red", "black")) {
            assertShown(log, tier + "_dragon: 1");
        }
    }
}
