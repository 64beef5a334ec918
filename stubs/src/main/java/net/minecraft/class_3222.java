// Stand-in for Minecraft's ServerPlayerEntity (class_3222): only what the mod calls; plain behaviour.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

/** Chat, action bar and opened screens go to the console through Main.show; the rest is plain state. */
public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;  // server
    private final class_2985 advancementTracker = new class_2985();
    private int screenHandlerSyncId;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, world.method_43126(), 0.0F, profile);
        this.field_13995 = server;
    }

    @Override public MinecraftServer method_5682() { return field_13995; }  // getServer
    public class_3218 method_51469() { return (class_3218) method_37908(); }  // getServerWorld
    public class_2985 method_14236() { return advancementTracker; }  // getAdvancementTracker

    @Override
    public void method_7353(class_2561 text, boolean overlay) {  // sendMessage
        Main.show(overlay ? "actionbar" : "chat", text.getString());
    }

    /** The title of the last opened handler, which the open-screen packet carries to the client. */
    class_2561 openedTitle;

    /** Makes the factory's handler the current one (closing the previous) and shows the screen title. */
    @Override
    public java.util.OptionalInt method_17355(class_3908 factory) {  // openHandledScreen
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != field_7498) method_7346();
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(screenHandlerSyncId, method_31548(), this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        openedTitle = factory.method_5476();
        Main.show("screen", openedTitle.getString());
        return OptionalInt.of(screenHandlerSyncId);
    }

    /** Moves the player, into the target world's entity list when it is another world. */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {  // teleport
        method_5848();
        if (world != method_37908()) world.method_8649(this);
        method_5808(x, y, z, yaw, pitch);
    }

    private class_5321<class_1937> spawnPointDimension = class_1937.field_25179;
    private class_2338 spawnPointPosition;

    public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean sendMessage) {  // setSpawnPoint
        spawnPointDimension = pos == null ? class_1937.field_25179 : dimension;
        spawnPointPosition = pos;
    }

    public class_2338 method_26280() { return spawnPointPosition; }  // getSpawnPointPosition
    public class_5321<class_1937> method_26281() { return spawnPointDimension; }  // getSpawnPointDimension
}
