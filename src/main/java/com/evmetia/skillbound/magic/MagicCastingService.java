/*
 * Runs a player's spell cast from request to effect. cast checks the caster, a per-player
 * cooldown, Magic level, spell preconditions, rune availability and range, in that order. It then
 * spends runes and either resolves a utility spell at once or launches a combat spell whose hit is
 * handed to SpellImpactScheduler after a delay based on distance. Rune checks and rune spending
 * both look at held staves first, then the glyph pouch, then inventory slots. The only shared
 * state is the static cooldown map, which is written each time a cast gets past all checks.
 */
package com.evmetia.skillbound.magic;

import com.evmetia.skillbound.gameplay.AlchemyService;
import com.evmetia.skillbound.gameplay.GearSetService;
import com.evmetia.skillbound.gameplay.ItemStatService;
import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.gameplay.SpecialAttackService;
import com.evmetia.skillbound.item.GlyphPouchItem;
import com.evmetia.skillbound.item.GoldPouchItem;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1680;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

public final class MagicCastingService {
	/**
	 * Straight-line limit between the method_33571 positions of caster and target, as tested in
	 * cast; HIGH_ALCHEMY skips this test.
	 */
	private static final double MAX_CAST_RANGE_BLOCKS = 12.0;
	/**
	 * Converts distance into impact delay; cast and spawnProjectileVisual each apply the same
	 * formula, so both must change together to keep the shown and real delays equal.
	 */
	private static final double PROJECTILE_BLOCKS_PER_TICK = 1.6;
	private static final int CAST_COOLDOWN_TICKS = 12;
	/**
	 * Maps a player's UUID to the first tick at which they may cast again; it is overwritten on
	 * each cast, and a missing entry reads as 0, which means the player is ready.
	 */
	private static final Map<UUID, Long> NEXT_CAST_TICK_BY_PLAYER = new HashMap<>();

	private MagicCastingService() {
	}

	/**
	 * With no explicit target the caster is its own target, which is what the range test sees for
	 * utility spells.
	 */
	public static boolean cast(class_3222 caster, SpellType spell) {
		return cast(caster, spell, caster);
	}

