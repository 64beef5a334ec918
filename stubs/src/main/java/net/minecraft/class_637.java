// Stand-in for Minecraft's ClientCommandSource (class_637), which Fabric API makes a FabricClientCommandSource; plain behaviour.
package net.minecraft;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.main.Main;

/** The client player's command source: feedback and errors go to the chat. */
public class class_637 implements FabricClientCommandSource {
    private final class_310 client;
    private final int permissionLevel;

    public class_637(class_310 client, int permissionLevel) {
        this.client = client;
        this.permissionLevel = permissionLevel;
    }

    @Override public boolean method_9259(int level) { return permissionLevel >= level; }  // hasPermissionLevel
    @Override public void sendFeedback(class_2561 message) { Main.show("chat", message.getString()); }
    @Override public void sendError(class_2561 message) { Main.show("chat", message.getString()); }
    @Override public class_310 getClient() { return client; }
}
