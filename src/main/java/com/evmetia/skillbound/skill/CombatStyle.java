/*
 * Lists the four combat styles, each with a lookup id, display name, XP summary and per-skill
 * bonus points. Three styles put 3 points into one of attack, strength or defence, while
 * CONTROLLED spreads 1 to each. byId maps stored ids back to constants and next cycles through
 * them in declaration order.
 */
package com.evmetia.skillbound.skill;

import java.util.Locale;

public enum CombatStyle {
    ACCURATE("accurate", "Accurate", "Attack XP", 3, 0, 0),
    AGGRESSIVE("aggressive", "Aggressive", "Strength XP", 0, 3, 0),
    DEFENSIVE("defensive", "Defensive", "Defence XP", 0, 0, 3),
    CONTROLLED("controlled", "Controlled", "Shared XP", 1, 1, 1);

    private final String id;
    private final String displayName;
    private final String xpSummary;
    private final int attackBonus;
    private final int strengthBonus;
    private final int defenceBonus;

    CombatStyle(String id, String displayName, String xpSummary, int attackBonus, int strengthBonus, int defenceBonus) {
        this.id = id;
        this.displayName = displayName;
        this.xpSummary = xpSummary;
        this.attackBonus = attackBonus;
        this.strengthBonus = strengthBonus;
        this.defenceBonus = defenceBonus;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public String xpSummary() {
        return xpSummary;
    }

    public int attackBonus() {
        return attackBonus;
    }

    public int strengthBonus() {
        return strengthBonus;
    }

    public int defenceBonus() {
        return defenceBonus;
    }

    /**
     * Case-insensitive match on id; null or unknown ids fall back to ACCURATE instead of null, so
     * callers always get a usable style.
     */
    public static CombatStyle byId(String id) {
        if (id == null) {
            return ACCURATE;
        }
        String normalized = id.toLowerCase(Locale.ROOT);
        for (CombatStyle style : values()) {
            if (style.id.equals(normalized)) {
                return style;
            }
        }
        return ACCURATE;
    }

    /**
     * Wraps with modulo: CONTROLLED has ordinal 3 and (3 + 1) % 4 = 0 gives ACCURATE, so
     * reordering the constants changes the cycle.
     */
    public CombatStyle next() {
        CombatStyle[] styles = values();
        return styles[(ordinal() + 1) % styles.length];
    }
}
