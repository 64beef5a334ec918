/*
 * Plain item that can always be enchanted and reports the enchantability value given to its
 * constructor.
 */
package com.evmetia.skillbound.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class SkillboundStaffItem extends class_1792 {
    private final int enchantability;

    public SkillboundStaffItem(int enchantability, class_1792.class_1793 settings) {
        super(settings);
        this.enchantability = enchantability;
    }

    // Staves are plain items, so report them as enchantable explicitly.
    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    /**
     * The value is fixed per item instance when it is constructed.
     */
    @Override
    public int method_7837() {
        return this.enchantability;
    }
}
