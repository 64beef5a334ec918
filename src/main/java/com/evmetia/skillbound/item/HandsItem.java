/*
 * Implements wearable glove or bracelet items. On the server, right-clicking moves one item from
 * the held stack into the player's hands accessory slot and hands back whatever was there before.
 * Afterwards it marks the skills state changed, syncs skills to the client and plays equip
 * feedback. effectLine only feeds the tooltip text.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.AccessorySlotType;
import com.evmetia.skillbound.gameplay.FeedbackEffects;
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
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class HandsItem extends class_1792 implements HandsSlotItem {
    /**
     * Free-text effect description shown in the tooltip; no gameplay effect is read from it.
     */
    private final String effectLine;

    public HandsItem(String effectLine, class_1792.class_1793 settings) {
        super(settings);
        this.effectLine = effectLine;
    }

    /**
     * A new accessory inventory view is built for each use; the slot index comes from the HANDS
     * constant's ordinal.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }

        if (!(user instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(stack);
        }

        PlayerAccessoryInventory accessoryInventory = new PlayerAccessoryInventory(serverPlayer);
        // The previous item is copied before the slot is overwritten, so it survives being
        // replaced.
        class_1799 previous = accessoryInventory.method_5438(AccessorySlotType.HANDS.ordinal()).method_7972();
        // Splitting takes exactly one item from the held stack, so a stack of several gloves
        // equips one per use.
        class_1799 toEquip = stack.method_7971(1);
        accessoryInventory.method_5447(AccessorySlotType.HANDS.ordinal(), toEquip);
        if (!previous.method_7960()) {
            // If the held stack is now empty, the old accessory goes straight into that hand;
            // otherwise it is given to the inventory.
            if (stack.method_7960()) {
                user.method_6122(hand, previous);
            } else {
                user.method_31548().method_7398(previous);
            }
        }

        // Equipment changes can affect skills, so the state is marked dirty for saving and the
        // player's skills are resent to the client.
        SkillsState.get(serverPlayer.method_5682()).method_80();
        SkillSyncServerNetworking.sendSkills(serverPlayer);
        FeedbackEffects.accessoryEquip(serverPlayer, toEquip);
        serverPlayer.method_7353(class_2561.method_43470("Gloves slot set: " + toEquip.method_7964().getString()).method_27692(class_124.field_1065), true);
        // The hand is read again because it may now hold the previously equipped item rather than
        // the original stack.
        return class_1271.method_22427(user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Gloves / bracelet slot item").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Effect: " + effectLine).method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: right-click to equip in gloves slot").method_27692(class_124.field_1080));
    }
}
