/*
 * Keeps saved, server-wide records for boats: a furnace state per boat id and the last known hull
 * position per boat id, both in insertion-ordered maps. get fetches the single instance from the
 * overworld's storage, building it with fromNbt when saved data exists or the no-arg constructor
 * otherwise. The map mutators call method_80 only when a map actually changes, and pruneStale
 * drops entries whose last-seen tick is too old. method_75 writes both maps as lists of compounds,
 * and fromNbt reads them back, skipping entries it cannot parse.
 */
package com.evmetia.skillbound.gameplay;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class ShipStationState extends class_18 {

    /**
     * Key passed to method_17924 in get to find this state's saved data.
     */
    private static final String DATA_KEY = "skillbound_ship_stations";

    /**
     * Tag names shared by method_75 and fromNbt; both sides must use the same strings or saved
     * values are not read back.
     */
    private static final String FURNACES_KEY = "furnaces";
    private static final String BOAT_ID_KEY = "boat_id";
    private static final String INVENTORY_KEY = "inventory";
    private static final String BURN_TIME_KEY = "burn_time";
    private static final String FUEL_TIME_KEY = "fuel_time";
    private static final String COOK_TIME_KEY = "cook_time";
    private static final String COOK_TIME_TOTAL_KEY = "cook_time_total";
    private static final String LAST_OPERATOR_KEY = "last_operator";
    private static final String LAST_SEEN_KEY = "last_seen";
    private static final String HULL_ANCHORS_KEY = "hull_anchors";
    private static final String DIMENSION_KEY = "dimension";
    private static final String X_KEY = "x";
    private static final String Y_KEY = "y";
    private static final String Z_KEY = "z";

    /**
     * Keyed by boat UUID; LinkedHashMap keeps insertion order, so method_75 writes entries in the
     * order they were first added and fromNbt restores that order.
     */
    private final Map<UUID, FurnaceData> furnaces = new LinkedHashMap<>();
    private final Map<UUID, HullAnchorData> hullAnchors = new LinkedHashMap<>();

    /**
     * Always looks up the overworld's storage, so one instance serves boats in every dimension,
     * and each anchor records its own dimension id.
     */
    public static ShipStationState get(MinecraftServer server) {
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        class_26 manager = overworld.method_17983();
        return manager.method_17924(ShipStationState::fromNbt, ShipStationState::new, DATA_KEY);
    }

    /**
     * A new entry starts with zero timers, no operator, an empty three-slot inventory and
     * lastSeenTick 0, so a caller that wants it to outlast pruneStale must set lastSeenTick
     * itself.
     */
    public FurnaceData getOrCreateFurnace(UUID boatId) {
        FurnaceData data = this.furnaces.get(boatId);
        if (data == null) {
            data = new FurnaceData();
            this.furnaces.put(boatId, data);
            this.method_80();
        }
        return data;
    }

    /**
     * Unlike getOrCreateFurnace, this never adds an entry and returns null for an unknown boat.
     */
    public FurnaceData getFurnace(UUID boatId) {
        return this.furnaces.get(boatId);
    }

    public void removeFurnace(UUID boatId) {
        if (this.furnaces.remove(boatId) != null) {
            this.method_80();
        }
    }

    public HullAnchorData getHullAnchor(UUID boatId) {
        return this.hullAnchors.get(boatId);
    }

    /**
     * Skips both the write and method_80 when the stored anchor already matches in dimension,
     * position and tick; because the tick is part of the match, reporting a later tick always
     * replaces the entry.
     */
    public void setHullAnchor(UUID boatId, String dimensionId, class_2338 pos, long lastSeenTick) {
        HullAnchorData existing = this.hullAnchors.get(boatId);
        if (existing != null
                && existing.dimensionId.equals(dimensionId)
                && existing.pos.equals(pos)
                && existing.lastSeenTick == lastSeenTick) {
            return;
        }

        this.hullAnchors.put(boatId, new HullAnchorData(dimensionId, pos, lastSeenTick));
        this.method_80();
    }

    public void removeHullAnchor(UUID boatId) {
        if (this.hullAnchors.remove(boatId) != null) {
            this.method_80();
        }
    }

    /**
     * Read-only view over the live map: callers cannot modify it, yet later changes made through
     * this class show through it.
     */
    public Map<UUID, HullAnchorData> getHullAnchors() {
        return Collections.unmodifiableMap(this.hullAnchors);
    }

    /**
     * An entry is dropped when nowTick minus its lastSeenTick is strictly greater than
     * maxAgeTicks. For example, with nowTick 12000 and maxAgeTicks 6000, lastSeenTick 5000 gives
     * age 7000 and is removed, while 6000 gives age exactly 6000 and is kept. Entries loaded
     * without a last_seen tag hold tick 0 and go as soon as nowTick passes maxAgeTicks.
     */
    public void pruneStale(long nowTick, long maxAgeTicks) {
        boolean removedAny = false;

        // Removal goes through the iterator, because removing from the map inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<Map.Entry<UUID, FurnaceData>> furnaceIterator = this.furnaces.entrySet().iterator();
        while (furnaceIterator.hasNext()) {
            Map.Entry<UUID, FurnaceData> entry = furnaceIterator.next();
            long age = nowTick - entry.getValue().lastSeenTick;
            if (age > maxAgeTicks) {
                furnaceIterator.remove();
                removedAny = true;
            }
        }

        Iterator<Map.Entry<UUID, HullAnchorData>> anchorIterator = this.hullAnchors.entrySet().iterator();
        while (anchorIterator.hasNext()) {
            Map.Entry<UUID, HullAnchorData> entry = anchorIterator.next();
            long age = nowTick - entry.getValue().lastSeenTick;
            if (age > maxAgeTicks) {
                anchorIterator.remove();
                removedAny = true;
            }
        }

        // One method_80 call for the whole pass, and none when nothing expired.
        if (removedAny) {
            this.method_80();
        }
    }

    /**
     * Each furnace becomes a compound with its boat id as text, its items, four timers, an
     * optional operator and its last-seen tick; each anchor stores boat id, dimension, x, y, z and
     * tick. Both lists are written even when empty.
     */
    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 furnaceList = new class_2499();
        for (Map.Entry<UUID, FurnaceData> entry : this.furnaces.entrySet()) {
            class_2487 tag = new class_2487();
            tag.method_10582(BOAT_ID_KEY, entry.getKey().toString());

            FurnaceData data = entry.getValue();
            // Items are written under "Items" first, then moved to the inventory key.
            class_1262.method_5427(tag, data.inventory, true);
            tag.method_10566(INVENTORY_KEY, tag.method_10554("Items", 10));
            // Removing Items afterward leaves the items stored once, under the inventory key only.
            tag.method_10551("Items");

            tag.method_10569(BURN_TIME_KEY, data.burnTime);
            tag.method_10569(FUEL_TIME_KEY, data.fuelTime);
            tag.method_10569(COOK_TIME_KEY, data.cookTime);
            tag.method_10569(COOK_TIME_TOTAL_KEY, data.cookTimeTotal);

            // The operator tag is left out when null, and fromNbt then leaves the field null.
            if (data.lastOperator != null) {
                tag.method_10582(LAST_OPERATOR_KEY, data.lastOperator.toString());
            }
            tag.method_10544(LAST_SEEN_KEY, data.lastSeenTick);

            furnaceList.add(tag);
        }
        nbt.method_10566(FURNACES_KEY, furnaceList);

        class_2499 anchorList = new class_2499();
        for (Map.Entry<UUID, HullAnchorData> entry : this.hullAnchors.entrySet()) {
            HullAnchorData data = entry.getValue();
            class_2487 tag = new class_2487();
            tag.method_10582(BOAT_ID_KEY, entry.getKey().toString());
            tag.method_10582(DIMENSION_KEY, data.dimensionId);
            tag.method_10569(X_KEY, data.pos.method_10263());
            tag.method_10569(Y_KEY, data.pos.method_10264());
            tag.method_10569(Z_KEY, data.pos.method_10260());
            tag.method_10544(LAST_SEEN_KEY, data.lastSeenTick);
            anchorList.add(tag);
        }
        nbt.method_10566(HULL_ANCHORS_KEY, anchorList);

        return nbt;
    }

    /**
     * Reads entries back leniently: a blank or unparseable boat id skips the entry, negative
     * timers are clamped to zero, a bad operator id becomes null but keeps the furnace, and a
     * missing last_seen becomes 0.
     */
    public static ShipStationState fromNbt(class_2487 nbt) {
        ShipStationState state = new ShipStationState();

        // 9 and 10 are the NBT type ids for list and compound; a missing or differently typed key
        // leaves the map empty.
        if (nbt.method_10573(FURNACES_KEY, 9)) {
            class_2499 list = nbt.method_10554(FURNACES_KEY, 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 tag = list.method_10602(i);
                String uuidText = tag.method_10558(BOAT_ID_KEY);
                if (uuidText == null || uuidText.isBlank()) {
                    continue;
                }

                // UUID.fromString throws IllegalArgumentException on malformed text, which the
                // outer catch turns into skipping this entry.
                try {
                    UUID boatId = UUID.fromString(uuidText);
                    FurnaceData data = new FurnaceData();

                    if (tag.method_10573(INVENTORY_KEY, 9)) {
                        class_2499 inv = tag.method_10554(INVENTORY_KEY, 10);
                        // Rebuilds the Items wrapper that class_1262.method_5429 reads from,
                        // mirroring the rename done in method_75.
                        class_2487 itemsTag = new class_2487();
                        itemsTag.method_10566("Items", inv.method_10612());
                        class_1262.method_5429(itemsTag, data.inventory);
                    }

                    data.burnTime = Math.max(0, tag.method_10550(BURN_TIME_KEY));
                    data.fuelTime = Math.max(0, tag.method_10550(FUEL_TIME_KEY));
                    data.cookTime = Math.max(0, tag.method_10550(COOK_TIME_KEY));
                    data.cookTimeTotal = Math.max(0, tag.method_10550(COOK_TIME_TOTAL_KEY));

                    // 8 is the NBT string type; the inner catch keeps a bad operator id from
                    // discarding the whole furnace entry.
                    if (tag.method_10573(LAST_OPERATOR_KEY, 8)) {
                        String lastOperatorText = tag.method_10558(LAST_OPERATOR_KEY);
                        try {
                            data.lastOperator = UUID.fromString(lastOperatorText);
                        } catch (IllegalArgumentException ignored) {
                            data.lastOperator = null;
                        }
                    }

                    data.lastSeenTick = tag.method_10545(LAST_SEEN_KEY)
                            ? tag.method_10537(LAST_SEEN_KEY)
                            : 0L;

                    state.furnaces.put(boatId, data);
                } catch (IllegalArgumentException ignored) {
                    // Skip malformed boat IDs.
                }
            }
        }

        if (nbt.method_10573(HULL_ANCHORS_KEY, 9)) {
            class_2499 anchors = nbt.method_10554(HULL_ANCHORS_KEY, 10);
            for (int i = 0; i < anchors.size(); i++) {
                class_2487 tag = anchors.method_10602(i);
                String uuidText = tag.method_10558(BOAT_ID_KEY);
                String dimensionId = tag.method_10558(DIMENSION_KEY);
                // Anchors need both a boat id and a dimension; the coordinates are taken as
                // stored.
                if (uuidText == null || uuidText.isBlank() || dimensionId == null || dimensionId.isBlank()) {
                    continue;
                }

                try {
                    UUID boatId = UUID.fromString(uuidText);
                    class_2338 pos = new class_2338(tag.method_10550(X_KEY), tag.method_10550(Y_KEY), tag.method_10550(Z_KEY));
                    long lastSeenTick = tag.method_10545(LAST_SEEN_KEY)
                            ? tag.method_10537(LAST_SEEN_KEY)
                            : 0L;
                    state.hullAnchors.put(boatId, new HullAnchorData(dimensionId, pos, lastSeenTick));
                } catch (IllegalArgumentException ignored) {
                    // Skip malformed anchor entries.
                }
            }
        }

        return state;
    }

    /**
     * Per-boat furnace record whose public fields callers change directly.
     */
    public static final class FurnaceData {
        /**
         * Fixed at three slots, each starting as class_1799.field_8037.
         */
        public final class_2371<class_1799> inventory = class_2371.method_10213(3, class_1799.field_8037);
        public int burnTime;
        public int fuelTime;
        public int cookTime;
        public int cookTimeTotal;
        public UUID lastOperator;
        public long lastSeenTick;
    }

    /**
     * Never edited in place; setHullAnchor swaps in a new object, which is why its match check
     * compares the fields one by one.
     */
    public static final class HullAnchorData {
        public final String dimensionId;
        public final class_2338 pos;
        public final long lastSeenTick;

        public HullAnchorData(String dimensionId, class_2338 pos, long lastSeenTick) {
            this.dimensionId = dimensionId;
            this.pos = pos;
            this.lastSeenTick = lastSeenTick;
        }
    }
}
