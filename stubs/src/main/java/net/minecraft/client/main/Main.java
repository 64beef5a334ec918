// Stand-in for Minecraft's client start (Main): the console that loads the mod and plays the game's part.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiInfoRecipe;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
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
    private static class_310 client;
    private static EmiRegistry emi;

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

    /**
     * Loads the mod (once per process, as the game does), then starts a server on runDir/world and joins one player
     * (op level 4). A second boot is a second world opened in the same game: the mod is not loaded again.
     */
    public static void boot(Path runDir) throws Exception {
        if (server == null && !loaded) {
            load(runDir);
        }
        server = new MinecraftServer(runDir.toFile());
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), null, class_2170.class_5364.field_25421);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        for (var listener : ResourceManagerHelper.get(class_3264.field_14190).getReloadListeners()) {
            ((class_4013) listener).method_14491(server.method_34864());
        }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        join();
    }

    private static boolean loaded;

    /** The game's bootstrap loads the vanilla content, then Fabric Loader runs fabric.mod.json's entry points. */
    private static void load(Path gameDir) throws Exception {
        loaded = true;
        FabricLoader.getInstance().setGameDir(gameDir);
        for (Class<?> vanilla : List.of(class_2246.class, class_1802.class, class_1299.class, class_1294.class, class_3417.class)) {
            Class.forName(vanilla.getName(), true, Main.class.getClassLoader());
        }
        JsonObject mod = JsonParser.parseString(new String(Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (var entry : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        client = new class_310(gameDir.toFile());
        for (var entry : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        // EMI calls its plugins when it is installed; the recorded pages are what its recipe viewer would list.
        emi = new EmiRegistry();
        for (var entry : entrypoints.getAsJsonArray("emi")) {
            ((EmiPlugin) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).register(emi);
        }
        class_1309.DEATH_HOOK = Main::onDeath;
    }

    private static void join() {
        spawnPlayer(server.method_30002(), server.method_30002().method_43126());
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, ServerPlayNetworking.getSender(player), server);
        client.join(player, 4);
    }

    /** A new player entity at the spot, on the connection; a respawn makes a new one too, as the game does. */
    private static void spawnPlayer(class_3218 world, class_2338 spawn) {
        player = new class_3222(server, world, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        world.method_8649(player);
        server.method_3760().method_14571().add(player);
        handler = new class_3244(player);
    }

    /** Saves the worlds' persistent states and fires SERVER_STOPPED. */
    public static void stop() {
        server.method_3782();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        server = null;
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
                // Typed in chat: a client command if one matches, else sent to the server as the player.
                client.method_1562().method_45730(line.trim().substring(1));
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
                show("give", count(stack));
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
            case "place" -> world.method_8652(new class_2338(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])), state(w[1]), 3);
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
                // The client side fires first; only PASS or SUCCESS sends the interaction on to the server.
                class_1269 onClient = UseEntityCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, entity, null);
                if ((onClient == class_1269.field_5811 || onClient == class_1269.field_5812)
                        && UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, entity, null) == class_1269.field_5811) {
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
            case "move" -> move(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 1);
            case "respawn" -> respawn();
            case "sneak" -> player.method_5660(!player.method_5715());
            case "sprint" -> player.method_5728(!player.method_5624());
            case "inv" -> {
                class_1661 inventory = player.method_31548();
                for (int slot = 0; slot < inventory.method_5439(); slot++) {
                    if (!inventory.method_5438(slot).method_7960()) {
                        show("inv", slot + ": " + count(inventory.method_5438(slot)));
                    }
                }
            }
            case "key" -> {
                class_304 binding = class_304.press(w[1]);
                if (binding == null) {
                    show("error", "unknown key: " + w[1]);
                } else {
                    tick();
                    binding.method_23481(false);
                }
            }
            case "screen" -> {
                render(true).entries.stream().filter(e -> !e.kind().equals("fill") && !e.kind().equals("border"))
                        .forEach(e -> show("draw", e.toString()));
                // A merchant screen lists its offers: what is paid, and what is given for it.
                if (client.field_1755 instanceof class_492 merchant) {
                    for (class_1914 offer : merchant.method_17577().method_17438()) {
                        show("offer", count(offer.method_19272()) + (offer.method_8247().method_7960() ? "" : " + " + count(offer.method_8247()))
                                + " -> " + count(offer.method_8250()));
                    }
                }
            }
            case "click" -> {
                render(false);  // the game draws frames between inputs: the screen lays itself out before a click
                click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            }
            case "scroll" -> {  // the mouse wheel over a point: a negative amount scrolls down
                render(false);
                client.field_1755.method_25401(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Double.parseDouble(w[3]));
            }
            case "press" -> {
                class_332.Entry label = render(false).find(String.join(" ", List.of(w).subList(1, w.length)));
                if (label == null) {
                    show("error", "no such button");
                } else {
                    click(label.centerX(), label.centerY());
                }
            }
            case "type" -> String.join(" ", List.of(w).subList(1, w.length)).chars().forEach(c -> client.field_1755.method_25400((char) c, 0));
            case "close" -> {
                // The Escape key: closes the open screen, or with none open opens the game menu.
                if (client.field_1755 == null) {
                    client.method_1507(new class_433(true));
                } else {
                    client.field_1755.method_25419();
                }
            }
            case "tooltip" -> {
                class_1799 held = client.field_1724.method_6047();
                List<class_2561> lines = new ArrayList<>(List.of(held.method_7964()));
                held.method_7909().method_7851(held, client.field_1687, lines, class_1836.field_41070);
                ItemTooltipCallback.EVENT.invoker().getTooltip(held, class_1836.field_41070, lines);
                lines.forEach(text -> show("tooltip", text.getString()));
            }
            case "emi" -> emi.getRecipes().stream().filter(r -> w.length < 2 || r.getId().toString().contains(w[1])).forEach(r -> {
                show("emi", r.getId() + " " + r.getInputs());
                if (r instanceof EmiInfoRecipe info) {
                    info.getText().forEach(text -> show("emi", "  " + text.getString()));
                }
            });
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
        client.method_1574();
    }

    /**
     * Draws the world's entities (in-world labels), the HUD unless hidden and the open screen once, recording it all.
     * A screen the server opened meanwhile is open by then.
     */
    private static class_332 render(boolean withHud) {
        client.openHandledScreen();
        class_332 context = new class_332();
        if (withHud) {
            class_4184 camera = new class_4184();
            camera.method_19321(client.field_1687, client.field_1724, false, false, 1.0F);
            class_898 dispatcher = client.method_1561();
            dispatcher.method_3941(client.field_1687, camera, client.field_1724);
            class_4587 matrices = new class_4587();
            class_4597.class_4598 consumers = client.method_22940().method_23000();
            class_243 eye = camera.method_19326();
            for (class_1297 entity : client.field_1687.method_8333(client.field_1724, client.field_1724.method_5829().method_1014(64), e -> true)) {
                dispatcher.method_3954(entity, entity.method_23317() - eye.field_1352, entity.method_23318() - eye.field_1351,
                        entity.method_23321() - eye.field_1350, entity.method_36454(), 1.0F, matrices, consumers, 15728880);
            }
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
                public class_4587 matrixStack() {
                    return matrices;
                }

                public class_4184 camera() {
                    return camera;
                }
            });
            consumers.method_22993();
            consumers.takeDrawn().forEach(entry -> show("draw", entry));
            if (!client.field_1690.field_1842 || client.field_1755 != null) {
                client.field_1705.method_1753(context, 1.0F);
            }
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, (int) (client.field_1729.method_1603() / 2), (int) (client.field_1729.method_1604() / 2), 1.0F);
        }
        return context;
    }

    private static void click(int x, int y) {
        client.field_1755.method_25402(x, y, 0);
        if (client.field_1755 != null) {  // the click may have closed the screen; the release goes to the one now open
            client.field_1755.method_25406(x, y, 0);
        }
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
        if (UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, hit) == class_1269.field_5811
                && world.method_8320(pos).method_26174(world, player, class_1268.field_5808, hit) == class_1269.field_5811
                && !player.method_6047().method_7960()) {
            player.method_6047().method_7981(new class_1838(player, class_1268.field_5808, hit));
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

    /**
     * The player's movement input: it goes (dx, dy, dz) in even steps, one per tick, with its vehicle if it rides one.
     * No physics: it stands on whatever block lies below it; over none it is in the air, and going down adds up the
     * distance fallen until it lands.
     */
    private static void move(double dx, double dy, double dz, int ticks) {
        class_243 step = new class_243(dx / ticks, dy / ticks, dz / ticks);
        for (int i = 0; i < ticks; i++) {
            for (class_1297 mover : player.method_5765() ? List.of(player.method_5854(), player) : List.of(player)) {
                mover.method_5784(class_1313.field_6308, step);
                mover.method_18799(step);
            }
            tick();
        }
    }

    private static void respawn() {
        class_3222 old = player;
        old.method_31472();
        server.method_3760().method_14571().remove(old);
        // At the spawn point a bed or the like set, else at the world spawn.
        if (old.method_26280() == null) {
            spawnPlayer(server.method_30002(), server.method_30002().method_43126());
        } else {
            spawnPlayer(server.method_3847(old.method_26281()), old.method_26280());
            player.method_26284(old.method_26281(), old.method_26280(), 0.0F, false, false);
        }
        client.join(player, 4);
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

    /** "<item>[{nbt}] [n]", as /give takes it (e.g. minecraft:potion{Potion:"skillbound:attack_potion"}). */
    private static class_1799 stack(String[] w) {
        int nbt = w[1].indexOf('{');
        String id = nbt < 0 ? w[1] : w[1].substring(0, nbt);
        String tag = nbt < 0 ? "" : ",tag:" + w[1].substring(nbt);
        try {
            return class_1799.method_7915(class_2522.method_10718("{id:\"" + id + "\",Count:" + (w.length > 2 ? w[2] : "1") + tag + "}"));
        } catch (CommandSyntaxException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    private static String count(class_1799 stack) {
        return stack.method_7947() + " " + id(stack);
    }

    private static String id(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    /** An entity by its number ({@code #n}), or the nearest one of a type ({@code minecraft:boat}), e.g. one the mod spawned. */
    private static class_1297 entity(class_3218 world, String ref) {
        class_1297 entity = null;
        if (ref.contains(":")) {
            for (class_1297 candidate : world.method_27909()) {
                if (class_1299.method_5890(candidate.method_5864()).toString().equals(ref)
                        && (entity == null || candidate.method_5858(player) < entity.method_5858(player))) {
                    entity = candidate;
                }
            }
        } else {
            entity = world.method_8469(Integer.parseInt(ref.replace("#", "")));
        }
        if (entity == null) {
            throw new IllegalArgumentException("no entity " + ref);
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
        class_2680 state = state(id);
        // A block already standing there is the one used, so repeated uses reach the same block and its state.
        if (!world.method_8320(pos).method_27852(state.method_26204()) || id.contains("[")) {
            world.method_8652(pos, state, 3);
        }
        return pos;
    }

    /** A block state written as in the game's commands: {@code id} or {@code id[property=value,...]}. */
    private static class_2680 state(String spec) {
        class_2248 block = class_7923.field_41175.method_10223(new class_2960(spec.replaceAll("\\[.*", "")));
        class_2680 state = block.method_9564();
        if (spec.endsWith("]")) {
            for (String pair : spec.substring(spec.indexOf('[') + 1, spec.length() - 1).split(",")) {
                state = with(state, block.method_9595().method_11663(pair.split("=")[0]), pair.split("=")[1]);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) {
        return state.method_11657(property, property.method_11900(value).orElseThrow());
    }
}
