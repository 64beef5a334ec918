/*
 * Imbues a Task Ring or Taskmaster Helm held in the other hand when the token is used. It sets the
 * boolean skillbound_imbued tag, renames the target "Imbued <label>" and spends one token unless
 * method_31549().field_7477 is true. There is no early return on method_8608 here, so imbue runs
 * whatever the world; only the chat messages are restricted to worlds where field_9236 is false.
 * Already-imbued targets and other items leave the token untouched.
 */
package com.evmetia.skillbound.item;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class TaskmasterImbueTokenItem extends class_1792 {
    /**
     * The tag key written on imbued targets, always set to the value true.
     */
    public static final String IMBUED_KEY = "skillbound_imbued";

    public TaskmasterImbueTokenItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 tokenStack = user.method_5998(hand);
        // Uses the same opposite-hand mapping as the hammer: field_5808 maps to field_5810, and
        // anything else maps to field_5808.
        class_1268 otherHand = hand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808;
        class_1799 target = user.method_5998(otherHand);

        if (target.method_31574(SkillboundItems.TASK_RING)) {
            return imbue(world, user, tokenStack, target, "Task Ring");
        }
        if (target.method_31574(SkillboundItems.TASKMASTER_HELM)) {
            return imbue(world, user, tokenStack, target, "Taskmaster Helm");
        }

        if (!world.field_9236) {
            user.method_7353(class_2561.method_43470("Hold a Task Ring or Taskmaster Helm in your other hand to imbue it.")
                .method_27692(class_124.field_1080), true);
        }
        // Any other target fails without consuming the token.
        return class_1271.method_22430(tokenStack);
    }

    private class_1271<class_1799> imbue(class_1937 world, class_1657 user, class_1799 tokenStack, class_1799 target, String label) {
        // A target that already has the flag returns before any change, so one target never
        // consumes a second token.
        if (target.method_7948().method_10577(IMBUED_KEY)) {
            if (!world.field_9236) {
                user.method_7353(class_2561.method_43470(label + " is already imbued.").method_27692(class_124.field_1054), true);
            }
            return class_1271.method_29237(tokenStack, world.method_8608());
        }

        target.method_7948().method_10556(IMBUED_KEY, true);
        // The label drives both the new name and the messages, for example "Imbued Task Ring".
        target.method_7977(class_2561.method_43470("Imbued " + label).method_27692(class_124.field_1075));

        // The token is decremented only when field_7477 is false.
        if (!user.method_31549().field_7477) {
            tokenStack.method_7934(1);
        }

        if (!world.field_9236 && user instanceof class_3222 player) {
            // Unlike every other message in this item, this one passes false as the second
            // argument to method_7353.
            player.method_7353(class_2561.method_43470(label + " has been imbued.").method_27692(class_124.field_1075), false);
        }

        return class_1271.method_29237(tokenStack, world.method_8608());
    }
}