	/**
	 * Returns true once runes are spent and the spell is resolved or queued; all checks run before
	 * any rune, special attack or cooldown is used up, and most failures send an action-bar
	 * message.
	 */
	public static boolean cast(class_3222 caster, SpellType spell, class_1309 target) {
		if (spell == null || caster == null || !caster.method_5805()) {
			return false;
		}

		long currentTick = caster.method_37908().method_8510();
		long nextReadyTick = NEXT_CAST_TICK_BY_PLAYER.getOrDefault(caster.method_5667(), 0L);
		// Example: a cast at tick 1000 stores 1012, so a retry at tick 1005 is refused with "Spell
		// cooldown: 7t".
		if (currentTick < nextReadyTick) {
			long remaining = nextReadyTick - currentTick;
			caster.method_7353(class_2561.method_43470("Spell cooldown: " + remaining + "t").method_27692(class_124.field_1080), true);
			return false;
		}

		int magicLevel = SkillsService.getPlayerSkills(caster).getLevel(SkillType.MAGIC);
		int requiredLevel = SpellTuningService.requiredLevel(spell);
		if (magicLevel < requiredLevel) {
			caster.method_7353(class_2561.method_43470("Need Magic level " + requiredLevel + " to cast " + spell.displayName() + ".").method_27692(class_124.field_1061), true);
			return false;
		}

		// Utility spells are judged by what the caster holds; combat spells need a target for
		// which method_5805 is true and method_31481 is false.
		if (spell.isUtility()) {
			if (!canUseUtilitySpell(caster, spell)) {
				return false;
			}
		} else if (target == null || !target.method_5805() || target.method_31481()) {
			return false;
		}

		// Every cost is checked before any is spent, so a spell with two costs where only one is
		// met consumes nothing.
		for (SpellType.RuneCost cost : spell.runeCosts()) {
			if (!hasRunes(caster, cost.rune(), cost.amount())) {
				caster.method_7353(class_2561.method_43470("Missing runes for " + spell.displayName() + ".").method_27692(class_124.field_1061), true);
				return false;
			}
		}

		// Utility spells other than HIGH_ALCHEMY still go through this range test against the
		// target they were given.
		if (spell != SpellType.HIGH_ALCHEMY) {
			double distance = caster.method_33571().method_1022(target.method_33571());
			if (distance > MAX_CAST_RANGE_BLOCKS) {
				caster.method_7353(class_2561.method_43470("Target is too far away.").method_27692(class_124.field_1061), true);
				return false;
			}
		}

		// Utility spells skip the special attack and projectile: runes are spent, the cooldown
		// starts, and the spell resolves at once.
		if (spell.isUtility()) {
			for (SpellType.RuneCost cost : spell.runeCosts()) {
				consumeRunes(caster, cost.rune(), cost.amount());
			}
			NEXT_CAST_TICK_BY_PLAYER.put(caster.method_5667(), currentTick + CAST_COOLDOWN_TICKS);
			return castUtilitySpell(caster, spell);
		}

		// The special attack is spent here so its multipliers travel with the queued impact;
		// kodaiSpecial holds only when the special fired and the main hand holds TIDEBOUND_WAND.
		SpecialAttackService.SpecialUse specialUse = SpecialAttackService.consumeIfReady(caster, caster.method_6047().method_7909());
		boolean kodaiSpecial = specialUse.active() && caster.method_6047().method_31574(SkillboundItems.TIDEBOUND_WAND);

		for (SpellType.RuneCost cost : spell.runeCosts()) {
			consumeRunes(caster, cost.rune(), cost.amount());
		}

		NEXT_CAST_TICK_BY_PLAYER.put(caster.method_5667(), currentTick + CAST_COOLDOWN_TICKS);
		double distance = caster.method_33571().method_1022(target.method_33571());
		spawnProjectileVisual(caster, target, spell, distance);
		// Flight takes at least one tick: 12 blocks gives ceil(7.5) = 8 ticks, 0.5 blocks gives
		// ceil(0.3125) = 1, and a distance of 0 is raised from 0 to 1.
		int travelTicks = Math.max(1, (int) Math.ceil(distance / PROJECTILE_BLOCKS_PER_TICK));
		SpellImpactScheduler.queue(caster, target, spell, travelTicks, specialUse.accuracyMultiplier(), specialUse.damageMultiplier(), kodaiSpecial);
		return true;
	}

	/**
	 * Pays out the held item's high alchemy value: one item leaves the held stack unless the
	 * method_31549().field_7477 flag is set, coins go to the pouch and then inventory, and 18
	 * Magic XP is granted. An item worth nothing returns false with no change.
	 */
	private static boolean castHighAlchemy(class_3222 caster) {
		class_1799 held = caster.method_6047();
		int gpValue = AlchemyService.highAlchemyValue(held);
		if (gpValue <= 0) {
			return false;
		}

		if (!caster.method_31549().field_7477) {
			held.method_7934(1);
		}

		giveGoldPieces(caster, gpValue);
		SkillsService.addXp(caster, SkillType.MAGIC, 18, "magic:cast");

		if (caster.method_37908() instanceof class_3218 world) {
			// Particles appear 0.6 units along the method_5828 direction from method_33571.
			class_243 pos = caster.method_33571().method_1019(caster.method_5828(1.0F).method_1021(0.6));
			world.method_14199(new class_2390(new Vector3f(1.0F, 0.82F, 0.2F), 1.2F), pos.field_1352, pos.field_1351, pos.field_1350, 18, 0.2, 0.2, 0.2, 0.01);
		}
		caster.method_37908().method_43128(null, caster.method_23317(), caster.method_23318(), caster.method_23321(), class_3417.field_15119, class_3419.field_15248, 0.7F, 1.3F);
		caster.method_7353(class_2561.method_43470("High alchemy: +" + gpValue + " gp").method_27692(class_124.field_1065), true);
		return true;
	}

