package com.evmetia.skillbound.shipcore;

import com.evmetia.skillbound.gameplay.PortalNetworkState;
import com.evmetia.skillbound.gameplay.SailingShipActivityService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1299;
import net.minecraft.class_1690;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.joml.Vector3f;

/**
 * Moves ships between the world and boat shells. While a ship is at sea its blocks live only in
 * its ShipAssemblyState snapshot and the shell is a plain boat tagged by ShipCoreShells. Undock
 * lifts the blocks at the snapshot origin into a shell there; dock places them again with the
 * origin on the shell's block (or on the saved origin for home) and consumes the shell.
 */
public final class ShipCoreOperations {
    /**
     * SailingScreen reads the bound ship back from a player command tag with this prefix.
     */
    private static final String BOUND_TAG_PREFIX = "skillbound_shipcore_bound_";

    /**
     * The range /shipcore bound and the Sailing screen use to report a shell as nearby, so a shell
     * shown there can also be boarded and docked.
     */
    private static final double SHELL_RADIUS = 96.0D;

    /**
     * Listeners only, without neighbour updates (2 | 16): attached blocks such as ladders,
     * lanterns and door halves would otherwise pop off and drop while a ship is taken apart or
     * rebuilt block by block.
     */
    private static final int MOVE_FLAGS = 2 | 16;

    private static final class_2390 BLOCKED_MARKER = new class_2390(new Vector3f(1.0F, 0.15F, 0.15F), 1.5F);

    private ShipCoreOperations() {}

    public static List<String> presetNames() {
        return List.of("skiff");
    }

    /**
     * A preset shell gets a fresh id with no snapshot behind it, so it can be boarded and sailed
     * but not docked.
     */
    public static OperationResult spawnPreset(class_3222 player, String preset) {
        if (!presetNames().contains(preset)) {
            return OperationResult.failure("Unknown preset: " + preset + ". Available: " + String.join(", ", presetNames()));
        }

        class_1690 shell = spawnShell(player, player.method_23317(), player.method_23318(), player.method_23321(), UUID.randomUUID());
        return OperationResult.success("Spawned " + preset + " shell at " + shell.method_24515().method_23854() + ". Use /shipcore board to pilot it.");
    }

    /**
     * Tagged shells win over boats merely named like a shell. Riding moves the player into the
     * boat, so any shell in range can be boarded.
     */
    public static OperationResult boardNearest(class_3222 player) {
        class_1690 shell = ShipCoreShells.findNearestBoardableShell(player, SHELL_RADIUS);
        if (shell == null) {
            return OperationResult.failure("No ship shell within " + (int) SHELL_RADIUS + " blocks.");
        }

        String at = shell.method_24515().method_23854();
        if (!player.method_5804(shell)) {
            return OperationResult.failure("Could not board the shell at " + at + ".");
        }
        return OperationResult.success("Boarded ship shell at " + at + ".");
    }

