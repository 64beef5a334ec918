/*
 * Implements a rune pouch item that keeps up to three rune types with counts in the stack's NBT,
 * under a list of compound entries. Right-clicking on the server loads runes from the offhand.
 * Sneak-right-clicking withdraws one stack of the first non-empty entry. Static helpers let other
 * code find the player's pouch, then count, consume or auto-store runes in it. Every change
 * follows the same cycle: storedRunes parses the NBT into a fresh list, the list is edited, and
 * writeStoredRunes rewrites the whole NBT list.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.GearSetService;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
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

public class GlyphPouchItem extends class_1792 {
    /**
     * NBT layout: the list under RUNES_KEY holds compound entries, each with an item id string
     * under ITEM_KEY and an int under COUNT_KEY.
     */
    private static final String RUNES_KEY = "StoredRunes";
    private static final String ITEM_KEY = "Item";
    private static final String COUNT_KEY = "Count";
    /**
     * Maximum number of distinct rune types. storeRunes refuses a new type once three entries
     * exist, and storedRunes stops reading after three valid entries.
     */
    private static final int SLOT_LIMIT = 3;
    /**
     * Per-type cap, applied when reading, when inserting and again when writing, so a stored count
     * never exceeds 25,000.
     */
    private static final int MAX_PER_RUNE = 25_000;

    public GlyphPouchItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * On the client this only reports success so the hand swings. On the server a sneak withdraws
     * runes; otherwise runes are loaded from the offhand stack.
     */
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
            int withdrawn = withdrawFirstStack(player, pouch);
            if (withdrawn <= 0) {
                player.method_7353(class_2561.method_43470("Rune pouch is empty.").method_27692(class_124.field_1080), true);
            }
            return class_1271.method_22427(pouch);
        }

        class_1799 offhand = player.method_6079();
        // Loading needs a rune in the offhand; any other offhand item only produces a hint
        // message.
        if (offhand.method_7960() || !isRune(offhand.method_7909())) {
            player.method_7353(class_2561.method_43470("Hold runes in your offhand to load the rune pouch.").method_27692(class_124.field_1080), true);
            return class_1271.method_22427(pouch);
        }

        // storeRunes writes the pouch NBT but leaves the offhand stack untouched, so the offhand
        // is decremented here by exactly the inserted amount.
        int inserted = storeRunes(pouch, offhand);
        if (inserted <= 0) {
            player.method_7353(class_2561.method_43470("Rune pouch cannot hold that rune right now.").method_27692(class_124.field_1061), true);
            return class_1271.method_22427(pouch);
        }
        // The message is built before the decrement because the rune's name is read from the
        // offhand stack, which may become empty once it is decremented.
        player.method_7353(class_2561.method_43470("Loaded " + inserted + " " + offhand.method_7909().method_7848().getString() + ".").method_27692(class_124.field_1065), true);
        offhand.method_7934(inserted);
        return class_1271.method_22427(pouch);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Magic utility item").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Effect: stores up to 3 rune types for spellcasting").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: right-click with offhand runes to load").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Use: sneak + right-click to withdraw").method_27692(class_124.field_1080));

        List<StoredRune> runes = storedRunes(stack);
        if (runes.isEmpty()) {
            tooltip.add(class_2561.method_43470("Contents: empty").method_27692(class_124.field_1063));
            return;
        }

        tooltip.add(class_2561.method_43470("Contents").method_27692(class_124.field_1065));
        for (StoredRune rune : runes) {
            tooltip.add(class_2561.method_43470("- " + rune.displayName() + ": " + rune.count()).method_27692(class_124.field_1080));
        }
    }

    /**
     * Returns the count of the first matching entry in the first pouch findRunePouch locates, or 0
     * if there is no pouch or no entry.
     */
    public static int countRunes(class_3222 player, class_1792 rune) {
        class_1799 pouch = findRunePouch(player);
        if (pouch.method_7960()) {
            return 0;
        }
        for (StoredRune stored : storedRunes(pouch)) {
            if (stored.item() == rune) {
                return stored.count();
            }
        }
        return 0;
    }

    /**
     * Returns how many of the requested runes could not be covered; 0 means fully paid, and with
     * no pouch the whole amount comes back. Example: request 5 with 3 stored and no saves leaves
     * the count at 0 and returns 2. Each unit rolls against saveChance separately; a saved unit
     * reduces what remains owed without using a stored rune.
     */
    public static int consumeRunes(class_3222 player, class_1792 rune, int amount, double saveChance) {
        if (amount <= 0) {
            return 0;
        }

        class_1799 pouch = findRunePouch(player);
        if (pouch.method_7960()) {
            return amount;
        }

        List<StoredRune> runes = storedRunes(pouch);
        int remaining = amount;
        boolean changed = false;
        for (int i = 0; i < runes.size() && remaining > 0; i++) {
            StoredRune stored = runes.get(i);
            if (stored.item() != rune || stored.count() <= 0) {
                continue;
            }

            int count = stored.count();
            while (count > 0 && remaining > 0) {
                // Skips the random roll entirely when saveChance is 0 or less, so no rune is ever
                // saved in that case.
                boolean saved = saveChance > 0.0 && player.method_6051().method_43058() < saveChance;
                if (saved) {
                    GearSetService.notifyRuneSaved(player);
                    remaining--;
                    continue;
                }

                count--;
                remaining--;
                changed = true;
            }
            // The entry is replaced even when unchanged; an entry that drops to zero is removed
            // later by writeStoredRunes.
            runes.set(i, new StoredRune(stored.item(), count));
        }

        // NBT is rewritten only if at least one rune was actually removed, so a request covered
        // entirely by saves leaves the pouch untouched.
        if (changed) {
            writeStoredRunes(pouch, runes);
        }
        return remaining;
    }

    /**
     * Sweeps every inventory slot into the pouch and returns the total runes moved. The pouch
     * stack itself is skipped by identity, and each source stack is shrunk only by what storeRunes
     * accepted.
     */
    public static int autoStoreInventoryRunes(class_3222 player) {
        class_1799 pouch = findRunePouch(player);
        if (pouch.method_7960()) {
            return 0;
        }

        int moved = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960() || stack == pouch || !isRune(stack.method_7909())) {
                continue;
            }

            int inserted = storeRunes(pouch, stack);
            if (inserted > 0) {
                stack.method_7934(inserted);
                moved += inserted;
            }
        }
        return moved;
    }

    /**
     * Withdraws from the first entry with a positive count, at most one maximum stack of that
     * item. Example: 100 stored with a stack limit of 64 gives 64 out and leaves 36.
     */
    private static int withdrawFirstStack(class_3222 player, class_1799 pouch) {
        List<StoredRune> runes = storedRunes(pouch);
        if (runes.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < runes.size(); i++) {
            StoredRune stored = runes.get(i);
            if (stored.count() <= 0) {
                continue;
            }

            int amount = Math.min(stored.item().method_7882(), stored.count());
            class_1799 withdrawn = new class_1799(stored.item(), amount);
            // Inserting shrinks the withdrawn stack by whatever fit, so any leftover still in it
            // is dropped at the player.
            player.method_31548().method_7394(withdrawn);
            if (!withdrawn.method_7960()) {
                player.method_7328(withdrawn, false);
            }
            player.method_7353(class_2561.method_43470("Withdrew " + amount + " " + stored.displayName() + ".").method_27692(class_124.field_1065), true);
            runes.set(i, new StoredRune(stored.item(), stored.count() - amount));
            writeStoredRunes(pouch, runes);
            return amount;
        }
        return 0;
    }

    /**
     * Returns the number of runes accepted and writes them to the pouch; the caller must shrink
     * the source. Example: 24,990 fire runes stored and a source of 64 gives space 10, so 10 are
     * inserted.
     */
    private static int storeRunes(class_1799 pouch, class_1799 source) {
        if (source.method_7960() || !isRune(source.method_7909())) {
            return 0;
        }

        List<StoredRune> runes = storedRunes(pouch);
        class_1792 runeItem = source.method_7909();
        int space = 0;
        int matchIndex = -1;
        for (int i = 0; i < runes.size(); i++) {
            StoredRune stored = runes.get(i);
            if (stored.item() == runeItem) {
                matchIndex = i;
                space = Math.max(0, MAX_PER_RUNE - stored.count());
                break;
            }
        }

        // A rune type not already present needs a free slot among the three; when one is free it
        // gets the full per-type capacity.
        if (matchIndex < 0) {
            if (runes.size() >= SLOT_LIMIT) {
                return 0;
            }
            space = MAX_PER_RUNE;
        }

        int inserted = Math.min(space, source.method_7947());
        if (inserted <= 0) {
            return 0;
        }

        if (matchIndex >= 0) {
            StoredRune current = runes.get(matchIndex);
            runes.set(matchIndex, new StoredRune(runeItem, current.count() + inserted));
        } else {
            runes.add(new StoredRune(runeItem, inserted));
        }
        writeStoredRunes(pouch, runes);
        return inserted;
    }

    /**
     * Searches inventory slots in index order, then the offhand, and returns the first pouch
     * found. If none is found it returns the empty stack, so callers test emptiness rather than
     * null.
     */
    private static class_1799 findRunePouch(class_3222 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(SkillboundItems.GLYPH_POUCH)) {
                return stack;
            }
        }
        if (player.method_6079().method_31574(SkillboundItems.GLYPH_POUCH)) {
            return player.method_6079();
        }
        return class_1799.field_8037;
    }

    /**
     * Whitelist of exactly ten rune items; only these can be loaded or parsed from NBT.
     */
    private static boolean isRune(class_1792 item) {
        return item == SkillboundItems.AIR_GLYPH
                || item == SkillboundItems.MIND_GLYPH
                || item == SkillboundItems.WATER_GLYPH
                || item == SkillboundItems.EARTH_GLYPH
                || item == SkillboundItems.FIRE_GLYPH
                || item == SkillboundItems.CHAOS_GLYPH
                || item == SkillboundItems.DEATH_GLYPH
                || item == SkillboundItems.BLOOD_GLYPH
                || item == SkillboundItems.LAW_GLYPH
                || item == SkillboundItems.NATURE_GLYPH;
    }

    /**
     * Builds a new mutable list from NBT, so edits affect the pouch only after writeStoredRunes.
     * Entries with a malformed id, a non-rune item or a count of 0 or less are skipped, and counts
     * are clamped to MAX_PER_RUNE.
     */
    private static List<StoredRune> storedRunes(class_1799 pouch) {
        List<StoredRune> runes = new ArrayList<>();
        if (!pouch.method_7985()) {
            return runes;
        }

        // 10 is the compound tag type
        class_2499 list = pouch.method_7948().method_10554(RUNES_KEY, 10);
        for (int i = 0; i < list.size() && runes.size() < SLOT_LIMIT; i++) {
            class_2487 entry = list.method_10602(i);
            // Parsing returns null for a malformed id string; that entry is skipped rather than
            // failing.
            class_2960 id = class_2960.method_12829(entry.method_10558(ITEM_KEY));
            if (id == null) {
                continue;
            }
            class_1792 item = class_7923.field_41178.method_10223(id);
            // The registry lookup falls back to air for unknown ids, which is why air is rejected
            // along with null.
            if (item == null || item == class_1802.field_8162 || !isRune(item)) {
                continue;
            }
            int count = Math.max(0, entry.method_10550(COUNT_KEY));
            if (count > 0) {
                runes.add(new StoredRune(item, Math.min(MAX_PER_RUNE, count)));
            }
        }
        return runes;
    }

    /**
     * Replaces the whole rune list and leaves out entries with a count of 0 or less. A list with
     * no positive counts therefore leaves an empty list in the NBT.
     */
    private static void writeStoredRunes(class_1799 pouch, List<StoredRune> runes) {
        class_2499 list = new class_2499();
        for (StoredRune stored : runes) {
            if (stored.count() <= 0) {
                continue;
            }
            class_2487 entry = new class_2487();
            entry.method_10582(ITEM_KEY, class_7923.field_41178.method_10221(stored.item()).toString());
            entry.method_10569(COUNT_KEY, Math.min(MAX_PER_RUNE, stored.count()));
            list.add(entry);
        }
        pouch.method_7948().method_10566(RUNES_KEY, list);
    }

    /**
     * In-memory view of one pouch entry; the display name comes from the item itself and is not
     * stored in NBT.
     */
    private record StoredRune(class_1792 item, int count) {
        private String displayName() {
            return item.method_7848().getString();
        }
    }
}
