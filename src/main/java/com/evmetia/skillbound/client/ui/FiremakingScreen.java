/*
 * A two-tab client panel for the firemaking skill: it turns the player's firemaking XP into a
 * level and shows bonfire rules, utility unlocks and the log tiers measured against that level.
 * Each frame, renderPanel reads the XP and the tier list, draws the header and tabs, then hands
 * off to the overview or logs renderer. The renderers save the tab and list rectangles in fields,
 * and the click and scroll handlers hit-test against them, so input always matches the bounds from
 * the last drawn frame. Scroll offsets and the selected tier are clamped while rendering, because
 * the list sizes can change between frames.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.gameplay.FiremakingBonfireTuning;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * All layout uses a fixed 500x332 panel space. The clip rectangles below map it to the screen
 * through panelScreenX, panelScreenY and panelScale.
 */
public class FiremakingScreen extends PanelScreen {
    private static final int PANEL_W = 500;
    private static final int PANEL_H = 332;
    private static final int TAB_H = 12;
    /**
     * Each log row is drawn 14 pixels tall inside a 16-pixel slot, which leaves a 2-pixel gap
     * between rows.
     */
    private static final int LOG_ROW_H = 16;
    /**
     * Thirty pixels fits a title line and two wrapped description lines; the cutoff in
     * renderOverview depends on this value.
     */
    private static final int UNLOCK_ROW_H = 30;

    private enum Tab {
        OVERVIEW,
        LOGS
    }

    private Tab activeTab = Tab.OVERVIEW;
    /**
     * Kept across tab switches and clamped whenever the tier list is read, so an index from an
     * earlier, longer list cannot point past the end.
     */
    private int selectedLogIndex;
    private int logScroll;
    /**
     * Set only while the logs tab renders, then read by onPanelScroll as the upper bound for
     * logScroll.
     */
    private int logMaxScroll;
    private int unlockScroll;
    private int unlockMaxScroll;

    /**
     * Written by drawTabs every frame and read by onPanelClick; a click before the first render
     * tests against zero-sized rectangles and matches nothing.
     */
    private int tabOverviewX;
    private int tabOverviewY;
    private int tabOverviewW;
    private int tabOverviewH;
    private int tabLogsX;
    private int tabLogsY;
    private int tabLogsW;
    private int tabLogsH;

    /**
     * List rectangles are set by the two tab renderers. Scrolling branches on activeTab first, so
     * the bounds left over from the inactive tab are never tested.
     */
    private int logListX;
    private int logListY;
    private int logListW;
    private int logListH;
    private int unlockListX;
    private int unlockListY;
    private int unlockListW;
    private int unlockListH;

    public FiremakingScreen() {
        super(class_2561.method_43470("Firemaking"));
    }

    @Override
    protected void computePanelLayout() {
        panelBaseW = PANEL_W;
        panelBaseH = PANEL_H;
    }

    @Override
    protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
        // A skill missing from the client map counts as 0 XP, so the level shown is whatever the
        // table gives for zero XP.
        int firemakingXp = ClientSkillsState.getXpBySkill().getOrDefault(SkillType.FIREMAKING, 0);
        int firemakingLevel = XpTable.levelForXp(firemakingXp);
        List<FiremakingBonfireTuning.LogTierInfo> logs = FiremakingBonfireTuning.logTiers();
        // With an empty list the range collapses to [0, 0], so the index is 0 even though there is
        // no tier; the logs tab checks isEmpty before calling get.
        selectedLogIndex = clamp(selectedLogIndex, 0, Math.max(0, logs.size() - 1));

        context.method_27534(field_22793, class_2561.method_43470("Firemaking Panel"), PANEL_W / 2, 8, 0xFFE0A0);
        drawTabs(context, panelMouseX, panelMouseY);

        // The stats line sits at y 42, between the tabs (y 24 to 36) and the content at 54.
        int contentTop = 54;
        int statsY = contentTop - 12;
        context.method_27535(field_22793, class_2561.method_43470("Firemaking Lvl " + firemakingLevel), 10, statsY, 0x9FE870);
        context.method_27535(field_22793, class_2561.method_43470("XP " + firemakingXp), 150, statsY, 0x7FC7FF);

