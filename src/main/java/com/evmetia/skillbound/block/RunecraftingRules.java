/*
 * A fixed table of glyph items, each paired with a display label, the level required to craft it
 * and the XP a craft gives. Static lookups search the table by item. Items not in the table get
 * default values, and isRuneOutput is the way to tell a listed item apart from one that only
 * received those defaults.
 */
package com.evmetia.skillbound.block;

import com.evmetia.skillbound.item.SkillboundItems;

import java.util.List;

import net.minecraft.class_1792;

public final class RunecraftingRules {
    /**
     * Ordered by rising required level. Built with List.of, so it cannot be changed, and the list
     * returned by unlocks() cannot be modified by callers.
     */
    private static final List<UnlockInfo> UNLOCKS = List.of(
            new UnlockInfo(SkillboundItems.AIR_GLYPH, "Air", 1, 5),
            new UnlockInfo(SkillboundItems.MIND_GLYPH, "Mind", 1, 5),
            new UnlockInfo(SkillboundItems.WATER_GLYPH, "Water", 5, 6),
            new UnlockInfo(SkillboundItems.EARTH_GLYPH, "Earth", 9, 7),
            new UnlockInfo(SkillboundItems.FIRE_GLYPH, "Fire", 14, 8),
            new UnlockInfo(SkillboundItems.LAW_GLYPH, "Binding", 22, 9),
            new UnlockInfo(SkillboundItems.CHAOS_GLYPH, "Chaos", 35, 10),
            new UnlockInfo(SkillboundItems.NATURE_GLYPH, "Wild", 44, 11),
            new UnlockInfo(SkillboundItems.DEATH_GLYPH, "Grave", 55, 12),
            new UnlockInfo(SkillboundItems.BLOOD_GLYPH, "Sanguine", 72, 15)
    );

    private RunecraftingRules() {
    }

    public static List<UnlockInfo> unlocks() {
        return UNLOCKS;
    }

    /**
     * Linear search by item identity. Example: FIRE_GLYPH returns 14. Any item not in the table
     * returns 1, so it is never level-gated here.
     */
    public static int requiredLevel(class_1792 runeItem) {
        for (UnlockInfo unlock : UNLOCKS) {
            if (unlock.runeItem() == runeItem) {
                return unlock.level();
            }
        }
        return 1;
    }

    /**
     * Same search as requiredLevel. FIRE_GLYPH returns 8, and items not in the table return 5.
     */
    public static int xpFor(class_1792 runeItem) {
        for (UnlockInfo unlock : UNLOCKS) {
            if (unlock.runeItem() == runeItem) {
                return unlock.xp();
            }
        }
        return 5;
    }

    public static boolean isRuneOutput(class_1792 runeItem) {
        for (UnlockInfo unlock : UNLOCKS) {
            if (unlock.runeItem() == runeItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * The label is display text kept separately from the item, and it can differ from the item's
     * field name, as with "Binding" for LAW_GLYPH.
     */
    public record UnlockInfo(class_1792 runeItem, String label, int level, int xp) {
    }
}
