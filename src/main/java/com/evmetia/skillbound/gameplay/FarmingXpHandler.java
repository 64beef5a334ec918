/*
 * Awards farming XP through SkillsService for three player actions: planting, bonemealing and
 * breaking blocks. A rewarded break may also spawn one extra harvest item. register hooks only the
 * break path, so placement and bonemeal XP arrive only when other code calls the two public
 * methods with the placed state or the before/after states. Each action picks XP by testing the
 * block against a fixed order of types and named blocks, often scaling a base value by the block's
 * configured farming level through farmingRequirementForBlock and xpFromRequirement. Harvest XP
 * counts produce in a computed drop list, and the bonus-drop roll runs only when that XP is
 * positive.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2421;
import net.minecraft.class_2473;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3830;
import net.minecraft.class_7923;

/**
 * Grants farming XP for basic crop actions and scales by level requirement.
 */
public final class FarmingXpHandler {

	private FarmingXpHandler() {}

	public static void register() {
		PlayerBlockBreakEvents.AFTER.register(FarmingXpHandler::onBlockBreak);
	}

	public static void onBlockPlaced(class_3222 player, class_2680 placedState) {
		int xp = getPlantingXp(placedState);
		if (xp > 0) {
			SkillsService.addXp(player, SkillType.FARMING, xp, "farming:action");
		}
	}

	/**
	 * before is the state prior to bonemeal and after is the state once it was applied; both go to
	 * getBonemealGrowthXp, which accepts a null for either.
	 */
	public static void onBonemealApplied(class_3222 player, class_2680 before, class_2680 after) {
		int xp = getBonemealGrowthXp(before, after);
		if (xp > 0) {
			SkillsService.addXp(player, SkillType.FARMING, xp, "farming:action");
		}
	}

