// Stand-in for Minecraft's CommandManager (class_2170): only what the mod and the console start call; plain behaviour.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Holds the server's command dispatcher; the console start fires CommandRegistrationCallback with it. */
public class class_2170 {
    private static final Logger LOGGER = LoggerFactory.getLogger("CommandManager");

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }  // argument
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) { return LiteralArgumentBuilder.literal(literal); }  // literal

    public CommandDispatcher<class_2168> method_9235() { return dispatcher; }  // getDispatcher

    /**
     * Runs the command (a leading slash is dropped). A syntax error is sent to the source and gives 0, and so does an
     * exception the command throws, after it is logged, as the game does.
     */
    public int method_44252(class_2168 source, String command) {  // executeWithPrefix
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", command, e);
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }

    /** The kind of server the commands are registered for. */
    public enum class_5364 {  // RegistrationEnvironment
        field_25421  // INTEGRATED
    }
}
