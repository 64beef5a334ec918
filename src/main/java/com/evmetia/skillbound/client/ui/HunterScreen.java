/*
 * Draws a two-tab Hunter panel showing the player's Hunter level, XP, points, current contract,
 * catch catalog and shop. The data comes from the client skills state and from the lists returned
 * by the trap and contract services. Each render pass lays out boxes and buttons and writes their
 * rectangles into fields. The click and scroll handlers then hit-test against whatever the last
 * render stored, so input only lines up with what was drawn after at least one render. Selection
 * and scroll indices are clamped both on refresh and while drawing, because the lists can change
 * size between frames. Every Hunter command issued is followed by a skill sync request so the
 * shown points and charges catch up.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;
import com.evmetia.skillbound.gameplay.HunterContractService;
import com.evmetia.skillbound.gameplay.HunterTrapService;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class HunterScreen extends PanelScreen {
    /**
     * Base panel size in panel coordinates; every layout calculation below derives its boxes from
     * these two values rather than from the screen size.
     */
    private static final int PANEL_W = 500;
    private static final int PANEL_H = 332;

    /**
     * Vertical pitch of one catch row: each row is drawn 2 px shorter (14) so a 2 px gap separates
     * rows, and click hit-testing divides by this same pitch.
     */
    private static final int CATCH_ROW_H = 16;
    /**
     * Pitch of one shop row, used the same way as CATCH_ROW_H by both drawShopList and
     * handleShopClick, so the two must stay equal in meaning.
     */
    private static final int SHOP_ROW_H = 15;

    private static final int TAB_H = 12;
    /**
     * Selects which body renderPanel draws and which click handler onPanelClick routes to; scroll
     * handling likewise branches on it.
     */
    private enum HunterTab {
        OVERVIEW,
        SHOP
    }
    /**
     * Persists across frames; switched only by clicks on the two tab buttons.
     */
    private HunterTab activeTab = HunterTab.OVERVIEW;

    /**
     * Index into HunterTrapService.catalog(); catchScroll is the first visible row and
     * catchMaxScroll is recomputed by drawCatchList from the visible row count.
     */
    private int selectedCatchIndex = 0;
    private int catchScroll = 0;
    private int catchMaxScroll = 0;

    /**
     * Unlike the list scrolls, these two are measured in pixels, which is why onPanelScroll steps
     * them by 3 instead of 1.
     */
    private int actionsScroll = 0;
    private int actionsMaxScroll = 0;
    private int detailsScroll = 0;
    private int detailsMaxScroll = 0;

    /**
     * Index into HunterContractService.shopEntries() and the row-based scroll of the shop list,
     * mirroring the catch list fields.
     */
    private int shopSelectedIndex = 0;
    private int shopScroll = 0;
    private int shopMaxScroll = 0;

    /**
     * Tab hit boxes, rewritten on every drawTabs call and read by onPanelClick.
     */
    private int tabOverviewX;
    private int tabOverviewY;
    private int tabOverviewW;
    private int tabOverviewH;
    private int tabShopX;
    private int tabShopY;
    private int tabShopW;
    private int tabShopH;

    /**
     * Rectangles of the three overview boxes, stored during render so the click and scroll
     * handlers can tell which box the mouse is in.
     */
    private int catchListX;
    private int catchListY;
    private int catchListW;
    private int catchListH;
    private int actionsBoxX;
    private int actionsBoxY;
    private int actionsBoxW;
    private int actionsBoxH;
    private int detailsBoxX;
    private int detailsBoxY;
    private int detailsBoxW;
    private int detailsBoxH;

    /**
     * Action button rectangles, written by drawActions already shifted by actionsScroll, so a
     * scrolled-away button can have coordinates outside the visible box.
     */
    private int newContractX;
    private int newContractY;
    private int newContractW;
    private int newContractH;
    private int skipContractX;
    private int skipContractY;
    private int skipContractW;
    private int skipContractH;
    private int showTaskX;
    private int showTaskY;
    private int showTaskW;
    private int showTaskH;
    private int showContractsX;
    private int showContractsY;
    private int showContractsW;
    private int showContractsH;
    private int showShopX;
    private int showShopY;
    private int showShopW;
    private int showShopH;
    private int turnInAllX;
    private int turnInAllY;
    private int turnInAllW;
    private int turnInAllH;
    private int buyFullX;
    private int buyFullY;
    private int buyFullW;
    private int buyFullH;

    /**
     * Shop list rectangle, set by renderShopTab and used for both row selection and scrolling on
     * the shop tab.
     */
    private int shopListX;
    private int shopListY;
    private int shopListW;
    private int shopListH;

    /**
     * Shop detail button rectangles; their vertical position depends on how long the selected
     * item's description wraps, so they move between items.
     */
    private int buySelectedX;
    private int buySelectedY;
    private int buySelectedW;
    private int buySelectedH;
    private int shopBuyFullX;
    private int shopBuyFullY;
    private int shopBuyFullW;
    private int shopBuyFullH;
    private int shopTurnInAllX;
    private int shopTurnInAllY;
    private int shopTurnInAllW;
    private int shopTurnInAllH;
    private int shopShowChatX;
    private int shopShowChatY;
    private int shopShowChatW;
    private int shopShowChatH;

    public HunterScreen() {
        super(class_2561.method_43470("Hunter"));
    }

    @Override
    protected void method_25426() {
        // The parent's setup runs first; then a fresh skill sync is requested and the stored
        // indices are clamped against the current list sizes.
        super.method_25426();
        SkillSyncClientNetworking.requestSkills();
        refreshFromState();
    }

    public void refreshFromState() {
        // Clamping here keeps indices valid if a list shrank; for an empty list the upper bound
        // becomes max(0, -1) = 0, so the indices settle at 0 rather than going negative.
        List<HunterTrapService.CatchDefinitionView> catches = HunterTrapService.catalog();
        selectedCatchIndex = clamp(selectedCatchIndex, 0, Math.max(0, catches.size() - 1));
        // Scroll is only bounded by size - 1 here; the draw methods later tighten it to the real
        // maximum (size minus visible rows) once the box height is known.
        catchScroll = clamp(catchScroll, 0, Math.max(0, catches.size() - 1));
        actionsScroll = Math.max(0, actionsScroll);
        detailsScroll = Math.max(0, detailsScroll);
        List<HunterContractService.ShopEntry> shopEntries = HunterContractService.shopEntries();
        shopSelectedIndex = clamp(shopSelectedIndex, 0, Math.max(0, shopEntries.size() - 1));
        shopScroll = clamp(shopScroll, 0, Math.max(0, shopEntries.size() - 1));
    }

    @Override
    protected void computePanelLayout() {
        // Only the base size is set; the scale and screen origin (panelScale, panelScreenX/Y) used
        // for clipping elsewhere are owned by the parent.
        panelBaseW = PANEL_W;
        panelBaseH = PANEL_H;
    }

    @Override
    protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
        // A missing HUNTER entry counts as 0 XP, and the level shown everywhere on this screen is
        // derived from that XP through XpTable rather than read directly.
        int hunterXp = ClientSkillsState.getXpBySkill().getOrDefault(SkillType.HUNTER, 0);
        int hunterLevel = XpTable.levelForXp(hunterXp);

        context.method_27534(field_22793, class_2561.method_43470("Hunter Panel"), PANEL_W / 2, 8, 0xFFE0A0);
        drawTabs(context, panelMouseX, panelMouseY);

        // contentTop = 46 + 14 = 60 is passed to both tab bodies as their top edge, so the box
        // heights below are measured from y = 60.
        int statsY = 46;
        int contentTop = statsY + 14;
        context.method_27535(field_22793, class_2561.method_43470("Hunter Lvl " + hunterLevel), 10, statsY, 0x9FE870);
        context.method_27535(field_22793, class_2561.method_43470("XP " + hunterXp), 114, statsY, 0x7FC7FF);
        context.method_27535(field_22793, class_2561.method_43470("Points " + ClientSkillsState.hunterPoints()), 400, statsY, 0xEAD39A);

        // Only the active tab is drawn, so the other tab's hit-box fields keep the values from the
        // last time it was drawn; onPanelClick avoids them by routing on the same activeTab.
        if (activeTab == HunterTab.OVERVIEW) {
            renderOverviewTab(context, panelMouseX, panelMouseY, hunterLevel, contentTop);
        } else {
            renderShopTab(context, panelMouseX, panelMouseY, hunterLevel, contentTop);
        }
    }

    private void drawTabs(class_332 context, int panelMouseX, int panelMouseY) {
        // Two 94-wide tabs with a 6 px gap: Overview spans x 10..104 and Shop starts at 10 + 94 +
        // 6 = 110.
        int x = 10;
        int y = 24;
        int tabW = 94;
        int gap = 6;

        tabOverviewX = x;
        tabOverviewY = y;
        tabOverviewW = tabW;
        tabOverviewH = TAB_H;

        tabShopX = tabOverviewX + tabW + gap;
        tabShopY = y;
        tabShopW = tabW;
        tabShopH = TAB_H;

        boolean hoverOverview = isIn(panelMouseX, panelMouseY, tabOverviewX, tabOverviewY, tabOverviewW, tabOverviewH);
        boolean hoverShop = isIn(panelMouseX, panelMouseY, tabShopX, tabShopY, tabShopW, tabShopH);

        // The active tab takes the highlighted fill and border; an inactive tab changes fill on
        // hover but keeps the plain border.
        drawButtonClipped(context, tabOverviewX, tabOverviewY, tabOverviewW, tabOverviewH, "Overview",
                activeTab == HunterTab.OVERVIEW ? 0xCC6B5430 : (hoverOverview ? 0xCC5A482C : 0xCC34291A),
                activeTab == HunterTab.OVERVIEW ? 0xFFFFD27F : 0xFF8B734A);

        drawButtonClipped(context, tabShopX, tabShopY, tabShopW, tabShopH, "Shop",
                activeTab == HunterTab.SHOP ? 0xCC6B5430 : (hoverShop ? 0xCC5A482C : 0xCC34291A),
                activeTab == HunterTab.SHOP ? 0xFFFFD27F : 0xFF8B734A);
    }

    private void renderOverviewTab(class_332 context, int panelMouseX, int panelMouseY, int hunterLevel, int topY) {
        // Two-column layout: left column x 10, width 304; right column x = 10 + 304 + 12 = 326,
        // width 500 - 326 - 10 = 164.
        int leftX = 10;
        int leftW = 304;
        int rightX = leftX + leftW + 12;
        int rightW = PANEL_W - rightX - 10;

        int contractBoxH = 64;
        drawInset(context, leftX, topY, leftW, contractBoxH);
        drawContractBox(context, leftX, topY, leftW, contractBoxH, hunterLevel);

        actionsBoxX = rightX;
        actionsBoxY = topY;
        actionsBoxW = rightW;
        actionsBoxH = 130;
        drawInset(context, actionsBoxX, actionsBoxY, actionsBoxW, actionsBoxH);
        drawActions(context, actionsBoxX, actionsBoxY, actionsBoxW, actionsBoxH, hunterLevel);

        // The catch list sits under the 64-tall contract box: y = 60 + 64 + 8 = 132 and height =
        // 332 - 132 - 24 = 176, which fits (176 - 14) / 16 = 10 rows.
        catchListX = leftX;
        catchListY = topY + contractBoxH + 8;
        catchListW = leftW;
        catchListH = PANEL_H - catchListY - 24;
        drawInset(context, catchListX, catchListY, catchListW, catchListH);
        drawCatchList(context, panelMouseX, panelMouseY, hunterLevel);

        // Details box: y = 60 + 130 + 8 = 198, height = 332 - 198 - 24 = 110.
        // drawSelectedCatchDetails draws its own inset, unlike the other boxes, which are inset
        // here.
        int detailsY = topY + actionsBoxH + 8;
        int detailsH = PANEL_H - detailsY - 24;
        detailsBoxX = rightX;
        detailsBoxY = detailsY;
        detailsBoxW = rightW;
        detailsBoxH = detailsH;
        drawSelectedCatchDetails(context, detailsBoxX, detailsBoxY, detailsBoxW, detailsBoxH, hunterLevel);
    }

    private void renderShopTab(class_332 context, int panelMouseX, int panelMouseY, int hunterLevel, int topY) {
        int leftX = 10;
        int leftW = 304;
        int rightX = leftX + leftW + 12;
        int rightW = PANEL_W - rightX - 10;

        // The shop list fills the left column to 24 px above the panel bottom: 332 - 60 - 24 = 248
        // tall, giving (248 - 14) / 15 = 15 visible rows.
        shopListX = leftX;
        shopListY = topY;
        shopListW = leftW;
        shopListH = PANEL_H - topY - 24;
        drawInset(context, shopListX, shopListY, shopListW, shopListH);
        drawShopList(context, panelMouseX, panelMouseY);

        // The details box reuses the list's height so both columns end at the same line.
        drawInset(context, rightX, topY, rightW, shopListH);
        drawShopDetails(context, rightX, topY, rightW, shopListH, hunterLevel);
    }

    @Override
    protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
        // Only button 0 is handled; every other button returns false so the event stays
        // unconsumed.
        if (button != 0) return false;

        // Tabs are tested before the tab bodies, so a tab click never also reaches a body button.
        if (isIn(panelMouseX, panelMouseY, tabOverviewX, tabOverviewY, tabOverviewW, tabOverviewH)) {
            activeTab = HunterTab.OVERVIEW;
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, tabShopX, tabShopY, tabShopW, tabShopH)) {
            activeTab = HunterTab.SHOP;
            return true;
        }

        if (activeTab == HunterTab.OVERVIEW) {
            return handleOverviewClick(panelMouseX, panelMouseY);
        }
        return handleShopClick(panelMouseX, panelMouseY);
    }

    private boolean handleOverviewClick(int panelMouseX, int panelMouseY) {
        // The view band runs from actionsBoxY + 18 to actionsBoxY + 18 + 109 = actionsBoxY + 127,
        // the same band drawActions clips to. Each button test requires it, so a button scrolled
        // under the header or past the bottom cannot be clicked.
        boolean inActionsView = isIn(panelMouseX, panelMouseY, actionsBoxX, actionsBoxY + 18, actionsBoxW, actionsBoxH - 21);
        // Buttons are tested in the order they are laid out; their rectangles never overlap, so at
        // most one matches.
        if (inActionsView && isIn(panelMouseX, panelMouseY, newContractX, newContractY, newContractW, newContractH)) {
            runHunterCommand("hunter new");
            return true;
        }
        if (inActionsView && isIn(panelMouseX, panelMouseY, skipContractX, skipContractY, skipContractW, skipContractH)) {
            // These checks only show a hint and send nothing. The hint below and the "Skip (20p)"
            // label in drawActions spell out SKIP_COST.
            if (!ClientSkillsState.hasHunterContract()) {
                showActionHint("No active Hunter contract to skip.");
                return true;
            }
            if (ClientSkillsState.hunterPoints() < HunterContractService.SKIP_COST) {
                showActionHint("Need 20 Hunter points to skip.");
                return true;
            }
            runHunterCommand("hunter skip");
            return true;
        }
        if (inActionsView && isIn(panelMouseX, panelMouseY, showTaskX, showTaskY, showTaskW, showTaskH)) {
            runHunterCommand("hunter task");
            return true;
        }
        if (inActionsView && isIn(panelMouseX, panelMouseY, showContractsX, showContractsY, showContractsW, showContractsH)) {
            runHunterCommand("hunter contracts");
            return true;
        }
        if (inActionsView && isIn(panelMouseX, panelMouseY, showShopX, showShopY, showShopW, showShopH)) {
            runHunterCommand("hunter shop");
            return true;
        }
        if (inActionsView && isIn(panelMouseX, panelMouseY, turnInAllX, turnInAllY, turnInAllW, turnInAllH)) {
            runHunterCommand("hunter turnin all");
            return true;
        }
        if (inActionsView && isIn(panelMouseX, panelMouseY, buyFullX, buyFullY, buyFullW, buyFullH)) {
            runHunterCommand("hunter buy full");
            return true;
        }

        // Row hit-testing: the header takes the first 14 px, and each row is CATCH_ROW_H tall
        // starting there. With the list at y 132 and height 176, a click at y 150 gives relativeY
        // 4, row 0, index catchScroll.
        List<HunterTrapService.CatchDefinitionView> catches = HunterTrapService.catalog();
        if (isIn(panelMouseX, panelMouseY, catchListX, catchListY, catchListW, catchListH)) {
            int rowsVisible = Math.max(1, (catchListH - 14) / CATCH_ROW_H);
            int relativeY = panelMouseY - (catchListY + 14);
            if (relativeY >= 0) {
                int row = relativeY / CATCH_ROW_H;
                int index = catchScroll + row;
                // row < rowsVisible rejects the partial strip under the last whole row. With 10
                // rows covering 160 px, a click at relativeY 161 gives row 10 and is ignored, even
                // if that catalog index exists.
                if (index >= 0 && index < catches.size() && row < rowsVisible) {
                    selectedCatchIndex = index;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean handleShopClick(int panelMouseX, int panelMouseY) {
        List<HunterContractService.ShopEntry> shopEntries = HunterContractService.shopEntries();
        // Same header offset and row arithmetic as the catch list, but with SHOP_ROW_H and
        // shopScroll.
        if (isIn(panelMouseX, panelMouseY, shopListX, shopListY, shopListW, shopListH)) {
            int rowsVisible = Math.max(1, (shopListH - 14) / SHOP_ROW_H);
            int relativeY = panelMouseY - (shopListY + 14);
            if (relativeY >= 0) {
                int row = relativeY / SHOP_ROW_H;
                int index = shopScroll + row;
                if (index >= 0 && index < shopEntries.size() && row < rowsVisible) {
                    shopSelectedIndex = index;
                    return true;
                }
            }
        }

        if (isIn(panelMouseX, panelMouseY, buySelectedX, buySelectedY, buySelectedW, buySelectedH)) {
            // The click is consumed even when the shop is empty; with entries, the index is
            // re-clamped in case the list shrank since the last draw.
            if (!shopEntries.isEmpty()) {
                int idx = clamp(shopSelectedIndex, 0, shopEntries.size() - 1);
                // The item is bought by its key, not its label, so the command matches what the
                // details pane shows as "Key:".
                runHunterCommand("hunter buy " + shopEntries.get(idx).key());
            }
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, shopBuyFullX, shopBuyFullY, shopBuyFullW, shopBuyFullH)) {
            runHunterCommand("hunter buy full");
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, shopTurnInAllX, shopTurnInAllY, shopTurnInAllW, shopTurnInAllH)) {
            runHunterCommand("hunter turnin all");
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, shopShowChatX, shopShowChatY, shopShowChatW, shopShowChatH)) {
            runHunterCommand("hunter shop");
            return true;
        }

        return false;
    }

    @Override
    protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
        // Only the first box under the mouse that can scroll consumes the event. A box with
        // nothing to scroll returns false, so the event falls through to the parent.
        if (activeTab == HunterTab.OVERVIEW) {
            if (isIn(panelMouseX, panelMouseY, actionsBoxX, actionsBoxY, actionsBoxW, actionsBoxH) && actionsMaxScroll > 0) {
                // A negative amount moves content down (larger offset). Actions and details scroll
                // 3 px per notch because their offsets are pixels, while the lists below move one
                // row.
                if (verticalAmount < 0) {
                    actionsScroll += 3;
                } else if (verticalAmount > 0) {
                    actionsScroll -= 3;
                }
                actionsScroll = clamp(actionsScroll, 0, actionsMaxScroll);
                return true;
            }

            if (isIn(panelMouseX, panelMouseY, detailsBoxX, detailsBoxY, detailsBoxW, detailsBoxH) && detailsMaxScroll > 0) {
                if (verticalAmount < 0) {
                    detailsScroll += 3;
                } else if (verticalAmount > 0) {
                    detailsScroll -= 3;
                }
                detailsScroll = clamp(detailsScroll, 0, detailsMaxScroll);
                return true;
            }

            // The catch list scrolls by whole rows, bounded by catchMaxScroll, which drawCatchList
            // computed as catalog size minus visible rows.
            if (isIn(panelMouseX, panelMouseY, catchListX, catchListY, catchListW, catchListH) && catchMaxScroll > 0) {
                if (verticalAmount < 0) {
                    catchScroll += 1;
                } else if (verticalAmount > 0) {
                    catchScroll -= 1;
                }
                catchScroll = clamp(catchScroll, 0, catchMaxScroll);
                return true;
            }
            return false;
        }

        // Shop tab: only the list scrolls, since the details pane has no scroll state.
        if (isIn(panelMouseX, panelMouseY, shopListX, shopListY, shopListW, shopListH) && shopMaxScroll > 0) {
            if (verticalAmount < 0) {
                shopScroll += 1;
            } else if (verticalAmount > 0) {
                shopScroll -= 1;
            }
            shopScroll = clamp(shopScroll, 0, shopMaxScroll);
            return true;
        }
        return false;
    }

    private void drawContractBox(class_332 context, int x, int y, int w, int h, int hunterLevel) {
        context.method_27535(field_22793, class_2561.method_43470("Current Contract"), x + 6, y + 6, 0xEAD39A);
        // Without a contract, three hint lines are drawn and the contract fields in
        // ClientSkillsState are not read at all.
        if (!ClientSkillsState.hasHunterContract()) {
            context.method_27535(field_22793, class_2561.method_43470("No active contract"), x + 6, y + 20, 0xAAAAAA);
            context.method_27535(field_22793, class_2561.method_43470("Use New Contract to get a task."), x + 6, y + 33, 0xA89A7A);
            context.method_27535(field_22793, class_2561.method_43470("Complete catches for points + bonus XP."), x + 6, y + 45, 0xA89A7A);
            return;
        }

        String catchName = ClientSkillsState.hunterContractCatchName();
        int req = ClientSkillsState.hunterContractRequiredLevel();
        // The requirement line is colored by whether the current Hunter level meets the contract's
        // required level; the catch name and remaining count always use fixed colors.
        int reqColor = hunterLevel >= req ? 0x9FE870 : 0xE58C8C;

        // Long names are cut to the box width minus 14, leaving the 6 px left margin plus a little
        // space on the right.
        context.method_27535(field_22793, class_2561.method_43470(clipText(catchName, w - 14)), x + 6, y + 20, 0xFFFFFF);
        context.method_27535(field_22793, class_2561.method_43470("Remaining: " + ClientSkillsState.hunterContractRemaining()), x + 6, y + 33, 0x7FC7FF);
        String trapLine = "Trap: " + ClientSkillsState.hunterContractTrapLabel() + "  Req lvl: " + req;
        context.method_27535(field_22793, class_2561.method_43470(clipText(trapLine, w - 14)), x + 6, y + 45, reqColor);
    }

    private void drawActions(class_332 context, int x, int y, int w, int h, int hunterLevel) {
        context.method_27535(field_22793, class_2561.method_43470("Actions"), x + 6, y + 6, 0xEAD39A);

        int rowH = 12;
        int rowGap = 3;
        // The header takes 18 px; scrollable content starts there and ends 3 px above the box
        // bottom.
        int contentStartY = y + 18;
        int contentEndY = y + h - 3;
        int contentH = Math.max(1, contentEndY - contentStartY);
        // The content is 7 rows of 12 plus 6 gaps of 3 (102 px), plus a fixed 95 px allowance for
        // the text below the buttons: 197 in all. With the 130-tall box, the viewport is 127 - 18
        // = 109, so the maximum scroll is 88. Adding text lines below the buttons requires raising
        // the 95.
        int contentHeight = (rowH * 7) + (rowGap * 6) + 95;
        actionsMaxScroll = Math.max(0, contentHeight - contentH);
        // Re-clamped every frame so that a shrinking range (a taller box or less content) cannot
        // leave a stale offset beyond the new maximum.
        actionsScroll = clamp(actionsScroll, 0, actionsMaxScroll);
        int contentY = contentStartY - actionsScroll;

        // Clip the scrollable actions content to the inside of the box.
        int clipX1 = panelScreenX + Math.round((x + 2) * panelScale);
        int clipY1 = panelScreenY + Math.round(contentStartY * panelScale);
        int clipX2 = panelScreenX + Math.round((x + w - 2) * panelScale);
        int clipY2 = panelScreenY + Math.round(contentEndY * panelScale);
        context.method_44379(clipX1, clipY1, clipX2, clipY2);

        // Buttons are stacked every rowH + rowGap = 15 px from contentY, which already subtracts
        // actionsScroll. The stored rectangles therefore move with the scroll, and
        // handleOverviewClick sees them where they are drawn.
        newContractX = x + 8;
        newContractY = contentY; newContractW = w - 16; newContractH = rowH;
        skipContractX = newContractX; skipContractY = newContractY + rowH + rowGap; skipContractW = newContractW; skipContractH = rowH;
        showTaskX = newContractX; showTaskY = skipContractY + rowH + rowGap; showTaskW = newContractW; showTaskH = rowH;
        showContractsX = newContractX; showContractsY = showTaskY + rowH + rowGap; showContractsW = newContractW; showContractsH = rowH;
        showShopX = newContractX; showShopY = showContractsY + rowH + rowGap; showShopW = newContractW; showShopH = rowH;
        turnInAllX = newContractX; turnInAllY = showShopY + rowH + rowGap; turnInAllW = newContractW; turnInAllH = rowH;
        buyFullX = newContractX; buyFullY = turnInAllY + rowH + rowGap; buyFullW = newContractW; buyFullH = rowH;

        drawButtonClipped(context, newContractX, newContractY, newContractW, newContractH, "New Contract", 0xCC2C4B22, 0xFF78C466);

        // The skip button only changes color when skipping is not possible. The click is still
        // handled, and handleOverviewClick then shows the matching hint instead of sending the
        // command.
        boolean canSkip = ClientSkillsState.hasHunterContract() && ClientSkillsState.hunterPoints() >= HunterContractService.SKIP_COST;
        int skipBg = canSkip ? 0xCC4B2C22 : 0xCC3A3430;
        int skipBorder = canSkip ? 0xFFCC7A66 : 0xFF8B734A;
        drawButtonClipped(context, skipContractX, skipContractY, skipContractW, skipContractH, "Skip (20p)", skipBg, skipBorder);

        drawButtonClipped(context, showTaskX, showTaskY, showTaskW, showTaskH, "Show Task", 0xCC2C4B22, 0xFF78C466);
        drawButtonClipped(context, showContractsX, showContractsY, showContractsW, showContractsH, "Show Contracts", 0xCC2C4B22, 0xFF78C466);
        drawButtonClipped(context, showShopX, showShopY, showShopW, showShopH, "Show Shop", 0xCC2C4B22, 0xFF78C466);
        drawButtonClipped(context, turnInAllX, turnInAllY, turnInAllW, turnInAllH, "Turn In All Uniques", 0xCC2C4B22, 0xFF78C466);

        // The full outfit cost is read from the service each frame, so the label and the
        // affordability color follow it without a stored copy.
        int fullCost = HunterContractService.fullOutfitCost();
        boolean canBuyFull = ClientSkillsState.hunterPoints() >= fullCost;
        drawButtonClipped(context, buyFullX, buyFullY, buyFullW, buyFullH, "Buy Full Outfit (" + fullCost + "p)", canBuyFull ? 0xCC2C4B22 : 0xCC3A3430, canBuyFull ? 0xFF78C466 : 0xFF8B734A);

        // The text block below the buttons is placed relative to buyFullY, so it scrolls along
        // with the buttons.
        context.method_27535(field_22793, class_2561.method_43470("Lvl " + hunterLevel + "  Pts " + ClientSkillsState.hunterPoints()), x + 8, buyFullY + rowH + 4, 0xA89A7A);

        // This block consists of one header and seven text lines at 10 px pitch; its total height
        // is what the fixed allowance in contentHeight has to cover.
        int utilityY = buyFullY + rowH + 16;
        context.method_27535(field_22793, class_2561.method_43470("Utility Charges"), x + 8, utilityY, 0xEAD39A);
        utilityY += 10;
        context.method_27535(field_22793, class_2561.method_43470(
                "Quick-Set " + ClientSkillsState.hunterQuickSetCharges()
                        + "  Tracker " + ClientSkillsState.hunterTrackerCharges()
        ), x + 8, utilityY, 0xA89A7A);
        utilityY += 10;
        context.method_27535(field_22793, class_2561.method_43470(
                "Reroll " + ClientSkillsState.hunterRerollCharges()
                        + "  Booster " + ClientSkillsState.hunterBoosterCharges()
        ), x + 8, utilityY, 0xA89A7A);
        utilityY += 10;
        String passiveLine = "Trap cap " + ClientSkillsState.hunterTrapCapacity()
                + (ClientSkillsState.hunterOutfitImbued() ? "  Imbue active" : "  Imbue inactive");
        context.method_27535(field_22793, class_2561.method_43470(clipText(passiveLine, w - 16)), x + 8, utilityY, 0x84C5F2);
        utilityY += 10;
        context.method_27535(field_22793, class_2561.method_43470("Pouch preserves bait when carried."), x + 8, utilityY, 0xA89A7A);
        utilityY += 10;
        context.method_27535(field_22793, class_2561.method_43470("Trap Trigger: adds Quick-Set charges."), x + 8, utilityY, 0xA89A7A);
        utilityY += 10;
        context.method_27535(field_22793, class_2561.method_43470("Tracking Charm: tracker + reroll charges."), x + 8, utilityY, 0xA89A7A);
        utilityY += 10;
        context.method_27535(field_22793, class_2561.method_43470("Hunter Totem: bundle of Hunter utility."), x + 8, utilityY, 0xA89A7A);

        // Clipping must be ended before the scrollbar is drawn, because the scrollbar sits at x +
        // w - 6, which the clip would otherwise include or cut depending on width.
        context.method_44380();

        if (actionsMaxScroll > 0) {
            // visibleRows/totalRows are passed in pixels here (109 of 197), not rows. This gives a
            // thumb of floor(109 / 197 * 109) = 60 px.
            drawScrollbar(context, x + w - 6, contentStartY, contentH, actionsScroll, actionsMaxScroll, contentH, contentHeight);
        }
    }

    private void drawCatchList(class_332 context, int panelMouseX, int panelMouseY, int hunterLevel) {
        context.method_27535(field_22793, class_2561.method_43470("Catch Catalog"), catchListX + 6, catchListY + 4, 0xEAD39A);

        List<HunterTrapService.CatchDefinitionView> catches = HunterTrapService.catalog();
        // Rows that fit below the 14 px header, never fewer than 1 even when the box is tiny. For
        // height 176 this is 10.
        int rowsVisible = Math.max(1, (catchListH - 14) / CATCH_ROW_H);
        // For example, 25 catches with 10 visible gives a maximum scroll of 15; with 10 or fewer
        // catches it is 0, and the scrollbar is not drawn.
        catchMaxScroll = Math.max(0, catches.size() - rowsVisible);
        catchScroll = clamp(catchScroll, 0, catchMaxScroll);

        int start = catchScroll;
        // Only rows from start up to the visible count are drawn, so at most rowsVisible rows pass
        // through the clip.
        int end = Math.min(catches.size(), start + rowsVisible);

        int rowY = catchListY + 14;
        int clipX1 = panelScreenX + Math.round((catchListX + 2) * panelScale);
        int clipY1 = panelScreenY + Math.round((catchListY + 14) * panelScale);
        int clipX2 = panelScreenX + Math.round((catchListX + catchListW - 2) * panelScale);
        int clipY2 = panelScreenY + Math.round((catchListY + catchListH - 2) * panelScale);
        context.method_44379(clipX1, clipY1, clipX2, clipY2);

        for (int i = start; i < end; i++) {
            HunterTrapService.CatchDefinitionView def = catches.get(i);
            boolean selected = (i == selectedCatchIndex);
            // Hover is tested against the same rectangle drawRow fills, 4 px in from the left and
            // 10 px narrower than the list.
            boolean hovered = isIn(panelMouseX, panelMouseY, catchListX + 4, rowY, catchListW - 10, CATCH_ROW_H - 2);

            int bg = selected ? 0xCC6B5430 : (hovered ? 0xCC5A482C : 0xCC34291A);
            int border = selected ? 0xFFFFD27F : 0xFF8B734A;
            drawRow(context, catchListX + 4, rowY, catchListW - 10, CATCH_ROW_H - 2, bg, border);

            String label = "Lvl " + def.requiredLevel() + " " + def.displayName() + " (" + def.trapLabel() + ")";
            // Label color depends on whether the player's Hunter level meets the catch's required
            // level; selection only affects the row fill and border.
            int color = hunterLevel >= def.requiredLevel() ? 0x6BCF7D : 0xE58C8C;
            context.method_27535(field_22793, class_2561.method_43470(clipText(label, catchListW - 20)), catchListX + 8, rowY + 4, color);
            rowY += CATCH_ROW_H;
        }

        context.method_44380();

        if (catchMaxScroll > 0) {
            // Here the thumb ratio is in rows (visible rows over catalog size), while the track
            // height is in pixels: 176 - 18 = 158.
            drawScrollbar(context, catchListX + catchListW - 6, catchListY + 14, catchListH - 18, catchScroll, catchMaxScroll, rowsVisible, catches.size());
        }
    }

    private void drawSelectedCatchDetails(class_332 context, int x, int y, int w, int h, int hunterLevel) {
        drawInset(context, x, y, w, h);

        // The title is drawn at y + 4 inside the clip's header margin. The clip starts at y + 14,
        // so the title sits above the clipped area, yet it is drawn after clipping began.
        int contentStartY = y + 14;
        int contentEndY = y + h - 2;
        int contentH = Math.max(1, contentEndY - contentStartY);

        int clipX1 = panelScreenX + Math.round((x + 2) * panelScale);
        int clipY1 = panelScreenY + Math.round(contentStartY * panelScale);
        int clipX2 = panelScreenX + Math.round((x + w - 2) * panelScale);
        int clipY2 = panelScreenY + Math.round(contentEndY * panelScale);
        context.method_44379(clipX1, clipY1, clipX2, clipY2);

        context.method_27535(field_22793, class_2561.method_43470("Selected Catch"), x + 6, y + 4, 0xEAD39A);

        List<HunterTrapService.CatchDefinitionView> catches = HunterTrapService.catalog();
        // With an empty catalog the method must end clipping before returning, because the normal
        // end of the method is skipped.
        if (catches.isEmpty()) {
            context.method_27535(field_22793, class_2561.method_43470("No catch data."), x + 6, y + 18, 0xAAAAAA);
            context.method_44380();
            return;
        }

        // Clamped again here because the catalog can be shorter than when the index was set by a
        // click.
        selectedCatchIndex = clamp(selectedCatchIndex, 0, catches.size() - 1);
        HunterTrapService.CatchDefinitionView selected = catches.get(selectedCatchIndex);

        int reqColor = hunterLevel >= selected.requiredLevel() ? 0x9FE870 : 0xE58C8C;
        // 104 px is a fixed allowance for the single-line rows. The wrapped bait, biome and notes
        // lines are added at 10 px each through wrappedHeight, which matches the 10 px step used
        // when drawing them. Changing either the fixed rows or the step makes the scroll range
        // disagree with the drawn content.
        int contentHeight = 104;
        contentHeight += wrappedHeight("Bait: " + selected.baitLabel(), w - 14);
        contentHeight += wrappedHeight("Biomes: " + selected.biomeSummary(), w - 14);
        // Notes are counted only when not blank, the same condition used when drawing them, so the
        // measured height and the drawn height include the same lines.
        if (!selected.notes().isBlank()) contentHeight += wrappedHeight("How: " + selected.notes(), w - 14);
        detailsMaxScroll = Math.max(0, contentHeight - contentH);
        detailsScroll = clamp(detailsScroll, 0, detailsMaxScroll);

        // Text starts 4 px below the clip top (y + 18 versus y + 14) and moves up by detailsScroll
        // pixels.
        int lineY = y + 18 - detailsScroll;
        context.method_27535(field_22793, class_2561.method_43470(clipText(selected.displayName(), w - 14)), x + 6, lineY, 0xFFFFFF);
        lineY += 11;
        context.method_27535(field_22793, class_2561.method_43470("Req lvl: " + selected.requiredLevel()), x + 6, lineY, reqColor);
        lineY += 11;
        context.method_27535(field_22793, class_2561.method_43470("Trap: " + selected.trapLabel() + " (lvl " + selected.trapRequiredLevel() + ")"), x + 6, lineY, 0x7FC7FF);
        lineY += 11;

        for (var wrapped : this.field_22793.method_1728(class_2561.method_43470("Bait: " + selected.baitLabel()), w - 14)) {
            context.method_35720(this.field_22793, wrapped, x + 6, lineY, 0xA89A7A);
            lineY += 10;
        }
        for (var wrapped : this.field_22793.method_1728(class_2561.method_43470("Biomes: " + selected.biomeSummary()), w - 14)) {
            context.method_35720(this.field_22793, wrapped, x + 6, lineY, 0xA89A7A);
            lineY += 10;
        }
        if (!selected.notes().isBlank()) {
            for (var wrapped : this.field_22793.method_1728(class_2561.method_43470("How: " + selected.notes()), w - 14)) {
                context.method_35720(this.field_22793, wrapped, x + 6, lineY, 0x84C5F2);
                lineY += 10;
            }
        }

        context.method_27535(field_22793, class_2561.method_43470("Base XP: " + selected.baseXp()), x + 6, lineY, 0xA89A7A);
        lineY += 11;

        context.method_27535(field_22793, class_2561.method_43470("Unique turn-ins (each):"), x + 6, lineY, 0xEAD39A);
        lineY += 11;
        // Points come from the service's turn-in list by fixed keys; a key missing from that list
        // shows as 0p because turnInPointsFor falls back to 0.
        String uniquesLineOne = "Avian: " + turnInPointsFor("avian_relic") + "p  Chinch: " + turnInPointsFor("blast_critter_trophy") + "p";
        String uniquesLineTwo = "Kyatt: " + turnInPointsFor("kyatt_totem") + "p";
        context.method_27535(field_22793, class_2561.method_43470(clipText(uniquesLineOne, w - 14)), x + 6, lineY, 0xA89A7A);
        lineY += 11;
        context.method_27535(field_22793, class_2561.method_43470(clipText(uniquesLineTwo, w - 14)), x + 6, lineY, 0xA89A7A);
        lineY += 12;
        context.method_27535(field_22793, class_2561.method_43470("Full Shop available in Shop tab."), x + 6, lineY, 0x84C5F2);

        context.method_44380();

        if (detailsMaxScroll > 0) {
            // As in drawActions, the visible and total arguments are pixel heights (the 94 px view
            // for a 110-tall box, and the measured content height), not row counts.
            drawScrollbar(context, x + w - 6, contentStartY, contentH, detailsScroll, detailsMaxScroll, contentH, contentHeight);
        }
    }

    private int wrappedHeight(String text, int width) {
        // Height is the wrapped line count times 10, matching the per-line step in
        // drawSelectedCatchDetails. An empty string still counts as however many lines the wrapper
        // returns.
        return this.field_22793.method_1728(class_2561.method_43470(text), width).size() * 10;
    }

    private void drawShopList(class_332 context, int panelMouseX, int panelMouseY) {
        context.method_27535(field_22793, class_2561.method_43470("Hunter Shop Items"), shopListX + 6, shopListY + 4, 0xEAD39A);

        List<HunterContractService.ShopEntry> entries = HunterContractService.shopEntries();
        int rowsVisible = Math.max(1, (shopListH - 14) / SHOP_ROW_H);
        // Same row-based scroll range as the catch list. With the 248-tall list, 15 rows fit, so
        // 20 entries give a maximum of 5.
        shopMaxScroll = Math.max(0, entries.size() - rowsVisible);
        shopScroll = clamp(shopScroll, 0, shopMaxScroll);
        // The selection is clamped here as well as in drawShopDetails, so the highlighted row and
        // the details pane agree even after the list shrinks.
        shopSelectedIndex = clamp(shopSelectedIndex, 0, Math.max(0, entries.size() - 1));

        int start = shopScroll;
        int end = Math.min(entries.size(), start + rowsVisible);
        int rowY = shopListY + 14;
        int clipX1 = panelScreenX + Math.round((shopListX + 2) * panelScale);
        int clipY1 = panelScreenY + Math.round((shopListY + 14) * panelScale);
        int clipX2 = panelScreenX + Math.round((shopListX + shopListW - 2) * panelScale);
        int clipY2 = panelScreenY + Math.round((shopListY + shopListH - 2) * panelScale);
        context.method_44379(clipX1, clipY1, clipX2, clipY2);

        for (int i = start; i < end; i++) {
            HunterContractService.ShopEntry entry = entries.get(i);
            boolean selected = (i == shopSelectedIndex);
            boolean hovered = isIn(panelMouseX, panelMouseY, shopListX + 4, rowY, shopListW - 10, SHOP_ROW_H - 2);

            int bg = selected ? 0xCC6B5430 : (hovered ? 0xCC5A482C : 0xCC34291A);
            int border = selected ? 0xFFFFD27F : 0xFF8B734A;
            drawRow(context, shopListX + 4, rowY, shopListW - 10, SHOP_ROW_H - 2, bg, border);

            String line = entry.label() + " - " + entry.cost() + "p";
            // Each row is colored by whether the current points cover that item's cost; the color
            // is recomputed every frame from ClientSkillsState.
            int color = ClientSkillsState.hunterPoints() >= entry.cost() ? 0x6BCF7D : 0xE58C8C;
            context.method_27535(field_22793, class_2561.method_43470(clipText(line, shopListW - 20)), shopListX + 8, rowY + 4, color);
            rowY += SHOP_ROW_H;
        }

        context.method_44380();

        if (shopMaxScroll > 0) {
            drawScrollbar(context, shopListX + shopListW - 6, shopListY + 14, shopListH - 18, shopScroll, shopMaxScroll, rowsVisible, entries.size());
        }
    }

    private void drawShopDetails(class_332 context, int x, int y, int w, int h, int hunterLevel) {
        int lineY = y + 6;
        context.method_27535(field_22793, class_2561.method_43470("Shop Details"), x + 6, lineY, 0xEAD39A);

        List<HunterContractService.ShopEntry> entries = HunterContractService.shopEntries();
        // The early return leaves all four shop button rectangles at their previous values, but
        // handleShopClick only sends a command for Buy Selected when entries exist.
        if (entries.isEmpty()) {
            context.method_27535(field_22793, class_2561.method_43470("No shop items configured."), x + 6, y + 20, 0xAAAAAA);
            return;
        }
        shopSelectedIndex = clamp(shopSelectedIndex, 0, entries.size() - 1);
        HunterContractService.ShopEntry selected = entries.get(shopSelectedIndex);

        lineY += 14;
        context.method_27535(field_22793, class_2561.method_43470(clipText(selected.label(), w - 14)), x + 6, lineY, 0xFFFFFF);
        lineY += 11;
        context.method_27535(field_22793, class_2561.method_43470("Cost: " + selected.cost() + " points"), x + 6, lineY, 0xD9C58E);
        lineY += 11;
        context.method_27535(field_22793, class_2561.method_43470("Key: " + selected.key()), x + 6, lineY, 0xA89A7A);
        lineY += 11;

        for (var wrapped : this.field_22793.method_1728(class_2561.method_43470(HunterContractService.shopDescription(selected.key())), w - 14)) {
            context.method_35720(this.field_22793, wrapped, x + 6, lineY, 0xA89A7A);
            lineY += 10;
        }

        lineY += 2;
        boolean canBuySelected = ClientSkillsState.hunterPoints() >= selected.cost();
        context.method_27535(field_22793, class_2561.method_43470(canBuySelected ? "You can afford this item." : "Need more Hunter points."), x + 6, lineY, canBuySelected ? 0x9FE870 : 0xE58C8C);

        int buttonW = w - 12;
        int buttonH = 12;
        int gap = 3;
        // The four buttons take 4 * 12 + 3 * 3 = 57 px, so starting 66 px above the box bottom
        // ends them 9 px above it. If the wrapped description runs lower than that, the buttons
        // are pushed down to 6 px under the last text line.
        int buttonsStartY = y + h - 66;
        buttonsStartY = Math.max(buttonsStartY, lineY + 6);

        buySelectedX = x + 6;
        buySelectedY = buttonsStartY;
        buySelectedW = buttonW;
        buySelectedH = buttonH;
        drawButtonClipped(context, buySelectedX, buySelectedY, buySelectedW, buySelectedH, "Buy Selected", canBuySelected ? 0xCC2C4B22 : 0xCC3A3430, canBuySelected ? 0xFF78C466 : 0xFF8B734A);

        int fullCost = HunterContractService.fullOutfitCost();
        boolean canBuyFull = ClientSkillsState.hunterPoints() >= fullCost;
        shopBuyFullX = x + 6;
        shopBuyFullY = buySelectedY + buttonH + gap;
        shopBuyFullW = buttonW;
        shopBuyFullH = buttonH;
        drawButtonClipped(context, shopBuyFullX, shopBuyFullY, shopBuyFullW, shopBuyFullH, "Buy Full Outfit (" + fullCost + "p)", canBuyFull ? 0xCC2C4B22 : 0xCC3A3430, canBuyFull ? 0xFF78C466 : 0xFF8B734A);

        shopTurnInAllX = x + 6;
        shopTurnInAllY = shopBuyFullY + buttonH + gap;
        shopTurnInAllW = buttonW;
        shopTurnInAllH = buttonH;
        drawButtonClipped(context, shopTurnInAllX, shopTurnInAllY, shopTurnInAllW, shopTurnInAllH, "Turn In All Uniques", 0xCC2C4B22, 0xFF78C466);

        shopShowChatX = x + 6;
        shopShowChatY = shopTurnInAllY + buttonH + gap;
        shopShowChatW = buttonW;
        shopShowChatH = buttonH;
        drawButtonClipped(context, shopShowChatX, shopShowChatY, shopShowChatW, shopShowChatH, "Show Shop (Chat)", 0xCC2C4B22, 0xFF78C466);

        // Three info lines at 10 px pitch are drawn starting 34 px above the first button: at -34,
        // -24 and -14.
        int infoY = buttonsStartY - 34;
        context.method_27535(field_22793, class_2561.method_43470("Hunter lvl: " + hunterLevel), x + 6, infoY, 0xA89A7A);
        infoY += 10;
        context.method_27535(field_22793, class_2561.method_43470("Points: " + ClientSkillsState.hunterPoints()), x + 6, infoY, 0xCFE89A);
        infoY += 10;
        context.method_27535(field_22793, class_2561.method_43470(clipText(
                "Q " + ClientSkillsState.hunterQuickSetCharges() +
                        "  T " + ClientSkillsState.hunterTrackerCharges() +
                        "  R " + ClientSkillsState.hunterRerollCharges() +
                        "  B " + ClientSkillsState.hunterBoosterCharges(),
                w - 14
        )), x + 6, infoY, 0xA89A7A);
    }

    private int turnInPointsFor(String key) {
        // Linear search by key; the first match wins, and 0 is returned when no entry has that
        // key.
        for (HunterContractService.UniqueTurnInEntry entry : HunterContractService.uniqueTurnInEntries()) {
            if (entry.key().equals(key)) return entry.points();
        }
        return 0;
    }

    private String clipText(String text, int maxWidth) {
        // Text that already fits is returned unchanged, with no ellipsis.
        if (field_22793.method_1727(text) <= maxWidth) return text;
        String clipped = text;
        // Characters are removed one at a time from the end until the text plus "..." fits. The
        // loop never goes below 3 characters, so very narrow widths can still return text wider
        // than maxWidth.
        while (clipped.length() > 3 && field_22793.method_1727(clipped + "...") > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }
        return clipped + "...";
    }

    private void drawScrollbar(class_332 context, int x, int y, int h, int scroll, int maxScroll, int visibleRows, int totalRows) {
        // The 2 px track is always drawn; the thumb only when there is something to scroll and a
        // positive total.
        context.method_25294(x, y, x + 2, y + h, 0xFF8B734A);
        if (maxScroll <= 0 || totalRows <= 0) return;
        // The thumb is sized by the visible share of the track, at least 8 px. For example, 10 of
        // 25 rows on a 158 px track gives floor(0.4 * 158) = 63 px.
        int thumbH = Math.max(8, (int) Math.floor((visibleRows / (double) totalRows) * h));
        int track = Math.max(1, h - thumbH);
        // The thumb moves over the track left after the thumb. Continuing the example, the track
        // is 158 - 63 = 95, and scroll 5 of 15 puts the thumb at y + floor(5 / 15 * 95) = y + 31.
        int thumbY = y + (int) Math.floor((scroll / (double) maxScroll) * track);
        context.method_25294(x - 1, thumbY, x + 3, thumbY + thumbH, 0xCC4FA45A);
    }

    private void runHunterCommand(String command) {
        class_310 client = class_310.method_1551();
        // Without a client, player or the player's network handler there is nowhere to send the
        // command, so the method returns silently and no sync is requested either.
        if (client == null || client.field_1724 == null || client.field_1724.field_3944 == null) return;
        client.field_1724.field_3944.method_45730(command);
        // Requesting a skill sync right after the command lets points, charges and contract state
        // refresh without waiting for some other update.
        SkillSyncClientNetworking.requestSkills();
    }

    private void showActionHint(String message) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;
        // The message goes to the local player with the flag set to true; nothing is sent through
        // the network handler.
        client.field_1724.method_7353(class_2561.method_43470(message), true);
    }

    private void drawInset(class_332 context, int x, int y, int w, int h) {
        SkillboundUiWidgets.drawInset(context, x, y, w, h);
    }

    private void drawRow(class_332 context, int x, int y, int w, int h, int bg, int border) {
        SkillboundUiWidgets.drawRow(context, x, y, w, h, bg, border);
    }

    private void drawButton(class_332 context, int x, int y, int w, int h, class_2561 label, int bg, int border) {
        SkillboundUiWidgets.drawButton(context, this.field_22793, x, y, w, h, label, bg, border);
    }

    private void drawButtonClipped(class_332 context, int x, int y, int w, int h, String label, int bg, int border) {
        // The label is clipped to the button width minus 8 (at least 1) before being turned into
        // text, so long labels such as the outfit cost end in "..." instead of spilling past the
        // border.
        drawButton(context, x, y, w, h, class_2561.method_43470(clipText(label, Math.max(1, w - 8))), bg, border);
    }
}
