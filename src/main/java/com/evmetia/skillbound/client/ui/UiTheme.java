/*
 * Colour constants are packed ints. The frame, background, button and bar values carry a leading
 * alpha byte (0xCC, 0xAA, 0xA0 or 0xFF). The text values other than TEXT_LEVEL_99 are plain
 * 0xRRGGBB.
 */
package com.evmetia.skillbound.client.ui;

/**
 * Shared UI colors for Skillbound panels.
 */
public final class UiTheme {
	private UiTheme() {
	}

	// Panels / frames
	public static final int PANEL_BG = 0xCC1D170F;
	public static final int INSET_BG = 0xCC2A2215;
	/**
	 * SpecialAttackOrbHud writes this same value as a literal for its ring rather than referencing
	 * it, so changing it here does not recolour the orb.
	 */
	public static final int FRAME_BORDER = 0xFF8B734A;
	public static final int SCROLL_TRACK_BG = 0xAA1D170F;
	public static final int SCROLL_THUMB = 0xFFD3B072;
	public static final int OVERLAY_DARK = 0xA0000000;

	// Rows / buttons
	public static final int BG_ROW_DEFAULT = 0xCC34291A;
	public static final int BG_ROW_HOVER = 0xCC5A482C;
	public static final int BG_ROW_SELECTED = 0xCC6B5430;
	public static final int BORDER_ROW_HOVER = 0xFFF0C878;
	public static final int BORDER_ROW_SELECTED = 0xFFFFD27F;
	/**
	 * In SpellbookScreen tile borders, selected outranks active, which outranks hovered.
	 */
	public static final int BORDER_ROW_ACTIVE = 0xFF84C5F2;

	public static final int BTN_POS_BG = 0xCC2C4B22;
	public static final int BTN_POS_BORDER = 0xFF78C466;
	public static final int BTN_NEG_BG = 0xCC4B2C22;
	public static final int BTN_NEG_BORDER = 0xFFCC7A66;
	/**
	 * SpellbookScreen uses this for its apply button while the selected spell is locked.
	 */
	public static final int BTN_LOCKED_BG = 0xCC3A3430;

	public static final int BAR_FILL = 0xCC4FA45A;

	// Text
	public static final int TEXT_WHITE = 0xFFFFFF;
	public static final int TEXT_TITLE_GOLD = 0xFFE0A0;
	public static final int TEXT_SELECTED_GOLD = 0xFFE4AE;
	/**
	 * Unlike the other TEXT_ values, this one includes an FF alpha byte.
	 */
	public static final int TEXT_LEVEL_99 = 0xFFE3C35B;
	public static final int TEXT_LABEL_TAN = 0xEAD39A;
	public static final int TEXT_HINT_TAN = 0xA89A7A;
	public static final int TEXT_NEXT_XP = 0xD9C58E;
	public static final int TEXT_OVERALL_GOLD = 0xCBB47B;
	public static final int TEXT_LEVEL_GREEN = 0x9FE870;
	public static final int TEXT_POINTS_GREEN = 0xCFE89A;
	public static final int TEXT_XP_BLUE = 0x7FC7FF;
	public static final int TEXT_ACTIVE_BLUE = 0x84C5F2;
	public static final int TEXT_GEAR_BLUE = 0xA7D8FF;
	public static final int TEXT_RUNE_BLUE = 0xC6E7FF;
	public static final int TEXT_WARN_RED = 0xE58C8C;
	public static final int TEXT_DAMAGE_ORANGE = 0xFFB97A;
	public static final int TEXT_REQ_UNLOCKED = 0x6BCF7D;
	public static final int TEXT_REQ_NEXT = 0xFFD77A;
	/**
	 * SpellbookScreen draws locked spell names in this colour.
	 */
	public static final int TEXT_LOCKED_GRAY = 0xB0B0B0;
	public static final int TEXT_LIGHT_GRAY = 0xC6C6C6;
	public static final int TEXT_SOFT_GRAY = 0xDCDCDC;
	public static final int TEXT_MUTED = 0xAAAAAA;
	public static final int TEXT_DISABLED_GRAY = 0xCCCCCC;
}
