/*
 * Defines each prayer's data: the id used by byId and the tuning lookups, a display name, a
 * required prayer level, base drain ticks per point, five multipliers and an optional unlock key.
 * Ids and display names do not always match the constant names, as with MYSTIC_WILL using
 * "arcane_will" and PIETY showing "Valor". byId resolves ids case-insensitively and ids lists them
 * in declaration order. requiresUnlock is true for exactly the three constants declared with a
 * scroll key: PIETY, RIGOUR and AUGURY.
 */
package com.evmetia.skillbound.skill;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum PrayerType {
    /**
     * Multiplier order is attack, strength, defence, ranged, magic, with 1.0 meaning no change, so
     * THICK_SKIN's 1.05 is a defence boost.
     */
    THICK_SKIN("thick_skin", "Thick Skin", 1, 60.0, 1.0, 1.0, 1.05, 1.0, 1.0, null),
    BURST_OF_STRENGTH("burst_of_strength", "Burst of Strength", 4, 60.0, 1.0, 1.05, 1.0, 1.0, 1.0, null),
    CLARITY_OF_THOUGHT("clarity_of_thought", "Clarity of Thought", 7, 60.0, 1.05, 1.0, 1.0, 1.0, 1.0, null),
    SHARP_EYE("sharp_eye", "Sharp Eye", 8, 60.0, 1.0, 1.0, 1.0, 1.05, 1.0, null),
    MYSTIC_WILL("arcane_will", "Mystic Will", 9, 60.0, 1.0, 1.0, 1.0, 1.0, 1.05, null),

    HAWK_EYE("hawk_eye", "Hawk Eye", 26, 45.0, 1.0, 1.0, 1.0, 1.10, 1.0, null),
    MYSTIC_LORE("arcane_lore", "Mystic Lore", 27, 45.0, 1.0, 1.0, 1.0, 1.0, 1.10, null),

    /**
     * All five multipliers are 1.0 for these three; they are picked out instead by
     * isProtectionPrayer.
     */
    PROTECT_FROM_MAGIC("protect_from_magic", "Protect from Magic", 37, 20.0, 1.0, 1.0, 1.0, 1.0, 1.0, null),
    PROTECT_FROM_MISSILES("protect_from_missiles", "Protect from Missiles", 40, 20.0, 1.0, 1.0, 1.0, 1.0, 1.0, null),
    PROTECT_FROM_MELEE("protect_from_melee", "Protect from Melee", 43, 20.0, 1.0, 1.0, 1.0, 1.0, 1.0, null),

    /**
     * PIETY combines attack 1.20, strength 1.23 and defence 1.25, and besides level 70 it carries
     * the "valor_scroll" unlock key.
     */
    PIETY("piety", "Valor", 70, 20.0, 1.20, 1.23, 1.25, 1.0, 1.0, "valor_scroll"),
    RIGOUR("rigour", "Farsight", 74, 20.0, 1.0, 1.0, 1.20, 1.23, 1.0, "farsight_scroll"),
    AUGURY("augury", "Clarity", 77, 20.0, 1.0, 1.0, 1.20, 1.0, 1.23, "clarity_scroll");

    private final String id;
    private final String displayName;
    private final int requiredPrayerLevel;
    /**
     * Base value that PrayerTuningService returns whenever no positive override exists.
     */
    private final double drainTicksPerPoint;
    private final double attackMultiplier;
    private final double strengthMultiplier;
    private final double defenceMultiplier;
    private final double rangedMultiplier;
    private final double magicMultiplier;
    private final String unlockKey;

    PrayerType(
        String id,
        String displayName,
        int requiredPrayerLevel,
        double drainTicksPerPoint,
        double attackMultiplier,
        double strengthMultiplier,
        double defenceMultiplier,
        double rangedMultiplier,
        double magicMultiplier,
        String unlockKey
    ) {
        this.id = id;
        this.displayName = displayName;
        this.requiredPrayerLevel = requiredPrayerLevel;
        this.drainTicksPerPoint = drainTicksPerPoint;
        this.attackMultiplier = attackMultiplier;
        this.strengthMultiplier = strengthMultiplier;
        this.defenceMultiplier = defenceMultiplier;
        this.rangedMultiplier = rangedMultiplier;
        this.magicMultiplier = magicMultiplier;
        this.unlockKey = unlockKey;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public int requiredPrayerLevel() {
        return requiredPrayerLevel;
    }

    public double drainTicksPerPoint() {
        return drainTicksPerPoint;
    }

    public double attackMultiplier() {
        return attackMultiplier;
    }

    public double strengthMultiplier() {
        return strengthMultiplier;
    }

    public double defenceMultiplier() {
        return defenceMultiplier;
    }

    public double rangedMultiplier() {
        return rangedMultiplier;
    }

    public double magicMultiplier() {
        return magicMultiplier;
    }

    public String unlockKey() {
        return unlockKey;
    }

    /**
     * A blank key counts the same as null.
     */
    public boolean requiresUnlock() {
        return unlockKey != null && !unlockKey.isBlank();
    }

    public boolean isProtectionPrayer() {
        return this == PROTECT_FROM_MELEE
            || this == PROTECT_FROM_MISSILES
            || this == PROTECT_FROM_MAGIC;
    }

    /**
     * Unlike CombatStyle.byId, a null or unknown id gives null, so callers must check the result.
     */
    public static PrayerType byId(String id) {
        if (id == null) {
            return null;
        }
        String normalized = id.toLowerCase(Locale.ROOT);
        for (PrayerType type : values()) {
            if (type.id.equals(normalized)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Stream.toList returns an unmodifiable list.
     */
    public static List<String> ids() {
        return Arrays.stream(values()).map(PrayerType::id).toList();
    }
}
