/*
 * Grants Prayer XP for bones. Using a listed bone item buries it through the item-use callback,
 * while `offerOnAltar` gives a boosted amount for the same items. `onBonemealUsed` gives a flat 8
 * XP. All three paths share the `BURY_XP` table or the "prayer:offering" source tag. `consumeOne`
 * removes the item unless `method_7337` is true.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.Map;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class PrayerXpHandler {
    private static final double ALTAR_XP_MULTIPLIER = 2.5D;

    /**
     * Base burying XP per item. Items absent from this immutable map are neither buriable nor
     * offerable.
     */
    private static final Map<class_1792, Integer> BURY_XP = Map.of(
            class_1802.field_8606, 5,
            SkillboundItems.BIG_BONES, 15,
            SkillboundItems.DRAKE_BONES, 72
    );

    private PrayerXpHandler() {
    }

    public static void register() {
        UseItemCallback.EVENT.register(PrayerXpHandler::onUseItem);
    }

    public static void onBonemealUsed(class_3222 player) {
        SkillsService.addXp(player, SkillType.PRAYER, 8, "prayer:offering");
    }

    public static boolean isBuriable(class_1792 item) {
        return BURY_XP.containsKey(item);
    }

    /**
     * Returns false without consuming anything for an item not in `BURY_XP`.
     */
    public static boolean offerOnAltar(class_3222 player, class_1268 hand, class_1799 stack) {
        Integer baseXp = BURY_XP.get(stack.method_7909());
        if (baseXp == null) {
            return false;
        }

        consumeOne(player, hand, stack);
        // Altar offerings always give at least one more XP than burying.
        int altarXp = Math.max(baseXp + 1, (int) Math.round(baseXp * ALTAR_XP_MULTIPLIER));
        SkillsService.addXp(player, SkillType.PRAYER, altarXp, "prayer:offering");

        player.method_7353(class_2561.method_43470("You offer the bones at the altar.")
                .method_27692(class_124.field_1075), true);
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_15119, class_3419.field_15245, 0.8F, 1.2F);
        return true;
    }

    /**
     * Passes the stack through with `method_22430` when `world.field_9236` is set, when the user
     * is not a `class_3222`, or when the item is unlisted. Otherwise it consumes one item, grants
     * the listed XP, and plays a sound.
     */
    private static class_1271<class_1799> onUseItem(class_1657 player, class_1937 world, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(stack);
        }

        Integer xp = BURY_XP.get(stack.method_7909());
        if (xp == null) {
            return class_1271.method_22430(stack);
        }

        consumeOne(serverPlayer, hand, stack);
        SkillsService.addXp(serverPlayer, SkillType.PRAYER, xp, "prayer:offering");
        serverPlayer.method_7353(class_2561.method_43470("You bury the bones.")
                .method_27692(class_124.field_1080), true);
        world.method_8396(null, serverPlayer.method_24515(), class_3417.field_14609, class_3419.field_15248, 0.75F, 0.9F);
        // Re-reads the hand after consumption, so the result reflects the shrunk stack.
        return class_1271.method_22427(serverPlayer.method_5998(hand));
    }

    /**
     * Shrinks the stack by one and writes it back to the hand with `method_6122`, skipped when
     * `method_7337()` is true.
     */
    private static void consumeOne(class_3222 player, class_1268 hand, class_1799 stack) {
        if (!player.method_7337()) {
            stack.method_7934(1);
            player.method_6122(hand, stack);
        }
    }
}
