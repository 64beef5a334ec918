/*
 * Grants Smithing XP when a player takes smelted output. The item's registry id is looked up in a
 * fixed table of XP per item, and the result is multiplied by the stack size. Empty stacks and
 * items not in the table grant nothing.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class SmeltingXpHandler {
    /**
     * This map cannot be changed at runtime; keys must match the full namespace:path id exactly.
     */
    private static final Map<String, Integer> SMELT_XP = Map.ofEntries(
        Map.entry("minecraft:iron_ingot", 8),
        Map.entry("minecraft:gold_ingot", 8),
        Map.entry("minecraft:copper_ingot", 6),
        Map.entry("minecraft:netherite_scrap", 30),
        Map.entry("skillbound:steel_bar", 14),
        Map.entry("skillbound:mithril_bar", 26),
        Map.entry("skillbound:adamant_bar", 40),
        Map.entry("skillbound:runic_bar", 60),
        Map.entry("skillbound:drake_bar", 90)
    );

    private SmeltingXpHandler() {
    }

    public static void onSmeltedItemTaken(class_3222 player, class_1799 output) {
        if (output.method_7960()) {
            return;
        }

        class_1792 item = output.method_7909();
        String itemId = class_7923.field_41178.method_10221(item).toString();
        Integer xpPerItem = SMELT_XP.get(itemId);
        if (xpPerItem == null) {
            return;
        }

        // The count is raised to at least 1. For example, taking 5 steel bars gives 14 * 5 = 70
        // XP, recorded under the "smithing:smelt_take" source.
        int count = Math.max(1, output.method_7947());
        int xp = xpPerItem * count;
        SkillsService.addXp(player, SkillType.SMITHING, xp, "smithing:smelt_take");
    }
}
