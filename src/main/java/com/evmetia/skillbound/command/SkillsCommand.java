/*
 * Registers the /skills command tree with Brigadier through the Fabric registration callback and
 * implements each subcommand as a static handler. Each handler reads its arguments from the
 * context, calls into the skill, lamp, cape, recipe, config, boss or combat services, and writes
 * lines back to the command source. Handlers return 1 on success and 0 on a rejected argument or
 * failure, except addXpAll, which returns the number of skills it touched. Export, backup and
 * import share ProfilePayload and one Gson instance: export and backup store the player's skills
 * NBT as a string inside JSON files under a profiles folder, and import parses that string back,
 * clamps its values and replaces the player's skills.
 */
package com.evmetia.skillbound.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmetia.skillbound.gameplay.EndgameBossService;
import com.evmetia.skillbound.gameplay.RandomEventLampService;
import com.evmetia.skillbound.gameplay.RecipeUnlockHandler;
import com.evmetia.skillbound.gameplay.RegressionSelfTestService;
import com.evmetia.skillbound.gameplay.SkillboundBalanceConfig;
import com.evmetia.skillbound.gameplay.SkillboundXpConfig;
import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.gameplay.SuperiorBossCombatService;
import com.evmetia.skillbound.gameplay.XpLampTuning;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.item.XpLampItem;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;
import com.evmetia.skillbound.skill.SkillsState;
import com.evmetia.skillbound.skill.XpTable;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2487;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class SkillsCommand {
	/**
	 * Shared by exportProfile, backupProfile and importProfile, so written and read profiles use
	 * the same mapping; pretty printing makes the files multi-line and readable by hand.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private SkillsCommand() {
	}

	/**
	 * Only adds a listener to the Fabric command registration event, so nothing reaches a
	 * dispatcher until that event fires; each time it fires, the whole tree below is registered on
	 * the dispatcher it passes in.
	 */
	public static void register() {
		// Every subcommand except collectionlog, bosslog and the bare command carries the same
		// requires predicate with argument 2. Brigadier enforces the integer bounds before any
		// handler runs: amounts are at least 1, boss phase is 1 to 3, and benchmark swings are 10
		// to 100000, with 5000 used when swings is omitted. Skill suggestions are only hints, so
		// handlers still validate the typed word through parseSkill. Boss suggestions read the
		// endgameBosses keys from the current balance config each time, so they follow a reload.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("skills")
			.executes(SkillsCommand::printAllSkills)
			.then(class_2170.method_9247("addxp")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9244("skill", StringArgumentType.word())
					.suggests((context, builder) -> class_2172.method_9264(Arrays.stream(SkillType.values()).map(s -> s.name().toLowerCase(Locale.ROOT)), builder))
					.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
						.executes(SkillsCommand::addXp)
					)
				)
			)
			.then(class_2170.method_9247("addxpall")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
					.executes(SkillsCommand::addXpAll)
				)
			)
			.then(class_2170.method_9247("lamp")
				.requires(source -> source.method_9259(2))
				.executes(SkillsCommand::giveRandomLamp)
				.then(class_2170.method_9244("skill", StringArgumentType.word())
					.suggests((context, builder) -> class_2172.method_9264(Arrays.stream(SkillType.values()).map(s -> s.name().toLowerCase(Locale.ROOT)), builder))
					.then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
						.executes(SkillsCommand::giveSpecificLamp)
					)
				)
			)
			.then(class_2170.method_9247("lampdebug")
				.requires(source -> source.method_9259(2))
				.executes(SkillsCommand::lampDebug)
			)
			.then(class_2170.method_9247("skillcape")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9244("skill", StringArgumentType.word())
					.suggests((context, builder) -> class_2172.method_9264(Stream.concat(
						Arrays.stream(SkillType.values()).map(s -> s.name().toLowerCase(Locale.ROOT)),
						Stream.of("max")
					), builder))
					.executes(SkillsCommand::giveSkillcape)
				)
			)
			.then(class_2170.method_9247("unlockrecipes")
				.requires(source -> source.method_9259(2))
				.executes(SkillsCommand::unlockRecipes)
			)
			.then(class_2170.method_9247("reloadconfig")
				.requires(source -> source.method_9259(2))
				.executes(SkillsCommand::reloadConfig)
			)
			.then(class_2170.method_9247("selftest")
				.requires(source -> source.method_9259(2))
				.executes(SkillsCommand::selfTest)
			)
			.then(class_2170.method_9247("collectionlog")
				.executes(SkillsCommand::collectionLog)
			)
			.then(class_2170.method_9247("bosslog")
				.executes(SkillsCommand::bossLog)
			)
			.then(class_2170.method_9247("profile")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9247("export")
					.then(class_2170.method_9244("name", StringArgumentType.word())
						.executes(SkillsCommand::exportProfile)
					)
				)
				.then(class_2170.method_9247("import")
					.then(class_2170.method_9244("name", StringArgumentType.word())
						.executes(SkillsCommand::importProfile)
					)
				)
				.then(class_2170.method_9247("backup")
					.executes(SkillsCommand::backupProfile)
				)
			)
			.then(class_2170.method_9247("summonboss")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9244("boss", StringArgumentType.word())
					.suggests((context, builder) -> class_2172.method_9265(
						SkillboundBalanceConfig.get().endgameBosses.keySet(),
						builder
					))
					.executes(SkillsCommand::summonBoss)
				)
			)
			.then(class_2170.method_9247("bossdebug")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9247("status")
					.executes(SkillsCommand::bossDebugStatus)
				)
				.then(class_2170.method_9247("reset")
					.executes(SkillsCommand::bossDebugReset)
				)
				.then(class_2170.method_9247("phase")
					.then(class_2170.method_9244("phase", IntegerArgumentType.integer(1, 3))
						.executes(SkillsCommand::bossDebugPhase)
					)
				)
			)
			.then(class_2170.method_9247("combatbench")
				.requires(source -> source.method_9259(2))
				.then(class_2170.method_9244("preset", StringArgumentType.word())
					.suggests((context, builder) -> class_2172.method_9265(
						com.evmetia.skillbound.gameplay.CombatFormulaService.presetIds(),
						builder
					))
					.executes(context -> runCombatBench(context, 5000))
					.then(class_2170.method_9244("swings", IntegerArgumentType.integer(10, 100000))
						.executes(context -> runCombatBench(context, IntegerArgumentType.getInteger(context, "swings")))
					)
				)
			)
		));
	}

	/**
	 * Validates the skill before anything else and answers an unknown name with a message and
	 * result 0. Unlike addXpAll, it uses the addXp overload that takes no source tag.
	 */
	private static int addXp(CommandContext<class_2168> context) throws CommandSyntaxException {
		String rawSkill = StringArgumentType.getString(context, "skill");
		SkillType skill = parseSkill(rawSkill);
		if (skill == null) {
			context.getSource().method_9213(class_2561.method_43470("Unknown skill: " + rawSkill));
			return 0;
		}

		int amount = IntegerArgumentType.getInteger(context, "amount");
		// The player is resolved only after the skill name has been checked, so an unknown skill
		// is reported first whatever the source is.
		class_3222 player = context.getSource().method_9207();
		SkillsService.addXp(player, skill, amount);
		// The message calls the amount base XP because it is the raw amount passed to
		// SkillsService; the XP actually stored is decided there.
		context.getSource().method_9226(() -> class_2561.method_43470("Added " + amount + " base XP to " + skill.name()), false);
		return 1;
	}

	/**
	 * Adds the same base amount to every SkillType with the source tag "command:all". It returns
	 * the loop count as the Brigadier result: with amount 500 and N skills, each skill gets 500
	 * and the result is N.
	 */
	private static int addXpAll(CommandContext<class_2168> context) throws CommandSyntaxException {
		int amount = IntegerArgumentType.getInteger(context, "amount");
		class_3222 player = context.getSource().method_9207();
		int count = 0;
		for (SkillType skill : SkillType.values()) {
			SkillsService.addXp(player, skill, amount, "command:all");
			count++;
		}
		// Copied into a separate local because count is reassigned inside the loop, and the
		// feedback lambda can only capture effectively final variables.
		int skillCount = count;
		context.getSource().method_9226(() -> class_2561.method_43470("Added " + amount + " base XP to all " + skillCount + " skills."), false);
		return count;
	}

	/**
	 * Delegates entirely to RandomEventLampService, passing false as its second argument; this
	 * handler sends no feedback of its own.
	 */
	private static int giveRandomLamp(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		RandomEventLampService.grantRandomLamp(player, false);
		return 1;
	}

	/**
	 * Builds a lamp for the named skill and amount, with the same unknown-skill check as addXp.
	 */
	private static int giveSpecificLamp(CommandContext<class_2168> context) throws CommandSyntaxException {
		String rawSkill = StringArgumentType.getString(context, "skill");
		SkillType skill = parseSkill(rawSkill);
		if (skill == null) {
			context.getSource().method_9213(class_2561.method_43470("Unknown skill: " + rawSkill));
			return 0;
		}

		int amount = IntegerArgumentType.getInteger(context, "amount");
		class_3222 player = context.getSource().method_9207();
		class_1799 lamp = XpLampItem.createLamp(skill, amount);
		// method_7394 reports whether the stack went into the inventory; when it did not, the same
		// stack is handed to method_7328 instead. giveSkillcape and giveMaxCape repeat this
		// insert-or-hand-over pattern.
		boolean inserted = player.method_31548().method_7394(lamp);
		if (!inserted) {
			player.method_7328(lamp, false);
		}
		context.getSource().method_9226(() -> class_2561.method_43470("Granted XP Lamp: " + skill.name() + " +" + amount + " XP."), false);
		return 1;
	}

	/**
	 * Reads every value first and then prints a fixed block of lines: interval and cooldown in
	 * seconds from the tuning data and in ticks from XpLampTuning, the chance per roll, the XP
	 * formula, sample lamp ranges at levels 1, 50 and 99, and the player's scheduler state.
	 */
	private static int lampDebug(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		long nowTick = context.getSource().method_9211().method_3780();
		long nextRollTick = RandomEventLampService.debugNextRollTick(player);
		long ticksUntil = RandomEventLampService.debugTicksUntilNextRoll(context.getSource().method_9211(), player);
		long intervalTicks = XpLampTuning.rollIntervalTicks();
		long cooldownTicks = XpLampTuning.eventCooldownTicks();
		double chance = XpLampTuning.eventChancePerRoll();
		XpLampTuning.Data tuning = XpLampTuning.get();

		context.getSource().method_9226(() -> class_2561.method_43470("== XP Lamp Debug =="), false);
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Roll interval: %ds (%d ticks)", tuning.rollIntervalSeconds, intervalTicks)), false);
		// The chance is a fraction, so a value of 0.05 prints as 5.00%.
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Roll chance: %.2f%% per roll", chance * 100.0D)), false);
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Cooldown after proc: %ds (%d ticks)", tuning.eventCooldownSeconds, cooldownTicks)), false);
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "XP formula: %d + (level * %d) + random(%d..%d)", tuning.xpBase, tuning.xpPerLevel, tuning.xpVarianceMin, tuning.xpVarianceMax)), false);
		// %,d with Locale.ROOT groups digits with commas, so 12345 prints as 12,345 whatever the
		// server locale is.
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Lvl 1 lamp: %,d..%,d XP (avg %,d)", XpLampTuning.minimumXpForLevel(1), XpLampTuning.maximumXpForLevel(1), XpLampTuning.averageXpForLevel(1))), false);
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Lvl 50 lamp: %,d..%,d XP (avg %,d)", XpLampTuning.minimumXpForLevel(50), XpLampTuning.maximumXpForLevel(50), XpLampTuning.averageXpForLevel(50))), false);
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Lvl 99 lamp: %,d..%,d XP (avg %,d)", XpLampTuning.minimumXpForLevel(99), XpLampTuning.maximumXpForLevel(99), XpLampTuning.averageXpForLevel(99))), false);
		// averageSecondsPerProc is in seconds and is divided by 60 for minutes; for example, 1800
		// seconds prints as 30.0 minutes.
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Avg event time (eligible): %.1f minutes", XpLampTuning.averageSecondsPerProc() / 60.0D)), false);
		// A negative next-roll tick means the player has no scheduled roll yet. The countdown
		// converts ticks to seconds at 20 ticks per second, so 600 ticks shows as 30.0s.
		if (nextRollTick >= 0L) {
			context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Scheduler: now=%d next=%d (in %.1fs)", nowTick, nextRollTick, ticksUntil / 20.0D)), false);
		} else {
			// With no scheduled roll, the configured interval is shown as the expected delay,
			// using the same conversion of 20 ticks per second.
			context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Scheduler: not yet initialized; first roll in %.1fs after next server tick.", intervalTicks / 20.0D)), false);
		}
		return 1;
	}

	/**
	 * "max" or "maxcape", in any letter case, is routed to giveMaxCape before parsing, because
	 * neither word is a SkillType name.
	 */
	private static int giveSkillcape(CommandContext<class_2168> context) throws CommandSyntaxException {
		String rawSkill = StringArgumentType.getString(context, "skill");
		if ("max".equalsIgnoreCase(rawSkill) || "maxcape".equalsIgnoreCase(rawSkill)) {
			return giveMaxCape(context);
		}

		SkillType skill = parseSkill(rawSkill);
		if (skill == null) {
			context.getSource().method_9213(class_2561.method_43470("Unknown skill: " + rawSkill));
			return 0;
		}

		class_3222 player = context.getSource().method_9207();
		int level = SkillsService.getPlayerSkills(player).getLevel(skill);
		// A level below SkillcapeService.REQUIRED_LEVEL is refused with result 0, and nothing is
		// given.
		if (level < SkillcapeService.REQUIRED_LEVEL) {
			context.getSource().method_9213(class_2561.method_43470("Need " + skill.name() + " level 99 to claim this skillcape."));
			return 0;
		}

		// skillcapeFor can return null for a skill that has no cape item; that case is reported
		// instead of being dereferenced.
		class_1792 cape = SkillboundItems.skillcapeFor(skill);
		if (cape == null) {
			context.getSource().method_9213(class_2561.method_43470("No skillcape is registered for " + skill.name() + "."));
			return 0;
		}

		// Builds a new stack from the cape item on every call, then inserts it or hands it over,
		// as giveSpecificLamp does.
		class_1799 stack = cape.method_7854();
		boolean inserted = player.method_31548().method_7394(stack);
		if (!inserted) {
			player.method_7328(stack, false);
		}
		context.getSource().method_9226(() -> class_2561.method_43470("Granted " + skill.name() + " skillcape."), false);
		return 1;
	}

	/**
	 * The eligibility rule lives entirely in SkillcapeService.hasMaxCapeRequirement; this handler
	 * only reports its result and gives the cape stack.
	 */
	private static int giveMaxCape(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		if (!SkillcapeService.hasMaxCapeRequirement(player)) {
			context.getSource().method_9213(class_2561.method_43470("Need level 99 in every skill to claim the max cape."));
			return 0;
		}

		class_1799 stack = SkillboundItems.MAX_CAPE.method_7854();
		boolean inserted = player.method_31548().method_7394(stack);
		if (!inserted) {
			player.method_7328(stack, false);
		}
		context.getSource().method_9226(() -> class_2561.method_43470("Granted max cape."), false);
		return 1;
	}

	/**
	 * Counts the mod's recipes and then tries to unlock them, calling unlock even when the count
	 * is 0. There are three outcomes, and all return 1: no recipes loaded; recipes present but
	 * none newly unlocked, which triggers refreshModRecipes and reports its count; or the unlocked
	 * count. For example, a total of 40 with 0 unlocked runs the refresh and reports "Refreshed
	 * n".
	 */
	private static int unlockRecipes(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		int total = RecipeUnlockHandler.countModRecipes(player);
		int unlocked = RecipeUnlockHandler.unlockModRecipes(player);
		if (total == 0) {
			context.getSource().method_9226(() -> class_2561.method_43470("Found 0 Skillbound recipes loaded on server."), false);
			return 1;
		}
		if (unlocked == 0) {
			int refreshed = RecipeUnlockHandler.refreshModRecipes(player);
			context.getSource().method_9226(() -> class_2561.method_43470("Found " + total + " recipes. Refreshed " + refreshed + " in recipe book."), false);
			return 1;
		}
		context.getSource().method_9226(() -> class_2561.method_43470("Found " + total + " recipes. Unlocked " + unlocked + "."), false);
		return 1;
	}

	/**
	 * Reloads five configs in a fixed order. Each call has its own try, so one failing config does
	 * not stop the rest from loading. loaded counts successes, and failed collects the name of
	 * each failure followed by ", ".
	 */
	private static int reloadConfig(CommandContext<class_2168> context) {
		class_2168 source = context.getSource();
		MinecraftServer server = source.method_9211();
		int loaded = 0;
		StringBuilder failed = new StringBuilder();

		try {
			SkillboundBalanceConfig.loadForServer(server);
			loaded++;
		} catch (Exception ignored) {
			failed.append("balance").append(", ");
		}
		try {
			SkillboundXpConfig.loadForServer(server);
			loaded++;
		} catch (Exception ignored) {
			failed.append("xp").append(", ");
		}
		try {
			com.evmetia.skillbound.gameplay.XpLampTuning.loadForServer(server);
			loaded++;
		} catch (Exception ignored) {
			failed.append("lamp_tuning").append(", ");
		}
		try {
			com.evmetia.skillbound.gameplay.ProgressionConfig.loadForServer(server);
			loaded++;
		} catch (Exception ignored) {
			failed.append("progression").append(", ");
		}
		try {
			com.evmetia.skillbound.worldgen.SkillboundWorldgenConfig.loadForServer(server);
			loaded++;
		} catch (Exception ignored) {
			failed.append("worldgen").append(", ");
		}

		// An empty failed buffer means all five loads returned normally.
		if (failed.length() == 0) {
			source.method_9226(() -> class_2561.method_43470("Reloaded Skillbound configs (balance/xp/lamp_tuning/progression/worldgen)."), false);
			return 1;
		}

		// Drops the trailing ", " left by the last append: "xp, worldgen, " becomes "xp,
		// worldgen", and with loaded at 3 the message reads "Reloaded 3/5 configs". The total of 5
		// is written into the text and has to change along with the number of try blocks.
		String failedList = failed.substring(0, failed.length() - 2);
		source.method_9213(class_2561.method_43470("Reloaded " + loaded + "/5 configs. Failed: " + failedList + ". Previous values were kept for failed configs."));
		return 0;
	}

	/**
	 * Runs fixed checks and then the regression service. Every failed check increments failures
	 * and appends a note ending in "; ", so the output lists all problems instead of stopping at
	 * the first.
	 */
	private static int selfTest(CommandContext<class_2168> context) {
		int failures = 0;
		StringBuilder sb = new StringBuilder();

		// XP of 0 must map to level 1.
		if (XpTable.levelForXp(0) != 1) {
			failures++;
			sb.append("XpTable lvl@0 mismatch; ");
		}
		// The XP for level 99 must be at least ten million.
		if (XpTable.xpForLevel(99) < 10_000_000) {
			failures++;
			sb.append("XpTable lvl99 xp too low; ");
		}

		// The same inputs (ATTACK, 100, 50) go through three overloads: no source, a null source
		// and an unrecognised source. All three must be positive and equal, which checks that an
		// unknown source falls back to the same scaling as no source.
		int scaledBase = SkillboundXpConfig.scaleXp(SkillType.ATTACK, 100, 50);
		int scaledNullSource = SkillboundXpConfig.scaleXp(SkillType.ATTACK, 100, 50, null);
		int scaledUnknownSource = SkillboundXpConfig.scaleXp(SkillType.ATTACK, 100, 50, "unknown:source");
		if (scaledBase < 1 || scaledNullSource < 1 || scaledUnknownSource < 1) {
			failures++;
			sb.append("XP scaling produced invalid value; ");
		}
		if (scaledBase != scaledNullSource || scaledBase != scaledUnknownSource) {
			failures++;
			sb.append("XP source fallback mismatch; ");
		}

		// The balance config must define a boss under the key "broodmother".
		if (!SkillboundBalanceConfig.get().endgameBosses.containsKey("broodmother")) {
			failures++;
			sb.append("Boss profile missing broodmother; ");
		}

		// Each string returned by the regression service counts as one failure and is copied into
		// the report.
		List<String> regressionFailures = RegressionSelfTestService.run();
		for (String failure : regressionFailures) {
			failures++;
			sb.append(failure).append("; ");
		}

		if (failures == 0) {
			context.getSource().method_9226(() -> class_2561.method_43470("Self-test passed."), false);
			return 1;
		}

		// details keeps its trailing "; " because it is printed as it is.
		String details = sb.toString();
		context.getSource().method_9213(class_2561.method_43470("Self-test failed (" + failures + "): " + details));
		return 0;
	}

	/**
	 * Uses method_44023 and checks it for null, so a source without a player gets a message and
	 * result 0. The output has two sections, boss kills and unique drops, and each is sorted by
	 * key so the order is stable whatever the map's iteration order. An empty map prints a
	 * placeholder line instead.
	 */
	private static int collectionLog(CommandContext<class_2168> context) {
		class_3222 player = context.getSource().method_44023();
		if (player == null) {
			context.getSource().method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		context.getSource().method_9226(() -> class_2561.method_43470("== Collection Log: Boss Kills =="), false);
		if (skills.collectionLogBossKills().isEmpty()) {
			context.getSource().method_9226(() -> class_2561.method_43470("No boss kills recorded yet."), false);
		} else {
			// Sorting by key gives alphabetical order; each entry prints as "key: value".
			skills.collectionLogBossKills().entrySet().stream()
				.sorted(java.util.Map.Entry.comparingByKey())
				.forEach(entry -> context.getSource().method_9226(() -> class_2561.method_43470(entry.getKey() + ": " + entry.getValue()), false));
		}

		context.getSource().method_9226(() -> class_2561.method_43470("== Collection Log: Uniques =="), false);
		if (skills.collectionLogUniqueDrops().isEmpty()) {
			context.getSource().method_9226(() -> class_2561.method_43470("No unique drops recorded yet."), false);
		} else {
			skills.collectionLogUniqueDrops().entrySet().stream()
				.sorted(java.util.Map.Entry.comparingByKey())
				.forEach(entry -> context.getSource().method_9226(() -> class_2561.method_43470(entry.getKey() + ": " + entry.getValue()), false));
		}

		return 1;
	}

	/**
	 * Same null-player handling as collectionLog. It prints each dry-streak entry sorted by key
	 * with " dry" appended, so an entry k with value 12 prints "k: 12 dry". It returns 1 even when
	 * there is no data.
	 */
	private static int bossLog(CommandContext<class_2168> context) {
		class_3222 player = context.getSource().method_44023();
		if (player == null) {
			context.getSource().method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		context.getSource().method_9226(() -> class_2561.method_43470("== Boss Dry Streak (Unique Pity Tracking) =="), false);
		if (skills.collectionLogUniqueDryStreak().isEmpty()) {
			context.getSource().method_9226(() -> class_2561.method_43470("No boss streak data yet."), false);
			return 1;
		}
		skills.collectionLogUniqueDryStreak().entrySet().stream()
			.sorted(java.util.Map.Entry.comparingByKey())
			.forEach(entry -> context.getSource().method_9226(() -> class_2561.method_43470(entry.getKey() + ": " + entry.getValue() + " dry"), false));
		return 1;
	}

	private static int exportProfile(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		// Lowercased, so Export and export write the same file; the name is a single Brigadier
		// word.
		String name = StringArgumentType.getString(context, "name").toLowerCase(Locale.ROOT);
		Path path = profilePath(context.getSource(), name);

		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		// Version 2, an ISO-8601 UTC timestamp, the player name as text and the skills NBT in
		// string form. Import reads back only skillsNbt.
		ProfilePayload payload = new ProfilePayload(
			2,
			DateTimeFormatter.ISO_INSTANT.format(Instant.now()),
			player.method_5477().getString(),
			skills.toNbt().toString()
		);

		try {
			// createDirectories creates profiles if it is missing and does nothing if it already
			// exists, so the first export on a fresh server works. writeString replaces any
			// existing file of the same name.
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(payload), StandardCharsets.UTF_8);
			context.getSource().method_9226(() -> class_2561.method_43470("Exported profile to " + path.getFileName()), false);
			return 1;
		} catch (IOException e) {
			context.getSource().method_9213(class_2561.method_43470("Failed to export profile: " + e.getMessage()));
			return 0;
		}
	}

	private static int importProfile(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		String name = StringArgumentType.getString(context, "name").toLowerCase(Locale.ROOT);
		Path path = profilePath(context.getSource(), name);
		// A missing file is reported by file name alone, and nothing else happens.
		if (!Files.exists(path)) {
			context.getSource().method_9213(class_2561.method_43470("Profile not found: " + path.getFileName()));
			return 0;
		}

		try {
			String raw = Files.readString(path, StandardCharsets.UTF_8);
			// Gson returns null for empty input, and a file without skillsNbt leaves that field
			// null. Both cases, and a blank string, are rejected before any NBT parsing.
			ProfilePayload payload = GSON.fromJson(raw, ProfilePayload.class);
			if (payload == null || payload.skillsNbt == null || payload.skillsNbt.isBlank()) {
				context.getSource().method_9213(class_2561.method_43470("Invalid profile file."));
				return 0;
			}
			// Turns the stored text, written by toNbt().toString() on export, back into a
			// class_2487.
			class_2487 nbt = class_2522.method_10718(payload.skillsNbt);
			// Values are clamped in place before PlayerSkills.fromNbt reads them.
			sanitizeProfileNbt(nbt);
			PlayerSkills imported = PlayerSkills.fromNbt(nbt);
			// Runs only after parsing and clamping have succeeded, so a file that fails at any
			// earlier step leaves the player's current skills in place.
			SkillsState.get(context.getSource().method_9211()).setSkills(player, imported);
			context.getSource().method_9226(() -> class_2561.method_43470("Imported profile: " + name), false);
			return 1;
		} catch (Exception e) {
			context.getSource().method_9213(class_2561.method_43470("Failed to import profile: " + e.getMessage()));
			return 0;
		}
	}

	/**
	 * Acts only when the root has a "skills" key. For each SkillType name present there, the int
	 * value is clamped to 0..hardCap and written back. Keys that are not SkillType names are left
	 * alone, and missing skills are not added.
	 */
	private static void sanitizeProfileNbt(class_2487 nbt) {
		if (nbt == null || !nbt.method_10545("skills")) {
			return;
		}

		class_2487 skills = nbt.method_10562("skills");
		// Ten times the level-99 XP, computed in int. With a level-99 total of 13,000,000 the cap
		// is 130,000,000. The product stays in range only while xpForLevel(99) is below about 214
		// million.
		int hardCap = XpTable.xpForLevel(99) * 10;
		for (SkillType skillType : SkillType.values()) {
			String key = skillType.name();
			if (!skills.method_10545(key)) {
				continue;
			}
			// Negative values become 0 and values above the cap become the cap: -5 becomes 0, and
			// a value of twice the cap becomes the cap.
			int value = Math.max(0, Math.min(hardCap, skills.method_10550(key)));
			skills.method_10569(key, value);
		}
	}

	/**
	 * Writes the same payload as exportProfile, but to profiles/backups under an automatic name.
	 * importProfile only resolves files directly under profiles, so backups cannot be imported by
	 * name as they stand.
	 */
	private static int backupProfile(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		// The UTC stamp has one-second resolution, so two backups of the same player within the
		// same second get the same name, and the later one replaces the earlier.
		String stamp = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss").withZone(ZoneOffset.UTC).format(Instant.now());
		String name = player.method_5477().getString().toLowerCase(Locale.ROOT) + "_" + stamp;
		Path path = profileBackupPath(context.getSource(), name);

		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		ProfilePayload payload = new ProfilePayload(
			2,
			DateTimeFormatter.ISO_INSTANT.format(Instant.now()),
			player.method_5477().getString(),
			skills.toNbt().toString()
		);

		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(payload), StandardCharsets.UTF_8);
			context.getSource().method_9226(() -> class_2561.method_43470("Backup saved: " + path.getFileName()), false);
			return 1;
		} catch (IOException e) {
			context.getSource().method_9213(class_2561.method_43470("Failed to create backup: " + e.getMessage()));
			return 0;
		}
	}

	/**
	 * Resolves <name>.json inside a profiles folder under the path from method_3831(); callers
	 * pass an already lowercased name.
	 */
	private static Path profilePath(class_2168 source, String name) {
		return source.method_9211().method_3831().toPath().resolve("profiles").resolve(name + ".json");
	}

	/**
	 * Same base as profilePath, with an extra backups level.
	 */
	private static Path profileBackupPath(class_2168 source, String name) {
		return source.method_9211().method_3831().toPath().resolve("profiles").resolve("backups").resolve(name + ".json");
	}

	/**
	 * The id is lowercased before lookup. A false result from summon is treated as an unknown id,
	 * and the error lists the configured boss keys. Success returns 1 with no feedback from this
	 * handler.
	 */
	private static int summonBoss(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		String bossId = StringArgumentType.getString(context, "boss").toLowerCase(Locale.ROOT);
		if (!EndgameBossService.summon(player, bossId)) {
			context.getSource().method_9213(class_2561.method_43470("Unknown boss id. Options: " + String.join(", ", SkillboundBalanceConfig.get().endgameBosses.keySet())));
			return 0;
		}
		return 1;
	}

	/**
	 * All three bossdebug handlers look for the nearest tracked boss within 48 blocks of the
	 * player using the same service call; the radius and the not-found message are repeated in
	 * each.
	 */
	private static int bossDebugStatus(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		class_1308 boss = SuperiorBossCombatService.debugNearestBoss(player, 48.0D);
		if (boss == null) {
			context.getSource().method_9213(class_2561.method_43470("No tracked boss found within 48 blocks."));
			return 0;
		}
		context.getSource().method_9226(() -> class_2561.method_43470(SuperiorBossCombatService.debugSummary(boss)), false);
		return 1;
	}

	private static int bossDebugReset(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		class_1308 boss = SuperiorBossCombatService.debugNearestBoss(player, 48.0D);
		if (boss == null) {
			context.getSource().method_9213(class_2561.method_43470("No tracked boss found within 48 blocks."));
			return 0;
		}
		// Only the boss's cooldowns are reset through the service; the confirmation uses the
		// boss's name.
		SuperiorBossCombatService.debugResetCooldowns(boss);
		context.getSource().method_9226(() -> class_2561.method_43470("Reset boss cooldowns for " + boss.method_5477().getString() + "."), false);
		return 1;
	}

	private static int bossDebugPhase(CommandContext<class_2168> context) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		class_1308 boss = SuperiorBossCombatService.debugNearestBoss(player, 48.0D);
		// The pattern binds world only when the player's world is a class_3218. Either no boss or
		// a different world type gives the same not-found message and result 0.
		if (boss == null || !(player.method_37908() instanceof class_3218 world)) {
			context.getSource().method_9213(class_2561.method_43470("No tracked boss found within 48 blocks."));
			return 0;
		}
		// Already limited to 1..3 by the argument definition, so no range check is needed here.
		int phase = IntegerArgumentType.getInteger(context, "phase");
		SuperiorBossCombatService.debugSetPhase(world, boss, phase);
		context.getSource().method_9226(() -> class_2561.method_43470("Set " + boss.method_5477().getString() + " to phase " + phase + "."), false);
		return 1;
	}

	/**
	 * Resolves the preset in lowercase, and an unknown preset lists the valid ids. Otherwise
	 * benchmark gets the player, the target and the swing count, and its result record is printed
	 * as six lines.
	 */
	private static int runCombatBench(CommandContext<class_2168> context, int swings) throws CommandSyntaxException {
		class_3222 player = context.getSource().method_9207();
		String presetId = StringArgumentType.getString(context, "preset").toLowerCase(Locale.ROOT);
		com.evmetia.skillbound.gameplay.CombatFormulaService.BenchmarkTarget target =
			com.evmetia.skillbound.gameplay.CombatFormulaService.presetTarget(presetId);
		if (target == null) {
			context.getSource().method_9213(class_2561.method_43470(
				"Unknown preset. Options: " + String.join(", ", com.evmetia.skillbound.gameplay.CombatFormulaService.presetIds())
			));
			return 0;
		}

		com.evmetia.skillbound.gameplay.CombatFormulaService.BenchmarkResult result =
			com.evmetia.skillbound.gameplay.CombatFormulaService.benchmark(player, target, swings);

		context.getSource().method_9226(() -> class_2561.method_43470("== Combat Bench: " + target.label() + " =="), false);
		context.getSource().method_9226(() -> class_2561.method_43470("Stats: Atk " + result.attackLevel() + " | Str " + result.strengthLevel() + " | Weapon " + result.weaponId()), false);
		context.getSource().method_9226(() -> class_2561.method_43470("Weapon bonuses: atk " + result.weaponAttackBonus() + " | str " + result.weaponStrengthBonus()), false);
		context.getSource().method_9226(() -> class_2561.method_43470("Swings: " + result.swings() + " | Max hit: " + result.maxHit() + " (seen " + result.maxHitSeen() + ")"), false);
		// Both rates are fractions printed as percentages with one decimal, so 0.625 shows as
		// 62.5%.
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Hit chance: %.1f%% | Non-zero hits: %.1f%%", result.theoreticalHitChance() * 100.0D, result.nonZeroHitRate() * 100.0D)), false);
		context.getSource().method_9226(() -> class_2561.method_43470(String.format(Locale.ROOT, "Avg dmg/swing: %.2f | Est swings/kill: %.1f | Kills observed: %d", result.avgDamagePerSwing(), result.estimatedSwingsPerKill(), result.killsObserved())), false);
		return 1;
	}

	/**
	 * Uppercases with Locale.ROOT so the match does not depend on the server locale; a Turkish
	 * default locale, for instance, would change how "i" uppercases. HERBORE is accepted as an
	 * alias of HERBLORE, and any other non-matching name returns null instead of throwing. Callers
	 * treat null as an unknown skill.
	 */
	private static SkillType parseSkill(String value) {
		String normalized = value.toUpperCase(Locale.ROOT);
		if ("HERBORE".equals(normalized)) {
			normalized = "HERBLORE";
		}
		try {
			return SkillType.valueOf(normalized);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	/**
	 * Default action of the bare /skills command, with the same null-player handling as
	 * collectionLog. It prints one line per SkillType in enum declaration order, showing level and
	 * XP.
	 */
	private static int printAllSkills(CommandContext<class_2168> context) {
		class_3222 player = context.getSource().method_44023();
		if (player == null) {
			context.getSource().method_9213(class_2561.method_43470("This command can only be run by a player."));
			return 0;
		}

		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		context.getSource().method_9226(() -> class_2561.method_43470("== Skills =="), false);
		for (SkillType skillType : SkillType.values()) {
			// Kept in per-iteration locals so each feedback lambda captures the values for its own
			// skill.
			int level = skills.getLevel(skillType);
			int xp = skills.getXp(skillType);
			context.getSource().method_9226(() -> class_2561.method_43470(skillType.name() + ": lvl " + level + " (" + xp + " xp)"), false);
		}

		return 1;
	}

	/**
	 * Gson maps these component names to the JSON keys in profile files, so renaming one breaks
	 * reading of existing files. Import checks only skillsNbt and does not look at version.
	 */
	private record ProfilePayload(
		int version,
		String exportedAt,
		String playerName,
		String skillsNbt
	) {
	}
}
