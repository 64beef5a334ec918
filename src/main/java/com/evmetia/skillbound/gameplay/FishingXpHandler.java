/*
 * Awards Fishing skill XP for catches through SkillsService, always with the reason
 * "fishing:catch". Fish earn XP from a per-item table, other loot earns a flat amount, and one
 * reel result code gives a small bonus.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class FishingXpHandler {
    /**
     * XP per single fish; any item id not listed earns DEFAULT_FISH_XP instead.
     */
    private static final Map<String, Integer> XP_BY_FISH_ITEM_ID = Map.ofEntries(
            Map.entry("skillbound:raw_shrimp", 20),
            Map.entry("skillbound:raw_trout", 20),
            Map.entry("skillbound:raw_salmon", 30),
            Map.entry("skillbound:raw_lobster", 45),
            Map.entry("skillbound:raw_swordfish", 60),
            Map.entry("skillbound:raw_shark", 90)
    );
    private static final int DEFAULT_FISH_XP = 20;
    private static final int DEFAULT_LOOT_XP = 12;

    private FishingXpHandler() {}

    public static void onFishCaught(class_3222 player, class_1792 fishItem, int count) {
        if (player == null || fishItem == null || count <= 0) {
            return;
        }
        String itemId = class_7923.field_41178.method_10221(fishItem).toString();
        int perFish = XP_BY_FISH_ITEM_ID.getOrDefault(itemId, DEFAULT_FISH_XP);
        // Three raw lobster give 45*3=135 XP; the max guards keep the total at least 1.
        int total = Math.max(1, perFish) * Math.max(1, count);
        SkillsService.addXp(player, SkillType.FISHING, total, "fishing:catch");
    }

    public static void onLootCaught(class_3222 player, int count) {
        if (player == null || count <= 0) {
            return;
        }
        // A flat 12 XP per item, so 4 items give 48.
        int total = DEFAULT_LOOT_XP * Math.max(1, count);
        SkillsService.addXp(player, SkillType.FISHING, total, "fishing:catch");
    }

    public static void onReelResult(class_3222 player, int reelResult) {
        // Only result code 3 earns XP, 10 points; every other code earns nothing and makes no
        // addXp call.
        int xp = switch (reelResult) {
            case 3 -> 10;
            default -> 0;
        };
        if (xp > 0) {
            SkillsService.addXp(player, SkillType.FISHING, xp, "fishing:catch");
        }
    }
}
