/*
 * Equips a necklace into the neck accessory slot on use. One item is split off the held stack into
 * the slot. The necklace it replaces returns to the player: into the emptied hand when the held
 * stack ran out, otherwise into the inventory. After the swap it marks the skills state dirty,
 * syncs skills, plays equip feedback and shows the new necklace's name.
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

public class NecklaceItem extends class_1792 implements NeckSlotItem {
    private final String effectLine;

    public NecklaceItem(String effectLine, class_1792.class_1793 settings) {
        super(settings);
        this.effectLine = effectLine;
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

        // The wrapper is built fresh over this player's accessory data, and its slots are
        // addressed by AccessorySlotType ordinal.
        PlayerAccessoryInventory inventory = new PlayerAccessoryInventory(serverPlayer);
        // This is copied before the slot is overwritten so the old necklace is kept after the set.
        class_1799 previous = inventory.method_5438(AccessorySlotType.NECK.ordinal()).method_7972();
        // The split takes one item, so a held stack of 3 leaves 2 in hand and puts 1 in the slot.
        class_1799 equipping = stack.method_7971(1);
        inventory.method_5447(AccessorySlotType.NECK.ordinal(), equipping);

        if (!previous.method_7960()) {
            // A single held necklace leaves the hand empty, so the old one takes its place;
            // otherwise it is offered to the inventory, or dropped if there is no room.
            if (stack.method_7960()) {
                user.method_6122(hand, previous);
            } else {
                user.method_31548().method_7398(previous);
            }
        }

        SkillsState.get(serverPlayer.method_5682()).method_80();
        SkillSyncServerNetworking.sendSkills(serverPlayer);
        FeedbackEffects.accessoryEquip(serverPlayer, equipping);

        serverPlayer.method_7353(class_2561.method_43470("Necklace slot set: " + equipping.method_7964().getString())
            .method_27692(class_124.field_1065), true);
        // The hand is read again because it may now hold the swapped-out necklace instead of the
        // original stack.
        return class_1271.method_22427(user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Necklace slot item").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Effect: " + effectLine).method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: right-click to equip in necklace slot").method_27692(class_124.field_1080));
    }
}
