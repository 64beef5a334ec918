/*
 * Teleports the server player to a random surface spot near the world spawn and uses up one tablet
 * unless the player is in creative mode.
 */
package com.evmetia.skillbound.item;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class HunterGroundsTabletItem extends class_1792 {
    public HunterGroundsTabletItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) {
            return class_1271.method_29237(stack, true);
        }

        // Both a server player and a server world are needed; anything else gets a pass result
        // with the stack untouched.
        if (!(user instanceof class_3222 player) || !(world instanceof class_3218 serverWorld)) {
            return class_1271.method_22430(stack);
        }

        class_2338 spawn = serverWorld.method_43126();
        // Each offset is drawn from -12 through 12. With offsets 5 and -12, a spawn at column (0,
        // 0) targets column (5, -12).
        int offsetX = serverWorld.method_8409().method_39332(-12, 12);
        int offsetZ = serverWorld.method_8409().method_39332(-12, 12);
        // Only X and Z of the offset position count, because the heightmap lookup takes the height
        // of that column.
        class_2338 target = serverWorld.method_8598(class_2902.class_2903.field_13203, spawn.method_10069(offsetX, 0, offsetZ));

        // Adding 0.5 centres the player on the block, and the extra 1.0 puts them one block above
        // the returned height.
        player.method_5859(target.method_10263() + 0.5, target.method_10264() + 1.0, target.method_10260() + 0.5);
        player.method_7353(class_2561.method_43470("The tablet guides you to nearby hunting grounds.").method_27692(class_124.field_1075), true);

        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }

        return class_1271.method_29237(stack, false);
    }
}
