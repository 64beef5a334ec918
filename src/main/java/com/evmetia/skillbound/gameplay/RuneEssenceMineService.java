/*
 * Builds and maintains a walled room of runic essence ore at fixed coordinates, moves players into
 * it and back, and regrows mined ore. teleport sends a player out if they are already inside.
 * Otherwise it prepares the room in the server's method_30002 world and records where the player
 * came from. exit returns the player to that point, or to spawn if that fails. Breaking essence
 * ore inside the room box queues a regrowth that the per-world tick carries out 90 ticks later.
 * All state sits in static maps that are cleared when the server stops.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.block.SkillboundBlocks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public final class RuneEssenceMineService {
    /**
     * The x and z bounds are written as literals elsewhere: -180019..-179981 (centre ±19).
     * Changing CENTER_X, CENTER_Z or RADIUS alone does not move the room.
     */
    private static final int CENTER_X = -180000;
    private static final int CENTER_Z = -180000;
    /**
     * The room has its base at 81, open layers 82 to 89, and its roof at FLOOR_Y + HEIGHT, which
     * is 90.
     */
    private static final int FLOOR_Y = 82;
    private static final int RADIUS = 18;
    private static final int HEIGHT = 8;
    /**
     * At 20 ticks per second this is about 4.5 seconds.
     */
    private static final int REGEN_TICKS = 90;

    /**
     * Maps player UUID to the spot to return to; exit removes the entry.
     */
    private static final Map<UUID, ReturnPoint> RETURN_POINTS = new ConcurrentHashMap<>();
    /**
     * Marks worlds whose room was fully built during this server run; later visits only refill ore
     * and re-place the portal.
     */
    private static final Map<class_5321<class_1937>, Boolean> PREPARED_MINES = new ConcurrentHashMap<>();
    /**
     * Holds a plain list for each world; scheduleRegen appends to it and tickWorld drains it.
     */
    private static final Map<class_5321<class_1937>, List<PendingRegen>> PENDING_REGEN = new ConcurrentHashMap<>();

    private RuneEssenceMineService() {
    }

    public static void register() {
        // isMinePosition checks only coordinates, so essence ore broken inside the same box in any
        // server world is queued for regrowth.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world instanceof class_3218 serverWorld
                    && state.method_27852(SkillboundBlocks.RUNIC_ESSENCE_ORE) && isMinePosition(pos)) {
                scheduleRegen(serverWorld, pos);
            }
        });
        ServerTickEvents.END_WORLD_TICK.register(RuneEssenceMineService::tickWorld);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            RETURN_POINTS.clear();
            PREPARED_MINES.clear();
            PENDING_REGEN.clear();
        });
    }

    public static int teleport(class_3222 player) {
        // A player inside the room is sent back instead, so the same command works as a toggle.
        if (isInMine(player)) {
            return exit(player);
        }
        // The room is always built in the method_30002 world, whatever world the player is in.
        class_3218 world = player.method_5682().method_30002();
        prepareMine(world);
        // Saved before moving the player, with the world id stored as a string; a second entry
        // from outside overwrites the earlier return point.
        RETURN_POINTS.put(player.method_5667(), new ReturnPoint(player.method_37908().method_27983().method_29177().toString(), player.method_19538(), player.method_36454(), player.method_36455()));
        // -179999.5 is the centre of block column -180000, so the player lands over the centre
        // column, one block above FLOOR_Y.
        player.method_14251(world, -179999.5D, FLOOR_Y + 1.0D, -179999.5D, player.method_36454(), player.method_36455());
        player.method_7353(class_2561.method_43470("Teleported to the Runic Essence Mine. Use the portal or /essencemine exit to return.").method_27692(class_124.field_1062), true);
        return 1;
    }

    public static int exit(class_3222 player) {
        // The return point is removed even if the return fails. A missing point, an id that will
        // not parse, or a world that is not loaded all fall through to overworld spawn.
        ReturnPoint point = RETURN_POINTS.remove(player.method_5667());
        if (point != null) {
            class_2960 worldId = class_2960.method_12829(point.worldId());
            if (worldId != null) {
                class_3218 targetWorld = player.method_5682().method_3847(class_5321.method_29179(class_7924.field_41223, worldId));
                if (targetWorld != null) {
                    player.method_14251(targetWorld, point.position().field_1352, point.position().field_1351, point.position().field_1350, point.yaw(), point.pitch());
                    player.method_7353(class_2561.method_43470("Returned from the Runic Essence Mine.").method_27692(class_124.field_1080), true);
                    return 1;
                }
            }
        }
        class_3218 overworld = player.method_5682().method_30002();
        class_2338 spawn = overworld.method_43126();
        // Adds 0.5 on x and z to centre the player on the spawn block, and 1 on y.
        player.method_14251(overworld, spawn.method_10263() + 0.5D, spawn.method_10264() + 1.0D, spawn.method_10260() + 0.5D, player.method_36454(), player.method_36455());
        player.method_7353(class_2561.method_43470("Returned from the Runic Essence Mine.").method_27692(class_124.field_1080), true);
        return 1;
    }

    private static void tickWorld(class_3218 world) {
        List<PendingRegen> entries = PENDING_REGEN.get(world.method_27983());
        if (entries == null || entries.isEmpty()) {
            return;
        }
        Iterator<PendingRegen> iterator = entries.iterator();
        while (iterator.hasNext()) {
            PendingRegen entry = iterator.next();
            // Entries that are not yet due stay in the list; the loop still walks the whole list
            // on every tick.
            if (world.method_8510() < entry.readyTick()) continue;
            class_2680 state = world.method_8320(entry.pos());
            // Ore is placed only if the spot is still empty (method_26215); if something else was
            // placed there, the entry is still dropped.
            if (state.method_26215()) {
                world.method_8652(entry.pos(), SkillboundBlocks.RUNIC_ESSENCE_ORE.method_9564(), 3);
            }
            iterator.remove();
        }
    }

    private static void scheduleRegen(class_3218 world, class_2338 pos) {
        // Skips a position that is already queued, so breaking the same spot twice before it
        // regrows keeps the original due tick.
        List<PendingRegen> entries = PENDING_REGEN.computeIfAbsent(world.method_27983(), key -> new ArrayList<>());
        class_2338 immutable = pos.method_10062();
        for (PendingRegen entry : entries) {
            if (!entry.pos().equals(immutable)) continue;
            return;
        }
        entries.add(new PendingRegen(immutable, world.method_8510() + REGEN_TICKS));
    }

    private static void prepareMine(class_3218 world) {
        // putIfAbsent returns null only the first time for a world; any later call just patches
        // missing ore and the portal instead of rebuilding.
        if (PREPARED_MINES.putIfAbsent(world.method_27983(), true) != null) {
            refreshMissingOre(world);
            ensureExitPortal(world);
            return;
        }
        int floorY = FLOOR_Y;
        int roofY = floorY + HEIGHT;
        // Covers a 39 by 39 area. Each column gets a base at 81 and a roof at 90; for layers 82 to
        // 89 the perimeter becomes wall blocks and the interior is cleared.
        for (int x = -180019; x <= -179981; ++x) {
            for (int z = -180019; z <= -179981; ++z) {
                world.method_8652(new class_2338(x, floorY - 1, z), class_2246.field_28896.method_9564(), 3);
                world.method_8652(new class_2338(x, roofY, z), class_2246.field_27115.method_9564(), 3);
                for (int y = floorY; y < roofY; ++y) {
                    boolean wall = x == -180019 || x == -179981 || z == -180019 || z == -179981;
                    world.method_8652(new class_2338(x, y, z), wall ? RuneEssenceMineService.wallStateFor(x, y, z) : class_2246.field_10124.method_9564(), 3);
                }
            }
        }
        // Builds eight pillars at offsets of -10, 0 and 10 from the centre, leaving the centre
        // itself open.
        for (int dx : new int[]{-10, 0, 10}) {
            for (int dz : new int[]{-10, 0, 10}) {
                if (dx == 0 && dz == 0) continue;
                RuneEssenceMineService.buildOrePillar(world, CENTER_X + dx, CENTER_Z + dz);
            }
        }
        // Places the same block at the four points ±14 from the centre and at the centre, all on
        // the floor layer.
        for (int dx : new int[]{-14, 14}) {
            for (int dz : new int[]{-14, 14}) {
                world.method_8652(new class_2338(CENTER_X + dx, floorY, CENTER_Z + dz), class_2246.field_10174.method_9564(), 3);
            }
        }
        world.method_8652(new class_2338(CENTER_X, floorY, CENTER_Z), class_2246.field_10174.method_9564(), 3);
        RuneEssenceMineService.ensureExitPortal(world);
    }

    private static void ensureExitPortal(class_3218 world) {
        // Placed four blocks toward negative z from the centre; it is re-placed on every later
        // visit.
        world.method_8652(new class_2338(CENTER_X, FLOOR_Y, -180004), SkillboundBlocks.RUNIC_ESSENCE_PORTAL.method_9564(), 3);
    }

    private static class_2680 wallStateFor(int x, int y, int z) {
        // For example, x = -180019, y = 83, z = -180000 gives a sum of -7919178, and floorMod(…,
        // 5) = 2, so that spot is ore. Three of the five residues give ore, and only on layers 83
        // to 87.
        int pattern = Math.floorMod(x * 31 + y * 17 + z * 13, 5);
        if (y >= 83 && y <= 87 && pattern <= 2) {
            return SkillboundBlocks.RUNIC_ESSENCE_ORE.method_9564();
        }
        return class_2246.field_28892.method_9564();
    }

    private static void buildOrePillar(class_3218 world, int x, int z) {
        // Each pillar is an L of three columns (x,z), (x+1,z) and (x,z+1), six blocks high from 82
        // to 87.
        for (int y = FLOOR_Y; y <= FLOOR_Y + 5; ++y) {
            world.method_8652(new class_2338(x, y, z), SkillboundBlocks.RUNIC_ESSENCE_ORE.method_9564(), 3);
            world.method_8652(new class_2338(x + 1, y, z), SkillboundBlocks.RUNIC_ESSENCE_ORE.method_9564(), 3);
            world.method_8652(new class_2338(x, y, z + 1), SkillboundBlocks.RUNIC_ESSENCE_ORE.method_9564(), 3);
        }
    }

    /**
     * Scans 39 × 9 × 39 = 13,689 positions, including the roof layer, and refills only empty cells
     * that isLikelyOreSlot matches.
     */
    private static void refreshMissingOre(class_3218 world) {
        for (int x = -180019; x <= -179981; ++x) {
            for (int y = FLOOR_Y; y <= FLOOR_Y + HEIGHT; ++y) {
                for (int z = -180019; z <= -179981; ++z) {
                    class_2338 pos = new class_2338(x, y, z);
                    if (!RuneEssenceMineService.isMinePosition(pos) || !world.method_8320(pos).method_26215() || !RuneEssenceMineService.isLikelyOreSlot(x, y, z)) continue;
                    world.method_8652(pos, SkillboundBlocks.RUNIC_ESSENCE_ORE.method_9564(), 3);
                }
            }
        }
    }

    // Mirrors the ore placement of wallStateFor and buildOrePillar.
    private static boolean isLikelyOreSlot(int x, int y, int z) {
        // This test and the pillar offsets below must stay in step with wallStateFor and
        // buildOrePillar, or refreshMissingOre will put ore in the wrong cells.
        boolean wall = x == -180019 || x == -179981 || z == -180019 || z == -179981;
        if (wall && y >= 83 && y <= 87 && Math.floorMod(x * 31 + y * 17 + z * 13, 5) <= 2) {
            return true;
        }
        for (int dx : new int[]{-10, 0, 10}) {
            for (int dz : new int[]{-10, 0, 10}) {
                if (dx == 0 && dz == 0) continue;
                int px = CENTER_X + dx;
                int pz = CENTER_Z + dz;
                if (y >= FLOOR_Y && y <= FLOOR_Y + 5 && (x == px && z == pz || x == px + 1 && z == pz || x == px && z == pz + 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isInMine(class_3222 player) {
        // Requires the player's world key to be the same reference as class_1937.field_25179 and
        // their position to lie inside mineBounds.
        return player != null && player.method_37908().method_27983() == class_1937.field_25179 && RuneEssenceMineService.mineBounds().method_1006(player.method_19538());
    }

    private static boolean isMinePosition(class_2338 pos) {
        // All bounds are inclusive block coordinates, with y running from 82 to 90.
        return pos.method_10263() >= -180019 && pos.method_10263() <= -179981 && pos.method_10264() >= FLOOR_Y && pos.method_10264() <= FLOOR_Y + HEIGHT && pos.method_10260() >= -180019 && pos.method_10260() <= -179981;
    }

    private static class_238 mineBounds() {
        // The upper x and z edges are -179980, so blocks at -179981 are fully inside; y from 81 to
        // 91 spans the base through the roof.
        return new class_238(-180019.0, 81.0, -180019.0, -179980.0, 91.0, -179980.0);
    }

    /**
     * The world is kept as an id string and parsed back in exit; yaw and pitch restore the
     * player's facing.
     */
    private record ReturnPoint(String worldId, class_243 position, float yaw, float pitch) {
    }

    /**
     * readyTick is an absolute world tick, compared with method_8510 in tickWorld.
     */
    private record PendingRegen(class_2338 pos, long readyTick) {
    }
}
