/*
 * Enumerates the 23 skills that levels and XP are tracked for; SkillsService writes the constant
 * into the XP packet and shows its name() in chat.
 */
package com.evmetia.skillbound.skill;

public enum SkillType {
    ATTACK,
    STRENGTH,
    DEFENCE,
    HITPOINTS,
    RANGED,
    PRAYER,
    MAGIC,
    RUNECRAFTING,
    COOKING,
    WOODCUTTING,
    FLETCHING,
    FISHING,
    FIREMAKING,
    CRAFTING,
    SMITHING,
    MINING,
    HERBLORE,
    AGILITY,
    THIEVING,
    SLAYER,
    FARMING,
    HUNTER,
    SAILING
}
