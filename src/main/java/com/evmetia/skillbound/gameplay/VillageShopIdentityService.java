/*
 * Gives class_1646 villagers and class_3989 traders near players a shop identity: a colored custom
 * name tagged skillbound_shopkeeper, plus particle markers above their heads. At the end of each
 * world tick that has players, it scans a box around each player and handles each live villager
 * and trader at most once per pass. Names are refreshed every REFRESH_INTERVAL_TICKS and markers
 * spawned every MARKER_INTERVAL_TICKS. Both come from profession lookups in shopNameFor and
 * markerFor. The tag separates names set here from names set some other way: entities named some
 * other way are left alone, and a tagged villager whose profession has no shop name loses its
 * name, flag and tag.
 */
package com.evmetia.skillbound.gameplay;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_3989;

import org.joml.Vector3f;

public final class VillageShopIdentityService {
    /**
     * Refresh only overwrites names on entities that carry this tag or have no custom name, and
     * only clears names on entities that carry it.
     */
    private static final String SHOPKEEPER_TAG = "skillbound_shopkeeper";
    private static final long REFRESH_INTERVAL_TICKS = 80L;
    /**
     * Names use an 80-tick interval and markers a 40-tick interval, so on multiples of 80 both run
     * in the same pass.
     */
    private static final long MARKER_INTERVAL_TICKS = 40L;
    /**
     * Each player's bounding box is grown by 40 on every side through method_1014.
     */
    private static final double ACTIVE_SHOP_SCAN_RANGE = 40.0;

