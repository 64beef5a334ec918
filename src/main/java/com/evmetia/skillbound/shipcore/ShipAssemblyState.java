/*
 * Persists scanned ship assemblies as saved data, keyed by ship UUID in insertion order. get
 * fetches the single instance from one fixed world's data manager, loading it through fromNbt or
 * creating it empty. upsertShip, removeShip and clearShips change the map and call method_80 only
 * when something changed. method_75 writes every ship and its block list as tags, and fromNbt
 * reads them back, skipping malformed entries and clamping counts and spans.
 */
package com.evmetia.skillbound.shipcore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.server.MinecraftServer;

public class ShipAssemblyState extends class_18 {
    /**
     * get looks the state up under this name, so changing it means ships saved under the old name
     * are not loaded.
     */
    private static final String DATA_KEY = "skillbound_shipcore_assemblies";

    /**
     * method_75 and fromNbt share these tag names, so a key changed in one must change in the
     * other, or saved ships stop loading.
     */
    private static final String SHIPS_KEY = "ships";
    private static final String SHIP_ID_KEY = "ship_id";
    private static final String DIMENSION_KEY = "dimension";
    private static final String X_KEY = "x";
    private static final String Y_KEY = "y";
    private static final String Z_KEY = "z";
    private static final String BLOCK_COUNT_KEY = "block_count";
    private static final String SPAN_X_KEY = "span_x";
    private static final String SPAN_Y_KEY = "span_y";
    private static final String SPAN_Z_KEY = "span_z";
    private static final String LAST_UPDATED_KEY = "last_updated";
    private static final String BLOCKS_KEY = "blocks";
    private static final String DX_KEY = "dx";
    private static final String DY_KEY = "dy";
    private static final String DZ_KEY = "dz";
    private static final String BLOCK_STATE_KEY = "block_state";
    private static final String BLOCK_ENTITY_KEY = "block_entity";

    /**
     * Keeps insertion order, which is the order ships are written. Putting an existing id replaces
     * the record without moving it.
     */
    private final Map<UUID, ShipRecord> ships = new LinkedHashMap<>();

    public static ShipAssemblyState get(MinecraftServer server) {
        // Uses one fixed world regardless of the caller's dimension, so ships from every dimension
        // share this state and are told apart by dimensionId.
        class_26 manager = server.method_3847(class_1937.field_25179).method_17983();
        return manager.method_17924(ShipAssemblyState::fromNbt, ShipAssemblyState::new, DATA_KEY);
    }

    /**
     * Read-only view backed by the live map, so it reflects later changes.
     */
    public Map<UUID, ShipRecord> getShips() {
        return Collections.unmodifiableMap(ships);
    }

    public ShipRecord getShip(UUID shipId) {
        return ships.get(shipId);
    }

    /**
     * Adds or replaces the record, and marks the state changed every time, even when the same
     * record is put again.
     */
    public void upsertShip(UUID shipId, ShipRecord record) {
        ships.put(shipId, record);
        method_80();
    }

    public void removeShip(UUID shipId) {
        if (ships.remove(shipId) != null) {
            method_80();
        }
    }

    /**
     * Returns how many ships were removed. A result of 0 leaves the state unmarked.
     */
    public int clearShips() {
        int removed = ships.size();
        if (removed > 0) {
            ships.clear();
            method_80();
        }
        return removed;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 list = new class_2499();

        for (Map.Entry<UUID, ShipRecord> entry : ships.entrySet()) {
            ShipRecord record = entry.getValue();
            class_2487 tag = new class_2487();
            tag.method_10582(SHIP_ID_KEY, entry.getKey().toString());
            tag.method_10582(DIMENSION_KEY, record.dimensionId);
            tag.method_10569(X_KEY, record.origin.method_10263());
            tag.method_10569(Y_KEY, record.origin.method_10264());
            tag.method_10569(Z_KEY, record.origin.method_10260());
            tag.method_10569(BLOCK_COUNT_KEY, record.blockCount);
            tag.method_10569(SPAN_X_KEY, record.spanX);
            tag.method_10569(SPAN_Y_KEY, record.spanY);
            tag.method_10569(SPAN_Z_KEY, record.spanZ);
            // The tick is stored as a long, and the origin is split into three ints.
            tag.method_10544(LAST_UPDATED_KEY, record.lastUpdatedTick);

            class_2499 blockList = new class_2499();
            for (ShipBlockRecord block : record.blocks) {
                class_2487 blockTag = new class_2487();
                blockTag.method_10569(DX_KEY, block.dx);
                blockTag.method_10569(DY_KEY, block.dy);
                blockTag.method_10569(DZ_KEY, block.dz);
                blockTag.method_10566(BLOCK_STATE_KEY, block.blockStateNbt.method_10553());
                // The block entity tag is written only when present; fromNbt reads its absence
                // back as null.
                if (block.blockEntityNbt != null) {
                    blockTag.method_10566(BLOCK_ENTITY_KEY, block.blockEntityNbt.method_10553());
                }
                blockList.add(blockTag);
            }
            tag.method_10566(BLOCKS_KEY, blockList);

            list.add(tag);
        }

        nbt.method_10566(SHIPS_KEY, list);
        return nbt;
    }

