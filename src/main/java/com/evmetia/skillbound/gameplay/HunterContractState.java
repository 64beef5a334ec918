/*
 * Keeps each player's hunter contract and a set of integer counters: points, four kinds of
 * charges, trap capacity tier, contract streak and an outfit imbue flag. The state is stored as
 * world saved data. get loads or creates the single shared instance. Each mutator edits a
 * UUID-keyed map and calls the inherited method_80 only when something changed. method_75 writes
 * every map to NBT and fromNbt rebuilds them. Counters never read below zero, and a missing entry
 * means zero.
 */
package com.evmetia.skillbound.gameplay;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.server.MinecraftServer;

public class HunterContractState extends class_18 {
    /**
     * Name passed to the storage manager in get. Changing it means previously saved data is no
     * longer found under the new name.
     */
    private static final String DATA_KEY = "skillbound_hunter_contracts";
    private static final String CONTRACTS_KEY = "contracts";
    private static final String POINTS_KEY = "points";
    private static final String BOOSTERS_KEY = "boosters";
    private static final String RARE_TRACKERS_KEY = "rare_trackers";
    private static final String QUICK_SET_KEY = "quick_set";
    private static final String REROLL_KEY = "rerolls";
    private static final String TRAP_CAP_KEY = "trap_cap";
    private static final String STREAK_KEY = "streak";
    private static final String IMBUE_KEY = "imbue";
    /**
     * Shared by contract entries and every integer-map entry as the tag holding the player UUID
     * string.
     */
    private static final String PLAYER_KEY = "player";
    private static final String CATCH_ID_KEY = "catch_id";
    private static final String REMAINING_KEY = "remaining";
    private static final String ASSIGNED_AT_KEY = "assigned_at";
    private static final String VALUE_KEY = "value";

    /**
     * LinkedHashMap keeps insertion order, so the lists written by method_75 come out in a stable
     * order. Each player has at most one contract.
     */
    private final Map<UUID, HunterContractData> contracts = new LinkedHashMap<>();
    /**
     * Each counter map treats an absent player as 0. consumeOne, resetContractStreak and
     * setOutfitImbue remove entries instead of storing 0.
     */
    private final Map<UUID, Integer> points = new LinkedHashMap<>();
    private final Map<UUID, Integer> boosters = new LinkedHashMap<>();
    private final Map<UUID, Integer> rareTrackers = new LinkedHashMap<>();
    private final Map<UUID, Integer> quickSetCharges = new LinkedHashMap<>();
    private final Map<UUID, Integer> rerollCharges = new LinkedHashMap<>();
    private final Map<UUID, Integer> trapCapTier = new LinkedHashMap<>();
    private final Map<UUID, Integer> streak = new LinkedHashMap<>();
    private final Map<UUID, Integer> imbued = new LinkedHashMap<>();

    /**
     * Attaches to the data storage of the world keyed by class_1937.field_25179. It uses fromNbt
     * when saved data exists under DATA_KEY and a fresh empty state otherwise, so every caller
     * shares one instance per server.
     */
    public static HunterContractState get(MinecraftServer server) {
        class_26 manager = server.method_3847(class_1937.field_25179).method_17983();
        return manager.method_17924(HunterContractState::fromNbt, HunterContractState::new, DATA_KEY);
    }

    /**
     * Returns null when the player has no active contract.
     */
    public HunterContractData getContract(UUID playerId) {
        return contracts.get(playerId);
    }

    /**
     * Invalid input is ignored silently, which matches the filter in fromNbt, so a contract with a
     * blank catch id or fewer than 1 remaining can never be stored or reloaded. Any existing
     * contract for the player is replaced.
     */
    public void setContract(UUID playerId, String catchId, int remaining, long assignedAtTick) {
        if (playerId == null || catchId == null || catchId.isBlank() || remaining < 1) {
            return;
        }
        contracts.put(playerId, new HunterContractData(catchId, remaining, assignedAtTick));
        method_80();
    }

    public void clearContract(UUID playerId) {
        if (playerId == null) {
            return;
        }
        if (contracts.remove(playerId) != null) {
            method_80();
        }
    }

    public int points(UUID playerId) {
        return getNonNegative(points, playerId);
    }

    public int addPoints(UUID playerId, int amount) {
        return addToMap(points, playerId, amount);
    }

    /**
     * Fails without changing anything when the balance is short. With 30 points, spending 50
     * returns false and spending 20 leaves 10. Spending the exact balance stores 0 rather than
     * removing the entry.
     */
    public boolean spendPoints(UUID playerId, int amount) {
        if (playerId == null || amount <= 0) {
            return false;
        }
        int current = points(playerId);
        if (current < amount) {
            return false;
        }
        points.put(playerId, current - amount);
        method_80();
        return true;
    }

