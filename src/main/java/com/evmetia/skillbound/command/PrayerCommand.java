/*
 * Registers /prayer, whose subcommands show prayer points, list prayers with unlock and active
 * state, switch all prayers off, toggle one prayer, and restore points, each delegating to
 * PrayerService. The root requires the source's entity to be a server player, so the console and
 * non-player entities never see the tree, and handlers can fetch the player directly. Bare /prayer
 * behaves like /prayer points. The restore branch adds a level-2 permission requirement on top of
 * the player check.
 */
package com.evmetia.skillbound.command;

import com.evmetia.skillbound.gameplay.PrayerService;
import com.evmetia.skillbound.skill.PrayerType;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class PrayerCommand {
    private PrayerCommand() {
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("prayer")
                        .requires(source -> source.method_9228() instanceof class_3222)
                        .executes(PrayerCommand::points)
                        .then(class_2170.method_9247("points")
                                .executes(PrayerCommand::points))
                        .then(class_2170.method_9247("list")
                                .executes(PrayerCommand::list))
                        .then(class_2170.method_9247("off")
                                .executes(PrayerCommand::off))
                        .then(class_2170.method_9247("toggle")
                                .then(class_2170.method_9244("prayer", StringArgumentType.word())
                                        .suggests((context, builder) -> class_2172.method_9265(PrayerType.ids(), builder))
                                        .executes(PrayerCommand::toggle)))
                        .then(class_2170.method_9247("restore")
                                .requires(source -> source.method_9259(2))
                                .executes(PrayerCommand::restore))
        ));
    }

    private static int points(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        int points = PrayerService.getPoints(player);
        int max = PrayerService.getMaxPoints(player);
        context.getSource().method_9226(() -> class_2561.method_43470("Prayer points: " + points + "/" + max), false);
        return 1;
    }

    /**
     * Prints a header with the Prayer level, then one line per PrayerType in enum order showing
     * [ON] or [OFF], the id and the required level. A prayer is unlocked when level >=
     * requiredPrayerLevel, so level 5 against a requirement of 5 has no locked suffix. Active and
     * locked are evaluated independently, so one line can show both.
     */
    private static int list(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        // When the player's method_5682 returns null the level falls back to 1 instead of reading
        // SkillsService.
        int level = player.method_5682() == null
                ? 1
                : SkillsService.getPlayerSkills(player).getLevel(SkillType.PRAYER);
        context.getSource().method_9226(() -> class_2561.method_43470("== Prayers (level " + level + ") =="), false);
        for (PrayerType prayerType : PrayerType.values()) {
            boolean unlocked = level >= prayerType.requiredPrayerLevel();
            boolean active = PrayerService.isActive(player, prayerType);
            String line = (active ? "[ON] " : "[OFF] ")
                    + prayerType.id()
                    + " (lvl " + prayerType.requiredPrayerLevel() + ")";
            if (!unlocked) {
                line += " - locked";
            }
            // The copy exists because line is reassigned above, and the feedback lambda may only
            // capture an effectively final local.
            String finalLine = line;
            context.getSource().method_9226(() -> class_2561.method_43470(finalLine), false);
        }
        return 1;
    }

    /**
     * Sends no feedback and returns 1 whatever deactivateAll does, so any message must come from
     * PrayerService.
     */
    private static int off(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        PrayerService.deactivateAll(player);
        return 1;
    }

    private static int toggle(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        // The typed id is lowercased before lookup, and the error echoes the lowercased form. The
        // 1 or 0 result comes straight from togglePrayer, which owns any user-facing message on
        // success or refusal.
        String id = StringArgumentType.getString(context, "prayer").toLowerCase(Locale.ROOT);
        PrayerType prayerType = PrayerType.byId(id);
        if (prayerType == null) {
            context.getSource().method_9213(class_2561.method_43470("Unknown prayer: " + id));
            return 0;
        }
        return PrayerService.togglePrayer(player, prayerType) ? 1 : 0;
    }

    private static int restore(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        // restoreToMax returns how many points it added, so the message reports the amount
        // restored, not the new total.
        int restored = PrayerService.restoreToMax(player);
        context.getSource().method_9226(() -> class_2561.method_43470("Restored " + restored + " prayer points."), false);
        return 1;
    }
}