    public static ShipAssemblyState fromNbt(class_2487 nbt) {
        ShipAssemblyState state = new ShipAssemblyState();
        // A missing or mistyped ships entry yields an empty state rather than an error.
        if (!nbt.method_10573(SHIPS_KEY, 9)) {
            return state;
        }

        class_2499 list = nbt.method_10554(SHIPS_KEY, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            String shipIdText = tag.method_10558(SHIP_ID_KEY);
            String dimensionId = tag.method_10558(DIMENSION_KEY);
            // Entries without an id or a dimension are skipped silently.
            if (shipIdText == null || shipIdText.isBlank() || dimensionId == null || dimensionId.isBlank()) {
                continue;
            }

            // UUID.fromString throws IllegalArgumentException on malformed text. The catch drops
            // only that ship and keeps loading the rest.
            try {
                UUID shipId = UUID.fromString(shipIdText);
                class_2338 origin = new class_2338(tag.method_10550(X_KEY), tag.method_10550(Y_KEY), tag.method_10550(Z_KEY));
                // Values are clamped on load: a negative count becomes 0, and a span that is
                // missing or below 1 becomes 1, so a stored span_x of 0 loads as 1. blockCount is
                // taken as stored, not recounted from the block list.
                int blockCount = Math.max(0, tag.method_10550(BLOCK_COUNT_KEY));
                int spanX = Math.max(1, tag.method_10545(SPAN_X_KEY) ? tag.method_10550(SPAN_X_KEY) : 1);
                int spanY = Math.max(1, tag.method_10545(SPAN_Y_KEY) ? tag.method_10550(SPAN_Y_KEY) : 1);
                int spanZ = Math.max(1, tag.method_10545(SPAN_Z_KEY) ? tag.method_10550(SPAN_Z_KEY) : 1);
                // A missing last_updated loads as 0.
                long lastUpdatedTick = tag.method_10545(LAST_UPDATED_KEY) ? tag.method_10537(LAST_UPDATED_KEY) : 0L;

                List<ShipBlockRecord> blocks = new ArrayList<>();
                if (tag.method_10573(BLOCKS_KEY, 9)) {
                    class_2499 blockList = tag.method_10554(BLOCKS_KEY, 10);
                    for (int blockIndex = 0; blockIndex < blockList.size(); blockIndex++) {
                        class_2487 blockTag = blockList.method_10602(blockIndex);
                        // A block without a block_state compound is skipped, so the loaded list
                        // can be shorter than blockCount.
                        if (!blockTag.method_10573(BLOCK_STATE_KEY, 10)) {
                            continue;
                        }

                        int dx = blockTag.method_10550(DX_KEY);
                        int dy = blockTag.method_10550(DY_KEY);
                        int dz = blockTag.method_10550(DZ_KEY);
                        class_2487 blockStateNbt = blockTag.method_10562(BLOCK_STATE_KEY).method_10553();
                        class_2487 blockEntityNbt = blockTag.method_10573(BLOCK_ENTITY_KEY, 10)
                                ? blockTag.method_10562(BLOCK_ENTITY_KEY).method_10553()
                                : null;

                        blocks.add(new ShipBlockRecord(dx, dy, dz, blockStateNbt, blockEntityNbt));
                    }
                }

                state.ships.put(shipId, new ShipRecord(dimensionId, origin, blockCount, spanX, spanY, spanZ, lastUpdatedTick, blocks));
            } catch (IllegalArgumentException ignored) {
            }
        }

        return state;
    }

    /**
     * Fixed after construction: blocks is copied into an unmodifiable list, so later changes to
     * the caller's list do not reach the record.
     */
    public static final class ShipRecord {
        public final String dimensionId;
        public final class_2338 origin;
        public final int blockCount;
        public final int spanX;
        public final int spanY;
        public final int spanZ;
        public final long lastUpdatedTick;
        public final List<ShipBlockRecord> blocks;

        public ShipRecord(String dimensionId, class_2338 origin, int blockCount, int spanX, int spanY, int spanZ, long lastUpdatedTick, List<ShipBlockRecord> blocks) {
            this.dimensionId = dimensionId;
            this.origin = origin;
            this.blockCount = blockCount;
            this.spanX = spanX;
            this.spanY = spanY;
            this.spanZ = spanZ;
            this.lastUpdatedTick = lastUpdatedTick;
            this.blocks = Collections.unmodifiableList(new ArrayList<>(blocks));
        }
    }

    /**
     * Offsets are from the ship's origin. blockEntityNbt is null for blocks without a block
     * entity, and both tags are held as passed in.
     */
    public static final class ShipBlockRecord {
        public final int dx;
        public final int dy;
        public final int dz;
        public final class_2487 blockStateNbt;
        public final class_2487 blockEntityNbt;

        public ShipBlockRecord(int dx, int dy, int dz, class_2487 blockStateNbt, class_2487 blockEntityNbt) {
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
            this.blockStateNbt = blockStateNbt;
            this.blockEntityNbt = blockEntityNbt;
        }
    }
}
