/*
 * Marks entities as ShipCore shells with two tag strings, one fixed and one carrying the ship
 * UUID, and finds such shells near a player. Each search expands the player's box from method_5829
 * by radius, collects class_1690 entities that pass a filter, and keeps the one with the smallest
 * method_5858 value against the player. findNearestBoardableShell tries tagged shells first, then
 * falls back to entities whose custom name contains "shell".
 */
package com.evmetia.skillbound.shipcore;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_238;

public final class ShipCoreShells {
    public static final String SHELL_TAG = "skillbound_shipcore_shell";
    public static final String SHELL_ID_PREFIX = "skillbound_shipcore_id_";

    private ShipCoreShells() {}

    /**
     * The ID tag is the prefix followed by UUID.toString(), which getShipId splits off and parses
     * back.
     */
    public static void markShell(class_1297 entity, UUID shipId) {
        entity.method_5780(SHELL_TAG);
        entity.method_5780(SHELL_ID_PREFIX + shipId);
    }

    public static boolean isShell(class_1297 entity) {
        return entity.method_5752().contains(SHELL_TAG);
    }

    /**
     * Uses the first tag with the prefix; a malformed suffix returns null at once without checking
     * later tags, and an entity with no such tag also gives null.
     */
    public static UUID getShipId(class_1297 entity) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(SHELL_ID_PREFIX)) {
                String raw = tag.substring(SHELL_ID_PREFIX.length());
                try {
                    return UUID.fromString(raw);
                } catch (IllegalArgumentException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    public static class_1690 findNearestShell(class_1657 player, double radius) {
        class_238 box = player.method_5829().method_1014(radius);
        return player.method_37908().method_8390(class_1690.class, box, ShipCoreShells::isShell).stream()
            .min((a, b) -> Double.compare(a.method_5858(player), b.method_5858(player)))
            .orElse(null);
    }

    /**
     * A null shipId returns before any search; the filter then needs both the shell tag and an
     * equal parsed ID.
     */
    public static class_1690 findNearestShell(class_1657 player, UUID shipId, double radius) {
        if (shipId == null) {
            return null;
        }
        class_238 box = player.method_5829().method_1014(radius);
        return player.method_37908().method_8390(class_1690.class, box, entity -> isShell(entity) && shipId.equals(getShipId(entity))).stream()
            .min((a, b) -> Double.compare(a.method_5858(player), b.method_5858(player)))
            .orElse(null);
    }

    public static class_1690 findNearestBoardableShell(class_1657 player, double radius) {
        class_1690 tagged = findNearestShell(player, radius);
        if (tagged != null) {
            return tagged;
        }

        // Reached only when no tagged shell is in range; this filter ignores the shell tag, so any
        // class_1690 whose name passes hasShellLikeName qualifies.
        class_238 box = player.method_5829().method_1014(radius);
        return player.method_37908().method_8390(class_1690.class, box, ShipCoreShells::hasShellLikeName).stream()
            .min((a, b) -> Double.compare(a.method_5858(player), b.method_5858(player)))
            .orElse(null);
    }

    private static boolean hasShellLikeName(class_1297 entity) {
        // method_16914 must be true and method_5797 non-null before the text is read; lowercasing
        // lets "Shell" or "SHELL" match too.
        if (entity == null || !entity.method_16914() || entity.method_5797() == null) {
            return false;
        }
        String name = entity.method_5797().getString().toLowerCase();
        return name.contains("shell");
    }
}
