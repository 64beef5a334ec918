/*
 * Item that stores up to eight kinds of ammo in its stack NBT, each capped at 25,000, as a
 * StoredAmmo list of compounds holding an item id string and a count. Every operation reads that
 * list into StoredAmmo records with storedAmmo, edits the records and writes the whole list back
 * with writeStoredAmmo, which drops empty entries. Using the item on the server pulls eligible
 * inventory stacks into the pouch or, while sneaking, withdraws one stack. Static helpers let
 * other code locate the first pouch a player carries, peek at stored arrows and draw ammo from it.
 */
package com.evmetia.skillbound.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1744;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class AmmoPouchItem extends class_1792 {
    private static final String AMMO_KEY = "StoredAmmo";
    private static final String ITEM_KEY = "Item";
    private static final String COUNT_KEY = "Count";
    /**
     * Limits the number of distinct ammo kinds; it is checked when a new kind is added and when
     * reading, where entries after the eighth kept one are ignored.
     */
    private static final int SLOT_LIMIT = 8;
    /**
     * Per-kind cap, enforced on insert, on read and on write.
     */
    private static final int MAX_PER_AMMO = 25_000;

    public AmmoPouchItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 pouch = user.method_5998(hand);
        // When world.method_8608() is true the stack is returned untouched through
        // method_29237(pouch, true), and every storage change runs only past this check.
        if (world.method_8608()) {
            return class_1271.method_29237(pouch, true);
        }

        if (!(user instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(pouch);
        }

        // Sneaking withdraws; otherwise eligible inventory stacks are stored. Both paths edit this
        // pouch stack in place, so the returned holder wraps the same stack.
        if (serverPlayer.method_5715()) {
            int withdrawn = withdrawFirstStack(serverPlayer, pouch);
            if (withdrawn <= 0) {
                serverPlayer.method_7353(class_2561.method_43470("Ammo pouch is empty.").method_27692(class_124.field_1080), true);
            }
            return class_1271.method_22427(pouch);
        }

        // stored counts the stacks that gave at least one item, not the items: 64 arrows in one
        // slot and 10 in another report 2.
        int stored = autoStoreInventoryAmmo(serverPlayer, pouch);
        if (stored <= 0) {
            serverPlayer.method_7353(class_2561.method_43470("No ammo to store right now.").method_27692(class_124.field_1080), true);
        } else {
            serverPlayer.method_7353(
                    class_2561.method_43470("Stored " + stored + " ammo item" + (stored == 1 ? "" : "s") + ".")
                            .method_27692(class_124.field_1065),
                    true
            );
        }

        return class_1271.method_22427(pouch);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Ranged utility item").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Effect: stores arrows and blast critters for combat").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: right-click to store inventory ammo").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Use: sneak + right-click to withdraw one ammo stack").method_27692(class_124.field_1080));

        List<StoredAmmo> stored = storedAmmo(stack);
        if (stored.isEmpty()) {
            tooltip.add(class_2561.method_43470("Contents: empty").method_27692(class_124.field_1063));
            return;
        }

        tooltip.add(class_2561.method_43470("Contents").method_27692(class_124.field_1065));
        // Lists at most six entries: with eight stored it shows six and then "+2 more", while
        // exactly six shows all six and no extra line because the size check fails.
        int shown = 0;
        for (StoredAmmo ammo : stored) {
            tooltip.add(class_2561.method_43470("- " + ammo.displayName() + ": " + ammo.count())
                    .method_27692(class_124.field_1080));
            shown++;
            if (shown >= 6 && stored.size() > shown) {
                tooltip.add(class_2561.method_43470("- +" + (stored.size() - shown) + " more")
                        .method_27692(class_124.field_1063));
                break;
            }
        }
    }

    /**
     * Returns a fresh one-item stack of the first stored class_1744 entry in stored order,
     * removing nothing from the pouch; an empty stack means there is no pouch or no such entry.
     */
    public static class_1799 findFirstArrowAmmo(class_3222 player) {
        class_1799 pouch = findAmmoPouch(player);
        if (pouch.method_7960()) {
            return class_1799.field_8037;
        }

        for (StoredAmmo stored : storedAmmo(pouch)) {
            if (stored.item() instanceof class_1744) {
                return new class_1799(stored.item(), 1);
            }
        }
        return class_1799.field_8037;
    }

    /**
     * Returns how many of amount the pouch could not supply: with 3 arrows stored and 5 asked, 3
     * are removed and 2 is returned. Without a pouch the full amount comes back, and a
     * non-positive amount returns 0 with no change. Items match by identity, and entries brought
     * to zero are dropped when written.
     */
    public static int consumeAmmo(class_3222 player, class_1792 ammoItem, int amount) {
        if (amount <= 0) {
            return 0;
        }

        class_1799 pouch = findAmmoPouch(player);
        if (pouch.method_7960()) {
            return amount;
        }

        List<StoredAmmo> stored = storedAmmo(pouch);
        int remaining = amount;
        boolean changed = false;

        for (int i = 0; i < stored.size() && remaining > 0; i++) {
            StoredAmmo entry = stored.get(i);
            if (entry.item() != ammoItem || entry.count() <= 0) {
                continue;
            }

            int used = Math.min(entry.count(), remaining);
            stored.set(i, new StoredAmmo(entry.item(), entry.count() - used));
            remaining -= used;
            changed = true;
        }

        // Skipping the write when nothing matched leaves the pouch NBT untouched.
        if (changed) {
            writeStoredAmmo(pouch, stored);
        }

        return remaining;
    }

    /**
     * Finds the first pouch itself and returns 0 when the player carries none.
     */
    public static int autoStoreInventoryAmmo(class_3222 player) {
        class_1799 pouch = findAmmoPouch(player);
        if (pouch.method_7960()) {
            return 0;
        }
        return autoStoreInventoryAmmo(player, pouch);
    }

    private static int autoStoreInventoryAmmo(class_3222 player, class_1799 pouch) {
        int movedStacks = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // The pouch's own slot is skipped by reference, and only class_1744 or
            // BlastCritterItem stacks qualify.
            if (stack.method_7960() || stack == pouch || !isAmmo(stack.method_7909())) {
                continue;
            }

            int inserted = storeAmmo(pouch, stack);
            if (inserted > 0) {
                // storeAmmo has already written the pouch, so the source shrinks by exactly what
                // was inserted; a full or slot-limited pouch inserts 0 and leaves the stack alone.
                stack.method_7934(inserted);
                movedStacks++;
            }
        }

        return movedStacks;
    }

    private static int withdrawFirstStack(class_3222 player, class_1799 pouch) {
        List<StoredAmmo> stored = storedAmmo(pouch);
        if (stored.isEmpty()) {
            return 0;
        }

        for (int i = 0; i < stored.size(); i++) {
            StoredAmmo ammo = stored.get(i);
            if (ammo.count() <= 0) {
                continue;
            }

            // Takes at most one max-size stack from the first non-empty entry: with 100 arrows and
            // a stack size of 64, 64 are withdrawn and 36 stay stored.
            int amount = Math.min(ammo.item().method_7882(), ammo.count());
            class_1799 withdrawn = new class_1799(ammo.item(), amount);
            // method_7394 inserts into the inventory and shrinks withdrawn to whatever did not
            // fit.
            player.method_31548().method_7394(withdrawn);
            // Whatever did not fit into the inventory is dropped
            if (!withdrawn.method_7960()) {
                player.method_7328(withdrawn, false);
            }

            player.method_7353(
                    class_2561.method_43470("Withdrew " + amount + " " + ammo.displayName() + ".")
                            .method_27692(class_124.field_1065),
                    true
            );

            // The full amount is deducted even when part of it was dropped, since the dropped
            // items also left the pouch.
            stored.set(i, new StoredAmmo(ammo.item(), ammo.count() - amount));
            writeStoredAmmo(pouch, stored);
            return amount;
        }

        return 0;
    }

    private static int storeAmmo(class_1799 pouch, class_1799 source) {
        if (source.method_7960() || !isAmmo(source.method_7909())) {
            return 0;
        }

        List<StoredAmmo> stored = storedAmmo(pouch);
        class_1792 ammoItem = source.method_7909();
        int matchIndex = -1;
        int space = 0;
        for (int i = 0; i < stored.size(); i++) {
            StoredAmmo entry = stored.get(i);
            if (entry.item() == ammoItem) {
                matchIndex = i;
                // An existing kind has space up to 25,000 minus its count; a new kind gets the
                // whole cap unless eight kinds are already stored.
                space = Math.max(0, MAX_PER_AMMO - entry.count());
                break;
            }
        }
        if (matchIndex < 0) {
            if (stored.size() >= SLOT_LIMIT) {
                return 0;
            }
            space = MAX_PER_AMMO;
        }

        // For example, 24,990 arrows stored and a 64-arrow source stack insert 10.
        int inserted = Math.min(space, source.method_7947());
        if (inserted <= 0) {
            return 0;
        }

        if (matchIndex >= 0) {
            StoredAmmo current = stored.get(matchIndex);
            stored.set(matchIndex, new StoredAmmo(ammoItem, current.count() + inserted));
        } else {
            stored.add(new StoredAmmo(ammoItem, inserted));
        }

        writeStoredAmmo(pouch, stored);
        return inserted;
    }

    private static class_1799 findAmmoPouch(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // Inventory slots are scanned in index order and the first pouch found is returned;
            // the method_6079 stack is checked only after them.
            if (stack.method_31574(SkillboundItems.AMMO_POUCH)) {
                return stack;
            }
        }

        if (player.method_6079().method_31574(SkillboundItems.AMMO_POUCH)) {
            return player.method_6079();
        }

        return class_1799.field_8037;
    }

    private static boolean isAmmo(class_1792 item) {
        return item instanceof class_1744 || item instanceof BlastCritterItem;
    }

    private static List<StoredAmmo> storedAmmo(class_1799 pouch) {
        List<StoredAmmo> stored = new ArrayList<>();
        // A stack without NBT yields an empty mutable list, which callers can add to and write
        // back.
        if (!pouch.method_7985()) {
            return stored;
        }

        // Type 10 selects compound entries, so a missing key or a list of another type reads as
        // empty.
        class_2499 list = pouch.method_7948().method_10554(AMMO_KEY, 10);
        for (int i = 0; i < list.size() && stored.size() < SLOT_LIMIT; i++) {
            class_2487 entry = list.method_10602(i);
            class_2960 id = class_2960.method_12829(entry.method_10558(ITEM_KEY));
            if (id == null) {
                continue;
            }

            class_1792 item = class_7923.field_41178.method_10223(id);
            // Entries are skipped when the id does not parse, resolves to field_8162 or names a
            // non-ammo item; counts are clamped to 25,000 and non-positive ones dropped, so an
            // edited tag cannot exceed the limits once it is read.
            if (item == null || item == class_1802.field_8162 || !isAmmo(item)) {
                continue;
            }

            int count = Math.max(0, entry.method_10550(COUNT_KEY));
            if (count > 0) {
                stored.add(new StoredAmmo(item, Math.min(MAX_PER_AMMO, count)));
            }
        }

        return stored;
    }

    private static void writeStoredAmmo(class_1799 pouch, List<StoredAmmo> stored) {
        class_2499 list = new class_2499();
        for (StoredAmmo ammo : stored) {
            if (ammo.count() <= 0) {
                continue;
            }

            class_2487 entry = new class_2487();
            entry.method_10582(ITEM_KEY, class_7923.field_41178.method_10221(ammo.item()).toString());
            entry.method_10569(COUNT_KEY, Math.min(MAX_PER_AMMO, ammo.count()));
            list.add(entry);
        }

        // Replaces the whole StoredAmmo tag, so the given list becomes the complete contents; list
        // order is kept, and it decides which entry withdrawal and findFirstArrowAmmo pick first.
        pouch.method_7948().method_10566(AMMO_KEY, list);
    }

    /**
     * Records are immutable, so edits replace list entries with new records instead of changing
     * counts.
     */
    private record StoredAmmo(class_1792 item, int count) {
        private String displayName() {
            return item.method_7848().getString();
        }
    }
}
