/*
 * Shows a scrollable two-column grid of every SpellType beside a details pane, so the player can
 * inspect spells and set or clear the active spell kept in ClientMagicState. computePanelLayout
 * sizes the panel and decides how many rows fit and how far rowScroll may go. renderPanel and
 * onPanelClick both walk the same tile geometry starting from rowScroll, so they must stay in
 * step. selectedSpell is only what the pane shows. magicLevel is refreshed on each render and read
 * by isSpellUnlocked, so clicks are judged against the level from the latest frame.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.client.magic.ClientMagicState;
import com.evmetia.skillbound.magic.JewelryEnchantingService;
import com.evmetia.skillbound.magic.SpellTuningService;
import com.evmetia.skillbound.magic.SpellType;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import net.minecraft.class_156;
import net.minecraft.class_1792;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class SpellbookScreen extends PanelScreen {
	private static final int COLUMNS = 2;
	private static final int TILE_WIDTH = 126;
	private static final int TILE_HEIGHT = 34;
	private static final int TILE_GAP_X = 6;
	private static final int TILE_GAP_Y = 6;

	private static final int DETAILS_WIDTH = 220;
	private static final int FOOTER_SPACE = 22;
	/**
	 * Two left clicks on the same tile at most this many milliseconds apart count as a
	 * double-click.
	 */
	private static final long DOUBLE_CLICK_WINDOW_MS = 250L;

	/**
	 * Starts as the active spell or AIR_STRIKE, and is only ever given a clicked tile's spell. It
	 * therefore stays non-null, which drawDetailsPane relies on.
	 */
	private SpellType selectedSpell;
	private SpellType lastClickedSpell;
	/**
	 * Updated on every tile click, whatever the button, so the next click is always measured
	 * against the previous one.
	 */
	private long lastClickTimeMs;

	/**
	 * Index of the first grid row drawn. It is kept within 0..maxRowScroll.
	 */
	private int rowScroll = 0;
	private int maxRowScroll = 0;

	/**
	 * Stays at 1 until the first render reads the player's Magic XP.
	 */
	private int magicLevel = 1;

	private int spellAreaX;
	private int spellAreaY;
	private int spellAreaW;
	private int spellAreaH;
	private int visibleRows = 1;
	private int spellGridW = 0;
	private int spellGridHVisible = 0;
	private int totalRows = 0;

	public SpellbookScreen() {
		super(class_2561.method_43470("Spellbook"));
		this.selectedSpell = ClientMagicState.selectedSpell() != null
			? ClientMagicState.selectedSpell()
			: SpellType.AIR_STRIKE;
	}

	@Override
	protected void computePanelLayout() {
		SpellType[] spells = SpellType.values();
		// Ceiling division: 9 spells give (9 + 1) / 2 = 5 rows.
		this.totalRows = (spells.length + COLUMNS - 1) / COLUMNS;
		this.spellGridW = UiLayout.gridSpan(COLUMNS, TILE_WIDTH, TILE_GAP_X);
		// The grid is 2*126 + 6 = 258 wide, so the panel is 24 + 258 + 10 + 220 + 12 = 524 wide.
		this.panelBaseW = 24 + spellGridW + UiLayout.SECTION_GAP + DETAILS_WIDTH + UiLayout.WIDE_SECTION_GAP;
		// Assumes at least 180 px of height, even on very short windows.
		int availableH = Math.max(180, this.field_22790 - UiLayout.SCREEN_MARGIN_Y);
		// Reserves CONTENT_Y + 18 = 42 px. For example, availableH 220 gives (220 - 42 + 6) / 40 =
		// 4 rows, capped at totalRows.
		this.visibleRows = UiLayout.rowsThatFit(
			availableH,
			UiLayout.CONTENT_Y + 18,
			TILE_HEIGHT,
			TILE_GAP_Y,
			this.totalRows
		);
		this.spellGridHVisible = UiLayout.gridSpan(this.visibleRows, TILE_HEIGHT, TILE_GAP_Y);
		// For 4 rows the grid is 4*34 + 3*6 = 154 high, so the panel is 30 + 154 + 22 + 12 = 218
		// high.
		this.panelBaseH = 30 + spellGridHVisible + FOOTER_SPACE + UiLayout.WIDE_SECTION_GAP;

		this.spellAreaX = UiLayout.CONTENT_X;
		this.spellAreaY = UiLayout.CONTENT_Y;
		this.spellAreaW = spellGridW;
		this.spellAreaH = spellGridHVisible;
		this.maxRowScroll = Math.max(0, this.totalRows - this.visibleRows);
		// Re-clamped because a resize can shrink maxRowScroll, and the old offset could otherwise
		// point past the last row.
		this.rowScroll = clamp(this.rowScroll, 0, this.maxRowScroll);
	}

	@Override
	protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
		SkillboundUiWidgets.drawPanel(context, 0, 0, panelBaseW, panelBaseH);

		// Level comes from the synced Magic XP, with 0 XP when there is no entry. Tiles, the
		// details pane and click checks all use it.
		this.magicLevel = XpTable.levelForXp(ClientSkillsState.getXpBySkill().getOrDefault(SkillType.MAGIC, 0));

		SpellType[] spells = SpellType.values();
		int spellsX = UiLayout.CONTENT_X;
		int spellsY = UiLayout.CONTENT_Y;
		int detailsX = spellsX + spellGridW + UiLayout.SECTION_GAP;
		int detailsY = spellsY;

		context.method_27534(this.field_22793, class_2561.method_43470("Skillbound Spellbook"), panelBaseW / 2, UiLayout.TITLE_Y, UiTheme.TEXT_TITLE_GOLD);
		context.method_27535(this.field_22793, class_2561.method_43470("Scroll wheel to view more spells"), spellsX, panelBaseH - 18, UiTheme.TEXT_HINT_TAN);

		for (int visibleRow = 0; visibleRow < visibleRows; visibleRow++) {
			// The screen slot follows visibleRow, but the spell follows the scrolled row: with
			// rowScroll 1, the first drawn row shows spells 2 and 3.
			int row = visibleRow + rowScroll;
			for (int col = 0; col < COLUMNS; col++) {
				int spellIndex = row * COLUMNS + col;
				// With an odd spell count the last row has an empty second column.
				if (spellIndex >= spells.length) {
					continue;
				}

				SpellType spell = spells[spellIndex];
				int tileX = spellsX + col * (TILE_WIDTH + TILE_GAP_X);
				int tileY = spellsY + visibleRow * (TILE_HEIGHT + TILE_GAP_Y);
				boolean hovered = isIn(panelMouseX, panelMouseY, tileX, tileY, TILE_WIDTH, TILE_HEIGHT);
				boolean selected = spell == this.selectedSpell;
				boolean active = spell == ClientMagicState.selectedSpell();
				boolean unlocked = isSpellUnlocked(spell);

				drawSpellTile(context, tileX, tileY, spell, hovered, selected, active, unlocked);
			}
		}

		if (maxRowScroll > 0) {
			// The scrollbar occupies the grid's rightmost 3 px and appears only when rows
			// overflow.
			drawScrollbar(context, spellsX + spellGridW - 3, spellsY, spellGridHVisible, rowScroll, maxRowScroll, visibleRows, totalRows);
		}

		// The pane height is the grid plus the footer. onPanelClick derives the button positions
		// from this same height.
		drawDetailsPane(context, detailsX, detailsY, DETAILS_WIDTH, spellGridHVisible + FOOTER_SPACE);
	}

	@Override
	protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
		SpellType[] spells = SpellType.values();
		int spellsX = UiLayout.CONTENT_X;
		int spellsY = UiLayout.CONTENT_Y;

		// Mirrors renderPanel's tile loop so that hit areas match the drawn tiles.
		for (int visibleRow = 0; visibleRow < visibleRows; visibleRow++) {
			int row = visibleRow + rowScroll;
			for (int col = 0; col < COLUMNS; col++) {
				int spellIndex = row * COLUMNS + col;
				if (spellIndex >= spells.length) {
					continue;
				}

				int tileX = spellsX + col * (TILE_WIDTH + TILE_GAP_X);
				int tileY = spellsY + visibleRow * (TILE_HEIGHT + TILE_GAP_Y);
				if (!isIn(panelMouseX, panelMouseY, tileX, tileY, TILE_WIDTH, TILE_HEIGHT)) {
					continue;
				}

				SpellType clicked = spells[spellIndex];
				long now = class_156.method_658();
				// Only the left button counts. Because the timestamp updates on every click, a
				// third fast click compared with the second toggles again.
				boolean isDoubleClick = button == 0
					&& clicked == this.lastClickedSpell
					&& now - this.lastClickTimeMs <= DOUBLE_CLICK_WINDOW_MS;

				// Any click on a tile shows that spell, even a locked one. Only an unlocked
				// double-click changes the active spell.
				this.selectedSpell = clicked;
				this.lastClickedSpell = clicked;
				this.lastClickTimeMs = now;

				// A double-click toggles the spell as the active one
				if (isDoubleClick && isSpellUnlocked(clicked)) {
					// Double-clicking the currently active spell clears it.
					if (clicked == ClientMagicState.selectedSpell()) {
						ClientMagicState.setSelectedSpell(null);
					} else {
						ClientMagicState.setSelectedSpell(clicked);
					}
				}
				return true;
			}
		}

		int detailsX = spellsX + spellGridW + UiLayout.SECTION_GAP;
		int applyX = detailsX + 12;
		// These reproduce drawDetailsPane's y + height - 30 and y + height - 14, with y = spellsY
		// and height = spellGridHVisible + FOOTER_SPACE. Changing one side without the other
		// misaligns the clickable areas.
		int applyY = spellsY + spellGridHVisible + FOOTER_SPACE - 30;
		int clearX = detailsX + 12;
		int clearY = spellsY + spellGridHVisible + FOOTER_SPACE - 14;

		if (isIn(panelMouseX, panelMouseY, applyX, applyY, DETAILS_WIDTH - 24, 12)) {
			// A locked spell is not applied; instead, the required level is shown through
			// showActionHint.
			if (!isSpellUnlocked(this.selectedSpell)) {
				showActionHint("Spell is locked. Raise Magic to level " + SpellTuningService.requiredLevel(this.selectedSpell) + ".");
				return true;
			}
			ClientMagicState.setSelectedSpell(this.selectedSpell);
			return true;
		}
		if (isIn(panelMouseX, panelMouseY, clearX, clearY, DETAILS_WIDTH - 24, 12)) {
			ClientMagicState.setSelectedSpell(null);
			return true;
		}

		return false;
	}

	@Override
	protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
		// Acts only when the pointer is over the grid and there is overflow; otherwise it returns
		// false so the caller can handle the event.
		if (isIn(panelMouseX, panelMouseY, spellAreaX, spellAreaY, spellAreaW, spellAreaH) && maxRowScroll > 0) {
			// Moves one row per event, whatever the magnitude: negative moves down, positive moves
			// up.
			if (verticalAmount < 0) {
				rowScroll++;
			} else if (verticalAmount > 0) {
				rowScroll--;
			}
			rowScroll = clamp(rowScroll, 0, maxRowScroll);
			return true;
		}
		return false;
	}

	private void drawSpellTile(class_332 context, int x, int y, SpellType spell, boolean hovered, boolean selected, boolean active, boolean unlocked) {
		// The background prefers selected over hovered. The border prefers selected, then active,
		// then hovered, so an active tile that is also selected shows its state only through the
		// "A" label.
		int bg = selected ? UiTheme.BG_ROW_SELECTED : (hovered ? UiTheme.BG_ROW_HOVER : UiTheme.BG_ROW_DEFAULT);
		int border = selected
			? UiTheme.BORDER_ROW_SELECTED
			: (active ? UiTheme.BORDER_ROW_ACTIVE : (hovered ? UiTheme.BORDER_ROW_HOVER : UiTheme.FRAME_BORDER));
		SkillboundUiWidgets.drawRow(context, x, y, TILE_WIDTH, TILE_HEIGHT, bg, border);

		int nameColor = unlocked ? UiTheme.TEXT_WHITE : UiTheme.TEXT_LOCKED_GRAY;
		int levelColor = unlocked ? UiTheme.TEXT_LEVEL_GREEN : UiTheme.TEXT_WARN_RED;
		// Names are trimmed to 74 px so they don't run into the right-hand label at TILE_WIDTH -
		// 42.
		context.method_27535(this.field_22793, class_2561.method_43470(trimToWidth(spell.displayName(), 74)), x + 6, y + 7, nameColor);
		context.method_27535(this.field_22793, class_2561.method_43470("Lvl " + SpellTuningService.requiredLevel(spell)), x + 6, y + 19, levelColor);

		// Utility spells show "Util" in place of a max hit.
		String lowerLabel = spell.isUtility() ? "Util" : "Max " + SpellTuningService.maxHit(spell);
		context.method_27535(this.field_22793, class_2561.method_43470(lowerLabel), x + TILE_WIDTH - 42, y + 19, UiTheme.TEXT_DAMAGE_ORANGE);
		// "A" marks the active spell. "L" appears only on locked spells that are not active.
		if (active) {
			context.method_27535(this.field_22793, class_2561.method_43470("A"), x + TILE_WIDTH - 12, y + 4, UiTheme.TEXT_ACTIVE_BLUE);
		} else if (!unlocked) {
			context.method_27535(this.field_22793, class_2561.method_43470("L"), x + TILE_WIDTH - 12, y + 4, UiTheme.TEXT_WARN_RED);
		}
	}

	private void drawDetailsPane(class_332 context, int x, int y, int width, int height) {
		SkillboundUiWidgets.drawInset(context, x, y, width, height);

		SpellType activeSpell = ClientMagicState.selectedSpell();
		String activeText = activeSpell == null ? "none" : activeSpell.displayName();
		boolean unlocked = isSpellUnlocked(this.selectedSpell);

		// ordinal + 1 gives the 1-based position in values(), which is the grid order.
		int selectedIndex = this.selectedSpell.ordinal() + 1;
		int spellCount = SpellType.values().length;
		boolean utilitySpell = this.selectedSpell.isUtility();

		context.method_27534(this.field_22793, class_2561.method_43470(this.selectedSpell.displayName()), x + width / 2, y + 9, UiTheme.TEXT_SELECTED_GOLD);
		context.method_27534(this.field_22793, class_2561.method_43470("Magic level: " + SpellTuningService.requiredLevel(this.selectedSpell)), x + width / 2, y + 22, unlocked ? UiTheme.TEXT_LEVEL_GREEN : UiTheme.TEXT_WARN_RED);
		context.method_27534(
			this.field_22793,
			class_2561.method_43470(utilitySpell ? "Utility spell" : "Max hit: " + SpellTuningService.maxHit(this.selectedSpell)),
			x + width / 2,
			y + 35,
			UiTheme.TEXT_DAMAGE_ORANGE
		);

		context.method_27535(this.field_22793, class_2561.method_43470("Selected: " + this.selectedSpell.displayName()), x + 10, y + 50, UiTheme.TEXT_SELECTED_GOLD);
		context.method_27535(this.field_22793, class_2561.method_43470("Active: " + activeText), x + 10, y + 61, UiTheme.TEXT_ACTIVE_BLUE);
		context.method_27535(this.field_22793, class_2561.method_43470("Spell " + selectedIndex + "/" + spellCount), x + 10, y + 72, UiTheme.TEXT_HINT_TAN);
		String status = unlocked ? "Status: Unlocked" : "Status: Locked";
		int statusColor = unlocked ? UiTheme.TEXT_LEVEL_GREEN : UiTheme.TEXT_WARN_RED;
		context.method_27535(this.field_22793, class_2561.method_43470(status), x + 10, y + 83, statusColor);

		context.method_27535(this.field_22793, class_2561.method_43470("Rune cost:"), x + 10, y + 95, UiTheme.TEXT_LABEL_TAN);
		int runeY = y + 107;
		// Writes one line per rune cost, 11 px apart. runeY then places whatever follows.
		for (SpellType.RuneCost runeCost : this.selectedSpell.runeCosts()) {
			context.method_27535(this.field_22793, class_2561.method_43470(runeCost.amount() + "x " + prettyRuneName(runeCost.rune())), x + 10, runeY, UiTheme.TEXT_RUNE_BLUE);
			runeY += 11;
		}

		// Enchant descriptions are listed for utility spells other than HIGH_ALCHEMY. Each wraps
		// to at most 2 lines and advances runeY by the height drawn plus 2.
		if (this.selectedSpell.isUtility()
			&& this.selectedSpell != SpellType.HIGH_ALCHEMY) {
			context.method_27535(this.field_22793, class_2561.method_43470("Enchants:"), x + 10, runeY + 2, UiTheme.TEXT_LABEL_TAN);
			runeY += 14;
			for (String line : JewelryEnchantingService.descriptions(this.selectedSpell)) {
				runeY += drawWrappedText(context, line, x + 10, runeY, width - 20, UiTheme.TEXT_ACTIVE_BLUE, 2);
				runeY += 2;
			}
		}

		// The instructions are anchored 48 px above the pane bottom, above the buttons at -30 and
		// -14, and do not depend on runeY.
		int instructionY = y + height - 48;
		if (!unlocked) {
			drawWrappedText(context, "Need Magic lvl " + SpellTuningService.requiredLevel(this.selectedSpell) + " (you: " + this.magicLevel + ")", x + 10, instructionY, width - 20, UiTheme.TEXT_WARN_RED, 2);
		} else {
			String utilityHint = utilitySpell
				? "Double-click to select, then press use with the required item in your main hand."
				: "Double-click a spell to set or disable it.";
			drawWrappedText(context, utilityHint, x + 10, instructionY, width - 20, UiTheme.TEXT_HINT_TAN, 3);
		}

		int applyBg = unlocked ? UiTheme.BTN_POS_BG : UiTheme.BTN_LOCKED_BG;
		int applyBorder = unlocked ? UiTheme.BTN_POS_BORDER : UiTheme.FRAME_BORDER;
		String applyLabel = unlocked ? "Set selected as active" : "Locked";
		// Both buttons are always drawn. A locked spell is refused in onPanelClick rather than by
		// hiding the button.
		drawActionButton(context, x + 12, y + height - 30, width - 24, 12,
			class_2561.method_43470(applyLabel), applyBg, applyBorder);
		drawActionButton(context, x + 12, y + height - 14, width - 24, 12,
			class_2561.method_43470("Disable casting"), UiTheme.BTN_NEG_BG, UiTheme.BTN_NEG_BORDER);
	}

	private void drawScrollbar(class_332 context, int x, int y, int height, int scroll, int maxScroll, int visibleRows, int totalRows) {
		SkillboundUiWidgets.drawScrollbar(context, x, y, height, scroll, maxScroll, visibleRows, totalRows);
	}

	private void drawActionButton(class_332 context, int x, int y, int width, int height, class_2561 label, int bg, int border) {
		SkillboundUiWidgets.drawButton(context, this.field_22793, x, y, width, height, label, bg, border);
	}

	private static String prettyRuneName(class_1792 rune) {
		return rune.method_7848().getString();
	}

	private boolean isSpellUnlocked(SpellType spell) {
		// A null spell counts as locked.
		return spell != null && this.magicLevel >= SpellTuningService.requiredLevel(spell);
	}

	private void showActionHint(String message) {
		// Sends the text through client.field_1724.method_7353 with flag true, but only when both
		// the client and field_1724 are present.
		class_310 client = class_310.method_1551();
		if (client != null && client.field_1724 != null) {
			client.field_1724.method_7353(class_2561.method_43470(message), true);
		}
	}

	private String trimToWidth(String text, int maxWidth) {
		// Text that already fits in maxWidth is returned unchanged.
		if (this.field_22793.method_1727(text) <= maxWidth) {
			return text;
		}
		// Keeps the prefix from method_27523 that fits maxWidth minus the width of "...", then
		// appends "...". Math.max stops the width from going negative.
		return this.field_22793.method_27523(text, Math.max(0, maxWidth - this.field_22793.method_1727("..."))) + "...";
	}

	private int drawWrappedText(class_332 context, String text, int x, int y, int maxWidth, int color, int maxLines) {
		// Draws nothing and returns 0 for null or blank text, or when no lines are allowed.
		if (text == null || text.isBlank() || maxLines <= 0) {
			return 0;
		}

		String remaining = text.trim();
		int lines = 0;
		while (!remaining.isEmpty() && lines < maxLines) {
			String line;
			if (this.field_22793.method_1727(remaining) <= maxWidth) {
				line = remaining;
				remaining = "";
			} else {
				int cut = remaining.length();
				// Shrinks the cut one character at a time until the prefix fits. It stops at 1, so
				// a single too-wide character still makes progress.
				while (cut > 1 && this.field_22793.method_1727(remaining.substring(0, cut)) > maxWidth) {
					cut--;
				}
				// Breaks at the last space inside the fitting prefix when there is one past index
				// 0; otherwise it cuts mid-word.
				int space = remaining.substring(0, cut).lastIndexOf(' ');
				if (space > 0) {
					cut = space;
				}
				line = remaining.substring(0, cut).trim();
				remaining = remaining.substring(cut).trim();
				// On the last allowed line, the leftover text is joined on and ellipsized, so
				// cut-off text always ends in "...".
				if (lines == maxLines - 1 && !remaining.isEmpty()) {
					line = trimToWidth(line + " " + remaining, maxWidth);
					remaining = "";
				}
			}
			context.method_27535(this.field_22793, class_2561.method_43470(line), x, y + lines * 10, color);
			lines++;
		}

		// Each drawn line counts as 10 px, so callers can stack blocks: two lines return 20.
		return lines * 10;
	}
}
