/*
 * Decides whether a player's skill cape perks are active and supplies the numbers the perks
 * change. It also provides cape tint colours, law-rune spending and per-skill teleport points. A
 * perk is active through isCapeActive only when the skill is at level 99 and a matching cape is
 * carried, worn or in the cape slot. A carried max cape turns on every perk once all skills are
 * 99, and a recorded equipped cape limits perks to that one skill. Each perk getter returns a
 * neutral value when its cape is inactive. The table built in the static block supplies
 * descriptions, colours and XP bonus factors.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Central authority for skill-cape unlocks and passive effects.
 */
public final class SkillcapeService {
	public static final int REQUIRED_LEVEL = 99;
	/**
	 * Filled once in the static initializer and only read afterwards. A skill with no entry gets
	 * neutral results: XP factor 1.0, a placeholder description and tint -1.
	 */
	private static final Map<SkillType, PerkData> PERK_DATA = new EnumMap<>(SkillType.class);
	private static final double RESOURCE_DUPLICATE_CHANCE = 0.12D;

	static {
		add(SkillType.ATTACK, "+6% melee accuracy while carried.", 0xB36B3A, 0xF0D8B2, 1.06D);
		add(SkillType.STRENGTH, "+8% melee damage while carried.", 0x8E2F23, 0xE68A6A, 1.06D);
		add(SkillType.DEFENCE, "8% less incoming damage while carried.", 0x2B587A, 0x8BC0E5, 1.05D);
		add(SkillType.HITPOINTS, "Boosts Hitpoints XP gains.", 0x9A2020, 0xF2A3A3, 1.08D);
		add(SkillType.RANGED, "+7% ranged damage while carried.", 0x2E7D32, 0x9FE6A2, 1.08D);
		add(SkillType.PRAYER, "25% slower prayer drain while carried.", 0x6C4C96, 0xC9B1E6, 1.10D);
		add(SkillType.MAGIC, "+18% rune save chance while carried.", 0x355CBA, 0x9EBBFF, 1.10D);
		add(SkillType.RUNECRAFTING, "Increases Runecrafting XP gains.", 0x5E3C7E, 0xD3B5F0, 1.15D);
		add(SkillType.COOKING, "Increases Cooking XP gains.", 0xA3521D, 0xFFD19B, 1.10D);
		add(SkillType.WOODCUTTING, "12% chance for bonus log drops.", 0x6E4A2E, 0xD8B28A, 1.08D);
		add(SkillType.FLETCHING, "Increases Fletching XP gains.", 0x5D6E1E, 0xC8D98D, 1.10D);
		add(SkillType.FISHING, "Increases Fishing XP gains.", 0x1F5C7C, 0x8DC8E8, 1.08D);
		add(SkillType.FIREMAKING, "Increases Firemaking XP gains.", 0xB14A1B, 0xFFB07A, 1.10D);
		add(SkillType.CRAFTING, "Increases Crafting XP gains.", 0x7A4F3B, 0xD8B8A6, 1.10D);
		add(SkillType.SMITHING, "Increases Smithing XP gains.", 0x3C4A57, 0xB9C6D3, 1.10D);
		add(SkillType.MINING, "12% chance for bonus ore drops.", 0x4A4A4A, 0xBFBFBF, 1.08D);
		add(SkillType.HERBLORE, "Increases Herblore XP gains.", 0x35693A, 0xA9D9AE, 1.12D);
		add(SkillType.AGILITY, "Increases Agility XP gains.", 0xA45A2A, 0xF2C597, 1.12D);
		add(SkillType.THIEVING, "+20% thieving loot volume while carried.", 0x3A3A3A, 0xB5B5B5, 1.10D);
		add(SkillType.SLAYER, "+15% slayer points on task completion.", 0x5B2B2B, 0xD89B9B, 1.10D);
		add(SkillType.FARMING, "12% chance for bonus crop yields.", 0x4E7C34, 0xB8E09A, 1.08D);
		add(SkillType.HUNTER, "Increases Hunter XP gains.", 0x7B5C2D, 0xE2C99B, 1.10D);
		add(SkillType.SAILING, "Increases Sailing XP gains.", 0x255A73, 0x9ED4EB, 1.10D);
	}

	private SkillcapeService() {
	}