    /**
     * Boost, rare tracker, quick-set and reroll charges all use the same read, add and consume-one
     * helpers, differing only in the map.
     */
    public int contractBoostCharges(UUID playerId) {
        return getNonNegative(boosters, playerId);
    }

    public int addContractBoostCharges(UUID playerId, int amount) {
        return addToMap(boosters, playerId, amount);
    }

    public boolean consumeContractBoost(UUID playerId) {
        return consumeOne(boosters, playerId);
    }

    public int rareTrackerCharges(UUID playerId) {
        return getNonNegative(rareTrackers, playerId);
    }

    public int addRareTrackerCharges(UUID playerId, int amount) {
        return addToMap(rareTrackers, playerId, amount);
    }

    public boolean consumeRareTracker(UUID playerId) {
        return consumeOne(rareTrackers, playerId);
    }

    public int quickSetCharges(UUID playerId) {
        return getNonNegative(quickSetCharges, playerId);
    }

    public int addQuickSetCharges(UUID playerId, int amount) {
        return addToMap(quickSetCharges, playerId, amount);
    }

    public boolean consumeQuickSetCharge(UUID playerId) {
        return consumeOne(quickSetCharges, playerId);
    }

    public int rerollCharges(UUID playerId) {
        return getNonNegative(rerollCharges, playerId);
    }

    public int addRerollCharges(UUID playerId, int amount) {
        return addToMap(rerollCharges, playerId, amount);
    }

    public boolean consumeRerollCharge(UUID playerId) {
        return consumeOne(rerollCharges, playerId);
    }

    public int trapCapacityTier(UUID playerId) {
        return getNonNegative(trapCapTier, playerId);
    }

    /**
     * Tiers only go up. With current tier 2, unlocking 1 or 2 returns false and changes nothing,
     * while unlocking 3 stores 3.
     */
    public boolean unlockTrapCapacityTier(UUID playerId, int tier) {
        if (playerId == null || tier < 1) {
            return false;
        }
        int current = trapCapacityTier(playerId);
        if (tier <= current) {
            return false;
        }
        trapCapTier.put(playerId, tier);
        method_80();
        return true;
    }

    public int contractStreak(UUID playerId) {
        return getNonNegative(streak, playerId);
    }

    /**
     * A null id returns 0 without storing anything. Otherwise the streak grows by one from its
     * current value, so the first call yields 1.
     */
    public int incrementContractStreak(UUID playerId) {
        if (playerId == null) {
            return 0;
        }
        int updated = contractStreak(playerId) + 1;
        streak.put(playerId, updated);
        method_80();
        return updated;
    }

    public void resetContractStreak(UUID playerId) {
        if (playerId == null) {
            return;
        }
        // Resetting removes the entry, so a reset streak reads as 0 and is not written by
        // method_75.
        if (streak.remove(playerId) != null) {
            method_80();
        }
    }

    public boolean hasOutfitImbue(UUID playerId) {
        return getNonNegative(imbued, playerId) > 0;
    }

    /**
     * Stored as 1 or not at all, and method_80 is called only when the flag actually flips.
     * Setting the current value again returns false.
     */
    public boolean setOutfitImbue(UUID playerId, boolean enabled) {
        if (playerId == null) {
            return false;
        }
        int current = getNonNegative(imbued, playerId);
        int next = enabled ? 1 : 0;
        if (current == next) {
            return false;
        }
        if (next == 0) {
            imbued.remove(playerId);
        } else {
            imbued.put(playerId, 1);
        }
        method_80();
        return true;
    }

    /**
     * Writes one compound per contract with player, catch id, remaining and assigned tick, then
     * one list per counter map built by writeIntMap.
     */
    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 contractsList = new class_2499();
        for (var entry : contracts.entrySet()) {
            HunterContractData data = entry.getValue();
            class_2487 tag = new class_2487();
            tag.method_10582(PLAYER_KEY, entry.getKey().toString());
            tag.method_10582(CATCH_ID_KEY, data.catchId());
            tag.method_10569(REMAINING_KEY, data.remaining());
            tag.method_10544(ASSIGNED_AT_KEY, data.assignedAtTick());
            contractsList.add(tag);
        }
        nbt.method_10566(CONTRACTS_KEY, contractsList);

