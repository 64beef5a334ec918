/*
 * Makes a merchant trade screen rebuild its shop offers when it opens, and fill an offer's gold
 * costs from the customer's pouch when that offer is selected. On the server, each cost slot's
 * shortfall is priced through the gold value table: 1 per gold piece and GOLD_NOTE_VALUE per note.
 * The full sum is withdrawn from the pouch before either slot is filled. A slot holding a
 * different item stops the top-up. A short withdrawal is deposited back, and the slots are left
 * alone.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.VillagerShopService;
import com.evmetia.skillbound.item.GoldPouchItem;
import com.evmetia.skillbound.item.SkillboundItems;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1725;
import net.minecraft.class_1728;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1915;
import net.minecraft.class_1916;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1728.class)
public abstract class MerchantScreenHandlerGoldPouchMixin {

	@Shadow
	@Final
	private class_1915 field_7863;

	@Shadow
	@Final
	private class_1725 field_7861;

	@Shadow
	public abstract class_1916 method_17438();

	/**
	 * Returns the gold value still missing from the given cost slot, 0 if the cost is not gold,
	 * or -1 if the slot holds a different item.
	 */
	private int skillbound$missingPouchValue(int index, class_1799 cost) {
		if (cost.method_7960()) {
			return 0;
		}
		int valueEach = skillbound$goldValueEach(cost);
		if (valueEach <= 0) {
			return 0;
		}
		class_1799 existing = this.field_7861.method_5438(index);
		// Any existing stack that method_31577 does not match against the cost returns -1, so the
		// caller gives up rather than overwrite the player's item.
		if (!existing.method_7960() && !class_1799.method_31577(existing, cost)) {
			return -1;
		}
		int currentCount = existing.method_7960() ? 0 : existing.method_7947();
		// Example: a cost of 5 notes with 2 already in the slot needs 3, giving 3 *
		// GOLD_NOTE_VALUE.
		int needed = Math.max(0, cost.method_7947() - currentCount);
		return needed * valueEach;
	}

	/**
	 * Raises the cost slot to the full cost count without touching the pouch, so the gold must
	 * already be withdrawn. An existing stack is copied and resized; an empty slot gets a copy of
	 * the cost.
	 */
	private void skillbound$fillCostSlot(int index, class_1799 cost) {
		if (cost.method_7960() || skillbound$goldValueEach(cost) <= 0) {
			return;
		}
		class_1799 existing = this.field_7861.method_5438(index);
		int currentCount = existing.method_7960() ? 0 : existing.method_7947();
		int needed = Math.max(0, cost.method_7947() - currentCount);
		if (needed <= 0) {
			return;
		}
		class_1799 toInsert = existing.method_7960() ? cost.method_7972() : existing.method_7972();
		toInsert.method_7939(currentCount + needed);
		this.field_7861.method_5447(index, toInsert);
	}

	/**
	 * Gold value of one item: 1 for gold pieces, GOLD_NOTE_VALUE for notes, 0 for anything else,
	 * which the callers treat as a non-gold cost.
	 */
	private static int skillbound$goldValueEach(class_1799 stack) {
		if (stack.method_31574(SkillboundItems.GOLD_PIECES)) {
			return 1;
		}
		if (stack.method_31574(SkillboundItems.GOLD_NOTE)) {
			return GoldPouchItem.GOLD_NOTE_VALUE;
		}
		return 0;
	}

	@Inject(method = "<init>(ILnet/minecraft/entity/player/PlayerInventory;Lnet/minecraft/village/Merchant;)V", at = @At("TAIL"))
	private void skillbound$rebuildRuneShopOffers(int syncId, class_1661 playerInventory, class_1915 merchant,
			CallbackInfo ci) {
		// Only merchants that are entities have their offers rebuilt.
		if (merchant instanceof class_1297 entity) {
			VillagerShopService.rebuildFullShopOffers(entity, merchant.method_8264());
		}
	}

	@Inject(method = "switchTo", at = @At("TAIL"))
	private void skillbound$topUpGoldFromPouch(int recipeIndex, CallbackInfo ci) {
		class_1657 customer = this.field_7863.method_8257();
		if (!(customer instanceof class_3222 player)) {
			return;
		}
		// Client-side worlds are skipped, so pouch gold is withdrawn only by the server.
		if (player.method_37908().field_9236) {
			return;
		}
		class_1916 offers = this.method_17438();
		// An out-of-range recipe index leaves the slots untouched.
		if (recipeIndex < 0 || recipeIndex >= offers.size()) {
			return;
		}
		class_1914 offer = offers.get(recipeIndex);
		class_1799 costA = offer.method_19272();
		class_1799 costB = offer.method_8247();
		int missingA = skillbound$missingPouchValue(0, costA);
		int missingB = skillbound$missingPouchValue(1, costB);
		// -1 from either slot means it holds an unmatched item, so nothing is withdrawn.
		if (missingA < 0 || missingB < 0) {
			return;
		}
		int totalMissing = missingA + missingB;
		// All or nothing: the pouch must cover both slots together, e.g. 3 missing pieces plus one
		// missing note need 3 + GOLD_NOTE_VALUE stored.
		if (totalMissing <= 0 || GoldPouchItem.storedGold(player) < totalMissing) {
			return;
		}
		int withdrawn = GoldPouchItem.withdrawStoredGold(player, totalMissing);
		// A withdrawal below the request is put back, and neither slot is filled.
		if (withdrawn < totalMissing) {
			GoldPouchItem.depositGold(player, withdrawn);
			return;
		}
		skillbound$fillCostSlot(0, costA);
		skillbound$fillCostSlot(1, costB);
		this.field_7861.method_7645();
	}
}
