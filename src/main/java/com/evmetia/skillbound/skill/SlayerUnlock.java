package com.evmetia.skillbound.skill;

import java.util.Locale;

/**
 * Permanent Slayer shop unlocks, in shop order. The id is what PlayerSkills stores and the client
 * tests; SlayerService applies the effects. Client-safe: constants only.
 */
public enum SlayerUnlock {
    EXTENDED_TASKS("extended_tasks", "Extended Tasks", 100, "New tasks roll 50% more kills."),
    SUPERIOR_HUNTS("superior_hunts", "Superior Hunts", 150, "Task kills can spawn superiors."),
    SLAYER_FOCUS("slayer_focus", "Slayer Focus", 250, "+10% Slayer XP on task kills.");

    private final String id;
    private final String displayName;
    private final int cost;
    private final String description;

    SlayerUnlock(String id, String displayName, int cost, String description) {
        this.id = id;
        this.displayName = displayName;
        this.cost = cost;
        this.description = description;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public int cost() {
        return cost;
    }

    public String description() {
        return description;
    }

    /**
     * Matching ignores case. Null or unknown ids give null.
     */
    public static SlayerUnlock byId(String id) {
        if (id == null) {
            return null;
        }
        String normalized = id.toLowerCase(Locale.ROOT);
        for (SlayerUnlock unlock : values()) {
            if (unlock.id.equals(normalized)) {
                return unlock;
            }
        }
        return null;
    }
}
