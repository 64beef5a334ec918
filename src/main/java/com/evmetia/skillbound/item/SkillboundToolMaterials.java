/*
 * Defines six fixed material tiers and hands their stats to callers through the class_1832
 * getters. Each constant's durability, mining speed multiplier, attack damage, mining level,
 * enchantability and repair ingredient are set once by the constructor and only read back by the
 * overrides.
 */
package com.evmetia.skillbound.item;

import net.minecraft.class_1802;
import net.minecraft.class_1832;
import net.minecraft.class_1856;
import net.minecraft.class_1935;

public enum SkillboundToolMaterials implements class_1832 {
    /**
     * Arguments follow the constructor order, with the repair ingredient built by
     * class_1856.method_8091 from one class_1935. Every stat rises from COPPER to DRAGON. The
     * exception is mining level, which MITHRIL and ADAMANT share at 3 and RUNE and DRAGON share at
     * 4. Durability and mining level are both ints, so swapping them still compiles.
     */
    COPPER(260, 5.8f, 1.5f, 1, 10, class_1856.method_8091(new class_1935[]{class_1802.field_27022})),
    STEEL(420, 6.0f, 2.0f, 2, 12, class_1856.method_8091(new class_1935[]{class_1802.field_8620})),
    MITHRIL(820, 8.0f, 3.0f, 3, 18, class_1856.method_8091(new class_1935[]{class_1802.field_8477})),
    ADAMANT(1200, 9.5f, 4.0f, 3, 20, class_1856.method_8091(new class_1935[]{class_1802.field_8687})),
    RUNE(1800, 10.5f, 5.0f, 4, 22, class_1856.method_8091(new class_1935[]{class_1802.field_22021})),
    DRAGON(2450, 11.5f, 6.0f, 4, 25, class_1856.method_8091(new class_1935[]{class_1802.field_22020}));

    private final int durability;
    private final float miningSpeedMultiplier;
    private final float attackDamage;
    private final int miningLevel;
    private final int enchantability;
    private final class_1856 repairIngredient;

    SkillboundToolMaterials(int durability, float miningSpeedMultiplier, float attackDamage, int miningLevel, int enchantability, class_1856 repairIngredient) {
        this.durability = durability;
        this.miningSpeedMultiplier = miningSpeedMultiplier;
        this.attackDamage = attackDamage;
        this.miningLevel = miningLevel;
        this.enchantability = enchantability;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int method_8025() {
        return durability;
    }

    @Override
    public float method_8027() {
        return miningSpeedMultiplier;
    }

    @Override
    public float method_8028() {
        return attackDamage;
    }

    @Override
    public int method_8024() {
        return miningLevel;
    }

    @Override
    public int method_8026() {
        return enchantability;
    }

    @Override
    public class_1856 method_8023() {
        return repairIngredient;
    }
}
