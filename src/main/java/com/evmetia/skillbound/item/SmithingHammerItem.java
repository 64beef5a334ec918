/*
 * Salvages the item held in the other hand when the hammer is right-clicked by a server player.
 * isSalvageable screens the target, and salvage then pays bars and Smithing XP. Only after that
 * does method_7934(1) run on the target and method_7956 on the hammer. The material, bar item, bar
 * count and base XP all come from CraftingSmithingXpHandler. Both static helpers are public and
 * can be called without a hammer in hand.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.CraftingSmithingXpHandler;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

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

import org.jetbrains.annotations.Nullable;

public class SmithingHammerItem extends class_1792 {
    public SmithingHammerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 hammer = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(hammer, true);
        }

        if (!(user instanceof class_3222 player)) {
            return class_1271.method_22430(hammer);
        }

        // Picks the hand opposite the one used: field_5808 maps to field_5810, and anything else
        // maps to field_5808.
        class_1268 targetHand = hand == class_1268.field_5808 ? class_1268.field_5810 : class_1268.field_5808;
        class_1799 target = user.method_5998(targetHand);

        // A rejected target still gets method_22427, so the use counts as handled even though
        // nothing changes.
        if (!isSalvageable(target)) {
            player.method_7353(class_2561.method_43470("Hold clean smithing gear in your other hand to salvage it.").method_27692(class_124.field_1080), true);
            return class_1271.method_22427(hammer);
        }

        SalvageResult result = salvage(player, target);
        // A zero refund only comes from SalvageResult.EMPTY, which salvage returns before granting
        // anything. The target and hammer are therefore left untouched.
        if (result.refunded() <= 0) {
            player.method_7353(class_2561.method_43470("That item cannot be salvaged.").method_27692(class_124.field_1080), true);
            return class_1271.method_22427(hammer);
        }

        // Shrinking the target happens after bars and XP were already granted inside salvage.
        target.method_7934(1);
        hammer.method_7956(1, player, p -> p.method_20236(hand));
        player.method_7353(
            class_2561.method_43470("Salvaged gear into " + result.refunded() + " material and gained " + result.xp() + " Smithing XP.")
                .method_27692(class_124.field_1065),
            true
        );
        return class_1271.method_22427(hammer);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Smithing utility").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Use with clean metal gear in your other hand to recycle it.").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Use on smith villagers to sell clean crafted gear from your inventory.").method_27692(class_124.field_1080));
    }

    public static boolean isSalvageable(class_1799 stack) {
        // The target must pass four stack checks before any handler lookup: method_7960 and
        // method_7986 and method_7942 must be false, and method_7963 must be true.
        if (stack.method_7960() || !stack.method_7963() || stack.method_7986() || stack.method_7942()) {
            return false;
        }
        // Only whether the requirement is null matters here; its value is never read.
        var requirement = CraftingSmithingXpHandler.smithingRequirementForCraftingOutput(stack);
        if (requirement == null) {
            return false;
        }
        String material = CraftingSmithingXpHandler.smithingMaterialFor(stack);
        // A material with no bar item is rejected here, before salvage is ever called from
        // method_7836.
        return CraftingSmithingXpHandler.smithingBarItemFor(material) != null;
    }

    public static SalvageResult salvage(class_3222 player, class_1799 stack) {
        String material = CraftingSmithingXpHandler.smithingMaterialFor(stack);
        class_1792 barItem = CraftingSmithingXpHandler.smithingBarItemFor(material);
        int requiredBars = CraftingSmithingXpHandler.smithingBarCountFor(stack);
        if (barItem == null || requiredBars <= 0) {
            return SalvageResult.EMPTY;
        }

        // Pays 40% of the bar cost, rounded down, with a minimum of 1. For example, 5 bars give
        // floor(2.0)=2, 3 bars give floor(1.2)=1, and 1 bar gives floor(0.4)=0, which is raised to
        // 1.
        int refunded = Math.max(1, (int) Math.floor(requiredBars * 0.4d));
        class_1799 refund = new class_1799(barItem, refunded);
        // When method_7394 reports failure and the refund stack is not empty, the leftover goes to
        // method_7328.
        if (!player.method_31548().method_7394(refund) && !refund.method_7960()) {
            player.method_7328(refund, false);
        }

        // XP is the handler's smithing XP divided by 5 in integer division, with a minimum of 4.
        // So 50 gives 10, while 12 gives 2, which is raised to 4.
        int xp = Math.max(4, CraftingSmithingXpHandler.smithingXpFor(stack) / 5);
        SkillsService.addXp(player, SkillType.SMITHING, xp, "smithing:salvage");
        return new SalvageResult(refunded, xp);
    }

    public record SalvageResult(int refunded, int xp) {
        /**
         * Zero refunded is the value method_7836 checks to report that nothing could be salvaged.
         */
        public static final SalvageResult EMPTY = new SalvageResult(0, 0);
    }
}
