/*
 * Manages per-player special attack energy and lets a player arm a special attack for the weapon
 * they hold. toggleSpecialAttack arms it only after checking the weapon profile, the cooldown and
 * the energy. consumeIfReady repeats those checks at hit time and disarms on any failure. On
 * success it drains the cost, starts a 24-tick cooldown and returns the profile's multipliers.
 * tickRegen adds one energy point every 60 server ticks. Profiles come from
 * SkillboundBalanceConfig and are scaled by material tier. Every change is marked with method_80
 * and synced through SkillSyncServerNetworking.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsState;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class SpecialAttackService {
	/**
	 * This cap is enforced only by tickRegen, which stops restoring energy once it reaches 100 or
	 * more.
	 */
	private static final int MAX_ENERGY = 100;
	private static final int REGEN_INTERVAL_TICKS = 60;
	private static final int SPECIAL_COOLDOWN_TICKS = 24;
	/**
	 * Maps each player's UUID to the world time at which their next special attack is allowed. The
	 * map lives only in memory, not in SkillsState. Entries are added on each successful special
	 * attack and are not removed here.
	 */
	private static final Map<UUID, Long> NEXT_SPECIAL_AVAILABLE_TICK = new HashMap<>();

	private SpecialAttackService() {
	}

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(SpecialAttackService::tickRegen);
	}

	/**
	 * Turning the special attack off succeeds with no checks. Turning it on checks, in order, the
	 * weapon profile, the cooldown and the energy. It returns true only when the flag changed.
	 * Arming neither drains energy nor starts the cooldown; both happen in consumeIfReady.
	 */
	public static boolean toggleSpecialAttack(class_3222 player) {
		if (player.method_5682() == null) {
			return false;
		}
		SkillsState state = SkillsState.get(player.method_5682());
		PlayerSkills skills = state.getSkills(player);

		if (skills.isSpecialAttackEnabled()) {
			skills.setSpecialAttackEnabled(false);
			state.method_80();
			SkillSyncServerNetworking.sendSkills(player);
			player.method_7353(class_2561.method_43470("Special attack OFF").method_27692(class_124.field_1080), true);
			return true;
		}

		SpecialProfile profile = profileFor(player.method_6047().method_7909());
		if (profile == null) {
			player.method_7353(class_2561.method_43470("This weapon has no special attack.").method_27692(class_124.field_1061), true);
			return false;
		}

		long ticksRemaining = ticksUntilReady(player);
		if (ticksRemaining > 0L) {
			player.method_7353(class_2561.method_43470("Special recovering: " + ticksRemaining + "t").method_27692(class_124.field_1061), true);
			return false;
		}

		if (skills.getSpecialAttackEnergy() < profile.cost()) {
			player.method_7353(class_2561.method_43470("Need " + profile.cost() + "% special attack energy.").method_27692(class_124.field_1061), true);
			return false;
		}

		skills.setSpecialAttackEnabled(true);
		state.method_80();
		SkillSyncServerNetworking.sendSkills(player);
		player.method_7353(class_2561.method_43470("Special attack ON: " + profile.name() + " (" + profile.cost() + "%)").method_27692(class_124.field_1065), true);
		return true;
	}

	/**
	 * Runs when an attack lands with the given weapon. Every failed check clears the enabled flag,
	 * so the player has to toggle again. none() returns neutral 1.0 multipliers, so the caller can
	 * apply the result unconditionally.
	 */
	public static SpecialUse consumeIfReady(class_3222 player, class_1792 weapon) {
		if (player == null || player.method_5682() == null) {
			return SpecialUse.none();
		}
		SkillsState state = SkillsState.get(player.method_5682());
		PlayerSkills skills = state.getSkills(player);
		if (!skills.isSpecialAttackEnabled()) {
			return SpecialUse.none();
		}
		SpecialProfile profile = profileFor(weapon);
		if (profile == null) {
			skills.setSpecialAttackEnabled(false);
			state.method_80();
			SkillSyncServerNetworking.sendSkills(player);
			player.method_7353(class_2561.method_43470("Special attack canceled: weapon has no special.").method_27692(class_124.field_1061), true);
			return SpecialUse.none();
		}

		long ticksRemaining = ticksUntilReady(player);
		if (ticksRemaining > 0L) {
			skills.setSpecialAttackEnabled(false);
			state.method_80();
			SkillSyncServerNetworking.sendSkills(player);
			player.method_7353(class_2561.method_43470("Special recovering: " + ticksRemaining + "t").method_27692(class_124.field_1061), true);
			return SpecialUse.none();
		}

		if (skills.getSpecialAttackEnergy() < profile.cost()) {
			skills.setSpecialAttackEnabled(false);
			state.method_80();
			SkillSyncServerNetworking.sendSkills(player);
			player.method_7353(class_2561.method_43470("Not enough special attack energy.").method_27692(class_124.field_1061), true);
			return SpecialUse.none();
		}

		// For example, a special attack at world time 1000 stores 1024, so a call to
		// ticksUntilReady at 1010 reports 14 ticks.
		skills.drainSpecialAttackEnergy(profile.cost());
		skills.setSpecialAttackEnabled(false);
		NEXT_SPECIAL_AVAILABLE_TICK.put(player.method_5667(), player.method_37908().method_8510() + SPECIAL_COOLDOWN_TICKS);
		state.method_80();
		SkillSyncServerNetworking.sendSkills(player);
		player.method_7353(class_2561.method_43470("Special attack: " + profile.name()).method_27692(class_124.field_1075), true);
		return new SpecialUse(true, profile.accuracyMultiplier(), profile.damageMultiplier());
	}

	public static String activeWeaponSpecialName(class_3222 player) {
		SpecialProfile profile = profileFor(player.method_6047().method_7909());
		return profile == null ? "None" : profile.name();
	}

	/**
	 * Returns 0 for a null player or a player with no stored entry, as long as the current time is
	 * not negative.
	 */
	private static long ticksUntilReady(class_3222 player) {
		if (player == null) {
			return 0L;
		}
		long now = player.method_37908().method_8510();
		long next = NEXT_SPECIAL_AVAILABLE_TICK.getOrDefault(player.method_5667(), 0L);
		return Math.max(0L, next - now);
	}

	/**
	 * The check uses the server tick count, so ticks 120 and 180 regenerate and tick 121 does not.
	 * Refilling from 0 to 100 takes 100 intervals, which is 6000 ticks. Only players below the cap
	 * are changed, marked and synced.
	 */
	private static void tickRegen(MinecraftServer server) {
		if (server.method_3780() % REGEN_INTERVAL_TICKS != 0) {
			return;
		}
		SkillsState state = SkillsState.get(server);
		for (class_3222 player : server.method_3760().method_14571()) {
			PlayerSkills skills = state.getSkills(player);
			if (skills.getSpecialAttackEnergy() >= MAX_ENERGY) {
				continue;
			}
			skills.restoreSpecialAttackEnergy(1);
			state.method_80();
			SkillSyncServerNetworking.sendSkills(player);
		}
	}

	private static SpecialProfile profileFor(class_1792 item) {
		String itemId = class_7923.field_41178.method_10221(item).toString();
		String path = class_7923.field_41178.method_10221(item).method_12832();
		String family = weaponFamily(path);
		if (family == null) {
			return null;
		}

		SkillboundBalanceConfig.Data config = SkillboundBalanceConfig.get();
		SkillboundBalanceConfig.WeaponSpecialProfile base = resolveBaseProfile(config, itemId, path, family);
		if (base == null) {
			return null;
		}

		// Scale the base profile by the material tier of the weapon.
		double tierScale = config.weaponSpecialTierScales.getOrDefault(tierKey(path), 0.0D);
		int cost = Math.max(0, (int) Math.round(base.cost + (base.costPerTier * tierScale)));
		double acc = Math.max(0.1D, base.accuracyMultiplier + (base.accuracyPerTier * tierScale));
		double dmg = Math.max(0.1D, base.damageMultiplier + (base.damagePerTier * tierScale));
		return new SpecialProfile(base.name, cost, acc, dmg);
	}

	/**
	 * The most specific key wins: first the full item id, then the path, then the weapon family.
	 * The id and path are lowercased before lookup, and the family strings are already lowercase.
	 */
	private static SkillboundBalanceConfig.WeaponSpecialProfile resolveBaseProfile(SkillboundBalanceConfig.Data config, String itemId, String path, String family) {
		SkillboundBalanceConfig.WeaponSpecialProfile profile = config.weaponSpecials.get(itemId.toLowerCase(Locale.ROOT));
		if (profile != null) {
			return profile;
		}
		profile = config.weaponSpecials.get(path.toLowerCase(Locale.ROOT));
		if (profile != null) {
			return profile;
		}
		return config.weaponSpecials.get(family);
	}

	/**
	 * Suffixes are checked top to bottom, so the first match decides the family. Any path
	 * containing "bow", such as "crossbow", falls into the bow family, and any path containing
	 * "wand" falls into the staff family.
	 */
	private static String weaponFamily(String path) {
		if (path.endsWith("_sword")) return "sword";
		if (path.endsWith("_axe")) return "axe";
		if (path.endsWith("_pickaxe")) return "pickaxe";
		if (path.endsWith("_shovel")) return "shovel";
		if (path.endsWith("_hoe")) return "hoe";
		if (path.endsWith("_bow") || path.contains("bow")) return "bow";
		if (path.endsWith("_staff") || path.endsWith("_wand") || path.contains("wand")) return "staff";
		return null;
	}

	/**
	 * The first matching prefix wins. A path with none of these prefixes, such as "trident", gets
	 * "unarmed", which profileFor looks up with a default scale of 0.0.
	 */
	private static String tierKey(String path) {
		if (path.startsWith("dragon_") || path.startsWith("drake_")) return "dragon";
		if (path.startsWith("rune_") || path.startsWith("runite_") || path.startsWith("runic_")) return "rune";
		if (path.startsWith("adamant_")) return "adamant";
		if (path.startsWith("mithril_")) return "mithril";
		if (path.startsWith("steel_")) return "steel";
		if (path.startsWith("netherite_")) return "netherite";
		if (path.startsWith("diamond_")) return "diamond";
		if (path.startsWith("iron_")) return "iron";
		if (path.startsWith("golden_") || path.startsWith("gold_")) return "gold";
		if (path.startsWith("stone_")) return "stone";
		if (path.startsWith("wooden_")) return "wood";
		return "unarmed";
	}

	public record SpecialUse(boolean active, double accuracyMultiplier, double damageMultiplier) {
		private static SpecialUse none() {
			return new SpecialUse(false, 1.0D, 1.0D);
		}
	}

	private record SpecialProfile(String name, int cost, double accuracyMultiplier, double damageMultiplier) {
	}
}
