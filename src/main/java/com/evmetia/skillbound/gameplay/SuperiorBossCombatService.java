/*
 * Runs scripted fight logic for mobs tagged "skillbound_superior_boss", from a world-tick hook
 * that does work only on every fourth tick and only while the world has players. Each pass gathers
 * the tagged bosses near any player and runs six handlers on each boss in a fixed order: pursuit,
 * phases, enrage, pattern, hazard, then special. Phase and enrage state lives as tags on the boss.
 * Cooldown and charge timers live in static maps keyed by the boss UUID and hold absolute
 * world-tick values. A boss's "skillbound_endgame_type:" tag selects broodmother, runic golem or
 * void archmage behaviour, with a generic fallback for any other key.
 */
package com.evmetia.skillbound.gameplay;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1324;
import net.minecraft.class_1628;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.joml.Vector3f;

public final class SuperiorBossCombatService {
	/**
	 * Tags on the boss record one-way state changes, so each phase shift and the enrage fire once,
	 * when their tag is first added.
	 */
	private static final String ENRAGED_TAG = "skillbound_boss_enraged";
	private static final String PHASE_TWO_TAG = "skillbound_boss_phase_two";
	private static final String PHASE_THREE_TAG = "skillbound_boss_phase_three";
	/**
	 * Fallback values used when EndgameBossService has no profile for the boss; all tick counts
	 * are in world ticks.
	 */
	private static final int SPECIAL_COOLDOWN_TICKS = 180;
	private static final int SPECIAL_WINDUP_TICKS = 30;
	private static final double SPECIAL_RADIUS = 7.0;
	private static final float SPECIAL_DAMAGE = 6.0F;
	private static final double ACTIVE_BOSS_SCAN_RANGE = 56.0;
	private static final long BOSS_TICK_INTERVAL = 4L;
	/**
	 * Per-boss timers holding absolute world ticks. A missing entry means "ready now", because
	 * every reader defaults to 0 or to the current tick. The maps are static, so they are shared
	 * across all worlds.
	 */
	private static final Map<UUID, Long> NEXT_SPECIAL_TICK = new HashMap<>();
	/**
	 * An entry here means a special is winding up; it is removed when the special fires.
	 */
	private static final Map<UUID, Long> CHARGE_END_TICK = new HashMap<>();
	private static final Map<UUID, Long> NEXT_PATTERN_TICK = new HashMap<>();
	private static final Map<UUID, Long> NEXT_HAZARD_TICK = new HashMap<>();

	private SuperiorBossCombatService() {
	}

	public static void register() {
		// Must be called once at startup; calling it twice would register the handler twice, so
		// each boss would be processed twice per pass.
		ServerTickEvents.END_WORLD_TICK.register(SuperiorBossCombatService::onEndWorldTick);
	}

	private static void onEndWorldTick(class_3218 world) {
		if (world.method_18456().isEmpty()) {
			return;
		}
		// Handlers run only on ticks divisible by 4, so cooldowns and windups resolve at the first
		// multiple of 4 at or after their due tick.
		if (world.method_8510() % BOSS_TICK_INTERVAL != 0L) {
			return;
		}

		// Order matters: phase and enrage tags added here are already seen by the pattern, hazard
		// and special handlers later in the same pass. For example, crossing the phase-three
		// threshold applies the shorter cooldowns and the larger radii at once.
		for (class_1308 boss : collectActiveBosses(world)) {
			handleBossPursuit(world, boss);
			handlePhases(world, boss);
			handleEnrage(world, boss);
			handleBossPattern(world, boss);
			handleBossHazards(world, boss);
			handleSpecial(world, boss);
		}
	}

	/**
	 * Merges the bosses found around every player into one HashSet, so a boss near several players
	 * is handled once per pass. A boss farther than 56 blocks from every player is skipped, and
	 * its timers stay frozen in the maps.
	 */
	private static Set<class_1308> collectActiveBosses(class_3218 world) {
		Set<class_1308> bosses = new HashSet<>();
		for (class_3222 player : world.method_18456()) {
			class_238 scanBox = player.method_5829().method_1014(ACTIVE_BOSS_SCAN_RANGE);
			bosses.addAll(world.method_8390(class_1308.class, scanBox, mob -> mob.method_5805()
				&& mob.method_5752().contains("skillbound_superior_boss")));
		}
		return bosses;
	}

	private static void handleBossPursuit(class_3218 world, class_1308 boss) {
		// Endgame bosses get both setters called with false on every pass, before any target
		// checks, so the setting is reapplied even when no target is found.
		if (EndgameBossService.isEndgameBoss(boss)) {
			boss.method_5977(false);
			boss.method_5684(false);
		}

		// Pursuit needs the lookup within 32.0 to return a class_3222; any other result, including
		// null, ends the handler.
		if (!(world.method_18460(boss, 32.0) instanceof class_3222 target)) {
			return;
		}

		if (target.method_7325() || target.method_7337()) {
			return;
		}

		boss.method_5980(target);

		double distanceSquared = boss.method_5858(target);
		// The boss stops repathing once within 2.5 blocks, compared squared (6.25), but keeps its
		// target from the line above.
		if (distanceSquared <= 2.5 * 2.5) {
			return;
		}

		double speed = boss.method_5752().contains(ENRAGED_TAG) ? 1.25 : 1.05;
		boss.method_5942().method_6335(target, speed);
	}

