/*
 * Unlocks every recipe whose identifier namespace is "skillbound" for a player, either on demand
 * or automatically after they join. A join queues the player's UUID with a due tick twenty ticks
 * ahead. The end-of-tick handler then drains due entries, making at most two unlock calls per
 * tick. All recipe lookups go through getModRecipes, which caches the filtered list for one server
 * instance. A stopped server clears the queue and that cache so the next server starts fresh.
 */
package com.evmetia.skillbound.gameplay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1860;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Unlocks all Skillbound recipes for a player shortly after they join,
 * spreading the work over several ticks.
 */
public final class RecipeUnlockHandler {

    /**
     * Delay between join and unlock, measured in server ticks; at the usual 20 ticks per second
     * this is about one second.
     */
    private static final long JOIN_UNLOCK_DELAY_TICKS = 20L;
    /**
     * Caps successful unlock calls per tick; entries whose player is no longer online are removed
     * without counting toward this cap.
     */
    private static final int MAX_UNLOCKS_PER_TICK = 2;
    /**
     * Maps player UUID to the server tick at which unlocking becomes due; a rejoin before that
     * tick overwrites the earlier due tick.
     */
    private static final Map<UUID, Long> PENDING_UNLOCKS = new ConcurrentHashMap<>();
    /**
     * Identity of the server the cached list was built for; a different server instance forces a
     * rebuild.
     */
    private static MinecraftServer cachedServer;
    /**
     * An empty list here means "not built yet", so it is never served as a cache hit.
     */
    private static List<class_1860<?>> cachedModRecipes = List.of();

    private RecipeUnlockHandler() {
    }

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The put runs as a task handed to server.execute; for example, a join at tick 1000
            // gives a due tick of 1020.
            server.execute(() -> PENDING_UNLOCKS.put(handler.field_14140.method_5667(), server.method_3780() + JOIN_UNLOCK_DELAY_TICKS));
        });
        ServerTickEvents.END_SERVER_TICK.register(RecipeUnlockHandler::onServerTick);
        // Resetting the cache here makes a later server in the same process rebuild it instead of
        // reusing recipes from the old one.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            cachedServer = null;
            cachedModRecipes = List.of();
            PENDING_UNLOCKS.clear();
        });
    }

    public static int countModRecipes(class_3222 player) {
        return getModRecipes(player).size();
    }

    /**
     * Returns 0 without touching the player when no recipes are found; otherwise returns whatever
     * the player's unlock call reports.
     */
    public static int unlockModRecipes(class_3222 player) {
        List<class_1860<?>> recipes = getModRecipes(player);
        if (recipes.isEmpty()) {
            return 0;
        }
        return player.method_7254(recipes);
    }

    /**
     * Passes the same list first to method_7333 and then to method_7254, returning the second
     * call's result, or 0 when there are no recipes.
     */
    public static int refreshModRecipes(class_3222 player) {
        List<class_1860<?>> recipes = getModRecipes(player);
        if (recipes.isEmpty()) {
            return 0;
        }
        player.method_7333(recipes);
        return player.method_7254(recipes);
    }

    private static void onServerTick(MinecraftServer server) {
        if (PENDING_UNLOCKS.isEmpty()) {
            return;
        }
        long now = server.method_3780();
        int processed = 0;
        Iterator<Map.Entry<UUID, Long>> iterator = PENDING_UNLOCKS.entrySet().iterator();
        // Stops once the cap is reached and leaves later due entries for the next tick; entries
        // not yet due are skipped and kept.
        while (iterator.hasNext() && processed < MAX_UNLOCKS_PER_TICK) {
            Map.Entry<UUID, Long> entry = iterator.next();
            if (entry.getValue() > now) {
                continue;
            }
            // The entry is removed before the player lookup, so a player who has left is dropped
            // rather than retried.
            iterator.remove();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) {
                continue;
            }
            unlockModRecipes(player);
            processed++;
        }
    }

    private static List<class_1860<?>> getModRecipes(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return List.of();
        }
        // Because an empty cached list never counts as a hit, a server with no matching recipes
        // rescans on every call.
        if (server == cachedServer && !cachedModRecipes.isEmpty()) {
            return cachedModRecipes;
        }

        List<class_1860<?>> recipes = new ArrayList<>();
        // Keeps only ids in the "skillbound" namespace and resolves each one through
        // addRecipeById, which silently skips ids that have no recipe.
        server.method_3772().method_8127()
              .filter(id -> "skillbound".equals(id.method_12836()))
              .forEach(id -> addRecipeById(server, id, recipes));

        cachedServer = server;
        // Stores an immutable copy, so callers cannot change the shared cached list.
        cachedModRecipes = List.copyOf(recipes);
        return cachedModRecipes;
    }

    private static void addRecipeById(MinecraftServer server, class_2960 id, List<class_1860<?>> out) {
        server.method_3772()
              .method_8130(id)
              .ifPresent(recipe -> out.add(recipe));
    }
}
