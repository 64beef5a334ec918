// Stand-in for Minecraft's ServerCommandSource (class_2168): only what the mod calls; plain behaviour.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

/** Who runs a command: the server, the entity (null for the server itself) and its permission level. */
public class class_2168 implements class_2172 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER = new SimpleCommandExceptionType(
            () -> "A player is required to run this command here");

    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;

    public class_2168(MinecraftServer server, class_1297 entity, int level) {
        this.server = server;
        this.entity = entity;
        this.level = level;
    }

    @Override
    public boolean method_9259(int required) { return level >= required; }  // hasPermissionLevel

    public class_3222 method_9207() throws CommandSyntaxException {  // getPlayerOrThrow
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw REQUIRES_PLAYER.create();
    }

    public MinecraftServer method_9211() { return server; }  // getServer
    public void method_9213(class_2561 text) { Main.show("chat", text.getString()); }  // sendError
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) { Main.show("chat", feedbackSupplier.get().getString()); }  // sendFeedback
    public class_1297 method_9228() { return entity; }  // getEntity
    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; }  // getPlayer
}
