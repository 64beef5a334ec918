package com.evmetia.skillbound.block;

import com.evmetia.skillbound.gameplay.PortalNetworkService;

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
 * Opens the portal network screen, listing the portal anchors to teleport to.
 */
public class PortalNexusBlock extends class_2248 {
    public PortalNexusBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The client opens the screen when it receives the portal node list.
     */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_21466;
        }
        return PortalNetworkService.openNexus(serverPlayer);
    }
}
