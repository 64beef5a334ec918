/*
 * Brigadier argument type that reads one unquoted word and maps it to a SkillType constant by
 * name, ignoring case and accepting one alternate spelling. It also provides lowercase skill names
 * for tab completion and sample inputs. Commands use skill() to declare the argument and getSkill
 * to read the parsed value back from the context.
 */
package com.evmetia.skillbound.command;

import com.evmetia.skillbound.skill.SkillType;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2172;
import net.minecraft.class_2561;

public class SkillArgumentType implements ArgumentType<SkillType> {
    /**
     * The error shows the input as typed, not its uppercased form.
     */
    private static final DynamicCommandExceptionType INVALID_SKILL = new DynamicCommandExceptionType(
            input -> class_2561.method_43470("Unknown skill: " + input)
    );

    public static SkillArgumentType skill() {
        return new SkillArgumentType();
    }

    public static SkillType getSkill(CommandContext<?> context, String name) {
        return context.getArgument(name, SkillType.class);
    }

    @Override
    public SkillType parse(StringReader reader) throws CommandSyntaxException {
        String value = reader.readUnquotedString();
        // Uppercasing with Locale.ROOT matches enum constant names, so mining becomes MINING
        // before valueOf.
        String normalized = value.toUpperCase(Locale.ROOT);
        // Accept the common misspelling "herbore"
        if ("HERBORE".equals(normalized)) {
            normalized = "HERBLORE";
        }

        try {
            // valueOf throws IllegalArgumentException when no constant has that name. That
            // exception is turned into the Unknown skill syntax error, so a bad word fails parsing
            // instead of escaping as a runtime exception.
            return SkillType.valueOf(normalized);
        } catch (IllegalArgumentException ex) {
            throw INVALID_SKILL.create(value);
        }
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Suggests each SkillType name in lowercase. The alternate spelling is not offered, though
        // parse accepts it.
        return class_2172.method_9264(Arrays.stream(SkillType.values())
                .map(skill -> skill.name().toLowerCase(Locale.ROOT)), builder);
    }

    @Override
    public Collection<String> getExamples() {
        // Examples include the alternate spelling alongside real skill names, each of which parse
        // accepts.
        return Arrays.asList("mining", "crafting", "attack", "herblore", "herbore");
    }
}
