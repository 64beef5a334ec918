// Stand-in for Minecraft's EquipmentSlot (class_1304): only what the mod calls; plain behaviour.
package net.minecraft;

public enum class_1304 {
    field_6173(0),  // MAINHAND
    field_6171(1),  // OFFHAND
    field_6166(0),  // FEET
    field_6172(1),  // LEGS
    field_6174(2),  // CHEST
    field_6169(3);  // HEAD

    private final int entityId;

    class_1304(int entityId) {
        this.entityId = entityId;
    }

    /** Index within its kind: hand 0-1, armor 0 (feet) to 3 (head). */
    public int method_5927() { return entityId; }  // getEntitySlotId
}
