/*
 * Stops a server player from taking a crafted arrow or bow out of crafting result slot 0 when
 * their Fletching level is below the configured level for that item. The check runs at the start
 * of each slot click, but only on class_1714 and class_1723 handlers. It looks up the result's
 * registry id first in the arrow levels, then in the bow levels. When the level falls short, it
 * sends the player a message and cancels the click.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1714;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class CraftingArrowFletchingMixin {
    @Inject(method = "onSlotClick", at = @At("HEAD"), cancellable = true)
    private void skillbound$gateArrowFletching(int slotIndex, int button, class_1713 actionType, class_1657 player, CallbackInfo ci) {
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }
        // Handlers of any other type pass through untouched.
        if (!(((Object) this) instanceof class_1714 || ((Object) this) instanceof class_1723)) {
            return;
        }
        // Slot 0 is the crafting result slot
        if (slotIndex != 0) {
            return;
        }

        class_1703 handler = (class_1703) (Object) this;
        // Guards the slot 0 read below against a handler that has no slots.
        if (handler.field_7761.isEmpty()) {
            return;
        }

        class_1799 output = handler.method_7611(0).method_7677();
        if (output.method_7960()) {
            return;
        }

        class_1792 item = output.method_7909();
        String itemId = class_7923.field_41178.method_10221(item).toString();
        // Arrow levels are checked first, so an id present in both maps uses its arrow level; an
        // id in neither map is never gated.
        Integer required = ProgressionConfig.get().fletchingArrowLevels.get(itemId);
        if (required == null) {
            required = ProgressionConfig.get().fletchingBowLevels.get(itemId);
        }
        if (required == null) {
            return;
        }

        int level = SkillsService.getPlayerSkills(serverPlayer).getLevel(SkillType.FLETCHING);
        // Example: required 20 with level 20 passes, while level 19 is blocked.
        if (level >= required) {
            return;
        }

        serverPlayer.method_7353(class_2561.method_43470("Need Fletching level " + required + " for " + item.method_7848().getString()), true);
        // Cancelling at HEAD means the click is never handled, so the result stays in its slot.
        ci.cancel();
    }
}
