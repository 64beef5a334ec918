/*
 * Manages the single cape slot, which sits at the CAPE ordinal of PlayerAccessoryInventory, and
 * turns the equipped cape into stat modifiers. Each stat getter reads the slot afresh. It
 * delegates to the item when the item implements CapeStatProvider, and otherwise returns a neutral
 * value (1.0 for multipliers, 0 for bonuses and chances). applyCapeSlotSelection equips by item id
 * from the player's inventory, and toggleCapeItem equips from a given stack. Both split off one
 * item, copy the old slot contents before overwriting them, and return that old cape to the
 * player.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.CapeSlotItem;
import com.evmetia.skillbound.item.CapeStatProvider;
import com.evmetia.skillbound.item.CombatCapeItem;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class CapeSlotService {

    private CapeSlotService() {
    }

    /**
     * Builds a fresh accessory-inventory view on each call and returns null for a null player or
     * an empty slot.
     */
    public static class_1792 equippedCapeItem(class_3222 player) {
        if (player == null) {
            return null;
        }
        class_1799 stack = new PlayerAccessoryInventory(player).method_5438(AccessorySlotType.CAPE.ordinal());
        return stack.method_7960() ? null : stack.method_7909();
    }

    /**
     * Prefers the stack stored in the accessory slot. When that slot is empty it falls back to the
     * saved item id, returning null if the id is blank, unparsable or not in the item registry.
     */
    public static class_1792 equippedCapeItem(PlayerSkills skills) {
        if (skills == null) {
            return null;
        }
        class_1799 stack = skills.getAccessoryStack(AccessorySlotType.CAPE.ordinal());
        if (!stack.method_7960()) {
            return stack.method_7909();
        }

        String itemIdText = skills.getEquippedCapeItemId();
        if (itemIdText == null || itemIdText.isBlank()) {
            return null;
        }

        class_2960 id = class_2960.method_12829(itemIdText);
        return id != null && class_7923.field_41178.method_10250(id)
            ? class_7923.field_41178.method_10223(id)
            : null;
    }

    public static boolean hasCapeEquipped(class_3222 player, class_1792 item) {
        if (player == null || item == null) {
            return false;
        }

        // Both conditions must hold: the slot holds exactly this item, and
        // SkillcapeService.hasItem agrees for the same player and item.
        return equippedCapeItem(player) == item && SkillcapeService.hasItem(player, item);
    }

    public static double rangedDamageMultiplier(class_3222 player) {
        CapeStatProvider provider = equippedStatProvider(player);
        return provider == null ? 1.0 : provider.rangedDamageMultiplier();
    }

    public static double ammoSaveChance(class_3222 player) {
        CapeStatProvider provider = equippedStatProvider(player);
        return provider == null ? 0.0 : provider.ammoSaveChance();
    }

    public static int rangedAttackBonus(class_3222 player) {
        CapeStatProvider provider = equippedStatProvider(player);
        return provider == null ? 0 : provider.rangedAttackBonus();
    }

    public static double meleeAccuracyMultiplier(class_3222 player) {
        CapeStatProvider provider = equippedStatProvider(player);
        return provider == null ? 1.0 : provider.meleeAccuracyMultiplier();
    }

    public static double meleeDamageMultiplier(class_3222 player) {
        CapeStatProvider provider = equippedStatProvider(player);
        return provider == null ? 1.0 : provider.meleeDamageMultiplier();
    }

    public static int magicAttackBonus(class_3222 player) {
        CapeStatProvider provider = equippedStatProvider(player);
        return provider == null ? 0 : provider.magicAttackBonus();
    }

    public static double magicDamageMultiplier(class_3222 player) {
        CapeStatProvider provider = equippedStatProvider(player);
        return provider == null ? 1.0 : provider.magicDamageMultiplier();
    }

    /**
     * The pattern match yields null for an empty slot or an item that does not implement the
     * interface. This is what makes the stat getters above fall back to neutral values.
     */
    public static CapeStatProvider equippedStatProvider(class_3222 player) {
        class_1792 item = equippedCapeItem(player);
        return item instanceof CapeStatProvider provider ? provider : null;
    }

    public static CombatCapeItem equippedCombatCape(class_3222 player) {
        class_1792 item = equippedCapeItem(player);
        return item instanceof CombatCapeItem cape ? cape : null;
    }

    /**
     * A null or blank id clears the slot and reports success even when the slot was already empty.
     * Any other id must be registered, must be a CapeSlotItem, must be carried, and must pass the
     * item's own requirement check, in that order. Each failure sends its own message and returns
     * false.
     */
    public static boolean applyCapeSlotSelection(class_3222 player, String requestedItemId) {
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        String itemIdText = requestedItemId == null ? "" : requestedItemId.trim();
        PlayerAccessoryInventory accessoryInventory = new PlayerAccessoryInventory(player);
        if (itemIdText.isBlank()) {
            unequipCapeToInventory(player, accessoryInventory);
            player.method_7353(class_2561.method_43470("Cape slot cleared.").method_27692(class_124.field_1080), true);
            return true;
        }

        class_2960 id = class_2960.method_12829(itemIdText);
        if (id != null && class_7923.field_41178.method_10250(id)) {
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (item instanceof CapeSlotItem capeSlotItem) {
                // Only the player's main inventory is searched, and the first slot holding the
                // item is used.
                int inventorySlot = findInventorySlotWithItem(player, item);
                if (inventorySlot < 0) {
                    player.method_7353(class_2561.method_43470("Carry that cape item to equip it in the cape slot.")
                        .method_27692(class_124.field_1061), true);
                    return false;
                }
                if (!capeSlotItem.canEquipInCapeSlot(player, skills)) {
                    player.method_7353(capeSlotItem.capeSlotRequirementMessage().method_27661().method_27692(class_124.field_1061), true);
                    return false;
                }

                // One item is split off the found stack, so equipping from a stack of several
                // leaves the rest in place.
                class_1799 split = player.method_31548().method_5438(inventorySlot).method_7971(1);
                // The old cape is copied before method_5447 overwrites the slot. It is then handed
                // back through method_7398, so swapping capes never loses the previous one.
                class_1799 previous = accessoryInventory.method_5438(AccessorySlotType.CAPE.ordinal()).method_7972();
                accessoryInventory.method_5447(AccessorySlotType.CAPE.ordinal(), split);
                if (!previous.method_7960()) {
                    player.method_31548().method_7398(previous);
                }
                FeedbackEffects.accessoryEquip(player, split);
                player.method_7353(class_2561.method_43470("Cape slot set: " + split.method_7964().getString())
                    .method_27692(class_124.field_1065), true);
                return true;
            }
            player.method_7353(
                class_2561.method_43470("That item cannot be equipped in the cape slot.")
                    .method_27692(class_124.field_1061),
                true
            );
            return false;
        } else {
            player.method_7353(
                class_2561.method_43470("Unknown cape item id.").method_27692(class_124.field_1061),
                true
            );
            return false;
        }
    }

    /**
     * Returns silently on null or empty input, but sends the item's requirement message when the
     * check fails. Only then does it take one item from the stack.
     */
    public static void toggleCapeItem(class_3222 player, class_1799 stack,
                                      CapeSlotItem capeSlotItem) {
        if (player == null || stack == null || stack.method_7960() || capeSlotItem == null) {
            return;
        }

        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        if (!capeSlotItem.canEquipInCapeSlot(player, skills)) {
            player.method_7353(capeSlotItem.capeSlotRequirementMessage().method_27661().method_27692(class_124.field_1061), true);
            return;
        }

        PlayerAccessoryInventory accessoryInventory = new PlayerAccessoryInventory(player);
        class_1799 previous = accessoryInventory.method_5438(AccessorySlotType.CAPE.ordinal()).method_7972();
        // Splitting first lets the next step see whether the source stack is now empty.
        class_1799 toEquip = stack.method_7971(1);
        accessoryInventory.method_5447(AccessorySlotType.CAPE.ordinal(), toEquip);
        if (!previous.method_7960()) {
            // When the source stack is used up, the old cape is put back through method_6122 into
            // the slot named by method_6058, where the emptied stack was. Otherwise it goes
            // through method_7398 like any other returned item.
            if (stack.method_7960()) {
                player.method_6122(player.method_6058(), previous);
            } else {
                player.method_31548().method_7398(previous);
            }
        }
        FeedbackEffects.accessoryEquip(player, toEquip);
        player.method_7353(class_2561.method_43470("Cape slot set: " + toEquip.method_7964().getString())
            .method_27692(class_124.field_1065), true);
    }

    /**
     * method_5441 empties the slot, and only a non-empty stack is handed to the inventory.
     * Clearing an empty slot therefore does nothing.
     */
    private static void unequipCapeToInventory(class_3222 player, PlayerAccessoryInventory accessoryInventory) {
        class_1799 existing = accessoryInventory.method_5441(AccessorySlotType.CAPE.ordinal());
        if (!existing.method_7960()) {
            player.method_31548().method_7398(existing);
        }
    }

    /**
     * Returns the index of the first non-empty slot whose item matches, or -1 when none does;
     * callers treat a negative value as "not carried".
     */
    private static int findInventorySlotWithItem(class_3222 player, class_1792 item) {
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 candidate = inventory.method_5438(i);
            if (!candidate.method_7960() && candidate.method_31574(item)) {
                return i;
            }
        }
        return -1;
    }
}
