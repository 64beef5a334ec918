// Stand-in for Minecraft's EntityArgumentType (class_2186): only what the mod calls; plain behaviour.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * One entity, written as {@code @s}, {@code @p}, {@code @e[type=<id>,sort=nearest|furthest,limit=<n>]}, a UUID or a
 * numeric entity id. Parsing keeps the selector's text; it is resolved against the command source when read.
 */
public class class_2186 implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NOT_FOUND = new SimpleCommandExceptionType(() -> "No entity was found");
    private static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(
            () -> "Only one entity is allowed, but the provided selector allows more than one");
    private static final DynamicCommandExceptionType UNKNOWN_OPTION = new DynamicCommandExceptionType(
            option -> () -> "Unknown option '" + option + "'");

    public String parse(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    public static class_2186 method_9309() { return new class_2186(); }  // entity

    public static class_1297 method_9313(CommandContext<class_2168> context, String name) throws CommandSyntaxException {  // getEntity
        List<class_1297> found = find(context.getSource(), context.getArgument(name, String.class));
        if (found.isEmpty()) {
            throw NOT_FOUND.create();
        }
        // The count is checked only after the selector is resolved, so an @e selector without
        // limit=1 passes whenever it finds one entity; the game instead rejects such a selector
        // while parsing.
        if (found.size() > 1) {
            throw TOO_MANY.create();
        }
        return found.get(0);
    }

    private static List<class_1297> find(class_2168 source, String selector) throws CommandSyntaxException {
        MinecraftServer server = source.method_9211();
        class_1297 self = source.method_9228();
        class_243 origin = self == null ? new class_243(0, 0, 0) : self.method_19538();
        Comparator<class_1297> nearest = Comparator.comparingDouble(entity -> entity.method_5707(origin));
        if (selector.equals("@s")) {
            return self == null ? List.of() : List.of(self);
        }
        if (selector.equals("@p")) {
            return server.method_3760().method_14571().stream().filter(class_1297::method_5805).min(nearest)
                    .map(player -> List.<class_1297>of(player)).orElse(List.of());
        }
        if (selector.startsWith("@e")) {
            Stream<class_1297> entities = StreamSupport.stream(server.method_3738().spliterator(), false)
                    .flatMap(world -> StreamSupport.stream(world.method_27909().spliterator(), false))
                    .filter(class_1297::method_5805);
            String options = selector.length() > 2 ? selector.substring(3, selector.length() - 1) : "";
            Comparator<class_1297> order = null;
            long limit = Long.MAX_VALUE;
            for (String option : options.isEmpty() ? new String[0] : options.split(",")) {
                String key = option.substring(0, Math.max(0, option.indexOf('=')));
                String value = option.substring(option.indexOf('=') + 1);
                switch (key) {
                    case "type" -> entities = entities.filter(entity -> class_1299.method_5890(entity.method_5864()).equals(class_2960.method_12829(value)));
                    // An unrecognised sort value leaves the order unset here, while the game
                    // reports an invalid sort type.
                    case "sort" -> order = value.equals("nearest") ? nearest : value.equals("furthest") ? nearest.reversed() : null;
                    case "limit" -> limit = Integer.parseInt(value);
                    default -> throw UNKNOWN_OPTION.create(key);
                }
            }
            entities = order == null ? entities : entities.sorted(order);
            return entities.limit(limit).toList();
        }
        List<class_1297> found = new ArrayList<>();
        for (class_3218 world : server.method_3738()) {
            // A numeric entity id is looked up here, which the game's selectors do not accept;
            // player names, which the game does accept, are not matched.
            class_1297 entity = selector.matches("-?\\d+") ? world.method_8469(Integer.parseInt(selector))
                    : selector.matches("[0-9a-fA-F-]{36}") ? world.method_14190(UUID.fromString(selector)) : null;
            if (entity != null) {
                found.add(entity);
            }
        }
        return found;
    }
}
