/*
 * Derives combat bonuses for an item from the lowercased path of its registry key, so every lookup
 * matches strings such as "steel_sword" rather than item types. Melee stats take a tier from the
 * path prefix, look up that tier's bonuses in the balance config, and then shift them by weapon
 * type. Magic, ranged, ammo, rune and shield values come from fixed tables keyed by path. The
 * two-hand methods merge the per-item results: ranged bonuses and save chances add, ranged
 * multipliers multiply, magic merges only when both hands qualify, and shield bonuses take the
 * larger hand.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.DefenderItem;
import com.evmetia.skillbound.item.SkillboundBowItem;

import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class ItemStatService {

    private ItemStatService() {
    }

    /**
     * Defenders get fixed values from their own table before the config is read. Every other item
     * gets the config bonuses for its tier, shifted by weapon type and floored at zero. For
     * example, "steel_axe" has tier "steel", so it gets the steel attack bonus minus 4 and the
     * steel strength bonus plus 6.
     */
    public static MeleeStats meleeStats(class_1792 item) {
        String path = itemPath(item);

        String tier = tierKey(path);

        if (path.endsWith("_defender")) {
            return switch (path) {
                case "copper_defender" -> new MeleeStats("copper", 4, 1);
                case "steel_defender" -> new MeleeStats("steel", 8, 2);
                case "mithril_defender" -> new MeleeStats("mithril", 14, 3);
                case "adamant_defender" -> new MeleeStats("adamant", 20, 4);
                case "runic_defender" -> new MeleeStats("rune", 26, 5);
                case "drake_defender" -> new MeleeStats("dragon", 32, 7);
                // Any other path ending in _defender yields zero bonuses under the key "defender",
                // which tierKey never returns.
                default -> new MeleeStats("defender", 0, 0);
            };
        }

        SkillboundBalanceConfig.Data cfg = SkillboundBalanceConfig.get();
        // A tier missing from either config map counts as 0, so an unknown tier still produces a
        // result, which the floor below keeps non-negative.
        int attack = cfg.weaponAttackBonuses.getOrDefault(tier, 0);
        int strength = cfg.weaponStrengthBonuses.getOrDefault(tier, 0);

        // This item returns fixed values, so neither the config nor the weapon-type offsets below
        // affect it.
        if ("abyssal_lash".equals(path)) {
            return new MeleeStats("abyssal", 58, 57);
        }

        // Axes trade attack for strength, while the other tool types lose both. Any path ending in
        // none of these suffixes or _sword loses 20 of each, which the floor turns into 0 unless
        // the tier bonus is above 20.
        if (path.endsWith("_axe")) {
            attack -= 4;
            strength += 6;
        } else if (path.endsWith("_pickaxe")) {
            attack -= 12;
            strength -= 8;
        } else if (path.endsWith("_shovel")) {
            attack -= 14;
            strength -= 12;
        } else if (path.endsWith("_hoe")) {
            attack -= 16;
            strength -= 14;
        } else if (!path.endsWith("_sword")) {
            attack -= 20;
            strength -= 20;
        }

        // For example, a tier with attack 10 used on a hoe gives 10 - 16 = -6, which is stored as
        // 0.
        return new MeleeStats(tier, Math.max(0, attack), Math.max(0, strength));
    }

    /**
     * The books get literal labels, while the staffs and the wand use the text from method_7848 as
     * their label. Unlisted items return "None" with bonus 0 and multiplier 1.0, which
     * bestMagicStats treats as non-magic.
     */
    public static MagicStats magicStats(class_1792 item) {
        String path = itemPath(item);
        if (path.equals("mages_book")) {
            return new MagicStats("Mage's Book", 6, 1.05D);
        }
        if (path.equals("book_of_darkness")) {
            return new MagicStats("Book of Darkness", 10, 1.07D);
        }
        if (path.equals("arcane_grimoire")) {
            return new MagicStats("Arcane Grimoire", 14, 1.10D);
        }
        if (path.equals("air_staff") || path.equals("water_staff") || path.equals("earth_staff") || path.equals("fire_staff")) {
            return new MagicStats(item.method_7848().getString(), 8, 1.06D);
        }
        if (path.equals("mist_staff") || path.equals("dust_staff") || path.equals("mud_staff")
            || path.equals("smoke_staff") || path.equals("steam_staff") || path.equals("lava_staff")) {
            return new MagicStats(item.method_7848().getString(), 12, 1.10D);
        }
        if (path.equals("tidebound_wand")) {
            return new MagicStats(item.method_7848().getString(), 18, 1.18D);
        }
        return new MagicStats("None", 0, 1.0D);
    }

    /**
     * An item counts as magic when it adds attack or has a multiplier above 1.0. When both hands
     * qualify, the labels join with " + ", the bonuses add and the multipliers multiply. For
     * example, Mage's Book with an 8-bonus staff gives 14 attack and 1.05 × 1.06 = 1.113.
     */
    public static MagicStats bestMagicStats(class_1792 mainHand, class_1792 offHand) {
        MagicStats main = magicStats(mainHand);
        MagicStats off = magicStats(offHand);
        boolean mainMagic = main.attackBonus() > 0 || main.damageMultiplier() > 1.0D;
        boolean offMagic = off.attackBonus() > 0 || off.damageMultiplier() > 1.0D;
        if (!mainMagic && !offMagic) {
            return new MagicStats("None", 0, 1.0D);
        }
        if (!mainMagic) {
            return off;
        }
        if (!offMagic) {
            return main;
        }
        return new MagicStats(
            main.label() + " + " + off.label(),
            main.attackBonus() + off.attackBonus(),
            main.damageMultiplier() * off.damageMultiplier()
        );
    }

    /**
     * The three off-hand ranged items are checked first. SkillboundBowItem instances are then
     * matched by path, with 10 for any unlisted bow. Other items fall back to matching text in the
     * path, and no match gives 0.
     */
    public static int rangedAttackBonus(class_1792 item) {
        String path = itemPath(item);
        if (path.equals("trailblazer_book")) {
            return 6;
        }
        if (path.equals("book_of_law")) {
            return 10;
        }
        if (path.equals("warpwood_buckler")) {
            return 14;
        }
        if (item instanceof SkillboundBowItem) {
            return switch (path) {
                case "regular_bow" -> 8;
                case "oak_bow" -> 12;
                case "willow_bow" -> 18;
                case "maple_bow" -> 24;
                case "yew_bow" -> 30;
                case "magic_bow" -> 36;
                case "warpwood_bow" -> 48;
                default -> 10;
            };
        }
        // Crossbows are checked first since their names also contain "bow".
        if (path.endsWith("_crossbow") || path.contains("crossbow")) {
            return 16;
        }
        if (path.endsWith("_bow") || path.contains("bow")) {
            return 10;
        }
        return 0;
    }

    /**
     * The bonuses add, so a bow paired with book_of_law gets the bow's value plus 10.
     */
    public static int combinedRangedAttackBonus(class_1792 mainHand, class_1792 offHand) {
        return rangedAttackBonus(mainHand) + rangedAttackBonus(offHand);
    }

    /**
     * Only the three off-hand items exceed 1.0, so a bow with book_of_law gives 1.0 × 1.06 = 1.06.
     */
    public static double rangedDamageMultiplier(class_1792 mainHand, class_1792 offHand) {
        return rangedDamageMultiplier(mainHand) * rangedDamageMultiplier(offHand);
    }

    public static double rangedDamageMultiplier(class_1792 item) {
        String path = itemPath(item);
        return switch (path) {
            case "trailblazer_book" -> 1.04D;
            case "book_of_law" -> 1.06D;
            case "warpwood_buckler" -> 1.08D;
            default -> 1.0D;
        };
    }

    /**
     * The chances are summed rather than combined as independent events. For example, book_of_law
     * with warpwood_buckler gives 0.10 + 0.12 = 0.22.
     */
    public static double ammoSaveChance(class_1792 mainHand, class_1792 offHand) {
        return ammoSaveChance(mainHand) + ammoSaveChance(offHand);
    }

    public static double ammoSaveChance(class_1792 item) {
        String path = itemPath(item);
        return switch (path) {
            case "trailblazer_book" -> 0.08D;
            case "book_of_law" -> 0.10D;
            case "warpwood_buckler" -> 0.12D;
            default -> 0.0D;
        };
    }

    /**
     * The chances are summed, so book_of_darkness with arcane_grimoire gives 0.08 + 0.12 = 0.20.
     */
    public static double runeSaveChance(class_1792 mainHand, class_1792 offHand) {
        return runeSaveChance(mainHand) + runeSaveChance(offHand);
    }

    public static double runeSaveChance(class_1792 item) {
        String path = itemPath(item);
        return switch (path) {
            case "book_of_darkness" -> 0.08D;
            case "arcane_grimoire" -> 0.12D;
            default -> 0.0D;
        };
    }

    /**
     * A null item returns 0 before itemPath is reached. Shields, defenders and the off-hand books
     * have entries, and every other path gives 0.
     */
    public static int shieldDefenceBonus(class_1792 item) {
        if (item == null) {
            return 0;
        }
        String path = itemPath(item);
        return switch (path) {
            case "shield" -> 6;
            case "copper_shield" -> 7;
            case "steel_shield" -> 11;
            case "mithril_shield" -> 21;
            case "adamant_shield" -> 31;
            case "runic_shield" -> 44;
            case "drake_shield" -> 48;
            case "anti_drakefire_shield" -> 50;
            case "drakefire_shield" -> 54;
            case "copper_defender" -> 4;
            case "steel_defender" -> 8;
            case "mithril_defender" -> 14;
            case "adamant_defender" -> 20;
            case "runic_defender" -> 26;
            case "drake_defender" -> 30;
            case "trailblazer_book" -> 2;
            case "book_of_law" -> 6;
            case "warpwood_buckler" -> 12;
            case "mages_book" -> 2;
            case "book_of_darkness" -> 3;
            case "arcane_grimoire" -> 4;
            default -> 0;
        };
    }

    /**
     * Values can be negative, so the metal shields lower magic defence. A null item or an unlisted
     * path gives 0.
     */
    public static int shieldMagicDefenceBonus(class_1792 item) {
        if (item == null) {
            return 0;
        }
        String path = itemPath(item);
        return switch (path) {
            case "shield" -> 0;
            case "copper_shield" -> -3;
            case "steel_shield" -> -2;
            case "mithril_shield" -> -1;
            case "adamant_shield" -> -1;
            case "runic_shield" -> -1;
            case "drake_shield" -> 0;
            case "anti_drakefire_shield" -> 1;
            case "drakefire_shield" -> 2;
            case "copper_defender" -> -1;
            case "steel_defender" -> -1;
            case "mithril_defender" -> 0;
            case "adamant_defender" -> 0;
            case "runic_defender" -> 1;
            case "drake_defender" -> 2;
            case "trailblazer_book" -> 1;
            case "book_of_law" -> 2;
            case "warpwood_buckler" -> 4;
            case "mages_book" -> 3;
            case "book_of_darkness" -> 4;
            case "arcane_grimoire" -> 6;
            default -> 0;
        };
    }

    /**
     * The off hand contributes only when it is a DefenderItem or its path ends in _defender, and
     * the tier key stays the main hand's. For example, steel_sword with copper_defender adds 4
     * attack and 1 strength to the sword's values.
     */
    public static MeleeStats combinedMeleeStats(class_1792 mainHand, class_1792 offHand) {
        MeleeStats main = meleeStats(mainHand);
        if (!(offHand instanceof DefenderItem) && !itemPath(offHand).endsWith("_defender")) {
            return main;
        }
        MeleeStats off = meleeStats(offHand);
        return new MeleeStats(main.tierKey(), main.attackBonus() + off.attackBonus(), main.strengthBonus() + off.strengthBonus());
    }

    /**
     * The larger hand is taken instead of the sum, so two shields give only the better one's
     * bonus.
     */
    public static int equippedShieldDefenceBonus(class_1792 mainHand, class_1792 offHand) {
        return Math.max(shieldDefenceBonus(mainHand), shieldDefenceBonus(offHand));
    }

    /**
     * Passes the items from method_6047 and method_6079 to the two-item overload as main hand and
     * off hand. A null player gives 0.
     */
    public static int equippedShieldDefenceBonus(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return equippedShieldDefenceBonus(player.method_6047().method_7909(), player.method_6079().method_7909());
    }

    /**
     * Because unlisted items give 0, a copper_shield (-3) with an unlisted item in the other hand
     * yields max(-3, 0) = 0.
     */
    public static int equippedShieldMagicDefenceBonus(class_1792 mainHand, class_1792 offHand) {
        return Math.max(shieldMagicDefenceBonus(mainHand), shieldMagicDefenceBonus(offHand));
    }

    /**
     * Same item lookup as equippedShieldDefenceBonus(class_3222), and a null player also gives 0.
     */
    public static int equippedShieldMagicDefenceBonus(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return equippedShieldMagicDefenceBonus(player.method_6047().method_7909(), player.method_6079().method_7909());
    }

    /**
     * The returned keys must match the keys of the config bonus maps.
     */
    public static String tierKey(String path) {
        // Prefixes are tested in order and the first match wins. "dragon_" and "drake_" both give
        // "dragon", and "rune_", "runite_" and "runic_" all give "rune". A path with no known
        // prefix returns "unarmed".
        if (path.startsWith("dragon_") || path.startsWith("drake_")) {
            return "dragon";
        }
        if (path.startsWith("rune_") || path.startsWith("runite_") || path.startsWith("runic_")) {
            return "rune";
        }
        if (path.startsWith("adamant_")) {
            return "adamant";
        }
        if (path.startsWith("mithril_")) {
            return "mithril";
        }
        if (path.startsWith("steel_")) {
            return "steel";
        }
        if (path.startsWith("netherite_")) {
            return "netherite";
        }
        if (path.startsWith("diamond_")) {
            return "diamond";
        }
        if (path.startsWith("copper_")) {
            return "copper";
        }
        if (path.startsWith("iron_")) {
            return "iron";
        }
        if (path.startsWith("golden_") || path.startsWith("gold_")) {
            return "gold";
        }
        if (path.startsWith("stone_")) {
            return "stone";
        }
        if (path.startsWith("wooden_")) {
            return "wood";
        }
        return "unarmed";
    }

    /**
     * Takes the string that method_12832 returns for the item's key in class_7923.field_41178. It
     * lowercases that string with Locale.ROOT, so matching does not depend on the system locale.
     */
    private static String itemPath(class_1792 item) {
        return class_7923.field_41178.method_10221(item).method_12832().toLowerCase(Locale.ROOT);
    }

    /**
     * tierKey holds a tierKey result, or "defender" or "abyssal" for the fixed entries.
     */
    public record MeleeStats(String tierKey, int attackBonus, int strengthBonus) {
    }

    /**
     * A bonus of 0 with a multiplier of 1.0 marks a non-magic item.
     */
    public record MagicStats(String label, int attackBonus, double damageMultiplier) {
    }
}
