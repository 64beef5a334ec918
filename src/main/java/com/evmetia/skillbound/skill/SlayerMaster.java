package com.evmetia.skillbound.skill;

import java.util.Locale;

/**
 * Slayer masters in ascending level order; "New Task (Best)" relies on that order. Ids are single
 * words because /slayer new takes them as a Brigadier word. Client-safe: constants only.
 * Task tables live in SlayerTaskDataService.
 */
public enum SlayerMaster {
    WARDEN("warden", "Warden Hollis", 1, 3),
    RANGER("ranger", "Ranger Vessa", 30, 6),
    HUNTMASTER("huntmaster", "Huntmaster Doran", 55, 10),
    GRANDMASTER("grandmaster", "Grandmaster Ysolde", 80, 15);

    private final String id;
    private final String displayName;
    private final int requiredSlayerLevel;
    private final int basePoints;

    SlayerMaster(String id, String displayName, int requiredSlayerLevel, int basePoints) {
        this.id = id;
        this.displayName = displayName;
        this.requiredSlayerLevel = requiredSlayerLevel;
        this.basePoints = basePoints;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public int requiredSlayerLevel() {
        return requiredSlayerLevel;
    }

    /**
     * Points for a completed task before the streak bonus and the slayer cape.
     */
    public int basePoints() {
        return basePoints;
    }

    /**
     * Matching ignores case. Null or unknown ids give null.
     */
    public static SlayerMaster byId(String id) {
        if (id == null) {
            return null;
        }
        String normalized = id.toLowerCase(Locale.ROOT);
        for (SlayerMaster master : values()) {
            if (master.id.equals(normalized)) {
                return master;
            }
        }
        return null;
    }
}
