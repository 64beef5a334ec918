/*
 * Flood-fills the ship blocks connected to a start position and turns them into a ShipRecord for
 * ShipAssemblyState. scan walks outward breadth-first and stops at positions outside a cube around
 * the start or whose state fails isShipBlock. While it walks, it tracks the bounding box and fails
 * early once the count passes the limit. A second pass captures each block's state and any block
 * entity data as offsets from the start. scanAndStore runs scan and saves only successful results.
 */
package com.evmetia.skillbound.shipcore;

import com.evmetia.skillbound.block.SkillboundBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;

public final class ShipAssemblyScanner {
    /**
     * These rule strings are only returned by allowedBlockRules, and scan never reads them. It
     * checks isShipBlock instead, whose checks line up in count with these entries: nine # rules,
     * thirteen minecraft ids and five skillbound ids. An edit here needs the same edit there.
     */
    private static final List<String> ALLOWED_BLOCK_RULES = List.of(
            "#planks",
            "#logs",
            "#wooden_slabs",
            "#wooden_stairs",
            "#wooden_fences",
            "#fence_gates",
            "#wooden_doors",
            "#wooden_trapdoors",
            "#wool",
            "minecraft:crafting_table",
            "minecraft:chest",
            "minecraft:trapped_chest",
            "minecraft:barrel",
            "minecraft:furnace",
            "minecraft:blast_furnace",
            "minecraft:smoker",
            "minecraft:campfire",
            "minecraft:soul_campfire",
            "minecraft:lantern",
            "minecraft:soul_lantern",
            "minecraft:ladder",
            "minecraft:chain",
            "skillbound:glyph_altar",
            "skillbound:prayer_altar",
            "skillbound:slayer_portal",
            "skillbound:portal_nexus",
                "skillbound:portal_anchor"
    );

    /**
     * Wraps the list so callers cannot change it.
     */
    public static List<String> allowedBlockRules() {
        return Collections.unmodifiableList(ALLOWED_BLOCK_RULES);
    }

    private ShipAssemblyScanner() {
    }

    /**
     * Each call stores the result under a new random id, so scanning the same ship twice leaves
     * two records rather than replacing the first.
     */
    public static ScanResult scanAndStore(class_3218 world, class_2338 start, int searchRadius, int maxBlocks) {
        ScanResult result = scan(world, start, searchRadius, maxBlocks);
        if (!result.success) {
            return result;
        }

        ShipAssemblyState.get(world.method_8503()).upsertShip(result.shipId, result.record);
        return result;
    }

    public static ScanResult scan(class_3218 world, class_2338 start, int searchRadius, int maxBlocks) {
        // The cube test and the stored offsets are both measured from this start position, not
        // from a corner of the bounding box.
        class_2338 origin = start.method_10062();
        class_2680 startState = world.method_8320(origin);
        if (!isShipBlock(startState)) {
            return ScanResult.failure("Target block is not a ship block.");
        }

        // visited marks a position when it is queued, so each position enters the queue at most
        // once, even when several neighbours reach it.
        Set<class_2338> visited = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        List<class_2338> collected = new ArrayList<>();

        visited.add(origin);
        queue.add(origin);

        int minX = origin.method_10263();
        int minY = origin.method_10264();
        int minZ = origin.method_10260();
        int maxX = origin.method_10263();
        int maxY = origin.method_10264();
        int maxZ = origin.method_10260();

        // Positions outside the cube or failing isShipBlock are dropped without queueing their
        // neighbours, which is what bounds the fill.
        while (!queue.isEmpty()) {
            class_2338 current = queue.poll();
            if (!isWithinCube(origin, current, searchRadius)) {
                continue;
            }

            class_2680 state = world.method_8320(current);
            if (!isShipBlock(state)) {
                continue;
            }

            collected.add(current.method_10062());
            // The check runs after adding, so exactly maxBlocks blocks pass and one more fails.
            // With maxBlocks 0, the start block alone fails.
            if (collected.size() > maxBlocks) {
                return ScanResult.failure("Ship exceeds max block limit of " + maxBlocks + ".");
            }

            minX = Math.min(minX, current.method_10263());
            minY = Math.min(minY, current.method_10264());
            minZ = Math.min(minZ, current.method_10260());
            maxX = Math.max(maxX, current.method_10263());
            maxY = Math.max(maxY, current.method_10264());
            maxZ = Math.max(maxZ, current.method_10260());

            // Neighbours are queued unchecked; the cube and block tests run when they are polled.
            for (class_2350 direction : class_2350.values()) {
                class_2338 next = current.method_10093(direction).method_10062();
                if (visited.add(next)) {
                    queue.add(next);
                }
            }
        }

        // The start already passed isShipBlock, so this is reached only when searchRadius is
        // negative. The start then fails the cube test: radius -1 gives 0 <= -1, which is false.
        if (collected.isEmpty()) {
            return ScanResult.failure("No connected ship blocks found.");
        }

        List<ShipAssemblyState.ShipBlockRecord> blockRecords = new ArrayList<>(collected.size());
        for (class_2338 blockPos : collected) {
            // Reads each state again in a second pass. Block entity data is kept only where a
            // block entity exists; otherwise it stays null.
            class_2680 state = world.method_8320(blockPos);
            class_2487 blockStateNbt = class_2512.method_10686(state);
            class_2487 blockEntityNbt = null;

            class_2586 blockEntity = world.method_8321(blockPos);
            if (blockEntity != null) {
                blockEntityNbt = blockEntity.method_38244();
            }

            // Offsets are relative to the start, so blocks below or behind it get negative values.
            // For example, a block at x 8 scanned from x 10 gets dx -2.
            int dx = blockPos.method_10263() - origin.method_10263();
            int dy = blockPos.method_10264() - origin.method_10264();
            int dz = blockPos.method_10260() - origin.method_10260();
            blockRecords.add(new ShipAssemblyState.ShipBlockRecord(dx, dy, dz, blockStateNbt, blockEntityNbt));
        }

        // Spans are inclusive: blocks from x 10 to x 14 give (14 - 10) + 1 = 5, and a single block
        // gives 1 on each axis.
        int spanX = (maxX - minX) + 1;
        int spanY = (maxY - minY) + 1;
        int spanZ = (maxZ - minZ) + 1;
        UUID shipId = UUID.randomUUID();

        // Stores the dimension id string, the start, the count, the spans, the world's tick value
        // as lastUpdatedTick, and the offsets.
        ShipAssemblyState.ShipRecord record = new ShipAssemblyState.ShipRecord(
                world.method_27983().method_29177().toString(),
                origin,
                blockRecords.size(),
                spanX,
                spanY,
                spanZ,
                world.method_8510(),
                blockRecords
        );

        return ScanResult.success(shipId, record);
    }

