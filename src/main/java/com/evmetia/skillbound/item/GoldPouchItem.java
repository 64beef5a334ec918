/*
 * Stores a gold-piece balance as one int in the pouch stack's NBT, clamped to 0..MAX_STORED_GP on
 * every read and write. On the server, right-clicking deposits inventory pieces and notes, and a
 * sneak withdraws one note or the leftover pieces. Static helpers let other code find the player's
 * pouch by slot order and deposit, read, withdraw or auto-store gold in it.
 */
package com.evmetia.skillbound.item;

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
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Gold pouch:
 * - right click stores inventory gold into pouch
 * - sneak + right click withdraws one 64 gp note (or the remaining pieces)
 */
public class GoldPouchItem extends class_1792 {
    private static final String STORED_GP_KEY = "StoredGp";
    /**
     * Balance cap; deposits beyond it are refused or truncated rather than overflowing.
     */
    private static final int MAX_STORED_GP = 1_000_000;
    /**
     * Worth of one gold note in pieces, shared with GoldNoteItem so redeeming and withdrawing use
     * the same rate.
     */
    public static final int GOLD_NOTE_VALUE = 64;

    public GoldPouchItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 pouch = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(pouch, true);
        }

        if (!(user instanceof class_3222 player)) {
            return class_1271.method_22430(pouch);
        }

        if (player.method_5715()) {
            int withdrawn = withdrawGoldNote(player, pouch);
            if (withdrawn <= 0) {
                player.method_7353(class_2561.method_43470("Gold pouch is empty.").method_27692(class_124.field_1080), true);
            } else {
                player.method_7353(class_2561.method_43470("Withdrew " + withdrawn + " gp as a gold note.").method_27692(class_124.field_1065), true);
            }
            return class_1271.method_22427(pouch);
        }

        int stored = depositInventoryGold(player, pouch, true);
        if (stored <= 0) {
            player.method_7353(class_2561.method_43470("No gold pieces to store right now.").method_27692(class_124.field_1080), true);
        } else {
            player.method_7353(class_2561.method_43470("Stored " + stored + " gp.").method_27692(class_124.field_1065), true);
        }
        return class_1271.method_22427(pouch);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Economy utility item").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Effect: stores up to " + MAX_STORED_GP + " gp").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: right-click to store inventory gp").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Use: sneak + right-click to withdraw a " + GOLD_NOTE_VALUE + " gp note").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Contents: " + storedGold(stack) + " gp").method_27692(class_124.field_1065));
    }

    /**
     * Adds an amount to the pouch and returns how much fit. Example: balance 999,990 and amount 50
     * stores 10. Nothing is taken from the inventory here.
     */
    public static int depositGold(class_3222 player, int amount) {
        if (amount <= 0) {
            return 0;
        }
        class_1799 pouch = findGoldPouch(player);
        if (pouch.method_7960()) {
            return 0;
        }
        int current = storedGold(pouch);
        int inserted = Math.min(amount, Math.max(0, MAX_STORED_GP - current));
        if (inserted <= 0) {
            return 0;
        }
        writeStoredGold(pouch, current + inserted);
        return inserted;
    }

    public static int storedGold(class_3222 player) {
        class_1799 pouch = findGoldPouch(player);
        return pouch.method_7960() ? 0 : storedGold(pouch);
    }

    /**
     * Deducts up to amount from the balance and returns what was actually removed. No items are
     * given to the player; that is left to the caller.
     */
    public static int withdrawStoredGold(class_3222 player, int amount) {
        if (amount <= 0) {
            return 0;
        }
        class_1799 pouch = findGoldPouch(player);
        if (pouch.method_7960()) {
            return 0;
        }

        int current = storedGold(pouch);
        int withdrawn = Math.min(amount, current);
        if (withdrawn > 0) {
            writeStoredGold(pouch, current - withdrawn);
        }
        return withdrawn;
    }

    /**
     * Unlike the manual right-click, this sweep leaves notes alone and moves only gold pieces.
     */
    public static int autoStoreInventoryGold(class_3222 player) {
        class_1799 pouch = findGoldPouch(player);
        if (pouch.method_7960()) {
            return 0;
        }
        return depositInventoryGold(player, pouch, false);
    }

    /**
     * Moves whole items only: each stack gives the number of items whose full value fits in the
     * remaining space. Example: with 50 gp of space a 64 gp note gives 50/64 = 0 and is skipped,
     * while a stack of 64 pieces gives 50. The balance is written once at the end.
     */
    private static int depositInventoryGold(class_3222 player, class_1799 pouch, boolean includeNotes) {
        int current = storedGold(pouch);
        int remainingSpace = Math.max(0, MAX_STORED_GP - current);
        if (remainingSpace <= 0) {
            return 0;
        }

        int moved = 0;
        for (int i = 0; i < player.method_31548().method_5439() && remainingSpace > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // The pouch stack itself is skipped by identity so it is never counted as gold.
            if (stack.method_7960() || stack == pouch) {
                continue;
            }

            int value = goldValue(stack, includeNotes);
            if (value <= 0) {
                continue;
            }

            int maxTakeBySpace = Math.max(0, remainingSpace / value);
            int take = Math.min(stack.method_7947(), maxTakeBySpace);
            if (take <= 0) {
                continue;
            }

            stack.method_7934(take);
            int movedValue = take * value;
            moved += movedValue;
            remainingSpace -= movedValue;
        }

        if (moved > 0) {
            writeStoredGold(pouch, current + moved);
        }
        return moved;
    }

    /**
     * With at least 64 stored this gives one note; otherwise it gives the whole balance as pieces,
     * limited to one stack. Example: a balance of 30 gives 30 pieces and leaves 0. The balance
     * drops even if the item ends up dropped on the ground.
     */
    private static int withdrawGoldNote(class_3222 player, class_1799 pouch) {
        int current = storedGold(pouch);
        int withdrawn = current >= GOLD_NOTE_VALUE ? GOLD_NOTE_VALUE : Math.min(current, SkillboundItems.GOLD_PIECES.method_7882());
        if (withdrawn <= 0) {
            return 0;
        }

        class_1799 stack = withdrawn >= GOLD_NOTE_VALUE
                ? new class_1799(SkillboundItems.GOLD_NOTE, 1)
                : new class_1799(SkillboundItems.GOLD_PIECES, withdrawn);
        if (!player.method_31548().method_7394(stack) && !stack.method_7960()) {
            player.method_7328(stack, false);
        }
        writeStoredGold(pouch, current - withdrawn);
        return withdrawn;
    }

    /**
     * Checks inventory slots in index order, then the offhand, and returns the empty stack when no
     * gold pouch is found.
     */
    private static class_1799 findGoldPouch(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(SkillboundItems.GOLD_POUCH)) {
                return stack;
            }
        }
        if (player.method_6079().method_31574(SkillboundItems.GOLD_POUCH)) {
            return player.method_6079();
        }
        return class_1799.field_8037;
    }

    /**
     * Pieces are worth 1 and notes GOLD_NOTE_VALUE, but notes only when includeNotes is set;
     * anything else is worth 0 and is skipped.
     */
    private static int goldValue(class_1799 stack, boolean includeNotes) {
        if (stack.method_31574(SkillboundItems.GOLD_PIECES)) {
            return 1;
        }
        if (includeNotes && stack.method_31574(SkillboundItems.GOLD_NOTE)) {
            return GOLD_NOTE_VALUE;
        }
        return 0;
    }

    /**
     * Missing NBT or a missing key reads as 0; a stored value outside the range is clamped on
     * read.
     */
    public static int storedGold(class_1799 pouch) {
        if (!pouch.method_7985()) {
            return 0;
        }
        return Math.max(0, Math.min(MAX_STORED_GP, pouch.method_7948().method_10550(STORED_GP_KEY)));
    }

    private static void writeStoredGold(class_1799 pouch, int amount) {
        class_2487 nbt = pouch.method_7948();
        nbt.method_10569(STORED_GP_KEY, Math.max(0, Math.min(MAX_STORED_GP, amount)));
    }
}
