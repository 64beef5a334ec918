/*
 * Grants hunter-contract charges on use. On the server, each positive charge count is added to the
 * player's entry in HunterContractState, and the totals returned build one summary fragment per
 * kind. One item is consumed unless the player is in creative mode, then the messages are shown
 * and skills are synced. The four counts and the message are fixed per instance, so one class
 * backs several charge items.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.HunterContractState;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class HunterChargeItem extends class_1792 {
    private final int quickSetCharges;
    private final int rareTrackerCharges;
    private final int rerollCharges;
    private final int contractBoostCharges;
    private final String useMessage;

    public HunterChargeItem(class_1792.class_1793 settings,
                            int quickSetCharges,
                            int rareTrackerCharges,
                            int rerollCharges,
                            int contractBoostCharges,
                            String useMessage) {
        super(settings);
        // Negative counts clamp to zero, so use can treat zero as "grants none of this kind" and
        // skip it.
        this.quickSetCharges = Math.max(0, quickSetCharges);
        this.rareTrackerCharges = Math.max(0, rareTrackerCharges);
        this.rerollCharges = Math.max(0, rerollCharges);
        this.contractBoostCharges = Math.max(0, contractBoostCharges);
        // A null message falls back to a fixed default, so the text sent on use is never null.
        this.useMessage = useMessage == null ? "Hunter utility activated." : useMessage;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client returns early with a success result; only the server changes state.
        if (world.field_9236) {
            return class_1271.method_29237(stack, true);
        }

        if (user instanceof class_3222 player) {
            HunterContractState state = HunterContractState.get(player.method_5682());

            List<String> gains = new ArrayList<>();
            if (quickSetCharges > 0) {
                // The add call returns the stored total, which the summary shows. Granting 2 on
                // top of 3 stored gives "Quick-Set +2 (5)".
                int total = state.addQuickSetCharges(player.method_5667(), quickSetCharges);
                gains.add("Quick-Set +" + quickSetCharges + " (" + total + ")");
            }
            if (rareTrackerCharges > 0) {
                int total = state.addRareTrackerCharges(player.method_5667(), rareTrackerCharges);
                gains.add("Rare Tracker +" + rareTrackerCharges + " (" + total + ")");
            }
            if (rerollCharges > 0) {
                int total = state.addRerollCharges(player.method_5667(), rerollCharges);
                gains.add("Reroll +" + rerollCharges + " (" + total + ")");
            }
            if (contractBoostCharges > 0) {
                int total = state.addContractBoostCharges(player.method_5667(), contractBoostCharges);
                gains.add("Booster +" + contractBoostCharges + " (" + total + ")");
            }

            // The item is still used up when every count is zero; only creative players keep it.
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }

            // The use message always goes out as an overlay. The joined gains, such as "Reroll +1
            // (4) | Booster +1 (2)", go out as a normal message, and only when some charge was
            // granted.
            player.method_7353(class_2561.method_43470(useMessage).method_27692(class_124.field_1075), true);
            if (!gains.isEmpty()) {
                player.method_7353(class_2561.method_43470(String.join(" | ", gains)).method_27692(class_124.field_1065), false);
            }
            // Sync runs after the state changes so the client sees the new totals.
            SkillSyncServerNetworking.sendSkills(player);
            return class_1271.method_29237(stack, false);
        }

        return class_1271.method_22430(stack);
    }
}