        if (activeTab == Tab.OVERVIEW) {
            renderOverview(context, panelMouseX, panelMouseY, firemakingLevel, contentTop, logs);
        } else {
            renderLogsTab(context, panelMouseX, panelMouseY, firemakingLevel, contentTop, logs);
        }
    }

    /**
     * Tab bounds are recomputed on every draw. Worked example: Overview spans x 10 to 104, and
     * Logs starts at 10 + 94 + 6 = 110.
     */
    private void drawTabs(class_332 context, int panelMouseX, int panelMouseY) {
        int x = 10;
        int y = 24;
        int tabW = 94;
        int gap = 6;
        tabOverviewX = x;
        tabOverviewY = y;
        tabOverviewW = tabW;
        tabOverviewH = TAB_H;
        tabLogsX = tabOverviewX + tabW + gap;
        tabLogsY = y;
        tabLogsW = tabW;
        tabLogsH = TAB_H;

        boolean hoverOverview = isIn(panelMouseX, panelMouseY, tabOverviewX, tabOverviewY, tabOverviewW, tabOverviewH);
        boolean hoverLogs = isIn(panelMouseX, panelMouseY, tabLogsX, tabLogsY, tabLogsW, tabLogsH);

        // The active tab keeps its highlight colours whether or not it is hovered; only inactive
        // tabs switch to the hover shade.
        drawButtonClipped(
                context,
                tabOverviewX,
                tabOverviewY,
                tabOverviewW,
                tabOverviewH,
                "Overview",
                activeTab == Tab.OVERVIEW ? 0xCC6B5430 : (hoverOverview ? 0xCC5A482C : 0xCC34291A),
                activeTab == Tab.OVERVIEW ? 0xFFFFD27F : 0xFF8B734A
        );
        drawButtonClipped(
                context,
                tabLogsX,
                tabLogsY,
                tabLogsW,
                tabLogsH,
                "Logs",
                activeTab == Tab.LOGS ? 0xCC6B5430 : (hoverLogs ? 0xCC5A482C : 0xCC34291A),
                activeTab == Tab.LOGS ? 0xFFFFD27F : 0xFF8B734A
        );
    }

    private void renderOverview(class_332 context, int panelMouseX, int panelMouseY, int firemakingLevel, int topY,
                                List<FiremakingBonfireTuning.LogTierInfo> logs) {
        // The left column is 304 wide, and the right column starts at 326 with width 500 - 326 -
        // 10 = 164.
        int leftX = 10;
        int leftW = 304;
        int rightX = leftX + leftW + 12;
        int rightW = PANEL_W - rightX - 10;

        int basicsH = 106;
        SkillboundUiWidgets.drawInset(context, leftX, topY, leftW, basicsH);
        context.method_27535(field_22793, class_2561.method_43470("Bonfire Basics"), leftX + 6, topY + 6, 0xEAD39A);
        context.method_27535(field_22793, class_2561.method_43470("1) Hold flint + logs and right-click ground."), leftX + 6, topY + 20, 0xA89A7A);
        context.method_27535(field_22793, class_2561.method_43470("2) Feed logs into active bonfire for XP."), leftX + 6, topY + 31, 0xA89A7A);
        context.method_27535(field_22793, class_2561.method_43470("3) Sneak-right-click bonfire with flint to AFK feed."), leftX + 6, topY + 42, 0xA89A7A);
        context.method_27535(field_22793, class_2561.method_43470("Bonfire aura boosts nearby skilling speed."), leftX + 6, topY + 53, 0x84C5F2);
        context.method_27535(
                field_22793,
                class_2561.method_43470("Log save chance: " + percent(FiremakingBonfireTuning.conserveLogChance(firemakingLevel))),
                leftX + 6,
                topY + 68,
                0x9FE870
        );
        context.method_27535(
                field_22793,
                class_2561.method_43470("Feed duration mult: x" + formatTwo(FiremakingBonfireTuning.feedDurationMultiplier(firemakingLevel))),
                leftX + 6,
                topY + 79,
                0x7FC7FF
        );
        int autoReq = FiremakingBonfireTuning.autoFeedUnlockLevel();
        // Green when the player's level has reached the AFK-feed requirement, red otherwise; the
        // same rule colours each unlock row.
        int autoColor = firemakingLevel >= autoReq ? 0x6BCF7D : 0xE58C8C;
        context.method_27535(field_22793, class_2561.method_43470("AFK unlock: lvl " + autoReq), leftX + 6, topY + 90, autoColor);

        // The inset runs to 24 pixels above the panel bottom: 332 - 54 - 24 = 254 tall.
        SkillboundUiWidgets.drawInset(context, rightX, topY, rightW, PANEL_H - topY - 24);
        context.method_27535(field_22793, class_2561.method_43470("Utility Unlocks"), rightX + 6, topY + 6, 0xEAD39A);

        unlockListX = rightX + 4;
        unlockListY = topY + 18;
        unlockListW = rightW - 8;
        // Worked example: unlockListY = 72, so the height is 332 - 72 - 26 = 234, which fits 234 /
        // 30 = 7 rows. With 10 unlocks, unlockMaxScroll would be 3.
        unlockListH = PANEL_H - unlockListY - 24 - 2;
        List<FiremakingBonfireTuning.UtilityUnlock> unlocks = FiremakingBonfireTuning.utilityUnlocks();
        int rowsVisible = Math.max(1, unlockListH / UNLOCK_ROW_H);
        unlockMaxScroll = Math.max(0, unlocks.size() - rowsVisible);
        // The list can shrink between frames, so the offset is clamped again here before rows are
        // drawn.
        unlockScroll = clamp(unlockScroll, 0, unlockMaxScroll);

        // The list bounds are converted from panel units to screen pixels, with scaling and
        // rounding, so text that overruns the list box is cut off at its edge.
        int clipX1 = panelScreenX + Math.round(unlockListX * panelScale);
        int clipY1 = panelScreenY + Math.round(unlockListY * panelScale);
        int clipX2 = panelScreenX + Math.round((unlockListX + unlockListW) * panelScale);
        int clipY2 = panelScreenY + Math.round((unlockListY + unlockListH) * panelScale);
        context.method_44379(clipX1, clipY1, clipX2, clipY2);
        int rowY = unlockListY;
        // Only rowsVisible rows are drawn, starting at the scroll offset; the clip hides any
        // partial overrun.
        for (int i = unlockScroll; i < Math.min(unlocks.size(), unlockScroll + rowsVisible); i++) {
            FiremakingBonfireTuning.UtilityUnlock unlock = unlocks.get(i);
            int color = firemakingLevel >= unlock.level() ? 0x6BCF7D : 0xE58C8C;
            context.method_27535(
                    field_22793,
                    class_2561.method_43470("Lvl " + unlock.level() + " " + clipText(unlock.title(), unlockListW - 8)),
                    unlockListX + 2,
                    rowY,
                    color
            );
            int descY = rowY + 10;
            // Wrapping uses the same width as the title clip (unlockListW - 8), so both lines stay
            // inside the clip box.
            for (class_5481 wrapped : field_22793.method_1728(class_2561.method_43470(unlock.description()), unlockListW - 8)) {
                context.method_35720(field_22793, wrapped, unlockListX + 2, descY, 0xA89A7A);
                descY += 9;
                // Stops wrapping once the next line would not fit in the row. Lines land at offsets
                // 10 and 19, so at most two description lines show per unlock.
                if (descY + 9 > rowY + UNLOCK_ROW_H - 2) {
                    break;
                }
            }
            rowY += UNLOCK_ROW_H;
        }
        context.method_44380();
        // The scrollbar appears only when some rows are hidden; its thumb size and position come
        // from the visible and total row counts.
        if (unlockMaxScroll > 0) {
            drawScrollbar(
                    context,
                    rightX + rightW - 6,
                    unlockListY,
                    unlockListH,
                    unlockScroll,
                    unlockMaxScroll,
                    rowsVisible,
                    unlocks.size()
            );
        }

        if (!logs.isEmpty()) {
            // Walks the tiers in list order and keeps the last one before the first tier whose
            // required level is above the player's. If the player is below even the first tier,
            // that first tier is still shown.
            FiremakingBonfireTuning.LogTierInfo strongest = logs.get(0);
            for (FiremakingBonfireTuning.LogTierInfo tier : logs) {
                if (firemakingLevel < tier.requiredLevel()) break;
                strongest = tier;
            }
            // Worked example: the summary box starts at 54 + 106 + 8 = 168 and is 332 - 168 - 24 =
            // 140 tall.
            int summaryY = topY + basicsH + 8;
            int summaryH = PANEL_H - summaryY - 24;
            SkillboundUiWidgets.drawInset(context, leftX, summaryY, leftW, summaryH);
            context.method_27535(field_22793, class_2561.method_43470("Current Best Bonfire"), leftX + 6, summaryY + 6, 0xEAD39A);
            context.method_27535(
                    field_22793,
                    class_2561.method_43470(strongest.displayName() + " (lvl " + strongest.requiredLevel() + ")"),
                    leftX + 6,
                    summaryY + 19,
                    0xFFFFFF
            );
            drawProfileSummary(context, leftX + 6, summaryY + 31, leftW - 12, strongest.profile());
        }
    }

    private void renderLogsTab(class_332 context, int panelMouseX, int panelMouseY, int firemakingLevel, int topY,
                               List<FiremakingBonfireTuning.LogTierInfo> logs) {
        int leftX = 10;
        int leftW = 250;
        int rightX = leftX + leftW + 12;
        int rightW = PANEL_W - rightX - 10;

        logListX = leftX;
        logListY = topY;
        logListW = leftW;
        // Worked example: 332 - 54 - 24 = 254 tall; after the 14-pixel header, (254 - 14) / 16 =
        // 15 rows fit.
        logListH = PANEL_H - topY - 24;
        SkillboundUiWidgets.drawInset(context, logListX, logListY, logListW, logListH);
        context.method_27535(field_22793, class_2561.method_43470("Log Tiers"), logListX + 6, logListY + 4, 0xEAD39A);

        // onPanelClick repeats this exact formula to turn a click into a row; the two must change
        // together.
        int rowsVisible = Math.max(1, (logListH - 14) / LOG_ROW_H);
        logMaxScroll = Math.max(0, logs.size() - rowsVisible);
        logScroll = clamp(logScroll, 0, logMaxScroll);

        // The clip is inset by 2 pixels on the sides and bottom and starts below the 14-pixel
        // header, so scrolled rows never draw over the "Log Tiers" title.
        int clipX1 = panelScreenX + Math.round((logListX + 2) * panelScale);
        int clipY1 = panelScreenY + Math.round((logListY + 14) * panelScale);
        int clipX2 = panelScreenX + Math.round((logListX + logListW - 2) * panelScale);
        int clipY2 = panelScreenY + Math.round((logListY + logListH - 2) * panelScale);
        context.method_44379(clipX1, clipY1, clipX2, clipY2);
        int rowY = logListY + 14;
        for (int i = logScroll; i < Math.min(logs.size(), logScroll + rowsVisible); i++) {
            FiremakingBonfireTuning.LogTierInfo tier = logs.get(i);
            boolean selected = i == selectedLogIndex;
            // The hover box covers only the 14 drawn pixels, so the 2-pixel gap highlights
            // nothing. A click in that gap still selects the row above it, because onPanelClick
            // divides by the full 16.
            boolean hovered = isIn(panelMouseX, panelMouseY, logListX + 4, rowY, logListW - 10, 14);
            int bg = selected ? 0xCC6B5430 : (hovered ? 0xCC5A482C : 0xCC34291A);
            int border = selected ? 0xFFFFD27F : 0xFF8B734A;
            SkillboundUiWidgets.drawRow(context, logListX + 4, rowY, logListW - 10, 14, bg, border);

            int color = firemakingLevel >= tier.requiredLevel() ? 0x6BCF7D : 0xE58C8C;
            String label = "Lvl " + tier.requiredLevel() + " " + tier.displayName() + " (" + tier.xp() + " xp)";
            // The label is clipped to 232 pixels (250 - 18) to leave room for the row's 8-pixel
            // text inset and the scrollbar.
            context.method_27535(field_22793, class_2561.method_43470(clipText(label, logListW - 18)), logListX + 8, rowY + 4, color);
            rowY += LOG_ROW_H;
        }
        context.method_44380();

        if (logMaxScroll > 0) {
            // The scrollbar runs from below the header to 4 pixels above the inset's bottom edge.
            drawScrollbar(context, logListX + logListW - 6, logListY + 14, logListH - 18, logScroll, logMaxScroll, rowsVisible, logs.size());
        }

        SkillboundUiWidgets.drawInset(context, rightX, topY, rightW, logListH);
        context.method_27535(field_22793, class_2561.method_43470("Selected Log"), rightX + 6, topY + 4, 0xEAD39A);
        // Returning here skips selected-tier details, because there is no tier to index.
        if (logs.isEmpty()) {
            context.method_27535(field_22793, class_2561.method_43470("No log tiers found."), rightX + 6, topY + 20, 0xAAAAAA);
            return;
        }
        // Clamped again because the list is known to be non-empty here, so get cannot go out of
        // bounds.
        selectedLogIndex = clamp(selectedLogIndex, 0, logs.size() - 1);
        FiremakingBonfireTuning.LogTierInfo selected = logs.get(selectedLogIndex);
        int reqColor = firemakingLevel >= selected.requiredLevel() ? 0x9FE870 : 0xE58C8C;
        context.method_27535(field_22793, class_2561.method_43470(selected.displayName()), rightX + 6, topY + 20, 0xFFFFFF);
        context.method_27535(field_22793, class_2561.method_43470("Required lvl: " + selected.requiredLevel()), rightX + 6, topY + 32, reqColor);
        context.method_27535(field_22793, class_2561.method_43470("Burn XP: " + selected.xp()), rightX + 6, topY + 44, 0x7FC7FF);
        drawProfileSummary(context, rightX + 6, topY + 58, rightW - 12, selected.profile());
    }

    /**
     * Draws seven lines, 11 pixels apart, starting at y. Only the haste line is clipped to
     * maxWidth, since its suffix makes it the longest.
     */
    private void drawProfileSummary(class_332 context, int x, int y, int maxWidth, FiremakingBonfireTuning.BonfireProfile profile) {
        context.method_27535(field_22793, class_2561.method_43470("Aura radius: " + profile.radiusBlocks() + " blocks"), x, y, 0xA89A7A);
        y += 11;
        context.method_27535(
                field_22793,
                class_2561.method_43470(clipText("Haste: " + ampLabel(profile.hasteAmplifier()) + " (woodcutting/mining)", maxWidth)),
                x,
                y,
                0xA7D8FF
        );
        y += 11;
        context.method_27535(field_22793, class_2561.method_43470("Speed: " + ampLabel(profile.speedAmplifier())), x, y, 0xA7D8FF);
        y += 11;
        context.method_27535(field_22793, class_2561.method_43470("Resistance: " + ampLabel(profile.resistanceAmplifier())), x, y, 0xA7D8FF);
        y += 11;
        context.method_27535(field_22793, class_2561.method_43470("Luck: " + ampLabel(profile.luckAmplifier())), x, y, 0xA7D8FF);
        y += 11;
        context.method_27535(field_22793, class_2561.method_43470("Night Vision: " + ampLabel(profile.nightVisionAmplifier())), x, y, 0xA7D8FF);
        y += 11;
        context.method_27535(
                field_22793,
                class_2561.method_43470("Duration: " + seconds(profile.baseDurationTicks()) + "s base / +" + seconds(profile.feedDurationTicks()) + "s per feed"),
                x,
                y,
                0xA89A7A
        );
    }

    @Override
    protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
        // Only the primary button (0) is handled; other buttons fall through to the caller.
        if (button != 0) {
            return false;
        }
        if (isIn(panelMouseX, panelMouseY, tabOverviewX, tabOverviewY, tabOverviewW, tabOverviewH)) {
            activeTab = Tab.OVERVIEW;
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, tabLogsX, tabLogsY, tabLogsW, tabLogsH)) {
            activeTab = Tab.LOGS;
            return true;
        }

        // Tab hits are checked before list hits, so tab switching works on both tabs. Row
        // selection only exists on the logs tab.
        if (activeTab != Tab.LOGS) {
            return false;
        }
        List<FiremakingBonfireTuning.LogTierInfo> logs = FiremakingBonfireTuning.logTiers();
        if (!isIn(panelMouseX, panelMouseY, logListX, logListY, logListW, logListH)) {
            return false;
        }
        int rowsVisible = Math.max(1, (logListH - 14) / LOG_ROW_H);
        // Clicks in the 14-pixel header give a negative offset and are ignored.
        int relativeY = panelMouseY - (logListY + 14);
        if (relativeY < 0) {
            return false;
        }
        // Worked example: with logScroll 3, a click 35 pixels below the header top is row 35 / 16
        // = 2, so index 5.
        int row = relativeY / LOG_ROW_H;
        int index = logScroll + row;
        // Rejects the strip below the last whole row and any slot beyond the end of the list, so
        // empty space never changes the selection.
        if (row >= rowsVisible || index < 0 || index >= logs.size()) {
            return false;
        }
        selectedLogIndex = index;
        return true;
    }

    @Override
    protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
        // Each scroll event moves the list by exactly one row, whatever its size. A negative
        // amount (wheel down) moves toward later entries, and the clamp stops it at either end.
        if (activeTab == Tab.OVERVIEW) {
            if (isIn(panelMouseX, panelMouseY, unlockListX, unlockListY, unlockListW, unlockListH) && unlockMaxScroll > 0) {
                if (verticalAmount < 0) {
                    unlockScroll++;
                } else if (verticalAmount > 0) {
                    unlockScroll--;
                }
                unlockScroll = clamp(unlockScroll, 0, unlockMaxScroll);
                return true;
            }
            return false;
        }

        // Only the logs tab reaches this point, so logMaxScroll holds the value from the last logs
        // render.
        if (isIn(panelMouseX, panelMouseY, logListX, logListY, logListW, logListH) && logMaxScroll > 0) {
            if (verticalAmount < 0) {
                logScroll++;
            } else if (verticalAmount > 0) {
                logScroll--;
            }
            logScroll = clamp(logScroll, 0, logMaxScroll);
            return true;
        }
        return false;
    }

    private void drawScrollbar(class_332 context, int x, int y, int h, int scroll, int maxScroll, int visibleRows, int totalRows) {
        SkillboundUiWidgets.drawScrollbar(context, x, y, h, scroll, maxScroll, visibleRows, totalRows);
    }

    /**
     * The label is clipped to the button width minus padding. The floor of 1 keeps the width
     * positive for very narrow buttons.
     */
    private void drawButtonClipped(class_332 context, int x, int y, int w, int h, String label, int bg, int border) {
        SkillboundUiWidgets.drawButton(
                context,
                field_22793,
                x,
                y,
                w,
                h,
                class_2561.method_43470(clipText(label, Math.max(1, w - 8))),
                bg,
                border
        );
    }

    // Shortens text with a trailing "..." until it fits the given width.
    private String clipText(String text, int maxWidth) {
        // Text that already fits is returned unchanged, so no "..." is added.
        if (field_22793.method_1727(text) <= maxWidth) {
            return text;
        }
        String clipped = text;
        // Drops one trailing character at a time until the text plus "..." fits. It never goes
        // below three characters, so a very narrow width can still return text wider than
        // maxWidth.
        while (clipped.length() > 3 && field_22793.method_1727(clipped + "...") > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }
        return clipped + "...";
    }

    private static String ampLabel(int amplifier) {
        // A negative amplifier means the effect is absent from the profile.
        if (amplifier < 0) {
            return "none";
        }
        // Amplifiers count from zero: 0 gives "I" and 2 gives "III". The numeral is capped at five
        // characters, so 4 and above all show "IIIII".
        return "I".repeat(Math.min(5, amplifier + 1));
    }

    private static int seconds(int ticks) {
        // Twenty ticks make a second, and the division truncates. 100 ticks give 5, while 30 ticks
        // and 0 ticks both show as 1 because of the floor.
        return Math.max(1, ticks / 20);
    }

    private static String formatTwo(double value) {
        // Locale.ROOT keeps a dot as the decimal separator in every client locale; 1.5 shows as
        // "1.50".
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String percent(double value) {
        // The fraction is scaled, then rounded half up: 0.125 becomes 12.5, which rounds to "13%".
        return (int) Math.round(value * 100.0) + "%";
    }
}
