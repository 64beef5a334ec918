/*
 * A block entity that stores one hunter trap's persistent state: the owning player, the bait item
 * id, the id of a catch waiting to be collected, and the earliest tick for the next catch attempt.
 * Each server tick is handed to HunterTrapService, which reads and updates this state through the
 * accessors. Empty strings stand for "none" throughout. Every change marks the entity dirty so
 * that it is saved, and the NBT read and write methods round-trip these same defaults.
 */
package com.evmetia.skillbound.block;

import com.evmetia.skillbound.gameplay.HunterTrapService;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class HunterTrapBlockEntity extends class_2586 {
    /**
     * Null when no owner has been set. In that case it is left out of the saved data.
     */
    private UUID ownerUuid;
    private String baitItemId = "";
    private String readyCatchId = "";
    /**
     * Always kept at zero or above by the setter and by loading.
     */
    private long nextAttemptTick = 0L;

    public HunterTrapBlockEntity(class_2338 pos, class_2680 state) {
        super(SkillboundBlocks.HUNTER_TRAP_BLOCK_ENTITY, pos, state);
    }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, HunterTrapBlockEntity blockEntity) {
        if (world instanceof class_3218 serverWorld) {
            // Runs only on the server world, so the trap logic never executes on the client.
            HunterTrapService.tick(serverWorld, pos, state, blockEntity);
        }
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
        method_5431();
    }

    public String getBaitItemId() {
        return baitItemId;
    }

    public void setBaitItemId(String baitItemId) {
        // Null is stored as the empty string, so hasBait and the save code never see null.
        this.baitItemId = baitItemId == null ? "" : baitItemId;
        method_5431();
    }

    public boolean hasBait() {
        return !baitItemId.isBlank();
    }

    public String getReadyCatchId() {
        return readyCatchId;
    }

    public void setReadyCatchId(String readyCatchId) {
        this.readyCatchId = readyCatchId == null ? "" : readyCatchId;
        method_5431();
    }

    public boolean hasReadyCatch() {
        return !readyCatchId.isBlank();
    }

    public void clearReadyCatch() {
        // Marks the entity dirty only when a catch was actually removed, which avoids an extra
        // save when the trap is already empty.
        if (!readyCatchId.isBlank()) {
            this.readyCatchId = "";
            method_5431();
        }
    }

    public long getNextAttemptTick() {
        return nextAttemptTick;
    }

    public void setNextAttemptTick(long nextAttemptTick) {
        this.nextAttemptTick = Math.max(0L, nextAttemptTick);
        method_5431();
    }

    @Override
    public void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // Owner, bait and catch are written only when they are set. next_attempt is always
        // written.
        if (ownerUuid != null) {
            nbt.method_25927("owner", ownerUuid);
        }
        if (!baitItemId.isBlank()) {
            nbt.method_10582("bait", baitItemId);
        }
        if (!readyCatchId.isBlank()) {
            nbt.method_10582("ready_catch", readyCatchId);
        }
        nbt.method_10544("next_attempt", nextAttemptTick);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        // Any missing key falls back to the same default the fields start with. A loaded negative
        // attempt tick is clamped to zero.
        ownerUuid = nbt.method_25928("owner") ? nbt.method_25926("owner") : null;
        baitItemId = nbt.method_10545("bait") ? nbt.method_10558("bait") : "";
        readyCatchId = nbt.method_10545("ready_catch") ? nbt.method_10558("ready_catch") : "";
        nextAttemptTick = nbt.method_10545("next_attempt") ? Math.max(0L, nbt.method_10537("next_attempt")) : 0L;
    }
}