	/**
	 * Checks a utility spell's preconditions without spending anything; HIGH_ALCHEMY needs a held
	 * item with positive value, and every other utility spell is judged by
	 * JewelryEnchantingService.canCast.
	 */
	private static boolean canUseUtilitySpell(class_3222 caster, SpellType spell) {
		if (spell == SpellType.HIGH_ALCHEMY) {
			int gpValue = AlchemyService.highAlchemyValue(caster.method_6047());
			if (gpValue <= 0) {
				caster.method_7353(class_2561.method_43470("Hold an alchable item in your main hand.").method_27692(class_124.field_1061), true);
				return false;
			}
			return true;
		}
		if (!JewelryEnchantingService.canCast(caster, spell)) {
			caster.method_7353(class_2561.method_43470("Hold compatible regular jewelry in your main hand.").method_27692(class_124.field_1061), true);
			return false;
		}
		return true;
	}

	private static boolean castUtilitySpell(class_3222 caster, SpellType spell) {
		if (spell == SpellType.HIGH_ALCHEMY) {
			return castHighAlchemy(caster);
		}
		return JewelryEnchantingService.cast(caster, spell);
	}

	/**
	 * The hit comes from the impact queued in cast; this spawns a thrown entity showing the
	 * spell's display item, draws a particle trail, plays a sound and reports the flight time.
	 */
	private static void spawnProjectileVisual(class_3222 caster, class_1309 target, SpellType spell, double distance) {
		class_1680 projectile = new class_1680(caster.method_37908(), caster);
		projectile.method_5875(true);
		projectile.method_16940(new class_1799(displayItemForSpell(spell)));
		class_243 start = caster.method_33571().method_1019(caster.method_5828(1.0F).method_1021(0.4));
		class_243 end = target.method_33571();
		class_243 dir = end.method_1020(start).method_1029();
		projectile.method_33574(start);
		projectile.method_7485(dir.field_1352, dir.field_1351, dir.field_1350, 1.9F, 0.0F);
		caster.method_37908().method_8649(projectile);
		spawnSpellTrail((class_3218) caster.method_37908(), start, end, colorForSpell(spell));
		caster.method_37908().method_43128(null, caster.method_23317(), caster.method_23318(), caster.method_23321(), class_3417.field_14970, class_3419.field_15248, 0.5F, 1.6F);
		// Same formula as in cast, so the reported ticks match the queued delay.
		int travelTicks = Math.max(1, (int) Math.ceil(distance / PROJECTILE_BLOCKS_PER_TICK));
		caster.method_7353(class_2561.method_43470(spell.displayName() + " launched (" + travelTicks + "t)."), true);
	}

	/**
	 * Draws 19 evenly spaced particles from start to end inclusive, at t = 0, 1/18, ..., 1.
	 */
	private static void spawnSpellTrail(class_3218 world, class_243 start, class_243 end, Vector3f color) {
		class_243 delta = end.method_1020(start);
		int steps = 18;
		for (int i = 0; i <= steps; i++) {
			double t = i / (double) steps;
			class_243 point = start.method_1019(delta.method_1021(t));
			world.method_14199(new class_2390(color, 1.0F), point.field_1352, point.field_1351, point.field_1350, 1, 0.03, 0.03, 0.03, 0.0);
		}
	}

