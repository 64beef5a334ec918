/*
 * Shows a skills panel: a three-column grid of skill tiles whose levels come from stored XP, and a
 * details pane for the selected skill. The pane holds an XP progress bar, a scrollable list of
 * either unlock hints or gear statistics, shortcut buttons to other screens and the sum of all
 * levels. computePanelLayout sizes the panel from the skill count. renderPanel draws the grid and
 * calls drawDetailsPane, which stores each clickable or scrollable rectangle in fields as it
 * draws; onPanelClick and onPanelScroll test the mouse against those stored rectangles, so
 * hit-testing follows the most recent frame. XP arrives through updateSkills, unlock hints are
 * reloaded in method_25426, and gear lines are rebuilt from current equipment and the progression
 * and balance configs each time that list is drawn.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;
import com.evmetia.skillbound.gameplay.ArmorSetInfo;
import com.evmetia.skillbound.gameplay.BootsBonusService;
import com.evmetia.skillbound.gameplay.ItemStatService;
import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.gameplay.SkillboundBalanceConfig;
import com.evmetia.skillbound.item.CapeStatProvider;
import com.evmetia.skillbound.item.DefenderItem;
import com.evmetia.skillbound.item.SkillboundBowItem;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1810;
import net.minecraft.class_1819;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7923;

/**
 * Panel coordinates are used throughout, so every position here is relative to the panel origin.
 * PanelScreen supplies panelScreenX/Y and panelScale for conversion where screen space is needed.
 */
public class SkillsScreen extends PanelScreen {
    /**
     * Tile grid geometry. With the 23 skills the exhaustive switch in iconFor covers, the grid has
     * (23 + 2) / 3 = 8 rows. Each row advances TILE_HEIGHT + TILE_GAP_Y = 24 pixels.
     */
    private static final int COLUMNS = 3;
    private static final int TILE_WIDTH = 90;
    private static final int TILE_HEIGHT = 20;
    private static final int TILE_GAP_X = 6;
    private static final int TILE_GAP_Y = 4;
    private static final int DETAILS_WIDTH = 172;
    /**
     * Row pitch of the two scrollable lists. maxRows and the scroll limits are derived by dividing
     * the list height by these values.
     */
    private static final int REQUIREMENT_ROW_HEIGHT = 10;
    private static final int GEAR_ROW_HEIGHT = 10;

    /**
     * XP per skill. updateSkills keeps an entry for every SkillType, never negative, so reads here
     * do not hit a missing key after construction.
     */
    private final Map<SkillType, Integer> xpBySkill = new EnumMap<>(SkillType.class);
    /**
     * Unlock hints per skill, in list order. Every SkillType gets an entry, empty when nothing was
     * loaded, so later lookups see an empty list rather than a missing one.
     */
    private final Map<SkillType, List<SkillsRequirementHints.RequirementHint>> requirementHints = new EnumMap<>(SkillType.class);
    private SkillType selectedSkill = SkillType.ATTACK;
    /**
     * The tile the details pane describes. Changing it through a tile click resets both scroll
     * offsets and the tab.
     */
    private int requirementScroll = 0;
    /**
     * Index of the first visible hint row. It is clamped to 0..requirementMaxScroll each time the
     * list is drawn, because the maximum can shrink when the list or available height changes.
     */
    private int requirementMaxScroll = 0;
    /**
     * Hit rectangle of the hint list, written during drawing and zeroed while the gear tab is
     * shown. It stays at zero until the pane is first drawn.
     */
    private int requirementAreaX = 0;
    private int requirementAreaY = 0;
    private int requirementAreaW = 0;
    private int requirementAreaH = 0;
    /**
     * Gear list counterparts of the hint-list scroll state and hit rectangle. They follow the same
     * clamping and zeroing rules.
     */
    private int gearScroll = 0;
    private int gearMaxScroll = 0;
    private int gearAreaX = 0;
    private int gearAreaY = 0;
    private int gearAreaW = 0;
    private int gearAreaH = 0;
    /**
     * Shortcut button rectangles, recorded while drawing. Width and height are zeroed when the
     * selected skill has no such shortcut, and the click handler also checks selectedSkill before
     * using them.
     */
    private int prayerButtonX = 0;
    private int prayerButtonY = 0;
    private int prayerButtonW = 0;
    private int prayerButtonH = 0;
    private int hunterButtonX = 0;
    private int hunterButtonY = 0;
    private int hunterButtonW = 0;
    private int hunterButtonH = 0;
    private int firemakingButtonX = 0;
    private int firemakingButtonY = 0;
    private int firemakingButtonW = 0;
    private int firemakingButtonH = 0;
    /**
     * The skillcape button is drawn for every skill, so this rectangle is always refreshed during
     * drawing.
     */
    private int skillcapeButtonX = 0;
    private int skillcapeButtonY = 0;
    private int skillcapeButtonW = 0;
    private int skillcapeButtonH = 0;
    /**
     * Tab rectangles, set on each draw of the details pane and read by onPanelClick.
     */
    private int reqTabX = 0;
    private int reqTabY = 0;
    private int reqTabW = 0;
    private int reqTabH = 0;
    private int gearTabX = 0;
    private int gearTabY = 0;
    private int gearTabW = 0;
    private int gearTabH = 0;
    /**
     * Chooses which list drawDetailsPane fills below the tabs.
     */
    private DetailsTab detailsTab = DetailsTab.REQS;
    /**
     * Layout values cached by computePanelLayout and reused on every frame by renderPanel.
     */
    private int rows = 0;
    private int gridWidth = 0;
    private int detailsHeight = 0;

    /**
     * The title passed to the super constructor differs from the heading drawn in renderPanel.
     */
    public SkillsScreen(Map<SkillType, Integer> xpBySkill) {
        super(class_2561.method_43470("Skills"));
        // XP is copied and sanitised first. The loop below then gives each skill an empty hint
        // list until method_25426 loads real data.
        updateSkills(xpBySkill);
        for (SkillType skillType : SkillType.values()) {
            requirementHints.put(skillType, List.of());
        }
    }

    /**
     * Runs on screen initialisation and reloads hints each time, so edits on disk show up on the
     * next open.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        if (this.field_22787 != null) {
            // Clearing first drops hints for skills that vanished from the loaded data.
            // putIfAbsent then restores an empty list for each skill so every key stays present.
            requirementHints.clear();
            // The load reads from the path held in field_22787.field_1697; this step is skipped
            // when field_22787 is null.
            requirementHints.putAll(SkillsRequirementHints.load(this.field_22787.field_1697.toPath()));
            for (SkillType skillType : SkillType.values()) {
                requirementHints.putIfAbsent(skillType, List.of());
            }
        }
    }

    /**
     * Rebuilds the map for every SkillType, not only the keys supplied. A missing skill becomes 0
     * and a negative value is raised to 0. For example, an input of {ATTACK: -5} yields ATTACK 0
     * and every other skill 0. The caller's map is read, not kept.
     */
    public void updateSkills(Map<SkillType, Integer> xpBySkill) {
        this.xpBySkill.clear();
        for (SkillType skillType : SkillType.values()) {
            this.xpBySkill.put(skillType, Math.max(0, xpBySkill.getOrDefault(skillType, 0)));
        }
    }

    /**
     * Sizes the panel so the grid and the details pane fit side by side. With 8 rows, gridWidth =
     * 3*90 + 2*6 = 282, panelBaseW = 20 + 282 + 10 + 172 + 10 = 494, panelBaseH = 28 + 8*24 + 16 =
     * 236, and detailsHeight = 8*24 - 4 = 188.
     */
    @Override
    protected void computePanelLayout() {
        SkillType[] skills = SkillType.values();
        // Ceiling division, so a partly filled last row still gets its own row.
        rows = (skills.length + COLUMNS - 1) / COLUMNS;
        gridWidth = COLUMNS * TILE_WIDTH + (COLUMNS - 1) * TILE_GAP_X;
        panelBaseW = 20 + gridWidth + 10 + DETAILS_WIDTH + 10;
        panelBaseH = 28 + rows * (TILE_HEIGHT + TILE_GAP_Y) + 16;
        // The last row has no trailing gap, so the pane ends exactly where the bottom tile ends.
        detailsHeight = rows * (TILE_HEIGHT + TILE_GAP_Y) - TILE_GAP_Y;
    }

