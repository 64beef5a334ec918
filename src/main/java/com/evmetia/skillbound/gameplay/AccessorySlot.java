/*
 * Describes a slot that holds one item, placed at its AccessorySlotType's position. It leaves the
 * insert check to the backing inventory's method_5437 for its own index and always returns true
 * from method_7674.
 */
package com.evmetia.skillbound.gameplay;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public class AccessorySlot extends class_1735 {
    private final AccessorySlotType slotType;

    public AccessorySlot(class_1263 inventory, AccessorySlotType slotType, int index) {
        super(inventory, index, slotType.slotX(), slotType.slotY());
        this.slotType = slotType;
    }

    public AccessorySlotType slotType() {
        return this.slotType;
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        // The slot itself checks nothing, so whatever per-type rules apply must live in the
        // class_1263 it wraps.
        return this.field_7871.method_5437(method_34266(), stack);
    }

    @Override
    public int method_7675() {
        return 1;
    }

    @Override
    public boolean method_7674(class_1657 playerEntity) {
        return true;
    }
}
