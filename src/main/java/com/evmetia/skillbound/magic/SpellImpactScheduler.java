/*
 * Delays spell damage so that it lands some ticks after the cast. queue records the caster's UUID,
 * the target's entity id, the world key and the multipliers, and tick counts each entry down at
 * the end of every server tick. When an entry's countdown ends, resolveImpact finds the caster and
 * target again, rolls accuracy from an attack roll against a defence roll, rolls damage up to a
 * boosted max hit and messages the caster with the result. register must run once or nothing ever
 * resolves. The static pending list is the only state that queue and tick share.
 */
package com.evmetia.skillbound.magic;

import com.evmetia.skillbound.gameplay.GearSetService;
import com.evmetia.skillbound.gameplay.ItemStatService;
import com.evmetia.skillbound.gameplay.NpcCombatStatsService;
import com.evmetia.skillbound.gameplay.PotionBoostService;
import com.evmetia.skillbound.gameplay.PrayerService;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public final class SpellImpactScheduler {
	/**
	 * Entries stay in insertion order, so impacts whose countdowns end on the same tick resolve in
	 * the order they were queued.
	 */
	private static final List<PendingImpact> PENDING_IMPACTS = new ArrayList<>();
	private SpellImpactScheduler() {
	}
	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(SpellImpactScheduler::tick);
	}
	public static void queue(
		class_3222 caster,
		class_1309 target,
		SpellType spell,
		int delayTicks,
		double accuracyMultiplier,
		double damageMultiplier,
		boolean kodaiSpecial
	) {
		// A delay of 0 or below becomes 1, so an impact always waits at least until the next tick
		// end and never resolves inside the caller. The multipliers are floored at 0.1, so a zero
		// or negative value still leaves some accuracy and damage.
		int safeDelay = Math.max(1, delayTicks);
		PENDING_IMPACTS.add(new PendingImpact(
			caster.method_5667(),
			target.method_5628(),
			spell,
			caster.method_37908().method_27983().method_29177().toString(),
			safeDelay,
			Math.max(0.1, accuracyMultiplier),
			Math.max(0.1, damageMultiplier),
			kodaiSpecial
		));
	}
	private static void tick(MinecraftServer server) {
		// Each entry holding 3 resolves on the third call: 3 becomes 2, 2 becomes 1, and the entry
		// at 1 resolves.
		Iterator<PendingImpact> iterator = PENDING_IMPACTS.iterator();
		while (iterator.hasNext()) {
			PendingImpact impact = iterator.next();
			if (impact.ticksRemaining > 1) {
				impact.ticksRemaining--;
				continue;
			}
			// The entry is removed through the iterator before it resolves, which keeps the loop
			// valid. Anything called from resolveImpact must not add to PENDING_IMPACTS directly,
			// because the open iterator would fail on its next step.
			iterator.remove();
			resolveImpact(server, impact);
		}
	}
	private static void resolveImpact(MinecraftServer server, PendingImpact impact) {
		// The caster is looked up by UUID at impact time rather than held as a reference. If the
		// lookup fails or the caster check fails, the impact is dropped without any message.
		class_3222 caster = server.method_3760().method_14602(impact.casterUuid);
		if (caster == null || !caster.method_5805()) {
			return;
		}
		class_3218 world = caster.method_51469();
		String worldId = world.method_27983().method_29177().toString();
		// If the caster has changed worlds since the cast, the stored entity id would point into
		// the wrong world, so the impact is dropped silently.
		if (!worldId.equals(impact.worldId)) {
			return;
		}
		class_1297 entity = world.method_8469(impact.targetEntityId);
		// A target that is gone, not a class_1309, or fails either state check is reported as a
		// fizzle instead of being damaged.
		if (!(entity instanceof class_1309 target) || !target.method_5805() || target.method_31481()) {
			caster.method_7353(class_2561.method_43470(impact.spell.displayName() + " fizzles.").method_27692(class_124.field_1080), true);
			return;
		}

		// Each step of the max-hit chain floors its result and clamps it to at least 1. For
		// example, a base of 10 plus a potion bonus of 2 gives 12, a gear multiplier of 1.1 gives
		// floor(13.2) = 13, and a weapon multiplier of 1.15 gives floor(14.95) = 14.
		int baseMax = SpellTuningService.maxHit(impact.spell);
		int boostedMax = Math.max(1, baseMax + PotionBoostService.magicMaxHitBonus(caster));
		boostedMax = Math.max(1, (int) Math.floor(boostedMax * GearSetService.magicDamageMultiplier(caster)));
		boostedMax = Math.max(1, (int) Math.floor(boostedMax * MagicWeaponService.magicDamageMultiplier(caster)));
		// The formula chance is scaled by the caller's accuracy multiplier and clamped again, to
		// between 0.05 and 0.99, because the multiplier can push it past the bounds that
		// magicHitChance already applied.
		boolean accurate = caster.method_6051().method_43058() < Math.max(0.05, Math.min(0.99, magicHitChance(caster, target) * impact.accuracyMultiplier));
		int specialMax = Math.max(1, (int) Math.floor(boostedMax * impact.damageMultiplier));
		// An accurate cast can still roll 0. That case is reported as a splash, just like a miss.
		int damage = accurate ? caster.method_6051().method_39332(0, specialMax) : 0;
		class_1282 spellDamage = caster.method_48923().method_48815(caster, caster);
		// The hit counts only if the damage call returns true, so damage the target refuses also
		// ends as a splash, and no Kodai surge follows.
		boolean hit = damage > 0 && target.method_5643(spellDamage, damage);
		if (hit) {
			if (impact.kodaiSpecial) {
				applyKodaiSurge(caster, target, damage);
			}
			caster.method_7353(class_2561.method_43470(impact.spell.displayName() + " hits for " + damage + ".").method_27692(class_124.field_1075), true);
		} else {
			caster.method_7353(class_2561.method_43470(impact.spell.displayName() + " splashes.").method_27692(class_124.field_1080), true);
		}
	}
	/**
	 * Runs only after a Kodai-flagged impact has landed for positive damage. It gives the main
	 * target a 50-tick status effect at amplifier 1, then splashes a share of the hit onto nearby
	 * living entities.
	 */
	private static void applyKodaiSurge(class_3222 caster, class_1309 target, int hitDamage) {
		class_3218 world = caster.method_51469();
		target.method_6092(new class_1293(class_1294.field_5909, 50, 1));

		// The splash is 35% of the hit, floored, with a minimum of 1. A hit of 20 splashes 7, and
		// a hit of 2 gives floor(0.7) = 0, which is raised to 1.
		int splashDamage = Math.max(1, (int) Math.floor(hitDamage * 0.35));
		// The target's bounding box is grown by 2.5 on every side. The main target and the caster
		// are skipped, so neither takes the splash.
		class_238 splashBox = target.method_5829().method_1014(2.5);
		for (class_1309 nearby : world.method_18467(class_1309.class, splashBox)) {
			if (nearby == target || nearby == caster) {
				continue;
			}
			if (!nearby.method_5805() || nearby.method_31481()) {
				continue;
			}
			nearby.method_5643(caster.method_48923().method_48815(caster, caster), splashDamage);
		}
		caster.method_7353(class_2561.method_43470("Kodai Surge erupts.").method_27692(class_124.field_1076), true);
	}
	/**
	 * Builds the attack and defence rolls as (effective level) × (bonus + 64). Example: magic 50
	 * and an attack bonus of 20 give 60 × 84 = 5040. A defence level of 30 and a bonus of 10 give
	 * 39 × 74 = 2886. Because the attack roll is larger, the chance is 1 − 2888 / 10082 ≈ 0.714.
	 */
	private static double magicHitChance(class_3222 caster, class_1309 target) {
		int magicLevel = SkillsService.getPlayerSkills(caster).getLevel(SkillType.MAGIC);
		int attackBonus = MagicWeaponService.magicAttackBonus(caster);
		int effectiveAttack = Math.max(1, magicLevel + 10);
		int attackRoll = Math.max(1, effectiveAttack * (attackBonus + 64));

		// Player targets defend with a blend of their own levels. Other entities use NPC stats
		// when those exist, and an estimate otherwise.
		int defenceLevel = target instanceof class_3222 defendingPlayer
			? playerMagicDefenceLevel(defendingPlayer)
			: estimateNpcMagicDefenceLevel(target);
		int defenceBonus = estimateMagicDefenceBonus(target);
		int effectiveDefence = Math.max(1, defenceLevel + 9);
		int defenceRoll = Math.max(1, effectiveDefence * (defenceBonus + 64));
		double chance;
		// The formula branch depends on which roll is larger. An equal pair takes the lower
		// branch, so 1000 against 1000 gives 1000 / 2002 ≈ 0.4995.
		if (attackRoll > defenceRoll) {
			chance = 1.0 - ((defenceRoll + 2.0) / (2.0 * (attackRoll + 1.0)));
		} else {
			chance = attackRoll / (2.0 * (defenceRoll + 1.0));
		}
		return Math.max(0.05, Math.min(0.99, chance));
	}
	/**
	 * Potion and prayer effects adjust only the defence level. The result weights magic at 70% and
	 * defence at 30%: magic 60 and defence 40, with no boosts, give floor(42 + 12) = 54.
	 */
	private static int playerMagicDefenceLevel(class_3222 player) {
		int magicLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.MAGIC);
		int defenceLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.DEFENCE);
		defenceLevel += PotionBoostService.defenceLevelBoost(player, defenceLevel);
		defenceLevel = Math.max(1, (int) Math.floor(defenceLevel * PrayerService.defenceMultiplier(player)));
		return Math.max(1, (int) Math.floor((magicLevel * 0.7) + (defenceLevel * 0.3)));
	}
	private static int estimateMagicDefenceBonus(class_1309 target) {
		NpcCombatStatsService.NpcStats stats = NpcCombatStatsService.forEntity(target);
		// NPC stats are fetched for players too but used only for non-players. Players always take
		// the armor-based path plus their shield bonus.
		if (!(target instanceof class_3222) && stats != null) {
			return Math.max(0, (int) Math.round(stats.magic() * 0.9));
		}
		double armor = target.method_6096();
		double toughness = target.method_26825(class_5134.field_23725);
		int shieldBonus = target instanceof class_3222 defendingPlayer
			? ItemStatService.equippedShieldMagicDefenceBonus(defendingPlayer)
			: 0;
		// Armor counts 1.4 per point and toughness 1.1. For example, armor 20 and toughness 8 give
		// round(28 + 8.8) = 37, plus the shield bonus.
		return Math.max(0, (int) Math.round((armor * 1.4) + (toughness * 1.1)) + shieldBonus);
	}
	private static int estimateNpcMagicDefenceLevel(class_1309 target) {
		NpcCombatStatsService.NpcStats stats = NpcCombatStatsService.forEntity(target);
		if (stats != null) {
			return Math.max(1, stats.magic());
		}
		// Without NPC stats, the level is estimated from the target's armor and the method_6063
		// value. Armor 4 and a value of 20 give 1 + round(4.8) + round(1.43) = 1 + 5 + 1 = 7.
		int fromArmor = (int) Math.round(target.method_6096() * 1.2);
		int fromHealth = (int) Math.round(target.method_6063() / 14.0);
		return Math.max(1, 1 + fromArmor + fromHealth);
	}
	/**
	 * Holds identifiers instead of live objects, so a queued impact never keeps a removed entity
	 * or a player who has logged off in memory.
	 */
	private static final class PendingImpact {
		private final UUID casterUuid;
		private final int targetEntityId;
		private final SpellType spell;
		private final String worldId;
		/**
		 * The only mutable field. tick decrements it until it reaches 1.
		 */
		private int ticksRemaining;
		private final double accuracyMultiplier;
		private final double damageMultiplier;
		private final boolean kodaiSpecial;
		private PendingImpact(
			UUID casterUuid,
			int targetEntityId,
			SpellType spell,
			String worldId,
			int ticksRemaining,
			double accuracyMultiplier,
			double damageMultiplier,
			boolean kodaiSpecial
		) {
			this.casterUuid = casterUuid;
			this.targetEntityId = targetEntityId;
			this.spell = spell;
			this.worldId = worldId;
			this.ticksRemaining = ticksRemaining;
			this.accuracyMultiplier = accuracyMultiplier;
			this.damageMultiplier = damageMultiplier;
			this.kodaiSpecial = kodaiSpecial;
		}
	}
}
