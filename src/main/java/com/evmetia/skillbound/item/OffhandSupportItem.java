/*
 * Moves one of these items from the main hand into the offhand on use and returns whatever the
 * offhand held. It then reports the change and plays offhand feedback. Stacks are capped at one,
 * and the tooltip shows a category line followed by one effect line per detail string.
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

public class OffhandSupportItem extends class_1792 {
    private final String categoryLine;
    private final String[] detailLines;

    public OffhandSupportItem(String categoryLine, class_1792.class_1793 settings, String... detailLines) {
        // Stack size is forced to one, whatever settings are passed in.
        super(settings.method_7889(1));
        this.categoryLine = categoryLine;
        this.detailLines = detailLines;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Use from the offhand itself gets a pass result, because the item already sits where
        // equipping would put it.
        if (hand == class_1268.field_5810) {
            return class_1271.method_22430(stack);
        }
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }

        if (!(user instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(stack);
        }

        // This is copied first because equipping replaces the offhand stack.
        class_1799 previousOffhand = serverPlayer.method_6118(class_1304.field_6171).method_7972();
        class_1799 equipping = stack.method_7971(1);
        serverPlayer.method_5673(class_1304.field_6171, equipping);

        if (!previousOffhand.method_7960()) {
            // With stacks capped at one, the main hand is normally empty after the split, so the
            // old offhand item moves into it. Any leftover stack sends it to the inventory
            // instead.
            if (stack.method_7960()) {
                user.method_6122(hand, previousOffhand);
            } else {
                user.method_31548().method_7398(previousOffhand);
            }
        }

        serverPlayer.method_7353(class_2561.method_43470("Offhand set: " + equipping.method_7964().getString())
            .method_27692(class_124.field_1065), true);
        FeedbackEffects.offhandEquip(serverPlayer, equipping);
        // The hand is read again because it may now hold the previous offhand item.
        return class_1271.method_22427(user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470(categoryLine).method_27692(class_124.field_1065));
        // Each detail string becomes its own "Effect:" line; with no details, only the category
        // and use lines appear.
        for (String detail : detailLines) {
            tooltip.add(class_2561.method_43470("Effect: " + detail).method_27692(class_124.field_1075));
        }
        tooltip.add(class_2561.method_43470("Use: right-click to equip in offhand").method_27692(class_124.field_1080));
    }
}
