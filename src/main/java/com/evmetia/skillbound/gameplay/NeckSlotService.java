/*
 * Reads the item in a player's neck accessory slot and turns it into fixed gathering and combat
 * bonuses. `equippedNeckStack` wraps the player in a `PlayerAccessoryInventory` and reads the slot
 * at `AccessorySlotType.NECK`'s ordinal, and `equippedNeckItem` turns an empty stack into null.
 * Each bonus method compares that item by reference against `SkillboundItems` constants in a fixed
 * order and returns the first match's value. No item, or an unlisted one, gives a neutral result:
 * a 1.0 multiplier, or 0 for the flat bonus and the chance.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class NeckSlotService {
	private NeckSlotService() {
	}

	/**
	 * A null player yields the shared empty stack, so callers never get null here.
	 */
	public static class_1799 equippedNeckStack(class_3222 player) {
		if (player == null) {
			return class_1799.field_8037;
		}
		PlayerAccessoryInventory inventory = new PlayerAccessoryInventory(player);
		return inventory.method_5438(AccessorySlotType.NECK.ordinal());
	}

	public static class_1792 equippedNeckItem(class_3222 player) {
		class_1799 stack = equippedNeckStack(player);
		// An empty slot maps to null, which matches no item constant, so every bonus method falls
		// through to its neutral value.
		return stack.method_7960() ? null : stack.method_7909();
	}

	public static double farmingExtraHarvestChance(class_3222 player) {
		// Only this one amulet grants a chance, 0.20 as a fraction rather than a percent.
		return equippedNeckItem(player) == SkillboundItems.AMULET_OF_NATURE ? 0.20 : 0.0;
	}

	public static double meleeAccuracyMultiplier(class_3222 player) {
		class_1792 item = equippedNeckItem(player);
		if (item == SkillboundItems.AMULET_OF_FURY) return 1.10;
		if (item == SkillboundItems.AMULET_OF_GLORY) return 1.07;
		if (item == SkillboundItems.AMULET_OF_ACCURACY) return 1.10;
		if (item == SkillboundItems.AMULET_OF_POWER) return 1.04;
		return 1.0;
	}

	public static double meleeDamageMultiplier(class_3222 player) {
		class_1792 item = equippedNeckItem(player);
		if (item == SkillboundItems.CRUELTY_AMULET) return 1.15;
		if (item == SkillboundItems.AMULET_OF_FURY) return 1.10;
		if (item == SkillboundItems.AMULET_OF_GLORY) return 1.07;
		if (item == SkillboundItems.AMULET_OF_STRENGTH) return 1.10;
		if (item == SkillboundItems.AMULET_OF_POWER) return 1.04;
		return 1.0;
	}

	public static double rangedDamageMultiplier(class_3222 player) {
		class_1792 item = equippedNeckItem(player);
		if (item == SkillboundItems.DREAD_NECKLACE) return 1.15;
		if (item == SkillboundItems.AMULET_OF_FURY) return 1.10;
		if (item == SkillboundItems.AMULET_OF_GLORY) return 1.07;
		if (item == SkillboundItems.AMULET_OF_RANGING) return 1.10;
		if (item == SkillboundItems.AMULET_OF_POWER) return 1.04;
		return 1.0;
	}

	/**
	 * Unlike its neighbours this returns a flat additive bonus rather than a multiplier: for
	 * example, `AMULET_OF_GLORY` gives 6.
	 */
	public static int magicAttackBonus(class_3222 player) {
		class_1792 item = equippedNeckItem(player);
		if (item == SkillboundItems.ELDRITCH_NECKLACE) return 12;
		if (item == SkillboundItems.AMULET_OF_FURY) return 8;
		if (item == SkillboundItems.AMULET_OF_GLORY) return 6;
		if (item == SkillboundItems.AMULET_OF_MAGIC) return 8;
		if (item == SkillboundItems.AMULET_OF_POWER) return 4;
		return 0;
	}

	public static double magicDamageMultiplier(class_3222 player) {
		class_1792 item = equippedNeckItem(player);
		if (item == SkillboundItems.ELDRITCH_NECKLACE) return 1.15;
		if (item == SkillboundItems.AMULET_OF_FURY) return 1.10;
		if (item == SkillboundItems.AMULET_OF_GLORY) return 1.07;
		if (item == SkillboundItems.AMULET_OF_MAGIC) return 1.10;
		if (item == SkillboundItems.AMULET_OF_POWER) return 1.04;
		return 1.0;
	}
}
