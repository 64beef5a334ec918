/*
 * Applies two jewelry effects: recoil, which sends part of the damage a player takes back at the
 * attacker, and a periodic regen. onPlayerDamaged must be called from elsewhere for each damage
 * event. It checks RingSlotService for the effect and damages the attacker. A Ring of Suffering
 * then spends charges; any other ring stack wears down, and if it breaks the ring slot is cleared.
 * Both ring paths resync skills through SkillsState and SkillSyncServerNetworking when they change
 * something. A server-tick listener applies HandsSlotService's regen effect every
 * REGEN_INTERVAL_TICKS ticks.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.RingOfSufferingItem;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.SkillsState;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class UtilityJewelryService {
    /**
     * The interval is checked against the server's tick count, so every player is handled on the
     * same tick.
     */
    private static final int REGEN_INTERVAL_TICKS = 80;

    private UtilityJewelryService() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(UtilityJewelryService::onServerTick);
    }

    public static void onPlayerDamaged(class_3222 player, class_1282 source, float amount) {
        if (player == null || amount <= 0.0f || !RingSlotService.hasRecoilEffect(player)) {
            return;
        }

        class_1297 attackerEntity = source.method_5529();
        if (!(attackerEntity instanceof class_1309 attacker) || attacker == player || !attacker.method_5805()) {
            return;
        }

        // A quarter of the incoming amount, clamped to 1..4: 2 gives 1, 10 gives 2.5 and 20 gives
        // 4.
        float reflected = Math.min(4.0f, Math.max(1.0f, amount * 0.25f));
        // The reflected damage is dealt before the ring stack is looked up, so it lands even if
        // that stack is empty.
        attacker.method_5643(player.method_37908().method_48963().method_48818(player), reflected);
        class_1799 ringStack = RingSlotService.equippedRingStack(player);
        if (ringStack.method_7960()) {
            return;
        }
        if (ringStack.method_31574(SkillboundItems.RING_OF_SUFFERING)) {
            // The charge cost rounds the reflected amount up and is at least 1, so 2.5 reflected
            // spends 3 charges.
            RingOfSufferingItem.consumeCharge(ringStack, Math.max(1, (int) Math.ceil(reflected)));
            SkillsState.get(player.method_5682()).method_80();
            SkillSyncServerNetworking.sendSkills(player);
            // The warning is sent whenever a hit leaves the ring with no charge.
            if (!RingOfSufferingItem.hasCharge(ringStack)) {
                player.method_7353(class_2561.method_43470("Your Ring of Suffering is out of recoil charges.").method_27692(class_124.field_1054), true);
            }
            return;
        }
        // Other rings wear by the same rounded-up amount through method_7956, with an empty
        // callback; breakage is detected by the check below.
        ringStack.method_7956(Math.max(1, (int) Math.ceil(reflected)), player, s -> {
        });
        // The ring counts as broken if the stack is empty or its method_7919 has reached
        // method_7936. The slot is then cleared through a new PlayerAccessoryInventory at the RING
        // ordinal.
        if (ringStack.method_7960() || ringStack.method_7919() >= ringStack.method_7936()) {
            PlayerAccessoryInventory accessoryInventory = new PlayerAccessoryInventory(player);
            accessoryInventory.method_5447(AccessorySlotType.RING.ordinal(), class_1799.field_8037);
            SkillsState.get(player.method_5682()).method_80();
            SkillSyncServerNetworking.sendSkills(player);
            player.method_7353(class_2561.method_43470("Your Ring of Recoil shatters.").method_27692(class_124.field_1061), true);
        }
    }

    private static void onServerTick(MinecraftServer server) {
        long ticks = server.method_3780();
        // Only ticks that are multiples of 80 continue, for example 0, 80 and 160.
        if (ticks % REGEN_INTERVAL_TICKS != 0) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            if (!HandsSlotService.hasRegenEffect(player)) {
                continue;
            }
            // Skips players when method_29504 or method_31481 is true, when method_6032 is already
            // at or above method_6063, or when field_6235 is above zero.
            if (player.method_29504() || player.method_31481() || player.method_6032() >= player.method_6063() || player.field_6235 > 0) {
                continue;
            }
            player.method_6025(1.0f);
        }
    }
}
