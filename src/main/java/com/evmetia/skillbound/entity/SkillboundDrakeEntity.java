/*
 * Defines an entity with four tiers. Its stats, sounds, melee side effects and breath attack all
 * depend on tier(), which compares the entity type against three RuneEntities constants. When
 * field_9236 is false, each method_5773 call runs a charge-and-cooldown cycle: tryDragonfire
 * starts a charge against an in-range player target, tickDragonfireCharge counts it down and then
 * calls breatheDragonfire, and breatheDragonfire hands each player it finds to applyDragonfireHit.
 * A static map shared by all instances lets only one instance claim a given player at a time.
 * method_5980, the target predicate, maintainSingleCombatTarget and method_36209 keep that map in
 * step.
 */
package com.evmetia.skillbound.entity;

import com.evmetia.skillbound.effect.RuneStatusEffects;
import com.evmetia.skillbound.item.SkillboundItems;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

public class SkillboundDrakeEntity extends class_1588 {
	// Maps a player's UUID to the UUID of the single drake allowed to fight them.
	private static final Map<UUID, UUID> SINGLE_COMBAT_TARGETS = new ConcurrentHashMap<>();
	/**
	 * Counts down once per method_5773 call while above zero. A breath can start only after it
	 * reaches zero.
	 */
	private int dragonfireCooldown;
	/**
	 * Zero means no charge is in progress. A positive value is the number of tickDragonfireCharge
	 * calls left before the breath fires.
	 */
	private int dragonfireChargeTicks;