        nbt.method_10566(POINTS_KEY, writeIntMap(points));
        nbt.method_10566(BOOSTERS_KEY, writeIntMap(boosters));
        nbt.method_10566(RARE_TRACKERS_KEY, writeIntMap(rareTrackers));
        nbt.method_10566(QUICK_SET_KEY, writeIntMap(quickSetCharges));
        nbt.method_10566(REROLL_KEY, writeIntMap(rerollCharges));
        nbt.method_10566(TRAP_CAP_KEY, writeIntMap(trapCapTier));
        nbt.method_10566(STREAK_KEY, writeIntMap(streak));
        nbt.method_10566(IMBUE_KEY, writeIntMap(imbued));
        return nbt;
    }

    public static HunterContractState fromNbt(class_2487 nbt) {
        HunterContractState state = new HunterContractState();

        // 9 = list tag, 10 = compound tag
        if (nbt.method_10573(CONTRACTS_KEY, 9)) {
            class_2499 list = nbt.method_10554(CONTRACTS_KEY, 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 tag = list.method_10602(i);
                try {
                    // A malformed UUID string makes UUID.fromString throw
                    // IllegalArgumentException. The catch below skips only that entry.
                    UUID playerId = UUID.fromString(tag.method_10558(PLAYER_KEY));
                    String catchId = tag.method_10558(CATCH_ID_KEY);
                    // Negative stored counts clamp to 0, and the check below then drops them
                    // together with blank catch ids.
                    int remaining = Math.max(0, tag.method_10550(REMAINING_KEY));
                    // Entries saved without an assigned tick load with 0.
                    long assignedAt = tag.method_10545(ASSIGNED_AT_KEY) ? tag.method_10537(ASSIGNED_AT_KEY) : 0L;
                    if (!catchId.isBlank() && remaining > 0) {
                        state.contracts.put(playerId, new HunterContractData(catchId, remaining, assignedAt));
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        // Each counter list is optional, and a missing one leaves that map empty.
        readIntMapInto(nbt, POINTS_KEY, state.points);
        readIntMapInto(nbt, BOOSTERS_KEY, state.boosters);
        readIntMapInto(nbt, RARE_TRACKERS_KEY, state.rareTrackers);
        readIntMapInto(nbt, QUICK_SET_KEY, state.quickSetCharges);
        readIntMapInto(nbt, REROLL_KEY, state.rerollCharges);
        readIntMapInto(nbt, TRAP_CAP_KEY, state.trapCapTier);
        readIntMapInto(nbt, STREAK_KEY, state.streak);
        readIntMapInto(nbt, IMBUE_KEY, state.imbued);

        return state;
    }

    /**
     * Null ids and absent players read as 0, and any negative value held in a map reads as 0.
     */
    private static int getNonNegative(Map<UUID, Integer> map, UUID playerId) {
        if (playerId == null) {
            return 0;
        }
        return Math.max(0, map.getOrDefault(playerId, 0));
    }

    /**
     * A non-positive amount or null id changes nothing and returns the current value. Otherwise 5
     * plus 3 stores 8. If the sum overflows int and wraps negative, Math.max stores 0.
     */
    private int addToMap(Map<UUID, Integer> map, UUID playerId, int amount) {
        if (playerId == null || amount <= 0) {
            return getNonNegative(map, playerId);
        }
        int updated = Math.max(0, getNonNegative(map, playerId) + amount);
        map.put(playerId, updated);
        method_80();
        return updated;
    }

    /**
     * A count of 1 is removed rather than set to 0, and 3 becomes 2. A count of 0 returns false
     * without calling method_80.
     */
    private boolean consumeOne(Map<UUID, Integer> map, UUID playerId) {
        if (playerId == null) {
            return false;
        }
        int current = getNonNegative(map, playerId);
        if (current <= 0) {
            return false;
        }
        if (current == 1) {
            map.remove(playerId);
        } else {
            map.put(playerId, current - 1);
        }
        method_80();
        return true;
    }

    /**
     * Values are clamped to be non-negative when written. A zero entry, such as one left by
     * spendPoints, is still written but is dropped on the next read.
     */
    private static class_2499 writeIntMap(Map<UUID, Integer> map) {
        class_2499 list = new class_2499();
        for (var entry : map.entrySet()) {
            class_2487 tag = new class_2487();
            tag.method_10582(PLAYER_KEY, entry.getKey().toString());
            tag.method_10569(VALUE_KEY, Math.max(0, entry.getValue()));
            list.add(tag);
        }
        return list;
    }

    private static void readIntMapInto(class_2487 root, String key, Map<UUID, Integer> out) {
        // 9 is the list tag type, as in fromNbt. A missing list leaves the target map untouched.
        if (!root.method_10573(key, 9)) {
            return;
        }
        class_2499 list = root.method_10554(key, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            try {
                UUID playerId = UUID.fromString(tag.method_10558(PLAYER_KEY));
                int value = 0;
                // 3 = int tag; entries stored under "points" are read as a fallback
                if (tag.method_10573(VALUE_KEY, 3)) {
                    value = Math.max(0, tag.method_10550(VALUE_KEY));
                } else if (tag.method_10573("points", 3)) {
                    value = Math.max(0, tag.method_10550("points"));
                }
                // Only positive values are kept, so zero or missing values vanish on reload and
                // later read as 0 through getNonNegative.
                if (value > 0) {
                    out.put(playerId, value);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * One player's contract: the catch id to hunt, how many remain, and the tick at which it was
     * assigned.
     */
    public record HunterContractData(String catchId, int remaining, long assignedAtTick) {
    }
}