    @Override
    protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
        SkillType[] skills = SkillType.values();
        // These grid origins are repeated in onPanelClick; both places must change together or
        // clicks will miss the drawn tiles.
        int gridStartX = 10;
        int gridStartY = 24;
        int detailsX = gridStartX + gridWidth + 10;
        int detailsY = gridStartY;

        context.method_27534(field_22793, class_2561.method_43470("Skillbound"), panelBaseW / 2, 7, 0xFFE0A0);

        for (int i = 0; i < skills.length; i++) {
            SkillType skillType = skills[i];
            // Tiles fill row by row. For example, index 4 lands in column 1 of row 1, at x = 10 +
            // 96 and y = 24 + 24.
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int tileX = gridStartX + col * (TILE_WIDTH + TILE_GAP_X);
            int tileY = gridStartY + row * (TILE_HEIGHT + TILE_GAP_Y);
            boolean hovered = isIn(panelMouseX, panelMouseY, tileX, tileY, TILE_WIDTH, TILE_HEIGHT);
            boolean selected = skillType == selectedSkill;
            int level = XpTable.levelForXp(xpBySkill.getOrDefault(skillType, 0));
            drawSkillTile(context, tileX, tileY, skillType, level, hovered, selected);
        }

        drawDetailsPane(context, detailsX, detailsY, DETAILS_WIDTH, detailsHeight, selectedSkill);
    }

    @Override
    protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
        SkillType[] skills = SkillType.values();
        int gridStartX = 10;
        int gridStartY = 24;
        // Tile positions are recomputed with the same formula renderPanel uses, rather than
        // stored, because the grid never moves within the panel.
        for (int i = 0; i < skills.length; i++) {
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int tileX = gridStartX + col * (TILE_WIDTH + TILE_GAP_X);
            int tileY = gridStartY + row * (TILE_HEIGHT + TILE_GAP_Y);
            if (!isIn(panelMouseX, panelMouseY, tileX, tileY, TILE_WIDTH, TILE_HEIGHT)) {
                continue;
            }
            // Clicking the already selected tile keeps its scroll and tab. A different tile resets
            // both lists to the top and returns to the Reqs tab.
            if (selectedSkill != skills[i]) {
                selectedSkill = skills[i];
                requirementScroll = 0;
                gearScroll = 0;
                detailsTab = DetailsTab.REQS;
            }
            return true;
        }

        // Clicking Reqs always resets the hint scroll, even when that tab is already active.
        if (isIn(panelMouseX, panelMouseY, reqTabX, reqTabY, reqTabW, reqTabH)) {
            detailsTab = DetailsTab.REQS;
            requirementScroll = 0;
            return true;
        }
        // This tab does not switch detailsTab. It asks for a fresh skill sync and then replaces
        // this screen with GearScreen through method_1507.
        if (isIn(panelMouseX, panelMouseY, gearTabX, gearTabY, gearTabW, gearTabH)) {
            if (this.field_22787 != null) {
                // Each screen switch below first calls requestSkills before opening the target.
                // When field_22787 is null the click is still consumed without opening anything.
                SkillSyncClientNetworking.requestSkills();
                this.field_22787.method_1507(new GearScreen());
            }
            return true;
        }

        // The selectedSkill check comes first, so a rectangle left from an earlier skill cannot
        // open the wrong panel.
        if (selectedSkill == SkillType.PRAYER
                && isIn(panelMouseX, panelMouseY, prayerButtonX, prayerButtonY, prayerButtonW, prayerButtonH)) {
            if (this.field_22787 != null) {
                SkillSyncClientNetworking.requestSkills();
                this.field_22787.method_1507(new PrayerScreen());
            }
            return true;
        }

        if (selectedSkill == SkillType.HUNTER
                && isIn(panelMouseX, panelMouseY, hunterButtonX, hunterButtonY, hunterButtonW, hunterButtonH)) {
            if (this.field_22787 != null) {
                SkillSyncClientNetworking.requestSkills();
                this.field_22787.method_1507(new HunterScreen());
            }
            return true;
        }

        if (selectedSkill == SkillType.FIREMAKING
                && isIn(panelMouseX, panelMouseY, firemakingButtonX, firemakingButtonY, firemakingButtonW, firemakingButtonH)) {
            if (this.field_22787 != null) {
                SkillSyncClientNetworking.requestSkills();
                this.field_22787.method_1507(new FiremakingScreen());
            }
            return true;
        }

        if (isIn(panelMouseX, panelMouseY, skillcapeButtonX, skillcapeButtonY, skillcapeButtonW, skillcapeButtonH)) {
            if (this.field_22787 != null) {
                SkillSyncClientNetworking.requestSkills();
                this.field_22787.method_1507(new SkillcapePerksScreen());
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
        if (detailsTab == DetailsTab.REQS
                && isIn(panelMouseX, panelMouseY, requirementAreaX, requirementAreaY, requirementAreaW, requirementAreaH)) {
            // With nothing to scroll, the event is reported as unhandled rather than swallowed.
            if (requirementMaxScroll <= 0) {
                return false;
            }
            if (verticalAmount < 0) {
                requirementScroll++;
            } else if (verticalAmount > 0) {
                requirementScroll--;
            }
            // Clamping keeps repeated wheel events at either end from pushing the offset past the
            // list bounds.
            requirementScroll = clamp(requirementScroll, 0, requirementMaxScroll);
            return true;
        }
        // The gear list follows the same rules, but only while the Gear tab is active and the
        // mouse is inside its recorded rectangle.
        if (detailsTab == DetailsTab.GEAR
                && isIn(panelMouseX, panelMouseY, gearAreaX, gearAreaY, gearAreaW, gearAreaH)) {
            if (gearMaxScroll <= 0) {
                return false;
            }
            if (verticalAmount < 0) {
                gearScroll++;
            } else if (verticalAmount > 0) {
                gearScroll--;
            }
            gearScroll = clamp(gearScroll, 0, gearMaxScroll);
            return true;
        }
        return false;
    }

    /**
     * The background and border have three states, with selected taking priority over hovered.
     */
    private void drawSkillTile(class_332 context, int x, int y, SkillType skill, int level, boolean hovered, boolean selected) {
        int bg = selected ? 0xCC6B5430 : hovered ? 0xCC5A482C : 0xCC34291A;
        int border = selected ? 0xFFFFD27F : hovered ? 0xFFF0C878 : 0xFF8B734A;
        SkillboundUiWidgets.drawRow(context, x, y, TILE_WIDTH, TILE_HEIGHT, bg, border);

        drawSkillIcon(context, skill, x + 2, y + 2);

        String levelText = String.valueOf(level);
        // Levels of 99 or more get a distinct color from lower levels.
        int levelColor = level >= 99 ? 0xFFE3C35B : 0x9FE870;
        // Centres the level number in the 62-pixel span after the 2-pixel margin, 16-pixel icon
        // and 6-pixel gap. For example, text 12 pixels wide starts at x + 24 + 25.
        int textX = x + 2 + 16 + 6 + (62 - field_22793.method_1727(levelText)) / 2;
        context.method_27535(field_22793, class_2561.method_43470(levelText), textX, y + 6, levelColor);
    }

    /**
     * Draws the skill summary and progress bar, then the tabs, the active list, the buttons and
     * the overall total. Every hit rectangle this frame is stored in fields along the way, so the
     * click and scroll handlers depend on this method having run.
     */
    private void drawDetailsPane(class_332 context, int x, int y, int width, int height, SkillType skill) {
        SkillboundUiWidgets.drawInset(context, x, y, width, height);

        int xp = xpBySkill.getOrDefault(skill, 0);
        int level = XpTable.levelForXp(xp);
        // Levels are capped at 99. At 99 the bar is full and no remaining XP is shown.
        int nextLevel = Math.min(99, level + 1);
        int currentLevelXp = XpTable.xpForLevel(level);
        int nextLevelXp = level >= 99 ? XpTable.xpForLevel(99) : XpTable.xpForLevel(nextLevel);
        int xpToNext = level >= 99 ? 0 : Math.max(0, nextLevelXp - xp);

        int barWidth = width - 16;
        int barX = x + 8;
        int barY = y + 74;
        // Fill is the share of the current level's XP span. For example, 50 XP into a 200-XP span
        // on a 156-pixel bar gives 50 * 156 / 200 = 39. The long cast keeps the product from
        // overflowing int for large XP values.
        int fill = level >= 99 || nextLevelXp <= currentLevelXp ? barWidth : (int) ((long) (xp - currentLevelXp) * barWidth / (nextLevelXp - currentLevelXp));
        // Clamping covers XP below the current level threshold or above the next one, so the fill
        // never runs outside the bar.
        if (fill < 0) {
            fill = 0;
        }
        if (fill > barWidth) {
            fill = barWidth;
        }

        context.method_27534(field_22793, class_2561.method_43470(pretty(skill)), x + width / 2, y + 10, 0xFFFFFF);
        drawSkillIcon(context, skill, x + (width - 16) / 2, y + 24);
        context.method_27534(field_22793, class_2561.method_43470("Level " + level), x + width / 2, y + 45, 0x9FE870);
        context.method_27534(field_22793, class_2561.method_43470("XP: " + xp), x + width / 2, y + 58, 0x7FC7FF);
        // The dark track is drawn first and the fill over it. The four one-pixel rectangles that
        // follow form a border on top of both.
        context.method_25294(barX, barY, barX + barWidth, barY + 8, 0xCC1D170F);
        context.method_25294(barX, barY, barX + fill, barY + 8, 0xCC4FA45A);
        context.method_25294(barX, barY, barX + barWidth, barY + 1, 0xFF8B734A);
        context.method_25294(barX, barY + 7, barX + barWidth, barY + 8, 0xFF8B734A);
        context.method_25294(barX, barY, barX + 1, barY + 8, 0xFF8B734A);
        context.method_25294(barX + barWidth - 1, barY, barX + barWidth, barY + 8, 0xFF8B734A);
        String nextText = level >= 99 ? "MAX" : xpToNext + " to next";
        context.method_27534(field_22793, class_2561.method_43470(nextText), x + width / 2, y + 86, 0xD9C58E);

        int tabY = y + 98;
        int tabH = 12;
        // Two tabs share the pane width with an 8-pixel margin on each side and a 2-pixel gap
        // between them. At width 172 each tab is 77 pixels wide, spanning x+8..x+85 and
        // x+87..x+164.
        int tabW = (width - 18) / 2;
        reqTabX = x + 8;
        reqTabY = tabY;
        reqTabW = tabW;
        reqTabH = tabH;
        gearTabX = x + 10 + tabW;
        gearTabY = tabY;
        gearTabW = tabW;
        gearTabH = tabH;
        SkillboundUiWidgets.drawButton(context, field_22793, reqTabX, reqTabY, reqTabW, reqTabH, class_2561.method_43470("Reqs"), detailsTab == DetailsTab.REQS ? 0xCC2C4B22 : 0xCC34291A, detailsTab == DetailsTab.REQS ? 0xFF78C466 : 0xFF8B734A);
        SkillboundUiWidgets.drawButton(context, field_22793, gearTabX, gearTabY, gearTabW, gearTabH, class_2561.method_43470("Gear"), detailsTab == DetailsTab.GEAR ? 0xCC2C4B22 : 0xCC34291A, detailsTab == DetailsTab.GEAR ? 0xFF78C466 : 0xFF8B734A);

        boolean hasPrayerShortcut = skill == SkillType.PRAYER;
        boolean hasHunterShortcut = skill == SkillType.HUNTER;
        boolean hasFiremakingShortcut = skill == SkillType.FIREMAKING;
        // At most one of these flags can be true, so shortcutRows is 0 or 1. Each shortcut row
        // takes 12 pixels from the list and pushes the skillcape button up.
        int shortcutRows = (hasPrayerShortcut ? 1 : 0)
                + (hasHunterShortcut ? 1 : 0)
                + (hasFiremakingShortcut ? 1 : 0);
        // The total line sits 14 pixels above the pane bottom, below all buttons.
        int overallY = y + height - 14;

        if (detailsTab == DetailsTab.REQS) {
            // The gear rectangle and limit are zeroed so the scroll handler's state matches the
            // tab on screen.
            gearAreaX = 0;
            gearAreaY = 0;
            gearAreaW = 0;
            gearAreaH = 0;
            gearMaxScroll = 0;
            List<SkillsRequirementHints.RequirementHint> hints = requirementHints.getOrDefault(skill, List.of());
            int listY = tabY + 16;
            // The list ends above the skillcape button and any shortcut. With height 188 and no
            // shortcut it spans y+114..y+156, which gives 42 / 10 = 4 rows; with one shortcut it
            // gives 3 rows.
            int listBottom = y + height - 32 - shortcutRows * 12;
            int listHeight = Math.max(REQUIREMENT_ROW_HEIGHT, listBottom - listY);
            int maxRows = Math.max(1, listHeight / REQUIREMENT_ROW_HEIGHT);
            // For example, 10 hints in 4 visible rows allow offsets 0..6.
            requirementMaxScroll = Math.max(0, hints.size() - maxRows);
            requirementScroll = clamp(requirementScroll, 0, requirementMaxScroll);
            int startIndex = requirementScroll;
            int endIndex = Math.min(hints.size(), startIndex + maxRows);
            requirementAreaX = x + 8;
            requirementAreaY = listY;
            requirementAreaW = width - 20;
            requirementAreaH = maxRows * REQUIREMENT_ROW_HEIGHT;

            // Finds the first hint in list order whose level is above the current one, so that row
            // can be marked as the next unlock.
            SkillsRequirementHints.RequirementHint firstLocked = null;
            for (SkillsRequirementHints.RequirementHint hint : hints) {
                if (hint.level() > level) {
                    firstLocked = hint;
                    break;
                }
            }

            // Text is drawn in panel coordinates, but the clip bounds are converted here with
            // panelScale and the panel's screen offset. Rounding each edge separately keeps the
            // clip aligned with the scaled list.
            int clipX1 = panelScreenX + Math.round(requirementAreaX * panelScale);
            int clipY1 = panelScreenY + Math.round(requirementAreaY * panelScale);
            int clipX2 = panelScreenX + Math.round((requirementAreaX + requirementAreaW) * panelScale);
            int clipY2 = panelScreenY + Math.round((requirementAreaY + requirementAreaH) * panelScale);
            // method_44380 below closes the region opened here; the two calls must stay paired or
            // later drawing would remain clipped.
            context.method_44379(clipX1, clipY1, clipX2, clipY2);
            int rowY = listY;
            for (int i = startIndex; i < endIndex; i++) {
                SkillsRequirementHints.RequirementHint hint = hints.get(i);
                String text = hint.level() + " " + hint.label();
                int color;
                // Each row gets one of three colors: met, the first locked one, or other locked
                // ones.
                if (hint.level() <= level) {
                    color = 0x6BCF7D;
                } else if (hint == firstLocked) {
                    color = 0xFFD77A;
                } else {
                    color = 0xC6C6C6;
                }
                // Trims one character at a time until the text plus "..." fits, keeping at least
                // four characters. This is the same rule clipText applies to gear lines.
                if (field_22793.method_1727(text) > width - 20) {
                    while (text.length() > 4 && field_22793.method_1727(text + "...") > width - 20) {
                        text = text.substring(0, text.length() - 1);
                    }
                    text = text + "...";
                }
                context.method_27535(field_22793, class_2561.method_43470(text), x + 8, rowY, color);
                rowY += REQUIREMENT_ROW_HEIGHT;
            }
            context.method_44380();

            // The placeholder is drawn after the clip is closed, and the scrollbar appears only
            // when some rows are hidden.
            if (hints.isEmpty()) {
                context.method_27535(field_22793, class_2561.method_43470("No unlock data"), x + 8, listY, 0xAAAAAA);
            } else if (requirementMaxScroll > 0) {
                drawRequirementScrollbar(context, x + width - 9, requirementAreaY, requirementAreaH, requirementScroll, requirementMaxScroll, maxRows, hints.size());
            }
        } else {
            requirementAreaX = 0;
            requirementAreaY = 0;
            requirementAreaW = 0;
            requirementAreaH = 0;
            requirementMaxScroll = 0;

            // Gear lines are rebuilt on every frame while this tab is shown, so they follow
            // equipment changes without any refresh step.
            List<GearLine> gearLines = buildGearLines();
            int listY = tabY + 16;
            int listBottom = y + height - 32 - shortcutRows * 12;
            int listHeight = Math.max(GEAR_ROW_HEIGHT, listBottom - listY);
            int maxRows = Math.max(1, listHeight / GEAR_ROW_HEIGHT);
            gearMaxScroll = Math.max(0, gearLines.size() - maxRows);
            gearScroll = clamp(gearScroll, 0, gearMaxScroll);
            int startIndex = gearScroll;
            int endIndex = Math.min(gearLines.size(), startIndex + maxRows);
            gearAreaX = x + 8;
            gearAreaY = listY;
            gearAreaW = width - 20;
            gearAreaH = maxRows * GEAR_ROW_HEIGHT;

            int clipX1 = panelScreenX + Math.round(gearAreaX * panelScale);
            int clipY1 = panelScreenY + Math.round(gearAreaY * panelScale);
            int clipX2 = panelScreenX + Math.round((gearAreaX + gearAreaW) * panelScale);
            int clipY2 = panelScreenY + Math.round((gearAreaY + gearAreaH) * panelScale);
            context.method_44379(clipX1, clipY1, clipX2, clipY2);
            int rowY = listY;
            for (int i = startIndex; i < endIndex; i++) {
                GearLine line = gearLines.get(i);
                String text = clipText(line.text(), width - 20);
                context.method_27535(field_22793, class_2561.method_43470(text), x + 8, rowY, line.color());
                rowY += GEAR_ROW_HEIGHT;
            }
            context.method_44380();

            if (gearLines.isEmpty()) {
                context.method_27535(field_22793, class_2561.method_43470("No gear data"), x + 8, listY, 0xAAAAAA);
            } else if (gearMaxScroll > 0) {
                drawRequirementScrollbar(context, x + width - 9, gearAreaY, gearAreaH, gearScroll, gearMaxScroll, maxRows, gearLines.size());
            }
        }

        skillcapeButtonX = x + 8;
        // With one shortcut row the skillcape button moves up 12 pixels to make room for the
        // shortcut at y + height - 28.
        skillcapeButtonY = y + height - 28 - shortcutRows * 12;
        skillcapeButtonW = width - 16;
        skillcapeButtonH = 10;
        SkillboundUiWidgets.drawButton(context, field_22793, skillcapeButtonX, skillcapeButtonY, skillcapeButtonW, skillcapeButtonH, class_2561.method_43470("Skillcape Perks"), 0xCC2C4B22, 0xFF78C466);

        // Each of these three shortcuts uses the same slot at y + height - 28, because at most one
        // applies to any skill.
        if (hasPrayerShortcut) {
            prayerButtonX = x + 8;
            prayerButtonY = y + height - 28;
            prayerButtonW = width - 16;
            prayerButtonH = 10;
            class_2561 openText = class_2561.method_43470("Open Prayer Book");
            SkillboundUiWidgets.drawButton(context, field_22793, prayerButtonX, prayerButtonY, prayerButtonW, prayerButtonH, openText, 0xCC2C4B22, 0xFF78C466);
        } else {
            // Zeroed sizes leave no clickable area when another skill is selected.
            prayerButtonW = 0;
            prayerButtonH = 0;
        }
        if (hasHunterShortcut) {
            hunterButtonX = x + 8;
            hunterButtonY = y + height - 28;
            hunterButtonW = width - 16;
            hunterButtonH = 10;
            class_2561 openText = class_2561.method_43470("Open Hunter Panel");
            SkillboundUiWidgets.drawButton(context, field_22793, hunterButtonX, hunterButtonY, hunterButtonW, hunterButtonH, openText, 0xCC2C4B22, 0xFF78C466);
        } else {
            hunterButtonW = 0;
            hunterButtonH = 0;
        }
        if (hasFiremakingShortcut) {
            firemakingButtonX = x + 8;
            firemakingButtonY = y + height - 28;
            firemakingButtonW = width - 16;
            firemakingButtonH = 10;
            class_2561 openText = class_2561.method_43470("Open Firemaking Panel");
            SkillboundUiWidgets.drawButton(context, field_22793, firemakingButtonX, firemakingButtonY, firemakingButtonW, firemakingButtonH, openText, 0xCC2C4B22, 0xFF78C466);
        } else {
            firemakingButtonW = 0;
            firemakingButtonH = 0;
        }

        // Total level is summed from each skill's derived level, not from raw XP.
        int totalLevel = 0;
        for (SkillType skillType : SkillType.values()) {
            totalLevel += XpTable.levelForXp(xpBySkill.getOrDefault(skillType, 0));
        }
        context.method_27534(field_22793, class_2561.method_43470("Overall: " + totalLevel), x + width / 2, overallY, 0xCBB47B);
    }

    /**
     * A one-line pass-through to the shared widget. Both lists use it.
     */
    private void drawRequirementScrollbar(class_332 context, int x, int y, int height, int scroll, int maxScroll, int visibleRows, int totalRows) {
        SkillboundUiWidgets.drawScrollbar(context, x, y, height, scroll, maxScroll, visibleRows, totalRows);
    }

    /**
     * Only reached from drawSkillIcon for HITPOINTS and RUNECRAFTING. The default branch builds a
     * path from the lower-cased enum name, for example MINING gives
     * textures/item/skill_icon_mining.png.
     */
    private class_2960 iconTextureFor(SkillType skill) {
        return switch (skill) {
            case RUNECRAFTING -> new class_2960("skillbound", "textures/item/air_glyph.png");
            case HITPOINTS -> new class_2960("skillbound", "textures/item/skill_icon_hitpoints.png");
            default -> new class_2960("skillbound", "textures/item/skill_icon_" + skill.name().toLowerCase(Locale.ROOT) + ".png");
        };
    }

    /**
     * The switch has no default, so it must list every SkillType; adding a skill will not compile
     * until a case is added here. RUNECRAFTING and HITPOINTS map to class_1799.field_8037, and
     * drawSkillIcon draws a texture for them instead.
     */
    private class_1799 iconFor(SkillType skill) {
        return switch (skill) {
            case RUNECRAFTING -> class_1799.field_8037;
            case HITPOINTS -> class_1799.field_8037;
            case ATTACK -> new class_1799(class_1802.field_8371);
            case STRENGTH -> new class_1799(class_1802.field_8802);
            case DEFENCE -> new class_1799(class_1802.field_8255);
            case RANGED -> new class_1799(class_1802.field_8102);
            case PRAYER -> new class_1799(class_1802.field_8606);
            case MAGIC -> new class_1799(class_1802.field_8598);
            case COOKING -> new class_1799(class_1802.field_8176);
            case WOODCUTTING -> new class_1799(class_1802.field_8475);
            case FLETCHING -> new class_1799(class_1802.field_8107);
            case FISHING -> new class_1799(class_1802.field_8378);
            case FIREMAKING -> new class_1799(class_1802.field_8884);
            case CRAFTING -> new class_1799(class_1802.field_8465);
            case SMITHING -> new class_1799(class_1802.field_8782);
            case MINING -> new class_1799(class_1802.field_8403);
            case HERBLORE -> new class_1799(class_1802.field_8574);
            case AGILITY -> new class_1799(class_1802.field_8370);
            case THIEVING -> new class_1799(class_1802.field_8106);
            case SLAYER -> new class_1799(class_1802.field_8398);
            case FARMING -> new class_1799(class_1802.field_8861);
            case HUNTER -> new class_1799(class_1802.field_8719);
            case SAILING -> new class_1799(class_1802.field_8533);
        };
    }

    private void drawSkillIcon(class_332 context, SkillType skill, int x, int y) {
        // These two skills take the 16x16 texture path and return early, so their item stack from
        // iconFor is never drawn.
        if (skill == SkillType.HITPOINTS || skill == SkillType.RUNECRAFTING) {
            context.method_25290(iconTextureFor(skill), x, y, 0.0F, 0.0F, 16, 16, 16, 16);
            return;
        }
        context.method_51427(iconFor(skill), x, y);
    }

    /**
     * Builds the gear list from headed sections in a fixed order: equipped items, requirements,
     * combat stats, defensive stats, set bonuses and reference lines. Each GearLine becomes one
     * scrollable row.
     */
    private List<GearLine> buildGearLines() {
        List<GearLine> lines = new ArrayList<>();
        // Without a client or player, only a single placeholder line is returned.
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            lines.add(new GearLine("No player data", 0xAAAAAA));
            return lines;
        }
        // Both configs are read once here and passed down where needed, though several helpers
        // still fetch ProgressionConfig themselves.
        ProgressionConfig.Data progression = ProgressionConfig.get();
        SkillboundBalanceConfig.Data balance = SkillboundBalanceConfig.get();

        class_1799 mainStack = this.field_22787.field_1724.method_6047();
        class_1799 offStack = this.field_22787.field_1724.method_6079();
        class_1792 mainItem = mainStack.method_7909();
        class_1792 offItem = offStack.method_7909();

        lines.add(new GearLine("Equipped", 0xFFE0A0));
        lines.add(new GearLine("Main: " + mainStack.method_7964().getString(), 0xA7D8FF));
        lines.add(new GearLine("  " + itemId(mainItem), 0xAAAAAA));
        // The item id line is only added for a non-empty off stack, so an empty slot shows as one
        // line.
        lines.add(new GearLine("Off: " + (offStack.method_7960() ? "Empty" : offStack.method_7964().getString()), 0xA7D8FF));
        if (!offStack.method_7960()) {
            lines.add(new GearLine("  " + itemId(offItem), 0xAAAAAA));
        }

        lines.add(new GearLine("Requirements", 0xFFE0A0));
        // Each requirement row prints "-" when the helper returns null, so the section always has
        // these eight rows for the main item.
        addRequirementLine(lines, "Atk (weapon)", weaponAttackRequirement(mainItem));
        addRequirementLine(lines, "Atk (tool)", toolAttackRequirement(mainItem));
        addRequirementLine(lines, "Mining", pickaxeRequirement(mainItem));
        addRequirementLine(lines, "Woodcut", axeRequirement(mainItem));
        addRequirementLine(lines, "Farming", hoeRequirement(mainItem));
        addRequirementLine(lines, "Ranged", rangedRequirement(mainItem));
        addRequirementLine(lines, "Magic", magicRequirement(mainItem, offItem));
        addRequirementLine(lines, "Smithing", smithingRequirement(mainItem));
        // The off-item rows are only added for a non-empty stack.
        if (!offStack.method_7960()) {
            addRequirementLine(lines, "Atk (offhand)", weaponAttackRequirement(offItem));
            addRequirementLine(lines, "Def (offhand)", armorOrShieldRequirement(offItem));
            addRequirementLine(lines, "Rng (offhand)", rangedRequirement(offItem));
            addRequirementLine(lines, "Mag (offhand)", magicWeaponRequirement(offItem));
        }

        lines.add(new GearLine("Combat Stats", 0xFFE0A0));
        MeleeProfile melee = meleeProfile(mainItem, offItem);
        lines.add(new GearLine("Melee atk: +" + melee.attackBonus() + "  str: +" + melee.strengthBonus(), 0xA7D8FF));
        lines.add(new GearLine("Melee tier: " + prettyId(melee.tierKey()), 0xAAAAAA));
        if (mainItem instanceof SkillboundBowItem rsBow) {
            // The velocity multiplier is shown as a percentage above 1. For example, 1.4 gives
            // +40%.
            int powerPct = Math.round((rsBow.velocityMultiplier() - 1.0f) * 100.0f);
            lines.add(new GearLine("Bow power: +" + powerPct + "%", 0xA7D8FF));
            lines.add(new GearLine("Bow flat dmg: +" + formatOne(rsBow.flatDamageBonus()), 0xA7D8FF));
            lines.add(new GearLine("Bow req: " + rsBow.rangedLevelReq() + " Ranged", 0xA7D8FF));
        }
        int rangedAttack = ItemStatService.combinedRangedAttackBonus(mainItem, offItem);
        lines.add(new GearLine("Ranged atk: +" + rangedAttack, 0xA7D8FF));
        // The cape comes from the synced id in ClientSkillsState, not from an equipment slot, and
        // adds lines only when it provides CapeStatProvider.
        class_1792 equippedCape = capeItem();
        if (equippedCape instanceof CapeStatProvider provider) {
            for (String line : provider.bonusSummaryLines()) {
                lines.add(new GearLine("Cape: " + line, 0xA7D8FF));
            }
        }
        MagicProfile magic = bestMagicProfile(mainItem, offItem);
        lines.add(new GearLine("Magic atk: +" + magic.attackBonus(), 0xA7D8FF));
        lines.add(new GearLine("Magic dmg: x" + formatTwo(magic.damageMultiplier()), 0xA7D8FF));
        lines.add(new GearLine("Magic focus: " + magic.label(), 0xAAAAAA));
        // BootsBonusService supplies its own lines, and may supply none.
        for (String line : BootsBonusService.describe(this.field_22787.field_1724)) {
            lines.add(new GearLine("Boots: " + line, 0xA7D8FF));
        }
        SpecialProfileView special = resolveSpecialProfile(mainItem);
        if (special == null) {
            lines.add(new GearLine("Special: none", 0xAAAAAA));
        } else {
            lines.add(new GearLine("Special: " + special.name() + " (" + special.cost() + "%)", 0xA7D8FF));
            lines.add(new GearLine("Spec acc x" + formatTwo(special.accuracyMultiplier()) + "  dmg x" + formatTwo(special.damageMultiplier()), 0xA7D8FF));
        }

        lines.add(new GearLine("Defensive", 0xFFE0A0));
        int totalArmor = 0;
        double totalToughness = 0.0;
        // Armor and toughness are summed over the four slots, counting only stacks whose item is
        // class_1738.
        for (class_1304 slot : List.of(
                class_1304.field_6169,
                class_1304.field_6174,
                class_1304.field_6172,
                class_1304.field_6166
        )) {
            class_1799 stack = this.field_22787.field_1724.method_6118(slot);
            if (stack.method_7909() instanceof class_1738 armorItem) {
                totalArmor += armorItem.method_7687();
                totalToughness += armorItem.method_26353();
            }
        }
        lines.add(new GearLine("Armor: " + totalArmor + "  Toughness: " + formatOne(totalToughness), 0xA7D8FF));
        int shieldDefBonus = ItemStatService.equippedShieldDefenceBonus(mainItem, offItem);
        int shieldMagicDefBonus = ItemStatService.equippedShieldMagicDefenceBonus(mainItem, offItem);
        lines.add(new GearLine("Shield def: " + signedInt(shieldDefBonus) + " melee, " + signedInt(shieldMagicDefBonus) + " magic", 0xA7D8FF));
        addArmorPieceLine(lines, class_1304.field_6169, "Head");
        addArmorPieceLine(lines, class_1304.field_6174, "Chest");
        addArmorPieceLine(lines, class_1304.field_6172, "Legs");
        addArmorPieceLine(lines, class_1304.field_6166, "Feet");

        // The off item is preferred over the main item when both are class_1819.
        class_1792 equippedShield = offItem instanceof class_1819 ? offItem : (mainItem instanceof class_1819 ? mainItem : null);
        if (equippedShield != null) {
            RequirementValue shieldReq = armorOrShieldRequirement(equippedShield);
            lines.add(new GearLine("Shield req: " + (shieldReq == null ? "-" : shieldReq.level() + " Defence"), requirementColor(shieldReq)));
        }

        lines.add(new GearLine("Set & Passive", 0xFFE0A0));
        String setId = activeSetId();
        // Neutral defaults: multipliers of 1.0 and passive chances of 0. They apply whenever the
        // config has no matching entry for the active set.
        SkillboundBalanceConfig.SetBonus setBonus = new SkillboundBalanceConfig.SetBonus(1.0, 1.0, 1.0, 1.0, 1.0);
        SkillboundBalanceConfig.SetPassive setPassive = new SkillboundBalanceConfig.SetPassive(0.0, 0.0, 1.0, 0.0, 0.0);
        // Bonus and passive are looked up separately, so a set with only one of them configured
        // keeps the default for the other.
        if (!setId.isEmpty()) {
            SkillboundBalanceConfig.SetBonus cfgBonus = balance.setBonuses.get(setId);
            if (cfgBonus != null) {
                setBonus = cfgBonus;
            }
            SkillboundBalanceConfig.SetPassive cfgPassive = balance.setPassives.get(setId);
            if (cfgPassive != null) {
                setPassive = cfgPassive;
            }
        }
        lines.add(new GearLine("Active set: " + (setId.isEmpty() ? "None" : prettyId(setId)), 0xA7D8FF));
        for (String line : ArmorSetInfo.bonusDescriptionLines(setId)) {
            lines.add(new GearLine(line, 0xA7D8FF));
        }
        // Set numbers are shown only when the config has a bonus or passive entry for this set id.
        // ArmorSetInfo's description lines appear either way.
        if (hasConfiguredSetStats(setId)) {
            lines.add(new GearLine("Melee acc x" + formatTwo(setBonus.meleeAccuracyMultiplier), 0xA7D8FF));
            lines.add(new GearLine("Melee dmg x" + formatTwo(setBonus.meleeDamageMultiplier), 0xA7D8FF));
            lines.add(new GearLine("Ranged dmg x" + formatTwo(setBonus.rangedDamageMultiplier), 0xA7D8FF));
            lines.add(new GearLine("Magic dmg x" + formatTwo(setBonus.magicDamageMultiplier), 0xA7D8FF));
            lines.add(new GearLine("Damage taken x" + formatTwo(setBonus.damageTakenMultiplier), 0xA7D8FF));
            lines.add(new GearLine("Lifesteal chance: " + percent(setPassive.lifestealChance), 0xA7D8FF));
            lines.add(new GearLine("Lifesteal fraction: " + percent(setPassive.lifestealFraction), 0xA7D8FF));
            lines.add(new GearLine("Rune save chance: " + percent(setPassive.runeSaveChance), 0xA7D8FF));
            lines.add(new GearLine("Ammo save chance: " + percent(setPassive.ammoSaveChance), 0xA7D8FF));
            // Shown as the share removed from drain. For example, a multiplier of 0.75 gives 25%;
            // a multiplier above 1 shows 0% rather than a negative value.
            int drainReduction = (int) Math.round(Math.max(0.0, (1.0 - setPassive.prayerDrainMultiplier) * 100.0));
            lines.add(new GearLine("Prayer drain reduction: " + drainReduction + "%", 0xA7D8FF));
        }

        // Fixed reference rows. Only the required levels come from the config, falling back to 80,
        // 80 and 85 when an id is missing.
        lines.add(new GearLine("Endgame Reference", 0xFFE0A0));
        int whipReq = progression.weaponAttackLevels.getOrDefault("skillbound:abyssal_lash", 80);
        int kodaiReq = progression.magicWeaponLevels.getOrDefault("skillbound:tidebound_wand", 80);
        int twistedReq = progression.rangedLevels.getOrDefault("skillbound:warpwood_bow", 85);
        lines.add(new GearLine("Abyssal whip: atk 58, str 57, req " + whipReq, 0xA7D8FF));
        lines.add(new GearLine("Kodai wand: mag +18, x1.18, req " + kodaiReq, 0xA7D8FF));
        lines.add(new GearLine("Twisted bow: +40% power, +4.0 flat, req " + twistedReq, 0xA7D8FF));
        // Each special row is added only when balance.weaponSpecials has an entry for that id.
        addReferenceSpecialLine(lines, balance, "skillbound:abyssal_lash", "Whip special");
        addReferenceSpecialLine(lines, balance, "skillbound:tidebound_wand", "Kodai special");
        addReferenceSpecialLine(lines, balance, "skillbound:warpwood_bow", "Twisted special");
        return lines;
    }

    /**
     * Adds one row per armor slot. An empty slot reads "Empty"; a class_1738 item adds armor,
     * toughness and the required level if one exists; any other item shows its name only. Every
     * row is colored by whether its requirement is met.
     */
    private void addArmorPieceLine(List<GearLine> lines, class_1304 slot, String label) {
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            return;
        }
        class_1799 stack = this.field_22787.field_1724.method_6118(slot);
        if (stack.method_7960()) {
            lines.add(new GearLine(label + ": Empty", 0xAAAAAA));
            return;
        }
        class_1792 item = stack.method_7909();
        RequirementValue req = armorOrShieldRequirement(item);
        if (item instanceof class_1738 armorItem) {
            String reqText = req == null ? "" : " Def " + req.level();
            lines.add(new GearLine(label + ": " + stack.method_7964().getString()
                    + " (" + armorItem.method_7687() + " arm, " + formatOne(armorItem.method_26353()) + " tough" + reqText + ")",
                    requirementColor(req)));
            return;
        }
        lines.add(new GearLine(label + ": " + stack.method_7964().getString(), requirementColor(req)));
    }

    /**
     * Adds nothing when the config has no special for the id, so the reference section may have
     * fewer rows.
     */
    private void addReferenceSpecialLine(List<GearLine> lines, SkillboundBalanceConfig.Data balance, String itemId, String prefix) {
        SkillboundBalanceConfig.WeaponSpecialProfile profile = balance.weaponSpecials.get(itemId);
        if (profile == null) {
            return;
        }
        lines.add(new GearLine(prefix + ": " + profile.name + " (" + profile.cost + "%)", 0xA7D8FF));
    }

    /**
     * The row reads, for example, "Mining: 41 Mining (Rune Pickaxe)". The label comes from the
     * item name or the material text.
     */
    private void addRequirementLine(List<GearLine> lines, String label, RequirementValue req) {
        if (req == null) {
            lines.add(new GearLine(label + ": -", 0xAAAAAA));
            return;
        }
        lines.add(new GearLine(label + ": " + req.level() + " " + pretty(req.skillType()) + " (" + req.label() + ")", requirementColor(req)));
    }

    /**
     * A requirement counts as met when the player's current level in that requirement's own skill
     * is at least the required level. A null requirement gets a neutral color.
     */
    private int requirementColor(RequirementValue req) {
        if (req == null) {
            return 0xAAAAAA;
        }
        return levelFor(req.skillType()) >= req.level() ? 0x6BCF7D : 0xE5588C;
    }

    private int levelFor(SkillType skillType) {
        return XpTable.levelForXp(xpBySkill.getOrDefault(skillType, 0));
    }

    /**
     * An explicit per-item config entry wins. Otherwise class_1829, class_1743 and DefenderItem
     * items fall back to defaultMeleeAttackLevel, and anything else has no requirement.
     */
    private RequirementValue weaponAttackRequirement(class_1792 item) {
        Integer explicit = ProgressionConfig.get().weaponAttackLevels.get(itemId(item));
        if (explicit != null) {
            return new RequirementValue(SkillType.ATTACK, explicit, item.method_7848().getString());
        }
        if (item instanceof class_1829
                || item instanceof class_1743
                || item instanceof DefenderItem) {
            return new RequirementValue(SkillType.ATTACK, ProgressionConfig.get().defaultMeleeAttackLevel, item.method_7848().getString());
        }
        return null;
    }

    /**
     * Only tool kinds are considered, and only when toolAttackLevels has an entry for the item id;
     * there is no default level.
     */
    private RequirementValue toolAttackRequirement(class_1792 item) {
        if (!(item instanceof class_1810
                || item instanceof class_1743
                || item instanceof class_1821
                || item instanceof class_1794)) {
            return null;
        }
        Integer level = ProgressionConfig.get().toolAttackLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new RequirementValue(SkillType.ATTACK, level, item.method_7848().getString());
    }

    /**
     * The next four helpers look up the item id in one config map each and return null when it is
     * absent. Their results differ only in which skill the requirement names.
     */
    private RequirementValue pickaxeRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().pickaxeMiningLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new RequirementValue(SkillType.MINING, level, item.method_7848().getString());
    }

    private RequirementValue axeRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().axeWoodcuttingLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new RequirementValue(SkillType.WOODCUTTING, level, item.method_7848().getString());
    }

    private RequirementValue hoeRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().hoeFarmingLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new RequirementValue(SkillType.FARMING, level, item.method_7848().getString());
    }

    private RequirementValue rangedRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().rangedLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new RequirementValue(SkillType.RANGED, level, item.method_7848().getString());
    }

    /**
     * Takes the stricter of the two items. For example, main 50 and off 60 gives the off-item
     * requirement, and a tie keeps the main one.
     */
    private RequirementValue magicRequirement(class_1792 mainItem, class_1792 offItem) {
        RequirementValue mainReq = magicWeaponRequirement(mainItem);
        RequirementValue offReq = magicWeaponRequirement(offItem);
        if (mainReq == null) {
            return offReq;
        }
        if (offReq == null) {
            return mainReq;
        }
        return offReq.level() > mainReq.level() ? offReq : mainReq;
    }

    private RequirementValue magicWeaponRequirement(class_1792 item) {
        Integer level = ProgressionConfig.get().magicWeaponLevels.get(itemId(item));
        if (level == null) {
            return null;
        }
        return new RequirementValue(SkillType.MAGIC, level, item.method_7848().getString());
    }

    /**
     * Shields and DefenderItem use the single shieldDefenceLevel. Armor first resolves a material
     * key; if that key maps to a skilling skill with a configured level, the skilling requirement
     * replaces the Defence one.
     */
    private RequirementValue armorOrShieldRequirement(class_1792 item) {
        if (item instanceof class_1819 || item instanceof DefenderItem) {
            return new RequirementValue(SkillType.DEFENCE, ProgressionConfig.get().shieldDefenceLevel, item.method_7848().getString());
        }
        if (!(item instanceof class_1738 armorItem)) {
            return null;
        }
        // Falls back to the material name from method_7686().method_7694(), lower-cased and
        // stripped of any namespace prefix. For example, "skillbound:steel" becomes "steel".
        String material = materialKeyFromItem(item);
        if (material == null) {
            material = armorItem.method_7686().method_7694().toLowerCase(Locale.ROOT);
            int colon = material.indexOf(':');
            // A colon in the last position is left as is, so the substring is never empty.
            if (colon >= 0 && colon < material.length() - 1) {
                material = material.substring(colon + 1);
            }
        }
        // Materials without a configured Defence level use defaultArmorDefenceLevel.
        Integer level = ProgressionConfig.get().armorMaterialDefenceLevels.get(material);
        if (level == null) {
            level = ProgressionConfig.get().defaultArmorDefenceLevel;
        }
        RequirementValue skillingReq = skillingArmorRequirement(material, item);
        if (skillingReq != null) {
            return skillingReq;
        }
        return new RequirementValue(SkillType.DEFENCE, level, item.method_7848().getString());
    }

    /**
     * Returns null unless the material maps to a skill and skillingArmorSkillLevels has a level
     * for it. Both conditions must hold before the caller drops its Defence requirement.
     */
    private RequirementValue skillingArmorRequirement(String material, class_1792 item) {
        SkillType skillType = skillingArmorSkillType(material);
        if (skillType == null) {
            return null;
        }
        Integer level = ProgressionConfig.get().skillingArmorSkillLevels.get(material);
        if (level == null) {
            return null;
        }
        return new RequirementValue(skillType, level, item.method_7848().getString());
    }

    private SkillType skillingArmorSkillType(String material) {
        return switch (material) {
            case "hunter" -> SkillType.HUNTER;
            case "lumberjack" -> SkillType.WOODCUTTING;
            case "rogue" -> SkillType.THIEVING;
            case "prospector" -> SkillType.MINING;
            case "monk" -> SkillType.PRAYER;
            case "slayer" -> SkillType.SLAYER;
            case "angler" -> SkillType.FISHING;
            default -> null;
        };
    }

    /**
     * Only armor, shields and the listed weapon and tool kinds can carry a Smithing requirement.
     * The material must also resolve to a key with a configured unlock level. For example,
     * "mithril" gives the label "Mithril gear".
     */
    private RequirementValue smithingRequirement(class_1792 item) {
        if (!(item instanceof class_1738)
                && !(item instanceof class_1819)
                && !(item instanceof class_1829)
                && !(item instanceof class_1743)
                && !(item instanceof class_1810)
                && !(item instanceof class_1821)
                && !(item instanceof class_1794)) {
            return null;
        }
        String material = materialKeyFromItem(item);
        if (material == null) {
            return null;
        }
        Integer level = ProgressionConfig.get().smithingMaterialUnlockLevels.get(material);
        if (level == null) {
            return null;
        }
        return new RequirementValue(SkillType.SMITHING, level, prettyId(material) + " gear");
    }

    /**
     * Returns an empty id when there is no player; otherwise ArmorSetInfo decides from the four
     * worn pieces.
     */
    private String activeSetId() {
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            return "";
        }
        return ArmorSetInfo.fullSetId(
                this.field_22787.field_1724.method_6118(class_1304.field_6169),
                this.field_22787.field_1724.method_6118(class_1304.field_6174),
                this.field_22787.field_1724.method_6118(class_1304.field_6172),
                this.field_22787.field_1724.method_6118(class_1304.field_6166)
        );
    }

    /**
     * Returns null when the synced id is null, blank, fails to parse, or is not in the item
     * registry.
     */
    private class_1792 capeItem() {
        String idText = ClientSkillsState.equippedCapeItemId();
        if (idText == null || idText.isBlank()) {
            return null;
        }
        class_2960 id = class_2960.method_12829(idText);
        if (id != null && class_7923.field_41178.method_10250(id)) {
            return class_7923.field_41178.method_10223(id);
        }
        return null;
    }

    /**
     * A custom set id from ArmorSetInfo takes precedence over path prefixes. Prefixes are then
     * checked in order, so "rich_iron_helmet" gives "iron" and "trawler_boots" gives "angler".
     * Paths with no known prefix return null.
     */
    private String materialKeyFromItem(class_1792 item) {
        String customSetId = ArmorSetInfo.setIdForItem(item);
        if (!customSetId.isEmpty()) {
            return customSetId;
        }
        String path = itemPath(item);
        if (path.startsWith("copper_")) {
            return "copper";
        }
        if (path.startsWith("iron_") || path.startsWith("rich_iron_")) {
            return "iron";
        }
        if (path.startsWith("steel_")) {
            return "steel";
        }
        if (path.startsWith("mithril_")) {
            return "mithril";
        }
        if (path.startsWith("adamant_")) {
            return "adamant";
        }
        if (path.startsWith("rune_") || path.startsWith("runic_")) {
            return "rune";
        }
        if (path.startsWith("dragon_") || path.startsWith("drake_")) {
            return "dragon";
        }
        if (path.startsWith("golden_")) {
            return "gold";
        }
        if (path.startsWith("trawler_")) {
            return "angler";
        }
        if (path.startsWith("diamond_")) {
            return "diamond";
        }
        if (path.startsWith("netherite_")) {
            return "netherite";
        }
        if (path.startsWith("leather_")) {
            return "leather";
        }
        if (path.startsWith("chainmail_")) {
            return "chainmail";
        }
        if (path.startsWith("turtle_")) {
            return "turtle";
        }
        return null;
    }

    /**
     * Wraps the combined main and off stats from ItemStatService in this screen's own record.
     */
    private MeleeProfile meleeProfile(class_1792 main, class_1792 off) {
        ItemStatService.MeleeStats stats = ItemStatService.combinedMeleeStats(main, off);
        return new MeleeProfile(stats.tierKey(), stats.attackBonus(), stats.strengthBonus());
    }

    /**
     * Takes whichever of the two items ItemStatService rates best for magic, not a sum.
     */
    private MagicProfile bestMagicProfile(class_1792 main, class_1792 off) {
        ItemStatService.MagicStats stats = ItemStatService.bestMagicStats(main, off);
        return new MagicProfile(stats.label(), stats.attackBonus(), stats.damageMultiplier());
    }

    private MagicProfile magicProfileForItem(class_1792 item) {
        ItemStatService.MagicStats stats = ItemStatService.magicStats(item);
        return new MagicProfile(stats.label(), stats.attackBonus(), stats.damageMultiplier());
    }

    /**
     * True when either config map has this set id as a key.
     */
    private boolean hasConfiguredSetStats(String setId) {
        return SkillboundBalanceConfig.get().setBonuses.containsKey(setId)
                || SkillboundBalanceConfig.get().setPassives.containsKey(setId);
    }

    /**
     * Resolves the special in three steps: by full item id, then by path, then by weapon family;
     * the first match wins. Per-tier increments are scaled by the value for the path's tier,
     * defaulting to 0. For example, cost 50 with costPerTier 5 at scale 2 gives 60.
     */
    private SpecialProfileView resolveSpecialProfile(class_1792 item) {
        String path = itemPath(item);
        String family = weaponFamily(path);
        // Items with no recognised family have no special, even if an id-specific entry exists.
        if (family == null) {
            return null;
        }
        SkillboundBalanceConfig.Data config = SkillboundBalanceConfig.get();
        String fullId = itemId(item).toLowerCase(Locale.ROOT);
        SkillboundBalanceConfig.WeaponSpecialProfile base = config.weaponSpecials.get(fullId);
        if (base == null) {
            base = config.weaponSpecials.get(path);
        }
        if (base == null) {
            base = config.weaponSpecials.get(family);
        }
        if (base == null) {
            return null;
        }
        double tierScale = config.weaponSpecialTierScales.getOrDefault(tierKey(path), 0.0);
        // Cost is rounded and never negative. The accuracy and damage multipliers below are
        // floored at 0.1.
        int cost = Math.max(0, (int) Math.round(base.cost + base.costPerTier * tierScale));
        double accuracy = Math.max(0.1, base.accuracyMultiplier + base.accuracyPerTier * tierScale);
        double damage = Math.max(0.1, base.damageMultiplier + base.damagePerTier * tierScale);
        return new SpecialProfileView(base.name, cost, accuracy, damage);
    }

    /**
     * Checks suffixes in order, so a name ending in "_sword" wins over any later test. Any path
     * that merely contains "bow" counts as a bow, and the bow test runs before the staff test. For
     * example, "iron_pickaxe" does not end in "_axe", so it falls through to "pickaxe".
     */
    private String weaponFamily(String path) {
        if (path.endsWith("_sword")) {
            return "sword";
        }
        if (path.endsWith("_axe")) {
            return "axe";
        }
        if (path.endsWith("_pickaxe")) {
            return "pickaxe";
        }
        if (path.endsWith("_shovel")) {
            return "shovel";
        }
        if (path.endsWith("_hoe")) {
            return "hoe";
        }
        if (path.endsWith("_bow") || path.contains("bow")) {
            return "bow";
        }
        if (path.endsWith("_staff") || path.endsWith("_wand") || path.contains("wand")) {
            return "staff";
        }
        return null;
    }

    /**
     * Returns an empty string for a non-positive width. Otherwise it keeps the text if it fits, or
     * trims it to the longest prefix (at least four characters) that fits with "..." appended.
     */
    private String clipText(String text, int maxWidth) {
        if (maxWidth <= 0) {
            return "";
        }
        if (field_22793.method_1727(text) <= maxWidth) {
            return text;
        }
        String clipped = text;
        while (clipped.length() > 4 && field_22793.method_1727(clipped + "...") > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }
        return clipped + "...";
    }

    private enum DetailsTab {
        REQS,
        GEAR
    }

    /**
     * One rendered row of the gear list: its text and its color.
     */
    private record GearLine(String text, int color) {}
    private record MeleeProfile(String tierKey, int attackBonus, int strengthBonus) {}
    private record MagicProfile(String label, int attackBonus, double damageMultiplier) {}
    private record SpecialProfileView(String name, int cost, double accuracyMultiplier, double damageMultiplier) {}

    private static String formatOne(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static String formatTwo(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Scales a fraction to a whole-number percent. For example, 0.15 gives "15%".
     */
    private static String percent(double value) {
        return String.format(Locale.ROOT, "%.0f%%", value * 100.0);
    }

    /**
     * Zero is shown as "+0", and negatives keep their own minus sign.
     */
    private static String signedInt(int value) {
        return value >= 0 ? "+" + value : String.valueOf(value);
    }

    /**
     * The full registry id including its namespace, used as the key in the progression and balance
     * maps.
     */
    private static String itemId(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }

    /**
     * The lower-cased id without its namespace, used for prefix and suffix matching.
     */
    private static String itemPath(class_1792 item) {
        return class_7923.field_41178.method_10221(item).method_12832().toLowerCase(Locale.ROOT);
    }

    /**
     * Strips any namespace, splits on underscores and capitalises each word. For example,
     * "skillbound:iron_set" gives "Iron Set"; empty segments from doubled underscores are skipped.
     */
    private static String prettyId(String raw) {
        String cleaned = raw;
        int colon = cleaned.indexOf(':');
        if (colon >= 0 && colon < cleaned.length() - 1) {
            cleaned = cleaned.substring(colon + 1);
        }
        String[] words = cleaned.toLowerCase(Locale.ROOT).split("_");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isBlank()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }

    /**
     * "runite_"/"runic_", "drake_" and "gold_" are aliases for the rune, dragon and gold tiers. A
     * path with no known prefix is treated as "unarmed".
     */
    private static String tierKey(String path) {
        // Prefixes are tested from the highest tier downward, and the first match decides.
        if (path.startsWith("dragon_") || path.startsWith("drake_")) {
            return "dragon";
        }
        if (path.startsWith("rune_") || path.startsWith("runite_") || path.startsWith("runic_")) {
            return "rune";
        }
        if (path.startsWith("adamant_")) {
            return "adamant";
        }
        if (path.startsWith("mithril_")) {
            return "mithril";
        }
        if (path.startsWith("steel_")) {
            return "steel";
        }
        if (path.startsWith("netherite_")) {
            return "netherite";
        }
        if (path.startsWith("diamond_")) {
            return "diamond";
        }
        if (path.startsWith("iron_")) {
            return "iron";
        }
        if (path.startsWith("golden_") || path.startsWith("gold_")) {
            return "gold";
        }
        if (path.startsWith("stone_")) {
            return "stone";
        }
        if (path.startsWith("wooden_")) {
            return "wood";
        }
        return "unarmed";
    }

    /**
     * A requirement to show: the skill it names, the level needed and a display label.
     */
    private record RequirementValue(SkillType skillType, int level, String label) {}

    /**
     * Turns an enum name into display text. For example, WOODCUTTING gives "Woodcutting", and any
     * underscores become spaces between capitalised words.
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
}