	/**
	 * The switch expression has no default, so it must name every SpellType constant; a new
	 * constant without a case here, or in colorForSpell, stops compilation.
	 */
	private static class_1792 displayItemForSpell(SpellType spell) {
		return switch (spell) {
			case AIR_STRIKE, AIR_BOLT, AIR_BLAST, AIR_WAVE -> SkillboundItems.AIR_GLYPH;
			case WATER_STRIKE, WATER_BOLT, WATER_BLAST, WATER_WAVE -> SkillboundItems.WATER_GLYPH;
			case EARTH_STRIKE, EARTH_BOLT, EARTH_BLAST, EARTH_WAVE -> SkillboundItems.EARTH_GLYPH;
			case FIRE_STRIKE, FIRE_BOLT, FIRE_BLAST, FIRE_WAVE -> SkillboundItems.FIRE_GLYPH;
			case LVL_1_ENCHANT -> SkillboundItems.SAPPHIRE;
			case LVL_2_ENCHANT -> class_1802.field_8687;
			case LVL_3_ENCHANT -> SkillboundItems.RUBY;
			case LVL_4_ENCHANT -> class_1802.field_8477;
			case LVL_5_ENCHANT -> SkillboundItems.WYRMSTONE;
			case HIGH_ALCHEMY -> SkillboundItems.NATURE_GLYPH;
		};
	}

	private static Vector3f colorForSpell(SpellType spell) {
		return switch (spell) {
			case AIR_STRIKE, AIR_BOLT, AIR_BLAST, AIR_WAVE -> new Vector3f(0.78F, 0.95F, 1.0F);
			case WATER_STRIKE, WATER_BOLT, WATER_BLAST, WATER_WAVE -> new Vector3f(0.35F, 0.6F, 1.0F);
			case EARTH_STRIKE, EARTH_BOLT, EARTH_BLAST, EARTH_WAVE -> new Vector3f(0.68F, 0.56F, 0.32F);
			case FIRE_STRIKE, FIRE_BOLT, FIRE_BLAST, FIRE_WAVE -> new Vector3f(1.0F, 0.35F, 0.1F);
			case LVL_1_ENCHANT -> new Vector3f(0.4F, 0.7F, 1.0F);
			case LVL_2_ENCHANT -> new Vector3f(0.2F, 0.95F, 0.45F);
			case LVL_3_ENCHANT -> new Vector3f(1.0F, 0.35F, 0.2F);
			case LVL_4_ENCHANT -> new Vector3f(0.85F, 0.95F, 1.0F);
			case LVL_5_ENCHANT -> new Vector3f(0.95F, 0.4F, 1.0F);
			case HIGH_ALCHEMY -> new Vector3f(1.0F, 0.82F, 0.2F);
		};
	}

	/**
	 * The pouch takes what it can first (depositGold returns the amount taken), and the rest is
	 * added in stacks no larger than the coin's max stack size, dropping any stack the inventory
	 * refuses. Example: 150 gp, none taken by the pouch, max stack 64 gives stacks of 64, 64 and
	 * 22.
	 */
	private static void giveGoldPieces(class_3222 player, int amount) {
		int remaining = amount;
		remaining -= GoldPouchItem.depositGold(player, remaining);
		int maxStack = SkillboundItems.GOLD_PIECES.method_7882();
		while (remaining > 0) {
			int stackAmount = Math.min(maxStack, remaining);
			class_1799 coins = new class_1799(SkillboundItems.GOLD_PIECES, stackAmount);
			boolean inserted = player.method_31548().method_7394(coins);
			if (!inserted) {
				player.method_7328(coins, false);
			}
			remaining -= stackAmount;
		}
	}