	/**
	 * The description is display text only. The combat and utility getters below use their own
	 * constants, and only xpMultiplier reads the stored factor.
	 */
	private static void add(SkillType skillType, String description, int baseColor, int trimColor, double xpMultiplier) {
		PERK_DATA.put(skillType, new PerkData(description, baseColor, trimColor, xpMultiplier));
	}

	/**
	 * The bonus only applies at level 99 or above with the cape active. A factor of 1.0 or less
	 * returns baseXp unchanged. Examples: 10 Herblore XP at 1.12 gives ceil(11.2) = 12, and 1 XP
	 * at 1.08 gives ceil(1.08) = 2.
	 */
	public static int applyXpBonus(class_3222 player, SkillType skillType, int currentLevel, int baseXp) {
		if (player == null || skillType == null || baseXp <= 0 || currentLevel < REQUIRED_LEVEL) {
			return baseXp;
		}

		if (!isCapeActive(player, skillType)) {
			return baseXp;
		}

		double multiplier = xpMultiplier(skillType);
		if (multiplier <= 1D) {
			return baseXp;
		}
		// The baseXp + 1 floor guarantees at least one extra XP whenever a bonus applies.
		return Math.max(baseXp + 1, (int) Math.ceil(baseXp * multiplier));
	}

	public static double xpMultiplier(SkillType skillType) {
		PerkData data = PERK_DATA.get(skillType);
		return data == null ? 1D : data.xpMultiplier();
	}

	public static String perkDescription(SkillType skillType) {
		PerkData data = PERK_DATA.get(skillType);
		return data == null ? "No perk data" : data.description();
	}

	public static double attackAccuracyMultiplier(class_3222 player) {
		return isCapeActive(player, SkillType.ATTACK) ? 1.06D : 1D;
	}

	public static double strengthDamageMultiplier(class_3222 player) {
		return isCapeActive(player, SkillType.STRENGTH) ? 1.08D : 1D;
	}

	public static double incomingDamageMultiplier(class_3222 player) {
		return isCapeActive(player, SkillType.DEFENCE) ? 0.92D : 1D;
	}

	public static double rangedDamageMultiplier(class_3222 player) {
		return isCapeActive(player, SkillType.RANGED) ? 1.07D : 1D;
	}

	public static double prayerDrainMultiplier(class_3222 player) {
		return isCapeActive(player, SkillType.PRAYER) ? 0.75D : 1D;
	}

	public static double magicRuneSaveBonus(class_3222 player) {
		return isCapeActive(player, SkillType.MAGIC) ? 0.18D : 0D;
	}

	public static double slayerPointsMultiplier(class_3222 player) {
		return isCapeActive(player, SkillType.SLAYER) ? 1.15D : 1D;
	}

	public static double thievingLootMultiplier(class_3222 player) {
		return isCapeActive(player, SkillType.THIEVING) ? 1.20D : 1D;
	}

	/**
	 * Only Mining, Woodcutting and Farming capes give a chance at a duplicate resource. Every
	 * other skill returns 0.
	 */
	public static double resourceDuplicateChance(class_3222 player, SkillType skillType) {
		if (player == null || skillType == null) {
			return 0D;
		}
		if ((skillType == SkillType.MINING || skillType == SkillType.WOODCUTTING || skillType == SkillType.FARMING)
			&& isCapeActive(player, skillType)) {
			return RESOURCE_DUPLICATE_CHANCE;
		}
		return 0D;
	}

	/**
	 * The two factors stack by multiplying: with both the Magic and Runecrafting capes active the
	 * cost becomes 0.85 × 0.90 = 0.765. The result is capped from below at 0.60.
	 */
	public static double portalRuneCostMultiplier(class_3222 player) {
		if (player == null) {
			return 1D;
		}
		double multiplier = 1D;
		if (isCapeActive(player, SkillType.MAGIC)) {
			multiplier *= 0.85D;
		}
		if (isCapeActive(player, SkillType.RUNECRAFTING)) {
			multiplier *= 0.90D;
		}
		return Math.max(0.60D, multiplier);
	}

	public static double portalCooldownMultiplier(class_3222 player) {
		return isCapeActive(player, SkillType.AGILITY) ? 0.85D : 1D;
	}