    /**
     * Tests each axis distance against radius on its own, so radius 2 allows a 5 by 5 by 5 cube
     * centred on the start.
     */
    private static boolean isWithinCube(class_2338 origin, class_2338 pos, int radius) {
        return Math.abs(pos.method_10263() - origin.method_10263()) <= radius
                && Math.abs(pos.method_10264() - origin.method_10264()) <= radius
                && Math.abs(pos.method_10260() - origin.method_10260()) <= radius;
    }

    private static boolean isShipBlock(class_2680 state) {
        // This guard rejects states before any allow check runs, even when a later group check
        // would match.
        if (state.method_26215() || state.method_27852(class_2246.field_10382) || state.method_27852(class_2246.field_10164)) {
            return false;
        }

        return state.method_26164(class_3481.field_15471)
                || state.method_26164(class_3481.field_15475)
                || state.method_26164(class_3481.field_15468)
                || state.method_26164(class_3481.field_15502)
                || state.method_26164(class_3481.field_17619)
                || state.method_26164(class_3481.field_25147)
                || state.method_26164(class_3481.field_15494)
                || state.method_26164(class_3481.field_15491)
                || state.method_26164(class_3481.field_15481)
                || state.method_27852(class_2246.field_9980)
                || state.method_27852(class_2246.field_10034)
                || state.method_27852(class_2246.field_10380)
                || state.method_27852(class_2246.field_16328)
                || state.method_27852(class_2246.field_10181)
                || state.method_27852(class_2246.field_16333)
                || state.method_27852(class_2246.field_16334)
                || state.method_27852(class_2246.field_17350)
                || state.method_27852(class_2246.field_23860)
                || state.method_27852(class_2246.field_16541)
                || state.method_27852(class_2246.field_22110)
                || state.method_27852(class_2246.field_9983)
                || state.method_27852(class_2246.field_23985)
                || state.method_27852(SkillboundBlocks.GLYPH_ALTAR)
                || state.method_27852(SkillboundBlocks.PRAYER_ALTAR)
                || state.method_27852(SkillboundBlocks.SLAYER_PORTAL)
                || state.method_27852(SkillboundBlocks.PORTAL_NEXUS)
                || state.method_27852(SkillboundBlocks.PORTAL_ANCHOR);
    }

    /**
     * A success has an empty message and a non-null id and record. A failure has a message and a
     * null id and record, so read record only after checking success.
     */
    public static final class ScanResult {
        public final boolean success;
        public final String message;
        public final UUID shipId;
        public final ShipAssemblyState.ShipRecord record;

        private ScanResult(boolean success, String message, UUID shipId, ShipAssemblyState.ShipRecord record) {
            this.success = success;
            this.message = message;
            this.shipId = shipId;
            this.record = record;
        }

        public static ScanResult success(UUID shipId, ShipAssemblyState.ShipRecord record) {
            return new ScanResult(true, "", shipId, record);
        }

        public static ScanResult failure(String message) {
            return new ScanResult(false, message, null, null);
        }
    }
}
