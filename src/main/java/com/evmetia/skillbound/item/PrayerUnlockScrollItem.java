/*
 * Unlocks the prayer chosen at construction through PrayerService when used. On success it
 * consumes one scroll unless the player is in creative mode, and syncs skills. A null prayer, or
 * one that needs no unlock, leaves the scroll unused. A prayer that is already unlocked gets a
 * message, and the scroll is kept.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.PrayerService;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PrayerType;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PrayerUnlockScrollItem extends class_1792 {
    private final PrayerType unlocksPrayer;

    public PrayerUnlockScrollItem(PrayerType unlocksPrayer, class_1792.class_1793 settings) {
        super(settings);
        this.unlocksPrayer = unlocksPrayer;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) {
            // The client reports success without touching the stack; the server decides the real
            // outcome.
            return class_1271.method_22427(stack);
        }

        if (!(user instanceof class_3222 player)) {
            return class_1271.method_22430(stack);
        }

        // A null or always-available prayer gets a pass result and the scroll is not used.
        if (unlocksPrayer == null || !unlocksPrayer.requiresUnlock()) {
            return class_1271.method_22430(stack);
        }

        class_1269 result = PrayerService.unlockPrayer(player, unlocksPrayer);
        // Only this result consumes the scroll and syncs skills.
        if (result == class_1269.field_5812) {
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
            SkillSyncServerNetworking.sendSkills(player);
            return class_1271.method_22427(stack);
        }
        // This result is read as "already unlocked": the player is told, and the scroll is kept
        // with a fail result.
        if (result == class_1269.field_21466) {
            player.method_7353(class_2561.method_43470(unlocksPrayer.displayName() + " is already unlocked.")
                .method_27692(class_124.field_1080), true);
            return class_1271.method_22431(stack);
        }
        // Any other result also keeps the scroll, with no message.
        return class_1271.method_22431(stack);
    }
}
