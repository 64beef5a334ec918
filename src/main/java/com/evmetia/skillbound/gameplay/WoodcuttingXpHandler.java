/*
 * Awards Woodcutting XP after a player breaks a block in the class_3481 tags field_15475,
 * field_21955 or field_21956, and may drop one extra copy of that block's item. The XP amount
 * comes from the block's registry path, and the extra-drop chance comes from
 * SkillcapeService.resourceDuplicateChance. Both steps run only when field_9236 is false and the
 * player is a class_3222.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_7923;

public final class WoodcuttingXpHandler {
    private WoodcuttingXpHandler() {
    }

    public static void register() {
        PlayerBlockBreakEvents.AFTER.register(WoodcuttingXpHandler::onBlockBreak);
    }

    private static void onBlockBreak(
            class_1937 world,
            class_1657 player,
            class_2338 pos,
            class_2680 state,
            class_2586 blockEntity
    ) {
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return;
        }

        int xp = getWoodcuttingXp(state);
        if (xp <= 0) {
            return;
        }

        // XP is added before the extra-drop roll, and the roll happens only when the XP was
        // positive.
        SkillsService.addXp(serverPlayer, SkillType.WOODCUTTING, xp, "woodcutting:block_break");
        maybeDropExtraLog(world, pos, state, serverPlayer);
    }

    private static void maybeDropExtraLog(class_1937 world, class_2338 pos, class_2680 state, class_3222 player) {
        double chance = SkillcapeService.resourceDuplicateChance(player, SkillType.WOODCUTTING);
        // The roll passes when method_43058 is at most the chance: with a chance of 0.1, draws
        // from 0.0 to 0.1 drop an extra item. A chance of zero or less skips the roll.
        if (chance <= 0.0D || player.method_6051().method_43058() > chance) {
            return;
        }

        // The extra stack is one of the broken block's own item; if that stack is empty, nothing
        // drops.
        class_1799 extra = new class_1799(state.method_26204().method_8389());
        if (extra.method_7960()) {
            return;
        }

        class_2248.method_9577(world, pos, extra);
    }

    private static int getWoodcuttingXp(class_2680 state) {
        if (!state.method_26164(class_3481.field_15475) && !state.method_26164(class_3481.field_21955) && !state.method_26164(class_3481.field_21956)) {
            return 0;
        }

        // Matches run in order on substrings of the path, so dark_oak must come before oak: a
        // dark_oak path gives 46, not 6. A tagged block matching none of the listed names gets 8.
        String path = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
        if (path.contains("dark_oak")) {
            return 46;
        }
        if (path.contains("acacia")) {
            return 34;
        }
        if (path.contains("jungle")) {
            return 24;
        }
        if (path.contains("spruce")) {
            return 16;
        }
        if (path.contains("birch")) {
            return 10;
        }
        if (path.contains("crimson") || path.contains("warped")) {
            return 38;
        }
        if (path.contains("mangrove") || path.contains("cherry")) {
            return 14;
        }
        if (path.contains("oak")) {
            return 6;
        }

        return 8;
    }
}