	public static int shipModuleCapacityBonus(class_3222 player) {
		return isCapeActive(player, SkillType.SAILING) ? 2 : 0;
	}

	public static double sailingSpeedMultiplier(class_3222 player) {
		return isCapeActive(player, SkillType.SAILING) ? 1.10D : 1D;
	}

	/**
	 * Differs from activePerks in that the cape does not need to be carried: a level of 99 and an
	 * existing cape item are enough.
	 */
	public static Set<SkillType> unlockedPerks(class_3222 player) {
		EnumSet<SkillType> perks = EnumSet.noneOf(SkillType.class);
		if (player == null) {
			return perks;
		}

		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		for (SkillType skillType : SkillType.values()) {
			if (skills.getLevel(skillType) >= REQUIRED_LEVEL && SkillboundItems.skillcapeFor(skillType) != null) {
				perks.add(skillType);
			}
		}
		return perks;
	}

	/**
	 * Calls isCapeActive once per skill, so each check applies the max-cape and equipped-cape
	 * rules.
	 */
	public static Set<SkillType> activePerks(class_3222 player) {
		EnumSet<SkillType> perks = EnumSet.noneOf(SkillType.class);
		if (player == null) {
			return perks;
		}
		for (SkillType skillType : SkillType.values()) {
			if (isCapeActive(player, skillType)) {
				perks.add(skillType);
			}
		}
		return perks;
	}

	/**
	 * Tint index 1 gets the trim colour, and every other index gets the base colour. Items that
	 * are not skill capes return -1.
	 */
	public static int skillcapeColor(class_1792 item, int tintIndex) {
		SkillType skillType = skillForCapeItem(item);
		if (skillType == null) {
			return -1;
		}

		PerkData data = PERK_DATA.get(skillType);
		if (data == null) {
			return -1;
		}

		return tintIndex == 1 ? data.trimColor() : data.baseColor();
	}

	/**
	 * Linear scan comparing each skill's cape item by identity. The max cape maps to no skill
	 * unless skillcapeFor returns it for one.
	 */
	public static SkillType skillForCapeItem(class_1792 item) {
		if (item == null) {
			return null;
		}
		for (SkillType skillType : SkillType.values()) {
			class_1792 cape = SkillboundItems.skillcapeFor(skillType);
			if (cape == item) {
				return skillType;
			}
		}
		return null;
	}

	/**
	 * If the player meets the max-cape requirement and carries the max cape, every skill counts.
	 * Otherwise, if an equipped skill cape is recorded, only that skill counts, and only while it
	 * is carried or worn. Without an equipped cape, each carried skill cape counts for its own skill.
	 */
	public static boolean isCapeActive(class_3222 player, SkillType skillType) {
		if (player == null || skillType == null) {
			return false;
		}

		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		int level = skills.getLevel(skillType);
		// The level check comes first, so even a max cape grants nothing for a skill below 99.
		if (level < REQUIRED_LEVEL) {
			return false;
		}

		if (isMaxCapeActive(player, skills)) {
			return true;
		}

		// If the recorded id is the max cape or is not a skill cape, equippedSkill is null and the
		// carried-cape fallback below applies.
		class_1792 equippedCape = equippedCapeItem(skills);
		SkillType equippedSkill = skillForCapeItem(equippedCape);
		if (equippedSkill != null) {
			return equippedSkill == skillType && equippedCape != null && hasItem(player, equippedCape);
		}

		// Without a recorded skill cape, each carried skill cape counts on its own, so several
		// perks can be active at once.
		class_1792 cape = SkillboundItems.skillcapeFor(skillType);
		return cape != null && hasItem(player, cape);
	}

	public static boolean hasMaxCapeRequirement(class_3222 player) {
		return player != null && hasMaxCapeRequirement(SkillsService.getPlayerSkills(player));
	}

