/*
 * Awards Cooking XP when a cooked stack is taken, tagged cooking:furnace_take. Each item earns its
 * amount from XP_BY_ITEM_ID, or DEFAULT_FOOD_XP when its id is not listed. That amount is
 * multiplied by the stack count and capped at MAX_STACK_XP.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class CookingXpHandler {
    /**
     * Keys are full registry id strings and are matched exactly. Map.ofEntries throws on duplicate
     * keys when the class loads.
     */
    private static final Map<String, Integer> XP_BY_ITEM_ID = Map.ofEntries(
        // Basics
        Map.entry("minecraft:baked_potato", 8),
        Map.entry("minecraft:cooked_cod", 10),
        Map.entry("minecraft:cooked_salmon", 13),
        Map.entry("minecraft:cooked_chicken", 16),
        Map.entry("minecraft:cooked_mutton", 20),
        Map.entry("minecraft:cooked_porkchop", 22),
        Map.entry("minecraft:cooked_beef", 24),
        Map.entry("minecraft:cooked_rabbit", 28),
        Map.entry("minecraft:bread", 10),
        Map.entry("minecraft:dried_kelp", 3),
        Map.entry("minecraft:popped_chorus_fruit", 35),
        // Skillbound foods
        Map.entry("skillbound:cooked_shrimp", 5),
        Map.entry("skillbound:cooked_trout", 15),
        Map.entry("skillbound:cooked_salmon", 30),
        Map.entry("skillbound:cooked_lobster", 45),
        Map.entry("skillbound:cooked_swordfish", 60),
        Map.entry("skillbound:cooked_shark", 90)
    );

    private static final int DEFAULT_FOOD_XP = 7;
    private static final int MAX_STACK_XP = 10000;

    private CookingXpHandler() {}

    public static void onCookedItemTaken(class_3222 player, class_1799 stack) {
        int xp = calculateCookingXp(stack);
        // A zero result, from an empty or non-food stack, makes no addXp call at all.
        if (xp > 0) {
            SkillsService.addXp(player, SkillType.COOKING, xp, "cooking:furnace_take");
        }
    }

    private static int calculateCookingXp(class_1799 stack) {
        // Only stacks that pass the method_19267 check earn XP; all others return 0.
        if (stack.method_7960() || !stack.method_19267()) return 0;
        String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        int perItemXp = XP_BY_ITEM_ID.getOrDefault(itemId, DEFAULT_FOOD_XP);
        // 16 cooked_beef gives 16 × 24 = 384, and an unlisted food stack of 5 gives 5 × 7 = 35.
        int total = Math.max(1, stack.method_7947()) * Math.max(1, perItemXp);
        // 64 cooked_shark gives 5760, which is under the cap of 10000.
        return Math.min(MAX_STACK_XP, total);
    }
}
