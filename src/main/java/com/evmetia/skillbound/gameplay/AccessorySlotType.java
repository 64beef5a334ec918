/*
 * Lists the four accessory slots with their display names and x, y positions. The slots sit in one
 * row at y −18, spaced 18 apart, and AccessorySlot passes these positions to its superclass.
 */
package com.evmetia.skillbound.gameplay;

public enum AccessorySlotType {
    NECK("Necklace", 44, -18),
    HANDS("Gloves", 62, -18),
    CAPE("Cape", 80, -18),
    RING("Ring", 98, -18);

    private final String displayName;
    private final int slotX;
    private final int slotY;

    AccessorySlotType(String displayName, int slotX, int slotY) {
        this.displayName = displayName;
        this.slotX = slotX;
        this.slotY = slotY;
    }

    public String displayName() {
        return this.displayName;
    }

    public int slotX() {
        return this.slotX;
    }

    public int slotY() {
        return this.slotY;
    }
}
