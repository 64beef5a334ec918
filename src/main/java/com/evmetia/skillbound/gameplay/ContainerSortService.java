/*
 * Reorganises the container a player has open. sortOpenContainer empties every container slot,
 * merges the stacks, orders them by category and id, and writes them back from the first slot
 * onward. depositInventory moves the player's main-grid stacks into the container, topping up
 * matching stacks before using empty slots. Both methods find container slots by comparing each
 * slot's inventory with the player's own. Both then mark the slots changed and call method_7623 on
 * the handler.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1735;
import net.minecraft.class_1738;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1829;
import net.minecraft.class_1831;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class ContainerSortService {
    private ContainerSortService() {}

    public static void sortOpenContainer(class_3222 player) {
        // Only a class_1707 handler is sorted; any other open handler does nothing.
        if (player == null || !(player.field_7512 instanceof class_1707 handler)) return;
        List<class_1735> containerSlots = containerSlots(player, handler);
        if (containerSlots.isEmpty()) return;

        List<class_1799> stacks = new ArrayList<>();
        for (class_1735 slot : containerSlots) {
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) continue;
            // A copy is merged because addMerged drains the stack it is given. Clearing the slot
            // right after means each item exists only in the list until it is written back.
            addMerged(stacks, stack.method_7972());
            slot.method_48931(class_1799.field_8037);
        }

        stacks.sort(ITEM_SORT);

        int slotIndex = 0;
        for (class_1799 stack : stacks) {
            // Each slot is filled at most once, and a stack bigger than a slot's limit spills into
            // the next slots. For example, 100 items with a maximum of 64 put 64 in one slot and
            // 36 in the next.
            while (!stack.method_7960() && slotIndex < containerSlots.size()) {
                class_1735 slot = containerSlots.get(slotIndex++);
                // Caps the count at the stack's own maximum and at the slot's limit for that
                // stack.
                int count = Math.min(stack.method_7947(), Math.min(stack.method_7914(), slot.method_7676(stack)));
                class_1799 placed = stack.method_7972();
                placed.method_7939(count);
                slot.method_48931(placed);
                stack.method_7934(count);
            }
        }

        markDirty(containerSlots);
        handler.method_7623();
    }

    public static void depositInventory(class_3222 player) {
        if (player == null || !(player.field_7512 instanceof class_1707 handler)) return;
        List<class_1735> containerSlots = containerSlots(player, handler);
        if (containerSlots.isEmpty()) return;

        boolean changed = false;
        for (class_1735 slot : handler.field_7761) {
            if (slot.field_7871 != player.method_31548()) continue;
            int playerInventoryIndex = slot.method_34266();
            // Indices 9 to 35 are the main grid of the player inventory, so the hotbar (0–8) and
            // any higher index are never moved.
            if (playerInventoryIndex < 9 || playerInventoryIndex > 35) continue;
            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) continue;

            class_1799 remaining = insertIntoContainer(containerSlots, stack);
            // A change in count shows that some or all of the stack moved. Only then is the player
            // slot rewritten, with the empty stack when nothing is left.
            if (remaining.method_7947() != stack.method_7947()) {
                slot.method_48931(remaining.method_7960() ? class_1799.field_8037 : remaining);
                changed = true;
            }
        }
        if (changed) {
            markDirty(containerSlots);
            player.method_31548().method_5431();
            handler.method_7623();
        }
    }

    /**
     * Collects, in handler order, every slot whose inventory is not the player's own.
     */
    private static List<class_1735> containerSlots(class_3222 player, class_1703 handler) {
        List<class_1735> slots = new ArrayList<>();
        for (class_1735 slot : handler.field_7761) {
            if (slot.field_7871 != player.method_31548()) {
                slots.add(slot);
            }
        }
        return slots;
    }

    /**
     * Works on a copy, so the caller's stack stays unchanged until the caller writes back the
     * result. The first pass tops up non-empty slots that hold a combinable stack, up to the
     * smaller of the item's limit and the slot's limit. The second pass fills empty slots that
     * accept the item. For example, 40 items and one matching slot holding 50 of 64: 14 go into
     * that slot and the other 26 into the first empty slot.
     */
    private static class_1799 insertIntoContainer(List<class_1735> containerSlots, class_1799 source) {
        class_1799 remaining = source.method_7972();
        for (class_1735 slot : containerSlots) {
            if (remaining.method_7960()) return class_1799.field_8037;
            class_1799 target = slot.method_7677();
            if (target.method_7960() || !class_1799.method_31577(target, remaining)) continue;
            if (!slot.method_7680(remaining)) continue;
            int max = Math.min(target.method_7914(), slot.method_7676(target));
            int move = Math.min(remaining.method_7947(), max - target.method_7947());
            if (move <= 0) continue;
            // The target stack grows in place, so the slot has to be marked changed explicitly.
            target.method_7933(move);
            remaining.method_7934(move);
            slot.method_7668();
        }
        for (class_1735 slot : containerSlots) {
            if (remaining.method_7960()) return class_1799.field_8037;
            if (!slot.method_7677().method_7960() || !slot.method_7680(remaining)) continue;
            int move = Math.min(remaining.method_7947(), Math.min(remaining.method_7914(), slot.method_7676(remaining)));
            class_1799 placed = remaining.method_7972();
            placed.method_7939(move);
            slot.method_48931(placed);
            remaining.method_7934(move);
        }
        return remaining;
    }

    /**
     * Tops up combinable entries to their maximum first, then appends any remainder in chunks of
     * at most one full stack. Adding 10 to an entry of 60 with a maximum of 64 fills that entry to
     * 64 and appends a new entry of 6.
     */
    private static void addMerged(List<class_1799> stacks, class_1799 stack) {
        for (class_1799 existing : stacks) {
            if (!class_1799.method_31577(existing, stack)) continue;
            int move = Math.min(stack.method_7947(), existing.method_7914() - existing.method_7947());
            if (move <= 0) continue;
            existing.method_7933(move);
            stack.method_7934(move);
            if (stack.method_7960()) return;
        }
        while (!stack.method_7960()) {
            class_1799 split = stack.method_7972();
            int count = Math.min(stack.method_7947(), stack.method_7914());
            split.method_7939(count);
            stacks.add(split);
            stack.method_7934(count);
        }
    }

    private static void markDirty(List<class_1735> slots) {
        for (class_1735 slot : slots) {
            slot.method_7668();
        }
    }

    /**
     * Orders stacks by category, then by registry id string, then by the hash of any extra data (0
     * when there is none). Identical items end up together, and same-item stacks are grouped by
     * that hash.
     */
    private static final Comparator<class_1799> ITEM_SORT = Comparator
        .comparingInt((class_1799 stack) -> category(stack.method_7909()))
        .thenComparing(stack -> class_7923.field_41178.method_10221(stack.method_7909()).toString())
        .thenComparingInt(stack -> stack.method_7985() ? stack.method_7969().hashCode() : 0);

    /**
     * The tests run in order and the first match wins, so an item with a non-null method_19264
     * whose id contains "fish" gets 2, not 5. Category 0 holds the gold piece and gold note items,
     * runic essence and any id ending in "_rune"; anything that matches no test gets 7.
     */
    private static int category(class_1792 item) {
        String id = class_7923.field_41178.method_10221(item).toString();
        if (item == SkillboundItems.GOLD_PIECES || item == SkillboundItems.GOLD_NOTE || id.endsWith("_rune") || item == SkillboundItems.RUNIC_ESSENCE) return 0;
        if (item instanceof class_1829 || item instanceof class_1811 || item instanceof class_1831 || item instanceof class_1738) return 1;
        if (item.method_19264() != null) return 2;
        if (id.startsWith("skillbound:uncut_") || id.contains("gem") || id.endsWith("_ore_chunk") || id.endsWith("_bar")) return 3;
        if (id.contains("seed") || id.contains("sapling") || id.contains("herb")) return 4;
        if (id.contains("fish") || id.contains("bait")) return 5;
        if (item instanceof class_1747) return 6;
        return 7;
    }
}