	private static void handlePhases(class_3218 world, class_1308 boss) {
		// maxHealth is clamped to at least 1 so the ratio can never divide by zero.
		float maxHealth = Math.max(1.0F, boss.method_6063());
		float ratio = boss.method_6032() / maxHealth;
		SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(boss);
		double phaseTwoThreshold = profile == null ? 0.66 : profile.phaseTwoHealthThreshold;
		double phaseThreeThreshold = profile == null ? 0.33 : profile.phaseThreeHealthThreshold;
		// The two checks are independent. A single big hit that drops the ratio from 0.70 to 0.30
		// with default thresholds adds both tags and fires the phase-2 shift, then the phase-3
		// shift, in the same call.
		if (ratio <= phaseTwoThreshold && !boss.method_5752().contains(PHASE_TWO_TAG)) {
			boss.method_5780(PHASE_TWO_TAG);
			triggerPhaseShift(world, boss, 2);
		}
		if (ratio <= phaseThreeThreshold && !boss.method_5752().contains(PHASE_THREE_TAG)) {
			boss.method_5780(PHASE_THREE_TAG);
			triggerPhaseShift(world, boss, 3);
		}
	}

	private static void handleEnrage(class_3218 world, class_1308 boss) {
		// The tag check makes the attribute scaling below a one-time change; without it, the
		// multipliers would compound on every pass.
		if (boss.method_5752().contains(ENRAGED_TAG)) {
			return;
		}

		SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(boss);
		double enrageThreshold = profile == null ? 0.50 : profile.enrageHealthThreshold;
		// Enrage triggers at or below the threshold fraction of max health; with the default 0.50
		// and a max of 200, it triggers at 100 or less.
		if (boss.method_6032() > boss.method_6063() * enrageThreshold) {
			return;
		}

		boss.method_5780(ENRAGED_TAG);

		class_1324 attack = boss.method_5996(class_5134.field_23721);
		if (attack != null) {
			double mult = profile == null ? 1.30 : profile.enrageAttackMultiplier;
			// Scales the attribute value in place. For example, 10 with the default 1.30 becomes
			// 13.
			attack.method_6192(attack.method_6201() * mult);
		}
		class_1324 speed = boss.method_5996(class_5134.field_23719);
		if (speed != null) {
			double mult = profile == null ? 1.15 : profile.enrageSpeedMultiplier;
			speed.method_6192(speed.method_6201() * mult);
		}

		world.method_14199(class_2398.field_11216, boss.method_23317(), boss.method_23323(0.6), boss.method_23321(), 35, 0.35, 0.35, 0.35, 0.01);
		world.method_8396(null, boss.method_24515(), class_3417.field_14792, class_3419.field_15251, 0.9F, 1.3F);

		// Notifies players within 20 blocks, since 400 is 20 squared.
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= 400.0)) {
			player.method_7353(class_2561.method_43470("The Superior Boss becomes enraged!").method_27692(class_124.field_1064), false);
		}
	}

	/**
	 * Two-state cycle. While an entry in CHARGE_END_TICK exists, the boss draws its telegraph
	 * until the end tick passes, then fires and starts the cooldown. With no entry, it starts a
	 * new windup once off cooldown and the lookup within 12.0 finds something.
	 */
	private static void handleSpecial(class_3218 world, class_1308 boss) {
		UUID id = boss.method_5667();
		long now = world.method_8510();

		SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(boss);
		int specialWindupTicks = profile == null ? SPECIAL_WINDUP_TICKS : profile.specialWindupTicks;
		int specialCooldownTicks = profile == null ? SPECIAL_COOLDOWN_TICKS : profile.specialCooldownTicks;

		Long chargeEnd = CHARGE_END_TICK.get(id);
		if (chargeEnd != null) {
			// Uses >= because passes land only on multiples of 4. A charge started at tick 100
			// with a 30-tick windup shows the telegraph at ticks 104 through 128 and fires at 132.
			if (now >= chargeEnd) {
				CHARGE_END_TICK.remove(id);
				fireSpecial(world, boss);
				// The cooldown counts from the tick the special fires, not from the start of the
				// windup.
				NEXT_SPECIAL_TICK.put(id, now + specialCooldownTicks);
			} else {
				renderChargeTelegraph(world, boss, chargeEnd - now, specialWindupTicks, boss.method_5752().contains(ENRAGED_TAG));
			}
			// Returning here stops a new charge from starting in the same pass that fired or drew
			// the telegraph.
			return;
		}

		long nextTick = NEXT_SPECIAL_TICK.getOrDefault(id, 0L);
		if (now < nextTick) {
			return;
		}

		if (world.method_18460(boss, 12.0) == null) {
			return;
		}

		CHARGE_END_TICK.put(id, now + specialWindupTicks);
		world.method_8396(null, boss.method_24515(), class_3417.field_23116, class_3419.field_15251, 0.8F, 0.8F);
		// Players within 18 blocks (324 is 18 squared) get the charge warning as an overlay
		// message.
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= 324.0)) {
			player.method_7353(class_2561.method_43470(chargeMessage(boss)).method_27692(class_124.field_1065), true);
		}
	}

	/**
	 * Pattern attacks for the three typed bosses. The cooldown is stored only when the pattern
	 * reports it hit something, so a miss retries on the next pass, 4 ticks later.
	 */
	private static void handleBossPattern(class_3218 world, class_1308 boss) {
		UUID id = boss.method_5667();
		long now = world.method_8510();
		long next = NEXT_PATTERN_TICK.getOrDefault(id, 0L);
		if (now < next) {
			return;
		}

		String bossKey = bossKey(boss);
		SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(boss);
		long phaseThreeCooldown = profile == null ? 42L : profile.patternCooldownPhaseThreeTicks;
		long baseCooldown = profile == null ? 60L : profile.patternCooldownTicks;
		boolean fired;
		long cooldown;
		switch (bossKey) {
			case "broodmother" -> {
				fired = broodmotherPattern(world, boss);
				cooldown = boss.method_5752().contains(PHASE_THREE_TAG) ? phaseThreeCooldown : baseCooldown;
			}
			case "runic_golem" -> {
				fired = runicGolemPattern(world, boss);
				cooldown = boss.method_5752().contains(PHASE_THREE_TAG) ? phaseThreeCooldown : baseCooldown;
			}
			case "void_archmage" -> {
				fired = voidArchmagePattern(world, boss);
				cooldown = boss.method_5752().contains(PHASE_THREE_TAG) ? phaseThreeCooldown : baseCooldown;
			}
			// Untyped bosses have no pattern and leave NEXT_PATTERN_TICK untouched.
			default -> {
				return;
			}
		}
		if (fired) {
			NEXT_PATTERN_TICK.put(id, now + cooldown);
		}
	}

	/**
	 * Same cooldown rule as the pattern handler, applied to the separate hazard timer.
	 */
	private static void handleBossHazards(class_3218 world, class_1308 boss) {
		UUID id = boss.method_5667();
		long now = world.method_8510();
		long next = NEXT_HAZARD_TICK.getOrDefault(id, 0L);
		if (now < next) {
			return;
		}
		boolean fired = false;
		SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(boss);
		long baseCooldown = profile == null ? 60L : profile.hazardCooldownTicks;
		long phaseThreeCooldown = profile == null ? 42L : profile.hazardCooldownPhaseThreeTicks;
		// The value 80 is overwritten by every typed case. In the default case, fired stays false,
		// so it is never stored.
		long cooldown = 80L;
		switch (bossKey(boss)) {
			case "broodmother" -> {
				fired = broodmotherHazard(world, boss);
				cooldown = boss.method_5752().contains(PHASE_THREE_TAG) ? phaseThreeCooldown : baseCooldown;
			}
			case "runic_golem" -> {
				fired = runicGolemHazard(world, boss);
				cooldown = boss.method_5752().contains(PHASE_THREE_TAG) ? phaseThreeCooldown : baseCooldown;
			}
			case "void_archmage" -> {
				fired = voidArchmageHazard(world, boss);
				cooldown = boss.method_5752().contains(PHASE_THREE_TAG) ? phaseThreeCooldown : baseCooldown;
			}
			default -> {
			}
		}
		if (fired) {
			NEXT_HAZARD_TICK.put(id, now + cooldown);
		}
	}

	private static void renderChargeTelegraph(class_3218 world, class_1308 boss, long ticksLeft, int windupTicks, boolean enraged) {
		double cx = boss.method_23317();
		double cy = boss.method_23323(0.25);
		double cz = boss.method_23321();
		SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(boss);
		double specialRadius = profile == null ? SPECIAL_RADIUS : profile.specialRadius;
		// Ring grows from 1.5 blocks out to the special radius as the windup elapses
		double pulse = 1.5 + ((double) (windupTicks - ticksLeft) / (double) windupTicks) * (specialRadius - 1.5);
		String bossKey = bossKey(boss);

		// Fourteen particle points spaced evenly on the ring, 2π/14 radians apart.
		for (int i = 0; i < 14; i++) {
			double angle = (Math.PI * 2.0 * i) / 14.0;
			double px = cx + Math.cos(angle) * pulse;
			double pz = cz + Math.sin(angle) * pulse;
			if ("broodmother".equals(bossKey)) {
				world.method_14199(class_2398.field_11246, px, cy, pz, 1, 0.03, 0.02, 0.03, 0.0);
				world.method_14199(class_2398.field_28803, px, cy, pz, 1, 0.01, 0.01, 0.01, 0.0);
				continue;
			}
			if ("runic_golem".equals(bossKey)) {
				world.method_14199(new class_2390(new Vector3f(0.35F, 0.75F, 1.0F), 1.1F), px, cy, pz, 1, 0.01, 0.01, 0.01, 0.0);
				world.method_14199(class_2398.field_11205, px, cy, pz, 1, 0.01, 0.01, 0.01, 0.0);
				continue;
			}
			if ("void_archmage".equals(bossKey)) {
				world.method_14199(class_2398.field_11214, px, cy, pz, 2, 0.04, 0.02, 0.04, 0.02);
				world.method_14199(class_2398.field_11249, px, cy, pz, 1, 0.01, 0.01, 0.01, 0.0);
				continue;
			}
			// Only untyped bosses reach this point, because each typed branch above ends with
			// continue.
			if (enraged) {
				world.method_14199(class_2398.field_11216, px, cy, pz, 1, 0.01, 0.01, 0.01, 0.0);
				world.method_14199(class_2398.field_22246, px, cy, pz, 1, 0.01, 0.01, 0.01, 0.0);
			} else {
				world.method_14199(class_2398.field_29644, px, cy, pz, 1, 0.01, 0.01, 0.01, 0.0);
			}
		}

		if ("broodmother".equals(bossKey)) {
			world.method_14199(class_2398.field_11246, cx, boss.method_23323(0.7), cz, 12, 0.25, 0.10, 0.25, 0.01);
		} else if ("runic_golem".equals(bossKey)) {
			world.method_14199(class_2398.field_11215, cx, boss.method_23323(0.7), cz, 12, 0.20, 0.12, 0.20, 0.03);
		} else if ("void_archmage".equals(bossKey)) {
			world.method_14199(class_2398.field_11214, cx, boss.method_23323(0.7), cz, 18, 0.25, 0.15, 0.25, 0.08);
		} else if (enraged) {
			world.method_14199(class_2398.field_11216, cx, boss.method_23323(0.7), cz, 10, 0.24, 0.11, 0.24, 0.02);
		} else {
			world.method_14199(class_2398.field_11215, cx, boss.method_23323(0.7), cz, 6, 0.22, 0.10, 0.22, 0.02);
		}
		// Because passes come every 4 ticks, this check matches only some windups. A 30-tick
		// charge started at tick 100 sees ticksLeft values of 26, 22, 18, 14, 10, 6 and 2, so the
		// sound plays once, at 10. Pitch rises by 0.01 per elapsed tick.
		if (ticksLeft % 10L == 0L) {
			world.method_8396(null, boss.method_24515(), class_3417.field_14627, class_3419.field_15251, 0.5F, 0.7F + (float) ((windupTicks - ticksLeft) * 0.01));
		}
	}

	/**
	 * Builds HUD data from the same maps the tick handler uses. During a windup, ticksRemaining
	 * counts down to the fire tick. Otherwise it is the cooldown left, clamped to the current
	 * cooldown length, and 0 when the boss has no entry, because the default is nowTick.
	 */
	public static BossHudSnapshot snapshot(class_1308 boss, long nowTick) {
		UUID id = boss.method_5667();
		boolean enraged = boss.method_5752().contains(ENRAGED_TAG);
		int phase = phaseNumber(boss);
		String mechanic = currentMechanicLabel(boss);

		Long chargeEnd = CHARGE_END_TICK.get(id);
		// An entry whose end tick has already passed (waiting for the next pass to fire) is
		// reported as not charging.
		if (chargeEnd != null && chargeEnd > nowTick) {
			return new BossHudSnapshot(true, enraged, (int) Math.max(0L, chargeEnd - nowTick), phase, mechanic);
		}

		SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(boss);
		int cooldown = profile == null ? SPECIAL_COOLDOWN_TICKS : profile.specialCooldownTicks;
		long next = NEXT_SPECIAL_TICK.getOrDefault(id, nowTick);
		int ticks = (int) Math.max(0L, next - nowTick);
		if (ticks > cooldown) {
			ticks = cooldown;
		}
		return new BossHudSnapshot(false, enraged, ticks, phase, mechanic);
	}

	/**
	 * Read-only view returned by snapshot. phase is 1 to 3 and mechanic is the label from
	 * currentMechanicLabel.
	 */
	public record BossHudSnapshot(boolean charging, boolean enraged, int ticksRemaining, int phase, String mechanic) {
	}

	private static void fireSpecial(class_3218 world, class_1308 boss) {
		SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(boss);
		float baseDamage = (float) (profile == null ? SPECIAL_DAMAGE : profile.specialDamage);
		// Enrage adds a flat 2 damage; typed specials then add their own bonus on top.
		float damage = boss.method_5752().contains(ENRAGED_TAG) ? baseDamage + 2.0F : baseDamage;
		double specialRadius = profile == null ? SPECIAL_RADIUS : profile.specialRadius;
		String bossKey = bossKey(boss);

		// A typed boss delegates to its own special and skips the generic shockwave below.
		if ("broodmother".equals(bossKey)) {
			fireBroodmotherSpecial(world, boss, damage, specialRadius, profile);
			return;
		}
		if ("runic_golem".equals(bossKey)) {
			fireRunicGolemSpecial(world, boss, damage, specialRadius);
			return;
		}
		if ("void_archmage".equals(bossKey)) {
			fireVoidArchmageSpecial(world, boss, damage, specialRadius);
			return;
		}

		world.method_14199(class_2398.field_38908, boss.method_23317(), boss.method_23323(0.5), boss.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
		world.method_14199(class_2398.field_11216, boss.method_23317(), boss.method_23323(0.5), boss.method_23321(), 30, 0.45, 0.25, 0.45, 0.01);
		world.method_8396(null, boss.method_24515(), class_3417.field_15203, class_3419.field_15251, 1.0F, 0.95F);

		// The generic shockwave hits every player whose squared distance is within the squared
		// special radius.
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= specialRadius * specialRadius)) {
			player.method_5643(world.method_48963().method_48812(boss), damage);

			class_243 push = player.method_19538().method_1020(boss.method_19538());
			// A player standing almost exactly on the boss would give a near-zero vector that
			// cannot be normalised, so the push falls back to +Z.
			if (push.method_1027() < 0.0001) {
				push = new class_243(0.0, 0.0, 1.0);
			}
			// Unit direction scaled to 0.85 with 0.22 added upward. For example, a player due east
			// gets (0.85, 0.22, 0).
			push = push.method_1029().method_1021(0.85).method_1031(0.0, 0.22, 0.0);
			player.method_5762(push.field_1352, push.field_1351, push.field_1350);
			// Setting this flag after the velocity change is needed for the push to reach the
			// player.
			player.field_6037 = true;
			player.method_6092(new class_1293(class_1294.field_5909, 60, 0));

			// The poison rule is the same as in the broodmother special: the profile flag, or the
			// boss being a class_1628.
			boolean poisons = (profile != null && profile.poisonsOnSpecial) || boss instanceof class_1628;
			if (poisons) {
				player.method_6092(new class_1293(class_1294.field_5899, 80, 0));
			}
			player.method_7353(class_2561.method_43470("Superior Boss special attack!").method_27692(class_124.field_1061), true);
		}
	}

	private static void fireBroodmotherSpecial(class_3218 world, class_1308 boss, float damage, double specialRadius, SkillboundBalanceConfig.BossProfile profile) {
		world.method_14199(class_2398.field_11246, boss.method_23317(), boss.method_23323(0.45), boss.method_23321(), 45, 0.45, 0.20, 0.45, 0.02);
		world.method_14199(class_2398.field_28803, boss.method_23317(), boss.method_23323(0.55), boss.method_23321(), 30, 0.40, 0.15, 0.40, 0.01);
		world.method_8396(null, boss.method_24515(), class_3417.field_15170, class_3419.field_15251, 1.1F, 0.6F);

		// Hits harder on effects (amplifier 1, longer durations) but pushes more softly (0.55 out,
		// 0.12 up) than the generic special.
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= specialRadius * specialRadius)) {
			player.method_5643(world.method_48963().method_48812(boss), damage);
			player.method_6092(new class_1293(class_1294.field_5909, 90, 1));
			boolean poisons = (profile != null && profile.poisonsOnSpecial) || boss instanceof class_1628;
			if (poisons) {
				player.method_6092(new class_1293(class_1294.field_5899, 120, 1));
			}
			class_243 push = player.method_19538().method_1020(boss.method_19538());
			if (push.method_1027() < 0.0001) {
				push = new class_243(0.0, 0.0, 1.0);
			}
			push = push.method_1029().method_1021(0.55).method_1031(0.0, 0.12, 0.0);
			player.method_5762(push.field_1352, push.field_1351, push.field_1350);
			player.field_6037 = true;
			player.method_7353(class_2561.method_43470("Broodmother unleashes a venom burst!").method_27692(class_124.field_1077), true);
		}
	}

	private static void fireRunicGolemSpecial(class_3218 world, class_1308 boss, float damage, double specialRadius) {
		world.method_14199(class_2398.field_11236, boss.method_23317(), boss.method_23323(0.3), boss.method_23321(), 3, 0.10, 0.05, 0.10, 0.0);
		world.method_14199(class_2398.field_11215, boss.method_23317(), boss.method_23323(0.55), boss.method_23321(), 40, 0.55, 0.15, 0.55, 0.04);
		world.method_8396(null, boss.method_24515(), class_3417.field_14649, class_3419.field_15251, 1.2F, 0.65F);
		boss.method_6092(new class_1293(class_1294.field_5907, 80, 1));
		// Passes max(4, 6% of method_6063); for example, 200 gives 12 and 50 gives 4.
		boss.method_6025(Math.max(4.0F, boss.method_6063() * 0.06F));
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= specialRadius * specialRadius)) {
			// The golem special adds 2 on top of the enrage-adjusted damage and pushes hardest, at
			// 1.15 out and 0.35 up.
			player.method_5643(world.method_48963().method_48812(boss), damage + 2.0F);
			class_243 push = player.method_19538().method_1020(boss.method_19538());
			if (push.method_1027() < 0.0001) {
				push = new class_243(0.0, 0.0, 1.0);
			}
			push = push.method_1029().method_1021(1.15).method_1031(0.0, 0.35, 0.0);
			player.method_5762(push.field_1352, push.field_1351, push.field_1350);
			player.field_6037 = true;
			player.method_6092(new class_1293(class_1294.field_5909, 50, 2));
			player.method_7353(class_2561.method_43470("Runic Golem slams the ground and hardens its shell!").method_27692(class_124.field_1075), true);
		}
	}

	private static void fireVoidArchmageSpecial(class_3218 world, class_1308 boss, float damage, double specialRadius) {
		// Teleport behind the farthest player in range before the burst
		class_3222 anchor = null;
		// Starting at -1 lets a player at distance 0 still become the anchor.
		double best = -1.0;
		// Teleport search range is max(18, 2 × radius), squared. For radius 7 that is 18 (324);
		// for radius 12 it is 24 (576).
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= Math.max(18.0, specialRadius * 2.0) * Math.max(18.0, specialRadius * 2.0))) {
			double dist = player.method_5858(boss);
			if (dist > best) {
				best = dist;
				anchor = player;
			}
		}
		if (anchor != null) {
			class_243 offset = anchor.method_5828(0.0F).method_1021(-2.5);
			// The boss lands 2.5 blocks opposite the anchor's method_5828 vector, at the anchor's
			// height. The burst below is centred on this new position.
			boss.method_20620(anchor.method_23317() + offset.field_1352, anchor.method_23318(), anchor.method_23321() + offset.field_1350);
		}
		world.method_14199(class_2398.field_11214, boss.method_23317(), boss.method_23323(0.6), boss.method_23321(), 60, 0.60, 0.22, 0.60, 0.18);
		world.method_14199(class_2398.field_11249, boss.method_23317(), boss.method_23323(0.7), boss.method_23321(), 25, 0.35, 0.14, 0.35, 0.03);
		world.method_8396(null, boss.method_24515(), class_3417.field_14879, class_3419.field_15251, 1.0F, 0.7F);
		world.method_8396(null, boss.method_24515(), class_3417.field_14908, class_3419.field_15251, 0.9F, 0.8F);
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= specialRadius * specialRadius)) {
			player.method_5643(world.method_48963().method_48812(boss), damage + 1.0F);
			// Unlike the other specials, this one pulls players toward the boss. A player already
			// on the boss gets no velocity change instead of a fallback direction.
			class_243 pull = boss.method_19538().method_1020(player.method_19538());
			if (pull.method_1027() > 0.0001) {
				pull = pull.method_1029().method_1021(0.75).method_1031(0.0, 0.18, 0.0);
				player.method_5762(pull.field_1352, pull.field_1351, pull.field_1350);
				player.field_6037 = true;
			}
			player.method_6092(new class_1293(class_1294.field_5919, 60, 0));
			player.method_6092(new class_1293(class_1294.field_5911, 80, 0));
			player.method_7353(class_2561.method_43470("Void Archmage folds space around you!").method_27692(class_124.field_1064), true);
		}
	}

	private static String chargeMessage(class_1308 boss) {
		return switch (bossKey(boss)) {
			case "broodmother" -> "Broodmother is charging a venom burst!";
			case "runic_golem" -> "Runic Golem is charging a runic quake!";
			case "void_archmage" -> "Void Archmage is folding the arena!";
			default -> "Superior Boss is charging a shockwave!";
		};
	}

	/**
	 * Reads the first tag carrying the endgame-type prefix and returns what follows it. A null
	 * boss or a boss without such a tag yields an empty key, which matches no named case and so
	 * takes each switch's default branch.
	 */
	private static String bossKey(class_1308 boss) {
		if (boss == null) {
			return "";
		}
		for (String tag : boss.method_5752()) {
			if (tag.startsWith("skillbound_endgame_type:")) {
				return tag.substring("skillbound_endgame_type:".length());
			}
		}
		return "";
	}

	/**
	 * Debug lookup for the closest tagged, living boss within range. The <= comparison means the
	 * later of two equally distant bosses wins. The range is clamped to at least 1 for the
	 * distance cap but not for the search box.
	 */
	public static class_1308 debugNearestBoss(class_3222 player, double range) {
		if (player == null || !(player.method_37908() instanceof class_3218 world)) {
			return null;
		}
		class_1308 closest = null;
		double best = Math.max(1.0, range) * Math.max(1.0, range);
		for (class_1308 boss : world.method_8390(class_1308.class, player.method_5829().method_1014(range), mob -> mob.method_5805()
			&& mob.method_5752().contains("skillbound_superior_boss"))) {
			double dist = player.method_5858(boss);
			if (dist <= best) {
				best = dist;
				closest = boss;
			}
		}
		return closest;
	}

	/**
	 * Clearing every timer also cancels a windup in progress without firing it, and makes the
	 * special, pattern and hazard ready on the next pass.
	 */
	public static void debugResetCooldowns(class_1308 boss) {
		if (boss == null) {
			return;
		}
		UUID id = boss.method_5667();
		NEXT_SPECIAL_TICK.remove(id);
		CHARGE_END_TICK.remove(id);
		NEXT_PATTERN_TICK.remove(id);
		NEXT_HAZARD_TICK.remove(id);
	}

	public static void debugSetPhase(class_3218 world, class_1308 boss, int phase) {
		if (world == null || boss == null) {
			return;
		}
		// Removes both tags first so a lower phase can be set. Phase 1 or below leaves no phase
		// tags, so the boss will shift again when its health next crosses a threshold.
		boss.method_5752().remove(PHASE_TWO_TAG);
		boss.method_5752().remove(PHASE_THREE_TAG);
		if (phase >= 2) {
			boss.method_5780(PHASE_TWO_TAG);
		}
		if (phase >= 3) {
			boss.method_5780(PHASE_THREE_TAG);
		}
		debugResetCooldowns(boss);
		// The phase passed for the effects is clamped to 1 to 3, so debugSetPhase(…, 5) tags phase
		// 3 and announces phase 3.
		triggerPhaseShift(world, boss, Math.max(1, Math.min(3, phase)));
	}

	public static String debugSummary(class_1308 boss) {
		if (boss == null) {
			return "No boss";
		}
		return "Boss=" + boss.method_5477().getString()
			+ " type=" + bossKey(boss)
			+ " phase=" + phaseNumber(boss)
			+ " enraged=" + boss.method_5752().contains(ENRAGED_TAG)
			+ " charging=" + CHARGE_END_TICK.containsKey(boss.method_5667())
			+ " mechanic=" + currentMechanicLabel(boss);
	}

	/**
	 * Phase three takes precedence; checking PHASE_TWO_TAG first would report 2 whenever both tags
	 * are set.
	 */
	private static int phaseNumber(class_1308 boss) {
		if (boss == null) {
			return 1;
		}
		if (boss.method_5752().contains(PHASE_THREE_TAG)) {
			return 3;
		}
		if (boss.method_5752().contains(PHASE_TWO_TAG)) {
			return 2;
		}
		return 1;
	}

	private static String currentMechanicLabel(class_1308 boss) {
		String bossKey = bossKey(boss);
		boolean charging = boss != null && CHARGE_END_TICK.containsKey(boss.method_5667());
		return switch (bossKey) {
			case "broodmother" -> charging ? "Venom burst charging" : "Webbed venom pressure";
			case "runic_golem" -> charging ? "Runic quake charging" : "Faultline shockwaves";
			case "void_archmage" -> charging ? "Arena fold charging" : "Void pull and collapse";
			default -> charging ? "Special charging" : "Boss pressure active";
		};
	}

	/**
	 * Effects and announcements for entering a phase. Untyped bosses get none, though their tags
	 * are still set by the caller.
	 */
	private static void triggerPhaseShift(class_3218 world, class_1308 boss, int phase) {
		String bossKey = bossKey(boss);
		switch (bossKey) {
			case "broodmother" -> {
				world.method_14199(class_2398.field_11246, boss.method_23317(), boss.method_23323(0.5), boss.method_23321(), 55, 0.55, 0.22, 0.55, 0.03);
				world.method_8396(null, boss.method_24515(), class_3417.field_14657, class_3419.field_15251, 1.2F, 0.55F);
				for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= 324.0)) {
					player.method_7353(class_2561.method_43470("Broodmother enters phase " + phase + " and floods the arena with venom!").method_27692(class_124.field_1077), false);
				}
			}
			case "runic_golem" -> {
				// Amplifier is phase − 1, so phase 2 gives 1 and phase 3 gives 2. The method_6025
				// call gets max(6, 5% of method_6063).
				boss.method_6092(new class_1293(class_1294.field_5907, 100, Math.max(0, phase - 1)));
				boss.method_6025(Math.max(6.0F, boss.method_6063() * 0.05F));
				world.method_14199(class_2398.field_11215, boss.method_23317(), boss.method_23323(0.55), boss.method_23321(), 50, 0.60, 0.22, 0.60, 0.04);
				world.method_8396(null, boss.method_24515(), class_3417.field_43154, class_3419.field_15251, 1.0F, 0.7F);
				for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= 324.0)) {
					player.method_7353(class_2561.method_43470("Runic Golem enters phase " + phase + " and reforges its shell!").method_27692(class_124.field_1075), false);
				}
			}
			case "void_archmage" -> {
				world.method_14199(class_2398.field_11214, boss.method_23317(), boss.method_23323(0.65), boss.method_23321(), 70, 0.70, 0.28, 0.70, 0.18);
				world.method_8396(null, boss.method_24515(), class_3417.field_14879, class_3419.field_15251, 1.1F, 0.6F);
				// The archmage's announcement reaches 20 blocks (400), wider than the 18 blocks
				// (324) of the other two.
				for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= 400.0)) {
					player.method_6092(new class_1293(class_1294.field_5916, 40, 0));
					player.method_7353(class_2561.method_43470("Void Archmage enters phase " + phase + " and tears open the arena!").method_27692(class_124.field_1064), false);
				}
			}
			default -> {
			}
		}
	}

	private static boolean broodmotherPattern(class_3218 world, class_1308 boss) {
		boolean fired = false;
		// Phase three widens the venom aura from 4 to 5.5 blocks and raises the first effect's
		// amplifier to 1.
		double radius = boss.method_5752().contains(PHASE_THREE_TAG) ? 5.5 : 4.0;
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= radius * radius)) {
			player.method_6092(new class_1293(class_1294.field_5899, 60, boss.method_5752().contains(PHASE_THREE_TAG) ? 1 : 0));
			player.method_6092(new class_1293(class_1294.field_5909, 30, 0));
			world.method_14199(class_2398.field_11246, player.method_23317(), player.method_23323(0.4), player.method_23321(), 10, 0.20, 0.10, 0.20, 0.01);
			player.method_7353(class_2561.method_43470("Venom clings to you. Keep moving.").method_27692(class_124.field_1060), true);
			fired = true;
		}
		return fired;
	}

	/**
	 * Deals 3 damage (4 in phase three) to everyone within 5.5 blocks (7 in phase three) and
	 * knocks them back 0.65 out and 0.28 up. Sound and particles play only if someone was hit.
	 */
	private static boolean runicGolemPattern(class_3218 world, class_1308 boss) {
		boolean fired = false;
		double radius = boss.method_5752().contains(PHASE_THREE_TAG) ? 7.0 : 5.5;
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= radius * radius)) {
			player.method_5643(world.method_48963().method_48812(boss), boss.method_5752().contains(PHASE_THREE_TAG) ? 4.0F : 3.0F);
			player.method_6092(new class_1293(class_1294.field_5901, 50, 0));
			class_243 push = player.method_19538().method_1020(boss.method_19538());
			if (push.method_1027() < 0.0001) {
				push = new class_243(0.0, 0.0, 1.0);
			}
			push = push.method_1029().method_1021(0.65).method_1031(0.0, 0.28, 0.0);
			player.method_5762(push.field_1352, push.field_1351, push.field_1350);
			player.field_6037 = true;
			player.method_7353(class_2561.method_43470("Runic shock rattles your footing!").method_27692(class_124.field_1054), true);
			fired = true;
		}
		if (fired) {
			world.method_14199(class_2398.field_11236, boss.method_23317(), boss.method_23323(0.25), boss.method_23321(), 2, 0.08, 0.03, 0.08, 0.0);
			world.method_8396(null, boss.method_24515(), class_3417.field_15152, class_3419.field_15251, 0.8F, 0.7F);
		}
		return fired;
	}

	private static boolean voidArchmagePattern(class_3218 world, class_1308 boss) {
		class_3222 farthest = null;
		// best starts at 0 and must reach 36 (6 squared). The archmage therefore blinks only to a
		// player between 6 and 18 blocks away; if everyone is closer, the pattern reports no hit
		// and retries next pass.
		double best = 0.0;
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= 324.0)) {
			double dist = player.method_5858(boss);
			if (dist > best) {
				best = dist;
				farthest = player;
			}
		}
		if (farthest == null || best < 36.0) {
			return false;
		}
		// Lands 3 blocks opposite the target's method_5828 vector, at the target's height.
		class_243 offset = farthest.method_5828(0.0F).method_1021(-3.0);
		boss.method_20620(farthest.method_23317() + offset.field_1352, farthest.method_23318(), farthest.method_23321() + offset.field_1350);
		farthest.method_6092(new class_1293(class_1294.field_5911, 60, 0));
		farthest.method_6092(new class_1293(class_1294.field_5909, 40, 0));
		world.method_14199(class_2398.field_11214, boss.method_23317(), boss.method_23323(0.55), boss.method_23321(), 35, 0.35, 0.18, 0.35, 0.12);
		world.method_8396(null, boss.method_24515(), class_3417.field_14879, class_3419.field_15251, 0.9F, 0.9F);
		farthest.method_7353(class_2561.method_43470("Void Archmage collapses the distance to you!").method_27692(class_124.field_1076), true);
		return true;
	}

	/**
	 * Punishes two bands and ignores the middle. Players within the inner radius take 2 damage,
	 * and players in the last 1.5 blocks before the outer radius get the edge effect. In phase
	 * three, with 2.5 and 7, the band from 2.5 to 5.5 blocks is untouched.
	 */
	private static boolean broodmotherHazard(class_3218 world, class_1308 boss) {
		boolean fired = false;
		double inner = boss.method_5752().contains(PHASE_THREE_TAG) ? 2.5 : 2.0;
		double outer = boss.method_5752().contains(PHASE_THREE_TAG) ? 7.0 : 6.0;
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= outer * outer)) {
			double dist = Math.sqrt(player.method_5858(boss));
			if (dist <= inner) {
				player.method_5643(world.method_48963().method_48812(boss), 2.0F);
				player.method_6092(new class_1293(class_1294.field_5899, 50, 0));
				player.method_7353(class_2561.method_43470("Broodmother's webs and venom punish staying too close.").method_27692(class_124.field_1077), true);
				fired = true;
			} else if (dist >= outer - 1.5) {
				player.method_6092(new class_1293(class_1294.field_5909, 35, 0));
				player.method_7353(class_2561.method_43470("Sticky webbing clings to the edge of the arena.").method_27692(class_124.field_1060), true);
				fired = true;
			}
		}
		if (fired) {
			world.method_14199(class_2398.field_11246, boss.method_23317(), boss.method_23323(0.15), boss.method_23321(), 28, 1.2, 0.05, 1.2, 0.01);
			world.method_8396(null, boss.method_24515(), class_3417.field_21074, class_3419.field_15251, 0.8F, 0.8F);
		}
		return fired;
	}

	/**
	 * Strikes a ring from 3 blocks out to the shock radius (7, or 8.5 in phase three), so a player
	 * hugging the golem is never hit by it.
	 */
	private static boolean runicGolemHazard(class_3218 world, class_1308 boss) {
		boolean fired = false;
		double shockRadius = boss.method_5752().contains(PHASE_THREE_TAG) ? 8.5 : 7.0;
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= shockRadius * shockRadius)) {
			double dist = Math.sqrt(player.method_5858(boss));
			if (dist >= 3.0 && dist <= shockRadius) {
				player.method_5643(world.method_48963().method_48812(boss), 2.5F);
				player.method_6092(new class_1293(class_1294.field_5901, 45, 0));
				player.method_7353(class_2561.method_43470("Runic faultlines erupt under your feet.").method_27692(class_124.field_1054), true);
				fired = true;
			}
		}
		if (fired) {
			world.method_14199(new class_2390(new Vector3f(0.30F, 0.80F, 1.0F), 1.2F), boss.method_23317(), boss.method_23323(0.10), boss.method_23321(), 36, 1.5, 0.04, 1.5, 0.02);
			world.method_14199(class_2398.field_11205, boss.method_23317(), boss.method_23323(0.20), boss.method_23321(), 20, 1.4, 0.05, 1.4, 0.02);
			world.method_8396(null, boss.method_24515(), class_3417.field_26942, class_3419.field_15251, 0.9F, 0.65F);
		}
		return fired;
	}

	/**
	 * Pulls only players between 5 blocks and the outer radius (8.5, or 10 in phase three). The
	 * pull (0.35 toward the boss, 0.08 up) is weaker than the special's 0.75.
	 */
	private static boolean voidArchmageHazard(class_3218 world, class_1308 boss) {
		boolean fired = false;
		double outer = boss.method_5752().contains(PHASE_THREE_TAG) ? 10.0 : 8.5;
		for (class_3222 player : world.method_18766(p -> p.method_5858(boss) <= outer * outer)) {
			double dist = Math.sqrt(player.method_5858(boss));
			if (dist < 5.0) {
				continue;
			}
			class_243 pull = boss.method_19538().method_1020(player.method_19538());
			if (pull.method_1027() > 0.0001) {
				pull = pull.method_1029().method_1021(0.35).method_1031(0.0, 0.08, 0.0);
				player.method_5762(pull.field_1352, pull.field_1351, pull.field_1350);
				player.field_6037 = true;
			}
			player.method_6092(new class_1293(class_1294.field_5911, 40, 0));
			player.method_7353(class_2561.method_43470("Void rifts drag you back toward the archmage.").method_27692(class_124.field_1064), true);
			fired = true;
		}
		if (fired) {
			world.method_14199(class_2398.field_11214, boss.method_23317(), boss.method_23323(0.20), boss.method_23321(), 42, 1.8, 0.08, 1.8, 0.14);
			world.method_14199(class_2398.field_11249, boss.method_23317(), boss.method_23323(0.25), boss.method_23321(), 16, 1.2, 0.06, 1.2, 0.02);
			world.method_8396(null, boss.method_24515(), class_3417.field_14802, class_3419.field_15251, 0.8F, 0.7F);
		}
		return fired;
	}
}
