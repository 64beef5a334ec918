/*
 * Derives combat, magic, smithing and loot modifiers from the ring slot of a player's accessory
 * inventory. Each query reads the equipped ring again through equippedRingStack and compares its
 * item with one ring constant. A query returns a neutral value (1.0, 0 or 0.0) when a different
 * ring or no ring is worn.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.RingOfSufferingItem;
import com.evmetia.skillbound.item.SkillboundItems;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class RingSlotService {
    private RingSlotService() {
    }

    /**
     * A null player gives the empty stack. The slot index is the RING constant's ordinal, so
     * reordering AccessorySlotType changes which slot is read.
     */
    public static class_1799 equippedRingStack(class_3222 player) {
        if (player == null) {
            return class_1799.field_8037;
        }
        return new PlayerAccessoryInventory(player).method_5438(AccessorySlotType.RING.ordinal());
    }

    /**
     * An empty stack maps to null, so every comparison with a ring constant fails and the neutral
     * value is returned.
     */
    public static class_1792 equippedRingItem(class_3222 player) {
        class_1799 stack = equippedRingStack(player);
        return stack.method_7960() ? null : stack.method_7909();
    }

    /**
     * The ring of suffering counts only while hasCharge reports a charge on the currently equipped
     * stack.
     */
    public static boolean hasRecoilEffect(class_3222 player) {
        class_1792 ring = equippedRingItem(player);
        return ring == SkillboundItems.RING_OF_RECOIL
            || (ring == SkillboundItems.RING_OF_SUFFERING && RingOfSufferingItem.hasCharge(equippedRingStack(player)));
    }

    public static double meleeAccuracyMultiplier(class_3222 player) {
        return equippedRingItem(player) == SkillboundItems.ACCURACY_RING ? 1.08D : 1.0D;
    }

    public static double meleeDamageMultiplier(class_3222 player) {
        return equippedRingItem(player) == SkillboundItems.WARRIOR_RING ? 1.10D : 1.0D;
    }

    public static double rangedDamageMultiplier(class_3222 player) {
        return equippedRingItem(player) == SkillboundItems.MARKSMAN_RING ? 1.10D : 1.0D;
    }

    public static int magicAttackBonus(class_3222 player) {
        return equippedRingItem(player) == SkillboundItems.SAGE_RING ? 6 : 0;
    }

    public static double magicDamageMultiplier(class_3222 player) {
        return equippedRingItem(player) == SkillboundItems.SAGE_RING ? 1.10D : 1.0D;
    }

    public static double smithingXpMultiplier(class_3222 player) {
        return equippedRingItem(player) == SkillboundItems.FORGING_RING ? 1.10D : 1.0D;
    }

    public static double smithingDuplicateChance(class_3222 player) {
        return equippedRingItem(player) == SkillboundItems.FORGING_RING ? 0.03D : 0.0D;
    }

    /**
     * Changes the passed stack in place and returns it. A null player, an empty or non-gold stack,
     * or no wealth ring leaves it unchanged.
     */
    public static class_1799 applyWealthGpBonus(class_3222 player, class_1799 stack) {
        if (player == null || stack.method_7960() || !stack.method_31574(SkillboundItems.GOLD_PIECES)) {
            return stack;
        }
        if (equippedRingItem(player) != SkillboundItems.RING_OF_WEALTH) {
            return stack;
        }
        // Rounds up 25 % more; for example, 1 becomes ceil(1.25) = 2, 4 becomes 5 and 10 becomes
        // ceil(12.5) = 13.
        int boosted = (int)Math.ceil(stack.method_7947() * 1.25D);
        if (boosted <= stack.method_7947()) {
            boosted = stack.method_7947() + 1;
        }
        // Capped at the stack's method_7914 limit; with a limit of 64, a stack of 60 becomes 75
        // and is then cut to 64.
        stack.method_7939(Math.min(stack.method_7914(), boosted));
        return stack;
    }
}
