/*
 * Boat-placing item that checks the server player's Sailing level and refuses to place anything
 * below level 1. Otherwise it runs the normal boat placement, and if that placement was accepted
 * on the server, it asks ModularShipService to tag the boat it just created. The level check has
 * to run before placement so that a refused use spawns nothing.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.ModularShipService;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_1749;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Spawns a skiff boat, gated by Sailing level.
 */
public class SkiffTokenItem extends class_1749 {

    /**
     * Level 0 fails because 0 < 1.
     */
    private static final int REQUIRED_SAILING_LEVEL = 1;

    public SkiffTokenItem(class_1792.class_1793 settings) {
        // Base boat item; we'll tag the spawned skiff via ModularShipService.
        super(true, class_1690.class_1692.field_7728, settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Skill data is read only on the server; on the client the check is skipped and placement
        // is left to the base item.
        if (!world.method_8608() && user instanceof class_3222 serverPlayer) {
            int sailing = SkillsService.getPlayerSkills(serverPlayer).getLevel(SkillType.SAILING);
            if (sailing < REQUIRED_SAILING_LEVEL) {
                // The second argument true shows the red warning in the action bar rather than in
                // chat.
                serverPlayer.method_7353(
                        class_2561.method_43470("Need Sailing level " + REQUIRED_SAILING_LEVEL
                                + " to launch a skiff.").method_27692(class_124.field_1061), true);
                // Returning a failed result here skips the super call, so no boat is placed and
                // the stack is left as it was.
                return class_1271.method_22431(stack);
            }
        }

        class_1271<class_1799> result = super.method_7836(world, user, hand);
        // Tagging runs only when placement succeeded, so a refused placement never tags a nearby
        // skiff.
        if (!world.method_8608() && result.method_5467().method_23665()) {
            // Tag the skiff that was just placed.
            ModularShipService.tagNearestFreshSkiff(world, user);
        }
        return result;
    }
}