	public static boolean hasMaxCapeRequirement(PlayerSkills skills) {
		if (skills == null) {
			return false;
		}
		for (SkillType skillType : SkillType.values()) {
			if (skills.getLevel(skillType) < REQUIRED_LEVEL) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The equipped selection does not change the result: either way the max cape only has to be
	 * carried or worn.
	 */
	private static boolean isMaxCapeActive(class_3222 player, PlayerSkills skills) {
		if (!hasMaxCapeRequirement(skills)) {
			return false;
		}

		class_1792 equippedCape = equippedCapeItem(skills);
		if (equippedCape == SkillboundItems.MAX_CAPE) {
			return hasItem(player, SkillboundItems.MAX_CAPE);
		}

		return hasItem(player, SkillboundItems.MAX_CAPE);
	}

	/**
	 * Returns null for a blank id, text that parses to no id, or an id that field_41178 reports as
	 * absent. getEquippedCapeItemId must not return null, since isBlank is called on it directly.
	 */
	private static class_1792 equippedCapeItem(PlayerSkills skills) {
		if (skills == null) {
			return null;
		}

		String itemIdText = skills.getEquippedCapeItemId();
		if (itemIdText.isBlank()) {
			return null;
		}

		class_2960 id = class_2960.method_12829(itemIdText);
		if (id == null || !class_7923.field_41178.method_10250(id)) {
			return null;
		}
		return class_7923.field_41178.method_10223(id);
	}

	/**
	 * Checks the inventory slots, then the offhand stack, then the accessory cape slot.
	 */
	public static boolean hasItem(class_3222 player, class_1792 target) {
		if (player == null || target == null) {
			return false;
		}
		class_1661 inventory = player.method_31548();
		for (int i = 0; i < inventory.method_5439(); i++) {
			class_1799 stack = inventory.method_5438(i);
			if (!stack.method_7960() && stack.method_31574(target)) {
				return true;
			}
		}
		class_1799 offhand = player.method_6079();
		return !offhand.method_7960() && offhand.method_31574(target) || CapeSlotService.equippedCapeItem(player) == target;
	}

	/**
	 * Unlike most methods here, player is used without a null check. An amount of zero or less
	 * succeeds without touching the inventory.
	 */
	public static boolean consumeLawRune(class_3222 player, int amount) {
		if (amount <= 0) {
			return true;
		}

		class_1661 inventory = player.method_31548();
		int remaining = amount;
		// Takes glyphs from slots in order and stops once enough have been taken. Example: amount
		// 5 with only 3 glyphs drains them all, leaves remaining at 2 and hands 3 back.
		for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
			class_1799 stack = inventory.method_5438(i);
			if (stack.method_31574(SkillboundItems.LAW_GLYPH)) {
				int take = Math.min(stack.method_7947(), remaining);
				stack.method_7934(take);
				remaining -= take;
			}
		}

		if (remaining > 0) {
			// Not enough runes: give back what was taken.
			inventory.method_7394(new class_1799(SkillboundItems.LAW_GLYPH, amount - remaining));
			return false;
		}
		return true;
	}

	/**
	 * Places each skill on a ring around the world spawn point, with the angle set by its ordinal
	 * and the radius stepping by 4 every six ordinals. For example, ordinal 0 has radius 8 and
	 * angle 0, giving spawn x + 8, same z.
	 */
	public static class_2338 teleportTarget(SkillType skillType, class_3218 world) {
		class_2338 spawn = world.method_43126();
		int ordinal = skillType.ordinal();
		int radius = 8 + (ordinal % 6) * 4;
		double angle = (Math.PI * 2D * ordinal) / Math.max(1, SkillType.values().length);
		int x = spawn.method_10263() + (int) Math.round(Math.cos(angle) * radius);
		int z = spawn.method_10260() + (int) Math.round(Math.sin(angle) * radius);
		int topY = world.method_8624(class_2902.class_2903.field_13203, x, z);
		// Stands one block above the height returned for that column, and never lower than one
		// above method_31607().
		return new class_2338(x, Math.max(world.method_31607() + 1, topY + 1), z);
	}

	/**
	 * Lower-cases the enum name, turns underscores into spaces and capitalizes only the first
	 * letter, e.g. RUNECRAFTING becomes "Runecrafting".
	 */
	public static String prettySkill(SkillType skillType) {
		String raw = skillType.name().toLowerCase(Locale.ROOT).replace('_', ' ');
		return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
	}

	/**
	 * baseColor and trimColor are the two tints skillcapeColor picks between, and xpMultiplier is
	 * the factor used by applyXpBonus.
	 */
	private record PerkData(String description, int baseColor, int trimColor, double xpMultiplier) {
	}
}
