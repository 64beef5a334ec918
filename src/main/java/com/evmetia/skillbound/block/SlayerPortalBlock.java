package com.evmetia.skillbound.block;

import com.evmetia.skillbound.gameplay.SlayerInstanceService;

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
 * Enters the player's Slayer arena for the current task, or leaves it when used from inside. The
 * arena places this block with its default state, so it has no state properties.
 */
public class SlayerPortalBlock extends class_2248 {
    public SlayerPortalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The task check and all messages are handled by SlayerInstanceService.
     */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_21466;
        }
        return SlayerInstanceService.onPortalUse(serverPlayer);
    }
}
