/*
 * Holds, in static fields with no instances, the one boss whose status the client shows. set fills
 * every field and marks the state active, clear resets each field to the value it starts with, and
 * the getters return whatever was stored last.
 */
package com.evmetia.skillbound.client;

public final class BossHudState {
    /**
     * True only between a set call and the next clear; the other getters still answer either way,
     * and after clear they return the reset defaults.
     */
    private static boolean active;
    private static int entityId;
    private static String name = "";
    private static float health;
    private static float maxHealth;
    private static boolean enraged;
    private static boolean charging;
    private static int ticksRemaining;
    private static int phase = 1;
    private static String mechanic = "";
    private static String recommendedSet = "";

    private BossHudState() {
    }

    public static void clear() {
        active = false;
        entityId = 0;
        name = "";
        health = 0.0f;
        maxHealth = 0.0f;
        enraged = false;
        charging = false;
        ticksRemaining = 0;
        // Phase resets to 1, not 0, matching the lowest value set allows.
        phase = 1;
        mechanic = "";
        recommendedSet = "";
    }

    /**
     * Clamps rather than rejects bad input: health -3, maxHealth 0, ticksRemaining -5 and phase 0
     * are stored as 0, 1, 0 and 1. Keeping maxHealth at 1 or more means a ratio of health to it
     * never divides by zero, though health is not capped at maxHealth. Null strings become empty,
     * except a null name, which becomes Boss.
     */
    public static void set(int entityId, String name, float health, float maxHealth, boolean enraged, boolean charging, int ticksRemaining, int phase, String mechanic, String recommendedSet) {
        active = true;
        BossHudState.entityId = entityId;
        BossHudState.name = name == null ? "Boss" : name;
        BossHudState.health = Math.max(0.0f, health);
        BossHudState.maxHealth = Math.max(1.0f, maxHealth);
        BossHudState.enraged = enraged;
        BossHudState.charging = charging;
        BossHudState.ticksRemaining = Math.max(0, ticksRemaining);
        BossHudState.phase = Math.max(1, phase);
        BossHudState.mechanic = mechanic == null ? "" : mechanic;
        BossHudState.recommendedSet = recommendedSet == null ? "" : recommendedSet;
    }

    public static boolean isActive() {
        return active;
    }

    public static int entityId() {
        return entityId;
    }

    public static String name() {
        return name;
    }

    public static float health() {
        return health;
    }

    public static float maxHealth() {
        return maxHealth;
    }

    public static boolean enraged() {
        return enraged;
    }

    public static boolean charging() {
        return charging;
    }

    public static int ticksRemaining() {
        return ticksRemaining;
    }

    public static int phase() {
        return phase;
    }

    public static String mechanic() {
        return mechanic;
    }

    public static String recommendedSet() {
        return recommendedSet;
    }
}
