/*
 * Registers /spell <spell> <target>, which resolves the spell word through SpellType.byId and the
 * target through an entity argument, then hands the cast to MagicCastingService. Tab completion on
 * the first argument lists each SpellType id. The command succeeds with 1 only when the service
 * reports a successful cast.
 */
package com.evmetia.skillbound.command;

import com.evmetia.skillbound.magic.MagicCastingService;
import com.evmetia.skillbound.magic.SpellType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class MagicSpellCommand {
    private MagicSpellCommand() {
    }

    public static void register() {
        // Neither the literal nor the spell node has its own executes, so both arguments are
        // required and partial input is a usage error.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("spell")
                        .then(class_2170.method_9244("spell", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    for (SpellType spellType : SpellType.values()) {
                                        builder.suggest(spellType.id());
                                    }
                                    return builder.buildFuture();
                                })
                                .then(class_2170.method_9244("target", class_2186.method_9309())
                                        .executes(MagicSpellCommand::castSpell)))
        ));
    }

    /**
     * The caster and target lookups can throw CommandSyntaxException, which brigadier reports to
     * the sender. The target is checked before the spell id, so a non-living target is rejected
     * even when the spell name is also wrong.
     */
    private static int castSpell(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 caster = context.getSource().method_9207();
        if (!(class_2186.method_9313(context, "target") instanceof class_1309 target)) {
            context.getSource().method_9213(class_2561.method_43470("Spell casting requires a living target."));
            return 0;
        }
        String spellId = StringArgumentType.getString(context, "spell");
        // A null result covers any typed id that matches no SpellType, since completion only
        // suggests and does not restrict what can be entered.
        SpellType spell = SpellType.byId(spellId);
        if (spell == null) {
            context.getSource().method_9213(class_2561.method_43470("Unknown spell: " + spellId));
            return 0;
        }
        return MagicCastingService.cast(caster, spell, target) ? 1 : 0;
    }
}
