/*
 * Registers the same small command tree under two root names, essencemine and runeessence. The
 * bare name and enter both send the player in through RuneEssenceMineService.teleport, and exit
 * calls RuneEssenceMineService.exit. The int each service call returns is used directly as the
 * command result.
 */
package com.evmetia.skillbound.command;

import com.evmetia.skillbound.gameplay.RuneEssenceMineService;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;

public final class RuneEssenceMineCommand {
    private RuneEssenceMineCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(commandRoot("essencemine"));
            dispatcher.register(commandRoot("runeessence"));
        });
    }

    /**
     * Builds a new builder on each call, so each root name gets its own node tree. Adding a
     * subcommand here adds it under both names.
     */
    private static LiteralArgumentBuilder<class_2168> commandRoot(String name) {
        return class_2170.method_9247(name)
                .executes(RuneEssenceMineCommand::teleport)
                .then(class_2170.method_9247("enter")
                        .executes(RuneEssenceMineCommand::teleport))
                .then(class_2170.method_9247("exit")
                        .executes(RuneEssenceMineCommand::exit));
    }

    private static int teleport(CommandContext<class_2168> context) throws CommandSyntaxException {
        // The player lookup throws CommandSyntaxException for a non-player source, which brigadier
        // turns into an error for the sender.
        class_3222 player = context.getSource().method_9207();
        return RuneEssenceMineService.teleport(player);
    }

    private static int exit(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        return RuneEssenceMineService.exit(player);
    }
}
