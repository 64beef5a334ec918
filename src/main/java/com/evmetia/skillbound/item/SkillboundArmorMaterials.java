/*
 * Enum of armor materials, each constant supplying the values the game reads through the armor
 * material interface: name, durability multiplier, per-slot protection, enchantability, equip
 * sound, toughness, knockback resistance and repair ingredient. Durability and protection are
 * looked up by the armor piece's equipment slot index (feet 0, legs 1, chest 2, head 3). That
 * index reads both the shared base durability table and each material's protection array, so every
 * array must keep four entries in that order. The remaining getters return the constructor values
 * unchanged.
 */
package com.evmetia.skillbound.item;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

public enum SkillboundArmorMaterials implements class_1741 {

    /**
     * SLAYER protects boots 2, leggings 6, chestplate 7 and helmet 2, and its chestplate
     * durability is 16 × 20 = 320.
     */
    SLAYER("skillbound:slayer",
            20,
            new int[]{2, 6, 7, 2},
            15,
            class_3417.field_14862,
            0.5f,
            0.0f,
            class_1856.method_8091(class_1802.field_8620)),

    /**
     * STEEL leggings last 15 × 16 = 240.
     */
    STEEL("skillbound:steel",
            16,
            new int[]{2, 5, 6, 2},
            12,
            class_3417.field_14862,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8620)),

    /**
     * MITHRIL is the only early tier with helmet protection 3.
     */
    MITHRIL("skillbound:mithril",
            22,
            new int[]{2, 6, 7, 3},
            18,
            class_3417.field_14862,
            0.5f,
            0.0f,
            class_1856.method_8091(class_1802.field_8477)),

    /**
     * ADAMANT is the first entry with knockback resistance, 0.05, and a helmet lasts 11 × 28 =
     * 308.
     */
    ADAMANT("skillbound:adamant",
            28,
            new int[]{3, 6, 8, 3},
            20,
            class_3417.field_14862,
            1.0f,
            0.05f,
            class_1856.method_8091(class_1802.field_8687)),

    /**
     * RUNE sums 3 + 7 + 8 + 3 = 21 protection, with toughness 2.0 and knockback resistance 0.10.
     */
    RUNE("skillbound:rune",
            34,
            new int[]{3, 7, 8, 3},
            22,
            class_3417.field_15103,
            2.0f,
            0.10f,
            class_1856.method_8091(class_1802.field_22021)),

    /**
     * DRAGON has the largest multiplier: boots last 13 × 40 = 520 and a chestplate 16 × 40 = 640,
     * with 24 protection in total.
     */
    DRAGON("skillbound:dragon",
            40,
            new int[]{3, 8, 9, 4},
            25,
            class_3417.field_21866,
            3.0f,
            0.15f,
            class_1856.method_8091(class_1802.field_22020)),

    /**
     * HUNTER's multiplier of 10 gives a chestplate 160 durability.
     */
    HUNTER("skillbound:hunter",
            10,
            new int[]{1, 3, 4, 1},
            15,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8745)),

    /**
     * MONK and PROSPECTOR are the only entries whose leggings protect more than their chestplate
     * (5 against 3 here).
     */
    MONK("skillbound:monk",
            12,
            new int[]{2, 5, 3, 1},
            18,
            class_3417.field_14761,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8695)),

    /**
     * PROSPECTOR leggings give 5 and the chestplate 4.
     */
    PROSPECTOR("skillbound:prospector",
            15,
            new int[]{2, 5, 4, 1},
            12,
            class_3417.field_15191,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8620)),

    /**
     * LUMBERJACK matches HUNTER value for value.
     */
    LUMBERJACK("skillbound:lumberjack",
            10,
            new int[]{1, 3, 4, 1},
            15,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8745)),

    // Skilling armors
    ROGUE("skillbound:rogue",
            10,
            new int[]{1, 3, 4, 1},
            18,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8745)),

    /**
     * ANGLER differs from ROGUE only in enchantability, 16 against 18.
     */
    ANGLER("skillbound:angler",
            10,
            new int[]{1, 3, 4, 1},
            16,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8745)),

    /**
     * AGILITY enchantability is 20.
     */
    AGILITY("skillbound:agility",
            10,
            new int[]{1, 3, 4, 1},
            20,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8245)),

    /**
     * MYSTIC uses the light protection spread with a multiplier of 14.
     */
    MYSTIC("skillbound:mystic",
            14,
            new int[]{1, 3, 4, 1},
            20,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8759)),

    /**
     * SPLITBARK matches STEEL's protection with a higher multiplier, 18.
     */
    SPLITBARK("skillbound:splitbark",
            18,
            new int[]{2, 5, 6, 2},
            18,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8415)),

    /**
     * INFINITY has the highest enchantability among the skilling armors, 24.
     */
    INFINITY("skillbound:infinity",
            24,
            new int[]{2, 6, 7, 2},
            24,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8634)),

    /**
     * RANGER chestplate lasts 16 × 16 = 256.
     */
    RANGER("skillbound:ranger",
            16,
            new int[]{2, 4, 5, 2},
            18,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8745)),

    /**
     * The four dhide entries rise together: multipliers 18, 20, 22, 24 and enchantability 16, 18,
     * 20, 22.
     */
    GREEN_DHIDE("skillbound:green_dhide",
            18,
            new int[]{2, 4, 5, 2},
            16,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8745)),

    BLUE_DHIDE("skillbound:blue_dhide",
            20,
            new int[]{2, 5, 5, 2},
            18,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8745)),

    RED_DHIDE("skillbound:red_dhide",
            22,
            new int[]{3, 5, 6, 2},
            20,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8745)),

    BLACK_DHIDE("skillbound:black_dhide",
            24,
            new int[]{3, 6, 6, 3},
            22,
            class_3417.field_14581,
            0.0f,
            0.0f,
            class_1856.method_8091(class_1802.field_8745));

    /**
     * Base durability by slot index: feet 13, legs 15, chest 16, head 11, each multiplied by the
     * material's multiplier.
     */
    private static final int[] BASE_DURABILITY = new int[]{13, 15, 16, 11};
    private final String name;
    private final int durabilityMultiplier;
    /**
     * Four entries, read by slot index in the protection getter.
     */
    private final int[] protectionAmounts;
    private final int enchantability;
    private final class_3414 equipSound;
    private final float toughness;
    private final float knockbackResistance;
    private final class_1856 repairIngredient;

    SkillboundArmorMaterials(String name, int durabilityMultiplier, int[] protectionAmounts,
                           int enchantability, class_3414 equipSound, float toughness,
                           float knockbackResistance, class_1856 repairIngredient) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.protectionAmounts = protectionAmounts;
        this.enchantability = enchantability;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int method_48402(class_1738.class_8051 type) {
        // Example: RUNE boots use slot index 0, giving 13 × 34 = 442.
        return BASE_DURABILITY[type.method_48399().method_5927()] * this.durabilityMultiplier;
    }

    @Override
    public int method_48403(class_1738.class_8051 type) {
        // Example: ADAMANT chestplate uses slot index 2, giving 8.
        return protectionAmounts[type.method_48399().method_5927()];
    }

    @Override
    public int method_7699() {
        return enchantability;
    }

    @Override
    public class_3414 method_7698() {
        return equipSound;
    }

    @Override
    public class_1856 method_7695() {
        return repairIngredient;
    }

    @Override
    public String method_7694() {
        // Returns the namespaced string exactly as given, for example skillbound:rune.
        return name;
    }

    @Override
    public float method_7700() {
        // Toughness is nonzero only for ADAMANT, RUNE and DRAGON.
        return toughness;
    }

    @Override
    public float method_24355() {
        // The value is a fraction, 0.15 for DRAGON.
        return knockbackResistance;
    }
}
