/*
 * Runs one Slayer arena per player on a fixed grid far from the origin. Using the portal saves the
 * player's position, builds the arena once per world and server run, fills it with up to a capped
 * number of the task's target mobs and teleports the player inside. A world-tick hook checks each
 * player at a set interval: it sends them back when the task is done or when they are outside
 * their arena but inside its cleanup box, and it tops up mobs at a slower interval. Return points
 * live both in an in-memory map and in the persisted player skills, and they are saved and cleared
 * together.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.block.SkillboundBlocks;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsService;
import com.evmetia.skillbound.skill.SkillsState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class SlayerInstanceService {
    /**
     * Arena centers start at (180000, 180000) and step SPACING blocks per grid cell on a 64 by 64
     * grid, so the farthest center is 180000 + 63 * 96 = 186048 on each axis.
     */
    private static final int BASE_X = 180_000;
    private static final int BASE_Z = 180_000;
    private static final int GRID_COLUMNS = 64;
    private static final int SPACING = 96;
    /**
     * The interior spans center-20 to center+20, which is 41 blocks per side; walls and floor
     * reach one block further.
     */
    private static final int ARENA_RADIUS = 20;
    /**
     * The floor layer sits at Y 89, the open space runs from Y 90 to 97, and the roof is at Y 98
     * (FLOOR_Y + ARENA_HEIGHT).
     */
    private static final int FLOOR_Y = 90;
    private static final int ARENA_HEIGHT = 8;
    /**
     * The portal stands at floor level, 16 blocks toward negative Z from the center, inside the
     * interior.
     */
    private static final int PORTAL_OFFSET_Z = 16;
    private static final double DEFAULT_CLEANUP_EXPAND_BLOCKS = 32.0;
    /**
     * These defaults apply only when the balance config has no performance section.
     */
    private static final int DEFAULT_MAX_ACTIVE_TASK_MOBS = 6;
    private static final long DEFAULT_STATE_CHECK_INTERVAL_TICKS = 10L;
    private static final long DEFAULT_RESPAWN_INTERVAL_TICKS = 40L;
    /**
     * A mob counts as managed only when it carries both this marker tag and the owner-specific tag
     * built from the prefix below.
     */
    private static final String INSTANCE_MOB_TAG = "skillbound_slayer_instance_mob";
    private static final String INSTANCE_OWNER_TAG_PREFIX = "skillbound_slayer_instance_owner:";

    /**
     * This is an in-memory copy keyed by player UUID. The persisted copy in PlayerSkills is the
     * fallback once this map has been emptied by a server stop.
     */
    private static final Map<UUID, ReturnPoint> RETURN_POINTS = new ConcurrentHashMap<>();
    /**
     * Holds, per world key, the packed centers of arenas fully built during this server run; it is
     * emptied on stop, so the next run rebuilds each arena on first entry.
     */
    private static final Map<class_5321<class_1937>, Set<Long>> PREPARED_ARENAS = new ConcurrentHashMap<>();

    private SlayerInstanceService() {
    }

    /**
     * Hooks the end of every world tick and clears both maps when the server stops.
     */
    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(SlayerInstanceService::tickWorld);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            RETURN_POINTS.clear();
            PREPARED_ARENAS.clear();
        });
    }

    /**
     * Works as a toggle. A player inside their own arena is sent back; otherwise the task is
     * checked, the arena is built and populated, and the player is moved in. Every branch returns
     * the same field_21466 result.
     */
    public static class_1269 onPortalUse(class_3222 player) {
        if (!(player.method_37908() instanceof class_3218)) {
            return class_1269.field_21466;
        }

        Arena arena = arenaFor(player);
        // The portal block inside the arena is therefore the exit, because the player standing in
        // their own arena takes this branch.
        if (arena.contains(player.method_24515())) {
            returnToSavedPosition(player);
            return class_1269.field_21466;
        }

        PlayerSkills.SlayerTask task = SkillsService.getPlayerSkills(player).getSlayerTask();
        // A task with zero or fewer kills left counts as no task.
        if (task == null || task.remaining() <= 0) {
            player.method_7353(class_2561.method_43470("You need an active Slayer task to use the portal.").method_27692(class_124.field_1061), true);
            return class_1269.field_21466;
        }

        class_2960 targetId = class_2960.method_12829(task.targetEntityId());
        if (targetId == null) {
            player.method_7353(class_2561.method_43470("Task target is invalid.").method_27692(class_124.field_1061), true);
            return class_1269.field_21466;
        }

        class_1299<?> type = class_7923.field_41177.method_10223(targetId);
        if (type == null || type == class_1299.field_6097) {
            player.method_7353(class_2561.method_43470("Task target cannot be instanced.").method_27692(class_124.field_1061), true);
            return class_1269.field_21466;
        }

        // Saved before the teleport, so the pre-entry position is recorded; entering again from
        // outside overwrites the earlier point.
        saveReturnPoint(player);
        class_3218 world = (class_3218) player.method_37908();

        prepareArena(world, arena);
        // For example, with a configured cap of 6, a blaze task (type cap 3) and 5 kills
        // remaining, min(min(6, 3), 5) gives 3 mobs.
        int desired = Math.min(maxActiveTaskMobs(task.targetEntityId()), task.remaining());
        maintainArenaPopulation(world, arena, player.method_5667(), task.targetEntityId(), desired);

        // Lands on the block center, one block above FLOOR_Y, keeping the player's current yaw and
        // pitch.
        player.method_14251(world, arena.centerX() + 0.5, FLOOR_Y + 1.0, arena.centerZ() + 0.5, player.method_36454(), player.method_36455());
        player.method_7353(class_2561.method_43470("Slayer instance entered: " + prettyEntity(task.targetEntityId())).method_27692(class_124.field_1062), true);
        AdvancementAwardService.grant(player, "skillbound:slayer_instance_entered", "entered_instance");
        return class_1269.field_21466;
    }

    /**
     * Skips ticks that are not multiples of the state-check interval. Top-ups also need a multiple
     * of the respawn interval: with defaults 10 and 40 they run every 40 ticks, and with 10 and 25
     * only on multiples of both, which is every 50 ticks.
     */
    private static void tickWorld(class_3218 world) {
        long now = world.method_8510();
        if (now % stateCheckIntervalTicks() != 0L) {
            return;
        }
        for (class_3222 player : world.method_18456()) {
            Arena arena = arenaFor(player);
            boolean inArena = arena.contains(player.method_24515());
            boolean hasActiveSession = hasActiveInstanceSession(player);
            // The session checks below only apply to players who still hold a return point.
            if (!inArena) {
                if (hasActiveSession) {
                    // While the session lasts, owned mobs are removed from every world on each
                    // check, even if the player has gone far away.
                    cleanupOwnedInstanceMobs(player);
                    // Inside the cleanup box but outside the arena counts as stepping out, so the
                    // player is pulled back. Beyond that box the session is simply dropped without
                    // moving the player.
                    if (arena.cleanupBounds().method_1006(player.method_19538())) {
                        player.method_7353(class_2561.method_43470("You cannot leave the Slayer chamber.").method_27692(class_124.field_1061), true);
                        returnToSavedPosition(player);
                        continue;
                    }
                    clearSavedReturnPoint(player);
                }
                continue;
            }

            PlayerSkills.SlayerTask task = SkillsService.getPlayerSkills(player).getSlayerTask();
            if (task == null || task.remaining() <= 0) {
                player.method_7353(class_2561.method_43470("Task complete. Returning from Slayer instance.").method_27692(class_124.field_1060), true);
                returnToSavedPosition(player);
                continue;
            }
            // The task is re-checked on every state check, but mobs are only topped up on respawn
            // ticks.
            if (now % respawnIntervalTicks() != 0L) {
                continue;
            }

            int desired = Math.min(maxActiveTaskMobs(task.targetEntityId()), task.remaining());
            maintainArenaPopulation(world, arena, player.method_5667(), task.targetEntityId(), desired);
        }
    }

    /**
     * On the first call per world and server run, this builds the full arena. Later calls only
     * restore the portal if its block is missing.
     */
    private static void prepareArena(class_3218 world, Arena arena) {
        class_2338 portalPos = new class_2338(arena.centerX(), FLOOR_Y, arena.centerZ() - PORTAL_OFFSET_Z);
        // markArenaPrepared returns false once the key is already recorded, so a second entry in
        // the same run skips the rebuild.
        if (!markArenaPrepared(world, arena)) {
            if (!world.method_8320(portalPos).method_27852(SkillboundBlocks.SLAYER_PORTAL)) {
                world.method_8652(portalPos, SkillboundBlocks.SLAYER_PORTAL.method_9564(), 3);
            }
            return;
        }

        int minX = arena.centerX() - ARENA_RADIUS;
        int maxX = arena.centerX() + ARENA_RADIUS;
        int minZ = arena.centerZ() - ARENA_RADIUS;
        int maxZ = arena.centerZ() + ARENA_RADIUS;
        int floorY = FLOOR_Y - 1;
        int roofY = FLOOR_Y + ARENA_HEIGHT;

        // The floor covers the interior plus the wall ring, a 43 by 43 square of 1849 blocks, so
        // the walls stand on it.
        for (int x = minX - 1; x <= maxX + 1; x++) {
            for (int z = minZ - 1; z <= maxZ + 1; z++) {
                world.method_8652(new class_2338(x, floorY, z), class_2246.field_28896.method_9564(), 3);
            }
        }

        // The wall ring runs from Y 90 up to the roof level at Y 98, which is 9 layers; corner
        // columns are set twice.
        for (int y = FLOOR_Y; y <= roofY; y++) {
            for (int x = minX - 1; x <= maxX + 1; x++) {
                world.method_8652(new class_2338(x, y, minZ - 1), class_2246.field_23874.method_9564(), 3);
                world.method_8652(new class_2338(x, y, maxZ + 1), class_2246.field_23874.method_9564(), 3);
            }
            for (int z = minZ - 1; z <= maxZ + 1; z++) {
                world.method_8652(new class_2338(minX - 1, y, z), class_2246.field_23874.method_9564(), 3);
                world.method_8652(new class_2338(maxX + 1, y, z), class_2246.field_23874.method_9564(), 3);
            }
        }

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Every 4th column and row from the interior edge gets the ceilingLight block:
                // offsets 0, 4, …, 40 give 11 per row, 121 in the roof.
                boolean ceilingLight = ((x - minX) % 4 == 0) && ((z - minZ) % 4 == 0);
                world.method_8652(new class_2338(x, roofY, z), ceilingLight ? class_2246.field_10174.method_9564() : class_2246.field_27115.method_9564(), 3);
                // Fills the 8 layers from Y 90 to 97 with a single block state, replacing whatever
                // was there.
                for (int y = FLOOR_Y; y < roofY; y++) {
                    world.method_8652(new class_2338(x, y, z), class_2246.field_10124.method_9564(), 3);
                }
            }
        }

        // Offsets of ±19 place the four corner markers one block inside the walls.
        for (int dx : new int[]{-19, 19}) {
            for (int dz : new int[]{-19, 19}) {
                world.method_8652(new class_2338(arena.centerX() + dx, FLOOR_Y, arena.centerZ() + dz), class_2246.field_10174.method_9564(), 3);
                world.method_8652(new class_2338(arena.centerX() + dx, FLOOR_Y + 3, arena.centerZ() + dz), class_2246.field_22122.method_9564(), 3);
            }
        }

        // The portal is placed last because the interior fill above covers its position and would
        // overwrite it.
        world.method_8652(portalPos, SkillboundBlocks.SLAYER_PORTAL.method_9564(), 3);
    }

    /**
     * Scans the cleanup box and sorts mobs as follows. Unmanaged mobs outside the arena are
     * ignored, and this owner's managed mobs outside it are removed. Target-type mobs inside are
     * kept and adopted, while other managed mobs and class_1588 mobs inside are removed. Surplus
     * is then trimmed and any shortfall spawned.
     */
    private static void maintainArenaPopulation(class_3218 world, Arena arena, UUID ownerId, String targetEntityId,
            int desiredCount) {
        // A negative desired count becomes 0, which discards every task mob found.
        int cap = Math.max(0, desiredCount);
        String ownerTag = ownerTag(ownerId);
        class_238 arenaBounds = arena.bounds();
        List<class_1308> taskMobs = new ArrayList<>();
        for (class_1308 mob : world.method_8390(class_1308.class, arena.cleanupBounds(), m -> true)) {
            boolean inArena = arenaBounds.method_994(mob.method_5829());
            boolean managed = isManagedInstanceMob(mob, ownerTag);
            if (!inArena && !managed) {
                continue;
            }

            if (managed && !inArena) {
                mob.method_31472();
                continue;
            }

            class_2960 id = class_1299.method_5890(mob.method_5864());
            // This is an exact string match, so the task id must use the same namespace:path form
            // as the registry id, e.g. "minecraft:blaze".
            if (targetEntityId.equals(id.toString())) {
                taskMobs.add(mob);
                // A target mob that wandered in untagged is tagged, so it is tracked by later
                // scans.
                if (!managed && inArena) {
                    markManagedInstanceMob(mob, ownerTag);
                }
                continue;
            }

            if (managed || (inArena && mob instanceof class_1588)) {
                mob.method_31472();
            }
        }

        // For example, with cap 3 and 5 mobs found, 3 are kept, 2 discarded and none spawned; with
        // cap 3 and 1 found, 2 are spawned.
        int keep = Math.min(cap, taskMobs.size());
        for (int i = keep; i < taskMobs.size(); i++) {
            taskMobs.get(i).method_31472();
        }

        topUpTaskMobs(world, arena, ownerTag, targetEntityId, cap - keep);
    }

    /**
     * Spawns a mob at a random spot in the interior. The whole loop stops at the first creation
     * that is not a class_1308.
     */
    private static void topUpTaskMobs(class_3218 world, Arena arena, String ownerTag, String targetEntityId, int toSpawn) {
        if (toSpawn <= 0) {
            return;
        }
        class_2960 targetId = class_2960.method_12829(targetEntityId);
        if (targetId == null) {
            return;
        }

        class_1299<?> targetType = class_7923.field_41177.method_10223(targetId);
        if (targetType == null) {
            return;
        }

        for (int i = 0; i < toSpawn; i++) {
            if (!(targetType.method_5883(world) instanceof class_1308 mob)) {
                break;
            }

            // The offset is (r - 0.5) * 32 with r in [0, 1), so it falls in [-16, 16), inside the
            // ±20 interior.
            double ox = (world.method_8409().method_43058() - 0.5) * (ARENA_RADIUS * 1.6);
            double oz = (world.method_8409().method_43058() - 0.5) * (ARENA_RADIUS * 1.6);
            double x = arena.centerX() + ox;
            double z = arena.centerZ() + oz;
            mob.method_5808(x, FLOOR_Y, z, world.method_8409().method_43057() * 360.0F, 0.0F);
            mob.method_5971();
            // The mob is tagged before it is added to the world, so the next scan already sees it
            // as managed.
            markManagedInstanceMob(mob, ownerTag);
            world.method_8649(mob);
        }
    }

    /**
     * The configured value is raised to at least 1 and then capped per target type. For example, a
     * config of 10 with a witch task gives 2.
     */
    private static int maxActiveTaskMobs(String targetEntityId) {
        SkillboundBalanceConfig.Performance perf = SkillboundBalanceConfig.get().performance;
        int configured = perf == null ? DEFAULT_MAX_ACTIVE_TASK_MOBS : Math.max(1, perf.slayerInstanceMaxActiveMobs);
        return Math.min(configured, dangerousTaskMobCap(targetEntityId));
    }

    /**
     * Unlisted ids and null also get 6, so a configured cap above 6 never raises any target's
     * count past 6.
     */
    private static int dangerousTaskMobCap(String targetEntityId) {
        if (targetEntityId == null) {
            return DEFAULT_MAX_ACTIVE_TASK_MOBS;
        }
        return switch (targetEntityId) {
            case "minecraft:blaze" -> 3;
            case "minecraft:witch" -> 2;
            case "minecraft:skeleton", "minecraft:stray" -> 3;
            case "minecraft:pillager" -> 3;
            case "minecraft:evoker" -> 2;
            default -> DEFAULT_MAX_ACTIVE_TASK_MOBS;
        };
    }

    /**
     * Clamping to at least 1 keeps the modulo in tickWorld from dividing by zero.
     */
    private static long stateCheckIntervalTicks() {
        SkillboundBalanceConfig.Performance perf = SkillboundBalanceConfig.get().performance;
        if (perf == null) {
            return DEFAULT_STATE_CHECK_INTERVAL_TICKS;
        }
        return Math.max(1L, perf.slayerInstanceStateCheckTicks);
    }

    private static long respawnIntervalTicks() {
        SkillboundBalanceConfig.Performance perf = SkillboundBalanceConfig.get().performance;
        if (perf == null) {
            return DEFAULT_RESPAWN_INTERVAL_TICKS;
        }
        return Math.max(1L, perf.slayerInstanceRespawnTicks);
    }

    private static double cleanupExpandBlocks() {
        SkillboundBalanceConfig.Performance perf = SkillboundBalanceConfig.get().performance;
        if (perf == null) {
            return DEFAULT_CLEANUP_EXPAND_BLOCKS;
        }
        return Math.max(1.0, perf.slayerInstanceCleanupExpand);
    }

    private static String ownerTag(UUID ownerId) {
        return INSTANCE_OWNER_TAG_PREFIX + ownerId;
    }

    private static void markManagedInstanceMob(class_1308 mob, String ownerTag) {
        mob.method_5780(INSTANCE_MOB_TAG);
        mob.method_5780(ownerTag);
    }

    private static boolean isManagedInstanceMob(class_1308 mob, String ownerTag) {
        Set<String> tags = mob.method_5752();
        return tags.contains(INSTANCE_MOB_TAG) && tags.contains(ownerTag);
    }

    /**
     * The persisted check lets a session survive a restart that emptied RETURN_POINTS.
     */
    private static boolean hasActiveInstanceSession(class_3222 player) {
        if (RETURN_POINTS.containsKey(player.method_5667())) {
            return true;
        }
        return SkillsService.getPlayerSkills(player).getSlayerReturnPoint() != null;
    }

    /**
     * Searches a box spanning ±30,000,000 horizontally and the full world height in every world.
     * It discards living mobs tagged for this player.
     */
    private static void cleanupOwnedInstanceMobs(class_3222 player) {
        String ownerTag = ownerTag(player.method_5667());
        for (class_3218 serverWorld : player.method_5682().method_3738()) {
            // Search the whole world height and horizontal extent for mobs tagged to this player
            for (class_1308 mob : serverWorld.method_8390(
                class_1308.class,
                new class_238(-30_000_000, serverWorld.method_31607(), -30_000_000, 30_000_000, serverWorld.method_31600(), 30_000_000),
                candidate -> candidate.method_5805() && isManagedInstanceMob(candidate, ownerTag)
            )) {
                mob.method_31472();
            }
        }
    }

    /**
     * Stores the point both in memory and in PlayerSkills, then calls method_80 on the server's
     * SkillsState, as clearSavedReturnPoint also does.
     */
    private static void saveReturnPoint(class_3222 player) {
        ReturnPoint point = new ReturnPoint(
            player.method_37908().method_27983().method_29177().toString(),
            player.method_19538(),
            player.method_36454(),
            player.method_36455()
        );
        RETURN_POINTS.put(player.method_5667(), point);
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        skills.setSlayerReturnPoint(point.worldId(), point.position(), point.yaw(), point.pitch());
        SkillsState.get(player.method_5682()).method_80();
    }

    private static void clearSavedReturnPoint(class_3222 player) {
        RETURN_POINTS.remove(player.method_5667());
        SkillsService.getPlayerSkills(player).clearSlayerReturnPoint();
        SkillsState.get(player.method_5682()).method_80();
    }

    /**
     * Takes the memory copy first and the persisted copy second. If the world id cannot be parsed
     * or no world matches it, the player goes to the spawn position of the world held in
     * overworld.
     */
    private static void returnToSavedPosition(class_3222 player) {
        ReturnPoint saved = RETURN_POINTS.remove(player.method_5667());
        if (saved == null) {
            PlayerSkills.SavedReturnPoint persisted = SkillsService.getPlayerSkills(player).getSlayerReturnPoint();
            if (persisted != null) {
                saved = new ReturnPoint(persisted.worldId(), persisted.position(), persisted.yaw(), persisted.pitch());
            }
        }
        // Both copies are cleared before the teleport, so the session ends even when the fallback
        // path is used.
        clearSavedReturnPoint(player);
        if (saved != null) {
            class_2960 worldId = class_2960.method_12829(saved.worldId());
            if (worldId != null) {
                class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, worldId);
                class_3218 targetWorld = player.method_5682().method_3847(key);
                if (targetWorld != null) {
                    player.method_14251(targetWorld, saved.position().field_1352, saved.position().field_1351, saved.position().field_1350, saved.yaw(), saved.pitch());
                    player.method_7353(class_2561.method_43470("Returned from Slayer instance.").method_27692(class_124.field_1080), true);
                    return;
                }
            }
        }

        class_3218 overworld = player.method_5682().method_30002();
        class_2338 spawn = overworld.method_43126();
        // Adds 0.5 to X and Z to center the player on the spawn block, and 1 to Y to stand one
        // block above it; the player's current facing is kept.
        player.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264() + 1.0, spawn.method_10260() + 0.5, player.method_36454(), player.method_36455());
        player.method_7353(class_2561.method_43470("Returned from Slayer instance.").method_27692(class_124.field_1080), true);
    }

    /**
     * Keys are kept per world, so the same center in two worlds is built once in each. Set.add is
     * true only for the first call.
     */
    private static boolean markArenaPrepared(class_3218 world, Arena arena) {
        Set<Long> prepared = PREPARED_ARENAS.computeIfAbsent(world.method_27983(), key -> ConcurrentHashMap.newKeySet());
        return prepared.add(arenaKey(arena));
    }

    // Packs the arena center into one long: X in the high 32 bits, Z in the low 32 bits
    private static long arenaKey(Arena arena) {
        // Z is masked to its low 32 bits, so the XOR never touches X's bits and acts like OR. For
        // example, (180000, 180096) becomes 180000 << 32 | 180096.
        return (((long) arena.centerX()) << 32) ^ (arena.centerZ() & 0xFFFF_FFFFL);
    }

    /**
     * The UUID hash picks one of 4096 slots, read as column slot % 64 and row slot / 64. For
     * example, slot 130 gives column 2 and row 2, a center of (180192, 180192).
     */
    private static Arena arenaFor(class_3222 player) {
        int slot = Math.floorMod(player.method_5667().hashCode(), GRID_COLUMNS * GRID_COLUMNS);
        int gx = slot % GRID_COLUMNS;
        int gz = slot / GRID_COLUMNS;
        int centerX = BASE_X + gx * SPACING;
        int centerZ = BASE_Z + gz * SPACING;
        return new Arena(centerX, centerZ);
    }

    /**
     * Drops the namespace, splits on underscores and capitalizes each part, so
     * "minecraft:cave_spider" becomes "Cave Spider". Empty parts from doubled underscores are
     * skipped.
     */
    private static String prettyEntity(String entityId) {
        int idx = entityId.indexOf(':');
        String base = idx >= 0 ? entityId.substring(idx + 1) : entityId;
        String[] parts = base.split("_");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (!out.isEmpty()) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }

    private record Arena(int centerX, int centerZ) {
        /**
         * The box edges run from center-20 to center+21 and from Y 90 to 98, covering the 41 by 41
         * interior blocks and the 8 open layers.
         */
        private class_238 bounds() {
            return new class_238(
                centerX - ARENA_RADIUS,
                FLOOR_Y,
                centerZ - ARENA_RADIUS,
                centerX + ARENA_RADIUS + 1,
                FLOOR_Y + ARENA_HEIGHT,
                centerZ + ARENA_RADIUS + 1
            );
        }

        /**
         * Built from bounds() and cleanupExpandBlocks(), which is never below 1.0.
         */
        private class_238 cleanupBounds() {
            return bounds().method_1014(cleanupExpandBlocks());
        }

        /**
         * A block-position test with inclusive limits: X and Z within center±20 and Y from 90 to
         * 98, which includes the roof level.
         */
        private boolean contains(class_2338 pos) {
            return pos.method_10263() >= centerX - ARENA_RADIUS && pos.method_10263() <= centerX + ARENA_RADIUS
                && pos.method_10264() >= FLOOR_Y && pos.method_10264() <= FLOOR_Y + ARENA_HEIGHT
                && pos.method_10260() >= centerZ - ARENA_RADIUS && pos.method_10260() <= centerZ + ARENA_RADIUS;
        }
    }

    private record ReturnPoint(String worldId, class_243 position, float yaw, float pitch) {
    }
}