	public SkillboundDrakeEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
		super(entityType, world);
		// Grows by 16 per tier ordinal: GREEN 24, BLUE 40, RED 56, BLACK 72.
		this.field_6194 = 24 + this.tier().ordinal() * 16;
	}

	@Override
	protected void method_5959() {
		this.field_6201.method_6277(0, new class_1347(this));
		this.field_6201.method_6277(1, new class_1366(this, 1.05, false));
		this.field_6201.method_6277(2, new class_1394(this, 0.85));
		this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 16.0f));
		this.field_6201.method_6277(4, new class_1376(this));
		// The player selector's predicate skips any player already claimed by another instance.
		// Claiming itself happens later, when method_5980 receives the chosen target.
		this.field_6185.method_6277(0, new class_1399(this, new Class[0]));
		this.field_6185.method_6277(1, new class_1400<class_1657>(this, class_1657.class, 10, true, false,
				living -> living instanceof class_1657 player && this.canAcquirePlayerTarget(player)));
	}

	@Override
	public void method_5773() {
		super.method_5773();
		// Scales velocity by 0.85 on every call while method_5799 is true, so a speed of 1.0
		// becomes 0.85, then 0.7225.
		if (this.method_5799()) {
			this.method_18799(this.method_18798().method_1021(0.85));
		}
		// The decrement comes before the dragonfire steps, so tryDragonfire sees the updated value
		// on the same call.
		if (this.dragonfireCooldown > 0) {
			--this.dragonfireCooldown;
		}
		if (!this.method_37908().field_9236) {
			// Order matters. tickDragonfireCharge runs before tryDragonfire, so a charge set this
			// call only starts counting on the next one. After the breath fires, the cooldown just
			// set stops tryDragonfire from starting a new charge immediately.
			this.maintainSingleCombatTarget();
			this.tickDragonfireCharge();
			this.tryDragonfire();
		}
	}

	@Override
	public void method_5980(class_1309 target) {
		class_1309 current = this.method_5968();
		// Switching away from a player gives up this instance's claim on them. Reassigning the
		// same target keeps the claim.
		if (current instanceof class_1657 currentPlayer && target != current) {
			this.releaseSingleCombatTarget(currentPlayer);
		}
		// If another instance already owns the player, the target is cleared instead of set. This
		// override is skipped by calling super directly, so no release runs.
		if (target instanceof class_1657 player && !this.claimSingleCombatTarget(player)) {
			super.method_5980(null);
			return;
		}
		super.method_5980(target);
	}

	@Override
	public boolean method_6121(class_1297 target) {
		boolean hit = super.method_6121(target);
		// Tier effects are applied only when the superclass reports a hit on a class_1309.
		if (hit && target instanceof class_1309 living) {
			this.applyTierEffect(living);
		}
		return hit;
	}

	@Override
	protected class_3414 method_5994() {
		return switch (this.tier()) {
			case GREEN -> class_3417.field_14671;
			case BLUE -> class_3417.field_14813;
			case RED -> class_3417.field_14991;
			case BLACK -> class_3417.field_15163;
		};
	}

	@Override
	protected class_3414 method_6011(class_1282 source) {
		return class_3417.field_15086;
	}

	@Override
	protected class_3414 method_6002() {
		return class_3417.field_14773;
	}

	@Override
	protected float method_6107() {
		return 0.75f;
	}

	@Override
	public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
		return false;
	}

	/**
	 * Types are compared by identity, and any type other than the three listed counts as GREEN.
	 * The constructor calls this, so it must only depend on method_5864.
	 */
	public DragonTier tier() {
		class_1299<?> type = this.method_5864();
		if (type == RuneEntities.BLUE_DRAGON) {
			return DragonTier.BLUE;
		}
		if (type == RuneEntities.RED_DRAGON) {
			return DragonTier.RED;
		}
		if (type == RuneEntities.BLACK_DRAGON) {
			return DragonTier.BLACK;
		}
		return DragonTier.GREEN;
	}

	/**
	 * Every stat comes from the tier's enum values except field_23717, which is fixed at 32.0 for
	 * all tiers.
	 */
	public static class_5132.class_5133 createAttributes(DragonTier tier) {
		return class_1588.method_26918()
				.method_26868(class_5134.field_23716, tier.maxHealth())
				.method_26868(class_5134.field_23721, tier.attackDamage())
				.method_26868(class_5134.field_23724, tier.armor())
				.method_26868(class_5134.field_23717, 32.0)
				.method_26868(class_5134.field_23719, tier.moveSpeed())
				.method_26868(class_5134.field_23718, tier.knockbackResistance());
	}

	public static boolean canSpawn(class_1299<SkillboundDrakeEntity> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random) {
		// Returns false whenever method_8407 equals field_5801, whatever the spawn reason.
		if (world.method_8407() == class_1267.field_5801) {
			return false;
		}
		// The two listed reasons skip every other check and return true. All other reasons need a
		// non-null method_8410 result, must pass the superclass check, and must have a Y position
		// inside the type's range.
		if (reason != class_3730.field_16469 && reason != class_3730.field_16462) {
			class_3218 serverWorld = world.method_8410();
			if (serverWorld == null) {
				return false;
			}
			if (!class_1588.method_20636(type, world, reason, pos, random)) {
				return false;
			}
			int minY = minSpawnY(type);
			int maxY = maxSpawnY(type);
			// Both bounds are inclusive. A RED type at Y 36 passes and at Y 37 fails.
			return pos.method_10264() >= minY && pos.method_10264() <= maxY;
		}
		return true;
	}

	/**
	 * The tier ranges overlap: BLACK -32..24, RED -16..36, BLUE 0..52, and any other type 16..68.
	 */
	private static int minSpawnY(class_1299<SkillboundDrakeEntity> type) {
		if (type == RuneEntities.BLACK_DRAGON) {
			return -32;
		}
		if (type == RuneEntities.RED_DRAGON) {
			return -16;
		}
		if (type == RuneEntities.BLUE_DRAGON) {
			return 0;
		}
		return 16;
	}

	private static int maxSpawnY(class_1299<SkillboundDrakeEntity> type) {
		if (type == RuneEntities.BLACK_DRAGON) {
			return 24;
		}
		if (type == RuneEntities.RED_DRAGON) {
			return 36;
		}
		if (type == RuneEntities.BLUE_DRAGON) {
			return 52;
		}
		return 68;
	}

	/**
	 * Called only after a successful melee hit. RED sets only method_5639(5), while BLACK applies
	 * both method_5639(8) and an effect.
	 */
	private void applyTierEffect(class_1309 target) {
		switch (this.tier()) {
			case GREEN -> target.method_6092(new class_1293(class_1294.field_5899, 100, 0));
			case BLUE -> target.method_6092(new class_1293(class_1294.field_5909, 100, 1));
			case RED -> target.method_5639(5);
			case BLACK -> {
				target.method_5639(8);
				target.method_6092(new class_1293(class_1294.field_5911, 120, 0));
			}
		}
	}

	private void tryDragonfire() {
		// Does nothing while cooling down or already charging, so only one charge can be in
		// progress at a time.
		if (this.dragonfireCooldown > 0 || this.dragonfireChargeTicks > 0) {
			return;
		}
		class_1309 target = this.method_5968();
		// The target must be a living player whose method_5858 value lies between 16.0 and 196.0
		// and who passes method_6057. tickDragonfireCharge checks the same conditions again on
		// every call.
		if (!(target instanceof class_1657 player) || !target.method_5805()
				|| this.method_5858(target) < 16.0 || this.method_5858(target) > 196.0
				|| !this.method_6057(target)) {
			return;
		}
		// Higher tiers charge faster: GREEN needs 14 countdown calls before firing, BLACK needs 8.
		this.dragonfireChargeTicks = switch (this.tier()) {
			case GREEN -> 14;
			case BLUE -> 12;
			case RED -> 10;
			case BLACK -> 8;
		};
		// Calls method_6340 on the navigation so the charge starts from a standstill.
		this.method_5942().method_6340();
		this.method_5951(player, 30.0f, 30.0f);
	}

	private void tickDragonfireCharge() {
		if (this.dragonfireChargeTicks <= 0) {
			return;
		}
		class_1309 target = this.method_5968();
		if (!(target instanceof class_1657 player) || !target.method_5805() || this.method_5858(target) < 16.0
				|| this.method_5858(target) > 196.0 || !this.method_6057(target)) {
			// If any condition fails mid-charge, the charge is dropped with no cooldown, so a new
			// charge can start on the same call.
			this.dragonfireChargeTicks = 0;
			return;
		}
		this.method_5951(player, 30.0f, 30.0f);
		this.spawnDragonfireChargeParticles();
		// Fires at 1, just before the final decrement, so the counter ends at 0. Setting the
		// cooldown first keeps tryDragonfire, which runs next, from starting again.
		if (this.dragonfireChargeTicks == 1) {
			this.dragonfireCooldown = switch (this.tier()) {
				case GREEN -> 96;
				case BLUE -> 88;
				case RED -> 80;
				case BLACK -> 72;
			};
			this.breatheDragonfire(player);
		}
		--this.dragonfireChargeTicks;
	}

	private void spawnDragonfireChargeParticles() {
		if (!(this.method_37908() instanceof class_3218 serverWorld)) {
			return;
		}
		// The emission point is 1.2 along the method_5828 vector from the method_33571 position.
		class_243 mouth = this.method_33571().method_1019(this.method_5828(1.0f).method_1021(1.2));
		serverWorld.method_14199(this.tier() == DragonTier.BLUE ? class_2398.field_22246 : class_2398.field_11240,
				mouth.field_1352, mouth.field_1351, mouth.field_1350, 6, 0.14, 0.10, 0.14, 0.01);
		serverWorld.method_14199(this.tier() == DragonTier.BLACK ? class_2398.field_11237 : class_2398.field_11251,
				mouth.field_1352, mouth.field_1351, mouth.field_1350, 4, 0.16, 0.12, 0.16, 0.005);
		if (this.tier() == DragonTier.GREEN) {
			serverWorld.method_14199(class_2398.field_11226, mouth.field_1352, mouth.field_1351, mouth.field_1350, 3, 0.1, 0.08, 0.1, 0.0);
		}
		// Checked before the caller decrements, so a GREEN charge starting at 14 plays the sound
		// at 12, 8 and 4.
		if (this.dragonfireChargeTicks % 4 == 0) {
			this.method_5783(class_3417.field_14734, 0.65f, 0.8f + this.method_6051().method_43057() * 0.15f);
		}
	}

	private void breatheDragonfire(class_1657 player) {
		class_1937 world = this.method_37908();
		class_243 start = this.method_33571();
		// Picks a height offset of 0.9 or 0.6 above the player's position, depending on how
		// player.method_23323(0.5) compares with this entity's method_23318.
		class_243 end = player.method_23323(0.5) > this.method_23318() ? player.method_19538().method_1031(0.0, 0.9, 0.0) : player.method_19538().method_1031(0.0, 0.6, 0.0);
		class_243 direction = end.method_1020(start).method_1029();
		// Only the particles depend on class_3218. The sound and the damage below run for any
		// world.
		if (world instanceof class_3218 serverWorld) {
			for (int i = 1; i <= 16; ++i) {
				// For i from 1 to 16 the multiplier on direction runs from 0.55 to 8.8.
				class_243 point = start.method_1019(direction.method_1021(i * 0.55));
				serverWorld.method_14199(this.tier() == DragonTier.BLUE ? class_2398.field_22246 : class_2398.field_11240,
						point.field_1352, point.field_1351, point.field_1350, this.tier() == DragonTier.BLACK ? 4 : 3, 0.10, 0.10, 0.10, 0.01);
				if (this.tier() == DragonTier.GREEN) {
					serverWorld.method_14199(class_2398.field_11226, point.field_1352, point.field_1351, point.field_1350, 2, 0.06, 0.06, 0.06, 0.0);
				} else if (this.tier() == DragonTier.RED) {
					serverWorld.method_14199(class_2398.field_11239, point.field_1352, point.field_1351, point.field_1350, 1, 0.03, 0.03, 0.03, 0.0);
				} else if (this.tier() == DragonTier.BLACK) {
					serverWorld.method_14199(class_2398.field_11237, point.field_1352, point.field_1351, point.field_1350, 2, 0.06, 0.06, 0.06, 0.0);
				}
			}
		}
		this.method_5783(switch (this.tier()) {
			case GREEN -> class_3417.field_14970;
			case BLUE -> class_3417.field_15231;
			case RED -> class_3417.field_15013;
			case BLACK -> class_3417.field_14934;
		}, 1.2f, 0.85f + this.method_6051().method_43057() * 0.2f);
		class_238 splashBox = player.method_5829().method_1014(1.0);
		// Every living player the query returns for splashBox, which is built from the target's
		// box, goes through applyDragonfireHit, so bystanders can be hit as well.
		for (class_1657 nearby : world.method_8390(class_1657.class, splashBox, living -> living.method_5805())) {
			this.applyDragonfireHit(nearby);
		}
	}

	private void applyDragonfireHit(class_1657 player) {
		// A DRAKEFIRE_SHIELD blocks the breath outright, even without any effect. An
		// ANTI_DRAKEFIRE_SHIELD blocks it only together with the DRAGONFIRE_WARD effect.
		DragonfireProtection protection = dragonfireProtection(player);
		boolean fireResist = player.method_6059(class_1294.field_5918);
		boolean antiDragonfire = player.method_6059(RuneStatusEffects.DRAGONFIRE_WARD);
		float damage = switch (this.tier()) {
			case GREEN -> 7.0f;
			case BLUE -> 10.0f;
			case RED -> 14.0f;
			case BLACK -> 18.0f;
		};
		if (protection == DragonfireProtection.DRAKEFIRE_SHIELD) {
			player.method_7353(class_2561.method_43470("Your dragonfire shield blocks the dragon breath."), true);
			return;
		}
		if (protection == DragonfireProtection.ANTI_DRAKEFIRE_SHIELD && antiDragonfire) {
			player.method_7353(class_2561.method_43470("Your anti-dragonfire protection blocks the dragon breath."), true);
			return;
		}
		// Only the first matching multiplier applies, and they never stack. A BLUE hit of 10
		// becomes 4.5 under the ward, 6.0 with an anti shield alone, or 8.0 with field_5918 alone.
		if (antiDragonfire) {
			damage *= 0.45f;
		} else if (protection == DragonfireProtection.ANTI_DRAKEFIRE_SHIELD) {
			damage *= 0.60f;
		} else if (fireResist) {
			damage *= 0.80f;
		}
		damage = Math.max(1.0f, damage);
		player.method_5643(this.method_48923().method_48812(this), damage);
		// Fire is set only when the player has neither field_5918 nor the ward. The tier effect
		// below still applies either way, except for RED, which has none.
		if (!fireResist && !antiDragonfire) {
			player.method_5639(switch (this.tier()) {
				case GREEN -> 2;
				case BLUE -> 3;
				case RED -> 5;
				case BLACK -> 7;
			});
		}
		switch (this.tier()) {
			case GREEN -> player.method_6092(new class_1293(class_1294.field_5899, 80, 0));
			case BLUE -> player.method_6092(new class_1293(class_1294.field_5909, 80, 0));
			case BLACK -> player.method_6092(new class_1293(class_1294.field_5911, 100, 0));
			default -> {
			}
		}
	}

	private static DragonfireProtection dragonfireProtection(class_1657 player) {
		DragonfireProtection main = protectionFor(player.method_6047());
		DragonfireProtection off = protectionFor(player.method_6079());
		// Uses the enum's declaration order as rank, so DRAKEFIRE_SHIELD beats
		// ANTI_DRAKEFIRE_SHIELD, which beats NONE. On a tie the main hand wins.
		return main.ordinal() >= off.ordinal() ? main : off;
	}

	private static DragonfireProtection protectionFor(class_1799 stack) {
		if (stack.method_7960()) {
			return DragonfireProtection.NONE;
		}
		if (stack.method_31574(SkillboundItems.DRAKEFIRE_SHIELD)) {
			return DragonfireProtection.DRAKEFIRE_SHIELD;
		}
		if (stack.method_31574(SkillboundItems.ANTI_DRAKEFIRE_SHIELD)) {
			return DragonfireProtection.ANTI_DRAKEFIRE_SHIELD;
		}
		return DragonfireProtection.NONE;
	}

	private boolean canAcquirePlayerTarget(class_1657 player) {
		// Checks without writing to the map. An unclaimed player, or one claimed by this instance,
		// is accepted.
		if (player == null || !player.method_5805()) {
			return false;
		}
		UUID claimed = SINGLE_COMBAT_TARGETS.get(player.method_5667());
		return claimed == null || claimed.equals(this.method_5667());
	}

	private boolean claimSingleCombatTarget(class_1657 player) {
		if (player == null || !player.method_5805()) {
			return false;
		}
		UUID playerId = player.method_5667();
		UUID dragonId = this.method_5667();
		UUID claimed = SINGLE_COMBAT_TARGETS.get(playerId);
		if (claimed != null && !claimed.equals(dragonId)) {
			return false;
		}
		// Also re-puts an existing claim by this instance, which is harmless.
		SINGLE_COMBAT_TARGETS.put(playerId, dragonId);
		return true;
	}

	private void releaseSingleCombatTarget(class_1657 player) {
		if (player == null) {
			return;
		}
		// The two-argument remove deletes the entry only if it still maps to this instance, so it
		// cannot take away another instance's claim.
		SINGLE_COMBAT_TARGETS.remove(player.method_5667(), this.method_5667());
	}

	private void maintainSingleCombatTarget() {
		class_1309 target = this.method_5968();
		if (!(target instanceof class_1657 player)) {
			return;
		}
		// A player target who is no longer alive is released and dropped. super is called directly
		// so method_5980's release logic does not run a second time.
		if (!player.method_5805()) {
			this.releaseSingleCombatTarget(player);
			super.method_5980(null);
			return;
		}
		if (!this.claimSingleCombatTarget(player)) {
			super.method_5980(null);
		}
	}

	@Override
	public void method_36209() {
		class_1309 target = this.method_5968();
		if (target instanceof class_1657 player) {
			this.releaseSingleCombatTarget(player);
		}
		super.method_36209();
	}

	public static enum DragonTier {
		/**
		 * Arguments in order: max health, attack damage, armor, move speed, knockback resistance.
		 * createAttributes reads them through the getters.
		 */
		GREEN(60.0, 7.0, 4.0, 0.24, 0.10),
		BLUE(95.0, 10.0, 6.0, 0.25, 0.14),
		RED(140.0, 14.0, 9.0, 0.26, 0.20),
		BLACK(190.0, 18.0, 12.0, 0.27, 0.28);

		private final double maxHealth;
		private final double attackDamage;
		private final double armor;
		private final double moveSpeed;
		private final double knockbackResistance;

		private DragonTier(double maxHealth, double attackDamage, double armor, double moveSpeed, double knockbackResistance) {
			this.maxHealth = maxHealth;
			this.attackDamage = attackDamage;
			this.armor = armor;
			this.moveSpeed = moveSpeed;
			this.knockbackResistance = knockbackResistance;
		}

		public double maxHealth() {
			return this.maxHealth;
		}

		public double attackDamage() {
			return this.attackDamage;
		}

		public double armor() {
			return this.armor;
		}

		public double moveSpeed() {
			return this.moveSpeed;
		}

		public double knockbackResistance() {
			return this.knockbackResistance;
		}
	}

	/**
	 * Declaration order is significant: dragonfireProtection ranks by ordinal, so reordering these
	 * constants changes which hand's item wins.
	 */
	private static enum DragonfireProtection {
		NONE,
		ANTI_DRAKEFIRE_SHIELD,
		DRAKEFIRE_SHIELD
	}

}
