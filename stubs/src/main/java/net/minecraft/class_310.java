// Stand-in for Minecraft's MinecraftClient (class_310): only what the mod calls; plain behaviour.
package net.minecraft;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * The one client of the console. It joins the integrated server's player ({@link #join}): a world view and a client
 * player that show the server's. Tasks given to execute() run in the next client tick. Fabric API's client events
 * fire where its hooks sit in the game: command registration and JOIN on the first join, END_CLIENT_TICK at the end
 * of the tick, AFTER_INIT in Screen.init, HudRenderCallback in InGameHud.render.
 */
public class class_310 implements java.util.concurrent.Executor {
    private static class_310 instance;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final class_1041 window = new class_1041();
    private final class_898 entityRenderDispatcher = new class_898(new class_918());
    private final class_4599 bufferBuilders = new class_4599();
    private class_634 networkHandler;
    private net.minecraft.server.MinecraftServer server;
    public final File field_1697;  // runDirectory
    public final class_315 field_1690 = new class_315();  // options
    public final class_327 field_1772 = new class_327();  // textRenderer
    public final class_329 field_1705 = new class_329();  // inGameHud
    public final class_312 field_1729 = new class_312(this);  // mouse
    public class_638 field_1687;  // world
    public class_746 field_1724;  // player
    public class_437 field_1755;  // currentScreen
    public class_636 field_1761;  // interactionManager
    public class_239 field_1765;  // crosshairTarget

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }  // getInstance

    /**
     * Host: joins (or, after a respawn, rejoins) the server player, whose server permission level is given: the
     * network handler (kept across respawns), the view of its world, the client player and the interaction manager.
     * On connecting to a server (the first join, or a world opened after another) the open screen closes, Fabric's
     * client commands are registered into a new dispatcher and JOIN fires.
     */
    public void join(class_3222 serverPlayer, int permissionLevel) {
        boolean first = networkHandler == null || serverPlayer.method_5682() != server;
        if (first) {
            server = serverPlayer.method_5682();
            networkHandler = new class_634(this, permissionLevel);
            field_1755 = null;
        }
        field_1687 = new class_638(this, serverPlayer.method_51469());
        field_1724 = new class_746(this, field_1687, networkHandler, serverPlayer);
        field_1761 = new class_636();
        if (first) {
            CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
            ClientCommandManager.setActiveDispatcher(dispatcher);
            ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, ClientPlayNetworking.getSender(), this);
        }
    }

    public void execute(Runnable task) { tasks.add(task); }
    public class_634 method_1562() { return networkHandler; }  // getNetworkHandler
    public class_1041 method_22683() { return window; }  // getWindow
    public class_898 method_1561() { return entityRenderDispatcher; }  // getEntityRenderDispatcher
    public class_4599 method_22940() { return bufferBuilders; }  // getBufferBuilders
    /** One frame per tick in the console. */
    public float method_1534() { return 1.0F; }  // getLastFrameDuration

    /** Opens the screen (null closes the current one): the cursor is centred and the screen initialised at the scaled size. */
    public void method_1507(class_437 screen) {  // setScreen
        field_1755 = screen;
        if (screen != null) {
            field_1729.method_1610();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /**
     * One client tick: the packets the server sent reach their receivers; queued tasks run; the world view follows the
     * server player into another dimension; the client player ticks (copying the server player's state); the
     * crosshair target is found again; END_CLIENT_TICK fires.
     */
    public void method_1574() {  // tick
        if (networkHandler != null) {
            ClientPlayNetworking.receiveQueued(this, networkHandler);
        }
        for (int queued = tasks.size(); queued > 0; queued--) {
            tasks.poll().run();
        }
        if (field_1724 != null) {
            class_3218 serverWorld = field_1724.serverPlayer.method_51469();
            if (field_1687.serverWorld != serverWorld) {
                field_1687 = new class_638(this, serverWorld);
                field_1724.method_51502(field_1687);
            }
            field_1724.method_5773();
            field_1765 = crosshairTarget();
            openHandledScreen();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * The game's answer to the server's open-screen packet, taken before the next tick or frame: a handler of a type
     * with a registered screen gets that screen; the stand-in's vanilla handlers, which have no type, get theirs by
     * class (chests and other 9-wide containers, the stonecutter, a merchant's trades); other handlers have no screen
     * here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openHandledScreen() {
        class_1703 handler = field_1724.serverPlayer.field_7512;
        if (handler == field_1724.serverPlayer.field_7498 || field_1755 instanceof class_465<?> open && open.method_17577() == handler) {
            return;
        }
        class_2561 title = field_1724.serverPlayer.openedTitle;
        class_3929.class_3930 provider = handler.method_17358() == null ? null : class_3929.method_17540(handler.method_17358());
        if (provider != null) {
            method_1507(provider.create(handler, field_1724.method_31548(), title));
        } else if (handler instanceof class_1707 container) {
            method_1507(new class_476(container, field_1724.method_31548(), title));
        } else if (handler instanceof class_3971 stonecutter) {
            method_1507(new class_3979(stonecutter, field_1724.method_31548(), title));
        } else if (handler instanceof class_1728 merchant) {
            method_1507(new class_492(merchant, field_1724.method_31548(), title));
        }
    }

    /**
     * What the player looks at, as the game's updateTargetedEntity finds it: the nearest living entity whose box the
     * look ray enters within 3 blocks, unless a block within 4.5 blocks is nearer; else that block hit or a miss.
     */
    private class_239 crosshairTarget() {
        class_243 eye = field_1724.method_5836(1.0F);
        class_243 reach = field_1724.method_5828(1.0F).method_1021(3.0);
        class_239 target = field_1724.method_5745(4.5, 1.0F, false);
        double nearest = target.method_17783() == class_239.class_240.field_1333 ? 9.0 : Math.min(9.0, eye.method_1025(target.method_17784()));
        class_238 sweep = field_1724.method_5829().method_18804(reach).method_1014(1.0);
        for (class_1297 entity : field_1687.method_8333(field_1724, sweep, e -> e instanceof class_1309 && !e.method_7325())) {
            class_238 box = entity.method_5829().method_1014(entity.method_5871());
            class_243 hit = box.method_1006(eye) ? eye : box.method_992(eye, eye.method_1019(reach)).orElse(null);
            if (hit != null && eye.method_1025(hit) < nearest) {
                nearest = eye.method_1025(hit);
                target = new class_3966(entity);
            }
        }
        return target;
    }
}