    private VillageShopIdentityService() {
    }

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(VillageShopIdentityService::tickWorld);
    }

    private static void tickWorld(class_3218 world) {
        // With no players there is nothing to scan around, so the world is skipped before the tick
        // checks.
        if (world.method_18456().isEmpty()) {
            return;
        }

        boolean refreshNames = world.method_8510() % REFRESH_INTERVAL_TICKS == 0L;
        boolean spawnMarkers = world.method_8510() % MARKER_INTERVAL_TICKS == 0L;
        // On ticks that are a multiple of neither interval, such as tick 30, the pass ends here.
        if (!refreshNames && !spawnMarkers) {
            return;
        }

        // One set covers both entity types and all players, so an entity inside several players'
        // boxes is handled once per pass, not once per player.
        Set<UUID> seen = new HashSet<>();
        for (class_3222 player : world.method_18456()) {
            class_238 scanBox = player.method_5829().method_1014(ACTIVE_SHOP_SCAN_RANGE);

            for (class_1646 villager : world.method_8390(
                    class_1646.class,
                    scanBox,
                    candidate -> candidate.method_5805()
            )) {
                if (!seen.add(villager.method_5667())) {
                    continue;
                }
                if (refreshNames) {
                    refreshVillagerIdentity(villager);
                }
                if (spawnMarkers) {
                    // Villagers pass their profession so markerFor can pick a color; traders pass
                    // null and are matched by type instead.
                    spawnMarkerParticles(world, villager, villager.method_7231().method_16924());
                }
            }

            for (class_3989 trader : world.method_8390(
                    class_3989.class,
                    scanBox,
                    class_1297::method_5805
            )) {
                if (!seen.add(trader.method_5667())) {
                    continue;
                }
                if (refreshNames) {
                    refreshTraderIdentity(trader);
                }
                if (spawnMarkers) {
                    spawnMarkerParticles(world, trader, null);
                }
            }
        }
    }

    private static void refreshVillagerIdentity(class_1646 villager) {
        String shopName = shopNameFor(villager.method_7231().method_16924());
        // A profession with no shop name removes the identity only from villagers this service
        // tagged; untagged villagers keep their names.
        if (shopName == null) {
            if (villager.method_5752().contains(SHOPKEEPER_TAG)) {
                villager.method_5665(null);
                villager.method_5880(false);
                villager.method_5738(SHOPKEEPER_TAG);
            }
            return;
        }
        // If method_16914 is true and there is no tag, the name came from somewhere else and is
        // kept; tagged or unnamed villagers get the shop name.
        if (villager.method_16914() && !villager.method_5752().contains(SHOPKEEPER_TAG)) {
            return;
        }
        applyShopIdentity(villager, shopName, class_124.field_1065);
    }

    private static void refreshTraderIdentity(class_3989 trader) {
        if (trader.method_16914() && !trader.method_5752().contains(SHOPKEEPER_TAG)) {
            return;
        }
        // Traders get the same treatment as villagers: a name from somewhere else is kept,
        // otherwise the fixed merchant name is applied.
        applyShopIdentity(trader, "Travelling Merchant", class_124.field_1075);
    }

    private static void applyShopIdentity(class_1297 entity, String name, class_124 color) {
        class_2561 displayName = class_2561.method_43470(name).method_27692(color);
        // The comparison with method_5797 avoids setting an identical name on every refresh; the
        // flag and the tag are still reapplied every time.
        if (!displayName.equals(entity.method_5797())) {
            entity.method_5665(displayName);
        }
        entity.method_5880(true);
        entity.method_5780(SHOPKEEPER_TAG);
    }

    private static void spawnMarkerParticles(class_3218 world, class_1297 entity, class_3852 profession) {
        // A class_3989 always gets the cyan-toned marker whatever the profession argument is; a
        // null marker means nothing spawns.
        ShopMarker marker = markerFor(profession, entity instanceof class_3989);
        if (marker == null) {
            return;
        }

        double x = entity.method_23317();
        // The marker sits 0.55 above method_23318 plus method_17682. With y 64 and 1.95 that gives
        // 66.5, and the accent particle goes 0.12 higher.
        double y = entity.method_23318() + entity.method_17682() + 0.55;
        double z = entity.method_23321();
        // Three class_2390 particles take the marker color with 1.1 as the second argument and
        // spread 0.18, 0.06, 0.18. They are followed by one accent particle with tighter spread,
        // and both calls pass zero speed.
        world.method_14199(new class_2390(marker.color(), 1.1f), x, y, z, 3, 0.18, 0.06, 0.18, 0.0);
        world.method_14199(marker.accentParticle(), x, y + 0.12, z, 1, 0.05, 0.03, 0.05, 0.0);
    }

    /**
     * Covers the same nine professions as shopNameFor, each mapped to RGB components in 0..1 and
     * an accent particle; any other profession returns null.
     */
    private static ShopMarker markerFor(class_3852 profession, boolean wanderingTrader) {
        if (wanderingTrader) {
            return new ShopMarker(new Vector3f(0.40f, 0.95f, 0.95f), class_2398.field_11207);
        }
        if (profession == class_3852.field_17056) {
            return new ShopMarker(new Vector3f(0.45f, 0.90f, 0.35f), class_2398.field_11211);
        }
        if (profession == class_3852.field_17055) {
            return new ShopMarker(new Vector3f(1.00f, 0.98f, 0.80f), class_2398.field_11207);
        }
        if (profession == class_3852.field_17058) {
            return new ShopMarker(new Vector3f(0.95f, 0.80f, 0.35f), class_2398.field_11205);
        }
        if (profession == class_3852.field_17064) {
            return new ShopMarker(new Vector3f(0.70f, 0.75f, 0.82f), class_2398.field_29644);
        }
        if (profession == class_3852.field_17065) {
            return new ShopMarker(new Vector3f(0.95f, 0.45f, 0.35f), class_2398.field_11205);
        }
        if (profession == class_3852.field_17052) {
            return new ShopMarker(new Vector3f(0.65f, 0.85f, 1.00f), class_2398.field_11215);
        }
        if (profession == class_3852.field_17060) {
            return new ShopMarker(new Vector3f(0.70f, 0.40f, 1.00f), class_2398.field_11249);
        }
        if (profession == class_3852.field_17057) {
            return new ShopMarker(new Vector3f(0.35f, 0.70f, 1.00f), class_2398.field_11202);
        }
        if (profession == class_3852.field_17054) {
            return new ShopMarker(new Vector3f(1.00f, 0.95f, 0.55f), class_2398.field_11207);
        }
        return null;
    }

    /**
     * Any profession not listed returns null, which refreshVillagerIdentity treats as having no
     * shop.
     */
    private static String shopNameFor(class_3852 profession) {
        if (profession == class_3852.field_17056) {
            return "Farming Shop";
        }
        if (profession == class_3852.field_17055) {
            return "Bank";
        }
        if (profession == class_3852.field_17058) {
            return "Archery Shop";
        }
        if (profession == class_3852.field_17064) {
            return "Mining Shop";
        }
        if (profession == class_3852.field_17065) {
            return "Sword Shop";
        }
        if (profession == class_3852.field_17052) {
            return "Armor Shop";
        }
        if (profession == class_3852.field_17060) {
            return "Rune Shop";
        }
        if (profession == class_3852.field_17057) {
            return "Fishing Shop";
        }
        if (profession == class_3852.field_17054) {
            return "General Store";
        }
        return null;
    }

    /**
     * color feeds class_2390 as RGB components; accentParticle is spawned once just above the
     * colored particles.
     */
    private record ShopMarker(Vector3f color, class_2394 accentParticle) {
    }
}
