/*
 * Every REFRESH_INTERVAL_TICKS, in worlds with players, gives core shop professions to villagers
 * with profession class_3852.field_17051. Each class_1646 within VILLAGE_RADIUS of a player, with
 * method_6109 false, is checked at most once per pass. If it has field_17051 and at least
 * MIN_CLUSTER_SIZE such villagers stand within VILLAGE_RADIUS of it, it gets the first CORE_SHOPS
 * entry missing from that group. Each cluster is queried again after earlier assignments, so
 * several field_17051 villagers in one pass can fill different roles.
 */
package com.evmetia.skillbound.gameplay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1646;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3850;
import net.minecraft.class_3852;

public final class VillageShopRosterService {
    /**
     * That is 400 ticks between passes, measured by the world's method_8510 tick count.
     */
    private static final long REFRESH_INTERVAL_TICKS = 400L;
    private static final double VILLAGE_RADIUS = 48.0;
    /**
     * The cluster includes the candidate itself, so a field_17051 villager needs three other
     * qualifying villagers within range.
     */
    private static final int MIN_CLUSTER_SIZE = 4;
    /**
     * The order sets priority: the first entry not present in a cluster is the one assigned, so
     * the bank and the general store are filled first.
     */
    private static final class_3852[] CORE_SHOPS = new class_3852[] {
            class_3852.field_17055, // bank
            class_3852.field_17054, // general
            class_3852.field_17056,
            class_3852.field_17058,
            class_3852.field_17057,
            class_3852.field_17064,
            class_3852.field_17065,
            class_3852.field_17052,
            class_3852.field_17060
    };

    private VillageShopRosterService() {
    }

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(VillageShopRosterService::tickWorld);
    }

    private static void tickWorld(class_3218 world) {
        if (world.method_8510() % REFRESH_INTERVAL_TICKS != 0L) {
            return;
        }
        if (world.method_18456().isEmpty()) {
            return;
        }

        Set<UUID> seen = new HashSet<>();
        for (class_3222 player : world.method_18456()) {
            for (class_1646 villager : world.method_8390(
                    class_1646.class,
                    player.method_5829().method_1014(VILLAGE_RADIUS),
                    candidate -> candidate.method_5805() && !candidate.method_6109()
            )) {
                if (!seen.add(villager.method_5667())) {
                    continue;
                }
                tryPromoteMissingShopkeeper(world, villager);
            }
        }
    }

    private static void tryPromoteMissingShopkeeper(class_3218 world, class_1646 villager) {
        // The scan's filter already excludes these villagers; the check repeats here.
        if (villager.method_6109()) {
            return;
        }
        if (villager.method_7231().method_16924() != class_3852.field_17051) {
            return;
        }

        // The cluster box is centered on the candidate, not on the player, so it can reach
        // villagers outside the player's scan box.
        List<class_1646> cluster = world.method_8390(
                class_1646.class,
                villager.method_5829().method_1014(VILLAGE_RADIUS),
                candidate -> candidate.method_5805() && !candidate.method_6109()
        );
        if (cluster.size() < MIN_CLUSTER_SIZE) {
            return;
        }

        class_3852 missingRole = firstMissingRole(cluster);
        if (missingRole == null) {
            return;
        }

        assignProfession(villager, missingRole, world);
    }

    private static class_3852 firstMissingRole(List<class_1646> cluster) {
        List<class_3852> present = new ArrayList<>();
        for (class_1646 villager : cluster) {
            class_3852 profession = villager.method_7231().method_16924();
            // field_17051 and field_17062 never count as present, so a cluster made only of those
            // professions is missing field_17055 first.
            if (profession != class_3852.field_17051 && profession != class_3852.field_17062 && !present.contains(profession)) {
                present.add(profession);
            }
        }

        // Example: a cluster holding field_17055 and field_17056 yields field_17054, the second
        // entry. If all nine are present, the method returns null and nothing changes.
        for (class_3852 profession : CORE_SHOPS) {
            if (!present.contains(profession)) {
                return profession;
            }
        }

        return null;
    }

    private static void assignProfession(class_1646 villager, class_3852 profession, class_3218 world) {
        class_3850 current = villager.method_7231();
        // The new profession starts at level 1 with experience set to 1, so it is kept without a job site.
        villager.method_7195(current.method_16921(profession).method_16920(1));
        villager.method_19625(1);
        villager.method_19179(world);
    }
}
