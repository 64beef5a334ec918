/*
 * Maps armour items to named set ids by the prefix of their identifier path, and decides whether
 * four worn stacks form one complete set. It also builds bonus text for a set.
 * bonusDescriptionLines joins a fixed sentence for the set with lines derived from
 * SkillboundBalanceConfig's set-bonus and set-passive entries, both looked up by the same
 * normalised id, and shortBonusSummary takes the first of those lines. A null or unknown id gives
 * an empty string, an empty list or a null skill.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

/**
 * Identifies Skillbound armour sets and describes their set bonuses.
 */
public final class ArmorSetInfo {
    private ArmorSetInfo() {
    }

    /**
     * The path is lowercased and tested against prefixes in order. Several sets take an id that
     * differs from their prefix: "surveyor_" items belong to "prospector", and "runic_" and
     * "drake_" items join the rune and dragon sets. Null or unmatched items return "".
     */
    public static String setIdForItem(class_1792 item) {
        if (item == null) {
            return "";
        }
        String path = class_7923.field_41178.method_10221(item).method_12832().toLowerCase(Locale.ROOT);
        if (path.startsWith("slayer_")) {
            return "slayer";
        }
        if (path.startsWith("steel_")) {
            return "steel";
        }
        if (path.startsWith("mithril_")) {
            return "mithril";
        }
        if (path.startsWith("adamant_")) {
            return "adamant";
        }
        if (path.startsWith("rune_") || path.startsWith("runic_")) {
            return "rune";
        }
        if (path.startsWith("dragon_") || path.startsWith("drake_")) {
            return "dragon";
        }
        if (path.startsWith("hunter_")) {
            return "hunter";
        }
        if (path.startsWith("monk_")) {
            return "monk";
        }
        if (path.startsWith("surveyor_")) {
            return "prospector";
        }
        if (path.startsWith("timber_")) {
            return "lumberjack";
        }
        if (path.startsWith("shadow_")) {
            return "rogue";
        }
        if (path.startsWith("trawler_")) {
            return "angler";
        }
        if (path.startsWith("agility_")) {
            return "agility";
        }
        if (path.startsWith("arcane_")) {
            return "mystic";
        }
        if (path.startsWith("barkwoven_")) {
            return "splitbark";
        }
        if (path.startsWith("astral_")) {
            return "infinity";
        }
        if (path.startsWith("trailblazer_")) {
            return "ranger";
        }
        if (path.startsWith("green_dhide_")) {
            return "green_dhide";
        }
        if (path.startsWith("blue_dhide_")) {
            return "blue_dhide";
        }
        if (path.startsWith("red_dhide_")) {
            return "red_dhide";
        }
        if (path.startsWith("black_dhide_")) {
            return "black_dhide";
        }
        return "";
    }

    /**
     * Returns the shared id only when all four slots are non-empty and resolve to the same id; a
     * single empty slot or a single mismatch yields "".
     */
    public static String fullSetId(class_1799 head, class_1799 chest, class_1799 legs, class_1799 feet) {
        String headSet = setIdForStack(head);
        String chestSet = setIdForStack(chest);
        String legsSet = setIdForStack(legs);
        String feetSet = setIdForStack(feet);
        if (headSet.isEmpty() || chestSet.isEmpty() || legsSet.isEmpty() || feetSet.isEmpty()) {
            return "";
        }
        if (headSet.equals(chestSet) && headSet.equals(legsSet) && headSet.equals(feetSet)) {
            return headSet;
        }
        return "";
    }

    /**
     * The metal sets (steel, mithril, adamant, rune, dragon) and any unknown id fall to the
     * default and return null.
     */
    public static SkillType skillRequirement(String setId) {
        return switch (normalize(setId)) {
            case "ranger", "green_dhide", "blue_dhide", "red_dhide", "black_dhide" -> SkillType.RANGED;
            case "mystic", "splitbark", "infinity" -> SkillType.MAGIC;
            case "monk" -> SkillType.PRAYER;
            case "rogue" -> SkillType.THIEVING;
            case "angler" -> SkillType.FISHING;
            case "lumberjack" -> SkillType.WOODCUTTING;
            case "prospector" -> SkillType.MINING;
            case "agility" -> SkillType.AGILITY;
            case "slayer" -> SkillType.SLAYER;
            case "hunter" -> SkillType.HUNTER;
            default -> null;
        };
    }

