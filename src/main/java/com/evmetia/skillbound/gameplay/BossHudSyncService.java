/*
 * Runs at the end of each server-world tick, but only on ticks that are a multiple of the
 * configured interval, and pushes boss-HUD data to each player in that world. It first gathers
 * mobs carrying the "skillbound_superior_boss" tag near any player, with duplicates removed. Each
 * player is then matched to the nearest of those bosses within HUD_RANGE. LAST_BOSS_BY_PLAYER
 * remembers what was last sent to each player, so a clearing packet goes out only once, when a
 * boss leaves range.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.network.SkillSyncServerNetworking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1308;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class BossHudSyncService {
    private static final double HUD_RANGE = 40.0;
    private static final double DEFAULT_BOSS_SCAN_RANGE = 40.0;

    private static final long DEFAULT_TICK_INTERVAL = 12L;
    private static final int NO_BOSS_SENTINEL = -1;
    /**
     * Keyed by player UUID; the value is the boss's method_5628 id, or NO_BOSS_SENTINEL after a
     * clear. The map is concurrent, so updates from different worlds' ticks can safely touch it.
     */
    private static final Map<UUID, Integer> LAST_BOSS_BY_PLAYER = new ConcurrentHashMap<>();

    private BossHudSyncService() {
    }

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(BossHudSyncService::onEndWorldTick);
    }

    private static void onEndWorldTick(class_3218 world) {
        // With an interval of 12, the work runs on world times 0, 12, 24 and so on, and the other
        // ticks return at once.
        if (world.method_8510() % tickInterval() != 0L) {
            return;
        }

        if (world.method_18456().isEmpty()) {
            return;
        }

        // Scanning once per world and sharing the list means each boss is fetched once, however
        // many players stand near it.
        List<class_1308> bosses = collectTrackedBosses(world);
        for (class_3222 player : world.method_18456()) {
            class_1308 boss = nearestBoss(player, bosses);
            if (boss == null) {
                // A player with no map entry counts as the sentinel, so players who never saw a
                // boss are not sent a clear.
                int last = LAST_BOSS_BY_PLAYER.getOrDefault(player.method_5667(), NO_BOSS_SENTINEL);
                if (last != NO_BOSS_SENTINEL) {
                    SkillSyncServerNetworking.sendBossHud(player, null, null, "");
                    LAST_BOSS_BY_PLAYER.put(player.method_5667(), NO_BOSS_SENTINEL);
                }
                continue;
            }

            SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(boss);
            SuperiorBossCombatService.BossHudSnapshot snapshot = SuperiorBossCombatService.snapshot(boss, world.method_8510());
            // Falls back to "rune" when the boss has no profile or its recommended set is blank.
            String recommended = profile == null || profile.recommendedSet.isBlank() ? "rune" : profile.recommendedSet;
            SkillSyncServerNetworking.sendBossHud(player, boss, snapshot, recommended);
            LAST_BOSS_BY_PLAYER.put(player.method_5667(), boss.method_5628());
        }
    }

    private static List<class_1308> collectTrackedBosses(class_3218 world) {
        List<class_1308> bosses = new ArrayList<>();
        Set<UUID> seen = new HashSet<>();

        for (class_3222 player : world.method_18456()) {
            // Scans a box around each player, grown by the scan range. The filter keeps only mobs
            // for which method_5805 holds and whose method_5752 collection contains the boss tag.
            for (class_1308 mob : world.method_8390(
                class_1308.class,
                player.method_5829().method_1014(bossScanRange()),
                candidate -> candidate.method_5805() && candidate.method_5752().contains("skillbound_superior_boss")
            )) {
                // Boxes around nearby players overlap, so the seen-UUID set stops one boss from
                // being listed twice.
                if (seen.add(mob.method_5667())) {
                    bosses.add(mob);
                }
            }
        }

        return bosses;
    }

    private static long tickInterval() {
        SkillboundBalanceConfig.Performance perf = SkillboundBalanceConfig.get().performance;
        if (perf == null) {
            return DEFAULT_TICK_INTERVAL;
        }
        // Clamped to at least 1 so the modulo in the tick handler never divides by zero, whatever
        // the config holds.
        return Math.max(1L, perf.bossHudTickInterval);
    }

    private static double bossScanRange() {
        SkillboundBalanceConfig.Performance perf = SkillboundBalanceConfig.get().performance;
        if (perf == null) {
            return DEFAULT_BOSS_SCAN_RANGE;
        }
        return Math.max(1.0, perf.bossHudScanRange);
    }

    private static class_1308 nearestBoss(class_3222 player, List<class_1308> bosses) {
        class_1308 closest = null;
        // Distances are compared squared, so the limit is 40 × 40 = 1600. Because the test is
        // strictly greater-than, a boss at exactly the limit still counts, and on a tie the later
        // boss in the list wins. A scan range larger than HUD_RANGE finds bosses that this method
        // then drops.
        double best = HUD_RANGE * HUD_RANGE;
        for (class_1308 mob : bosses) {
            double dist = player.method_5858(mob);
            if (dist > best) {
                continue;
            }
            best = dist;
            closest = mob;
        }
        return closest;
    }
}
