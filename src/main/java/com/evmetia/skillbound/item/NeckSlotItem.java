/*
 * Declares neck-slot equip checks; by default every player may equip, and refusals show a generic
 * message.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.skill.PlayerSkills;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public interface NeckSlotItem {
    default boolean canEquipInNeckSlot(class_3222 player, PlayerSkills skills) {
        return true;
    }

    default class_2561 neckSlotRequirementMessage() {
        return class_2561.method_43470("Cannot equip that necklace.");
    }
}
