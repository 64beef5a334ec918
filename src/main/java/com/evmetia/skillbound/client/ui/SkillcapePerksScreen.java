/*
 * A two-pane screen for browsing skillcape perks: a scrollable list of skills on the left,
 * filtered by an All/Active tab, and details for the selected skill on the right.
 * computePanelLayout fixes all rectangles in unscaled panel coordinates, then rebuilds the list
 * and scroll bounds. refreshFromState repeats that rebuild and clamp; it runs on tab switches and
 * can be called from outside when client state changes. Click and scroll handlers receive
 * panel-relative mouse positions and pick a tab, pick a row or move the scroll. Each frame, level,
 * active and unlocked status are read fresh from ClientSkillsState.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * Skillcape perks browser:
 * - All Perks view (full list)
 * - Active view (only currently active perks)
 */
public class SkillcapePerksScreen extends PanelScreen {
    private static final int PANEL_W = 430;
    private static final int PANEL_H = 258;
    private static final int ROW_HEIGHT = 12;

    /**
     * A snapshot of every enum constant in declaration order; the All tab lists skills in exactly
     * this order.
     */
    private final SkillType[] skills = SkillType.values();
    private final List<SkillType> visibleSkills = new ArrayList<>();

    /**
     * These tab, list and detail rectangles are in panel coordinates, set by computePanelLayout
     * and compared against panel-relative mouse positions by the handlers.
     */
    private int tabX;
    private int tabY;
    private int tabW;
    private int tabH;

    private int listX;
    private int listY;
    private int listW;
    private int listH;

    private int detailX;
    private int detailY;
    private int detailW;
    private int detailH;

    /**
     * scroll is the index in visibleSkills of the first row shown; every change is clamped back
     * into 0..maxScroll.
     */
    private int scroll = 0;
    private int maxScroll = 0;

    /**
     * Replaced by the first visible entry whenever filtering drops the current selection.
     */
    private SkillType selectedSkill = SkillType.ATTACK;
    private ViewTab viewTab = ViewTab.ALL;

    public SkillcapePerksScreen() {
        super(class_2561.method_43470("Skillcape Perks"));
    }

    @Override
    protected void computePanelLayout() {
        panelBaseW = PANEL_W;
        panelBaseH = PANEL_H;

        // Worked layout: listY = 24 + 12 + 4 = 40, listH = 258 - 40 - 12 = 206 (16 rows), tabW =
        // 84 so two tabs with a 2 pixel gap span the 170 wide list, detailX = 190, detailW = 230,
        // detailH = 222.
        listX = 10;
        listW = 170;

        tabX = listX;
        tabY = 24;
        tabH = 12;
        tabW = (listW - 2) / 2;

        listY = tabY + tabH + 4;
        listH = panelBaseH - listY - 12;

        detailX = listX + listW + 10;
        detailY = 24;
        detailW = panelBaseW - detailX - 10;
        detailH = panelBaseH - detailY - 12;

        // The list must be rebuilt before maxScroll is computed, because maxScroll depends on its
        // size; for example, 20 entries in 16 rows give maxScroll 4.
        rebuildVisibleSkills();

        int visibleRows = visibleRowCount();
        maxScroll = Math.max(0, visibleSkills.size() - visibleRows);
        scroll = clamp(scroll, 0, maxScroll);
    }

    @Override
    protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
        context.method_27534(field_22793, class_2561.method_43470("Skillcape Perks"), panelBaseW / 2, 8, 0xFFE0A0);

