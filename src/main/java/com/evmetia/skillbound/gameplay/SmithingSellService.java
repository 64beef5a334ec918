/*
 * Sells smithing gear from a player's main inventory when they use a smith villager while holding
 * the smithing hammer. onUseEntity checks the hand, the villager's profession and the held item.
 * sellInventorySmithingGear then clears each salvageable stack in slots 9 to 35 and adds up its
 * value. grantGold pays the total into the gold pouch first, and any remainder is paid out as gold
 * piece stacks.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.GoldPouchItem;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.item.SmithingHammerItem;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_3966;

public final class SmithingSellService {
	private SmithingSellService() {
	}

	public static void register() {
		UseEntityCallback.EVENT.register(SmithingSellService::onUseEntity);
	}

	/**
	 * Each failed guard returns field_5811, so other handlers can still act on the interaction.
	 * Once the hand, villager and hammer match, the result is field_5812 even when nothing is
	 * sold. When world.field_9236 is set, it returns field_5812 before selling, so selling runs
	 * only on the other branch.
	 */
	private static class_1269 onUseEntity(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult) {
		if (hand != class_1268.field_5808) {
			return class_1269.field_5811;
		}
		if (!(entity instanceof class_1646 villager) || !isSmith(villager)) {
			return class_1269.field_5811;
		}
		if (!player.method_5998(hand).method_31574(SkillboundItems.SMITHING_HAMMER)) {
			return class_1269.field_5811;
		}
		if (world.field_9236) {
			return class_1269.field_5812;
		}
		if (!(player instanceof class_3222 serverPlayer)) {
			return class_1269.field_5811;
		}
		SellResult result = sellInventorySmithingGear(serverPlayer);
		if (result.items() <= 0) {
			serverPlayer.method_7353(class_2561.method_43470("No clean crafted smithing gear to sell.").method_27692(class_124.field_1080), true);
			return class_1269.field_5812;
		}
		serverPlayer.method_7353(class_2561.method_43470("Sold " + result.items() + " smithing items for " + result.gp() + " gp.").method_27692(class_124.field_1065), true);
		return class_1269.field_5812;
	}

	/**
	 * A villager counts as a smith only when its profession is one of these three values.
	 */
	private static boolean isSmith(class_1646 villager) {
		class_3852 profession = villager.method_7231().method_16924();
		return profession == class_3852.field_17052 || profession == class_3852.field_17064 || profession == class_3852.field_17065;
	}

	private static SellResult sellInventorySmithingGear(class_3222 player) {
		class_1661 inventory = player.method_31548();
		int soldItems = 0;
		int totalGp = 0;
		// Main inventory slots only; the hotbar is left untouched.
		for (int slot = 9; slot <= 35; slot++) {
			class_1799 stack = inventory.method_5438(slot);
			if (!SmithingHammerItem.isSalvageable(stack)) {
				continue;
			}
			// Each item sells for half its high alchemy value, rounded down, with a floor of 1 gp.
			// For example, a value of 7 gives 3 each, so a stack of 4 adds 12 gp, and a value of 1
			// gives 0, which is raised to 1.
			int valueEach = Math.max(1, AlchemyService.highAlchemyValue(stack) / 2);
			int count = stack.method_7947();
			soldItems += count;
			totalGp += valueEach * count;
			// The slot is emptied only after its count and value have been added, so every sold
			// item is paid for.
			stack.method_7939(0);
		}
		// When nothing was sold, grantGold is skipped, so no pouch deposit or gold stack is
		// attempted.
		if (totalGp > 0) {
			grantGold(player, totalGp);
		}
		return new SellResult(soldItems, totalGp);
	}

	/**
	 * The pouch takes what it can, and the remainder is split into stacks no larger than the cap
	 * from method_7882. With a cap of 64 and 150 remaining, the stacks are 64, 64 and 22. A stack
	 * that method_7394 cannot fully insert is passed to method_7328.
	 */
	private static void grantGold(class_3222 player, int amount) {
		int deposited = GoldPouchItem.depositGold(player, amount);
		int remaining = amount - deposited;
		while (remaining > 0) {
			int count = Math.min(remaining, SkillboundItems.GOLD_PIECES.method_7882());
			class_1799 stack = new class_1799(SkillboundItems.GOLD_PIECES, count);
			if (!player.method_31548().method_7394(stack) && !stack.method_7960()) {
				player.method_7328(stack, false);
			}
			remaining -= count;
		}
	}

	private record SellResult(int items, int gp) {
	}
}
