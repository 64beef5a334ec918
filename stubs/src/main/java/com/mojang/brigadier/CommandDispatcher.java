// Stand-in for Brigadier's CommandDispatcher: registers command trees, runs input and suggests completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Input is words separated by single spaces, without a leading slash. Literal children are tried before argument
 * children, and the first that matches is taken. Nodes whose requirement fails for the source are skipped.
 */
public class CommandDispatcher<S> {
    private static final DynamicCommandExceptionType UNKNOWN_COMMAND = new DynamicCommandExceptionType(
            input -> () -> "Unknown command: " + input);
    private static final DynamicCommandExceptionType INCOMPLETE_COMMAND = new DynamicCommandExceptionType(
            input -> () -> "Incomplete command: " + input);
    private static final SimpleCommandExceptionType TRAILING_DATA = new SimpleCommandExceptionType(
            () -> "Expected whitespace to end one argument, but found trailing data");

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the command; a second registration of the same literal merges into the first. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        do {
            if (node != root) {
                reader.skip();
            }
            node = parseChild(node, reader, source, arguments);
        } while (reader.canRead());
        if (node.getCommand() == null) {
            throw INCOMPLETE_COMMAND.create(input);
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /**
     * Suggests completions of the input's last word from the usable children of the node reached by the words
     * before it: literal names, and each argument's provider or type suggestions.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (true) {
            int start = reader.getCursor();
            try {
                CommandNode<S> child = parseChild(node, reader, source, arguments);
                if (reader.canRead()) {
                    reader.skip();
                    node = child;
                    continue;
                }
            } catch (CommandSyntaxException e) {
                // The rest of the input is the partial word to complete.
            }
            reader.setCursor(start);
            break;
        }
        int start = reader.getCursor();
        CommandContext<S> context = new CommandContext<>(source, input, arguments);
        List<String> texts = new ArrayList<>();
        for (CommandNode<S> child : usableChildren(node, source)) {
            try {
                texts.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            } catch (CommandSyntaxException e) {
                // A provider that cannot suggest for this source adds nothing.
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(start, texts.stream().distinct().sorted().toList()));
    }

    /** Matches the word at the cursor against the node's children; the match must end at a space or the input's end. */
    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : usableChildren(node, source)) {
            try {
                if (child.parse(reader, arguments)) {
                    if (!reader.canRead() || reader.peek() == ' ') {
                        return child;
                    }
                    throw TRAILING_DATA.create();
                }
            } catch (CommandSyntaxException e) {
                error = error == null ? e : error;
            }
            reader.setCursor(start);
        }
        if (error != null) {
            throw error;
        }
        int end = reader.getString().indexOf(' ', start);
        throw UNKNOWN_COMMAND.create(reader.getString().substring(0, end < 0 ? reader.getString().length() : end));
    }

    private List<CommandNode<S>> usableChildren(CommandNode<S> node, S source) {
        return node.getChildren().stream()
                .filter(child -> child.canUse(source))
                .sorted(Comparator.comparing(child -> !(child instanceof LiteralCommandNode)))
                .toList();
    }
}
