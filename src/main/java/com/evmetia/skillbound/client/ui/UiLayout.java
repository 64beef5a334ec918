/*
 * Holds shared panel offsets and two sizing helpers. gridSpan measures cells with gaps only
 * between them, and rowsThatFit counts how many tile rows fit in a height.
 */
package com.evmetia.skillbound.client.ui;

public final class UiLayout {
	public static final int TITLE_Y = 8;
	public static final int TITLE_Y_COMPACT = 7;

	public static final int CONTENT_X = 10;
	public static final int CONTENT_Y = 24;

	public static final int SECTION_GAP = 10;
	public static final int WIDE_SECTION_GAP = 12;

	public static final int SCREEN_MARGIN_Y = 30;
	public static final int FOOTER_Y_OFFSET = 10;

	private UiLayout() {
	}

	public static int gridSpan(int count, int cellSize, int gap) {
		if (count <= 0) {
			return 0;
		}
		// For example, gridSpan(2, 126, 6) = 258; a non-positive count gives 0.
		return count * cellSize + (count - 1) * gap;
	}

	public static int rowsThatFit(int maxPanelHeight, int reservedHeight, int tileHeight, int tileGap, int totalRows) {
		// Adds one tileGap because the last row has no trailing gap. The result is at least 1 and
		// at most totalRows (itself at least 1).
		int rows = Math.max(1, (maxPanelHeight - reservedHeight + tileGap) / Math.max(1, tileHeight + tileGap));
		int boundedMax = Math.max(1, totalRows);
		return Math.min(rows, boundedMax);
	}
}
