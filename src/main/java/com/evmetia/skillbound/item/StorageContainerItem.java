/*
 * Provides a base for items that keep other stacks in their own tag as a list under "StoredItems",
 * holding at most slotLimit entries. Subclasses choose which stacks qualify through canStore and
 * supply the tooltip and message labels. For a server player, a plain right-click pulls every
 * qualifying inventory stack in, topping up matching entries before adding new ones. When
 * method_5715 is true (the sneak use the tooltip describes), the first stored entry is taken out
 * and handed to the player. Each action reads a fresh list through storedStacks, edits it and
 * writes it back through writeStoredStacks, so the tag is the only state.
 */
package com.evmetia.skillbound.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public abstract class StorageContainerItem extends class_1792 {
    /**
     * storedStacks and writeStoredStacks must use this same key, or stored items would stop being
     * found.
     */
    private static final String ITEMS_KEY = "StoredItems";
    /**
     * Limits the number of entries, not the number of items; each entry can grow to its own
     * method_7914 count.
     */
    private final int slotLimit;

    protected StorageContainerItem(class_1792.class_1793 settings, int slotLimit) {
        super(settings);
        this.slotLimit = slotLimit;
    }

    protected abstract boolean canStore(class_1799 stack);

    protected abstract String itemCategoryLabel();

    protected abstract String storageEffectLabel();

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 container = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(container, true);
        }

        if (user instanceof class_3222 serverPlayer) {
            if (serverPlayer.method_5715()) {
                // The entry is already removed from the container's tag by the time it is handed
                // out.
                class_1799 withdrawn = withdrawFirstStoredStack(container);
                if (withdrawn.method_7960()) {
                    serverPlayer.method_7353(class_2561.method_43470(method_7848().getString() + " is empty.").method_27692(class_124.field_1080), true);
                    return class_1271.method_22427(container);
                }
                // A copy is offered to method_7394, so withdrawn keeps its full count for the
                // message even when only part fits. Anything left over goes to method_7328.
                class_1799 remainder = withdrawn.method_7972();
                boolean inserted = serverPlayer.method_31548().method_7394(remainder);
                if (!inserted || !remainder.method_7960()) {
                    serverPlayer.method_7328(remainder, false);
                }
                serverPlayer.method_7353(
                    class_2561.method_43470("Withdrew " + withdrawn.method_7947() + " " + withdrawn.method_7964().getString() + ".").method_27692(class_124.field_1065),
                    true
                );
                return class_1271.method_22427(container);
            }

            // Counts inventory slots that changed, not items. So "Stored 3 items" can mean three
            // partial stacks.
            int moved = storeMatchingInventoryItems(serverPlayer, container);
            if (moved <= 0) {
                serverPlayer.method_7353(
                    class_2561.method_43470("No " + itemCategoryLabel().toLowerCase() + " to store right now.").method_27692(class_124.field_1080),
                    true
                );
                return class_1271.method_22427(container);
            }
            serverPlayer.method_7353(
                class_2561.method_43470("Stored " + moved + " item" + (moved == 1 ? "" : "s") + " in " + method_7848().getString() + ".").method_27692(class_124.field_1065),
                true
            );
            return class_1271.method_22427(container);
        }

        return class_1271.method_22430(container);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470(itemCategoryLabel()).method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Effect: " + storageEffectLabel()).method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: right-click to store matching inventory items").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Use: sneak + right-click to withdraw one stored stack").method_27692(class_124.field_1080));
        // Reading through storedStacks means the tooltip hides tag entries beyond slotLimit and
        // entries canStore now rejects.
        List<class_1799> stored = storedStacks(stack);
        if (stored.isEmpty()) {
            tooltip.add(class_2561.method_43470("Contents: empty").method_27692(class_124.field_1063));
            return;
        }
        tooltip.add(class_2561.method_43470("Contents").method_27692(class_124.field_1065));
        int shown = 0;
        for (class_1799 storedStack : stored) {
            if (storedStack.method_7960()) {
                continue;
            }
            tooltip.add(class_2561.method_43470("- " + storedStack.method_7964().getString() + ": " + storedStack.method_7947()).method_27692(class_124.field_1080));
            shown++;
            // Shows six entries, then one summary line if more remain. Nine stored entries give
            // six lines plus "- +3 more", while exactly six give no summary. storedStacks never
            // returns empty stacks, so stored.size() counts only entries that could be shown.
            if (shown >= 6 && stored.size() > shown) {
                tooltip.add(class_2561.method_43470("- +" + (stored.size() - shown) + " more").method_27692(class_124.field_1063));
                break;
            }
        }
    }

    private int storeMatchingInventoryItems(class_3222 player, class_1799 container) {
        List<class_1799> stored = storedStacks(container);
        int movedStacks = 0;
        // Walks every inventory slot, including the one holding this container, which the
        // reference check below skips.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 inventoryStack = player.method_31548().method_5438(slot);
            if (inventoryStack.method_7960() || inventoryStack == container || !canStore(inventoryStack)) {
                continue;
            }
            // mergeIntoStored shrinks the inventory stack object in place, so the inventory sees
            // the reduced count without any extra write.
            if (mergeIntoStored(stored, inventoryStack)) {
                movedStacks++;
            }
        }
        // The tag is rewritten only when something moved. Any rewrite also drops entries
        // storedStacks had filtered out.
        if (movedStacks > 0) {
            writeStoredStacks(container, stored);
        }
        return movedStacks;
    }

    private boolean mergeIntoStored(List<class_1799> stored, class_1799 inventoryStack) {
        int countBefore = inventoryStack.method_7947();
        for (class_1799 storedStack : stored) {
            if (!class_1799.method_31577(storedStack, inventoryStack)) {
                continue;
            }
            // Free room is bounded by the stored stack's method_7914. If a stored entry holds 50
            // of 64 and 20 arrive, 14 move and the remaining 6 try later matching entries or a new
            // one.
            int max = storedStack.method_7914();
            int space = max - storedStack.method_7947();
            if (space <= 0) {
                continue;
            }
            int moved = Math.min(space, inventoryStack.method_7947());
            if (moved <= 0) {
                continue;
            }
            storedStack.method_7933(moved);
            inventoryStack.method_7934(moved);
            if (inventoryStack.method_7960()) {
                return true;
            }
        }
        if (inventoryStack.method_7960()) {
            return true;
        }
        // Once slotLimit entries exist, leftovers stay in the inventory and the method returns
        // whether any items were topped up.
        if (stored.size() >= slotLimit) {
            return inventoryStack.method_7947() < countBefore;
        }
        // A copy becomes the new entry, and the source is then set to 0 so the items are not
        // duplicated.
        stored.add(inventoryStack.method_7972());
        inventoryStack.method_7939(0);
        return true;
    }

    private class_1799 withdrawFirstStoredStack(class_1799 container) {
        List<class_1799> stored = storedStacks(container);
        // Because storedStacks skips empty stacks, the loop below always takes index 0 when the
        // list is not empty.
        if (stored.isEmpty()) {
            return class_1799.field_8037;
        }
        class_1799 result = class_1799.field_8037;
        for (int i = 0; i < stored.size(); i++) {
            class_1799 candidate = stored.get(i);
            if (!candidate.method_7960()) {
                result = candidate.method_7972();
                stored.remove(i);
                break;
            }
        }
        // Writing back the filtered list also discards tag entries past slotLimit or ones canStore
        // rejects.
        writeStoredStacks(container, stored);
        return result;
    }

    private List<class_1799> storedStacks(class_1799 container) {
        List<class_1799> stored = new ArrayList<>();
        // Without a tag, an empty list is returned and method_7948 is never called.
        if (!container.method_7985()) {
            return stored;
        }
        class_2499 list = container.method_7948().method_10554(ITEMS_KEY, 10);
        // Reading stops once slotLimit entries are collected. Null, empty or disallowed decoded
        // stacks are skipped and do not count toward the limit.
        for (int i = 0; i < list.size() && stored.size() < slotLimit; i++) {
            class_2487 entry = list.method_10602(i);
            class_1799 stack = class_1799.method_7915(entry);
            if (stack != null && !stack.method_7960() && canStore(stack)) {
                stored.add(stack);
            }
        }
        return stored;
    }

    private void writeStoredStacks(class_1799 container, List<class_1799> stored) {
        class_2499 list = new class_2499();
        for (class_1799 stack : stored) {
            if (stack.method_7960()) {
                continue;
            }
            // Each stack is serialized into its own new class_2487, and empty stacks are left out.
            list.add(stack.method_7953(new class_2487()));
        }
        container.method_7948().method_10566(ITEMS_KEY, list);
    }
}
