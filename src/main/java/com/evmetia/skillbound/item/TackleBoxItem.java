/*
 * Gives the shared storage-container behaviour a 12-entry limit and accepts only nine items: one
 * class_1802 constant plus eight SkillboundItems fishing tools and baits.
 */
package com.evmetia.skillbound.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

public class TackleBoxItem extends StorageContainerItem {
    public TackleBoxItem(class_1792.class_1793 settings) {
        super(settings, 12);
    }

    @Override
    protected boolean canStore(class_1799 stack) {
        // Compares the item by identity, so only these exact items qualify, whatever tag data the
        // stack carries.
        class_1792 item = stack.method_7909();
        return item == class_1802.field_8378
            || item == SkillboundItems.SMALL_FISHING_NET
            || item == SkillboundItems.FLY_FISHING_ROD
            || item == SkillboundItems.BIG_FISHING_NET
            || item == SkillboundItems.HARPOON
            || item == SkillboundItems.BASIC_BAIT
            || item == SkillboundItems.SWAMP_BAIT
            || item == SkillboundItems.ARCTIC_BAIT
            || item == SkillboundItems.TOXIC_BAIT;
    }

    @Override
    protected String itemCategoryLabel() {
        // The shared code lowercases this label, giving "No fishing utility item to store right
        // now.".
        return "Fishing utility item";
    }

    @Override
    protected String storageEffectLabel() {
        return "stores fishing tools and bait";
    }
}
