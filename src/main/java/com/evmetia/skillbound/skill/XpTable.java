package com.evmetia.skillbound.skill;

/**
 * The one XP curve for levels 1 to 99, shared by server and client. The client works out levels
 * from synced XP with levelForXp, so both sides must read the same table. Level 99 needs
 * 13,034,431 XP.
 */
public final class XpTable {
    private static final int MAX_LEVEL = 99;

    // Index is the level; index 0 is unused. Built from plain arithmetic only, so loading this
    // class on the client touches no server state.
    private static final int[] XP_FOR_LEVEL = new int[MAX_LEVEL + 1];

    static {
        // Each level adds a quarter of floor(l + 300 * 2^(l / 7)) over the one before, so the
        // steps grow by about 10% per level.
        int points = 0;
        for (int level = 2; level <= MAX_LEVEL; level++) {
            int previous = level - 1;
            points += (int) Math.floor(previous + 300.0 * Math.pow(2.0, previous / 7.0));
            XP_FOR_LEVEL[level] = points / 4;
        }
    }

    private XpTable() {
    }

    /**
     * Levels outside 1..99 are clamped, so the answer is always a real threshold.
     */
    public static int xpForLevel(int level) {
        return XP_FOR_LEVEL[Math.max(1, Math.min(MAX_LEVEL, level))];
    }

    /**
     * The highest level whose threshold the XP has reached. Zero or negative XP is level 1.
     */
    public static int levelForXp(int xp) {
        for (int level = MAX_LEVEL; level > 1; level--) {
            if (xp >= XP_FOR_LEVEL[level]) {
                return level;
            }
        }
        return 1;
    }
}
