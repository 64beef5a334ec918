/*
 * Adds requirement and armor-set bonus lines to item tooltips once register hooks it into Fabric's
 * ItemTooltipCallback. For an armor item with a set id, it picks one requirement table from
 * ProgressionConfig depending on whether ArmorSetInfo names a skill for that set, then appends
 * every bonus line for the set.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.gameplay.ArmorSetInfo;
import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.skill.SkillType;

import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public final class ArmorTooltipHandler {
    private ArmorTooltipHandler() {
    }

    public static void register() {
        ItemTooltipCallback.EVENT.register(ArmorTooltipHandler::appendArmorTooltip);
    }

    /**
     * Lines are appended after whatever the tooltip already holds; items that are not class_1738
     * and armor whose set id is empty leave the list untouched.
     */
    private static void appendArmorTooltip(class_1799 stack, class_1836 context, List<class_2561> lines) {
        if (!(stack.method_7909() instanceof class_1738)) {
            return;
        }

        String setId = ArmorSetInfo.setIdForItem(stack.method_7909());
        if (setId.isEmpty()) {
            return;
        }

        SkillType skill = ArmorSetInfo.skillRequirement(setId);
        // A set with a skill requirement reads skillingArmorSkillLevels and labels the line with
        // that skill; any other set reads armorMaterialDefenceLevels and says Defence. A missing
        // entry or a level of 0 or less adds no requirement line, yet the bonus lines still
        // follow.
        if (skill != null) {
            Integer requirement = ProgressionConfig.get().skillingArmorSkillLevels.get(setId);
            if (requirement != null && requirement > 0) {
                lines.add(class_2561.method_43470(pretty(skill) + " req: " + requirement).method_27692(class_124.field_1060));
            }
        } else {
            Integer requirement = ProgressionConfig.get().armorMaterialDefenceLevels.get(setId);
            if (requirement != null && requirement > 0) {
                lines.add(class_2561.method_43470("Defence req: " + requirement).method_27692(class_124.field_1060));
            }
        }

        for (String bonusLine : ArmorSetInfo.bonusDescriptionLines(setId)) {
            lines.add(class_2561.method_43470("Full set: " + bonusLine).method_27692(class_124.field_1075));
        }
    }

    /**
     * Lowercases the constant name and capitalizes only its first character, so a constant named
     * MINING would show as Mining.
     */
    private static String pretty(SkillType skillType) {
        String lower = skillType.name().toLowerCase(Locale.ROOT);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }
}
