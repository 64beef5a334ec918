/*
 * Items decide cape-slot eligibility from a player's skills and supply the requirement message.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.skill.PlayerSkills;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public interface CapeSlotItem {
    boolean canEquipInCapeSlot(class_3222 player, PlayerSkills skills);

    class_2561 capeSlotRequirementMessage();
}
