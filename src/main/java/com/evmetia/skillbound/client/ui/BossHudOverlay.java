/*
 * Draws a fixed-size boss panel in the top-right corner while BossHudState reports an active
 * fight. The panel shows the name, phase, mechanic, the countdown to the next special, the
 * recommended set, and a health bar. All values are read from BossHudState's static getters each
 * time render is called, so this class holds no state of its own.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.BossHudState;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Draws active boss telemetry in the HUD. */
public final class BossHudOverlay {
	private BossHudOverlay() {}

	public static void render(class_310 client, class_332 context) {
		if (client == null || client.field_1772 == null || !BossHudState.isActive()) {
			return;
		}

		// The panel is 168 wide and placed 176 from the right edge, which leaves an 8-pixel
		// margin. For example, on a 480-wide screen it runs from x 304 to 472.
		int width = client.method_22683().method_4486();
		int x = width - 176;
		int y = 8;
		int w = 168;
		int h = 74;

		context.method_25294(x, y, x + w, y + h, 0xB0100B08);
		context.method_49601(x, y, w, h, 0xFF9F7A3A);

		String phase = BossHudState.phase() + (BossHudState.enraged() ? " - Enraged" : "");
		// While a special is charging, the label changes, but the tick count shown beside it comes
		// from the same getter.
		String timerLabel = BossHudState.charging() ? "Special in" : "Next special";
		int ticks = BossHudState.ticksRemaining();
		// A blank set or mechanic is shown as "-" so the line is never left empty.
		String set = BossHudState.recommendedSet().isBlank() ? "-" : BossHudState.recommendedSet();
		String mechanic = BossHudState.mechanic().isBlank() ? "-" : BossHudState.mechanic();

		context.method_27535(client.field_1772, class_2561.method_43470(BossHudState.name()), x + 6, y + 5, 0xFFEAD39A);
		context.method_27535(client.field_1772, class_2561.method_43470("Phase: " + phase), x + 6, y + 17,
			BossHudState.enraged() ? 0xFFE07070 : 0xFF9FE870);
		context.method_27535(client.field_1772, class_2561.method_43470("Mechanic: " + mechanic), x + 6, y + 28, 0xFFE0C67A);
		context.method_27535(client.field_1772, class_2561.method_43470(timerLabel + ": " + ticks + "t"), x + 6, y + 39,
			0xFF84C5F2);

		context.method_27535(client.field_1772, class_2561.method_43470("Recommended: " + set), x + 6, y + 50, 0xFFB7E6A5);

		int barX = x + 6;
		int barY = y + 63;
		int barW = w - 12;
		int barH = 7;
		context.method_25294(barX, barY, barX + barW, barY + barH, 0xFF2A1C14);
		// The ratio is clamped to between 0 and 1. For example, 150 out of 200 health fills 0.75 ×
		// 156 = 117 pixels. With a zero maximum, positive health divides to infinity and clamps to
		// a full bar, while zero health gives NaN, which casts to an empty fill.
		float ratio = Math.max(0.0F, Math.min(1.0F, BossHudState.health() / BossHudState.maxHealth()));
		int fill = (int) (ratio * barW);
		context.method_25294(barX, barY, barX + fill, barY + barH, 0xFF7FD46E);
		// Drawn 1px above the bar's top edge, over the bar itself.
		context.method_27535(client.field_1772,
			class_2561.method_43470((int) BossHudState.health() + "/" + (int) BossHudState.maxHealth()),
			barX + 2, barY - 1, 0xFFFFFFFF);
	}
}
