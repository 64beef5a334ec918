/*
 * Adds a rechargeable ring whose charge lives in the stack's NBT under one key. Sneak-use consumes
 * one Ring of Recoil from the inventory and adds CHARGE_PER_RING, capped at MAX_CHARGE. Plain use
 * equips the ring into the ring slot with the same split-and-swap steps as RingItem. The public
 * static helpers read, test and spend the charge. setCharge removes the key once the value reaches
 * zero, so an uncharged ring carries no charge entry.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.AccessorySlotType;
import com.evmetia.skillbound.gameplay.PlayerAccessoryInventory;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.SkillsState;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class RingOfSufferingItem extends RingItem {
    private static final String RECOIL_CHARGE_KEY = "recoil_charge";
    /**
     * Ten recoil rings fill an empty ring: 10 × 40 = 400.
     */
    public static final int CHARGE_PER_RING = 40;
    public static final int MAX_CHARGE = 400;

    public RingOfSufferingItem(class_1792.class_1793 settings) {
        super("Unbreakable recoil while charged", settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }

        if (!(user instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(stack);
        }

        // Sneak-use charges the ring instead of equipping it
        if (serverPlayer.method_5715()) {
            // This returns the charge actually added. Zero means the ring was full or no Ring of
            // Recoil was found, and both cases get the same message.
            int added = chargeFromInventory(serverPlayer, stack);
            if (added > 0) {
                // Saving and syncing run only when some charge was added.
                SkillsState.get(serverPlayer.method_5682()).method_80();
                SkillSyncServerNetworking.sendSkills(serverPlayer);
                serverPlayer.method_7353(class_2561.method_43470("Ring of Suffering charge: " + charge(stack) + "/" + MAX_CHARGE)
                    .method_27692(class_124.field_1076), true);
                return class_1271.method_22427(stack);
            }

            serverPlayer.method_7353(class_2561.method_43470("Carry a Ring of Recoil to charge this ring.")
                .method_27692(class_124.field_1061), true);
            return class_1271.method_22431(stack);
        }

        PlayerAccessoryInventory inventory = new PlayerAccessoryInventory(serverPlayer);
        class_1799 previous = inventory.method_5438(AccessorySlotType.RING.ordinal()).method_7972();
        // The split copy keeps the stack's NBT, so the stored charge goes into the slot with the
        // ring.
        class_1799 equipping = stack.method_7971(1);
        inventory.method_5447(AccessorySlotType.RING.ordinal(), equipping);

        if (!previous.method_7960()) {
            if (stack.method_7960()) {
                user.method_6122(hand, previous);
            } else {
                user.method_31548().method_7398(previous);
            }
        }

        SkillsState.get(serverPlayer.method_5682()).method_80();
        SkillSyncServerNetworking.sendSkills(serverPlayer);
        serverPlayer.method_7353(class_2561.method_43470("Ring slot set: " + equipping.method_7964().getString())
            .method_27692(class_124.field_1065), true);
        return class_1271.method_22427(user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Ring slot item").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Effect: unbreakable Ring of Recoil while charged").method_27692(class_124.field_1075));
        // Shows this stack's own charge; after three recoil rings it reads "Charge: 120 / 400".
        tooltip.add(class_2561.method_43470("Charge: " + charge(stack) + " / " + MAX_CHARGE).method_27692(class_124.field_1076));
        tooltip.add(class_2561.method_43470("Use: sneak + right-click to consume Ring of Recoil").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Use: right-click to equip in ring slot").method_27692(class_124.field_1080));
    }

    public static int charge(class_1799 stack) {
        // Null and empty stacks read as zero charge.
        if (stack == null || stack.method_7960()) {
            return 0;
        }

        class_2487 nbt = stack.method_7969();
        // A stack without NBT or without the key reads 0, and any negative stored value also reads
        // as 0.
        return nbt == null ? 0 : Math.max(0, nbt.method_10550(RECOIL_CHARGE_KEY));
    }

    public static boolean hasCharge(class_1799 stack) {
        return charge(stack) > 0;
    }

    /**
     * Spends up to the requested amount and returns what was spent. A charge of 30 with an amount
     * of 50 returns 30 and empties the ring. A non-positive amount spends nothing.
     */
    public static int consumeCharge(class_1799 stack, int amount) {
        if (stack == null || stack.method_7960() || amount <= 0) {
            return 0;
        }

        int current = charge(stack);
        int consumed = Math.min(current, amount);
        setCharge(stack, current - consumed);
        return consumed;
    }

    private static void setCharge(class_1799 stack, int value) {
        // The value is clamped to 0 through 400. At zero the key is removed rather than stored,
        // and only when the stack has NBT at all.
        int clamped = Math.max(0, Math.min(MAX_CHARGE, value));
        if (clamped <= 0) {
            if (stack.method_7985()) {
                stack.method_7983(RECOIL_CHARGE_KEY);
            }
            return;
        }

        stack.method_7948().method_10569(RECOIL_CHARGE_KEY, clamped);
    }

    // Consumes one Ring of Recoil from the inventory and returns the charge gained
    private int chargeFromInventory(class_3222 player, class_1799 suffering) {
        int current = charge(suffering);
        // A full ring consumes nothing and reports zero.
        if (current >= MAX_CHARGE) {
            return 0;
        }

        // Inventory slots are scanned in order, and the first Ring of Recoil found is used.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 candidate = player.method_31548().method_5438(i);
            if (!candidate.method_31574(SkillboundItems.RING_OF_RECOIL)) {
                continue;
            }

            // A whole recoil ring is used even when only part of its charge fits. At 380, next is
            // min(400, 420) = 400, so 20 is added.
            candidate.method_7934(1);
            int next = Math.min(MAX_CHARGE, current + CHARGE_PER_RING);
            int added = next - current;
            setCharge(suffering, next);
            return added;
        }

        // No Ring of Recoil was found, so the charge is left unchanged.
        return 0;
    }
}
