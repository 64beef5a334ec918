/*
 * Registers the /hunter command tree and turns each subcommand into calls on
 * HunterContractService, HunterTrapService and SkillsService, reporting results to the sender as
 * chat lines. Every handler first resolves the player from the command source and returns 0 with
 * an error when there is none. Every handler that gets a player ends by pushing the player's
 * skills through SkillSyncServerNetworking, on failure paths too, so the client view tracks any
 * change. Handlers return 1 for success and 0 for failure as the brigadier result. Two suggestion
 * providers feed tab completion for buy and turnin from the service's key lists.
 */
package com.evmetia.skillbound.command;

import com.evmetia.skillbound.gameplay.HunterContractService;
import com.evmetia.skillbound.gameplay.HunterTrapService;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class HunterCommand {
    private HunterCommand() {
    }

    /**
     * Hooks the tree into the Fabric registration callback, so it must run during mod setup,
     * before the server builds its command dispatcher; each firing of the callback registers the
     * whole tree again on the dispatcher it is given.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Both the bare /hunter literal and /hunter task run showTask. Bare /hunter turnin
            // behaves like /hunter turnin all. The buy and turnin arguments are single unquoted
            // words, so item keys cannot contain spaces. The clear branch carries a requires
            // predicate, so it is only offered to and run by sources that pass the level-2
            // permission check.
            dispatcher.register(
                    class_2170.method_9247("hunter")
                            .executes(ctx -> showTask(ctx.getSource()))
                            .then(class_2170.method_9247("task")
                                    .executes(ctx -> showTask(ctx.getSource())))
                            .then(class_2170.method_9247("points")
                                    .executes(ctx -> showPoints(ctx.getSource())))
                            .then(class_2170.method_9247("contracts")
                                    .executes(ctx -> showContracts(ctx.getSource())))
                            .then(class_2170.method_9247("shop")
                                    .executes(ctx -> showShop(ctx.getSource())))
                            .then(class_2170.method_9247("buy")
                                    .then(class_2170.method_9244("item", StringArgumentType.word())
                                            .suggests(HunterCommand::suggestShopItems)
                                            .executes(ctx -> buy(
                                                    ctx.getSource(),
                                                    StringArgumentType.getString(ctx, "item")
                                            ))))
                            .then(class_2170.method_9247("turnin")
                                    .executes(ctx -> turnIn(ctx.getSource(), "all", true))
                                    .then(class_2170.method_9244("item", StringArgumentType.word())
                                            .suggests(HunterCommand::suggestTurnInItems)
                                            .executes(ctx -> turnIn(
                                                    ctx.getSource(),
                                                    StringArgumentType.getString(ctx, "item"),
                                                    true
                                            ))))
                            .then(class_2170.method_9247("new")
                                    .executes(ctx -> assign(ctx.getSource())))
                            .then(class_2170.method_9247("skip")
                                    .executes(ctx -> skip(ctx.getSource())))
                            .then(class_2170.method_9247("reroll")
                                    .executes(ctx -> reroll(ctx.getSource())))
                            .then(class_2170.method_9247("clear")
                                    .requires(source -> source.method_9259(2))
                                    .executes(ctx -> clear(ctx.getSource())))
            );
        });
    }

    /**
     * Prints the active contract's remaining count, catch name, trap and required level, or a hint
     * to use /hunter new when there is none. Either way it then prints the shared status block.
     */
    private static int showTask(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        HunterContractService.ContractInfo contract = HunterContractService.getContract(player);
        // A null contract from getContract is the no-active-contract case. It still falls through
        // to the status lines and returns 1, so an empty state counts as a successful query, not
        // an error.
        if (contract == null) {
            source.method_9226(
                    () -> class_2561.method_43470("No active Hunter contract. Use /hunter new."),
                    false
            );
            sendStatusLines(source, player);
            SkillSyncServerNetworking.sendSkills(player);
            return 1;
        }

        source.method_9226(
                () -> class_2561.method_43470(
                        "Hunter contract: Catch "
                                + contract.remaining()
                                + " "
                                + contract.catchName()
                                + " ("
                                + contract.trapLabel()
                                + " trap, lvl "
                                + contract.requiredLevel()
                                + ")"
                ),
                false
        );
        sendStatusLines(source, player);
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * Same status block as showTask without the contract line. It is useful for checking points
     * and charges even while no contract is held.
     */
    private static int showPoints(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        sendStatusLines(source, player);
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * Lists the whole catch catalog and marks each entry against the player's current Hunter level
     * from SkillsService. Locked entries are still shown, so players can see what higher levels
     * unlock.
     */
    private static int showContracts(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        int level = SkillsService.getPlayerSkills(player).getLevel(SkillType.HUNTER);
        source.method_9226(
                () -> class_2561.method_43470("Available Hunter contracts (your Hunter lvl " + level + ")"),
                false
        );

        for (HunterTrapService.CatchDefinitionView def : HunterTrapService.catalog()) {
            // The comparison is inclusive. At Hunter level 10 an entry needing level 10 shows
            // [Available] and one needing 11 shows [Locked]. The status is computed into a local
            // so the feedback lambda captures a fixed value.
            String status = def.requiredLevel() <= level ? "[Available]" : "[Locked]";
            source.method_9226(
                    () -> class_2561.method_43470(
                            "- " + def.displayName()
                                    + " (lvl " + def.requiredLevel()
                                    + ", " + def.trapLabel()
                                    + " trap, " + def.baseXp() + " xp) "
                                    + status
                    ),
                    false
            );
        }
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * Prints, in order: current points, one line per service shop entry, a separate line for the
     * full outfit priced by fullOutfitCost, each unique turn-in with its per-item points, and a
     * usage hint. The full line matches the aliases that buy routes to buyFullOutfit.
     */
    private static int showShop(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        source.method_9226(
                () -> class_2561.method_43470("Hunter shop (points: " + HunterContractService.points(player) + ")"),
                false
        );
        for (HunterContractService.ShopEntry entry : HunterContractService.shopEntries()) {
            source.method_9226(
                    () -> class_2561.method_43470(
                            "- " + entry.key()
                                    + ": " + entry.label()
                                    + " (" + entry.cost() + " pts)"
                    ),
                    false
            );
        }
        int fullCost = HunterContractService.fullOutfitCost();
        source.method_9226(
                () -> class_2561.method_43470("- full: Full Hunter outfit (" + fullCost + " pts)"),
                false
        );
        source.method_9226(
                () -> class_2561.method_43470("Unique turn-ins:"),
                false
        );
        for (HunterContractService.UniqueTurnInEntry entry : HunterContractService.uniqueTurnInEntries()) {
            source.method_9226(
                    () -> class_2561.method_43470(
                            "- " + entry.key()
                                    + ": " + entry.label()
                                    + " (+" + entry.points() + " pts each)"
                    ),
                    false
            );
        }
        source.method_9226(
                () -> class_2561.method_43470("Use /hunter buy <item>, /hunter turnin <item|all>, or /hunter reroll."),
                false
        );
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * Normalizes the key and picks a purchase path. The words full, set and outfit go to
     * buyFullOutfit, and any other key goes to buyShopItem, which decides whether it is valid. A
     * failed result's message is sent as an error. A successful one is echoed along with the
     * remaining points carried in the result.
     */
    private static int buy(class_2168 source, String rawKey) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        // Lowercasing with Locale.ROOT makes FULL or Full match the aliases without
        // locale-specific case rules. A null key becomes an empty string, so the service receives
        // a non-null value.
        String key = rawKey == null ? "" : rawKey.toLowerCase(Locale.ROOT);
        HunterContractService.PurchaseResult result;
        if ("full".equals(key) || "set".equals(key) || "outfit".equals(key)) {
            result = HunterContractService.buyFullOutfit(player);
        } else {
            result = HunterContractService.buyShopItem(player, key);
        }

        if (!result.success()) {
            source.method_9213(class_2561.method_43470(result.message()));
            SkillSyncServerNetworking.sendSkills(player);
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470(result.message()), false);
        source.method_9226(() -> class_2561.method_43470("Hunter points: " + result.remainingPoints()), false);
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * Hands the normalized key to turnInUnique and reports its message and remaining points. From
     * the command tree allMatching is always true, so matching items are turned in together rather
     * than one at a time. A null key falls back to all.
     */
    private static int turnIn(class_2168 source, String rawKey, boolean allMatching) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        String key = rawKey == null ? "all" : rawKey.toLowerCase(Locale.ROOT);
        HunterContractService.TurnInResult result = HunterContractService.turnInUnique(player, key, allMatching);
        if (!result.success()) {
            source.method_9213(class_2561.method_43470(result.message()));
            SkillSyncServerNetworking.sendSkills(player);
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470(result.message()), false);
        source.method_9226(() -> class_2561.method_43470("Hunter points: " + result.remainingPoints()), false);
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * Refuses to hand out a contract while one is active, so players must finish or skip first.
     * The existing check runs before assignNewContract, so a held contract is never replaced. A
     * null from assignNewContract is reported as nothing being available at the player's level.
     */
    private static int assign(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        HunterContractService.ContractInfo existing = HunterContractService.getContract(player);
        if (existing != null) {
            source.method_9213(class_2561.method_43470("Finish or skip your current Hunter contract first."));
            SkillSyncServerNetworking.sendSkills(player);
            return 0;
        }

        HunterContractService.ContractInfo contract = HunterContractService.assignNewContract(player);
        if (contract == null) {
            source.method_9213(class_2561.method_43470("No Hunter contracts available at your current level."));
            SkillSyncServerNetworking.sendSkills(player);
            return 0;
        }

        source.method_9226(
                () -> class_2561.method_43470(
                        "New Hunter contract: Catch "
                                + contract.remaining()
                                + " "
                                + contract.catchName()
                                + " ("
                                + contract.trapLabel()
                                + " trap)."
                ),
                false
        );
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * skipContract reports only true or false, so the error cannot say which condition failed and
     * names both. The 20-point figure in both messages is written here as text, so a change to the
     * skip cost in the service needs these strings updated too.
     */
    private static int skip(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        if (!HunterContractService.skipContract(player)) {
            source.method_9213(class_2561.method_43470("Cannot skip contract. Need an active contract and 20 points."));
            SkillSyncServerNetworking.sendSkills(player);
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470("Hunter contract skipped for 20 points."), false);
        sendStatusLines(source, player);
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * Delegates to rerollContract, whose result carries the message, an optional new contract and
     * the remaining reroll charges. The contract line is printed only when the result holds one,
     * while the charge count is printed on every success.
     */
    private static int reroll(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        HunterContractService.RerollResult result = HunterContractService.rerollContract(player);
        if (!result.success()) {
            source.method_9213(class_2561.method_43470(result.message()));
            SkillSyncServerNetworking.sendSkills(player);
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470(result.message()), false);
        if (result.contract() != null) {
            HunterContractService.ContractInfo contract = result.contract();
            source.method_9226(
                    () -> class_2561.method_43470(
                            "Current contract: Catch "
                                    + contract.remaining()
                                    + " "
                                    + contract.catchName()
                                    + " ("
                                    + contract.trapLabel()
                                    + ", lvl "
                                    + contract.requiredLevel()
                                    + ")"
                    ),
                    false
            );
        }
        source.method_9226(() -> class_2561.method_43470("Reroll charges left: " + result.remainingCharges()), false);
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * Clears unconditionally and reports success even if no contract existed, so it always returns
     * 1 for a player. Access is limited by the permission requirement on the clear node, not here.
     */
    private static int clear(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be run by a player."));
            return 0;
        }

        HunterContractService.clearContract(player);
        source.method_9226(() -> class_2561.method_43470("Cleared Hunter contract."), false);
        SkillSyncServerNetworking.sendSkills(player);
        return 1;
    }

    /**
     * Shared two-line status block. The first line shows points and contract streak. The second
     * shows the four consumable charge counts: reroll, booster, tracker and quick-set. Every value
     * is read from HunterContractService, so the block reflects whatever state the calling handler
     * has just changed.
     */
    private static void sendStatusLines(class_2168 source, class_3222 player) {
        source.method_9226(
                () -> class_2561.method_43470(
                        "Hunter points: " + HunterContractService.points(player)
                                + " | Streak: " + HunterContractService.contractStreak(player)
                ),
                false
        );
        source.method_9226(
                () -> class_2561.method_43470(
                        "Reroll: " + HunterContractService.rerollCharges(player)
                                + " | Booster: " + HunterContractService.contractBoostCharges(player)
                                + " | Tracker: " + HunterContractService.rareTrackerCharges(player)
                                + " | Quick-Set: " + HunterContractService.quickSetCharges(player)
                ),
                false
        );
    }

    /**
     * Offers every shop entry key plus full. The set and outfit aliases are accepted by buy but
     * not suggested. The context is unused, so suggestions are the same for every player.
     */
    private static java.util.concurrent.CompletableFuture<Suggestions> suggestShopItems(
            CommandContext<class_2168> context,
            SuggestionsBuilder builder
    ) {
        for (HunterContractService.ShopEntry entry : HunterContractService.shopEntries()) {
            builder.suggest(entry.key());
        }
        builder.suggest("full");
        return builder.buildFuture();
    }

    /**
     * Turn-in completions come entirely from the service's suggestion key list, so any key typed
     * by hand is still passed to turnInUnique for validation.
     */
    private static java.util.concurrent.CompletableFuture<Suggestions> suggestTurnInItems(
            CommandContext<class_2168> context,
            SuggestionsBuilder builder
    ) {
        for (String key : HunterContractService.uniqueTurnInSuggestionKeys()) {
            builder.suggest(key);
        }
        return builder.buildFuture();
    }
}
