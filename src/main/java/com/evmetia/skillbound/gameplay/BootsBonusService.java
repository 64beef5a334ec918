/*
 * Maps whatever item a player wears in the class_1304.field_6166 equipment slot to fixed combat
 * bonuses, keyed by the lowercased path of that item's registry identifier. The public
 * player-based getters resolve the path again on every call. describe resolves it once and feeds
 * the private String overloads, which hold the same tables. Any path not listed, including the
 * empty path used for a null player, yields neutral values: a 1.0 multiplier or a 0 bonus.
 */
package com.evmetia.skillbound.gameplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class BootsBonusService {
    private BootsBonusService() {
    }

    /**
     * The same table exists in the private String overload further down. Both copies must hold
     * equal values, or describe will report bonuses that differ from the ones actually applied.
     */
    public static double meleeDamageMultiplier(class_3222 player) {
        return switch (bootsPath(player)) {
            case "drake_boots" -> 1.03;
            case "primal_boots" -> 1.08;
            default -> 1.0;
        };
    }

    /**
     * Flat bonus added to ranged attack; only the two ranged boots give one, so every other path
     * returns 0.
     */
    public static int rangedAttackBonus(class_3222 player) {
        return switch (bootsPath(player)) {
            case "trailblazer_boots" -> 3;
            case "windrunner_boots" -> 8;
            default -> 0;
        };
    }

    public static double rangedDamageMultiplier(class_3222 player) {
        return switch (bootsPath(player)) {
            case "trailblazer_boots" -> 1.03;
            case "windrunner_boots" -> 1.06;
            default -> 1.0;
        };
    }

    /**
     * Only the three magic boots appear here, with the bonus doubling at each tier from 2 to 4 to
     * 8.
     */
    public static int magicAttackBonus(class_3222 player) {
        return switch (bootsPath(player)) {
            case "arcane_boots" -> 2;
            case "astral_boots" -> 4;
            case "everlight_boots" -> 8;
            default -> 0;
        };
    }

    public static double magicDamageMultiplier(class_3222 player) {
        return switch (bootsPath(player)) {
            case "arcane_boots" -> 1.02;
            case "astral_boots" -> 1.04;
            case "everlight_boots" -> 1.08;
            default -> 1.0;
        };
    }

    public static List<String> describe(class_3222 player) {
        return describe((class_1657) player);
    }

    /**
     * Resolves the path once and builds a line only for each stat that is above neutral, always in
     * the order melee, ranged, magic. An unlisted path gives an empty list. For windrunner_boots
     * the list is "Ranged atk +8" then "Ranged dmg +6".
     */
    public static List<String> describe(class_1657 player) {
        List<String> lines = new ArrayList<>();

        String path = bootsPath(player);
        int rangedAtk = rangedAttackBonus(path);
        int magicAtk = magicAttackBonus(path);
        double meleeDmg = meleeDamageMultiplier(path);
        double rangedDmg = rangedDamageMultiplier(path);
        double magicDmg = magicDamageMultiplier(path);

        if (meleeDmg > 1.0) {
            lines.add("Melee dmg +" + percent(meleeDmg));
        }
        if (rangedAtk > 0) {
            lines.add("Ranged atk +" + rangedAtk);
        }
        if (rangedDmg > 1.0) {
            lines.add("Ranged dmg +" + percent(rangedDmg));
        }
        if (magicAtk > 0) {
            lines.add("Magic atk +" + magicAtk);
        }
        if (magicDmg > 1.0) {
            lines.add("Magic dmg +" + percent(magicDmg));
        }

        return lines;
    }

    /**
     * Converts a multiplier into a whole percentage; 1.08 becomes round(0.08 × 100) = 8. Rounding
     * rather than truncating keeps a product that lands just below a whole number, through
     * floating-point error, from losing one.
     */
    private static int percent(double multiplier) {
        return (int) Math.round((multiplier - 1.0) * 100.0);
    }

    private static String bootsPath(class_3222 player) {
        return bootsPath((class_1657) player);
    }

    /**
     * The empty string matches no case in any table, so a null player falls through to the neutral
     * default everywhere.
     */
    private static String bootsPath(class_1657 player) {
        if (player == null) {
            return "";
        }

        class_1792 item = player.method_6118(class_1304.field_6166).method_7909();
        // Lowercasing with Locale.ROOT keeps the match against the lowercase case labels
        // independent of the server's default locale.
        return class_7923.field_41178.method_10221(item).method_12832().toLowerCase(Locale.ROOT);
    }

    private static double meleeDamageMultiplier(String path) {
        return switch (path) {
            case "drake_boots" -> 1.03;
            case "primal_boots" -> 1.08;
            default -> 1.0;
        };
    }

    private static int rangedAttackBonus(String path) {
        return switch (path) {
            case "trailblazer_boots" -> 3;
            case "windrunner_boots" -> 8;
            default -> 0;
        };
    }

    private static double rangedDamageMultiplier(String path) {
        return switch (path) {
            case "trailblazer_boots" -> 1.03;
            case "windrunner_boots" -> 1.06;
            default -> 1.0;
        };
    }

    private static int magicAttackBonus(String path) {
        return switch (path) {
            case "arcane_boots" -> 2;
            case "astral_boots" -> 4;
            case "everlight_boots" -> 8;
            default -> 0;
        };
    }

    private static double magicDamageMultiplier(String path) {
        return switch (path) {
            case "arcane_boots" -> 1.02;
            case "astral_boots" -> 1.04;
            case "everlight_boots" -> 1.08;
            default -> 1.0;
        };
    }
}
