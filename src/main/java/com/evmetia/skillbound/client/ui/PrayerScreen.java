/*
 * Shows every PrayerType in a two-column, row-scrollable grid beside a details pane for the one
 * selected prayer. The pane has buttons to toggle that prayer, use the quick-prayer set, or save
 * the current set as quick. refreshFromState caches points, max points and Prayer level from
 * ClientSkillsState, and the locked tests compare that cached level with each prayer's required
 * level and unlock key. computePanelLayout sizes the grid and its scroll range, and renderPanel
 * draws the tiles and the pane. drawDetailsPane stores the pane and button rectangles that
 * onPanelClick and onPanelScroll hit-test, so input acts on whatever was last drawn. Every action
 * sends a request and then asks for a fresh skills sync.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;
import com.evmetia.skillbound.skill.PrayerTuningService;
import com.evmetia.skillbound.skill.PrayerType;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;

public class PrayerScreen extends PanelScreen {
    /**
     * COLUMNS sets both the grid width and the mapping prayerIndex = row * COLUMNS + col, which
     * the drawing loop and the click loop share, so the two loops must stay in step.
     */
    private static final int COLUMNS = 2;
    private static final int TILE_WIDTH = 114;
    private static final int TILE_HEIGHT = 34;
    private static final int TILE_GAP_X = 6;
    private static final int TILE_GAP_Y = 6;
    private static final int DETAILS_WIDTH = 170;
    private static final int FOOTER_SPACE = 20;
    /**
     * Inclusive bound on the gap between two left clicks on the same tile for them to count as a
     * double click; a gap of exactly 250 still qualifies.
     */
    private static final long DOUBLE_CLICK_WINDOW_MS = 250L;

    /**
     * Starts as THICK_SKIN so the details pane always has a prayer to show; only a clicked tile
     * replaces it, and it is never set to null.
     */
    private PrayerType selectedPrayer = PrayerType.THICK_SKIN;
    /**
     * rowScroll counts whole rows of tiles hidden above the grid and stays within 0..maxRowScroll,
     * whereas detailsScroll is in pixels.
     */
    private int rowScroll = 0;
    private int maxRowScroll = 0;
    private int detailsScroll = 0;
    private int detailsMaxScroll = 0;
    /**
     * Kept with lastClickTimeMs to detect double clicks; every click on a tile, with any button,
     * overwrites both.
     */
    private PrayerType lastClickedPrayer = null;
    private long lastClickTimeMs = 0L;

    /**
     * drawDetailsPane writes these button rectangles each frame and onPanelClick reads them, so
     * before the first render they are all zero.
     */
    private int toggleButtonX;
    private int toggleButtonY;
    private int toggleButtonW;
    private int toggleButtonH;
    private int quickToggleButtonX;
    private int quickToggleButtonY;
    private int quickToggleButtonW;
    private int quickToggleButtonH;
    private int quickSaveButtonX;
    private int quickSaveButtonY;
    private int quickSaveButtonW;
    private int quickSaveButtonH;
    /**
     * computePanelLayout sets the list rectangle, and onPanelScroll uses it to decide whether the
     * wheel scrolls the grid.
     */
    private int listX;
    private int listY;
    private int listW;
    private int listH;
    private int prayerPoints;
    private int maxPrayerPoints;
    private int prayerLevel;
    private int visibleRows = 1;
    private int listGridW = 0;
    private int listGridHVisible = 0;
    private int totalRows = 0;
    /**
     * renderPanel sets the details rectangle each frame, and onPanelScroll also reads it.
     */
    private int detailsX;
    private int detailsY;
    private int detailsW;
    private int detailsH;

    public PrayerScreen() {
        super(class_2561.method_43470("Prayer"));
        // Fills the cached point and level fields at construction, so the first frame has values
        // before any sync arrives.
        refreshFromState();
    }

    public void refreshFromState() {
        this.prayerPoints = ClientSkillsState.prayerPoints();
        this.maxPrayerPoints = ClientSkillsState.maxPrayerPoints();
        // The level is derived from the cached Prayer XP through XpTable, and a missing entry
        // counts as 0 XP.
        this.prayerLevel = XpTable.levelForXp(ClientSkillsState.getXpBySkill().getOrDefault(SkillType.PRAYER, 0));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The sync reply is not awaited here, so the refreshFromState call that follows reads
        // whatever is cached at this moment.
        SkillSyncClientNetworking.requestSkills();
        refreshFromState();
    }

    @Override
    protected void computePanelLayout() {
        PrayerType[] prayers = PrayerType.values();
        // Ceiling division: for example, 5 prayers in 2 columns gives (5 + 1) / 2 = 3 rows, the
        // last holding one tile.
        this.totalRows = (prayers.length + COLUMNS - 1) / COLUMNS;
        this.listGridW = UiLayout.gridSpan(COLUMNS, TILE_WIDTH, TILE_GAP_X);

        // Width is a 24 px margin plus the grid, the section gap, the fixed details width and a
        // wider trailing gap.
        this.panelBaseW = 24 + listGridW + UiLayout.SECTION_GAP + DETAILS_WIDTH + UiLayout.WIDE_SECTION_GAP;
        // The usable height is field_22790 less SCREEN_MARGIN_Y, but never below 190.
        int maxPanelH = Math.max(190, this.field_22790 - UiLayout.SCREEN_MARGIN_Y);
        // The number of rows shown comes from rowsThatFit, given the usable height, 44 px, the
        // tile height and gap, and totalRows.
        this.visibleRows = UiLayout.rowsThatFit(maxPanelH, 44, TILE_HEIGHT, TILE_GAP_Y, totalRows);
        this.listGridHVisible = UiLayout.gridSpan(visibleRows, TILE_HEIGHT, TILE_GAP_Y);
        // Height adds 32 px above the grid, the footer space for the scroll hint, and 18 px for
        // the points line drawn at panelBaseH - 18.
        this.panelBaseH = 32 + listGridHVisible + FOOTER_SPACE + 18;

        this.listX = UiLayout.CONTENT_X;
        this.listY = UiLayout.CONTENT_Y;
        this.listW = listGridW;
        this.listH = listGridHVisible;
        // Example: 10 rows with 6 visible allows row offsets 0 through 4; when every row fits, the
        // range collapses to 0.
        this.maxRowScroll = Math.max(0, totalRows - visibleRows);
        // Re-clamped because a resize can shrink maxRowScroll below the current offset.
        this.rowScroll = clamp(rowScroll, 0, maxRowScroll);
    }

    @Override
    protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
        PrayerType[] prayers = PrayerType.values();

        int prayersX = UiLayout.CONTENT_X;
        int prayersY = UiLayout.CONTENT_Y;
        // The details rectangle is recomputed from the grid width on every frame and stored for
        // onPanelScroll.
        this.detailsX = prayersX + listGridW + UiLayout.SECTION_GAP;
        this.detailsY = prayersY;
        this.detailsW = DETAILS_WIDTH;
        this.detailsH = listGridHVisible + FOOTER_SPACE;

        context.method_27534(field_22793, class_2561.method_43470("Prayer Book"), panelBaseW / 2, UiLayout.TITLE_Y, 0xFFE0A0);
        context.method_27535(field_22793, class_2561.method_43470("Points: " + prayerPoints + "/" + maxPrayerPoints + "  Lvl " + prayerLevel), prayersX, panelBaseH - 18, 0xCFE89A);

        for (int visibleRow = 0; visibleRow < visibleRows; visibleRow++) {
            // rowScroll shifts which prayers fill the rows while tile positions stay tied to
            // visibleRow; for example, with rowScroll 2 the top visible row shows prayers 4 and 5.
            int row = visibleRow + rowScroll;
            for (int col = 0; col < COLUMNS; col++) {
                int prayerIndex = row * COLUMNS + col;
                // Past the end of the enum the last row is left partly empty, and using continue
                // keeps this loop shaped like the click loop.
                if (prayerIndex >= prayers.length) {
                    continue;
                }
                PrayerType prayerType = prayers[prayerIndex];
                int tileX = prayersX + col * (TILE_WIDTH + TILE_GAP_X);
                int tileY = prayersY + visibleRow * (TILE_HEIGHT + TILE_GAP_Y);
                boolean hovered = isIn(panelMouseX, panelMouseY, tileX, tileY, TILE_WIDTH, TILE_HEIGHT);
                boolean selected = prayerType == selectedPrayer;
                boolean active = ClientSkillsState.isPrayerActive(prayerType.id());
                boolean unlocked = isPrayerUnlocked(prayerType);
                drawPrayerTile(context, tileX, tileY, prayerType, hovered, selected, active, unlocked);
            }
        }

        // The scrollbar and hint appear only when rows overflow, and the hint sits in the
        // FOOTER_SPACE below the grid.
        if (maxRowScroll > 0) {
            drawScrollbar(context,
                    prayersX + listGridW - 3,
                    prayersY,
                    listGridHVisible,
                    rowScroll,
                    maxRowScroll,
                    visibleRows,
                    totalRows);
            context.method_27535(field_22793, class_2561.method_43470("Scroll to view more"), prayersX + 2, prayersY + listGridHVisible + 6, 0xA89A7A);
        }

        // Drawn last, so the button rectangles it stores match this frame.
        drawDetailsPane(context, detailsX, detailsY, detailsW, detailsH);
    }

    @Override
    protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
        PrayerType[] prayers = PrayerType.values();
        int prayersX = UiLayout.CONTENT_X;
        int prayersY = UiLayout.CONTENT_Y;
        // Mirrors the grid loop in renderPanel, so a click hits the same tile that is drawn under
        // the cursor.
        for (int visibleRow = 0; visibleRow < visibleRows; visibleRow++) {
            int row = visibleRow + rowScroll;
            for (int col = 0; col < COLUMNS; col++) {
                int prayerIndex = row * COLUMNS + col;
                if (prayerIndex >= prayers.length) {
                    continue;
                }
                int tileX = prayersX + col * (TILE_WIDTH + TILE_GAP_X);
                int tileY = prayersY + visibleRow * (TILE_HEIGHT + TILE_GAP_Y);
                if (isIn(panelMouseX, panelMouseY, tileX, tileY, TILE_WIDTH, TILE_HEIGHT)) {
                    PrayerType clickedPrayer = prayers[prayerIndex];
                    long now = class_156.method_658();
                    // A second left click on the same tile within the window toggles the prayer
                    boolean isDoubleClick = button == 0
                            && clickedPrayer == lastClickedPrayer
                            && (now - lastClickTimeMs) <= DOUBLE_CLICK_WINDOW_MS;
                    // Selection and the click record are updated even for non-left buttons, so a
                    // right click between two left clicks breaks the double click.
                    selectedPrayer = clickedPrayer;
                    lastClickedPrayer = clickedPrayer;
                    lastClickTimeMs = now;
                    // A double click on a locked tile only selects it; the toggle is sent only
                    // when isPrayerUnlocked passes on the client.
                    if (isDoubleClick && isPrayerUnlocked(clickedPrayer)) {
                        SkillSyncClientNetworking.togglePrayer(clickedPrayer.id());
                        // A resync follows each toggle so the active flags shown come from the
                        // server's reply.
                        SkillSyncClientNetworking.requestSkills();
                    }
                    // Returning here gives tile hits precedence over the buttons checked below.
                    return true;
                }
            }
        }

        // Acts on selectedPrayer, using the rectangle stored during the last drawDetailsPane.
        if (isIn(panelMouseX, panelMouseY, toggleButtonX, toggleButtonY, toggleButtonW, toggleButtonH)) {
            SkillSyncClientNetworking.togglePrayer(selectedPrayer.id());
            SkillSyncClientNetworking.requestSkills();
            return true;
        }
        // The quick-prayer toggle is sent whether or not any quick prayers are saved; the button
        // only looks dimmed when none are.
        if (isIn(panelMouseX, panelMouseY, quickToggleButtonX, quickToggleButtonY, quickToggleButtonW, quickToggleButtonH)) {
            SkillSyncClientNetworking.toggleQuickPrayers();
            SkillSyncClientNetworking.requestSkills();
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, quickSaveButtonX, quickSaveButtonY, quickSaveButtonW, quickSaveButtonH)) {
            SkillSyncClientNetworking.saveQuickPrayers();
            SkillSyncClientNetworking.requestSkills();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
        if (isIn(panelMouseX, panelMouseY, listX, listY, listW, listH) && maxRowScroll > 0) {
            // A negative amount moves down one row and a positive one moves up; zero leaves the
            // offset as it is but still consumes the event.
            if (verticalAmount < 0) rowScroll++;
            else if (verticalAmount > 0) rowScroll--;
            rowScroll = clamp(rowScroll, 0, maxRowScroll);
            return true;
        }
        // The details pane scrolls 2 px per notch, and only once drawDetailsPane has found content
        // taller than its clip area.
        if (isIn(panelMouseX, panelMouseY, detailsX, detailsY, detailsW, detailsH) && detailsMaxScroll > 0) {
            if (verticalAmount < 0) detailsScroll += 2;
            else if (verticalAmount > 0) detailsScroll -= 2;
            detailsScroll = clamp(detailsScroll, 0, detailsMaxScroll);
            return true;
        }
        return false;
    }

    private void drawPrayerTile(class_332 context, int x, int y, PrayerType prayer, boolean hovered, boolean selected, boolean active, boolean unlocked) {
        // The background prefers selected over hovered, and the border prefers selected, then
        // active, then hovered, so a selected active prayer shows only the selected border.
        int bg = selected ? 0xCC6B5430 : hovered ? 0xCC5A482C : 0xCC34291A;
        int border = selected ? 0xFFFFD27F : active ? 0xFF84C5F2 : hovered ? 0xFFF0C878 : 0xFF8B734A;
        SkillboundUiWidgets.drawRow(context, x, y, TILE_WIDTH, TILE_HEIGHT, bg, border);
        int nameColor = unlocked ? 0xFFFFFF : 0xB0B0B0;
        // Names are cut to 70 px with an ellipsis, leaving room for the ON or LOCK tag at the
        // tile's right edge.
        context.method_27535(field_22793, class_2561.method_43470(trimToWidth(shortTileName(prayer), 70)), x + 6, y + 7, nameColor);
        context.method_27535(field_22793, class_2561.method_43470("Lvl " + PrayerTuningService.requiredLevel(prayer)), x + 6, y + 21, unlocked ? 0x9FE870 : 0xE58C8C);
        // ON wins over LOCK, so an active prayer never shows a lock tag.
        if (active) {
            context.method_27535(field_22793, class_2561.method_43470("ON"), x + TILE_WIDTH - 20, y + 7, 0x84C5F2);
        } else if (!unlocked) {
            context.method_27535(field_22793, class_2561.method_43470("LOCK"), x + TILE_WIDTH - 28, y + 7, 0xE58C8C);
        }
    }

    private void drawDetailsPane(class_332 context, int x, int y, int width, int height) {
        SkillboundUiWidgets.drawInset(context, x, y, width, height);

        int buttonW = width - 20;
        int buttonH = 12;
        int buttonGap = 3;
        // Reserves three 12 px buttons, two 3 px gaps and 8 px of padding, so the buttons start at
        // y + height - 50.
        int buttonsBaseY = y + height - (buttonH * 3 + buttonGap * 2) - 8;
        int contentTop = y + 10;
        int contentBottom = buttonsBaseY - 8;
        // Kept at least 1 so a very short pane still yields a positive viewport height.
        int contentHeightVisible = Math.max(1, contentBottom - contentTop);
        // Scissor coordinates are in screen space, so map the panel-local rect through the panel transform
        int clipX1 = panelScreenX + Math.round((x + 2) * panelScale);
        int clipY1 = panelScreenY + Math.round((contentTop) * panelScale);
        int clipX2 = panelScreenX + Math.round((x + width - 2) * panelScale);
        int clipY2 = panelScreenY + Math.round((contentBottom) * panelScale);
        context.method_44379(clipX1, clipY1, clipX2, clipY2);

        boolean active = ClientSkillsState.isPrayerActive(selectedPrayer.id());
        boolean unlocked = isPrayerUnlocked(selectedPrayer);
        // Content height is a fixed 118 px plus the wrapped lock reason and 10 px, whether or not
        // the protection line is drawn.
        int contentHeight = 118;
        String lockReason = prayerLockReason(selectedPrayer);
        if (lockReason != null) {
            contentHeight += drawWrappedTextMeasure(lockReason, width - 20, 2);
        }
        contentHeight += 10;
        // Recomputed each frame and the scroll re-clamped, because switching to a prayer with a
        // shorter lock reason can shrink the range.
        this.detailsMaxScroll = Math.max(0, contentHeight - contentHeightVisible);
        this.detailsScroll = clamp(detailsScroll, 0, detailsMaxScroll);

        // Content shifts up by detailsScroll, and the clip rectangle set above hides whatever
        // falls outside it.
        int lineY = y + 10 - detailsScroll;
        context.method_27534(field_22793, class_2561.method_43470(selectedPrayer.displayName()), x + width / 2, lineY, 0xFFE4AE);
        lineY += 18;

        context.method_27535(field_22793,
                class_2561.method_43470("Required lvl: " + PrayerTuningService.requiredLevel(selectedPrayer)),
                x + 10, lineY, unlocked ? 0x9FE870 : 0xE58C8C);
        lineY += 12;
        // The drain value is cast to int for display, so 18.7 shows as 18t.
        context.method_27535(field_22793,
                class_2561.method_43470("Drain: 1pt / " + (int) PrayerTuningService.drainTicksPerPoint(selectedPrayer) + "t"),
                x + 10, lineY, 0xC6E7FF);
        String stateLine = unlocked ? (active ? "Status: Active" : "Status: Inactive") : "Status: Locked";
        int stateColor = unlocked ? (active ? 0x84C5F2 : 0xA89A7A) : 0xE58C8C;
        lineY += 10;
        context.method_27535(field_22793, class_2561.method_43470(stateLine), x + 10, lineY, stateColor);

        // Multipliers become signed percentages: 1.15 shows as +15%, 0.9 as -10% and 1.0 as +0%.
        int attackPct = bonusPercent(selectedPrayer.attackMultiplier());
        int strengthPct = bonusPercent(selectedPrayer.strengthMultiplier());
        int defencePct = bonusPercent(selectedPrayer.defenceMultiplier());
        int rangedPct = bonusPercent(selectedPrayer.rangedMultiplier());
        int magicPct = bonusPercent(selectedPrayer.magicMultiplier());

        lineY += 14;
        context.method_27535(field_22793,
                class_2561.method_43470("Atk " + bonusText(attackPct) + "  Str " + bonusText(strengthPct)),
                x + 10, lineY, 0xDCDCDC);
        lineY += 10;
        context.method_27535(field_22793,
                class_2561.method_43470("Def " + bonusText(defencePct) + "  Rng " + bonusText(rangedPct)),
                x + 10, lineY, 0xDCDCDC);
        lineY += 10;
        context.method_27535(field_22793,
                class_2561.method_43470("Mag " + bonusText(magicPct)),
                x + 10, lineY, 0xDCDCDC);
        lineY += 12;

        if (selectedPrayer.isProtectionPrayer()) {
            context.method_27535(field_22793, class_2561.method_43470(protectionLabel(selectedPrayer)), x + 10, lineY, 0xDCDCDC);
            lineY += 12;
        }

        String quickState = ClientSkillsState.isQuickPrayerSaved(selectedPrayer.id()) ? "Saved in quick prayer" : "Not in quick prayer";
        context.method_27535(field_22793, class_2561.method_43470(quickState), x + 10, lineY,
                ClientSkillsState.isQuickPrayerSaved(selectedPrayer.id()) ? 0x84C5F2 : 0xA89A7A);
        lineY += 12;
        // The lock reason gets at most two wrapped lines plus 2 px of extra spacing.
        if (lockReason != null) {
            lineY += drawWrappedText(context, lockReason, x + 10, lineY, width - 20, 0xE58C8C, 2);
            lineY += 2;
        }
        drawWrappedText(context, "Double-click list to toggle on or off.", x + 10, lineY, width - 20, 0xA89A7A, 2);
        context.method_44380();
        // The scrollbar receives pixel viewport and content heights in place of row counts.
        if (detailsMaxScroll > 0) {
            drawScrollbar(context, x + width - 4, contentTop, contentHeightVisible, detailsScroll, detailsMaxScroll, contentHeightVisible, contentHeight);
        }

        int bg = active ? 0xCC4B2C22 : 0xCC2C4B22;
        int border = active ? 0xFFCC7A66 : 0xFF78C466;
        String label = active ? "Deactivate" : "Activate";
        // Lock styling overrides active styling, so the label reads Locked even if the cached
        // state reports the prayer as active.
        if (!unlocked) {
            bg = 0xCC3A3430;
            border = 0xFF8B734A;
            label = "Locked";
        }
        this.toggleButtonX = x + 10;
        this.toggleButtonY = buttonsBaseY;
        this.toggleButtonW = buttonW;
        this.toggleButtonH = buttonH;
        drawButton(context, toggleButtonX, toggleButtonY, toggleButtonW, toggleButtonH, class_2561.method_43470(label), bg, border);

        // The quick-use button dims when no quick prayer ids are cached, but it stays clickable.
        boolean hasQuickPrayer = !ClientSkillsState.quickPrayerIds().isEmpty();
        this.quickToggleButtonX = x + 10;
        // Buttons stack downward from buttonsBaseY, each buttonH + buttonGap, or 15 px, below the
        // previous one.
        this.quickToggleButtonY = toggleButtonY + buttonH + buttonGap;
        this.quickToggleButtonW = buttonW;
        this.quickToggleButtonH = buttonH;
        drawButton(context, quickToggleButtonX, quickToggleButtonY, quickToggleButtonW, quickToggleButtonH,
                class_2561.method_43470("Use Quick Prayer"), hasQuickPrayer ? 0xCC2C4B22 : 0xCC3A3430, hasQuickPrayer ? 0xFF78C466 : 0xFF8B734A);

        this.quickSaveButtonX = x + 10;
        this.quickSaveButtonY = quickToggleButtonY + buttonH + buttonGap;
        this.quickSaveButtonW = buttonW;
        this.quickSaveButtonH = buttonH;
        drawButton(context, quickSaveButtonX, quickSaveButtonY, quickSaveButtonW, quickSaveButtonH,
                class_2561.method_43470("Save Current as Quick"), 0xCC2C4B22, 0xFF78C466);
    }

    private int drawWrappedTextMeasure(String text, int maxWidth, int maxLines) {
        if (text == null || text.isBlank() || maxLines <= 0) {
            return 0;
        }
        // Returns the capped wrapped line count times 10 px, the same line height drawWrappedText
        // uses.
        int lines = Math.min(maxLines, field_22793.method_1728(class_2561.method_43470(text), maxWidth).size());
        return lines * 10;
    }

    private int bonusPercent(double multiplier) {
        // Rounds to the nearest whole percent, so 1.125 gives 12.5, which rounds to 13.
        return (int) Math.round((multiplier - 1.0) * 100.0);
    }

    private String bonusText(int percent) {
        // Negative values already carry their minus sign, so only values of zero or more get a
        // plus.
        return (percent >= 0 ? "+" : "") + percent + "%";
    }

    /**
     * A protection prayer not named in the switch gets the generic label.
     */
    private String protectionLabel(PrayerType prayerType) {
        return switch (prayerType) {
            case PROTECT_FROM_MELEE -> "Protection: Melee";
            case PROTECT_FROM_MISSILES -> "Protection: Missiles";
            case PROTECT_FROM_MAGIC -> "Protection: Magic";
            default -> "Protection prayer";
        };
    }

    private void drawButton(class_332 context, int x, int y, int w, int h, class_2561 text, int bg, int border) {
        SkillboundUiWidgets.drawButton(context, field_22793, x, y, w, h, text, bg, border);
    }

    private void drawScrollbar(class_332 context, int x, int y, int height, int scroll, int maxScroll, int visibleRows, int totalRows) {
        SkillboundUiWidgets.drawScrollbar(context, x, y, height, scroll, maxScroll, visibleRows, totalRows);
    }

    private String prayerLockReason(PrayerType prayerType) {
        // A null prayer yields an empty string rather than null, which the measure and draw
        // helpers treat as nothing to show.
        if (prayerType == null) {
            return "";
        }
        int requiredLevel = PrayerTuningService.requiredLevel(prayerType);
        // The level requirement is reported before the unlock key, so a prayer missing both shows
        // only the level message.
        if (prayerLevel < requiredLevel) {
            return "Need Prayer lvl " + requiredLevel + " (you: " + prayerLevel + ")";
        }
        if (prayerType.requiresUnlock() && !ClientSkillsState.hasPrayerUnlock(prayerType.unlockKey())) {
            return "Needs unlock: " + prettyUnlockKey(prayerType.unlockKey());
        }
        // null means unlocked, matching isPrayerUnlocked.
        return null;
    }

    private static String prettyUnlockKey(String key) {
        if (key == null || key.isBlank()) {
            return "Unknown";
        }
        StringBuilder out = new StringBuilder();
        // Colons count as separators too, so "foo:bar_baz" becomes "Foo Bar Baz", and empty pieces
        // from doubled separators are skipped.
        String[] parts = key.replace(':', '_').split("_");
        for (String part : parts) {
            if (part.isBlank()) {
                continue;
            }
            if (!out.isEmpty()) {
                out.append(' ');
            }
            // Only the first letter of each piece is upper-cased; the rest keeps its case.
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                out.append(part.substring(1));
            }
        }
        // A key made only of separators still yields Unknown.
        return out.isEmpty() ? "Unknown" : out.toString();
    }

    private boolean isPrayerUnlocked(PrayerType prayerType) {
        // Applies the same rules as prayerLockReason in the same order, so any non-null prayer is
        // unlocked exactly when no lock reason is produced.
        if (prayerType == null || prayerLevel < PrayerTuningService.requiredLevel(prayerType)) {
            return false;
        }
        return !prayerType.requiresUnlock() || ClientSkillsState.hasPrayerUnlock(prayerType.unlockKey());
    }

    private String shortTileName(PrayerType prayerType) {
        // Protection prayers get shorter names to fit the 70 px tile label.
        return switch (prayerType) {
            case PROTECT_FROM_MELEE -> "Prot. Melee";
            case PROTECT_FROM_MISSILES -> "Prot. Range";
            case PROTECT_FROM_MAGIC -> "Prot. Magic";
            default -> prayerType.displayName();
        };
    }

    private String trimToWidth(String text, int maxWidth) {
        if (field_22793.method_1727(text) <= maxWidth) {
            return text;
        }
        // The ellipsis width is taken off first so the cut text plus "..." fits maxWidth; Math.max
        // keeps the width passed in from going negative.
        return field_22793.method_27523(text, Math.max(0, maxWidth - field_22793.method_1727("..."))) + "...";
    }

    private int drawWrappedText(class_332 context, String text, int x, int y, int maxWidth, int color, int maxLines) {
        if (text == null || text.isBlank() || maxLines <= 0) {
            return 0;
        }

        // Each pass takes one line off remaining and draws it 10 px below the previous one.
        String remaining = text.trim();
        int lines = 0;
        while (!remaining.isEmpty() && lines < maxLines) {
            int cut;
            String line;
            if (field_22793.method_1727(remaining) <= maxWidth) {
                line = remaining;
                remaining = "";
            } else {
                cut = remaining.length();
                // Shrinks one character at a time to the longest prefix that fits, stopping at 1
                // so even one overwide character still advances the text.
                while (cut > 1 && field_22793.method_1727(remaining.substring(0, cut)) > maxWidth) {
                    cut--;
                }
                // Prefers breaking at the last space within that prefix; a space at index 0 is
                // ignored so the line is never empty.
                int space = remaining.substring(0, cut).lastIndexOf(' ');
                if (space > 0) {
                    cut = space;
                }
                line = remaining.substring(0, cut).trim();
                remaining = remaining.substring(cut).trim();
                // On the last allowed line, fold the rest in and ellipsize it
                if (lines == maxLines - 1 && !remaining.isEmpty()) {
                    // For example, with maxLines 2 the second line absorbs everything left, and
                    // trimToWidth ends it with an ellipsis.
                    line = trimToWidth(line + " " + remaining, maxWidth);
                    remaining = "";
                }
            }
            context.method_27535(field_22793, class_2561.method_43470(line), x, y + lines * 10, color);
            lines++;
        }
        // Returns the height used, 10 px per drawn line, which callers add to lineY.
        return lines * 10;
    }

}