	private static void onBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity) {
		// Returns early when world.field_9236 is set or the player is not a class_3222, so XP and
		// extra drops go only to class_3222 players.
		if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
			return;
		}
		int xp = getHarvestXp(world, pos, state, blockEntity, serverPlayer);
		if (xp > 0) {
			SkillsService.addXp(serverPlayer, SkillType.FARMING, xp, "farming:action");
			// The extra-drop roll happens only for breaks that earned XP, so an unripe or
			// non-farming block never triggers it.
			maybeDropExtraHarvest(world, pos, state, blockEntity, serverPlayer);
		}
	}

	private static void maybeDropExtraHarvest(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity, class_3222 player) {
		// The two bonuses add, so 0.1 plus 0.05 gives 0.15, and a sum of 0 or less exits before
		// any roll.
		double chance = SkillcapeService.resourceDuplicateChance(player, SkillType.FARMING)
			+ NeckSlotService.farmingExtraHarvestChance(player);
		if (chance <= 0) {
			return;
		}
		// Continues only when the roll is at most chance; with chance 0.15, a roll of 0.4 ends
		// here.
		if (player.method_6051().method_43058() > chance) {
			return;
		}
		if (!(world instanceof class_3218 serverWorld)) {
			return;
		}
		// Recomputes the drops for the broken state at pos, and one stack is then picked by a
		// random index below drops.size().
		List<class_1799> drops = class_2248.method_9609(state, serverWorld, pos, blockEntity, player, player.method_6047());
		if (drops.isEmpty()) {
			return;
		}
		class_1799 extra = drops.get(player.method_6051().method_43048(drops.size())).method_7972();
		if (extra.method_7960()) {
			return;
		}
		// Only a single item of the chosen stack is placed at pos, whatever count the stack had.
		extra.method_7939(1);
		class_2248.method_9577(world, pos, extra);
	}

	/**
	 * The first matching branch wins: the four type checks run before the named-block checks, and
	 * anything unmatched earns 0. Example: a class_2302 block with required level 13 gives 5 +
	 * 12/6 = 7.
	 */
	private static int getPlantingXp(class_2680 state) {
		class_2248 block = state.method_26204();
		int requiredLevel = farmingRequirementForBlock(block);
		if (block instanceof class_2473) {
			return xpFromRequirement(requiredLevel, 8, 4);
		}
		if (block instanceof class_2302) {
			return xpFromRequirement(requiredLevel, 5, 6);
		}
		if (block instanceof class_2421 || block instanceof class_2282) {
			return xpFromRequirement(requiredLevel, 8, 5);
		}
		if (block instanceof class_3830) {
			return xpFromRequirement(requiredLevel, 6, 6);
		}
		if (state.method_27852(class_2246.field_10424) || state.method_27852(class_2246.field_10029) || state.method_27852(class_2246.field_10211)) {
			return xpFromRequirement(requiredLevel, 4, 8);
		}
		if (state.method_27852(class_2246.field_10168) || state.method_27852(class_2246.field_9984)) {
			return xpFromRequirement(requiredLevel, 6, 6);
		}
		return 0;
	}

	/**
	 * A null or method_26215 before-state earns nothing; after matters only in the class_2473
	 * branch.
	 */
	private static int getBonemealGrowthXp(class_2680 before, class_2680 after) {
		if (before == null || before.method_26215()) {
			return 0;
		}
		class_2248 block = before.method_26204();
		int requiredLevel = farmingRequirementForBlock(block);
		if (block instanceof class_2473) {
			int base = xpFromRequirement(requiredLevel, 10, 4);
			// Example: required level 9 gives base 10 + 8/4 = 12, which becomes 24 when after is
			// present and no longer the same block.
			if (after != null && !after.method_27852(block)) {
				base *= 2; // tree actually grew
			}
			return base;
		}
		if (block instanceof class_2302) {
			return xpFromRequirement(requiredLevel, 7, 6);
		}
		if (block instanceof class_2421 || block instanceof class_2282) {
			return xpFromRequirement(requiredLevel, 9, 5);
		}
		if (block instanceof class_3830) {
			return xpFromRequirement(requiredLevel, 6, 6);
		}
		return 0;
	}

	/**
	 * Only class_3218 worlds award harvest XP. class_2302 blocks must pass method_9825 and scale
	 * both per-item and fallback XP with their required level. class_2421, class_2282 and
	 * class_3830 blocks must reach a minimum property value. The five named blocks pay fixed
	 * values with no maturity check.
	 */
	private static int getHarvestXp(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity, class_3222 player) {
		if (!(world instanceof class_3218 serverWorld)) {
			return 0;
		}
		class_2248 block = state.method_26204();
		if (block instanceof class_2302 cropBlock) {
			if (!cropBlock.method_9825(state)) {
				return 0;
			}
			int requiredLevel = farmingRequirementForBlock(block);
			// Example: at required level 1 this pays 5 XP per item with a fallback of 18, so three
			// produce items earn max(18, 15) = 18 and four earn 20.
			return dropProduceXp(serverWorld, pos, state, blockEntity, player, cropProduceItem(block),
				xpFromRequirement(requiredLevel, 5, 5), xpFromRequirement(requiredLevel, 18, 3));
		}
		if (block instanceof class_2421) {
			if (state.method_11654(class_2421.field_11306) < 3) {
				return 0;
			}
			return dropProduceXp(serverWorld, pos, state, blockEntity, player, class_1802.field_8790, 9, 26);
		}
		if (block instanceof class_2282) {
			if (state.method_11654(class_2282.field_10779) < 2) {
				return 0;
			}
			return dropProduceXp(serverWorld, pos, state, blockEntity, player, class_1802.field_8116, 8, 24);
		}
		if (block instanceof class_3830) {
			if (state.method_11654(class_3830.field_17000) < 2) {
				return 0;
			}
			return dropProduceXp(serverWorld, pos, state, blockEntity, player, class_1802.field_16998, 8, 16);
		}
		if (state.method_27852(class_2246.field_10424)) {
			return dropProduceXp(serverWorld, pos, state, blockEntity, player, class_1802.field_17531, 6, 6);
		}
		if (state.method_27852(class_2246.field_10029)) {
			return dropProduceXp(serverWorld, pos, state, blockEntity, player, class_1802.field_17520, 6, 6);
		}
		if (state.method_27852(class_2246.field_10211)) {
			return dropProduceXp(serverWorld, pos, state, blockEntity, player, class_1802.field_8648, 4, 4);
		}
		if (state.method_27852(class_2246.field_10545)) {
			return dropProduceXp(serverWorld, pos, state, blockEntity, player, class_1802.field_8497, 4, 18);
		}
		if (state.method_27852(class_2246.field_10261)) {
			return dropProduceXp(serverWorld, pos, state, blockEntity, player, class_1802.field_17518, 18, 18);
		}
		return 0;
	}

	/**
	 * Looks up the block's registry id string in cropFarmingLevels first, then in
	 * treeFarmingLevels, so an id in both uses the crop value and an id in neither counts as level
	 * 1.
	 */
	private static int farmingRequirementForBlock(class_2248 block) {
		String id = class_7923.field_41175.method_10221(block).toString();
		Integer cropRequired = ProgressionConfig.get().cropFarmingLevels.get(id);
		if (cropRequired != null) {
			return cropRequired;
		}
		Integer treeRequired = ProgressionConfig.get().treeFarmingLevels.get(id);
		if (treeRequired != null) {
			return treeRequired;
		}
		return 1;
	}

	/**
	 * Adds one XP per full levelsPerXp levels above level 1, treating a requiredLevel or
	 * levelsPerXp below 1 as 1. Example: level 20, base 5, levelsPerXp 6 gives 5 + 19/6 = 8.
	 */
	private static int xpFromRequirement(int requiredLevel, int base, int levelsPerXp) {
		int safeRequirement = Math.max(1, requiredLevel);
		return base + (Math.max(0, safeRequirement - 1) / Math.max(1, levelsPerXp));
	}

	/**
	 * Sums the counts of every stack matching produceItem in a freshly computed drop list and pays
	 * xpPerItem for each, never less than fallbackXp. A null item or no matching stack returns
	 * fallbackXp alone.
	 */
	private static int dropProduceXp(class_3218 world, class_2338 pos, class_2680 state, class_2586 blockEntity, class_3222 player, class_1792 produceItem, int xpPerItem, int fallbackXp) {
		if (produceItem == null) {
			return fallbackXp;
		}
		List<class_1799> drops = class_2248.method_9609(state, world, pos, blockEntity, player, player.method_6047());
		int produceCount = 0;
		for (class_1799 stack : drops) {
			if (stack.method_31574(produceItem)) {
				produceCount += stack.method_7947();
			}
		}
		if (produceCount <= 0) {
			return fallbackXp;
		}
		return Math.max(fallbackXp, produceCount * xpPerItem);
	}

	/**
	 * Maps four specific blocks to their produce item; any other class_2302 block gets null and so
	 * earns only the fallback XP in dropProduceXp.
	 */
	private static class_1792 cropProduceItem(class_2248 block) {
		if (block == class_2246.field_10293) {
			return class_1802.field_8861;
		}
		if (block == class_2246.field_10609) {
			return class_1802.field_8179;
		}
		if (block == class_2246.field_10247) {
			return class_1802.field_8567;
		}
		if (block == class_2246.field_10341) {
			return class_1802.field_8186;
		}
		return null;
	}
}
