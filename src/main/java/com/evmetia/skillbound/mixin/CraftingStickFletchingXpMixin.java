/*
 * Grants FLETCHING XP when a slot-0 click on either crafting handler raises the player's count of
 * the item field_8600. The HEAD injection stores the inventory-plus-cursor count, but only when
 * slot 0 holds that item. The TAIL injection reads and clears the stored count, recounts, and
 * awards twice the gain. A HEAD and TAIL must run as a pair on the same thread for the stored
 * baseline to be found.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1714;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fletching: awards stick quantity increases when taking sticks from a crafting output slot.
 *
 * We track the player's total sticks (inventory + cursor) before processing a click and again
 * after the click completes. Any increase is treated as "sticks crafted".
 */
@Mixin(class_1703.class)
public abstract class CraftingStickFletchingXpMixin {

	@Unique
	private final ThreadLocal<Integer> skillbound$beforeStickTotal = new ThreadLocal<>();

	@Inject(method = "onSlotClick", at = @At("HEAD"))
	private void skillbound$captureStickCount(int slotIndex, int button, class_1713 actionType, class_1657 player,
			CallbackInfo ci) {
		// Cleared first so a baseline from an earlier click that never reached TAIL cannot be
		// mistaken for this click's baseline.
		skillbound$beforeStickTotal.remove();

		if (!(player instanceof class_3222 serverPlayer)) {
			return;
		}
		if (!((Object) this instanceof class_1714) && !((Object) this instanceof class_1723)) {
			return;
		}
		if (slotIndex != 0) {
			return;
		}

		class_1703 handler = (class_1703) (Object) this;
		if (handler.field_7761.isEmpty()) {
			return;
		}
		class_1799 output = handler.method_7611(0).method_7677();
		if (output.method_7960() || !output.method_31574(class_1802.field_8600)) {
			return;
		}

		skillbound$beforeStickTotal.set(skillbound$totalStickCount(serverPlayer, handler));
	}

	@Inject(method = "onSlotClick", at = @At("TAIL"))
	private void skillbound$awardStickFletchingXp(int slotIndex, int button, class_1713 actionType, class_1657 player,
			CallbackInfo ci) {
		if (!(player instanceof class_3222 serverPlayer)) {
			// Non-server players never store a value at HEAD; clearing here still leaves the slot
			// empty in every case.
			skillbound$beforeStickTotal.remove();
			return;
		}

		Integer before = skillbound$beforeStickTotal.get();
		skillbound$beforeStickTotal.remove();
		if (before == null) {
			return;
		}

		class_1703 handler = (class_1703) (Object) this;
		int after = skillbound$totalStickCount(serverPlayer, handler);
		int gained = after - before;
		if (gained <= 0) {
			return;
		}

		// Example: 4 before and 12 after gives gained 8 and baseXp 16. Because gained is at least
		// 1 here, baseXp is at least 2.
		int baseXp = Math.max(1, gained * 2);
		SkillsService.addXp(serverPlayer, SkillType.FLETCHING, baseXp, "fletching:sticks");
	}

	@Unique
	private static int skillbound$totalStickCount(class_3222 player, class_1703 handler) {
		// method_18861 supplies the inventory total for the item. The cursor stack is added
		// separately so sticks picked up onto the cursor still count as gained.
		int total = player.method_31548().method_18861(class_1802.field_8600);
		class_1799 cursor = handler.method_34255();
		if (!cursor.method_7960() && cursor.method_31574(class_1802.field_8600)) {
			total += cursor.method_7947();
		}
		return total;
	}
}
