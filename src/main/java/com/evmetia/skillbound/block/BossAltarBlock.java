package com.evmetia.skillbound.block;

import com.evmetia.skillbound.gameplay.BossSummoningService;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Summons a boss when used with a boss sigil, or re-summons an unlocked endgame boss.
 */
public class BossAltarBlock extends class_2248 {
    public BossAltarBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The held sigil and all messages are handled by BossSummoningService.
     */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_21466;
        }
        return BossSummoningService.trySummonFromAltar(serverPlayer, hand, pos);
    }
}
