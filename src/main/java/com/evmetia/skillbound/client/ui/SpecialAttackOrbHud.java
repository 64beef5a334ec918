/*
 * Draws a small circular energy gauge on the HUD, one pixel at a time. The gauge fills from the
 * bottom in proportion to the special-attack energy read from ClientSkillsState, and then gets a
 * highlight, the energy number below it and a "V" above it. Its position is worked out on every
 * call from guiW and guiH. The enabled flag switches the fill, highlight and letter colours.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class SpecialAttackOrbHud {
	private static final int ORB_SIZE = 18;
	private static final int RADIUS = ORB_SIZE / 2;

	private SpecialAttackOrbHud() {
	}

	public static void render(class_310 client, class_332 context) {
		// Returns without drawing when client.field_1724 is null or client.field_1690.field_1842
		// is true.
		if (client.field_1724 == null || client.field_1690.field_1842) {
			return;
		}

		int guiW = client.method_22683().method_4486();
		int guiH = client.method_22683().method_4502();
		int x = guiW / 2 + 95;
		int y = guiH - 39;

		int energy = ClientSkillsState.specialAttackEnergy();
		boolean enabled = ClientSkillsState.specialAttackEnabled();
		// Energy is read as a percentage: 50 gives round(0.5 * 18) = 9 filled pixels, so fillTop =
		// y + 9 and only the lower half is coloured.
		int fillPx = (int) Math.round((energy / 100.0) * ORB_SIZE);
		int fillTop = y + ORB_SIZE - fillPx;

		int centerX = x + RADIUS;
		int centerY = y + RADIUS;

		for (int py = 0; py < ORB_SIZE; py++) {
			for (int px = 0; px < ORB_SIZE; px++) {
				int dx = px - RADIUS;
				int dy = py - RADIUS;
				// Skips pixels outside the circle. Because px runs 0..17, dx and dy range from -9
				// to 8.
				if (dx * dx + dy * dy > RADIUS * RADIUS) {
					continue;
				}

				int drawX = x + px;
				int drawY = y + py;
				// Pixels close to the circle's radius form the outline ring
				boolean edge = Math.abs(dx * dx + dy * dy - RADIUS * RADIUS) <= RADIUS;
				// The ring colour takes priority over the fill. With RADIUS 9 the ring keeps
				// squared distances 72..81, for example dx=9, dy=0 (81) or dx=6, dy=6 (72).
				// Interior pixels at or below fillTop get the fill colour and the rest get the
				// dark background.
				int color = edge ? 0xFF8B734A
					: drawY >= fillTop
						? (enabled ? 0xFF4FA45A : 0xFFB28A3C)
						: 0xCC1D170F;
				context.method_25294(drawX, drawY, drawX + 1, drawY + 1, color);
			}
		}

		// A translucent 4x3 block above and left of the centre; it is brighter while enabled.
		int highlightColor = enabled ? 0x88E8FFD8 : 0x66FFFFFF;
		context.method_25294(centerX - 3, centerY - 5, centerX + 1, centerY - 2, highlightColor);

		class_327 tr = client.field_1772;
		if (tr != null) {
			String pct = String.valueOf(energy);
			// Centres the number on the orb by subtracting half of its measured text width.
			int pctX = centerX - tr.method_1727(pct) / 2;
			context.method_27535(tr, class_2561.method_43470(pct), pctX, y + ORB_SIZE + 2, 0xFFE4AE);

			int vColor = enabled ? 0xFF7FE07C : 0xFFC8B070;
			context.method_27535(tr, class_2561.method_43470("V"), centerX - 2, y - 8, vColor);
		}
	}
}
