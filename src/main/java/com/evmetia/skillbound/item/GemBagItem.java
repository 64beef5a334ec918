/*
 * A storage bag limited to ten stored stacks of a fixed set of gems, plus a server-side helper
 * that sweeps gems out of a player's inventory into the first bag found. autoStoreInventoryGems
 * locates the bag, reads its stacks from the StoredItems list in the bag's tag, merges each
 * qualifying inventory stack into that list, and writes the list back only when something moved.
 * canStore and isGem list the same ten items, so what the container accepts and what the sweep
 * collects stay aligned only while both are edited together.
 */
package com.evmetia.skillbound.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

public class GemBagItem extends StorageContainerItem {
    private static final String ITEMS_KEY = "StoredItems";
    /**
     * Caps the number of stored stacks, not items; it is passed to the superclass and also
     * enforced by readStoredStacks and mergeIntoStored.
     */
    private static final int SLOT_LIMIT = 10;

    public GemBagItem(class_1792.class_1793 settings) {
        super(settings, SLOT_LIMIT);
    }

    @Override
    protected boolean canStore(class_1799 stack) {
        class_1792 item = stack.method_7909();
        return item == SkillboundItems.UNCUT_SAPPHIRE
            || item == SkillboundItems.UNCUT_EMERALD
            || item == SkillboundItems.UNCUT_RUBY
            || item == SkillboundItems.UNCUT_DIAMOND
            || item == SkillboundItems.UNCUT_WYRMSTONE
            || item == SkillboundItems.SAPPHIRE
            || item == SkillboundItems.RUBY
            || item == SkillboundItems.WYRMSTONE
            || item == class_1802.field_8687
            || item == class_1802.field_8477;
    }

    @Override
    protected String itemCategoryLabel() {
        return "Crafting utility item";
    }

    @Override
    protected String storageEffectLabel() {
        return "stores cut and uncut gems";
    }

    public static int autoStoreInventoryGems(class_3222 player) {
        class_1799 bag = findGemBag(player);
        if (bag.method_7960()) {
            return 0;
        }

        List<class_1799> stored = readStoredStacks(bag);
        int moved = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // The bag's own stack is skipped by identity so it is never merged into itself.
            if (stack.method_7960() || stack == bag || !isGem(stack)) {
                continue;
            }
            moved += mergeIntoStored(stored, stack);
        }

        // mergeIntoStored shrinks inventory stacks in place, so moved is positive whenever the
        // inventory changed, and writing only then leaves an untouched bag as it was.
        if (moved > 0) {
            writeStoredStacks(bag, stored);
        }
        return moved;
    }

    private static boolean isGem(class_1799 stack) {
        return stack.method_7909() == SkillboundItems.UNCUT_SAPPHIRE
            || stack.method_7909() == SkillboundItems.UNCUT_EMERALD
            || stack.method_7909() == SkillboundItems.UNCUT_RUBY
            || stack.method_7909() == SkillboundItems.UNCUT_DIAMOND
            || stack.method_7909() == SkillboundItems.UNCUT_WYRMSTONE
            || stack.method_7909() == SkillboundItems.SAPPHIRE
            || stack.method_7909() == SkillboundItems.RUBY
            || stack.method_7909() == SkillboundItems.WYRMSTONE
            || stack.method_7909() == class_1802.field_8687
            || stack.method_7909() == class_1802.field_8477;
    }

    private static class_1799 findGemBag(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(SkillboundItems.GEM_BAG)) {
                return stack;
            }
        }
        // Inventory slots are searched first; the method_6079 stack is checked only if none of
        // them holds a bag, and field_8037 is returned when neither does.
        if (player.method_6079().method_31574(SkillboundItems.GEM_BAG)) {
            return player.method_6079();
        }
        return class_1799.field_8037;
    }

    private static List<class_1799> readStoredStacks(class_1799 bag) {
        List<class_1799> stored = new ArrayList<>();
        if (!bag.method_7985()) {
            return stored;
        }

        // 10 is the NBT compound tag type
        class_2499 list = bag.method_7948().method_10554(ITEMS_KEY, 10);
        // Entries past the tenth, empty ones and non-gems are dropped while reading, so they
        // disappear from the bag on the next write.
        for (int i = 0; i < list.size() && stored.size() < SLOT_LIMIT; i++) {
            class_1799 stack = class_1799.method_7915(list.method_10602(i));
            if (stack != null && !stack.method_7960() && isGem(stack)) {
                stored.add(stack);
            }
        }
        return stored;
    }

    private static void writeStoredStacks(class_1799 bag, List<class_1799> stored) {
        class_2499 list = new class_2499();
        for (class_1799 stack : stored) {
            if (!stack.method_7960()) {
                list.add(stack.method_7953(new class_2487()));
            }
        }
        // The whole list under ITEMS_KEY is replaced, so the written contents are exactly the
        // stacks passed in, minus empty ones.
        bag.method_7948().method_10566(ITEMS_KEY, list);
    }

    private static int mergeIntoStored(List<class_1799> stored, class_1799 inventoryStack) {
        int moved = 0;
        for (class_1799 storedStack : stored) {
            if (!class_1799.method_31577(storedStack, inventoryStack)) {
                continue;
            }

            // Existing matching entries are topped up first. Example: a stored stack of 60 with
            // method_7914 of 64 has space 4; an inventory stack of 10 gives 4 and keeps 6.
            int space = storedStack.method_7914() - storedStack.method_7947();
            if (space <= 0) {
                continue;
            }

            int take = Math.min(space, inventoryStack.method_7947());
            storedStack.method_7933(take);
            inventoryStack.method_7934(take);
            moved += take;
            if (inventoryStack.method_7960()) {
                return moved;
            }
        }

        // A remainder becomes a new entry only while fewer than ten entries exist. Continuing the
        // example, the 6 are copied in, the inventory stack is set to 0 and 10 is returned; with
        // ten entries already stored, the 6 stay in the inventory and 4 is returned.
        if (!inventoryStack.method_7960() && stored.size() < SLOT_LIMIT) {
            stored.add(inventoryStack.method_7972());
            moved += inventoryStack.method_7947();
            inventoryStack.method_7939(0);
        }
        return moved;
    }
}
