/*
 * Builds one Brigadier command tree rooted at "shipcore" and maps each subcommand path to a
 * private static handler. Each handler returns 1 on success and 0 on its failure paths. Most ship
 * handlers first read ShipCoreConfig and stop when enabled is false, then resolve the calling
 * player and pass the real work to ShipCoreOperations, ShipAssemblyScanner, ShipAssemblyState or
 * ShipCoreShells, turning what comes back into chat lines. Capture, through scan or recover, runs
 * a fixed pipeline: scan the structure, check the Sailing gates, store the snapshot, bind it to
 * the player, then award utility xp. The cargo, salvage and treasure subcommands go straight to
 * SailingVoyageService and share one result printer. Snapshots live in shared server state reached
 * through ShipAssemblyState.get, so list, remove and clearall see the same records that scan and
 * recover write.
 */
package com.evmetia.skillbound.command;

import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.gameplay.SailingShipActivityService;
import com.evmetia.skillbound.gameplay.SailingVoyageService;
import com.evmetia.skillbound.shipcore.ShipAssemblyScanner;
import com.evmetia.skillbound.shipcore.ShipAssemblyState;
import com.evmetia.skillbound.shipcore.ShipCoreConfig;
import com.evmetia.skillbound.shipcore.ShipCoreOperations;
import com.evmetia.skillbound.shipcore.ShipCoreShells;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1690;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public final class ShipCoreCommand {
    /**
     * The class holds only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private ShipCoreCommand() {}

    /**
     * Adds a listener to CommandRegistrationCallback.EVENT instead of registering directly, so the
     * tree is built each time that event hands over a dispatcher. Calling register a second time
     * would add a second listener.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The requires predicate on the root gates every branch below it, so a source that
            // fails it can run none of the subcommands. Both radius arguments accept 4 to 128
            // inclusive, and Brigadier rejects other values before the handler runs. The bare
            // forms pass null so the handler falls back to the config radius. undockboard and
            // launchbound both run undockAndBoardBound. Bare spawnpreset and spawnpreset list both
            // show the preset list.
            dispatcher.register(
                class_2170.method_9247("shipcore")
                    .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("status")
                    .executes(ShipCoreCommand::status))
                .then(class_2170.method_9247("allowedblocks")
                    .executes(ShipCoreCommand::allowedBlocks))
                .then(class_2170.method_9247("recover")
                    .executes(ctx -> recover(ctx, null))
                    .then(class_2170.method_9244("radius", IntegerArgumentType.integer(4, 128))
                        .executes(ctx -> recover(ctx, IntegerArgumentType.getInteger(ctx, "radius")))))
                .then(class_2170.method_9247("scan")
                    .executes(ctx -> scan(ctx, null))
                    .then(class_2170.method_9244("radius", IntegerArgumentType.integer(4, 128))
                        .executes(ctx -> scan(ctx, IntegerArgumentType.getInteger(ctx, "radius")))))
                .then(class_2170.method_9247("list")
                    .executes(ShipCoreCommand::list))
                .then(class_2170.method_9247("spawnpreset")
                    .executes(ShipCoreCommand::spawnPresetList)
                    .then(class_2170.method_9247("list")
                        .executes(ShipCoreCommand::spawnPresetList))
                    .then(class_2170.method_9244("preset", StringArgumentType.word())
                        .executes(ShipCoreCommand::spawnPreset)))
                .then(class_2170.method_9247("board")
                    .executes(ShipCoreCommand::board))
                .then(class_2170.method_9247("bound")
                    .executes(ShipCoreCommand::boundShip))
                .then(class_2170.method_9247("bind")
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                        .executes(ShipCoreCommand::bindShip))
                    .then(class_2170.method_9247("nearest")
                        .executes(ShipCoreCommand::bindNearestShip))
                    .then(class_2170.method_9247("clear")
                        .executes(ShipCoreCommand::clearBoundShip)))
                .then(class_2170.method_9247("undock")
                    .executes(ShipCoreCommand::undockBound)
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                        .executes(ShipCoreCommand::undock)))
                .then(class_2170.method_9247("undockboard")
                    .executes(ShipCoreCommand::undockAndBoardBound))
                .then(class_2170.method_9247("launchbound")
                    .executes(ShipCoreCommand::undockAndBoardBound))
                .then(class_2170.method_9247("dockpreview")
                    .executes(ShipCoreCommand::dockPreview))
                .then(class_2170.method_9247("dockpreviewbound")
                    .executes(ShipCoreCommand::dockPreviewBound))
                .then(class_2170.method_9247("dockpreviewhome")
                    .executes(ShipCoreCommand::dockPreviewBoundHome))
                .then(class_2170.method_9247("dock")
                    .executes(ShipCoreCommand::dock))
                .then(class_2170.method_9247("dockbound")
                    .executes(ShipCoreCommand::dockBound))
                .then(class_2170.method_9247("dockhome")
                    .executes(ShipCoreCommand::dockBoundHome))
                .then(class_2170.method_9247("voyagehelp")
                    .executes(ShipCoreCommand::voyageHelp))
                .then(class_2170.method_9247("cargo")
                    .then(class_2170.method_9247("new")
                        .executes(ShipCoreCommand::cargoNew))
                    .then(class_2170.method_9247("status")
                        .executes(ShipCoreCommand::cargoStatus))
                    .then(class_2170.method_9247("deliver")
                        .executes(ShipCoreCommand::cargoDeliver)))
                .then(class_2170.method_9247("salvage")
                    .then(class_2170.method_9247("locate")
                        .executes(ShipCoreCommand::salvageLocate))
                    .then(class_2170.method_9247("status")
                        .executes(ShipCoreCommand::salvageStatus))
                    .then(class_2170.method_9247("ping")
                        .executes(ShipCoreCommand::salvagePing))
                    .then(class_2170.method_9247("loot")
                        .executes(ShipCoreCommand::salvageLoot)))
                .then(class_2170.method_9247("treasure")
                    .then(class_2170.method_9247("new")
                        .executes(ShipCoreCommand::treasureNew))
                    .then(class_2170.method_9247("status")
                        .executes(ShipCoreCommand::treasureStatus))
                    .then(class_2170.method_9247("ping")
                        .executes(ShipCoreCommand::treasurePing))
                    .then(class_2170.method_9247("claim")
                        .executes(ShipCoreCommand::treasureClaim)))
                .then(class_2170.method_9247("remove")
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                        .executes(ShipCoreCommand::remove)))
                .then(class_2170.method_9247("clearall")
                    .executes(ShipCoreCommand::clearAll))
            );
        });
    }

    /**
     * Read-only report built from the current ShipCoreConfig and the preset names. It does not
     * check cfg.enabled, so it still prints while the feature is switched off.
     */
    private static int status(CommandContext<class_2168> ctx) {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        // method_9226 takes a supplier here, so each message string is built inside the lambda,
        // which captures the effectively final cfg.
        ctx.getSource().method_9226(() -> class_2561.method_43470("ShipCore enabled=" + cfg.enabled
            + " | maxShipBlocks=" + cfg.maxShipBlocks
            + " | searchRadius=" + cfg.assemblySearchRadius
            + " | autosaveTicks=" + cfg.autosaveTicks), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Dock safety: blocked<=" + cfg.dockMaxBlockedAbsolute
            + " and <=" + cfg.dockMaxBlockedPercent + "%"
            + " | previewSample=" + cfg.dockPreviewSample
            + " | visualMax=" + cfg.dockPreviewVisualMaxPoints), false);
        // Presets are joined with ", ". An empty preset list leaves "Presets: " with nothing after
        // it, followed by the usage hint.
        ctx.getSource().method_9226(() -> class_2561.method_43470("Presets: " + String.join(", ", ShipCoreOperations.presetNames())
            + " | Use /shipcore spawnpreset <name>, then /shipcore board to pilot"), false);
        return 1;
    }

    /**
     * Lists the scanner's block rules, then the Sailing level gates from ProgressionConfig. Like
     * status, it runs without the enabled check.
     */
    private static int allowedBlocks(CommandContext<class_2168> ctx) {
        List<String> rules = ShipAssemblyScanner.allowedBlockRules();
        ctx.getSource().method_9226(() -> class_2561.method_43470("ShipCore allowed block rules: " + rules.size()), false);
        for (String rule : rules) {
            // The for-each variable rule is a fresh effectively final local on each pass, which is
            // what lets the lambda capture it.
            ctx.getSource().method_9226(() -> class_2561.method_43470(" - " + rule), false);
        }

        ProgressionConfig.Data progression = ProgressionConfig.get();
        // The gate section appears only when the level map is non-null and non-empty. A null xp
        // map further down is read as 0 xp for every entry rather than skipping the section.
        if (progression.sailingShipUtilityLevels != null && !progression.sailingShipUtilityLevels.isEmpty()) {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Sailing utility gates:"), false);
            // The entries are copied into a list because a map's entry set cannot be sorted in
            // place. They are ordered by required level ascending, and by key for equal levels.
            // For example {net=5, anchor=5, cannon=10} prints anchor, then net, then cannon.
            List<java.util.Map.Entry<String, Integer>> entries = new ArrayList<>(progression.sailingShipUtilityLevels.entrySet());
            entries.sort(Comparator.<java.util.Map.Entry<String, Integer>>comparingInt(java.util.Map.Entry::getValue)
                .thenComparing(java.util.Map.Entry::getKey));
            for (java.util.Map.Entry<String, Integer> entry : entries) {
                // A key missing from the xp map also falls back to 0 through getOrDefault.
                int xp = progression.sailingShipUtilityXp == null
                    ? 0
                    : progression.sailingShipUtilityXp.getOrDefault(entry.getKey(), 0);
                // The suffix appears only for positive xp. A value of 15 gives " | +15 utility
                // xp", while 0 or a negative value adds nothing.
                String suffix = xp > 0 ? " | +" + xp + " utility xp" : "";
                // For example " - anchor | Sailing 5 | +15 utility xp", which is built here so the
                // lambda captures one final string.
                String line = " - " + entry.getKey() + " | Sailing " + entry.getValue() + suffix;
                ctx.getSource().method_9226(() -> class_2561.method_43470(line), false);
            }
        }
        return 1;
    }

    /**
     * Re-captures a ship like scan does, but the start position can also come from the bound
     * snapshot when the player is not looking at a block. It returns 0 when the feature is
     * disabled, when no start position is found, when the scan fails or when a gate fails.
     */
    private static int recover(CommandContext<class_2168> ctx, Integer radiusOverride) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        // An override has already been limited to 4..128 by the argument type. The config value is
        // used as it is, with no range check here.
        int radius = radiusOverride == null ? cfg.assemblySearchRadius : radiusOverride;

        class_2338 startPos = null;
        // The cast to class_3965 happens only after method_17783 reports field_1332. Casting any
        // other hit result would throw a ClassCastException.
        class_239 hitResult = player.method_5745(32.0D, 1.0F, false);
        if (hitResult.method_17783() == class_239.class_240.field_1332) {
            startPos = ((class_3965) hitResult).method_17777();
        }

        // This fallback is reached only when the look produced no block position.
        if (startPos == null) {
            UUID boundId = ShipCoreOperations.getBoundShipId(player);
            if (boundId != null) {
                ShipAssemblyState.ShipRecord boundRecord = ShipAssemblyState.get(player.method_5682()).getShip(boundId);
                // The bound origin is used only if its snapshot exists and its dimensionId string
                // equals the identifier string of the player's current world. The scan below
                // always reads the player's current world, so an origin saved in another dimension
                // would point at unrelated blocks.
                if (boundRecord != null && player.method_51469().method_27983().method_29177().toString().equals(boundRecord.dimensionId)) {
                    startPos = boundRecord.origin;
                }
            }
        }

        // Neither the look target nor a same-dimension bound snapshot supplied a start.
        if (startPos == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Recover failed: look at a ship block, or bind a ship in this dimension first."));
            return 0;
        }

        // The flood is bounded both by the radius and by cfg.maxShipBlocks. On failure,
        // result.message carries the reason shown to the player.
        ShipAssemblyScanner.ScanResult result = ShipAssemblyScanner.scan(player.method_51469(), startPos, radius, cfg.maxShipBlocks);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470("Ship recover failed: " + result.message));
            return 0;
        }

        // The gate check runs before upsertShip, so a player who fails it leaves no stored
        // snapshot and no new binding. A null result means every requirement passed.
        String gateFailure = SailingShipActivityService.requirementFailure(player, result.record.blocks, "recover this ship");
        if (gateFailure != null) {
            ctx.getSource().method_9213(class_2561.method_43470("Ship recover failed: " + gateFailure));
            return 0;
        }

        // The snapshot is stored under result.shipId before binding, so the id handed to bindShip
        // already has a record behind it.
        ShipAssemblyState.get(player.method_5682()).upsertShip(result.shipId, result.record);
        ShipAssemblyState.ShipRecord record = result.record;
        // bindResult.success is not checked. Its message is echoed either way, and recover still
        // returns 1.
        ShipCoreOperations.OperationResult bindResult = ShipCoreOperations.bindShip(player, result.shipId);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Recovered ship snapshot: " + result.shipId), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470(bindResult.message), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Blocks: " + record.blockCount
            + " | Size: " + record.spanX + "x" + record.spanY + "x" + record.spanZ
            + " | Origin: " + record.origin.method_23854()), false);
        // Xp is awarded last, after the capture is stored and reported. The returned amount
        // decides whether the extra line appears. Recover passes 1.0D as the final argument, where
        // scan passes 1.1D.
        int utilityXp = SailingShipActivityService.awardUtilityActivityXp(player, record.blocks, "sailing:shipcore_recover", 1.0D);
        if (utilityXp > 0) {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Sailing utility activity: +" + utilityXp + " xp"), false);
        }
        return 1;
    }

    /**
     * Captures the structure under the player's look target. Unlike recover, it has no fallback to
     * the bound ship, so a missing block hit ends the command.
     */
    private static int scan(CommandContext<class_2168> ctx, Integer radiusOverride) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        class_239 hitResult = player.method_5745(32.0D, 1.0F, false);
        // Every hit type other than field_1332 stops here, before the class_3965 cast below.
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            ctx.getSource().method_9213(class_2561.method_43470("Look at a ship block and run /shipcore scan."));
            return 0;
        }

        class_3965 blockHit = (class_3965) hitResult;
        // A null override means the configured assemblySearchRadius is used.
        int radius = radiusOverride == null ? cfg.assemblySearchRadius : radiusOverride;

        ShipAssemblyScanner.ScanResult result = ShipAssemblyScanner.scan(player.method_51469(), blockHit.method_17777(), radius, cfg.maxShipBlocks);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470("Ship scan failed: " + result.message));
            return 0;
        }

        // The same gate as recover, with a different action label in the failure text.
        String gateFailure = SailingShipActivityService.requirementFailure(player, result.record.blocks, "capture this ship");
        if (gateFailure != null) {
            ctx.getSource().method_9213(class_2561.method_43470("Ship scan failed: " + gateFailure));
            return 0;
        }

        // Storing the snapshot and then binding it follows the same order as recover, so the bound
        // id always refers to a record that was just saved.
        ShipAssemblyState.get(player.method_5682()).upsertShip(result.shipId, result.record);
        ShipAssemblyState.ShipRecord record = result.record;
        ShipCoreOperations.OperationResult bindResult = ShipCoreOperations.bindShip(player, result.shipId);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Ship captured: " + result.shipId), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470(bindResult.message), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Blocks: " + record.blockCount
            + " | Size: " + record.spanX + "x" + record.spanY + "x" + record.spanZ
            + " | Origin: " + record.origin.method_23854()), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Use /shipcore undock to launch your bound ship, or /shipcore list to inspect snapshots."), false);
        // The final argument is 1.1D here, against 1.0D in recover, and the activity key differs
        // ("sailing:shipcore_scan").
        int utilityXp = SailingShipActivityService.awardUtilityActivityXp(player, record.blocks, "sailing:shipcore_scan", 1.1D);
        if (utilityXp > 0) {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Sailing utility activity: +" + utilityXp + " xp"), false);
        }
        return 1;
    }

    /**
     * Serves both bare "spawnpreset" and "spawnpreset list". It prints the names from
     * ShipCoreOperations.presetNames and a usage line.
     */
    private static int spawnPresetList(CommandContext<class_2168> ctx) {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        List<String> presets = ShipCoreOperations.presetNames();
        ctx.getSource().method_9226(() -> class_2561.method_43470("Available presets: " + String.join(", ", presets)), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Usage: /shipcore spawnpreset <preset>"), false);
        return 1;
    }

    private static int spawnPreset(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        // The word argument is trimmed and passed on unchanged in case. Matching the name and
        // reporting unknown presets are left to ShipCoreOperations.spawnPreset.
        String preset = StringArgumentType.getString(ctx, "preset").trim();
        class_3222 player = ctx.getSource().method_9207();
        // Both success and failure text come from the operation result. This handler only chooses
        // the channel and the return code.
        ShipCoreOperations.OperationResult result = ShipCoreOperations.spawnPreset(player, preset);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470(result.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message), false);
        return 1;
    }

    /**
     * Which ship gets boarded is decided inside ShipCoreOperations.boardNearest. This handler only
     * relays its message and success flag.
     */
    private static int board(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.OperationResult result = ShipCoreOperations.boardNearest(player);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470(result.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message), false);
        return 1;
    }

    /**
     * Reports the player's binding. Having nothing bound is not treated as an error and returns 1,
     * while a bound id with no saved snapshot returns 0.
     */
    private static int boundShip(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        UUID boundId = ShipCoreOperations.getBoundShipId(player);
        if (boundId == null) {
            ctx.getSource().method_9226(() -> class_2561.method_43470("No ship is currently bound. Use /shipcore bind <id> or /shipcore bind nearest."), false);
            return 1;
        }

        // The snapshot store is reached through the source's method_9211 result, the same lookup
        // that list, remove and clearall use.
        ShipAssemblyState state = ShipAssemblyState.get(ctx.getSource().method_9211());
        ShipAssemblyState.ShipRecord record = state.getShip(boundId);
        if (record == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Bound ship " + boundId + " has no saved snapshot. Use /shipcore recover while looking at your ship."));
            return 0;
        }

        // The dimension string is formed the same way as in recover and bindNearestShip, so the
        // comparisons stay consistent across handlers.
        String currentDimension = player.method_51469().method_27983().method_29177().toString();
        boolean sameDimension = currentDimension.equals(record.dimensionId);
        // Looks for a shell of this bound id within the 96.0 distance passed in. A null result
        // prints "none". The same-dimension flag is printed in both branches, whether or not a
        // shell was found.
        class_1690 nearbyShell = ShipCoreShells.findNearestShell(player, boundId, 96.0D);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Bound ship: " + boundId), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Snapshot: blocks=" + record.blockCount
            + " | size=" + record.spanX + "x" + record.spanY + "x" + record.spanZ
            + " | dim=" + record.dimensionId
            + " | origin=" + record.origin.method_23854()), false);
        if (nearbyShell != null) {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Active shell nearby at " + nearbyShell.method_24515().method_23854()
                + " | same-dimension=" + sameDimension), false);
        } else {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Active shell nearby: none | same-dimension=" + sameDimension), false);
        }
        return 1;
    }

    /**
     * Binds by explicit id after two checks, the UUID syntax and the existence of a snapshot, so
     * an unknown id never becomes bound.
     */
    private static int bindShip(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        // The raw text is trimmed and lower-cased before parsing. UUID.fromString throws
        // IllegalArgumentException on malformed input, which is caught and turned into a 0 result.
        String idRaw = StringArgumentType.getString(ctx, "id").trim().toLowerCase(Locale.ROOT);
        UUID id;
        try {
            id = UUID.fromString(idRaw);
        } catch (IllegalArgumentException ex) {
            ctx.getSource().method_9213(class_2561.method_43470("Invalid ship id UUID."));
            return 0;
        }

        ShipAssemblyState state = ShipAssemblyState.get(ctx.getSource().method_9211());
        // Refuses ids with no stored record, whereas undock with an id does no such lookup here.
        if (state.getShip(id) == null) {
            ctx.getSource().method_9213(class_2561.method_43470("No snapshot found for id: " + id));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.OperationResult result = ShipCoreOperations.bindShip(player, id);
        // The operation's success flag is not inspected. Its message is shown and the handler
        // returns 1.
        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message), false);
        return 1;
    }

    /**
     * Picks the stored snapshot whose origin is closest to the player in the current dimension and
     * binds it. This is a linear pass over every record.
     */
    private static int bindNearestShip(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipAssemblyState state = ShipAssemblyState.get(ctx.getSource().method_9211());
        String dimensionId = player.method_51469().method_27983().method_29177().toString();

        UUID nearestId = null;
        // Starting at Double.MAX_VALUE means the first same-dimension record always becomes the
        // initial candidate.
        double nearestDistSq = Double.MAX_VALUE;
        for (java.util.Map.Entry<UUID, ShipAssemblyState.ShipRecord> entry : state.getShips().entrySet()) {
            ShipAssemblyState.ShipRecord record = entry.getValue();
            // Records from other dimensions are skipped entirely, even if their coordinates are
            // closer.
            if (!dimensionId.equals(record.dimensionId)) {
                continue;
            }

            // Distance is measured to the centre of the origin block, hence +0.5 on each axis. For
            // origin (10,64,-3) the centre is (10.5,64.5,-2.5), and a player at (12.5,64.5,-2.5)
            // gives dx=-2, dy=0, dz=0.
            double dx = (record.origin.method_10263() + 0.5D) - player.method_23317();
            double dy = (record.origin.method_10264() + 0.5D) - player.method_23318();
            double dz = (record.origin.method_10260() + 0.5D) - player.method_23321();
            // Squared distance is enough for comparing candidates, so no square root is taken. The
            // example above gives 4.
            double distSq = dx * dx + dy * dy + dz * dz;
            // The comparison is strict, so on an exact tie the record met first in the map's
            // iteration keeps the win.
            if (distSq < nearestDistSq) {
                nearestDistSq = distSq;
                nearestId = entry.getKey();
            }
        }

        // The id is still null when there are no snapshots at all or none in this dimension.
        if (nearestId == null) {
            ctx.getSource().method_9213(class_2561.method_43470("No ship snapshots found in this dimension to bind."));
            return 0;
        }

        ShipCoreOperations.OperationResult result = ShipCoreOperations.bindShip(player, nearestId);
        // " (nearest)" is appended to whatever message bindShip returns, without checking its
        // success flag.
        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message + " (nearest)"), false);
        return 1;
    }

    /**
     * Unbinding is done entirely by ShipCoreOperations.clearBoundShip, and its success flag picks
     * the channel and the return code.
     */
    private static int clearBoundShip(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.OperationResult result = ShipCoreOperations.clearBoundShip(player);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470(result.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message), false);
        return 1;
    }

    /**
     * Bare "undock" reads the player's binding and undocks that ship. With nothing bound it fails
     * before calling the operation.
     */
    private static int undockBound(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        UUID boundId = ShipCoreOperations.getBoundShipId(player);
        if (boundId == null) {
            ctx.getSource().method_9213(class_2561.method_43470("No ship is bound. Use /shipcore bind <id> or /shipcore bind nearest first."));
            return 0;
        }

        // Passes the bound id straight to the operation. Snapshot lookup and placement checks
        // happen inside it.
        ShipCoreOperations.OperationResult result = ShipCoreOperations.undock(player, boundId);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470(result.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message), false);
        return 1;
    }

    /**
     * Serves both undockboard and launchbound. It undocks the bound ship first, because boarding
     * comes after the launch, and it stops at the first failure.
     */
    private static int undockAndBoardBound(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        UUID boundId = ShipCoreOperations.getBoundShipId(player);
        if (boundId == null) {
            ctx.getSource().method_9213(class_2561.method_43470("No ship is bound. Use /shipcore bind <id> or /shipcore bind nearest first."));
            return 0;
        }

        ShipCoreOperations.OperationResult undockResult = ShipCoreOperations.undock(player, boundId);
        if (!undockResult.success) {
            ctx.getSource().method_9213(class_2561.method_43470(undockResult.message));
            return 0;
        }

        // The undock success is reported before boarding is tried, so the player sees it even if
        // boarding then fails.
        ctx.getSource().method_9226(() -> class_2561.method_43470(undockResult.message), false);

        // Boarding uses boardNearest rather than the bound id, the same call as /shipcore board.
        ShipCoreOperations.OperationResult boardResult = ShipCoreOperations.boardNearest(player);
        if (!boardResult.success) {
            // If boarding fails, the undock that already happened is not reversed here. The prefix
            // tells the player that undock succeeded and the command returns 0.
            ctx.getSource().method_9213(class_2561.method_43470("Undock worked, but board failed: " + boardResult.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470(boardResult.message), false);
        return 1;
    }

    /**
     * Undocks an explicit id. The only check here is UUID syntax, and whether a snapshot exists is
     * reported by the operation's own message.
     */
    private static int undock(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        // The same trim, lower-case and parse steps as bindShip and remove.
        String idRaw = StringArgumentType.getString(ctx, "id").trim().toLowerCase(Locale.ROOT);
        UUID id;
        try {
            id = UUID.fromString(idRaw);
        } catch (IllegalArgumentException ex) {
            ctx.getSource().method_9213(class_2561.method_43470("Invalid ship id UUID."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.OperationResult result = ShipCoreOperations.undock(player, id);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470(result.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message), false);
        return 1;
    }

    /**
     * Previews docking the nearest shell. Its output matches sendDockPreviewFeedback line for
     * line.
     */
    private static int dockPreview(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.DockPreviewResult preview = ShipCoreOperations.previewDockNearest(player);
        if (!preview.success) {
            ctx.getSource().method_9213(class_2561.method_43470(preview.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470("Dock preview for ship " + preview.shipId), false);
        // Shows the counts the safety decision uses: the total, how many can be placed, how many
        // are blocked, and the allowed ceiling.
        ctx.getSource().method_9226(() -> class_2561.method_43470("Ship blocks=" + preview.totalShipBlocks
            + " | placeable=" + preview.placeableBlocks
            + " | blocked=" + preview.blockedBlocks
            + " | maxAllowedBlocked=" + preview.maxAllowedBlocked), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Blocked critical: special=" + preview.blockedSpecialBlocks
            + " | integrity=" + preview.blockedIntegrityBlocks), false);
        // A would-abort preview is sent through method_9213 but does not end the command. The
        // samples and markers still follow and the handler returns 1.
        if (preview.wouldAbortDock()) {
            ctx.getSource().method_9213(class_2561.method_43470("Dock would abort: blocked footprint is over safety threshold."));
        } else {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Dock safety check passed."), false);
        }

        // Sample numbering is 1-based through idx. The string goes into the local line because the
        // loop counter i is not effectively final and cannot be captured by the lambda.
        for (int i = 0; i < preview.blockedSample.size(); i++) {
            class_2338 pos = preview.blockedSample.get(i);
            int idx = i + 1;
            String line = "Blocked sample " + idx + ": " + pos.method_23854();
            ctx.getSource().method_9226(() -> class_2561.method_43470(line), false);
        }

        // renderDockPreview returns how many markers it drew. At 0, no visual line is printed at
        // all.
        int renderedVisual = ShipCoreOperations.renderDockPreview(player, preview);
        if (renderedVisual > 0) {
            String visualLine = "Visual markers shown: " + renderedVisual + " blocked points";
            // When fewer markers than blocked positions were drawn, the total is appended. With 40
            // blocked and 25 rendered the line reads "Visual markers shown: 25 blocked points
            // (capped; total blocked 40)".
            if (preview.blockedBlocks > renderedVisual) {
                visualLine += " (capped; total blocked " + preview.blockedBlocks + ")";
            }
            // visualLine is reassigned above, so it is not effectively final. This copy exists
            // only so the lambda can capture it.
            String finalVisualLine = visualLine;
            ctx.getSource().method_9226(() -> class_2561.method_43470(finalVisualLine), false);
        }
        return 1;
    }

    /**
     * Previews docking the bound ship through previewDockBound. A failed preview stops here, and a
     * successful one is printed by the shared feedback method.
     */
    private static int dockPreviewBound(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.DockPreviewResult preview = ShipCoreOperations.previewDockBound(player);
        if (!preview.success) {
            ctx.getSource().method_9213(class_2561.method_43470(preview.message));
            return 0;
        }

        return sendDockPreviewFeedback(ctx, player, preview);
    }

    /**
     * The same as dockPreviewBound, but the preview comes from previewDockBoundHome.
     */
    private static int dockPreviewBoundHome(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.DockPreviewResult preview = ShipCoreOperations.previewDockBoundHome(player);
        if (!preview.success) {
            ctx.getSource().method_9213(class_2561.method_43470(preview.message));
            return 0;
        }

        return sendDockPreviewFeedback(ctx, player, preview);
    }

    /**
     * Docks the bound ship. All checks and placement happen in ShipCoreOperations.dockBound, and
     * this handler only relays the outcome.
     */
    private static int dockBound(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.OperationResult result = ShipCoreOperations.dockBound(player);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470(result.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message), false);
        return 1;
    }

    /**
     * The home variant of dockBound, with the same relay pattern through dockBoundHome.
     */
    private static int dockBoundHome(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.OperationResult result = ShipCoreOperations.dockBoundHome(player);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470(result.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message), false);
        return 1;
    }

    /**
     * Prints a successful preview: the id, the counts, the safety verdict, the sample positions,
     * then the rendered marker count. It returns 1 even when the verdict is an abort, because the
     * preview itself succeeded.
     */
    private static int sendDockPreviewFeedback(CommandContext<class_2168> ctx, class_3222 player, ShipCoreOperations.DockPreviewResult preview) {
        ctx.getSource().method_9226(() -> class_2561.method_43470("Dock preview for ship " + preview.shipId), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Ship blocks=" + preview.totalShipBlocks
            + " | placeable=" + preview.placeableBlocks
            + " | blocked=" + preview.blockedBlocks
            + " | maxAllowedBlocked=" + preview.maxAllowedBlocked), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Blocked critical: special=" + preview.blockedSpecialBlocks
            + " | integrity=" + preview.blockedIntegrityBlocks), false);
        // wouldAbortDock decides only which channel carries the verdict line. Nothing after it
        // depends on the verdict.
        if (preview.wouldAbortDock()) {
            ctx.getSource().method_9213(class_2561.method_43470("Dock would abort: blocked footprint is over safety threshold."));
        } else {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Dock safety check passed."), false);
        }

        // Positions are numbered from 1, and each line is a fresh local so the supplier lambda can
        // capture it.
        for (int i = 0; i < preview.blockedSample.size(); i++) {
            class_2338 pos = preview.blockedSample.get(i);
            int idx = i + 1;
            String line = "Blocked sample " + idx + ": " + pos.method_23854();
            ctx.getSource().method_9226(() -> class_2561.method_43470(line), false);
        }

        // Drawing happens as a side effect of this call. The returned count controls whether the
        // visual line and its cap note appear.
        int renderedVisual = ShipCoreOperations.renderDockPreview(player, preview);
        if (renderedVisual > 0) {
            String visualLine = "Visual markers shown: " + renderedVisual + " blocked points";
            if (preview.blockedBlocks > renderedVisual) {
                visualLine += " (capped; total blocked " + preview.blockedBlocks + ")";
            }
            String finalVisualLine = visualLine;
            ctx.getSource().method_9226(() -> class_2561.method_43470(finalVisualLine), false);
        }
        return 1;
    }

    /**
     * Docks the nearest shell through dockNearest, with the same disabled check and relay pattern
     * as the bound variants.
     */
    private static int dock(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        if (!cfg.enabled) {
            ctx.getSource().method_9213(class_2561.method_43470("ShipCore is disabled. Set config/skillbound/shipcore.json -> enabled=true and restart world/server."));
            return 0;
        }

        class_3222 player = ctx.getSource().method_9207();
        ShipCoreOperations.OperationResult result = ShipCoreOperations.dockNearest(player);
        if (!result.success) {
            ctx.getSource().method_9213(class_2561.method_43470(result.message));
            return 0;
        }

        ctx.getSource().method_9226(() -> class_2561.method_43470(result.message), false);
        return 1;
    }

    /**
     * Lists the stored snapshots, newest first, without the enabled check. An empty store is
     * reported as a message and still returns 1.
     */
    private static int list(CommandContext<class_2168> ctx) {
        ShipAssemblyState state = ShipAssemblyState.get(ctx.getSource().method_9211());
        if (state.getShips().isEmpty()) {
            ctx.getSource().method_9226(() -> class_2561.method_43470("No ShipCore snapshots saved."), false);
            return 1;
        }

        // The entries are copied into a list so they can be sorted without touching the stored
        // map.
        List<java.util.Map.Entry<UUID, ShipAssemblyState.ShipRecord>> entries = new ArrayList<>(state.getShips().entrySet());
        // Sorted by lastUpdatedTick in descending order, so the most recently updated snapshot is
        // printed first.
        entries.sort(Comparator.comparingLong((java.util.Map.Entry<UUID, ShipAssemblyState.ShipRecord> e) -> e.getValue().lastUpdatedTick).reversed());
        ctx.getSource().method_9226(() -> class_2561.method_43470("ShipCore snapshots: " + entries.size()), false);

        // At most 12 records are printed. With 15 snapshots, the 12 newest appear and the trailing
        // line reads "...3 more".
        int shown = Math.min(12, entries.size());
        for (int i = 0; i < shown; i++) {
            java.util.Map.Entry<UUID, ShipAssemblyState.ShipRecord> entry = entries.get(i);
            ShipAssemblyState.ShipRecord record = entry.getValue();
            // Each line is built before the lambda so the supplier captures one final string per
            // record.
            String line = entry.getKey()
                + " | blocks=" + record.blockCount
                + " | size=" + record.spanX + "x" + record.spanY + "x" + record.spanZ
                + " | dim=" + record.dimensionId
                + " | origin=" + record.origin.method_23854();
            ctx.getSource().method_9226(() -> class_2561.method_43470(line), false);
        }

        if (entries.size() > shown) {
            ctx.getSource().method_9226(() -> class_2561.method_43470("..." + (entries.size() - shown) + " more"), false);
        }
        return 1;
    }

    /**
     * Deletes one snapshot by UUID. It runs even while the feature is disabled.
     */
    private static int remove(CommandContext<class_2168> ctx) {
        String idRaw = StringArgumentType.getString(ctx, "id").trim().toLowerCase(Locale.ROOT);
        UUID id;
        try {
            id = UUID.fromString(idRaw);
        } catch (IllegalArgumentException ex) {
            ctx.getSource().method_9213(class_2561.method_43470("Invalid ship id UUID."));
            return 0;
        }

        ShipAssemblyState state = ShipAssemblyState.get(ctx.getSource().method_9211());
        // The existence check first makes an unknown id produce an error and a 0 result instead of
        // a removal message.
        if (state.getShip(id) == null) {
            ctx.getSource().method_9213(class_2561.method_43470("No snapshot found for id: " + id));
            return 0;
        }

        state.removeShip(id);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Removed ShipCore snapshot: " + id), false);
        return 1;
    }

    /**
     * Fixed help text only. It reads no config or player state and always returns 1.
     */
    private static int voyageHelp(CommandContext<class_2168> ctx) {
        ctx.getSource().method_9226(() -> class_2561.method_43470("Sailing activities:"), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470(" - /shipcore cargo new|status|deliver"), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470(" - /shipcore salvage locate|status|ping|loot"), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470(" - /shipcore treasure new|status|ping|claim"), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Net-trawling is automatic while fishing from a ship with small/big nets."), false);
        return 1;
    }

    /**
     * This and each voyage handler below resolve the player and pass one SailingVoyageService call
     * straight to sendVoyageResult, with no enabled check in this class.
     */
    private static int cargoNew(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.assignCargoRun(player));
    }

    private static int cargoStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.cargoStatus(player));
    }

    private static int cargoDeliver(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.deliverCargo(player));
    }

    /**
     * The salvage handlers follow the same one-call pattern, each forwarding a different
     * SailingVoyageService method.
     */
    private static int salvageLocate(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.locateSalvage(player));
    }

    private static int salvageStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.salvageStatus(player));
    }

    private static int salvagePing(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.pingSalvage(player));
    }

    private static int salvageLoot(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.lootSalvage(player));
    }

    /**
     * The treasure handlers work the same way, assigning, reporting, pinging and claiming through
     * SailingVoyageService.
     */
    private static int treasureNew(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.assignTreasureVoyage(player));
    }

    private static int treasureStatus(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.treasureStatus(player));
    }

    private static int treasurePing(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.pingTreasure(player));
    }

    private static int treasureClaim(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        return sendVoyageResult(ctx, SailingVoyageService.claimTreasure(player));
    }

    /**
     * Prints a voyage result. A null result or one with no lines is an error returning 0. A
     * success prints every line and returns 1.
     */
    private static int sendVoyageResult(CommandContext<class_2168> ctx, SailingVoyageService.ActivityResult result) {
        if (result == null || result.lines().isEmpty()) {
            ctx.getSource().method_9213(class_2561.method_43470("No response from Sailing activity service."));
            return 0;
        }

        if (result.success()) {
            for (String line : result.lines()) {
                ctx.getSource().method_9226(() -> class_2561.method_43470(line), false);
            }
            return 1;
        }

        // On failure, primary() goes through method_9213 and the remaining lines start at index 1,
        // so index 0 of lines is never printed. For lines [A, B, C] the output is primary(), then
        // B, then C, and the command returns 0.
        ctx.getSource().method_9213(class_2561.method_43470(result.primary()));
        for (int i = 1; i < result.lines().size(); i++) {
            String line = result.lines().get(i);
            ctx.getSource().method_9226(() -> class_2561.method_43470(line), false);
        }
        return 0;
    }

    /**
     * Empties the whole snapshot store without the enabled check or any confirmation. It reports
     * the count from clearShips and returns 1 even when that count is 0.
     */
    private static int clearAll(CommandContext<class_2168> ctx) {
        ShipAssemblyState state = ShipAssemblyState.get(ctx.getSource().method_9211());
        int removed = state.clearShips();
        ctx.getSource().method_9226(() -> class_2561.method_43470("Removed " + removed + " ShipCore snapshot(s)."), false);
        return 1;
    }
}
