/*
 * Blocks furnace outputs that the player lacks the Cooking or Smithing level for, and tells them
 * why. Both public checks route through check with different verbs. check looks the output's id up
 * in the cooking food levels and in the smelt-output-to-material table, both read from
 * ProgressionConfig. Refusal messages are throttled per player and per key in a static map.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class FurnaceGateService {
    private static final long MESSAGE_COOLDOWN_MS = 1200L;
    /**
     * Keyed by player, then by message key, holding the time of the last send in milliseconds.
     */
    private static final Map<UUID, Map<String, Long>> MESSAGE_COOLDOWNS = new HashMap<>();

    private FurnaceGateService() {}

    /**
     * Taking uses the verb "take" for both skills, while producing uses "cook" or "smelt"; only
     * the message wording differs.
     */
    public static boolean canTakeOutput(class_3222 player, class_1799 output, String keyPrefix) {
        return check(player, output, keyPrefix, "take", "take");
    }

    public static boolean canProduceOutput(class_3222 player, class_1799 output, String keyPrefix) {
        return check(player, output, keyPrefix, "cook", "smelt");
    }

    /**
     * True when the output is gated by either skill under the current config; an empty stack
     * counts as ungated.
     */
    public static boolean hasSkillRequirement(class_1799 output) {
        if (output.method_7960()) {
            return false;
        }
        String itemId = class_7923.field_41178.method_10221(output.method_7909()).toString();
        return ProgressionConfig.get().cookingFoodLevels.containsKey(itemId)
                || smithingRequirementForSmeltOutput(itemId) != null;
    }

    /**
     * Maps a smelt output id to a material key and returns that material's unlock level from
     * config. An unlisted item, or a material missing from the config, gives null, meaning no
     * Smithing gate.
     */
    public static Integer smithingRequirementForSmeltOutput(String itemId) {
        String material = switch (itemId) {
            case "minecraft:copper_ingot" -> "copper";
            case "minecraft:iron_ingot" -> "iron";
            case "minecraft:gold_ingot" -> "gold";
            case "minecraft:netherite_scrap" -> "netherite";
            case "skillbound:steel_bar" -> "steel";
            case "skillbound:mithril_bar" -> "mithril";
            case "skillbound:adamant_bar" -> "adamant";
            case "skillbound:runic_bar" -> "rune";
            case "skillbound:drake_bar" -> "dragon";
            default -> null;
        };
        if (material == null) {
            return null;
        }
        return ProgressionConfig.get().smithingMaterialUnlockLevels.get(material);
    }

    private static boolean check(class_3222 player, class_1799 output, String keyPrefix, String cookingAction, String smithingAction) {
        // An empty output always passes, consistent with hasSkillRequirement treating it as
        // ungated.
        if (output.method_7960()) {
            return true;
        }

        String itemId = class_7923.field_41178.method_10221(output.method_7909()).toString();
        String itemName = output.method_7964().getString();

        Integer cookingRequired = ProgressionConfig.get().cookingFoodLevels.get(itemId);
        // Cooking is checked before Smithing, and the first failure returns, so each call shows at
        // most one message. With a requirement of 15 at level 10, the message reads "Need Cooking
        // level 15 to cook" followed by the item's name.
        if (cookingRequired != null) {
            int cookingLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.COOKING);
            if (cookingLevel < cookingRequired) {
                sendRateLimited(player, keyPrefix + ":cook:" + itemId,
                        "Need Cooking level " + cookingRequired + " to " + cookingAction + " " + itemName);
                return false;
            }
        }

        Integer smithingRequired = smithingRequirementForSmeltOutput(itemId);
        if (smithingRequired != null) {
            int smithingLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.SMITHING);
            if (smithingLevel < smithingRequired) {
                sendRateLimited(player, keyPrefix + ":smith:" + itemId,
                        "Need Smithing level " + smithingRequired + " to " + smithingAction + " " + itemName);
                return false;
            }
        }

        return true;
    }

    /**
     * The first send for a key always goes out, because a missing timestamp defaults to 0. After
     * that, a repeat within 1200 ms is silently dropped. The text is sent with the overlay flag
     * set to true.
     */
    private static void sendRateLimited(class_3222 player, String key, String message) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        Map<String, Long> perPlayer = MESSAGE_COOLDOWNS.computeIfAbsent(uuid, id -> new HashMap<>());
        long last = perPlayer.getOrDefault(key, 0L);
        if (now - last < MESSAGE_COOLDOWN_MS) {
            return;
        }
        perPlayer.put(key, now);
        player.method_7353(class_2561.method_43470(message), true);
    }
}
