package com.evmetia.skillbound.skill;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Every player's PlayerSkills, keyed by UUID and kept in the state of the level from
 * class_1937.field_25179. Each player's entry uses the PlayerSkills.toNbt layout.
 */
public class SkillsState extends class_18 {
    private static final String DATA_KEY = "skillbound_skills";
    private static final String PLAYERS_KEY = "players";

    private final Map<UUID, PlayerSkills> players = new HashMap<>();

    public static SkillsState get(MinecraftServer server) {
        class_26 manager = server.method_3847(class_1937.field_25179).method_17983();
        return manager.method_17924(SkillsState::fromNbt, SkillsState::new, DATA_KEY);
    }

    /**
     * Creates a default record on first access and returns the same instance afterwards, so
     * callers can change it in place.
     */
    public PlayerSkills getSkills(class_3222 player) {
        return players.computeIfAbsent(player.method_5667(), uuid -> new PlayerSkills());
    }

    public void setSkills(class_3222 player, PlayerSkills skills) {
        players.put(player.method_5667(), skills);
        method_80();
    }

    // Some callers change a PlayerSkills without calling method_80, so every save writes all players.
    @Override
    public boolean method_79() {
        return true;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2487 playersTag = new class_2487();
        for (Map.Entry<UUID, PlayerSkills> entry : players.entrySet()) {
            playersTag.method_10566(entry.getKey().toString(), entry.getValue().toNbt());
        }
        nbt.method_10566(PLAYERS_KEY, playersTag);
        return nbt;
    }

    public static SkillsState fromNbt(class_2487 nbt) {
        SkillsState state = new SkillsState();
        // A missing "players" entry reads as an empty compound, so the state starts empty.
        class_2487 playersTag = nbt.method_10562(PLAYERS_KEY);
        for (String uuidString : playersTag.method_10541()) {
            state.players.put(UUID.fromString(uuidString), PlayerSkills.fromNbt(playersTag.method_10562(uuidString)));
        }
        return state;
    }
}
