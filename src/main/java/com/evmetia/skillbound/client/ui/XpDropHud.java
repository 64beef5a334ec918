/*
 * Shows short-lived XP feedback on the HUD in three parts: a stack of per-skill gain panels with a
 * progress bar toward the next level, small "+N skill" labels that fly from near the bottom-right
 * toward that stack, and a centered level-up popup listing what the new levels unlock. onXpGain
 * and onLevelUp only add to static lists. Every lifetime is counted down in tick(), never in
 * render(), so on-screen duration is measured in ticks whatever the frame rate. Unlock text comes
 * from requirement hints, which are loaded lazily and cached per run directory.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class XpDropHud {
    private static final int SHOW_TICKS = 80;
    private static final float SCALE = 0.5f;
    /**
     * Only the first four drops are drawn; the list itself is not capped, so extra drops keep
     * ticking and expiring while hidden.
     */
    private static final int MAX_VISIBLE_DROPS = 4;
    private static final int FLY_TICKS = 22;
    private static final int MAX_FLYING_GAINS = 12;
    /**
     * Each label still waiting to start adds 7 ticks of delay, capped at 35; for example, 3
     * pending labels give a 21-tick delay.
     */
    private static final int FLY_STAGGER_TICKS = 7;
    private static final int FLY_MAX_START_DELAY_TICKS = 35;
    /**
     * Labels are assigned to these lanes round-robin, which spreads a burst of labels sideways.
     */
    private static final int FLY_LANES = 4;
    private static final int LEVEL_UP_SHOW_TICKS = 140;
    private static final int LEVEL_UP_MAX_LINES = 6;
    /**
     * At most six popups wait behind the active one; when the queue is full, the oldest waiting
     * popup is dropped.
     */
    private static final int LEVEL_UP_MAX_QUEUE = 6;

    /**
     * Drops are kept with the most recently updated first, and there is at most one per skill
     * because onXpGain merges repeats.
     */
    private static final List<XpDrop> ACTIVE_DROPS = new ArrayList<>();
    private static final List<FlyingGain> FLYING_GAINS = new ArrayList<>();
    private static final List<LevelUpPopup> LEVEL_UP_QUEUE = new ArrayList<>();
    private static LevelUpPopup activeLevelUpPopup;
    /**
     * hintsRunDir and requirementHintsBySkill together form a cache; the map stays empty until the
     * first successful load.
     */
    private static Path hintsRunDir;
    private static Map<SkillType, List<SkillsRequirementHints.RequirementHint>> requirementHintsBySkill = Map.of();
    /**
     * This counter grows without bound; floorMod keeps the lane within 0..3 even after the int
     * wraps to a negative value.
     */
    private static int nextFlyLane;

    private XpDropHud() {
    }

    /**
     * A repeat gain for a skill updates that skill's panel but still spawns its own flying label;
     * for example, gains of 10 and then 15 within 80 ticks show one panel reading "+25 XP" and two
     * labels, "+10" and "+15".
     */
    public static void onXpGain(SkillType skillType, int gainedXp, int totalXp) {
        if (gainedXp <= 0) {
            return;
        }

        for (int i = 0; i < ACTIVE_DROPS.size(); i++) {
            XpDrop drop = ACTIVE_DROPS.get(i);
            if (drop.skillType == skillType) {
                drop.gainedXp += gainedXp;
                // totalXp is replaced rather than added because the caller passes the running
                // total, which drawDrop uses to work out the level and bar.
                drop.totalXp = totalXp;
                drop.ticksRemaining = SHOW_TICKS;

                // Moving the drop to the front keeps a skill that is still gaining XP inside the
                // four visible slots.
                if (i > 0) {
                    ACTIVE_DROPS.remove(i);
                    ACTIVE_DROPS.add(0, drop);
                }
                spawnFlyingGain(skillType, gainedXp);
                return;
            }
        }

        ACTIVE_DROPS.add(0, new XpDrop(skillType, gainedXp, totalXp, SHOW_TICKS));
        spawnFlyingGain(skillType, gainedXp);
    }

    /**
     * Only upward level changes make a popup; it shows at once if none is active, and otherwise it
     * is queued.
     */
    public static void onLevelUp(class_310 client, SkillType skillType, int beforeLevel, int afterLevel) {
        if (skillType == null || afterLevel <= beforeLevel) {
            return;
        }

        List<String> unlockLines = unlockLinesFor(client, skillType, beforeLevel, afterLevel);
        // The unlock list is capped at six lines plus a summary line; for example, 9 unlocks show
        // the first 6 followed by "+3 more unlocks".
        if (unlockLines.size() > LEVEL_UP_MAX_LINES) {
            int extra = unlockLines.size() - LEVEL_UP_MAX_LINES;
            unlockLines = new ArrayList<>(unlockLines.subList(0, LEVEL_UP_MAX_LINES));
            unlockLines.add("+" + extra + " more unlocks");
        }

        LevelUpPopup popup = new LevelUpPopup(skillType, beforeLevel, afterLevel, unlockLines, LEVEL_UP_SHOW_TICKS);
        if (activeLevelUpPopup == null) {
            activeLevelUpPopup = popup;
            return;
        }

        if (LEVEL_UP_QUEUE.size() >= LEVEL_UP_MAX_QUEUE) {
            LEVEL_UP_QUEUE.remove(0);
        }
        LEVEL_UP_QUEUE.add(popup);
    }

    /**
     * Lists hints whose level falls in the range (beforeLevel, afterLevel]; for example, going
     * from 9 to 11 lists hints at 10 and 11 but not one at 9. If there are none, it shows only the
     * first hint in list order above afterLevel, and if there is no such hint, it shows a
     * placeholder.
     */
    private static List<String> unlockLinesFor(class_310 client, SkillType skillType, int beforeLevel, int afterLevel) {
        ensureRequirementHintsLoaded(client);
        List<SkillsRequirementHints.RequirementHint> hints = requirementHintsBySkill.getOrDefault(skillType, List.of());

        List<String> unlocks = new ArrayList<>();
        for (SkillsRequirementHints.RequirementHint hint : hints) {
            if (hint.level() > beforeLevel && hint.level() <= afterLevel) {
                unlocks.add("Lvl " + hint.level() + " " + hint.label());
            }
        }

        if (!unlocks.isEmpty()) {
            return unlocks;
        }

        for (SkillsRequirementHints.RequirementHint hint : hints) {
            if (hint.level() > afterLevel) {
                unlocks.add("Next unlock: Lvl " + hint.level() + " " + hint.label());
                return unlocks;
            }
        }

        // renderLevelUpPopup greys out this line by matching its "No new unlocks" prefix, so the
        // two strings must change together.
        unlocks.add("No new unlocks yet");
        return unlocks;
    }

    /**
     * If there is no client or no run directory, the cache is left as it is, and unlockLinesFor
     * then works from whatever was loaded before, possibly nothing.
     */
    private static void ensureRequirementHintsLoaded(class_310 client) {
        if (client == null || client.field_1697 == null) {
            return;
        }

        Path runDir = client.field_1697.toPath();
        if (runDir.equals(hintsRunDir) && !requirementHintsBySkill.isEmpty()) {
            return;
        }

        Map<SkillType, List<SkillsRequirementHints.RequirementHint>> loaded = SkillsRequirementHints.load(runDir);
        // Every skill gets an entry, even an empty one, so after the first load the map is never
        // empty and later calls reload only when the run directory changes.
        Map<SkillType, List<SkillsRequirementHints.RequirementHint>> normalized = new EnumMap<>(SkillType.class);
        for (SkillType skillType : SkillType.values()) {
            normalized.put(skillType, loaded.getOrDefault(skillType, List.of()));
        }
        requirementHintsBySkill = Map.copyOf(normalized);
        hintsRunDir = runDir;
    }

    private static void spawnFlyingGain(SkillType skillType, int gainedXp) {
        if (FLYING_GAINS.size() >= MAX_FLYING_GAINS) {
            FLYING_GAINS.remove(0);
        }

        // Pending labels are counted after the eviction, so the one removed does not add delay.
        int pendingStarts = 0;
        for (FlyingGain gain : FLYING_GAINS) {
            if (gain.startDelayTicks > 0) {
                pendingStarts++;
            }
        }

        int startDelay = Math.min(FLY_MAX_START_DELAY_TICKS, pendingStarts * FLY_STAGGER_TICKS);
        int lane = Math.floorMod(nextFlyLane++, FLY_LANES);
        FLYING_GAINS.add(new FlyingGain(skillType, gainedXp, FLY_TICKS, startDelay, lane));
    }

    /**
     * Drops, then flying labels, then the popup are counted down. A label does not age while its
     * delay runs, so it lives for its delay plus 22 ticks.
     */
    public static void tick() {
        if (!ACTIVE_DROPS.isEmpty()) {
            Iterator<XpDrop> it = ACTIVE_DROPS.iterator();
            while (it.hasNext()) {
                XpDrop drop = it.next();
                drop.ticksRemaining--;
                if (drop.ticksRemaining <= 0) {
                    it.remove();
                }
            }
        }

        if (!FLYING_GAINS.isEmpty()) {
            Iterator<FlyingGain> it = FLYING_GAINS.iterator();
            while (it.hasNext()) {
                FlyingGain gain = it.next();
                if (gain.startDelayTicks > 0) {
                    gain.startDelayTicks--;
                    continue;
                }

                gain.ticksRemaining--;
                if (gain.ticksRemaining <= 0) {
                    it.remove();
                }
            }
        }

        // A popup promoted from the queue loses its first tick in this same call, just as one set
        // directly in onLevelUp does on the next tick.
        if (activeLevelUpPopup == null && !LEVEL_UP_QUEUE.isEmpty()) {
            activeLevelUpPopup = LEVEL_UP_QUEUE.remove(0);
        }
        if (activeLevelUpPopup != null) {
            activeLevelUpPopup.ticksRemaining--;
            if (activeLevelUpPopup.ticksRemaining <= 0) {
                activeLevelUpPopup = null;
            }
        }
    }

    /**
     * Flying labels and the popup are drawn even when no drop panel is active. Panels are 95x27
     * after scaling and are stacked 31 px apart; for example, with a width of 480 the column's
     * left edge is at 480 - 95 - 8 = 377.
     */
    public static void render(class_310 client, class_332 context) {
        if (client.field_1772 == null || client.field_1690.field_1842) {
            return;
        }

        // Panels are laid out at base size and drawn scaled down in the top-right corner.
        int basePanelW = 190;
        int basePanelH = 54;
        int scaledPanelW = Math.max(1, Math.round(basePanelW * SCALE));
        int scaledPanelH = Math.max(1, Math.round(basePanelH * SCALE));
        int panelGap = 4;
        int panelX = client.method_22683().method_4486() - scaledPanelW - 8;
        int panelY = 8;

        renderFlyingGains(client, context, panelX, panelY, scaledPanelW);
        renderLevelUpPopup(client, context);

        if (ACTIVE_DROPS.isEmpty()) {
            return;
        }

        int visible = Math.min(MAX_VISIBLE_DROPS, ACTIVE_DROPS.size());

        for (int i = 0; i < visible; i++) {
            XpDrop drop = ACTIVE_DROPS.get(i);
            drawDrop(context, client, drop, panelX, panelY + (i * (scaledPanelH + panelGap)), basePanelW, basePanelH);
        }
    }

    /**
     * Panel height is the header, padding and one 10 px row per line; for example, 3 lines give 26
     * + 8 + 30 + 6 = 70. At least one row is always reserved.
     */
    private static void renderLevelUpPopup(class_310 client, class_332 context) {
        if (activeLevelUpPopup == null || client.field_1772 == null) {
            return;
        }

        int panelW = 250;
        int headerH = 26;
        int lineH = 10;
        int lines = Math.max(1, activeLevelUpPopup.unlockLines.size());
        int panelH = headerH + 8 + (lines * lineH) + 6;
        int x = (client.method_22683().method_4486() - panelW) / 2;
        int y = 8;

        context.method_25294(x, y, x + panelW, y + panelH, 0xD01D170F);
        context.method_25294(x, y, x + panelW, y + 1, 0xFF8B734A);
        context.method_25294(x, y + panelH - 1, x + panelW, y + panelH, 0xFF8B734A);
        context.method_25294(x, y, x + 1, y + panelH, 0xFF8B734A);
        context.method_25294(x + panelW - 1, y, x + panelW, y + panelH, 0xFF8B734A);

        String header = "Level Up! " + pretty(activeLevelUpPopup.skillType)
            + " " + activeLevelUpPopup.beforeLevel + " -> " + activeLevelUpPopup.afterLevel;
        // Text is trimmed to the panel width minus 6 px of padding on each side.
        context.method_27534(client.field_1772, class_2561.method_43470(trimToWidth(client, header, panelW - 12)), x + (panelW / 2), y + 6, 0xFFE4AE);

        int textY = y + headerH;
        for (String unlock : activeLevelUpPopup.unlockLines) {
            int color = unlock.startsWith("No new unlocks") ? 0xFFB9B9B9 : 0xFF9FE870;
            context.method_27535(client.field_1772, class_2561.method_43470(trimToWidth(client, unlock, panelW - 12)), x + 6, textY, color);
            textY += lineH;
        }
    }

    /**
     * Only labels whose delay has ended are drawn or counted in activeRenderIndex, so each label's
     * stacking offsets depend on how many are already in flight. For example, with 11 of 22 ticks
     * left, progress is 0.5, the eased value is 0.875, the arc lifts the label by 6 px and alpha
     * is 145.
     */
    private static void renderFlyingGains(class_310 client, class_332 context, int panelX, int panelY, int panelW) {
        int startX = client.method_22683().method_4486() - 84;
        int startY = client.method_22683().method_4502() - 56;
        int targetX = panelX + (panelW / 2);
        int targetY = panelY + 6;

        int activeRenderIndex = 0;
        for (int i = 0; i < FLYING_GAINS.size(); i++) {
            FlyingGain gain = FLYING_GAINS.get(i);
            if (gain.startDelayTicks > 0) {
                continue;
            }

            float progress = 1.0f - ((float) gain.ticksRemaining / (float) FLY_TICKS);
            float eased = easeOutCubic(progress);

            // With four lanes, laneCenter is -1.5, -0.5, 0.5 or 1.5, giving x offsets of -24, -8,
            // 8 and 24. The start offset is doubled, so labels draw together as they approach the
            // panels.
            float laneCenter = (gain.lane - ((FLY_LANES - 1) / 2.0f));
            int laneXOffset = (int) (laneCenter * 16);
            // Landing heights cycle through 0, 10, 20, 30 and 40 px, so five labels in a row end
            // up stacked instead of overlapping.
            int stackYOffset = (activeRenderIndex % 5) * 10;

            int fromX = startX + (laneXOffset * 2);
            int toX = targetX + laneXOffset;
            int fromY = startY + (gain.lane * 4) + ((activeRenderIndex % 2) * 3);
            int toY = targetY + stackYOffset;

            int x = (int) (fromX + ((toX - fromX) * eased));
            int y = (int) (fromY + ((toY - fromY) * eased) - (Math.sin(progress * Math.PI) * 6));
            // Alpha fades linearly to 35 at the end of the flight but is floored at 40, so a label
            // never disappears completely before it is removed.
            int alpha = Math.max(40, 255 - (int) (progress * 220));
            // The alpha goes in the top byte over a fixed RGB value.
            int color = ((alpha & 0xFF) << 24) | 0x84C5F2;

            String label = "+" + gain.gainedXp + " " + shortName(gain.skillType);
            context.method_27535(client.field_1772, class_2561.method_43470(label), x, y, color);

            activeRenderIndex++;
        }
    }

    /**
     * t is clamped to [0,1], so a progress value out of range cannot overshoot; the curve moves
     * fast at first and slows near the target.
     */
    private static float easeOutCubic(float t) {
        float inv = 1.0f - Math.max(0f, Math.min(1f, t));
        return 1.0f - (inv * inv * inv);
    }

    /**
     * Bar fill is the fraction of the way from the current level's XP to the next level's; for
     * example, with thresholds 100 and 200, a total of 150 and a 170 px bar, the fill is 85. Level
     * 99, or a threshold that does not increase, fills the whole bar.
     */
    private static void drawDrop(class_332 context, class_310 client, XpDrop drop, int x, int y, int basePanelW, int basePanelH) {
        int level = XpTable.levelForXp(drop.totalXp);
        int currentLevelXp = XpTable.xpForLevel(level);
        int nextLevel = Math.min(99, level + 1);
        int nextLevelXp = XpTable.xpForLevel(nextLevel);

        int barX = 10;
        int barY = 38;
        int barW = basePanelW - 20;

        int fill;
        if (level >= 99 || nextLevelXp <= currentLevelXp) {
            fill = barW;
        } else {
            // The long cast stops the XP times width product from overflowing int.
            fill = (int) (((long) (drop.totalXp - currentLevelXp) * barW) / (nextLevelXp - currentLevelXp));
        }
        // The clamps keep the fill inside the bar even when the total falls below the current
        // level's threshold.
        fill = Math.max(0, fill);
        fill = Math.min(fill, barW);

        // Push, translate and scale mean everything below is drawn in base 190x54 coordinates; the
        // matching pop at the end must stay paired with this push.
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0.0f);
        context.method_51448().method_22905(SCALE, SCALE, 1.0f);

        context.method_25294(0, 0, basePanelW, basePanelH, 0xD01D170F);
        context.method_25294(0, 0, basePanelW, 1, 0xFF8B734A);
        context.method_25294(0, basePanelH - 1, basePanelW, basePanelH, 0xFF8B734A);
        context.method_25294(0, 0, 1, basePanelH, 0xFF8B734A);
        context.method_25294(basePanelW - 1, 0, basePanelW, basePanelH, 0xFF8B734A);

        String skillName = pretty(drop.skillType);
        context.method_27535(client.field_1772, class_2561.method_43470(skillName), 10, 8, 0xFFE4AE);
        context.method_27535(client.field_1772, class_2561.method_43470("+" + drop.gainedXp + " XP"), 10, 20, 0x84C5F2);
        context.method_27535(client.field_1772, class_2561.method_43470("Lvl " + level), basePanelW - 48, 8, 0x9FE870);

        context.method_25294(barX, barY, barX + barW, barY + 8, 0xAA1D170F);
        context.method_25294(barX, barY, barX + fill, barY + 8, 0xCC4FA45A);
        context.method_25294(barX, barY, barX + barW, barY + 1, 0xFF8B734A);
        context.method_25294(barX, barY + 7, barX + barW, barY + 8, 0xFF8B734A);
        context.method_25294(barX, barY, barX + 1, barY + 8, 0xFF8B734A);
        context.method_25294(barX + barW - 1, barY, barX + barW, barY + 8, 0xFF8B734A);

        context.method_51448().method_22909();
    }

    /**
     * Cuts one character at a time until the text plus "..." fits the width, but always keeps at
     * least one character, so a very narrow width can still overflow. Without a text renderer or
     * text it returns an empty string.
     */
    private static String trimToWidth(class_310 client, String text, int maxWidth) {
        if (client == null || client.field_1772 == null || text == null) {
            return "";
        }
        if (client.field_1772.method_1727(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        String out = text;
        while (out.length() > 1 && client.field_1772.method_1727(out + ellipsis) > maxWidth) {
            out = out.substring(0, out.length() - 1);
        }
        return out + ellipsis;
    }

    /**
     * Six skills get fixed abbreviations for the small flying labels; every other skill uses its
     * full display name.
     */
    private static String shortName(SkillType skillType) {
        return switch (skillType) {
            case HITPOINTS -> "HP";
            case STRENGTH -> "STR";
            case ATTACK -> "ATK";
            case DEFENCE -> "DEF";
            case RANGED -> "RNG";
            case WOODCUTTING -> "WC";
            default -> pretty(skillType);
        };
    }

    /**
     * Turns the enum name into title-case words split on underscores; for example, A_B becomes "A
     * B". Empty pieces from doubled underscores are skipped, so no extra spaces appear.
     */
    private static String pretty(SkillType skillType) {
        String lower = skillType.name().toLowerCase();
        String[] words = lower.split("_");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }

    private static final class XpDrop {
        private final SkillType skillType;
        private int gainedXp;
        private int totalXp;
        private int ticksRemaining;

        private XpDrop(SkillType skillType, int gainedXp, int totalXp, int ticksRemaining) {
            this.skillType = skillType;
            this.gainedXp = gainedXp;
            this.totalXp = totalXp;
            this.ticksRemaining = ticksRemaining;
        }
    }

    private static final class FlyingGain {
        private final SkillType skillType;
        private final int gainedXp;
        private int ticksRemaining;
        private int startDelayTicks;
        private final int lane;

        private FlyingGain(SkillType skillType, int gainedXp, int ticksRemaining, int startDelayTicks, int lane) {
            this.skillType = skillType;
            this.gainedXp = gainedXp;
            this.ticksRemaining = ticksRemaining;
            this.startDelayTicks = startDelayTicks;
            this.lane = lane;
        }
    }

    /**
     * The unlock lines are copied into an immutable list, so the caller's list can change later
     * without affecting the popup.
     */
    private static final class LevelUpPopup {
        private final SkillType skillType;
        private final int beforeLevel;
        private final int afterLevel;
        private final List<String> unlockLines;
        private int ticksRemaining;

        private LevelUpPopup(SkillType skillType, int beforeLevel, int afterLevel, List<String> unlockLines, int ticksRemaining) {
            this.skillType = skillType;
            this.beforeLevel = beforeLevel;
            this.afterLevel = afterLevel;
            this.unlockLines = List.copyOf(unlockLines);
            this.ticksRemaining = ticksRemaining;
        }
    }
}
