package com.evmetia.skillbound.block;

import com.evmetia.skillbound.gameplay.RuneEssenceMineService;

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
 * Teleports to the Runic Essence Mine. The mine places one of these as its exit, and the same use
 * leaves the mine from inside.
 */
public class RuneEssencePortalBlock extends class_2248 {
    public RuneEssencePortalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * RuneEssenceMineService.teleport returns a command result, where a positive value means the
     * player was moved.
     */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_21466;
        }
        return RuneEssenceMineService.teleport(serverPlayer) > 0 ? class_1269.field_21466 : class_1269.field_5814;
    }
}
