/*
 * An altar block that handles right-clicks on the server in two stages. First it tries to offer
 * the held item through PrayerXpHandler. If the offer is accepted, it syncs skills, shows
 * particles and stops there. Otherwise it refills the player's prayer points through
 * PrayerService, syncs skills, plays a sound and particles, and tells the player whether anything
 * was restored.
 */
package com.evmetia.skillbound.block;

import com.evmetia.skillbound.gameplay.PrayerService;
import com.evmetia.skillbound.gameplay.PrayerXpHandler;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class PrayerAltarBlock extends class_2248 {
    public PrayerAltarBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * Client calls return at once, and a player that is not a server player gets the same result
     * as a completed use with nothing done. Every server path returns that same result.
     */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_21466;
        }
        class_1799 held = player.method_5998(hand);
        // An empty hand skips the offer entirely. An item the handler refuses falls through to the
        // prayer refill instead of failing.
        if (!held.method_7960() && PrayerXpHandler.offerOnAltar(serverPlayer, hand, held)) {
            SkillSyncServerNetworking.sendSkills(serverPlayer);
            if (world instanceof class_3218 serverWorld) {
                serverWorld.method_14199(class_2398.field_23114, pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5, 16, 0.3, 0.2, 0.3, 0.01);
            }
            return class_1269.field_21466;
        }
        // The number of points restored decides the message below. The sound and particles play
        // even when prayer was already full.
        int restored = PrayerService.restoreToMax(serverPlayer);
        SkillSyncServerNetworking.sendSkills(serverPlayer);
        world.method_8396(null, pos, class_3417.field_15119, class_3419.field_15245, 0.9f, 1.1f);
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_14199(class_2398.field_11215, pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5, 20, 0.35, 0.2, 0.35, 0.03);
            serverWorld.method_14199(class_2398.field_11207, pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5, 6, 0.25, 0.1, 0.25, 0.01);
        }
        if (restored > 0) {
            serverPlayer.method_7353(class_2561.method_43470("Prayer points restored.").method_27692(class_124.field_1075), true);
        } else {
            serverPlayer.method_7353(class_2561.method_43470("Prayer is already full.").method_27692(class_124.field_1080), true);
        }
        return class_1269.field_21466;
    }
}
