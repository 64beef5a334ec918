// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): only what the mod calls; plain behaviour.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

/** The client's end of the in-process connection; the player's server permission level is given on joining. */
public class class_634 implements class_2602 {
    private final int permissionLevel;
    private final class_637 commandSource;

    public class_634(class_310 client, int permissionLevel) {
        this.permissionLevel = permissionLevel;
        this.commandSource = new class_637(client, permissionLevel);
    }

    /**
     * A command typed in chat, without its slash. As Fabric API does, a client command whose name matches runs here
     * (a syntax error goes to the chat); any other is sent to the server and run there as the player.
     */
    public void method_45730(String command) {  // sendChatCommand
        CommandDispatcher<FabricClientCommandSource> dispatcher = ClientCommandManager.getActiveDispatcher();
        if (dispatcher != null && dispatcher.getRoot().getChild(command.split(" ", 2)[0]) != null) {
            try {
                dispatcher.execute(command, commandSource);
            } catch (CommandSyntaxException e) {
                commandSource.sendError(class_2561.method_43470(e.getMessage()));
            }
            return;
        }
        class_3222 player = commandSource.getClient().field_1724.serverPlayer;
        player.method_5682().method_3734().method_44252(new class_2168(player.method_5682(), player, permissionLevel), command);
    }
}
