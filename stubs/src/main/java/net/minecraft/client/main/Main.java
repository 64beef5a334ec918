// Stand-in for Minecraft's client start (Main): the console that loads the mod and plays the game's part.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

/**
 * Does the host's part and no more: loads fabric.mod.json's entry points as Fabric Loader does, starts an integrated
 * server with one player, then turns console lines into what the game would do (commands, host actions) and prints
 * what the player would see.
 */
public final class Main {
    /** Everything the player has been shown, in order, as "kind: text" lines. */
    public static final List<String> SEEN = new ArrayList<>();

    private static MinecraftServer server;
    private static class_3222 player;
    private static class_3244 handler;

    private Main() {
    }

    /** Shows one thing the player would see (chat, action bar, sound, drop, screen...). */
    public static void show(String kind, String text) {
        String line = kind + ": " + text;
        SEEN.add(line);
        System.out.println(line);
    }

    public static void main(String[] args) throws Exception {
        boot(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            run(line);
        }
        stop();
    }

    /** Loads the mod, starts the server with its three worlds under runDir/world, and joins one player (op level 4). */
    public static void boot(Path runDir) throws Exception {
        FabricLoader.getInstance().setGameDir(runDir);
        // The game's bootstrap loads the vanilla content before any mod runs.
        for (Class<?> vanilla : List.of(class_2246.class, class_1802.class, class_1299.class, class_1294.class, class_3417.class)) {
            Class.forName(vanilla.getName(), true, Main.class.getClassLoader());
        }
        JsonObject mod = JsonParser.parseString(new String(Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (var entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        server = new MinecraftServer(runDir.toFile());
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), null, class_2170.class_5364.field_25421);
        class_1309.DEATH_HOOK = Main::onDeath;
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        for (var listener : ResourceManagerHelper.get(class_3264.field_14190).getReloadListeners()) {
            ((class_4013) listener).method_14491(server.method_34864());
        }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        join();
    }

    private static void join() {
        class_3218 world = server.method_30002();
        player = new class_3222(server, world, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        class_2338 spawn = world.method_43126();
        player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        world.method_8649(player);
        server.method_3760().method_14571().add(player);
        handler = new class_3244(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, ServerPlayNetworking.getSender(player), server);
    }

    /** Saves the worlds' persistent states and fires SERVER_STOPPED. */
    public static void stop() {
        server.method_3782();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }

    public static class_3222 player() {
        return player;
    }

    public static MinecraftServer server() {
        return server;
    }

    /** Runs one console line and returns what the player was shown meanwhile. */
    public static List<String> run(String line) {
        int from = SEEN.size();
        String[] words = line.trim().split("\\s+");
        try {
            if (line.trim().startsWith("/")) {
                server.method_3734().method_44252(new class_2168(server, player, 4), line.trim());
            } else {
                act(words);
            }
        } catch (RuntimeException e) {
            show("error", e.toString());
        }
        return new ArrayList<>(SEEN.subList(from, SEEN.size()));
    }

    private static void act(String[] w) {
        class_3218 world = player.method_51469();
        switch (w[0]) {
            case "give" -> {
                class_1799 stack = stack(w);
                show("give", stack.method_7947() + " " + id(stack));
                player.method_31548().method_7398(stack);
            }
            case "hold" -> player.method_6122(class_1268.field_5808, stack(w));
            case "offhand" -> player.method_6122(class_1268.field_5810, stack(w));
            case "spawn" -> {
                class_1297 entity = class_7923.field_41177.method_10223(new class_2960(w[1])).method_5883(world);
                class_243 at = inFront(3);
                entity.method_5808(at.field_1352, at.field_1351, at.field_1350, 0.0F, 0.0F);
                world.method_8649(entity);
                show("spawn", "#" + entity.method_5628() + " " + class_1299.method_5890(entity.method_5864()));
            }
            case "break" -> breakBlock(world, place(world, w[1]));
            case "useon" -> {
                class_2338 pos = place(world, w[1]);
                if (w.length > 2 && world.method_8321(pos) instanceof class_2621 container) {
                    // A container that world generation placed carries a loot table.
                    container.method_11285(new class_2960(w[2]), world.method_8510());
                }
                useOn(world, pos);
            }
            case "use" -> use(world);
            case "interact" -> {
                class_1297 entity = entity(world, w[1]);
                if (UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, entity, null) == class_1269.field_5811) {
                    entity.method_5688(player, class_1268.field_5808);
                }
            }
            case "attack" -> {
                class_1297 entity = entity(world, w[1]);
                if (AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, entity, null) == class_1269.field_5811) {
                    entity.method_5643(player.method_48923().method_48802(player), (float) player.method_26825(class_5134.field_23721));
                    player.method_7350();
                }
            }
            case "kill" -> entity(world, w[1]).method_5643(player.method_48923().method_48802(player), Float.MAX_VALUE);
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    tick();
                }
            }
            case "respawn" -> respawn();
            case "sneak" -> player.method_5660(!player.method_5715());
            case "inv" -> {
                class_1661 inventory = player.method_31548();
                for (int slot = 0; slot < inventory.method_5439(); slot++) {
                    if (!inventory.method_5438(slot).method_7960()) {
                        show("inv", slot + ": " + inventory.method_5438(slot).method_7947() + " " + id(inventory.method_5438(slot)));
                    }
                }
            }
            default -> show("error", "unknown action: " + w[0]);
        }
    }

    /** One tick of the server (worlds, END_WORLD_TICK, END_SERVER_TICK) and of the in-process connection. */
    private static void tick() {
        ServerPlayNetworking.receiveQueued(handler);
        server.method_3748(() -> true);
        for (class_3218 world : server.method_3738()) {
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    /** The game's path for a player breaking a block: BEFORE, removal, drops if the tool can harvest it, AFTER. */
    private static void breakBlock(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            show("break", "cancelled");
            return;
        }
        world.method_8650(pos, false);
        if (!state.method_29291() || player.method_6047().method_7951(state)) {
            for (class_1799 drop : class_2248.method_9609(state, world, pos, blockEntity, player, player.method_6047())) {
                class_2248.method_9577(world, pos, drop);
            }
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, blockEntity);
    }

    /** UseBlockCallback, then the block's own use, then the held item's use on the block. */
    private static void useOn(class_3218 world, class_2338 pos) {
        class_3965 hit = new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false);
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, hit);
        if (result == class_1269.field_5811) {
            result = world.method_8320(pos).method_26174(world, player, class_1268.field_5808, hit);
        }
        if (result == class_1269.field_5811 && !player.method_6047().method_7960()) {
            result = player.method_6047().method_7981(new class_1838(player, class_1268.field_5808, hit));
        }
    }

    /** UseItemCallback, then the held item's use; a bow is released fully drawn, food and potions are finished. */
    private static void use(class_3218 world) {
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(player, world, class_1268.field_5808);
        if (result.method_5467() == class_1269.field_5811) {
            result = player.method_6047().method_7913(world, player, class_1268.field_5808);
            player.method_6122(class_1268.field_5808, result.method_5466());
        }
        class_1799 stack = player.method_6047();
        if (player.method_6115() && stack.method_7909() instanceof class_1811) {
            stack.method_7930(world, player, stack.method_7935() - 20);
            player.method_6021();
        } else if (player.method_6115()) {
            player.method_6122(class_1268.field_5808, stack.method_7910(world, player));
            player.method_6021();
        }
    }

    private static void respawn() {
        class_3222 old = player;
        class_3218 world = server.method_30002();
        old.method_31472();
        server.method_3760().method_14571().remove(old);
        join();
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, false);
    }

    /** The game's death path: the killer's combat event (a player kill), then the entity's loot. */
    private static void onDeath(class_1309 killed, class_1282 source) {
        if (killed.method_37908() instanceof class_3218 world && source.method_5529() != null) {
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(world, source.method_5529(), killed);
        }
        if (killed != player) {
            show("killed", "#" + killed.method_5628() + " " + class_1299.method_5890(killed.method_5864()));
        }
    }

    private static class_1799 stack(String[] w) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(w[1]));
        return new class_1799(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
    }

    private static String id(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    private static class_1297 entity(class_3218 world, String number) {
        class_1297 entity = world.method_8469(Integer.parseInt(number.replace("#", "")));
        if (entity == null) {
            throw new IllegalArgumentException("no entity #" + number);
        }
        return entity;
    }

    private static class_243 inFront(double distance) {
        return player.method_19538().method_1019(player.method_5828(1.0F).method_1021(distance));
    }

    /** Places the block on the ground two blocks in front of the player. */
    private static class_2338 place(class_3218 world, String id) {
        class_243 at = inFront(2);
        class_2338 pos = class_2338.method_49637(at.field_1352, at.field_1351, at.field_1350);
        world.method_8652(pos, class_7923.field_41175.method_10223(new class_2960(id)).method_9564(), 3);
        return pos;
    }
}
