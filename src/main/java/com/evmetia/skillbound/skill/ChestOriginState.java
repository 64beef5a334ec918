/*
 * Keeps a set of chest positions recorded as player-placed, persisted as one saved-data object
 * named skillbound_placed_chests. get fetches it from the class_1937.field_25179 world, passing
 * fromNbt and the no-arg constructor to the manager. Positions are stored as strings built by key,
 * so chests from every world share one set distinguished by world id plus coordinates. method_75
 * writes the set as a list of strings and fromNbt reads it back.
 */
package com.evmetia.skillbound.skill;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class ChestOriginState extends class_18 {
    private static final String DATA_KEY = "skillbound_placed_chests";
    private static final String PLAYER_PLACED_CHESTS_KEY = "player_placed_chests";

    private final Set<String> playerPlacedChestKeys = new HashSet<>();

    public static ChestOriginState get(MinecraftServer server) {
        class_26 manager = server.method_3847(class_1937.field_25179).method_17983();
        return manager.method_17924(ChestOriginState::fromNbt, ChestOriginState::new, DATA_KEY);
    }

    public void markPlayerPlaced(class_3218 world, class_2338 pos) {
        // method_80 runs only when add returns true, so re-marking a known chest changes nothing.
        if (playerPlacedChestKeys.add(key(world, pos))) {
            method_80();
        }
    }

    public boolean isPlayerPlaced(class_3218 world, class_2338 pos) {
        return playerPlacedChestKeys.contains(key(world, pos));
    }

    /**
     * The format is world id, a pipe, then x,y,z: a chest at 10, 64, -3 in world W gives
     * "W|10,64,-3"; changing it would stop keys already saved from matching.
     */
    public static String key(class_3218 world, class_2338 pos) {
        return world.method_27983().method_29177() + "|" + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2499 list = new class_2499();
        for (String chestKey : playerPlacedChestKeys) {
            list.add(class_2519.method_23256(chestKey));
        }
        nbt.method_10566(PLAYER_PLACED_CHESTS_KEY, list);
        return nbt;
    }

    public static ChestOriginState fromNbt(class_2487 nbt) {
        ChestOriginState state = new ChestOriginState();
        // A missing list yields an empty set.
        if (!nbt.method_10545(PLAYER_PLACED_CHESTS_KEY)) {
            return state;
        }

        // 8 is the NBT string tag type, so only string elements are read.
        class_2499 list = nbt.method_10554(PLAYER_PLACED_CHESTS_KEY, 8);
        for (int i = 0; i < list.size(); i++) {
            state.playerPlacedChestKeys.add(list.method_10608(i));
        }

        return state;
    }
}
