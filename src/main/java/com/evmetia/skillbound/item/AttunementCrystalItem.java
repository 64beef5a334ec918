/*
 * Item that, when used on a block, passes the player, world and clicked block position
 * (context.method_8037()) to PortalNetworkService.bindAnchorFromCrystal and returns that result.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.PortalNetworkService;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class AttunementCrystalItem extends class_1792 {
    public AttunementCrystalItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        if (context.method_8045().method_8608()) {
            return class_1269.field_5812;
        }

        // A user that is not a class_3222, or a world that is not a class_3218, gets field_5811
        // and binds nothing.
        if (!(context.method_8036() instanceof class_3222 player)) {
            return class_1269.field_5811;
        }
        if (!(context.method_8045() instanceof class_3218 serverWorld)) {
            return class_1269.field_5811;
        }

        return PortalNetworkService.bindAnchorFromCrystal(player, serverWorld, context.method_8037());
    }
}
