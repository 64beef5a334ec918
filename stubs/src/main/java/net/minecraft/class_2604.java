// Stand-in for Minecraft's EntitySpawnS2CPacket (class_2604): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.UUID;

/** Tells a client to add an entity: carries the entity's id, UUID and type (no client mirrors entities here). */
public class class_2604 implements class_2596<class_2602> {
    private final int entityId;
    private final UUID uuid;
    private final class_1299<?> type;

    public class_2604(class_1297 entity) {
        this.entityId = entity.method_5628();
        this.uuid = entity.method_5667();
        this.type = entity.method_5864();
    }
}
