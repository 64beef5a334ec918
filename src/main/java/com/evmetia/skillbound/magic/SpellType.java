/*
 * Declares every castable spell with a lookup id, a display name, a required magic level, a base
 * max damage, a utility flag and its rune costs. SpellTuningService can replace the level and max
 * damage at runtime, so callers read those values through it rather than through the accessors
 * here when overrides should apply. byId maps a stored id back to a constant.
 */
package com.evmetia.skillbound.magic;

import com.evmetia.skillbound.item.SkillboundItems;

import net.minecraft.class_1792;

public enum SpellType {
	/**
	 * The combat spells form four tiers, Strike, Bolt, Blast and Wave, each in air, water, earth
	 * and fire order. Max damage rises by 2 per spell, from 4 up to 34. Each spell pays elemental
	 * glyphs plus one tier glyph: MIND, CHAOS, DEATH or BLOOD. Water spells also cost air glyphs.
	 */
	AIR_STRIKE(
		"air_strike",
		"Air Strike",
		1,
		4,
		new RuneCost[]{new RuneCost(SkillboundItems.AIR_GLYPH, 1), new RuneCost(SkillboundItems.MIND_GLYPH, 1)}
	),
	WATER_STRIKE(
		"water_strike",
		"Water Strike",
		5,
		6,
		new RuneCost[]{new RuneCost(SkillboundItems.WATER_GLYPH, 1), new RuneCost(SkillboundItems.AIR_GLYPH, 1), new RuneCost(SkillboundItems.MIND_GLYPH, 1)}
	),
	EARTH_STRIKE(
		"earth_strike",
		"Earth Strike",
		9,
		8,
		new RuneCost[]{new RuneCost(SkillboundItems.EARTH_GLYPH, 2), new RuneCost(SkillboundItems.MIND_GLYPH, 1)}
	),
	FIRE_STRIKE(
		"fire_strike",
		"Fire Strike",
		13,
		10,
		new RuneCost[]{new RuneCost(SkillboundItems.FIRE_GLYPH, 3), new RuneCost(SkillboundItems.MIND_GLYPH, 1)}
	),
	AIR_BOLT(
		"air_bolt",
		"Air Bolt",
		17,
		12,
		new RuneCost[]{new RuneCost(SkillboundItems.AIR_GLYPH, 2), new RuneCost(SkillboundItems.CHAOS_GLYPH, 1)}
	),
	WATER_BOLT(
		"water_bolt",
		"Water Bolt",
		23,
		14,
		new RuneCost[]{new RuneCost(SkillboundItems.WATER_GLYPH, 2), new RuneCost(SkillboundItems.AIR_GLYPH, 2), new RuneCost(SkillboundItems.CHAOS_GLYPH, 1)}
	),
	EARTH_BOLT(
		"earth_bolt",
		"Earth Bolt",
		29,
		16,
		new RuneCost[]{new RuneCost(SkillboundItems.EARTH_GLYPH, 3), new RuneCost(SkillboundItems.CHAOS_GLYPH, 1)}
	),
	FIRE_BOLT(
		"fire_bolt",
		"Fire Bolt",
		35,
		18,
		new RuneCost[]{new RuneCost(SkillboundItems.FIRE_GLYPH, 4), new RuneCost(SkillboundItems.CHAOS_GLYPH, 1)}
	),
	AIR_BLAST(
		"air_blast",
		"Air Blast",
		41,
		20,
		new RuneCost[]{new RuneCost(SkillboundItems.AIR_GLYPH, 3), new RuneCost(SkillboundItems.DEATH_GLYPH, 1)}
	),
	WATER_BLAST(
		"water_blast",
		"Water Blast",
		47,
		22,
		new RuneCost[]{new RuneCost(SkillboundItems.WATER_GLYPH, 3), new RuneCost(SkillboundItems.AIR_GLYPH, 3), new RuneCost(SkillboundItems.DEATH_GLYPH, 1)}
	),
	EARTH_BLAST(
		"earth_blast",
		"Earth Blast",
		53,
		24,
		new RuneCost[]{new RuneCost(SkillboundItems.EARTH_GLYPH, 4), new RuneCost(SkillboundItems.DEATH_GLYPH, 1)}
	),
	FIRE_BLAST(
		"fire_blast",
		"Fire Blast",
		59,
		26,
		new RuneCost[]{new RuneCost(SkillboundItems.FIRE_GLYPH, 5), new RuneCost(SkillboundItems.DEATH_GLYPH, 1)}
	),
	AIR_WAVE(
		"air_wave",
		"Air Wave",
		62,
		28,
		new RuneCost[]{new RuneCost(SkillboundItems.AIR_GLYPH, 4), new RuneCost(SkillboundItems.BLOOD_GLYPH, 1)}
	),
	WATER_WAVE(
		"water_wave",
		"Water Wave",
		65,
		30,
		new RuneCost[]{new RuneCost(SkillboundItems.WATER_GLYPH, 4), new RuneCost(SkillboundItems.AIR_GLYPH, 4), new RuneCost(SkillboundItems.BLOOD_GLYPH, 1)}
	),
	EARTH_WAVE(
		"earth_wave",
		"Earth Wave",
		70,
		32,
		new RuneCost[]{new RuneCost(SkillboundItems.EARTH_GLYPH, 5), new RuneCost(SkillboundItems.BLOOD_GLYPH, 1)}
	),
	FIRE_WAVE(
		"fire_wave",
		"Fire Wave",
		75,
		34,
		new RuneCost[]{new RuneCost(SkillboundItems.FIRE_GLYPH, 6), new RuneCost(SkillboundItems.BLOOD_GLYPH, 1)}
	),
	/**
	 * The utility spells use the six-argument constructor with true and a max damage of 0. Each
	 * one pays a LAW or NATURE glyph instead of a combat tier glyph.
	 */
	LVL_1_ENCHANT(
		"lvl_1_enchant",
		"Lvl-1 Enchant",
		7,
		0,
		true,
		new RuneCost[]{new RuneCost(SkillboundItems.WATER_GLYPH, 1), new RuneCost(SkillboundItems.LAW_GLYPH, 1)}
	),
	LVL_2_ENCHANT(
		"lvl_2_enchant",
		"Lvl-2 Enchant",
		27,
		0,
		true,
		new RuneCost[]{new RuneCost(SkillboundItems.AIR_GLYPH, 3), new RuneCost(SkillboundItems.LAW_GLYPH, 1)}
	),
	LVL_3_ENCHANT(
		"lvl_3_enchant",
		"Lvl-3 Enchant",
		49,
		0,
		true,
		new RuneCost[]{new RuneCost(SkillboundItems.FIRE_GLYPH, 5), new RuneCost(SkillboundItems.LAW_GLYPH, 1)}
	),
	LVL_4_ENCHANT(
		"lvl_4_enchant",
		"Lvl-4 Enchant",
		57,
		0,
		true,
		new RuneCost[]{new RuneCost(SkillboundItems.EARTH_GLYPH, 10), new RuneCost(SkillboundItems.LAW_GLYPH, 1)}
	),
	LVL_5_ENCHANT(
		"lvl_5_enchant",
		"Lvl-5 Enchant",
		68,
		0,
		true,
		new RuneCost[]{new RuneCost(SkillboundItems.WATER_GLYPH, 15), new RuneCost(SkillboundItems.EARTH_GLYPH, 15), new RuneCost(SkillboundItems.LAW_GLYPH, 1)}
	),
	HIGH_ALCHEMY(
		"high_alchemy",
		"High Alchemy",
		55,
		0,
		true,
		new RuneCost[]{new RuneCost(SkillboundItems.FIRE_GLYPH, 5), new RuneCost(SkillboundItems.NATURE_GLYPH, 1)}
	);
	private final String id;
	private final String displayName;
	private final int requiredMagicLevel;
	private final int maxDamage;
	private final boolean utilitySpell;
	private final RuneCost[] runeCosts;
	/**
	 * Used by the combat constants. It marks the spell as not a utility spell.
	 */
	SpellType(
		String id,
		String displayName,
		int requiredMagicLevel,
		int maxDamage,
		RuneCost[] runeCosts
	) {
		this(id, displayName, requiredMagicLevel, maxDamage, false, runeCosts);
	}
	SpellType(
		String id,
		String displayName,
		int requiredMagicLevel,
		int maxDamage,
		boolean utilitySpell,
		RuneCost[] runeCosts
	) {
		this.id = id;
		this.displayName = displayName;
		this.requiredMagicLevel = requiredMagicLevel;
		this.maxDamage = maxDamage;
		this.utilitySpell = utilitySpell;
		this.runeCosts = runeCosts;
	}
	public String id() {
		return id;
	}
	public String displayName() {
		return displayName;
	}
	public int requiredMagicLevel() {
		return requiredMagicLevel;
	}
	public int maxDamage() {
		return maxDamage;
	}
	public boolean isUtility() {
		return utilitySpell;
	}
	public boolean isCombat() {
		return !utilitySpell;
	}
	/**
	 * Returns the stored array itself, so callers must treat it as read-only. Any change would
	 * affect that spell's cost for every later use.
	 */
	public RuneCost[] runeCosts() {
		return runeCosts;
	}
	/**
	 * A linear scan with a case-sensitive exact match. It returns null for an unknown id or a null
	 * id, so callers must handle null.
	 */
	public static SpellType byId(String id) {
		for (SpellType spellType : values()) {
			if (spellType.id.equals(id)) {
				return spellType;
			}
		}
		return null;
	}
	/**
	 * A cost of amount items of the rune item, paid for each cast.
	 */
	public record RuneCost(class_1792 rune, int amount) {
	}
}
