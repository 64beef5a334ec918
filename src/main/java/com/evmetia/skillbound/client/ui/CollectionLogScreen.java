/*
 * Draws a tabbed collection-log panel from the client-side copy of collection data in
 * ClientSkillsState, and asks for fresh data through SkillSyncClientNetworking when the screen's
 * setup override runs. Each frame, renderPanel draws the title and five tab buttons, then hands
 * off to one tab renderer chosen by selectedTab. Each tab renderer draws inset sections of icon
 * rows built from the static IconEntry lists. Every drawn row or strip under the cursor can return
 * a TooltipData, and pickTooltip keeps the first one so that a single tooltip is drawn at the end.
 * drawTabs stores tab rectangles in fields during render, and onPanelClick reads those fields to
 * switch tabs.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;
import com.evmetia.skillbound.item.SkillboundItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;

public class CollectionLogScreen extends PanelScreen {

    /**
     * Base panel size handed to the superclass by computePanelLayout. The section, strip and
     * summary positions below are all derived from these two values.
     */
    private static final int PANEL_W = 440;
    private static final int PANEL_H = 270;
    /**
     * Width of each of the three side-by-side sections and the gap between them. With x1 = 10, the
     * sections start at 10, 146 and 282, and the third ends at 408, inside the 440-wide panel.
     */
    private static final int SECTION_W = 126;
    private static final int SECTION_GAP = 10;
    /**
     * Vertical step between icon rows; drawIconRow draws each row box 2 pixels shorter than this,
     * so neighbouring rows keep a visible gap.
     */
    private static final int ROW_H = 22;
    /**
     * Side of the square icon hit area that drawIconRow tests alongside the row box.
     */
    private static final int ICON_SIZE = 16;

    /**
     * Boss keys carry no "skillbound:" prefix because they are looked up in the boss-kill and
     * dry-streak maps, and they must match the cases in bossFullyCompleted.
     */
    private static final List<IconEntry> BOSS_ENTRIES = List.of(
        new IconEntry("broodmother", "Broodmother", SkillboundItems.BROODMOTHER_SIGIL),
        new IconEntry("runic_golem", "Runic Golem", SkillboundItems.RUNIC_GOLEM_SIGIL),
        new IconEntry("void_archmage", "Void Archmage", SkillboundItems.VOID_ARCHMAGE_SIGIL)
    );

    /**
     * Ordered in groups of three per boss, in the same order as BOSS_ENTRIES. bossSource and
     * bossFullyCompleted hard-code the same grouping, so all three places must change together.
     */
    private static final List<IconEntry> UNIQUE_ENTRIES = List.of(
        new IconEntry("valor_scroll", "Valor Scroll", SkillboundItems.VALOR_SCROLL),
        new IconEntry("abyssal_lash", "Abyssal Lash", SkillboundItems.ABYSSAL_LASH),
        new IconEntry("primal_boots", "Primal Boots", SkillboundItems.PRIMAL_BOOTS),
        new IconEntry("farsight_scroll", "Farsight Scroll", SkillboundItems.FARSIGHT_SCROLL),
        new IconEntry("warpwood_bow", "Warpwood Bow", SkillboundItems.WARPWOOD_BOW),
        new IconEntry("windrunner_boots", "Windrunner Boots", SkillboundItems.WINDRUNNER_BOOTS),
        new IconEntry("clarity_scroll", "Clarity Scroll", SkillboundItems.CLARITY_SCROLL),
        new IconEntry("tidebound_wand", "Tidebound Wand", SkillboundItems.TIDEBOUND_WAND),
        new IconEntry("everlight_boots", "Everlight Boots", SkillboundItems.EVERLIGHT_BOOTS)
    );

    /**
     * Keys here and in the other discovery lists use the "skillbound:" prefix because they are
     * checked against ClientSkillsState.collectionLogDiscoveredItems, not the count maps.
     */
    private static final List<IconEntry> HUNTER_ENTRIES = List.of(
        new IconEntry("skillbound:spotted_feather", "Spotted Feather", SkillboundItems.SPOTTED_FEATHER),
        new IconEntry("skillbound:keen_claw", "Keen Claw", SkillboundItems.KEEN_CLAW),
        new IconEntry("skillbound:venom_sac", "Venom Sac", SkillboundItems.VENOM_SAC),
        new IconEntry("skillbound:primal_fur", "Primal Fur", SkillboundItems.PRIMAL_FUR),
        new IconEntry("skillbound:antler_shard", "Antler Shard", SkillboundItems.ANTLER_SHARD),
        new IconEntry("skillbound:avian_relic", "Avian Relic", SkillboundItems.AVIAN_RELIC),
        new IconEntry("skillbound:blast_critter_trophy", "Blast Critter Trophy", SkillboundItems.BLAST_CRITTER_TROPHY),
        new IconEntry("skillbound:venomtail_plume", "Venomtail Plume", SkillboundItems.VENOMTAIL_PLUME),
        new IconEntry("skillbound:kyatt_totem", "Kyatt Totem", SkillboundItems.KYATT_TOTEM),
        new IconEntry("skillbound:brimstone_emblem", "Brimstone Emblem", SkillboundItems.BRIMSTONE_EMBLEM),
        new IconEntry("skillbound:moonclaw_fang", "Moonclaw Fang", SkillboundItems.MOONCLAW_FANG)
    );

    /**
     * Shown on the Sailing tab; milestoneThresholds lists 14 as its top milestone, which equals
     * the size of this list.
     */
    private static final List<IconEntry> SAILING_ENTRIES = List.of(
        new IconEntry("skillbound:skiff_token", "Skiff Token", SkillboundItems.SKIFF_TOKEN),
        new IconEntry("skillbound:ship_module_deck", "Deck Module", SkillboundItems.SHIP_MODULE_DECK),
        new IconEntry("skillbound:ship_module_storage", "Storage Module", SkillboundItems.SHIP_MODULE_STORAGE),
        new IconEntry("skillbound:ship_module_lantern", "Lantern Module", SkillboundItems.SHIP_MODULE_LANTERN),
        new IconEntry("skillbound:ship_module_mast", "Mast Module", SkillboundItems.SHIP_MODULE_MAST),
        new IconEntry("skillbound:ship_module_furnace", "Furnace Module", SkillboundItems.SHIP_MODULE_FURNACE),
        new IconEntry("skillbound:ship_module_bunk", "Bunk Module", SkillboundItems.SHIP_MODULE_BUNK),
        new IconEntry("skillbound:template_relic", "Template Relic", SkillboundItems.TEMPLATE_RELIC),
        new IconEntry("skillbound:steel_ore_chunk", "Steel Ore Chunk", SkillboundItems.STEEL_ORE_CHUNK),
        new IconEntry("skillbound:mithril_ore_chunk", "Mithril Ore Chunk", SkillboundItems.MITHRIL_ORE_CHUNK),
        new IconEntry("skillbound:adamant_ore_chunk", "Adamant Ore Chunk", SkillboundItems.ADAMANT_ORE_CHUNK),
        new IconEntry("skillbound:runic_ore_chunk", "Runic Ore Chunk", SkillboundItems.RUNIC_ORE_CHUNK),
        new IconEntry("skillbound:drake_ore_chunk", "Dragon Ore Chunk", SkillboundItems.DRAKE_ORE_CHUNK),
        new IconEntry("skillbound:boss_fragment", "Boss Fragment", SkillboundItems.BOSS_FRAGMENT)
    );

    /**
     * Fifteen pets, drawn two per row by renderDiscoveryTab; "15 pets" in milestoneThresholds is
     * the full list.
     */
    private static final List<IconEntry> PET_ENTRIES = List.of(
        new IconEntry("skillbound:runecrafting_pet", "Runecrafting Pet", SkillboundItems.RUNECRAFTING_PET),
        new IconEntry("skillbound:cooking_pet", "Cooking Pet", SkillboundItems.COOKING_PET),
        new IconEntry("skillbound:woodcutting_pet", "Woodcutting Pet", SkillboundItems.WOODCUTTING_PET),
        new IconEntry("skillbound:fletching_pet", "Fletching Pet", SkillboundItems.FLETCHING_PET),
        new IconEntry("skillbound:fishing_pet", "Fishing Pet", SkillboundItems.FISHING_PET),
        new IconEntry("skillbound:firemaking_pet", "Firemaking Pet", SkillboundItems.FIREMAKING_PET),
        new IconEntry("skillbound:crafting_pet", "Crafting Pet", SkillboundItems.CRAFTING_PET),
        new IconEntry("skillbound:smithing_pet", "Smithing Pet", SkillboundItems.SMITHING_PET),
        new IconEntry("skillbound:mining_pet", "Mining Pet", SkillboundItems.MINING_PET),
        new IconEntry("skillbound:herblore_pet", "Herblore Pet", SkillboundItems.HERBLORE_PET),
        new IconEntry("skillbound:agility_pet", "Agility Pet", SkillboundItems.AGILITY_PET),
        new IconEntry("skillbound:thieving_pet", "Thieving Pet", SkillboundItems.THIEVING_PET),
        new IconEntry("skillbound:farming_pet", "Farming Pet", SkillboundItems.FARMING_PET),
        new IconEntry("skillbound:hunter_pet", "Hunter Pet", SkillboundItems.HUNTER_PET),
        new IconEntry("skillbound:sailing_pet", "Sailing Pet", SkillboundItems.SAILING_PET)
    );

    /**
     * The first four entries are hides; the remaining seven are exactly the keys that
     * drawDragonGoalSection tests for its "First drake prize" goal.
     */
    private static final List<IconEntry> DRAGON_ENTRIES = List.of(
        new IconEntry("skillbound:green_drakehide", "Green Drakehide", SkillboundItems.GREEN_DRAGONHIDE),
        new IconEntry("skillbound:blue_drakehide", "Blue Drakehide", SkillboundItems.BLUE_DRAGONHIDE),
        new IconEntry("skillbound:red_drakehide", "Red Drakehide", SkillboundItems.RED_DRAGONHIDE),
        new IconEntry("skillbound:black_drakehide", "Black Drakehide", SkillboundItems.BLACK_DRAGONHIDE),
        new IconEntry("skillbound:drake_shield", "Drake Shield", SkillboundItems.DRAKE_SHIELD),
        new IconEntry("skillbound:drake_sword", "Drake Sword", SkillboundItems.DRAKE_SWORD),
        new IconEntry("skillbound:drake_helmet", "Drake Helmet", SkillboundItems.DRAKE_HELMET),
        new IconEntry("skillbound:drake_boots", "Drake Boots", SkillboundItems.DRAKE_BOOTS),
        new IconEntry("skillbound:anti_drakefire_shield", "Anti-Drakefire Shield", SkillboundItems.ANTI_DRAKEFIRE_SHIELD),
        new IconEntry("skillbound:draconic_visage", "Draconic Visage", SkillboundItems.DRACONIC_VISAGE),
        new IconEntry("skillbound:drakefire_shield", "Drakefire Shield", SkillboundItems.DRAKEFIRE_SHIELD)
    );

    /**
     * Kill entries reuse the hide items only as icons; their keys are unprefixed and are read from
     * the boss-kill map, not the discovered-items set.
     */
    private static final List<IconEntry> DRAGON_KILL_ENTRIES = List.of(
        new IconEntry("green_dragon", "Green Dragon", SkillboundItems.GREEN_DRAGONHIDE),
        new IconEntry("blue_dragon", "Blue Dragon", SkillboundItems.BLUE_DRAGONHIDE),
        new IconEntry("red_dragon", "Red Dragon", SkillboundItems.RED_DRAGONHIDE),
        new IconEntry("black_dragon", "Black Dragon", SkillboundItems.BLACK_DRAGONHIDE)
    );

    /**
     * Survives across frames and changes only in onPanelClick; the screen opens on the Bosses tab.
     */
    private LogTab selectedTab = LogTab.BOSSES;
    /**
     * Tab rectangles in panel coordinates. They stay zero until drawTabs runs inside renderPanel,
     * and onPanelClick reads whatever values the last render stored.
     */
    private int bossTabX;
    private int bossTabY;
    private int bossTabW;
    private int bossTabH;
    private int hunterTabX;
    private int hunterTabY;
    private int hunterTabW;
    private int hunterTabH;
    private int sailingTabX;
    private int sailingTabY;
    private int sailingTabW;
    private int sailingTabH;
    private int drakesTabX;
    private int drakesTabY;
    private int drakesTabW;
    private int drakesTabH;
    private int petsTabX;
    private int petsTabY;
    private int petsTabW;
    private int petsTabH;

    /**
     * The same literal title is also drawn at the top of the panel by renderPanel.
     */
    public CollectionLogScreen() {
        super(class_2561.method_43470("Collection Log"));
    }

    /**
     * Runs the superclass version first, then sends a skills request, so every call of this
     * override asks for new data; the tabs show the old state until ClientSkillsState changes.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        SkillSyncClientNetworking.requestSkills();
    }

    /**
     * Body is empty: every render pass reads ClientSkillsState directly, so this screen keeps no
     * copied data that would need refreshing.
     */
    public void refreshFromState() {
    }

    /**
     * Only sets the base size; the positions used later are all computed from panelBaseW and
     * panelBaseH at draw time.
     */
    @Override
    protected void computePanelLayout() {
        this.panelBaseW = PANEL_W;
        this.panelBaseH = PANEL_H;
    }

    /**
     * Coordinates arrive already relative to the panel, the same space drawTabs uses for the tab
     * fields. The first matching tab wins and returns true to mark the click as handled; a click
     * outside all five returns false so the caller can treat it otherwise.
     */
    @Override
    protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
        if (isIn(panelMouseX, panelMouseY, bossTabX, bossTabY, bossTabW, bossTabH)) {
            this.selectedTab = LogTab.BOSSES;
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, hunterTabX, hunterTabY, hunterTabW, hunterTabH)) {
            this.selectedTab = LogTab.HUNTER;
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, sailingTabX, sailingTabY, sailingTabW, sailingTabH)) {
            this.selectedTab = LogTab.SAILING;
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, drakesTabX, drakesTabY, drakesTabW, drakesTabH)) {
            this.selectedTab = LogTab.DRAGONS;
            return true;
        }
        if (isIn(panelMouseX, panelMouseY, petsTabX, petsTabY, petsTabW, petsTabH)) {
            this.selectedTab = LogTab.PETS;
            return true;
        }
        return false;
    }

    /**
     * The title is drawn at panelBaseW / 2 (220 for the base width), and the tab summaries use the
     * same x at y 42.
     */
    @Override
    protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
        context.method_27534(this.field_22793, class_2561.method_43470("Collection Log"), this.panelBaseW / 2, 8, 0xFFE0A0);
        drawTabs(context);

        // The switch covers every LogTab value, so each tab always returns a tooltip or null. The
        // three discovery tabs share one renderer and differ only by title, list and accent
        // colour. The title string also picks the milestone text in milestoneThresholds.
        TooltipData tooltip = switch (selectedTab) {
            case BOSSES -> renderBossTab(context, panelMouseX, panelMouseY);
            case HUNTER -> renderDiscoveryTab(context, panelMouseX, panelMouseY, "Hunter Rewards", HUNTER_ENTRIES, 0xFFE4AE);
            case SAILING -> renderDiscoveryTab(context, panelMouseX, panelMouseY, "Sailing Finds", SAILING_ENTRIES, 0x84C5F2);
            case DRAGONS -> renderDragonTab(context, panelMouseX, panelMouseY);
            case PETS -> renderDiscoveryTab(context, panelMouseX, panelMouseY, "Skilling Pets", PET_ENTRIES, 0xFFB97A);
        };

        // The tooltip is drawn after every section and strip, so nothing drawn later in this frame
        // can cover it.
        if (tooltip != null) {
            context.method_51434(this.field_22793, tooltip.lines(), tooltip.x(), tooltip.y());
        }
    }

    /**
     * Positions are rewritten on every frame rather than cached once, so hit tests always use the
     * rectangles last drawn. Tabs step 66 apart with width 60, giving x = 10, 76, 142, 208 and
     * 274; the last ends at 334.
     */
    private void drawTabs(class_332 context) {
        bossTabX = 10;
        bossTabY = 24;
        bossTabW = 60;
        bossTabH = 14;

        hunterTabX = bossTabX + 66;
        hunterTabY = bossTabY;
        hunterTabW = 60;
        hunterTabH = 14;

        sailingTabX = hunterTabX + 66;
        sailingTabY = bossTabY;
        sailingTabW = 60;
        sailingTabH = 14;

        drakesTabX = sailingTabX + 66;
        drakesTabY = bossTabY;
        drakesTabW = 60;
        drakesTabH = 14;

        petsTabX = drakesTabX + 66;
        petsTabY = bossTabY;
        petsTabW = 60;
        petsTabH = 14;

        drawTabButton(context, bossTabX, bossTabY, bossTabW, bossTabH, "Bosses", selectedTab == LogTab.BOSSES);
        drawTabButton(context, hunterTabX, hunterTabY, hunterTabW, hunterTabH, "Hunter", selectedTab == LogTab.HUNTER);
        drawTabButton(context, sailingTabX, sailingTabY, sailingTabW, sailingTabH, "Sailing", selectedTab == LogTab.SAILING);
        drawTabButton(context, drakesTabX, drakesTabY, drakesTabW, drakesTabH, "Dragons", selectedTab == LogTab.DRAGONS);
        drawTabButton(context, petsTabX, petsTabY, petsTabW, petsTabH, "Pets", selectedTab == LogTab.PETS);
    }

    /**
     * The selected tab gets the same brighter fill and border pair that drawIconRow uses for
     * completed rows.
     */
    private void drawTabButton(class_332 context, int x, int y, int w, int h, String label, boolean selected) {
        int bg = selected ? 0xCC6B5430 : 0xCC34291A;
        int border = selected ? 0xFFFFD27F : 0xFF8B734A;
        SkillboundUiWidgets.drawButton(context, this.field_22793, x, y, w, h, class_2561.method_43470(label), bg, border);
    }

    /**
     * The three sections share one top edge at y 46 and one height, so their row limits match. The
     * order of pickTooltip calls sets priority: if two hit areas overlap, the earlier section's
     * tooltip is kept.
     */
    private TooltipData renderBossTab(class_332 context, int panelMouseX, int panelMouseY) {
        drawBossSummary(context);
        int sectionY = 46;
        int x1 = 10;
        int x2 = x1 + SECTION_W + SECTION_GAP;
        int x3 = x2 + SECTION_W + SECTION_GAP;

        TooltipData hovered = null;
        hovered = pickTooltip(hovered, drawBossSection(context, panelMouseX, panelMouseY, x1, sectionY, SECTION_W));
        hovered = pickTooltip(hovered, drawUniqueSection(context, panelMouseX, panelMouseY, x2, sectionY, SECTION_W));
        hovered = pickTooltip(hovered, drawDrySection(context, panelMouseX, panelMouseY, x3, sectionY, SECTION_W));
        hovered = pickTooltip(hovered, drawMissingStrip(context, panelMouseX, panelMouseY));
        return hovered;
    }

    /**
     * The kill count uses the boss-kill map, while the loot count uses the discovered-items set,
     * so the two figures can move independently. The goal section returns no tooltip and is
     * therefore drawn outside the pickTooltip chain.
     */
    private TooltipData renderDragonTab(class_332 context, int panelMouseX, int panelMouseY) {
        int killComplete = completedCount(ClientSkillsState.collectionLogBossKills(), DRAGON_KILL_ENTRIES);
        int lootComplete = discoveredCount(DRAGON_ENTRIES);
        context.method_27534(this.field_22793, class_2561.method_43470("Dragons " + killComplete + "/" + DRAGON_KILL_ENTRIES.size()
            + "  Loot " + lootComplete + "/" + DRAGON_ENTRIES.size()), this.panelBaseW / 2, 42, 0xA89A7A);

        int sectionY = 46;
        int x1 = 10;
        int x2 = x1 + SECTION_W + SECTION_GAP;
        int x3 = x2 + SECTION_W + SECTION_GAP;

        TooltipData hovered = null;
        hovered = pickTooltip(hovered, drawDragonKillSection(context, panelMouseX, panelMouseY, x1, sectionY, SECTION_W));
        hovered = pickTooltip(hovered, drawDragonLootSection(context, panelMouseX, panelMouseY, x2, sectionY, SECTION_W));
        drawDragonGoalSection(context, x3, sectionY, SECTION_W);
        hovered = pickTooltip(hovered, drawDiscoveryMissingStrip(context, panelMouseX, panelMouseY, DRAGON_ENTRIES, "Dragon Hoard"));
        return hovered;
    }

    /**
     * Rows fill two columns, left then right, one 196-wide row per slot. For index i the column is
     * i % 2 and the row is i / 2; for example, i = 5 goes to the right column (x 216) in row 2, at
     * y = 58 + 2 * 22 = 102. This layout has no row limit, unlike the sectioned tabs.
     */
    private TooltipData renderDiscoveryTab(
        class_332 context,
        int mouseX,
        int mouseY,
        String title,
        List<IconEntry> entries,
        int accentColor
    ) {
        // The found count is taken first because it appears in the summary and also in every row's
        // milestone hint.
        Set<String> discovered = ClientSkillsState.collectionLogDiscoveredItems();
        int found = 0;
        for (IconEntry entry : entries) {
            if (discovered.contains(entry.key())) {
                found++;
            }
        }
        String summary = title + " " + found + "/" + entries.size();
        context.method_27534(this.field_22793, class_2561.method_43470(summary), this.panelBaseW / 2, 42, 0xA89A7A);

        int leftX = 10;
        int rightX = leftX + 206;
        int yStart = 58;
        TooltipData hovered = null;
        for (int i = 0; i < entries.size(); i++) {
            int columnX = (i % 2 == 0) ? leftX : rightX;
            int row = i / 2;
            int rowY = yStart + (row * ROW_H);
            IconEntry entry = entries.get(i);
            boolean unlocked = discovered.contains(entry.key());
            // The same milestone hint, built from the tab-wide found count, goes into every row's
            // tooltip; it does not depend on the row.
            hovered = pickTooltip(hovered, drawIconRow(
                context,
                mouseX,
                mouseY,
                columnX,
                196,
                rowY,
                entry,
                unlocked ? "Found" : "Missing",
                unlocked,
                false,
                discoveryTooltip(entry, unlocked, title, milestoneHint(title, found))
            ));
        }
        // The missing strip is checked last, so a row tooltip takes priority if both hit areas
        // contain the cursor.
        hovered = pickTooltip(hovered, drawDiscoveryMissingStrip(context, mouseX, mouseY, entries, title));
        return hovered;
    }

    /**
     * A boss counts as complete with one or more kills, and a unique with one or more found. For
     * example, kills {broodmother: 3} and no uniques give "Bosses 1/3  Uniques 0/9".
     */
    private void drawBossSummary(class_332 context) {
        int bossComplete = completedCount(ClientSkillsState.collectionLogBossKills(), BOSS_ENTRIES);
        int uniqueComplete = completedCount(ClientSkillsState.collectionLogUniques(), UNIQUE_ENTRIES);
        String summary = "Bosses " + bossComplete + "/" + BOSS_ENTRIES.size() + "  Uniques " + uniqueComplete + "/" + UNIQUE_ENTRIES.size();
        context.method_27534(this.field_22793, class_2561.method_43470(summary), this.panelBaseW / 2, 42, 0xA89A7A);
    }

    /**
     * Section height is panelBaseH - y - 12; with 270 and y 46 that is 212. The loop stops at the
     * list end or when the next row would pass y + h - 6 (252). Rows start at 66, so rows at 66
     * through 220 fit, at most 8.
     */
    private TooltipData drawBossSection(class_332 context, int mouseX, int mouseY, int x, int y, int w) {
        int h = this.panelBaseH - y - 12;
        SkillboundUiWidgets.drawInset(context, x, y, w, h);
        context.method_27534(this.field_22793, class_2561.method_43470("Boss Kills"), x + (w / 2), y + 6, 0xFFE4AE);

        Map<String, Integer> kills = ClientSkillsState.collectionLogBossKills();
        TooltipData hovered = null;
        for (int i = 0, rowY = y + 20; i < BOSS_ENTRIES.size() && rowY + ROW_H <= y + h - 6; i++, rowY += ROW_H) {
            IconEntry entry = BOSS_ENTRIES.get(i);
            int count = kills.getOrDefault(entry.key(), 0);
            // Unlocked needs at least one kill. Completed is decided separately by collecting all
            // three of this boss's uniques, so a boss with kills but missing uniques shows the
            // middle style.
            boolean unlocked = count > 0;
            boolean completed = bossFullyCompleted(entry.key());
            hovered = pickTooltip(hovered, drawIconRow(
                context,
                mouseX,
                mouseY,
                x,
                w,
                rowY,
                entry,
                count > 0 ? Integer.toString(count) : "Missing",
                unlocked,
                completed,
                bossTooltip(entry, count, completed)
            ));
        }
        return hovered;
    }

    /**
     * Same height and row limit as drawBossSection. A unique is never shown as completed; only
     * found versus missing changes its style.
     */
    private TooltipData drawUniqueSection(class_332 context, int mouseX, int mouseY, int x, int y, int w) {
        int h = this.panelBaseH - y - 12;
        SkillboundUiWidgets.drawInset(context, x, y, w, h);
        context.method_27534(this.field_22793, class_2561.method_43470("Uniques"), x + (w / 2), y + 6, 0x84C5F2);

        Map<String, Integer> uniques = ClientSkillsState.collectionLogUniques();
        TooltipData hovered = null;
        for (int i = 0, rowY = y + 20; i < UNIQUE_ENTRIES.size() && rowY + ROW_H <= y + h - 6; i++, rowY += ROW_H) {
            IconEntry entry = UNIQUE_ENTRIES.get(i);
            int count = uniques.getOrDefault(entry.key(), 0);
            hovered = pickTooltip(hovered, drawIconRow(
                context,
                mouseX,
                mouseY,
                x,
                w,
                rowY,
                entry,
                count > 0 ? Integer.toString(count) : "Missing",
                count > 0,
                false,
                uniqueTooltip(entry, count)
            ));
        }
        return hovered;
    }

    /**
     * Dragon kills pass count > 0 as both the unlocked and the completed flag, so a single kill
     * already gives the brightest row style.
     */
    private TooltipData drawDragonKillSection(class_332 context, int mouseX, int mouseY, int x, int y, int w) {
        int h = this.panelBaseH - y - 12;
        SkillboundUiWidgets.drawInset(context, x, y, w, h);
        context.method_27534(this.field_22793, class_2561.method_43470("Dragon Kills"), x + (w / 2), y + 6, 0xFFE4AE);

        Map<String, Integer> kills = ClientSkillsState.collectionLogBossKills();
        TooltipData hovered = null;
        for (int i = 0, rowY = y + 20; i < DRAGON_KILL_ENTRIES.size() && rowY + ROW_H <= y + h - 6; i++, rowY += ROW_H) {
            IconEntry entry = DRAGON_KILL_ENTRIES.get(i);
            int count = kills.getOrDefault(entry.key(), 0);
            hovered = pickTooltip(hovered, drawIconRow(
                context,
                mouseX,
                mouseY,
                x,
                w,
                rowY,
                entry,
                count > 0 ? Integer.toString(count) : "Missing",
                count > 0,
                count > 0,
                dragonKillTooltip(entry, count)
            ));
        }
        return hovered;
    }

    /**
     * Loot rows show only found or missing, with no count, because the discovered-items data is a
     * set of keys.
     */
    private TooltipData drawDragonLootSection(class_332 context, int mouseX, int mouseY, int x, int y, int w) {
        int h = this.panelBaseH - y - 12;
        SkillboundUiWidgets.drawInset(context, x, y, w, h);
        context.method_27534(this.field_22793, class_2561.method_43470("Dragon Loot"), x + (w / 2), y + 6, 0x84C5F2);

        Set<String> discovered = ClientSkillsState.collectionLogDiscoveredItems();
        TooltipData hovered = null;
        for (int i = 0, rowY = y + 20; i < DRAGON_ENTRIES.size() && rowY + ROW_H <= y + h - 6; i++, rowY += ROW_H) {
            IconEntry entry = DRAGON_ENTRIES.get(i);
            boolean unlocked = discovered.contains(entry.key());
            hovered = pickTooltip(hovered, drawIconRow(
                context,
                mouseX,
                mouseY,
                x,
                w,
                rowY,
                entry,
                unlocked ? "Found" : "Missing",
                unlocked,
                false,
                dragonLootTooltip(entry, unlocked)
            ));
        }
        return hovered;
    }

    /**
     * Goals are recomputed from live state each frame, and this section draws no icon rows or
     * hover areas. The four lines sit 20 pixels apart starting 22 below the section top; the two
     * notes sit below them.
     */
    private void drawDragonGoalSection(class_332 context, int x, int y, int w) {
        int h = this.panelBaseH - y - 12;
        SkillboundUiWidgets.drawInset(context, x, y, w, h);
        context.method_27534(this.field_22793, class_2561.method_43470("Dragon Goals"), x + (w / 2), y + 6, 0xFFB97A);

        Map<String, Integer> kills = ClientSkillsState.collectionLogBossKills();
        Set<String> discovered = ClientSkillsState.collectionLogDiscoveredItems();

        // With no recorded kills, anyMatch gives false for the first goal, while allMatch over the
        // fixed four-entry list needs all four tiers to have kills.
        boolean anyDragon = DRAGON_KILL_ENTRIES.stream().anyMatch(entry -> kills.getOrDefault(entry.key(), 0) > 0);
        boolean allDragons = DRAGON_KILL_ENTRIES.stream().allMatch(entry -> kills.getOrDefault(entry.key(), 0) > 0);
        // Hides are left out, so only the seven non-hide DRAGON_ENTRIES keys count toward this
        // goal; fullHoard below needs all eleven.
        boolean firstPrize = discovered.contains("skillbound:drake_shield")
            || discovered.contains("skillbound:drake_sword")
            || discovered.contains("skillbound:drake_helmet")
            || discovered.contains("skillbound:drake_boots")
            || discovered.contains("skillbound:anti_drakefire_shield")
            || discovered.contains("skillbound:draconic_visage")
            || discovered.contains("skillbound:drakefire_shield");
        boolean fullHoard = DRAGON_ENTRIES.stream().allMatch(entry -> discovered.contains(entry.key()));

        int textY = y + 22;
        drawGoalLine(context, x + 8, textY, anyDragon, "First dragon kill");
        drawGoalLine(context, x + 8, textY + 20, allDragons, "All 4 dragon tiers");
        drawGoalLine(context, x + 8, textY + 40, firstPrize, "First drake prize");
        drawGoalLine(context, x + 8, textY + 60, fullHoard, "Complete dragon hoard");

        context.method_27535(this.field_22793, class_2561.method_43470("Tracked by kills + found loot."), x + 8, textY + 90, 0xA89A7A);
        context.method_27535(this.field_22793, class_2561.method_43470("Advancements mirror these goals."), x + 8, textY + 102, 0xA89A7A);
    }

    /**
     * The done state sets both the prefix and the colour, so finished goals are marked in text as
     * well as colour.
     */
    private void drawGoalLine(class_332 context, int x, int y, boolean done, String label) {
        int color = done ? 0x6BCF7D : 0xAAAAAA;
        context.method_27535(this.field_22793, class_2561.method_43470((done ? "Done: " : "Todo: ") + label), x, y, color);
    }

    /**
     * hasData is true with a positive streak, or when the boss key exists in the kill map even if
     * its streak is 0. That case shows "0 dry" rather than "No data".
     */
    private TooltipData drawDrySection(class_332 context, int mouseX, int mouseY, int x, int y, int w) {
        int h = this.panelBaseH - y - 12;
        SkillboundUiWidgets.drawInset(context, x, y, w, h);
        context.method_27534(this.field_22793, class_2561.method_43470("Dry Streak"), x + (w / 2), y + 6, 0xFFB97A);

        Map<String, Integer> dry = ClientSkillsState.collectionLogDryStreaks();
        TooltipData hovered = null;
        for (int i = 0, rowY = y + 20; i < BOSS_ENTRIES.size() && rowY + ROW_H <= y + h - 6; i++, rowY += ROW_H) {
            IconEntry entry = BOSS_ENTRIES.get(i);
            int count = dry.getOrDefault(entry.key(), 0);
            // The kill map is fetched again for each row here instead of once before the loop.
            boolean hasData = count > 0 || ClientSkillsState.collectionLogBossKills().containsKey(entry.key());
            hovered = pickTooltip(hovered, drawIconRow(
                context,
                mouseX,
                mouseY,
                x,
                w,
                rowY,
                entry,
                hasData ? (count + " dry") : "No data",
                hasData,
                false,
                dryTooltip(entry, count, hasData)
            ));
        }
        return hovered;
    }

    /**
     * Style flags are checked with completed first, so a completed row always uses the gold style
     * whatever unlocked says. Name space is the row width minus 44 and the measured value width,
     * with a floor of 20. For example, with w 126 and a value 30 wide, the label is clipped to 52.
     * Returns a tooltip anchored at the mouse when the cursor is in the row box or the icon
     * square, otherwise null.
     */
    private TooltipData drawIconRow(
        class_332 context,
        int mouseX,
        int mouseY,
        int x,
        int w,
        int rowY,
        IconEntry entry,
        String valueText,
        boolean unlocked,
        boolean completed,
        List<class_2561> tooltipLines
    ) {
        // Three states: completed (gold), unlocked (brown), and neither (grey fill with a light
        // border).
        int bg = completed ? 0xCC6B5430 : unlocked ? 0xCC34291A : 0xCC3A3430;
        int border = completed ? 0xFFFFD27F : unlocked ? 0xFF8B734A : 0xFFF0C878;
        SkillboundUiWidgets.drawRow(context, x + 4, rowY - 1, w - 8, ROW_H - 2, bg, border);

        int iconX = x + 8;
        int iconY = rowY + 2;
        // A new stack is built from the entry's item every time a row is drawn, so the static
        // entry lists hold only items.
        context.method_51427(new class_1799(entry.icon()), iconX, iconY);

        int nameColor = completed ? 0xFFE4AE : unlocked ? 0xEAD39A : 0xAAAAAA;
        int valueW = this.field_22793.method_1727(valueText);
        String label = clipText(entry.label(), Math.max(20, w - 44 - valueW));
        context.method_27535(this.field_22793, class_2561.method_43470(label), x + 28, rowY + 3, nameColor);

        int valueColor = completed ? 0xFFE4AE : unlocked ? 0xFFFFFF : 0xE58C8C;
        // The value is placed so its right edge sits 8 pixels inside the section's right edge,
        // using the width measured above.
        context.method_27535(this.field_22793, class_2561.method_43470(valueText), x + w - 8 - valueW, rowY + 3, valueColor);

        if (isIn(mouseX, mouseY, x + 4, rowY - 1, w - 8, ROW_H - 2) || isIn(mouseX, mouseY, iconX, iconY, ICON_SIZE, ICON_SIZE)) {
            return new TooltipData(tooltipLines, mouseX, mouseY);
        }
        return null;
    }

    /**
     * Hard-codes each boss's three unique keys, matching the grouping in UNIQUE_ENTRIES and
     * bossSource. A key not listed, or any of the three uniques still at zero, gives false.
     */
    private boolean bossFullyCompleted(String bossKey) {
        Map<String, Integer> uniques = ClientSkillsState.collectionLogUniques();
        return switch (bossKey) {
            case "broodmother" -> uniques.getOrDefault("valor_scroll", 0) > 0
                && uniques.getOrDefault("abyssal_lash", 0) > 0
                && uniques.getOrDefault("primal_boots", 0) > 0;
            case "runic_golem" -> uniques.getOrDefault("farsight_scroll", 0) > 0
                && uniques.getOrDefault("warpwood_bow", 0) > 0
                && uniques.getOrDefault("windrunner_boots", 0) > 0;
            case "void_archmage" -> uniques.getOrDefault("clarity_scroll", 0) > 0
                && uniques.getOrDefault("tidebound_wand", 0) > 0
                && uniques.getOrDefault("everlight_boots", 0) > 0;
            default -> false;
        };
    }

    /**
     * Lines are in a fixed order: name, kill count, completion, a fixed reward note, then a drop
     * list for the three known boss keys. Any other key simply skips the drop line.
     */
    private List<class_2561> bossTooltip(IconEntry entry, int count, boolean completed) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(entry.label()));
        lines.add(class_2561.method_43470("Kills: " + count));
        lines.add(class_2561.method_43470("Uniques complete: " + (completed ? "Yes" : "No")));
        lines.add(class_2561.method_43470("KC rewards: 10 and 25 kills"));
        if ("broodmother".equals(entry.key())) {
            lines.add(class_2561.method_43470("Drops: Valor Scroll, Abyssal Lash, Primal Boots"));
        } else if ("runic_golem".equals(entry.key())) {
            lines.add(class_2561.method_43470("Drops: Farsight Scroll, Warpwood Bow, Windrunner Boots"));
        } else if ("void_archmage".equals(entry.key())) {
            lines.add(class_2561.method_43470("Drops: Clarity Scroll, Tidebound Wand, Everlight Boots"));
        }
        return lines;
    }

    /**
     * The source line comes from bossSource, so a key not in its switch shows "Source: Unknown".
     */
    private List<class_2561> uniqueTooltip(IconEntry entry, int count) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(entry.label()));
        lines.add(class_2561.method_43470("Found: " + count));
        lines.add(class_2561.method_43470("Source: " + bossSource(entry.key())));
        return lines;
    }

    /**
     * When hasData is false, the count line is replaced by a no-kills message, even if count holds
     * a value.
     */
    private List<class_2561> dryTooltip(IconEntry entry, int count, boolean hasData) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(entry.label()));
        lines.add(class_2561.method_43470(hasData ? "Current dry streak: " + count : "No tracked kills yet"));
        lines.add(class_2561.method_43470("Pity tracked per boss"));
        return lines;
    }

    /**
     * The third line is the raw tab title passed in as source, and the fourth is the tab-wide
     * milestone hint, which is identical for every row in a tab.
     */
    private List<class_2561> discoveryTooltip(IconEntry entry, boolean unlocked, String source, String milestoneHint) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(entry.label()));
        lines.add(class_2561.method_43470(unlocked ? "Discovered" : "Not discovered"));
        lines.add(class_2561.method_43470(source));
        lines.add(class_2561.method_43470(milestoneHint));
        return lines;
    }

    private List<class_2561> dragonKillTooltip(IconEntry entry, int count) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(entry.label()));
        lines.add(class_2561.method_43470("Kills: " + count));
        lines.add(class_2561.method_43470("Tracks natural and hunt drake kills."));
        return lines;
    }

    private List<class_2561> dragonLootTooltip(IconEntry entry, boolean unlocked) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(entry.label()));
        lines.add(class_2561.method_43470(unlocked ? "Discovered" : "Not discovered"));
        lines.add(class_2561.method_43470("Source: " + dragonLootSource(entry.key())));
        return lines;
    }

    /**
     * Maps each unique to its boss name using the same three-per-boss grouping as UNIQUE_ENTRIES;
     * keys outside that grouping give "Unknown".
     */
    private static String bossSource(String uniqueKey) {
        return switch (uniqueKey) {
            case "valor_scroll", "abyssal_lash", "primal_boots" -> "Broodmother";
            case "farsight_scroll", "warpwood_bow", "windrunner_boots" -> "Runic Golem";
            case "clarity_scroll", "tidebound_wand", "everlight_boots" -> "Void Archmage";
            default -> "Unknown";
        };
    }

    /**
     * Keys must include the "skillbound:" prefix used in DRAGON_ENTRIES; any other key falls to
     * "Unknown".
     */
    private static String dragonLootSource(String itemKey) {
        return switch (itemKey) {
            case "skillbound:green_drakehide" -> "Green drakes";
            case "skillbound:blue_drakehide" -> "Blue drakes";
            case "skillbound:red_drakehide" -> "Red drakes";
            case "skillbound:black_drakehide" -> "Black drakes";
            case "skillbound:drake_shield" -> "Rare Green drake drop";
            case "skillbound:drake_sword" -> "Rare Blue drake drop";
            case "skillbound:drake_helmet" -> "Rare Red drake drop";
            case "skillbound:drake_boots" -> "Rare Black drake drop";
            case "skillbound:anti_drakefire_shield" -> "Very rare Black drake drop";
            case "skillbound:draconic_visage" -> "Very rare Black drake drop";
            case "skillbound:drakefire_shield" -> "Craft from Anti-Drakefire Shield + Draconic Visage";
            default -> "Unknown";
        };
    }

    /**
     * Keeps the first non-null tooltip it is given. Chaining calls in draw order makes the
     * earliest hovered area win; for example, a row hit followed by a strip hit keeps the row's
     * tooltip.
     */
    private static TooltipData pickTooltip(TooltipData current, TooltipData next) {
        return current != null ? current : next;
    }

    /**
     * The strip sits 34 pixels above the panel bottom (y 236 for height 270) and spans the panel
     * width less 10 on each side. Its text turns green only when nothing in the given list is
     * missing. When hovered, its tooltip adds the milestone line for the title, then either one
     * line per missing label or a completion message.
     */
    private TooltipData drawDiscoveryMissingStrip(class_332 context, int mouseX, int mouseY, List<IconEntry> entries, String title) {
        int x = 10;
        int y = this.panelBaseH - 34;
        int w = this.panelBaseW - 20;
        int h = 20;
        SkillboundUiWidgets.drawInset(context, x, y, w, h);

        List<IconEntry> missing = missingDiscoveryEntries(entries);
        String line = missing.isEmpty() ? "Missing discoveries: none" : ("Missing discoveries: " + missing.size());
        int color = missing.isEmpty() ? 0x6BCF7D : 0xA89A7A;
        context.method_27535(this.field_22793, class_2561.method_43470(line), x + 6, y + 6, color);

        if (isIn(mouseX, mouseY, x, y, w, h)) {
            List<class_2561> lines = new ArrayList<>();
            lines.add(class_2561.method_43470(title + " Missing"));
            lines.add(class_2561.method_43470("Milestones: " + milestoneThresholds(title)));
            if (missing.isEmpty()) {
                lines.add(class_2561.method_43470("All tracked discoveries found."));
            } else {
                for (IconEntry entry : missing) {
                    lines.add(class_2561.method_43470("- " + entry.label()));
                }
            }
            return new TooltipData(lines, mouseX, mouseY);
        }
        return null;
    }

    /**
     * Uses the same strip geometry as the discovery strip but checks the unique counts. Each
     * missing unique is listed with its boss name from bossSource.
     */
    private TooltipData drawMissingStrip(class_332 context, int mouseX, int mouseY) {
        int x = 10;
        int y = this.panelBaseH - 34;
        int w = this.panelBaseW - 20;
        int h = 20;
        SkillboundUiWidgets.drawInset(context, x, y, w, h);

        List<IconEntry> missing = missingUniqueEntries();
        String line = missing.isEmpty() ? "Missing uniques: none" : ("Missing uniques: " + missing.size());
        int color = missing.isEmpty() ? 0x6BCF7D : 0xA89A7A;
        context.method_27535(this.field_22793, class_2561.method_43470(line), x + 6, y + 6, color);

        if (isIn(mouseX, mouseY, x, y, w, h)) {
            List<class_2561> lines = new ArrayList<>();
            lines.add(class_2561.method_43470("Missing Unique Targets"));
            if (missing.isEmpty()) {
                lines.add(class_2561.method_43470("All tracked boss uniques collected."));
            } else {
                for (IconEntry entry : missing) {
                    lines.add(class_2561.method_43470("- " + entry.label() + " (" + bossSource(entry.key()) + ")"));
                }
            }
            return new TooltipData(lines, mouseX, mouseY);
        }
        return null;
    }

    /**
     * Counts entries whose value is above zero; keys absent from the map count as zero, so an
     * empty map gives 0.
     */
    private static int completedCount(Map<String, Integer> values, List<IconEntry> entries) {
        int total = 0;
        for (IconEntry entry : entries) {
            if (values.getOrDefault(entry.key(), 0) > 0) {
                total++;
            }
        }
        return total;
    }

    /**
     * Set-based counterpart of completedCount, used when the data is a set of discovered keys
     * rather than counts.
     */
    private int discoveredCount(List<IconEntry> entries) {
        Set<String> discovered = ClientSkillsState.collectionLogDiscoveredItems();
        int total = 0;
        for (IconEntry entry : entries) {
            if (discovered.contains(entry.key())) {
                total++;
            }
        }
        return total;
    }

    /**
     * Keeps UNIQUE_ENTRIES order, so the missing strip lists them grouped by boss. A value of zero
     * or below counts as missing.
     */
    private List<IconEntry> missingUniqueEntries() {
        Map<String, Integer> uniques = ClientSkillsState.collectionLogUniques();
        List<IconEntry> missing = new ArrayList<>();
        for (IconEntry entry : UNIQUE_ENTRIES) {
            if (uniques.getOrDefault(entry.key(), 0) <= 0) {
                missing.add(entry);
            }
        }
        return missing;
    }

    /**
     * Preserves the order of the list passed in, which sets the order of the strip tooltip lines.
     */
    private List<IconEntry> missingDiscoveryEntries(List<IconEntry> entries) {
        Set<String> discovered = ClientSkillsState.collectionLogDiscoveredItems();
        List<IconEntry> missing = new ArrayList<>();
        for (IconEntry entry : entries) {
            if (!discovered.contains(entry.key())) {
                missing.add(entry);
            }
        }
        return missing;
    }

    /**
     * Puts ", " only between labels, never before the first; an empty list yields an empty builder
     * result.
     */
    private static String joinLabels(List<IconEntry> entries) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entries.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(entries.get(i).label());
        }
        return sb.toString();
    }

    /**
     * Text that already fits is returned unchanged. Otherwise characters are removed from the end
     * until text plus "..." fits. The loop stops at three characters, so the result can still be
     * wider than maxWidth for very small widths.
     */
    private String clipText(String text, int maxWidth) {
        if (this.field_22793.method_1727(text) <= maxWidth) {
            return text;
        }
        String clipped = text;
        while (clipped.length() > 3 && this.field_22793.method_1727(clipped + "...") > maxWidth) {
            clipped = clipped.substring(0, clipped.length() - 1);
        }
        return clipped + "...";
    }

    /**
     * Builds the per-row hint from the threshold text and the tab's found count, for example
     * "Milestones: 4, 8, 11 discoveries | Found 2".
     */
    private static String milestoneHint(String title, int found) {
        return "Milestones: " + milestoneThresholds(title) + " | Found " + found;
    }

    /**
     * Matches on the exact title strings passed by renderPanel and renderDragonTab. Any other
     * title falls through to the generic text, so renaming a tab title also changes its milestone
     * line.
     */
    private static String milestoneThresholds(String title) {
        if ("Hunter Rewards".equals(title)) {
            return "4, 8, 11 discoveries";
        }
        if ("Sailing Finds".equals(title)) {
            return "5, 10, 14 discoveries";
        }
        if ("Skilling Pets".equals(title)) {
            return "3, 7, 12, 15 pets";
        }
        if ("Dragon Hoard".equals(title)) {
            return "4 tiers, 11 discoveries";
        }
        return "Tracked by discoveries";
    }

    /**
     * One value per tab button; renderPanel's switch needs a case for each value.
     */
    private enum LogTab {
        BOSSES,
        HUNTER,
        SAILING,
        DRAGONS,
        PETS
    }

    /**
     * key is looked up in ClientSkillsState, label is shown in rows and tooltips, and icon is the
     * item drawn at the start of each row.
     */
    private record IconEntry(String key, String label, class_1792 icon) {}

    /**
     * Holds tooltip lines with the mouse position at hover time; renderPanel draws the kept one at
     * that position.
     */
    private record TooltipData(List<class_2561> lines, int x, int y) {}
}