	/**
	 * A held staff or wand that supplies the rune covers any amount; otherwise pouch and inventory
	 * counts are summed, stopping once amount is reached. The save chance plays no part here, so a
	 * cast needs the full cost on hand.
	 */
	private static boolean hasRunes(class_3222 player, class_1792 rune, int amount) {
		if (providesRune(player, rune)) {
			return true;
		}
		int total = 0;
		total += GlyphPouchItem.countRunes(player, rune);
		if (total >= amount) {
			return true;
		}
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (stack.method_7909() == rune) {
				total += stack.method_7947();
			}
			if (total >= amount) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Spends amount units, pouch first, then inventory slots in order. The save chance adds gear
	 * set, skillcape and held-item bonuses and is clamped to 0..0.95, so no bonus makes spending
	 * free.
	 */
	private static void consumeRunes(class_3222 player, class_1792 rune, int amount) {
		if (providesRune(player, rune)) {
			return;
		}
		int remaining = amount;
		double saveChance = Math.max(0.0, Math.min(0.95, GearSetService.runeSaveChance(player)
				+ SkillcapeService.magicRuneSaveBonus(player)
				+ ItemStatService.runeSaveChance(player.method_6047().method_7909(), player.method_6079().method_7909())));

		remaining = GlyphPouchItem.consumeRunes(player, rune, remaining, saveChance);

		for (int i = 0; i < player.method_31548().method_5439() && remaining > 0; i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (stack.method_7909() != rune || stack.method_7960()) {
				continue;
			}
			// Each unit rolls on its own, and a saved unit still lowers remaining, so remaining
			// counts units paid for, not items removed; a cost of 3 at 0.5 save chance may remove
			// only one rune.
			while (!stack.method_7960() && remaining > 0) {
				boolean saved = saveChance > 0.0 && player.method_6051().method_43058() < saveChance;
				if (saved) {
					GearSetService.notifyRuneSaved(player);
				} else {
					stack.method_7934(1);
				}
				remaining--;
			}
		}
	}

	// Elemental staves and the wand supply their runes without consuming any.
	private static boolean providesRune(class_3222 player, class_1792 rune) {
		// The main hand is checked before the off hand; either one supplying the rune is enough.
		Set<class_1792> provided = providedRunes(player.method_6047().method_7909());
		if (provided.contains(rune)) {
			return true;
		}
		provided = providedRunes(player.method_6079().method_7909());
		return provided.contains(rune);
	}

	/**
	 * Builds a new set each call; two-element staves supply two glyphs, TIDEBOUND_WAND all four,
	 * and any other item an empty set.
	 */
	private static Set<class_1792> providedRunes(class_1792 item) {
		Set<class_1792> runes = new HashSet<>();
		if (item == SkillboundItems.AIR_STAFF) {
			runes.add(SkillboundItems.AIR_GLYPH);
		} else if (item == SkillboundItems.WATER_STAFF) {
			runes.add(SkillboundItems.WATER_GLYPH);
		} else if (item == SkillboundItems.EARTH_STAFF) {
			runes.add(SkillboundItems.EARTH_GLYPH);
		} else if (item == SkillboundItems.FIRE_STAFF) {
			runes.add(SkillboundItems.FIRE_GLYPH);
		} else if (item == SkillboundItems.MIST_STAFF) {
			runes.add(SkillboundItems.AIR_GLYPH);
			runes.add(SkillboundItems.WATER_GLYPH);
		} else if (item == SkillboundItems.DUST_STAFF) {
			runes.add(SkillboundItems.AIR_GLYPH);
			runes.add(SkillboundItems.EARTH_GLYPH);
		} else if (item == SkillboundItems.MUD_STAFF) {
			runes.add(SkillboundItems.WATER_GLYPH);
			runes.add(SkillboundItems.EARTH_GLYPH);
		} else if (item == SkillboundItems.SMOKE_STAFF) {
			runes.add(SkillboundItems.AIR_GLYPH);
			runes.add(SkillboundItems.FIRE_GLYPH);
		} else if (item == SkillboundItems.STEAM_STAFF) {
			runes.add(SkillboundItems.WATER_GLYPH);
			runes.add(SkillboundItems.FIRE_GLYPH);
		} else if (item == SkillboundItems.LAVA_STAFF) {
			runes.add(SkillboundItems.EARTH_GLYPH);
			runes.add(SkillboundItems.FIRE_GLYPH);
		} else if (item == SkillboundItems.TIDEBOUND_WAND) {
			runes.add(SkillboundItems.AIR_GLYPH);
			runes.add(SkillboundItems.WATER_GLYPH);
			runes.add(SkillboundItems.EARTH_GLYPH);
			runes.add(SkillboundItems.FIRE_GLYPH);
		}
		return runes;
	}
}