    /**
     * Lines come in a fixed order: the set's own sentence if it has one, then config bonus lines,
     * then passive lines. The metal sets have no sentence here, so their lines come only from
     * config. The returned list is an unmodifiable copy.
     */
    public static List<String> bonusDescriptionLines(String setId) {
        String normalized = normalize(setId);
        if (normalized.isEmpty()) {
            return List.of();
        }
        List<String> lines = new ArrayList<>();
        switch (normalized) {
            case "ranger" -> lines.add("Full set improves early Ranged damage and arrow efficiency.");
            case "green_dhide" -> lines.add("Full set improves Ranged damage and preserves some ammo.");
            case "blue_dhide" -> lines.add("Full set further improves Ranged damage and ammo efficiency.");
            case "red_dhide" -> lines.add("Full set gives strong Ranged damage and solid ammo efficiency.");
            case "black_dhide" -> lines.add("Full set gives top-tier Ranged damage and best ammo efficiency.");
            case "splitbark" -> lines.add("Full set improves Magic damage, defence, and prayer efficiency.");
            case "infinity" -> lines.add("Full set greatly improves Magic damage and rune efficiency.");
            case "monk" -> lines.add("Full set grants +20% Prayer XP.");
            case "rogue" -> lines.add("Full set gives a 20% chance to double Thieving loot.");
            case "angler" -> lines.add("Full set grants +20% Fishing XP.");
            case "lumberjack" -> lines.add("Full set grants +20% Woodcutting XP.");
            case "prospector" -> lines.add("Full set grants +20% Mining XP.");
            case "agility" -> lines.add("Full set grants +20% Agility XP and better movement stamina.");
            case "hunter" -> lines.add("Full set grants +20% Hunter XP.");
            default -> {
            }
        }

        // Example: a melee damage multiplier of 1.15 adds "+15% melee damage.", and a damage-taken
        // multiplier of 0.9 adds "-10% damage taken."
        SkillboundBalanceConfig.SetBonus bonus = SkillboundBalanceConfig.get().setBonuses.get(normalized);
        if (bonus != null) {
            addPercentLine(lines, bonus.meleeAccuracyMultiplier, "melee accuracy");
            addPercentLine(lines, bonus.meleeDamageMultiplier, "melee damage");
            addPercentLine(lines, bonus.rangedDamageMultiplier, "ranged damage");
            addPercentLine(lines, bonus.magicDamageMultiplier, "magic damage");
            addDamageTakenLine(lines, bonus.damageTakenMultiplier);
        }

        SkillboundBalanceConfig.SetPassive passive = SkillboundBalanceConfig.get().setPassives.get(normalized);
        if (passive != null) {
            // Both values must be positive; 0.1 and 0.25 give "10% lifesteal chance for 25%
            // healing."
            if (passive.lifestealChance > 0.0 && passive.lifestealFraction > 0.0) {
                lines.add(percent(passive.lifestealChance) + " lifesteal chance for " + percent(passive.lifestealFraction) + " healing.");
            }
            // Example: 0.75 gives "-25% prayer drain."; exactly 1.0 adds no line.
            if (passive.prayerDrainMultiplier != 1.0) {
                int reduction = (int) Math.round(Math.abs(1.0 - passive.prayerDrainMultiplier) * 100.0);
                String direction = passive.prayerDrainMultiplier < 1.0 ? "-" : "+";
                lines.add(direction + reduction + "% prayer drain.");
            }
            if (passive.runeSaveChance > 0.0) {
                lines.add("+" + percent(passive.runeSaveChance) + " rune save chance.");
            }
            if (passive.ammoSaveChance > 0.0) {
                lines.add("+" + percent(passive.ammoSaveChance) + " ammo save chance.");
            }
        }
        return List.copyOf(lines);
    }

    /**
     * Returns "" when there are no lines; for a set without its own sentence, the first
     * config-derived line becomes the summary.
     */
    public static String shortBonusSummary(String setId) {
        List<String> lines = bonusDescriptionLines(setId);
        return lines.isEmpty() ? "" : lines.get(0);
    }

    private static String setIdForStack(class_1799 stack) {
        return stack == null || stack.method_7960() ? "" : setIdForItem(stack.method_7909());
    }

    /**
     * Exactly 1.0 means no change and adds no line. Rounding to a whole percent absorbs
     * floating-point error: 1.15 − 1.0 comes out as 14.999… percent, which rounds to 15.
     */
    private static void addPercentLine(List<String> lines, double multiplier, String label) {
        if (multiplier == 1.0) {
            return;
        }
        int delta = (int) Math.round(Math.abs(multiplier - 1.0) * 100.0);
        String direction = multiplier >= 1.0 ? "+" : "-";
        lines.add(direction + delta + "% " + label + ".");
    }

    /**
     * Works like addPercentLine, but a value below 1.0 reads as less damage taken; 1.2 gives "+20%
     * damage taken."
     */
    private static void addDamageTakenLine(List<String> lines, double multiplier) {
        if (multiplier == 1.0) {
            return;
        }
        int delta = (int) Math.round(Math.abs(multiplier - 1.0) * 100.0);
        if (multiplier < 1.0) {
            lines.add("-" + delta + "% damage taken.");
        } else {
            lines.add("+" + delta + "% damage taken.");
        }
    }

    /**
     * Formats a fraction as a whole percent, so 0.2 becomes "20%"; "%%" writes the literal percent
     * sign.
     */
    private static String percent(double value) {
        return String.format(Locale.ROOT, "%.0f%%", value * 100.0);
    }

    /**
     * Null becomes "". Trimming and lowercasing let " Monk " match the "monk" cases and the config
     * lookups.
     */
    private static String normalize(String setId) {
        return setId == null ? "" : setId.trim().toLowerCase(Locale.ROOT);
    }
}
