/*
 * Registers the /slayer command tree and turns each subcommand into a call on SlayerService or the
 * player's PlayerSkills, then reports the outcome to the command source as text. Every handler
 * first resolves the executing player through method_44023 and stops with result 0 when there is
 * none. Otherwise it reads or changes slayer state, returning 1 on success or 0 when the service
 * refuses. Tasks, points, streak, blocked ids and unlocks all live behind SlayerService and
 * PlayerSkills, so these handlers keep no state of their own. The clear and addpoints branches are
 * additionally gated by a method_9259(2) check on the source.
 */
package com.evmetia.skillbound.command;

import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SlayerMaster;
import com.evmetia.skillbound.skill.SlayerService;
import com.evmetia.skillbound.skill.SlayerUnlock;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Slayer command interface for task management and points.
 */
public final class SlayerCommand {

	/**
	 * The class has only static members, so the private constructor keeps it from being
	 * instantiated.
	 */
	private SlayerCommand() {
	}

	/**
	 * Only adds a listener to CommandRegistrationCallback.EVENT, so it must run before that event
	 * fires; the tree itself is built inside the listener, once per firing, into whichever
	 * dispatcher the event supplies.
	 */
	public static void register() {
		// Bare /slayer and /slayer task both route to showTask. Under block, Brigadier prefers a
		// matching literal over an argument, so "/slayer block current" always reaches
		// blockCurrentTask and never blocks an entity id named "current".
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
				class_2170.method_9247("slayer")
						.executes(ctx -> showTask(ctx.getSource()))
						.then(class_2170.method_9247("task")
								.executes(ctx -> showTask(ctx.getSource()))
						)
						.then(class_2170.method_9247("points")
								.executes(ctx -> showPoints(ctx.getSource()))
						)
						.then(class_2170.method_9247("masters")
								.executes(ctx -> showMasters(ctx.getSource()))
						)
						.then(class_2170.method_9247("blocks")
								.executes(ctx -> showBlocks(ctx.getSource()))
						)
						.then(class_2170.method_9247("skip")
								.executes(ctx -> skipTask(ctx.getSource()))
						)
						.then(class_2170.method_9247("block")
								.then(class_2170.method_9247("current")
										.executes(ctx -> blockCurrentTask(ctx.getSource()))
								)
								.then(class_2170.method_9244("target", StringArgumentType.word())
										.executes(ctx -> blockTarget(ctx.getSource(), StringArgumentType.getString(ctx, "target")))
								)
						)
						.then(class_2170.method_9247("new")
								.executes(ctx -> assignNewTask(ctx.getSource(), null))
								.then(class_2170.method_9244("master", StringArgumentType.word())
										.executes(ctx -> assignNewTask(ctx.getSource(), StringArgumentType.getString(ctx, "master")))
								)
						)
						.then(class_2170.method_9247("shop")
								.executes(ctx -> showShop(ctx.getSource()))
								.then(class_2170.method_9247("buy")
										.then(class_2170.method_9244("unlock", StringArgumentType.word())
												.executes(ctx -> buyUnlock(ctx.getSource(), StringArgumentType.getString(ctx, "unlock")))
										)
								)
						)
						.then(class_2170.method_9247("clear")
								.requires(source -> source.method_9259(2))
								.executes(ctx -> clearTask(ctx.getSource()))
						)
						.then(class_2170.method_9247("addpoints")
								.requires(source -> source.method_9259(2))
								.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
										.executes(ctx -> addPoints(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "amount")))
								)
						)
		));
	}

	/**
	 * Returns 0 only when there is no player; a missing task is not an error.
	 */
	private static int showTask(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		PlayerSkills.SlayerTask task = SlayerService.getTask(player);
		// A task whose remaining count has dropped to zero or below is treated like no task, so a
		// finished but unreplaced task shows the hint and still returns 1.
		if (task == null || task.remaining() <= 0) {
			source.method_9226(() -> class_2561.method_43470("No active Slayer task. Use /slayer new."), false);
			return 1;
		}

		String targetName = SlayerService.prettyEntityId(task.targetEntityId());
		String masterName = SlayerService.prettyMasterId(task.masterId());
		source.method_9226(() -> class_2561.method_43470("Slayer task (" + masterName + "): Kill " + task.remaining() + " " + targetName), false);
		source.method_9226(() -> class_2561.method_43470("Points: " + SlayerService.points(player) + " | Streak: " + SlayerService.streak(player)), false);

		return 1;
	}

	private static int showPoints(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		source.method_9226(() -> class_2561.method_43470("Slayer points: " + SlayerService.points(player) + " | Streak: " + SlayerService.streak(player)), false);
		return 1;
	}

	private static int showMasters(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		// Availability is a plain comparison per master: at Slayer level 20, a master requiring 20
		// shows [Available] and one requiring 21 shows [Locked]. No master is filtered out; all of
		// SlayerMaster.values() are listed in declaration order.
		int slayerLevel = com.evmetia.skillbound.skill.SkillsService.getPlayerSkills(player).getLevel(com.evmetia.skillbound.skill.SkillType.SLAYER);
		source.method_9226(() -> class_2561.method_43470("Slayer masters (your Slayer lvl " + slayerLevel + ")"), false);
		for (SlayerMaster master : SlayerMaster.values()) {
			boolean available = slayerLevel >= master.requiredSlayerLevel();
			String line = master.id() + " - " + master.displayName() + " (lvl " + master.requiredSlayerLevel() + ", base points " + master.basePoints() + ") " + (available ? "[Available]" : "[Locked]");
			source.method_9226(() -> class_2561.method_43470(line), false);
		}
		return 1;
	}

	private static int showBlocks(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		java.util.Set<String> blocked = com.evmetia.skillbound.skill.SkillsService.getPlayerSkills(player).slayerBlockedTaskIds();
		// The "/2" is fixed text matching the two-slot limit named in the block failure message,
		// while the count comes from the live set, so changing the cap in the service means
		// changing this string too.
		source.method_9226(() -> class_2561.method_43470("Blocked tasks (" + blocked.size() + "/2):"), false);
		if (blocked.isEmpty()) {
			source.method_9226(() -> class_2561.method_43470("- none"), false);
			return 1;
		}
		// Ids print in the set's own iteration order, each passed through prettyEntityId.
		for (String id : blocked) {
			source.method_9226(() -> class_2561.method_43470("- " + SlayerService.prettyEntityId(id)), false);
		}
		return 1;
	}

	private static int skipTask(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		// SlayerService.skipTask alone decides success and charges the cost; the 30-point figure
		// in both messages is only text and must be kept in step with the service by hand.
		boolean ok = SlayerService.skipTask(player);
		if (!ok) {
			source.method_9213(class_2561.method_43470("Cannot skip task. Need an active task and 30 points."));
			return 0;
		}

		source.method_9226(() -> class_2561.method_43470("Task skipped for 30 points."), false);
		source.method_9226(() -> class_2561.method_43470("Remaining points: " + SlayerService.points(player)), false);
		return 1;
	}

	private static int blockCurrentTask(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}
		// Uses the same "remaining above zero" test as showTask, so a finished task cannot be
		// blocked through this path.
		PlayerSkills.SlayerTask task = SlayerService.getTask(player);
		if (task == null || task.remaining() <= 0) {
			source.method_9213(class_2561.method_43470("No active task to block."));
			return 0;
		}
		// Passes the stored target id unchanged; blockTarget then resolves the player again and
		// applies its own normalization.
		return blockTarget(source, task.targetEntityId());
	}

	private static int blockTarget(class_2168 source, String target) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}
		// StringArgumentType.word() does not accept ':', so a typed target never has a namespace
		// and gets "minecraft:" prepended; "zombie" becomes "minecraft:zombie". Ids arriving from
		// blockCurrentTask that already contain ':' are kept as they are.
		String normalized = target.contains(":") ? target : ("minecraft:" + target);

		// The slot limit and the 100-point cost are enforced inside SlayerService.blockTask; a
		// false result is always reported with both reasons, since the service does not say which
		// one failed.
		boolean ok = SlayerService.blockTask(player, normalized);
		if (!ok) {
			source.method_9213(class_2561.method_43470("Cannot block task. Need open slot (max 2) and 100 points."));
			return 0;
		}

		source.method_9226(() -> class_2561.method_43470("Blocked task: " + SlayerService.prettyEntityId(normalized)), false);
		source.method_9226(() -> class_2561.method_43470("Remaining points: " + SlayerService.points(player)), false);
		return 1;
	}

	private static int assignNewTask(class_2168 source, String masterId) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		// Reassignment is refused only while a task has remaining above zero; a null task or a
		// completed one lets a new task be assigned.
		if (SlayerService.getTask(player) != null && SlayerService.getTask(player).remaining() > 0) {
			source.method_9213(class_2561.method_43470("You must finish your current task, or use /slayer skip."));
			return 0;
		}

		// A null masterId comes from bare /slayer new and picks a random task. Otherwise the word
		// argument is handed to the service as a master id, and an unknown id or unmet level
		// requirement both come back as null.
		PlayerSkills.SlayerTask task = masterId == null
				? SlayerService.assignRandomTask(player)
				: SlayerService.assignTaskFromMaster(player, masterId);
		if (task == null) {
			source.method_9213(class_2561.method_43470("Could not assign task. Check master name/requirements with /slayer masters."));
			return 0;
		}

		String targetName = SlayerService.prettyEntityId(task.targetEntityId());
		String masterName = SlayerService.prettyMasterId(task.masterId());
		source.method_9226(() -> class_2561.method_43470("New Slayer task (" + masterName + "): Kill " + task.remaining() + " " + targetName), false);
		return 1;
	}

	private static int showShop(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		source.method_9226(() -> class_2561.method_43470("Slayer shop (Points: " + SlayerService.points(player) + ")"), false);
		// Lists every unlock, including owned ones, which are only tagged [Owned]; affordability
		// is not checked here.
		for (SlayerUnlock unlock : SlayerUnlock.values()) {
			boolean owned = SlayerService.hasUnlock(player, unlock);
			String line = unlock.id() + " - " + unlock.displayName() + " (" + unlock.cost() + " pts): " + unlock.description() + (owned ? " [Owned]" : "");
			source.method_9226(() -> class_2561.method_43470(line), false);
		}
		source.method_9226(() -> class_2561.method_43470("Buy with: /slayer shop buy <unlock>"), false);
		return 1;
	}

	private static int buyUnlock(class_2168 source, String unlockId) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		// Checks run in order: unknown id, then already owned, then purchase. Because ownership is
		// tested first, a false from buyUnlock is reported as too few points, whatever reason the
		// service had.
		SlayerUnlock unlock = SlayerUnlock.byId(unlockId);
		if (unlock == null) {
			source.method_9213(class_2561.method_43470("Unknown unlock. Use /slayer shop."));
			return 0;
		}

		if (SlayerService.hasUnlock(player, unlock)) {
			source.method_9213(class_2561.method_43470("You already own " + unlock.displayName() + "."));
			return 0;
		}

		if (!SlayerService.buyUnlock(player, unlock)) {
			source.method_9213(class_2561.method_43470("Not enough Slayer points. Need " + unlock.cost() + "."));
			return 0;
		}

		source.method_9226(() -> class_2561.method_43470("Unlocked: " + unlock.displayName() + "!"), false);
		source.method_9226(() -> class_2561.method_43470("Remaining points: " + SlayerService.points(player)), false);
		return 1;
	}

	/**
	 * No check that a task exists; for any player this calls the service and returns 1.
	 */
	private static int clearTask(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		SlayerService.clearTask(player);
		source.method_9226(() -> class_2561.method_43470("Cleared Slayer task."), false);
		return 1;
	}

	/**
	 * IntegerArgumentType.integer(1) guarantees amount is at least 1. Points are added directly on
	 * PlayerSkills rather than through SlayerService, and the reported total is then read back
	 * through SlayerService.points.
	 */
	private static int addPoints(class_2168 source, int amount) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		com.evmetia.skillbound.skill.SkillsService.getPlayerSkills(player).addSlayerPoints(amount);
		source.method_9226(() -> class_2561.method_43470("Added " + amount + " Slayer points. Total: " + SlayerService.points(player)), false);
		return 1;
	}
}
