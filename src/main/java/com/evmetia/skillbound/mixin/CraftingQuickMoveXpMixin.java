/*
 * Awards craft-output XP for a quickMove on slot 0 of the two mixed-in handlers by counting
 * matching stacks before and after the move. The HEAD injection stores a one-count copy of slot
 * 0's stack and the player's current matching total in a per-thread slot, then calls
 * beginQuickMoveOutput. The RETURN injection reads and clears that slot, works out the gain, and
 * passes a copy sized to the gain to awardCraftOutputXp. It calls endQuickMoveOutput on every
 * return, even when no snapshot was stored.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.CraftingSmithingXpHandler;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1714;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({class_1714.class, class_1723.class})
public abstract class CraftingQuickMoveXpMixin extends class_1703 {
	@Unique
	private static final ThreadLocal<OutputSnapshot> SKILLBOUND$QUICK_MOVE_OUTPUT = new ThreadLocal<>();

	protected CraftingQuickMoveXpMixin(class_3917<?> type, int syncId) {
		super(type, syncId);
	}

	@Inject(method = "quickMove", at = @At("HEAD"))
	private void skillbound$captureCraftingQuickMove(class_1657 player, int slot, CallbackInfoReturnable<class_1799> cir) {
		SKILLBOUND$QUICK_MOVE_OUTPUT.remove();
		if (!(player instanceof class_3222 serverPlayer) || slot != 0 || this.field_7761.isEmpty()) {
			return;
		}

		class_1799 output = this.method_7611(0).method_7677();
		if (output.method_7960()) {
			return;
		}

		// The copy is used only as a template for method_31577 matching, so its count is set to 1
		// here and replaced with the gain later.
		class_1799 prototype = output.method_7972();
		prototype.method_7939(1);
		SKILLBOUND$QUICK_MOVE_OUTPUT.set(new OutputSnapshot(prototype, skillbound$countMatching(serverPlayer, prototype)));
		CraftingSmithingXpHandler.beginQuickMoveOutput();
	}

	@Inject(method = "quickMove", at = @At("RETURN"))
	private void skillbound$awardCraftingQuickMoveXp(class_1657 player, int slot, CallbackInfoReturnable<class_1799> cir) {
		OutputSnapshot snapshot = SKILLBOUND$QUICK_MOVE_OUTPUT.get();
		SKILLBOUND$QUICK_MOVE_OUTPUT.remove();
		try {
			if (!(player instanceof class_3222 serverPlayer) || slot != 0 || snapshot == null) {
				return;
			}

			// Example: 3 matching items before and 11 after gives gained 8, and an 8-count copy is
			// awarded. A zero or negative difference awards nothing.
			int gained = skillbound$countMatching(serverPlayer, snapshot.prototype) - snapshot.beforeCount;
			if (gained <= 0) {
				return;
			}

			class_1799 awarded = snapshot.prototype.method_7972();
			awarded.method_7939(gained);
			CraftingSmithingXpHandler.awardCraftOutputXp(awarded, serverPlayer);
		} finally {
			// This sits in finally so the end call also runs after the early return or if
			// awardCraftOutputXp throws.
			CraftingSmithingXpHandler.endQuickMoveOutput();
		}
	}

	@Unique
	private int skillbound$countMatching(class_3222 player, class_1799 prototype) {
		int total = 0;
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (!stack.method_7960() && class_1799.method_31577(stack, prototype)) {
				total += stack.method_7947();
			}
		}
		class_1799 cursor = this.method_34255();
		if (!cursor.method_7960() && class_1799.method_31577(cursor, prototype)) {
			total += cursor.method_7947();
		}
		return total;
	}

	@Unique
	private record OutputSnapshot(class_1799 prototype, int beforeCount) {
	}
}
