/*
 * Gives eligible online players a periodic chance at a selectable XP lamp. Each end of server
 * tick, a player whose scheduled tick has come rolls against `XpLampTuning`'s chance, then gets a
 * new roll tick. That new tick is one interval away, or one event cooldown away after a success.
 * Schedules live in `NEXT_ROLL_TICK` and are pruned to the players eligible this tick, then
 * cleared when the server stops. `grantRandomLamp` can also be called directly, with or without
 * the event announcement.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.XpLampItem;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public final class RandomEventLampService {
    /**
     * Absolute server tick of each player's next roll.
     */
    private static final Map<UUID, Long> NEXT_ROLL_TICK = new HashMap<>();

    private RandomEventLampService() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RandomEventLampService::tick);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> NEXT_ROLL_TICK.clear());
    }

    /**
     * Tries `method_7394` first and falls back to `method_7328` when it returns false. An
     * announced grant sends the message and a toast with no sound. A plain grant sends a different
     * message and plays a sound with a slightly randomised pitch.
     */
    public static void grantRandomLamp(class_3222 player, boolean announceAsEvent) {
        class_1799 lamp = XpLampItem.createSelectableLamp();
        boolean inserted = player.method_31548().method_7394(lamp);
        if (!inserted) {
            player.method_7328(lamp, false);
        }

        if (announceAsEvent) {
            player.method_7353(class_2561.method_43470("Random event: You received a selectable XP Lamp.")
                    .method_27692(class_124.field_1076), false);
            SkillSyncServerNetworking.sendRandomEventLampToast(player);
            return;
        }

        player.method_7353(class_2561.method_43470("Granted selectable XP Lamp.")
                .method_27692(class_124.field_1075), false);
        player.method_37908().method_8396(
                null,
                player.method_24515(),
                class_3417.field_14627,
                class_3419.field_15248,
                0.65F,
                0.8F + player.method_6051().method_43057() * 0.35F
        );
    }

    /**
     * Returns -1 for a null player or one with no scheduled roll.
     */
    public static long debugNextRollTick(class_3222 player) {
        if (player == null) {
            return -1L;
        }
        return NEXT_ROLL_TICK.getOrDefault(player.method_5667(), -1L);
    }

    /**
     * A player with no entry reports a full roll interval, without creating an entry. An overdue
     * roll reports 0.
     */
    public static long debugTicksUntilNextRoll(MinecraftServer server, class_3222 player) {
        if (server == null || player == null) {
            return -1L;
        }
        long now = server.method_3780();
        long nextRoll = NEXT_ROLL_TICK.getOrDefault(player.method_5667(), now + XpLampTuning.rollIntervalTicks());
        return Math.max(0L, nextRoll - now);
    }

    /**
     * Keeps an existing entry and returns it. A new player at tick 1000 with a 6000-tick interval
     * is scheduled for 7000.
     */
    static long ensureScheduled(Map<UUID, Long> schedule, UUID playerId, long now, long rollInterval) {
        return schedule.computeIfAbsent(playerId, ignored -> now + rollInterval);
    }

    private static void tick(MinecraftServer server) {
        long now = server.method_3780();
        long rollInterval = XpLampTuning.rollIntervalTicks();
        long eventCooldown = XpLampTuning.eventCooldownTicks();
        double eventChance = XpLampTuning.eventChancePerRoll();
        Set<UUID> activePlayers = new HashSet<>();

        for (class_3222 player : server.method_3760().method_14571()) {
            // Skipped players are also left out of `activePlayers`, so their schedule is dropped
            // below. When they become eligible again they restart with a full interval.
            if (!isEligible(player)) {
                continue;
            }

            UUID playerId = player.method_5667();
            activePlayers.add(playerId);

            // A newly seen player waits one full interval before the first roll, not rolling
            // immediately.
            long nextRoll = ensureScheduled(NEXT_ROLL_TICK, playerId, now, rollInterval);
            if (now < nextRoll) {
                continue;
            }

            // A successful roll waits for the longer event cooldown before rolling again.
            long nextScheduledRoll = now + rollInterval;
            if (ThreadLocalRandom.current().nextDouble() <= eventChance) {
                grantRandomLamp(player, true);
                // At tick 10000 with a 6000-tick interval and a 12000-tick cooldown, a failed roll
                // schedules 16000 and a success schedules 22000.
                nextScheduledRoll = now + eventCooldown;
            }

            NEXT_ROLL_TICK.put(playerId, nextScheduledRoll);
        }

        // Forget schedules of players who left or are no longer eligible.
        if (activePlayers.isEmpty()) {
            NEXT_ROLL_TICK.clear();
        } else {
            NEXT_ROLL_TICK.keySet().retainAll(activePlayers);
        }
    }

    /**
     * Eligible means non-null, `method_5805()` true and `method_7325()` false.
     */
    private static boolean isEligible(class_3222 player) {
        return player != null && player.method_5805() && !player.method_7325();
    }
}
