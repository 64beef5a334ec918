/*
 * Toggles the max cape in the player's cape slot, which PlayerSkills stores as an item id string
 * rather than as a stack. Use is refused with a message unless SkillcapeService reports the
 * max-cape requirement met. Otherwise the item's registry id is compared with the equipped id: it
 * is cleared if they match and stored if not. Both branches mark the skills state dirty and
 * resync, and the held stack is never consumed or moved.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsService;
import com.evmetia.skillbound.skill.SkillsState;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class MaxCapeItem extends class_1792 {
    public MaxCapeItem(class_1792.class_1793 settings) {
        // The settings passed in are overridden to force a stack size of one.
        super(settings.method_7889(1).method_24359());
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }

        if (!(user instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(stack);
        }

        PlayerSkills skills = SkillsService.getPlayerSkills(serverPlayer);
        if (!SkillcapeService.hasMaxCapeRequirement(skills)) {
            serverPlayer.method_7353(class_2561.method_43470("Need level 99 in every skill to equip the max cape.")
                .method_27692(class_124.field_1061), true);
            // A fail result keeps the stack and changes nothing in the skills.
            return class_1271.method_22431(stack);
        }

        // An equal stored id means this cape is already worn, so a second use unequips it.
        String thisCapeId = class_7923.field_41178.method_10221(this).toString();
        if (thisCapeId.equals(skills.getEquippedCapeItemId())) {
            // An empty id is how the slot is marked as holding no cape.
            skills.setEquippedCapeItemId("");
            serverPlayer.method_7353(class_2561.method_43470("Cape slot cleared.")
                .method_27692(class_124.field_1080), true);
        } else {
            skills.setEquippedCapeItemId(thisCapeId);
            serverPlayer.method_7353(class_2561.method_43470("Cape slot set: " + stack.method_7964().getString())
                .method_27692(class_124.field_1065), true);
        }

        // Marking the state dirty gets the changed cape id saved; the sync then pushes it to the
        // client.
        SkillsState.get(serverPlayer.method_5682()).method_80();
        SkillSyncServerNetworking.sendSkills(serverPlayer);
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The tooltip text is fixed and does not check the viewer's levels.
        tooltip.add(class_2561.method_43470("Max cape").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Requires level 99 in every skill").method_27692(class_124.field_1060));
        tooltip.add(class_2561.method_43470("Effect: activates every unlocked skillcape perk").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Use: right-click to toggle cape slot equip").method_27692(class_124.field_1080));
    }
}