    /**
     * Same reading as SailingScreen: the first prefixed tag decides, and a malformed one gives
     * null without trying later tags.
     */
    public static UUID getBoundShipId(class_3222 player) {
        for (String tag : player.method_5752()) {
            if (tag.startsWith(BOUND_TAG_PREFIX)) {
                try {
                    return UUID.fromString(tag.substring(BOUND_TAG_PREFIX.length()));
                } catch (IllegalArgumentException ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Old bound tags are removed first, so the first-match readers never see a stale binding.
     */
    public static OperationResult bindShip(class_3222 player, UUID shipId) {
        removeBoundTags(player);
        player.method_5780(BOUND_TAG_PREFIX + shipId);
        return OperationResult.success("Bound ship: " + shipId);
    }

    public static OperationResult clearBoundShip(class_3222 player) {
        if (!removeBoundTags(player)) {
            return OperationResult.failure("No ship is bound.");
        }
        return OperationResult.success("Cleared the bound ship.");
    }

    /**
     * Launches the snapshot as a shell at its origin, in the snapshot's own dimension. Blocks that
     * still stand there are re-read into the snapshot before they are lifted, so containers leave
     * with what they hold now; blocks already gone keep their stored record. With none standing
     * the ship is already at sea, and a second shell would dock a second copy, so it is refused.
     */
    public static OperationResult undock(class_3222 player, UUID shipId) {
        ShipAssemblyState state = ShipAssemblyState.get(player.method_5682());
        ShipAssemblyState.ShipRecord record = state.getShip(shipId);
        if (record == null) {
            return OperationResult.failure("No snapshot found for id: " + shipId);
        }

        class_3218 world = player.method_51469();
        if (!worldId(world).equals(record.dimensionId)) {
            return OperationResult.failure("Ship " + shipId + " is docked in " + record.dimensionId + ". Undock it from there.");
        }

        String gateFailure = SailingShipActivityService.requirementFailure(player, record.blocks, "undock this ship");
        if (gateFailure != null) {
            return OperationResult.failure("Undock failed: " + gateFailure);
        }

        List<ShipAssemblyState.ShipBlockRecord> blocks = new ArrayList<>(record.blocks.size());
        List<class_2338> lifted = new ArrayList<>();
        for (ShipAssemblyState.ShipBlockRecord block : record.blocks) {
            class_2338 pos = record.origin.method_10069(block.dx, block.dy, block.dz);
            class_2680 current = world.method_8320(pos);
            if (!current.method_27852(toState(block.blockStateNbt).method_26204())) {
                blocks.add(block);
                continue;
            }

            class_2586 blockEntity = world.method_8321(pos);
            blocks.add(new ShipAssemblyState.ShipBlockRecord(block.dx, block.dy, block.dz,
                    class_2512.method_10686(current), blockEntity == null ? null : blockEntity.method_38244()));
            lifted.add(pos);
        }

        if (lifted.isEmpty()) {
            return OperationResult.failure("Ship " + shipId + " is not docked at " + record.origin.method_23854() + ". Dock it before undocking again.");
        }

        for (class_2338 pos : lifted) {
            // The block entity goes first, so a container does not spill what the snapshot now
            // carries.
            world.method_8544(pos);
            world.method_8652(pos, class_2246.field_10124.method_9564(), MOVE_FLAGS);
        }

        state.upsertShip(shipId, new ShipAssemblyState.ShipRecord(record.dimensionId, record.origin, record.blockCount,
                record.spanX, record.spanY, record.spanZ, world.method_8510(), blocks));
        class_1690 shell = spawnShell(player, record.origin.method_10263() + 0.5D, record.origin.method_10264(), record.origin.method_10260() + 0.5D, shipId);
        int xp = SailingShipActivityService.awardUtilityActivityXp(player, blocks, "sailing:shipcore_undock", 1.0D);
        return OperationResult.success("Undocked ship " + shipId + " as a shell at " + shell.method_24515().method_23854()
                + " (lifted " + lifted.size() + "/" + blocks.size() + " blocks)" + xpSuffix(xp));
    }

    public static DockPreviewResult previewDockNearest(class_3222 player) {
        return preview(player, resolveTarget(player, false, false));
    }

    public static DockPreviewResult previewDockBound(class_3222 player) {
        return preview(player, resolveTarget(player, true, false));
    }

    public static DockPreviewResult previewDockBoundHome(class_3222 player) {
        return preview(player, resolveTarget(player, true, true));
    }

    /**
     * Puts a red dust puff on each blocked position, up to dockPreviewVisualMaxPoints, and returns
     * how many were drawn. A failed preview draws nothing.
     */
    public static int renderDockPreview(class_3222 player, DockPreviewResult preview) {
        int count = Math.min(preview.blockedPositions.size(), ShipCoreConfig.get().dockPreviewVisualMaxPoints);
        for (int i = 0; i < count; i++) {
            class_2338 pos = preview.blockedPositions.get(i);
            player.method_51469().method_14199(BLOCKED_MARKER, pos.method_10263() + 0.5D, pos.method_10264() + 0.5D, pos.method_10260() + 0.5D, 4, 0.25D, 0.25D, 0.25D, 0.0D);
        }
        return count;
    }

    public static OperationResult dockNearest(class_3222 player) {
        return dock(player, resolveTarget(player, false, false), "sailing:shipcore_dock");
    }

    public static OperationResult dockBound(class_3222 player) {
        return dock(player, resolveTarget(player, true, false), "sailing:shipcore_dock_bound");
    }

    public static OperationResult dockBoundHome(class_3222 player) {
        return dock(player, resolveTarget(player, true, true), "sailing:shipcore_dock_bound");
    }

    /**
     * Every dock and preview needs a shell in range, since docking consumes it. Home keeps the
     * bound ship's saved origin as the anchor and so must be run in the snapshot's dimension.
     */
    private static DockTarget resolveTarget(class_3222 player, boolean bound, boolean home) {
        UUID shipId;
        class_1690 shell;
        if (bound) {
            shipId = getBoundShipId(player);
            if (shipId == null) {
                return DockTarget.failed("No ship is bound. Use /shipcore bind <id> or /shipcore bind nearest first.");
            }
            shell = ShipCoreShells.findNearestShell(player, shipId, SHELL_RADIUS);
            if (shell == null) {
                return DockTarget.failed("No shell of bound ship " + shipId + " within " + (int) SHELL_RADIUS + " blocks.");
            }
        } else {
            shell = ShipCoreShells.findNearestShell(player, SHELL_RADIUS);
            if (shell == null) {
                return DockTarget.failed("No ship shell within " + (int) SHELL_RADIUS + " blocks.");
            }
            shipId = ShipCoreShells.getShipId(shell);
        }

        // Preset shells and shells with a malformed id tag end here too.
        ShipAssemblyState.ShipRecord record = shipId == null ? null : ShipAssemblyState.get(player.method_5682()).getShip(shipId);
        if (record == null) {
            return DockTarget.failed("No snapshot found for the shell at " + shell.method_24515().method_23854() + ".");
        }

        if (!home) {
            return new DockTarget(shipId, record, shell.method_24515(), shell, null);
        }
        if (!worldId(player.method_51469()).equals(record.dimensionId)) {
            return DockTarget.failed("Home of ship " + shipId + " is in " + record.dimensionId + ".");
        }
        return new DockTarget(shipId, record, record.origin, shell, null);
    }

    /**
     * Blocked blocks split by the scanner's rules: ones it allows by id (utilities, mod blocks)
     * count as special, the rest were allowed by a tag (planks, logs, slabs...) and are hull, so
     * count as integrity.
     */
    private static DockPreviewResult preview(class_3222 player, DockTarget target) {
        if (target.failure != null) {
            return DockPreviewResult.failure(target.failure);
        }

        ShipCoreConfig.Data cfg = ShipCoreConfig.get();
        class_3218 world = player.method_51469();
        Set<String> specialIds = ShipAssemblyScanner.allowedBlockRules().stream()
                .filter(rule -> !rule.startsWith("#"))
                .collect(Collectors.toSet());
        int kept = Math.max(cfg.dockPreviewSample, cfg.dockPreviewVisualMaxPoints);

        int blocked = 0;
        int special = 0;
        List<class_2338> blockedPositions = new ArrayList<>();
        for (ShipAssemblyState.ShipBlockRecord block : target.record.blocks) {
            class_2338 pos = target.anchor.method_10069(block.dx, block.dy, block.dz);
            if (canPlace(world, pos)) {
                continue;
            }
            blocked++;
            if (specialIds.contains(block.blockStateNbt.method_10558("Name"))) {
                special++;
            }
            if (blockedPositions.size() < kept) {
                blockedPositions.add(pos);
            }
        }

        int total = target.record.blocks.size();
        // Both limits apply, so the stricter one wins: 200 blocks at 6% allow 12, not 24.
        int maxAllowed = Math.min(cfg.dockMaxBlockedAbsolute, total * cfg.dockMaxBlockedPercent / 100);
        List<class_2338> sample = List.copyOf(blockedPositions.subList(0, Math.min(cfg.dockPreviewSample, blockedPositions.size())));
        return new DockPreviewResult(true, "", target.shipId, total, total - blocked, blocked, maxAllowed,
                special, blocked - special, sample, blockedPositions);
    }

    /**
     * Places the placeable blocks and leaves blocked ones out; they stay in the snapshot and come
     * back on a later dock. The snapshot then points at the new spot.
     */
    private static OperationResult dock(class_3222 player, DockTarget target, String xpSource) {
        DockPreviewResult preview = preview(player, target);
        if (!preview.success) {
            return OperationResult.failure(preview.message);
        }
        if (preview.wouldAbortDock()) {
            return OperationResult.failure("Dock aborted: " + preview.blockedBlocks + " blocked blocks, over the safety limit of "
                    + preview.maxAllowedBlocked + ". Run a dock preview to see where.");
        }

        class_3218 world = player.method_51469();
        String worldId = worldId(world);
        ShipAssemblyState.ShipRecord record = target.record;
        Map<class_2338, class_2338> moved = new HashMap<>();
        for (ShipAssemblyState.ShipBlockRecord block : record.blocks) {
            class_2338 pos = target.anchor.method_10069(block.dx, block.dy, block.dz);
            if (!canPlace(world, pos)) {
                continue;
            }
            world.method_8652(pos, toState(block.blockStateNbt), MOVE_FLAGS);
            class_2586 blockEntity = world.method_8321(pos);
            if (blockEntity != null && block.blockEntityNbt != null) {
                blockEntity.method_11014(block.blockEntityNbt);
                blockEntity.method_5431();
            }
            moved.put(record.origin.method_10069(block.dx, block.dy, block.dz), pos);
        }

        // Removing the shell also lets its passengers off.
        target.shell.method_31472();
        MinecraftServer server = player.method_5682();
        ShipAssemblyState.get(server).upsertShip(target.shipId, new ShipAssemblyState.ShipRecord(worldId, target.anchor, record.blockCount,
                record.spanX, record.spanY, record.spanZ, world.method_8510(), record.blocks));
        // Portal anchor ids embed coordinates, so anchors the ship carries are re-keyed to their
        // new spots. The remap works within one world only.
        if (worldId.equals(record.dimensionId)) {
            PortalNetworkState.get(server).remapAnchorsInWorld(worldId, moved);
        }

        int xp = SailingShipActivityService.awardUtilityActivityXp(player, record.blocks, xpSource, 1.0D);
        String skipped = preview.blockedBlocks > 0 ? ", " + preview.blockedBlocks + " blocked left out" : "";
        return OperationResult.success("Docked ship " + target.shipId + " at " + target.anchor.method_23854()
                + ": placed " + moved.size() + "/" + preview.totalShipBlocks + " blocks" + skipped + xpSuffix(xp));
    }

    private static class_1690 spawnShell(class_3222 player, double x, double y, double z, UUID shipId) {
        class_3218 world = player.method_51469();
        class_1690 shell = class_1299.field_6121.method_5883(world);
        shell.method_5808(x, y, z, player.method_36454(), 0.0F);
        ShipCoreShells.markShell(shell, shipId);
        world.method_8649(shell);
        return shell;
    }

    /**
     * Returns whether any tag was removed. The tags are copied first because removing from the
     * live set while iterating it would throw.
     */
    private static boolean removeBoundTags(class_3222 player) {
        boolean removed = false;
        for (String tag : new ArrayList<>(player.method_5752())) {
            if (tag.startsWith(BOUND_TAG_PREFIX)) {
                removed |= player.method_5738(tag);
            }
        }
        return removed;
    }

    /**
     * Air, water, grass and the like give way to the ship; anything else blocks it.
     */
    private static boolean canPlace(class_3218 world, class_2338 pos) {
        return world.method_8320(pos).method_45474();
    }

    private static class_2680 toState(class_2487 blockStateNbt) {
        return class_2512.method_10681(class_7923.field_41175.method_46771(), blockStateNbt);
    }

    private static String worldId(class_3218 world) {
        return world.method_27983().method_29177().toString();
    }

    private static String xpSuffix(int xp) {
        return xp > 0 ? " | +" + xp + " Sailing xp" : "";
    }

    /**
     * What a dock acts on: the snapshot, the block its origin lands on and the shell it consumes.
     * Only failure is set when the target could not be resolved.
     */
    private record DockTarget(UUID shipId, ShipAssemblyState.ShipRecord record, class_2338 anchor, class_1690 shell, String failure) {
        private static DockTarget failed(String failure) {
            return new DockTarget(null, null, null, null, failure);
        }
    }

    /**
     * The message is shown on success and failure alike, so it is never null.
     */
    public static final class OperationResult {
        public final boolean success;
        public final String message;

        private OperationResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public static OperationResult success(String message) {
            return new OperationResult(true, message);
        }

        public static OperationResult failure(String message) {
            return new OperationResult(false, message);
        }
    }

    /**
     * On failure only message is set, the counts are 0 and the sample is empty. blockedSample
     * holds at most dockPreviewSample positions; the markers draw from a longer private list.
     */
    public static final class DockPreviewResult {
        public final boolean success;
        public final String message;
        public final UUID shipId;
        public final int totalShipBlocks;
        public final int placeableBlocks;
        public final int blockedBlocks;
        public final int maxAllowedBlocked;
        public final int blockedSpecialBlocks;
        public final int blockedIntegrityBlocks;
        public final List<class_2338> blockedSample;
        private final List<class_2338> blockedPositions;

        private DockPreviewResult(boolean success, String message, UUID shipId, int totalShipBlocks, int placeableBlocks, int blockedBlocks,
                int maxAllowedBlocked, int blockedSpecialBlocks, int blockedIntegrityBlocks, List<class_2338> blockedSample, List<class_2338> blockedPositions) {
            this.success = success;
            this.message = message;
            this.shipId = shipId;
            this.totalShipBlocks = totalShipBlocks;
            this.placeableBlocks = placeableBlocks;
            this.blockedBlocks = blockedBlocks;
            this.maxAllowedBlocked = maxAllowedBlocked;
            this.blockedSpecialBlocks = blockedSpecialBlocks;
            this.blockedIntegrityBlocks = blockedIntegrityBlocks;
            this.blockedSample = blockedSample;
            this.blockedPositions = blockedPositions;
        }

        private static DockPreviewResult failure(String message) {
            return new DockPreviewResult(false, message, null, 0, 0, 0, 0, 0, 0, List.of(), List.of());
        }

        /**
         * With the defaults (24 blocks, 6%), a 100-block ship aborts from 7 blocked blocks on.
         */
        public boolean wouldAbortDock() {
            return blockedBlocks > maxAllowedBlocked;
        }
    }
}
