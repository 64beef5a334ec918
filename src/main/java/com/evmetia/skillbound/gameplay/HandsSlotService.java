/*
 * Turns whatever item sits in a server player's hands accessory slot into combat bonuses, with no
 * state kept between calls. Each bonus method goes through equippedHandsItem, which reads one slot
 * from a PlayerAccessoryInventory built around the player. It then compares that item by identity
 * against registered items. For any other item, an empty slot or a null player, it returns the
 * neutral value 1.0 or 0.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class HandsSlotService {
    private HandsSlotService() {
    }

    public static class_1799 equippedHandsStack(class_3222 player) {
        if (player == null) {
            // A null player gets the empty item stack, so no inventory is built and callers never
            // see null here.
            return class_1799.field_8037;
        }
        // The slot index is the HANDS enum ordinal, so reordering AccessorySlotType's constants
        // changes which slot is read.
        return new PlayerAccessoryInventory(player).method_5438(AccessorySlotType.HANDS.ordinal());
    }

    public static class_1792 equippedHandsItem(class_3222 player) {
        class_1799 stack = equippedHandsStack(player);
        // An empty slot becomes null rather than an item, so every == check in the bonus methods
        // fails and the default value is returned.
        return stack.method_7960() ? null : stack.method_7909();
    }

    public static boolean hasRegenEffect(class_3222 player) {
        return equippedHandsItem(player) == SkillboundItems.REGEN_BRACELET;
    }

    /**
     * A player holds at most one hands item, so only one branch can match. For example, brawling
     * gloves turn an accuracy of 20 into 22.
     */
    public static double meleeAccuracyMultiplier(class_3222 player) {
        class_1792 item = equippedHandsItem(player);
        if (item == SkillboundItems.BRAWLING_GLOVES) {
            return 1.10D;
        }
        if (item == SkillboundItems.CRYPTWARDEN_GLOVES) {
            return 1.08D;
        }
        if (item == SkillboundItems.COMBAT_BRACELET) {
            return 1.05D;
        }
        return 1.0D;
    }

    public static double meleeDamageMultiplier(class_3222 player) {
        class_1792 item = equippedHandsItem(player);
        if (item == SkillboundItems.FEROCIOUS_GLOVES) {
            return 1.10D;
        }
        if (item == SkillboundItems.CRYPTWARDEN_GLOVES) {
            return 1.08D;
        }
        if (item == SkillboundItems.COMBAT_BRACELET) {
            return 1.05D;
        }
        return 1.0D;
    }

    /**
     * The two vambraces raise only ranged damage. The cryptwarden gloves and the combat bracelet
     * appear in all four melee, ranged and magic tables.
     */
    public static double rangedDamageMultiplier(class_3222 player) {
        class_1792 item = equippedHandsItem(player);
        if (item == SkillboundItems.SKYBOUND_VAMBRACES) {
            return 1.14D;
        }
        if (item == SkillboundItems.TRAILBLAZER_VAMBRACES) {
            return 1.10D;
        }
        if (item == SkillboundItems.CRYPTWARDEN_GLOVES) {
            return 1.08D;
        }
        if (item == SkillboundItems.COMBAT_BRACELET) {
            return 1.05D;
        }
        return 1.0D;
    }

    /**
     * A flat bonus added to magic attack, not a multiplier, so its neutral value is 0 rather than
     * 1.0.
     */
    public static int magicAttackBonus(class_3222 player) {
        class_1792 item = equippedHandsItem(player);
        if (item == SkillboundItems.HEXWEAVE_BRACELET) {
            return 10;
        }
        if (item == SkillboundItems.ARCANE_GLOVES) {
            return 6;
        }
        if (item == SkillboundItems.CRYPTWARDEN_GLOVES) {
            return 6;
        }
        if (item == SkillboundItems.COMBAT_BRACELET) {
            return 4;
        }
        return 0;
    }

    public static double magicDamageMultiplier(class_3222 player) {
        class_1792 item = equippedHandsItem(player);
        if (item == SkillboundItems.HEXWEAVE_BRACELET) {
            return 1.12D;
        }
        if (item == SkillboundItems.ARCANE_GLOVES) {
            return 1.08D;
        }
        if (item == SkillboundItems.CRYPTWARDEN_GLOVES) {
            return 1.08D;
        }
        if (item == SkillboundItems.COMBAT_BRACELET) {
            return 1.05D;
        }
        return 1.0D;
    }
}
