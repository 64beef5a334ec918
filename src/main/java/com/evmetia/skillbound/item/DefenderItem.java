/*
 * An offhand item that, when used, moves one of itself into the class_1304.field_6171 slot and
 * hands the previous occupant back to the player; its four bonuses only feed the tooltip here.
 * method_7836 rejects use from hand field_5810, does nothing further when method_8608 is true, and
 * performs the swap only for a class_3222 user.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.FeedbackEffects;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class DefenderItem extends class_1792 {
    private final int attackBonus;
    private final int strengthBonus;
    private final int defenceBonus;
    private final int magicDefenceBonus;

    public DefenderItem(int attackBonus, int strengthBonus, int defenceBonus, int magicDefenceBonus, class_1792.class_1793 settings) {
        super(settings.method_7889(1));
        this.attackBonus = attackBonus;
        this.strengthBonus = strengthBonus;
        this.defenceBonus = defenceBonus;
        this.magicDefenceBonus = magicDefenceBonus;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 defender = user.method_5998(hand);
        if (hand == class_1268.field_5810) {
            return class_1271.method_22430(defender);
        }

        if (world.method_8608()) {
            return class_1271.method_29237(defender, true);
        }

        if (user instanceof class_3222 serverPlayer) {
            // The item already in the slot is copied before method_5673 overwrites it, so it can
            // still be handed back afterwards.
            class_1799 currentOffhand = serverPlayer.method_6118(class_1304.field_6171).method_7972();
            class_1799 toEquip = defender.method_7971(1);
            serverPlayer.method_5673(class_1304.field_6171, toEquip);

            // Where the previous item goes depends on the held stack: if taking one left it empty,
            // the old item goes straight into the now-free hand; otherwise it is offered to the
            // inventory through method_7398. Example: holding a stack of 2 with a shield in that
            // slot leaves 1 in hand and sends the shield to the inventory.
            if (!currentOffhand.method_7960()) {
                if (defender.method_7960()) {
                    user.method_6122(hand, currentOffhand);
                } else {
                    user.method_31548().method_7398(currentOffhand);
                }
            }

            serverPlayer.method_7353(class_2561.method_43470("Offhand set: " + toEquip.method_7964().getString()).method_27692(class_124.field_1065), true);
            FeedbackEffects.offhandEquip(serverPlayer, toEquip);
            // The hand is read again because the swap may have replaced the stack that was first
            // read.
            return class_1271.method_22427(user.method_5998(hand));
        }

        return class_1271.method_22430(defender);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Offhand melee defender").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Effect: +" + attackBonus + " melee atk, +" + strengthBonus + " str").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Defence: +" + defenceBonus + " melee, " + signed(magicDefenceBonus) + " magic").method_27692(class_124.field_1078));
        tooltip.add(class_2561.method_43470("Use: right-click to equip in offhand").method_27692(class_124.field_1080));
    }

    private static String signed(int value) {
        // Zero counts as non-negative, so 0 prints as "+0" while -2 prints as "-2".
        return value >= 0 ? "+" + value : String.valueOf(value);
    }
}