        drawTabs(context, panelMouseX, panelMouseY);
        drawSkillList(context, panelMouseX, panelMouseY);
        drawDetailsPane(context);
    }

    @Override
    protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
        // A click on the tab that is already selected still returns true, so the click is
        // consumed. Switching tabs resets scroll to 0 before the refresh, so the new list opens at
        // the top.
        if (isIn(panelMouseX, panelMouseY, tabX, tabY, tabW, tabH)) {
            if (viewTab != ViewTab.ALL) {
                viewTab = ViewTab.ALL;
                scroll = 0;
                refreshFromState();
            }
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, tabX + tabW + 2, tabY, tabW, tabH)) {
            if (viewTab != ViewTab.ACTIVE) {
                viewTab = ViewTab.ACTIVE;
                scroll = 0;
                refreshFromState();
            }
            return true;
        }

        if (isIn(panelMouseX, panelMouseY, listX, listY, listW, listH) && !visibleSkills.isEmpty()) {
            // Rows start 2 pixels below the top of the inset, matching contentY in drawSkillList;
            // a click at listY + 2 + 25 gives row 2.
            int relativeY = panelMouseY - (listY + 2);
            if (relativeY < 0) {
                return false;
            }
            int row = relativeY / ROW_HEIGHT;
            // Clicks in the leftover space below the last full row select nothing.
            if (row >= visibleRowCount()) {
                return false;
            }
            int index = scroll + row;
            if (index >= 0 && index < visibleSkills.size()) {
                selectedSkill = visibleSkills.get(index);
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
        if (isIn(panelMouseX, panelMouseY, listX, listY, listW, listH) && maxScroll > 0) {
            // A negative amount (scrolling down) moves one row down per event, whatever the
            // magnitude; a zero amount only re-clamps.
            if (verticalAmount < 0) {
                scroll++;
            } else if (verticalAmount > 0) {
                scroll--;
            }
            scroll = clamp(scroll, 0, maxScroll);
            return true;
        }
        return false;
    }

    private void drawTabs(class_332 context, int panelMouseX, int panelMouseY) {
        boolean allHovered = isIn(panelMouseX, panelMouseY, tabX, tabY, tabW, tabH);
        boolean activeHovered = isIn(panelMouseX, panelMouseY, tabX + tabW + 2, tabY, tabW, tabH);

        SkillboundUiWidgets.drawButton(
            context,
            field_22793,
            tabX,
            tabY,
            tabW,
            tabH,
            class_2561.method_43470("All Perks"),
            viewTab == ViewTab.ALL ? 0xCC2C4B22 : (allHovered ? 0xCC5A482C : 0xCC34291A),
            viewTab == ViewTab.ALL ? 0xFF78C466 : 0xFF8B734A
        );

        SkillboundUiWidgets.drawButton(
            context,
            field_22793,
            tabX + tabW + 2,
            tabY,
            tabW,
            tabH,
            class_2561.method_43470("Active"),
            viewTab == ViewTab.ACTIVE ? 0xCC2C4B22 : (activeHovered ? 0xCC5A482C : 0xCC34291A),
            viewTab == ViewTab.ACTIVE ? 0xFF78C466 : 0xFF8B734A
        );
    }

    private void drawSkillList(class_332 context, int panelMouseX, int panelMouseY) {
        SkillboundUiWidgets.drawInset(context, listX, listY, listW, listH);

        if (visibleSkills.isEmpty()) {
            context.method_27535(field_22793, class_2561.method_43470("No active skillcape perks yet."), listX + 6, listY + 8, 0xAAAAAA);
            context.method_27535(field_22793, class_2561.method_43470("Reach 99 + carry cape."), listX + 6, listY + 18, 0xA89A7A);
            return;
        }

        int visibleRows = visibleRowCount();
        int start = scroll;
        int end = Math.min(visibleSkills.size(), start + visibleRows);

        int contentX = listX + 2;
        int contentY = listY + 2;
        int contentW = listW - 8;
        int contentH = visibleRows * ROW_HEIGHT;
        // The clip rectangle must be in screen pixels, so panel positions are scaled by panelScale
        // and offset by the panel's screen origin. For example, at scale 1.5, contentX 12 puts the
        // left edge 18 pixels right of panelScreenX.
        int clipX1 = panelScreenX + Math.round(contentX * panelScale);
        int clipY1 = panelScreenY + Math.round(contentY * panelScale);
        int clipX2 = panelScreenX + Math.round((contentX + contentW) * panelScale);
        int clipY2 = panelScreenY + Math.round((contentY + contentH) * panelScale);
        context.method_44379(clipX1, clipY1, clipX2, clipY2);

        int y = contentY;
        for (int i = start; i < end; i++) {
            SkillType skill = visibleSkills.get(i);
            boolean selected = skill == selectedSkill;
            // The hover rectangle is the same one drawRow paints just below, one pixel above the
            // row's text start.
            boolean hovered = isIn(panelMouseX, panelMouseY, listX + 1, y - 1, listW - 6, ROW_HEIGHT);

            int bg = selected ? 0xCC6B5430 : (hovered ? 0xCC5A482C : 0xCC34291A);
            int border = selected ? 0xFFFFD27F : 0xFF8B734A;
            SkillboundUiWidgets.drawRow(context, listX + 1, y - 1, listW - 6, ROW_HEIGHT, bg, border);

            int level = levelFor(skill);
            boolean active = isPerkActive(skill);
            boolean unlocked = isPerkUnlocked(skill);
            // Active takes priority over unlocked, which takes priority over locked; an active
            // perk also gets a trailing "*".
            int color = active ? 0x6BCF7D : (unlocked ? 0xFFD77A : 0xC6C6C6);
            String suffix = active ? "*" : "";
            String line = pretty(skill) + "  " + level + suffix;

            context.method_27535(field_22793, class_2561.method_43470(clipText(line, listW - 16)), listX + 5, y + 1, color);
            y += ROW_HEIGHT;
        }

        // The clip ends at listX + listW - 6, so it must be closed before the scrollbar at listX +
        // listW - 5 is drawn, or the bar would be cut off.
        context.method_44380();

        if (maxScroll > 0) {
            SkillboundUiWidgets.drawScrollbar(context, listX + listW - 5, listY + 2, listH - 4, scroll, maxScroll, visibleRows, visibleSkills.size());
        }
    }

    private void drawDetailsPane(class_332 context) {
        SkillboundUiWidgets.drawInset(context, detailX, detailY, detailW, detailH);

        // An empty Active list leaves selectedSkill pointing at a skill not shown, so a hint is
        // drawn instead of that skill's details.
        if (visibleSkills.isEmpty()) {
            context.method_27535(field_22793, class_2561.method_43470("No active perks"), detailX + 8, detailY + 10, 0xFFE0A0);
            context.method_27535(field_22793, class_2561.method_43470("Switch to 'All Perks' to inspect every skillcape."), detailX + 8, detailY + 24, 0xA89A7A);
            return;
        }

        int xp = ClientSkillsState.getXpBySkill().getOrDefault(selectedSkill, 0);
        int level = XpTable.levelForXp(xp);
        // The XP still needed is xpForLevel(level + 1) minus the current XP, floored at 0; at
        // level 99 no lookup is made and the text shows MAX instead.
        int nextXp = level >= 99 ? 0 : Math.max(0, XpTable.xpForLevel(Math.min(99, level + 1)) - xp);

        class_1792 cape = SkillboundItems.skillcapeFor(selectedSkill);
        // Indices 0 and 1 give the cape's base and trim colours, used for the title and the "Perk"
        // heading; a skill with no cape falls back to fixed colours.
        int baseColor = cape == null ? 0xFFFFFF : SkillcapeService.skillcapeColor(cape, 0);
        int trimColor = cape == null ? 0xA7D8FF : SkillcapeService.skillcapeColor(cape, 1);

        int y = detailY + 8;
        context.method_27535(field_22793, class_2561.method_43470(pretty(selectedSkill) + " Skillcape"), detailX + 8, y, baseColor);
        y += 12;

        context.method_27535(field_22793, class_2561.method_43470("Level: " + level + "   XP: " + xp), detailX + 8, y, 0x9FE870);
        y += 10;
        String nextText = level >= 99 ? "Next: MAX" : ("Next level in: " + nextXp + " XP");
        context.method_27535(field_22793, class_2561.method_43470(nextText), detailX + 8, y, 0x7FC7FF);
        y += 12;

        boolean unlocked = isPerkUnlocked(selectedSkill);
        boolean active = isPerkActive(selectedSkill);
        int statusColor = active ? 0x6BCF7D : (unlocked ? 0xFFD77A : 0xE58C8C);
        String status = active
            ? "Status: ACTIVE (cape in inventory)"
            : (unlocked ? "Status: Unlocked (carry this cape to activate)" : "Status: Locked (requires level 99)");
        // Wrapping to detailW - 16 keeps an 8 pixel margin on both sides; the loop draws however
        // many lines the wrap returns.
        for (class_5481 line : field_22793.method_1728(class_2561.method_43470(status), detailW - 16)) {
            context.method_35720(field_22793, line, detailX + 8, y, statusColor);
            y += 10;
        }

        y += 4;
        context.method_27535(field_22793, class_2561.method_43470("Perk"), detailX + 8, y, trimColor);
        y += 10;

        String perkText = SkillcapeService.perkDescription(selectedSkill);
        List<class_5481> wrappedPerk = field_22793.method_1728(class_2561.method_43470(perkText), detailW - 16);
        for (class_5481 line : wrappedPerk) {
            context.method_35720(field_22793, line, detailX + 8, y, 0xFFFFFF);
            y += 10;
            // Perk lines stop once y passes 34 pixels above the pane bottom, leaving room for the
            // footer placed at bottom - 26.
            if (y > detailY + detailH - 34) {
                break;
            }
        }

        // The footer starts 26 pixels above the pane bottom, or 4 pixels below the perk text if
        // that already runs lower. Its own lines stop once y passes 6 pixels above the bottom.
        y = Math.max(y + 4, detailY + detailH - 26);
        for (class_5481 line : field_22793.method_1728(class_2561.method_43470("Perk activates while cape is carried"), detailW - 16)) {
            context.method_35720(field_22793, line, detailX + 8, y, 0xA89A7A);
            y += 9;
            if (y > detailY + detailH - 6) {
                break;
            }
        }
    }

    private void rebuildVisibleSkills() {
        visibleSkills.clear();
        // The Active filter reads client state at this moment, so the list stays as it is until
        // refreshFromState or computePanelLayout runs again.
        if (viewTab == ViewTab.ALL) {
            for (SkillType skill : skills) {
                visibleSkills.add(skill);
            }
        } else {
            for (SkillType skill : skills) {
                if (isPerkActive(skill)) {
                    visibleSkills.add(skill);
                }
            }
        }

        // An empty list leaves selectedSkill unchanged; drawDetailsPane checks for the empty case
        // first.
        if (!visibleSkills.isEmpty() && !visibleSkills.contains(selectedSkill)) {
            selectedSkill = visibleSkills.get(0);
        }
    }

    /**
     * Does the same rebuild and clamp as the end of computePanelLayout but leaves the geometry
     * alone, so listH must already be set.
     */
    public void refreshFromState() {
        rebuildVisibleSkills();
        int visibleRows = visibleRowCount();
        maxScroll = Math.max(0, visibleSkills.size() - visibleRows);
        scroll = clamp(scroll, 0, maxScroll);
    }

    private int visibleRowCount() {
        // Never returns fewer than one row, so even a tiny list height shows one row and maxScroll
        // stays at most size - 1.
        return Math.max(1, (listH - 4) / ROW_HEIGHT);
    }

    private boolean isPerkActive(SkillType skillType) {
        return ClientSkillsState.isSkillcapePerkActive(skillType);
    }

    private boolean isPerkUnlocked(SkillType skillType) {
        return ClientSkillsState.isSkillcapePerkUnlocked(skillType);
    }

    private int levelFor(SkillType skillType) {
        int xp = ClientSkillsState.getXpBySkill().getOrDefault(skillType, 0);
        return XpTable.levelForXp(xp);
    }

    private String clipText(String text, int maxWidth) {
        if (field_22793.method_1727(text) <= maxWidth) {
            return text;
        }
        String clipped = text;
        // Keeps at least four characters before the "...", so a very narrow width can still give
        // text that overflows.
        while (clipped.length() > 4 && field_22793.method_1727(clipped + "...") > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }
        return clipped + "...";
    }

    /**
     * Capitalises each underscore-separated word and drops the empty pieces left by doubled
     * underscores. For example, FOO_BAR becomes "Foo Bar" here, whereas the HUD's pretty would
     * give "Foo bar".
     */
    private static String pretty(SkillType skillType) {
        String lower = skillType.name().toLowerCase(Locale.ROOT);
        String[] words = lower.split("_");
        List<String> built = new ArrayList<>();
        for (String word : words) {
            if (!word.isEmpty()) {
                built.add(Character.toUpperCase(word.charAt(0)) + word.substring(1));
            }
        }
        return String.join(" ", built);
    }

    private enum ViewTab {
        ALL,
        ACTIVE
    }
}
