// Stand-in for Minecraft's ClientPlayerEntity (class_746): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.client.main.Main;

/**
 * The client's view of the integrated server's player (same profile, uuid and network id): it shares the server
 * player's inventory, and each client tick copies its position, rotation, health and sneaking. Messages and sounds
 * it gets are shown to the console.
 */
public class class_746 extends class_1657 {
    /** The server player this client player shows. */
    final class_3222 serverPlayer;
    private final class_310 client;
    public class_634 field_3944;  // networkHandler

    public class_746(class_310 client, class_638 world, class_634 networkHandler, class_3222 serverPlayer) {
        super(world, serverPlayer.method_24515(), serverPlayer.method_36454(), serverPlayer.method_7334());
        this.client = client;
        this.field_3944 = networkHandler;
        this.serverPlayer = serverPlayer;
        copyFromServer();
    }

    private void copyFromServer() {
        method_5808(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(), serverPlayer.method_36454(), serverPlayer.method_36455());
        method_5996(class_5134.field_23716).method_6192(serverPlayer.method_6063());
        method_6033(serverPlayer.method_6032());
        method_5660(serverPlayer.method_5715());
    }

    /** One client tick: the server player's state is copied, then the entity ticks (age, attack cooldown). */
    @Override
    public void method_5773() {  // tick
        copyFromServer();
        super.method_5773();
    }

    @Override public int method_5628() { return serverPlayer.method_5628(); }  // getId
    @Override public class_1661 method_31548() { return serverPlayer.method_31548(); }  // getInventory
    @Override public class_1799 method_6118(class_1304 slot) { return serverPlayer.method_6118(slot); }  // getEquippedStack
    @Override public void method_5673(class_1304 slot, class_1799 stack) { serverPlayer.method_5673(slot, stack); }  // equipStack

    /** Closes the server player's open handler (the game's close packet), then the screen. */
    @Override
    public void method_7346() {  // closeHandledScreen
        serverPlayer.method_7346();
        client.method_1507(null);
    }

    /** Chat, or the action bar for an overlay message. */
    @Override
    public void method_7353(class_2561 text, boolean overlay) {  // sendMessage
        if (overlay) {
            client.field_1705.method_1758(text, false);
        } else {
            Main.show("chat", text.getString());
        }
    }

    /** Played to the player itself. */
    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {  // playSound
        Main.show("sound", sound.method_14833().toString());
    }
}
