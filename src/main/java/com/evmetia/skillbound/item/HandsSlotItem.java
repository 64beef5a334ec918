/*
 * Mixin interface whose defaults let any player equip the item and supply a generic refusal
 * message; implementers may override either.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.skill.PlayerSkills;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public interface HandsSlotItem {
    default boolean canEquipInHandsSlot(class_3222 player, PlayerSkills skills) {
        return true;
    }

    default class_2561 handsSlotRequirementMessage() {
        return class_2561.method_43470("Cannot equip that gloves or bracelet item.");
    }
}
