/*
 * Static helpers that tie items to accessory slots through four marker types. slotTypeForItem
 * finds the slot an item belongs in, canEquip asks the item whether a player may wear it given
 * their skills, and requirementMessage returns the text to show. Checks run in the order NECK,
 * HANDS, CAPE, RING, so an item that implements several types is placed in the first one that
 * matches.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.CapeSlotItem;
import com.evmetia.skillbound.item.HandsSlotItem;
import com.evmetia.skillbound.item.NeckSlotItem;
import com.evmetia.skillbound.item.RingSlotItem;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class AccessorySlotService {
    private AccessorySlotService() {
    }

    public static AccessorySlotType slotTypeForItem(class_1792 item) {
        if (item instanceof NeckSlotItem) {
            return AccessorySlotType.NECK;
        }
        if (item instanceof HandsSlotItem) {
            return AccessorySlotType.HANDS;
        }
        if (item instanceof CapeSlotItem) {
            return AccessorySlotType.CAPE;
        }
        if (item instanceof RingSlotItem) {
            return AccessorySlotType.RING;
        }
        // null means the item fits no accessory slot; passed on, it makes canEquip return false
        // and requirementMessage return the generic refusal.
        return null;
    }

    public static boolean canEquip(class_3222 player, AccessorySlotType slotType, class_1799 stack) {
        // Null arguments or an empty stack fail here, before any skills are fetched.
        if (player == null || slotType == null || stack == null || stack.method_7960()) {
            return false;
        }

        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        class_1792 item = stack.method_7909();
        // The item must implement the type for the given slot; an item that belongs to another
        // slot returns false without its own check being called.
        return switch (slotType) {
            case NECK -> item instanceof NeckSlotItem neck && neck.canEquipInNeckSlot(player, skills);
            case HANDS -> item instanceof HandsSlotItem hands && hands.canEquipInHandsSlot(player, skills);
            case CAPE -> item instanceof CapeSlotItem cape && cape.canEquipInCapeSlot(player, skills);
            case RING -> item instanceof RingSlotItem ring && ring.canEquipInRingSlot(player, skills);
        };
    }

    public static class_2561 requirementMessage(class_3222 player, AccessorySlotType slotType, class_1799 stack) {
        if (player == null || slotType == null || stack == null || stack.method_7960()) {
            // Unlike canEquip, this never looks at skills. It returns the item's own requirement
            // text, or a fixed refusal naming the slot when the item doesn't fit it.
            return class_2561.method_43470("Cannot equip that item.");
        }

        class_1792 item = stack.method_7909();
        return switch (slotType) {
            case NECK -> item instanceof NeckSlotItem neck
                ? neck.neckSlotRequirementMessage()
                : class_2561.method_43470("That item cannot be equipped in the necklace slot.");
            case HANDS -> item instanceof HandsSlotItem hands
                ? hands.handsSlotRequirementMessage()
                : class_2561.method_43470("That item cannot be equipped in the gloves slot.");
            case CAPE -> item instanceof CapeSlotItem cape
                ? cape.capeSlotRequirementMessage()
                : class_2561.method_43470("That item cannot be equipped in the cape slot.");
            case RING -> item instanceof RingSlotItem ring
                ? ring.ringSlotRequirementMessage()
                : class_2561.method_43470("That item cannot be equipped in the ring slot.");
        };
    }
}
