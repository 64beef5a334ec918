/*
 * Implements a single-use currency note that, when used on the server, adds GOLD_NOTE_VALUE gold
 * pieces to the player. Pieces that do not fit in the inventory are dropped at the player.
 */
package com.evmetia.skillbound.item;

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

public class GoldNoteItem extends class_1792 {
    public GoldNoteItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * The client only reports success so the hand swings; only a server player is paid. Any other
     * user gets a pass result.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }

        if (!(user instanceof class_3222 player)) {
            return class_1271.method_22430(stack);
        }

        class_1799 coins = new class_1799(SkillboundItems.GOLD_PIECES, GoldPouchItem.GOLD_NOTE_VALUE);
        // Inserting shrinks the coin stack by what fit; the remainder is dropped only when the
        // insert reports failure and coins are left.
        if (!player.method_31548().method_7394(coins) && !coins.method_7960()) {
            player.method_7328(coins, false);
        }
        // Creative-mode players keep the note, so in creative one note can be converted any number
        // of times.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        player.method_7353(class_2561.method_43470("Converted a gold note into " + GoldPouchItem.GOLD_NOTE_VALUE + " gp.").method_27692(class_124.field_1065), true);
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Currency note").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Value: " + GoldPouchItem.GOLD_NOTE_VALUE + " gp").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: right-click to convert into gold pieces").method_27692(class_124.field_1080));
    }
}
