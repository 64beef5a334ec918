/*
 * A controller settings screen that lays out two columns of toggle and cycle buttons, followed by
 * full-width reset and done buttons. Every button click reads ControllerConfig.get(), changes one
 * field of the returned Data, writes it back with ControllerConfig.set, and then calls
 * refreshLabels. refreshLabels rewrites every button's text from the stored config. Because it
 * uses all eight button fields, it may only run after method_25426 has created them. Closing the
 * screen returns to the parent screen passed in at construction.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ControllerConfig;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/** Controller options screen with a vanilla-like layout and Skillbound extras. */
public class ControllerOptionsScreen extends class_437 {
	private static final int BUTTON_W = 150;
	private static final int BUTTON_H = 20;
	private static final int COL_GAP = 8;
	private static final int ROW_STEP = 24;

	private final class_437 parent;

	private class_4185 enabledButton;
	private class_4185 cursorSensitivityButton;
	private class_4185 lookSensitivityButton;
	private class_4185 moveDeadzoneButton;
	private class_4185 lookDeadzoneButton;
	private class_4185 triggerThresholdButton;
	private class_4185 invertLookYButton;
	private class_4185 swapMenuClicksButton;

	public ControllerOptionsScreen(class_437 parent) {
		super(class_2561.method_43470("Controller Settings"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// The two 150-wide columns and the 8-pixel gap are centred on the screen. For example, at
		// width 400 the left column spans 46 to 196 and the right column spans 204 to 354.
		int leftX = this.field_22789 / 2 - BUTTON_W - (COL_GAP / 2);
		int rightX = leftX + BUTTON_W + COL_GAP;
		int y = this.field_22790 / 6 + 24;

		// Buttons start with empty text. The final refreshLabels call fills in every label at
		// once.
		this.enabledButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
			ControllerConfig.Data cfg = ControllerConfig.get();
			cfg.enabled = !cfg.enabled;
			ControllerConfig.set(cfg);
			refreshLabels();
		}).method_46434(leftX, y, BUTTON_W, BUTTON_H).method_46431());

		this.invertLookYButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
			ControllerConfig.Data cfg = ControllerConfig.get();
			cfg.invertLookY = !cfg.invertLookY;
			ControllerConfig.set(cfg);
			refreshLabels();
		}).method_46434(rightX, y, BUTTON_W, BUTTON_H).method_46431());
		y += ROW_STEP;

		this.cursorSensitivityButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
			ControllerConfig.Data cfg = ControllerConfig.get();
			// Sensitivities step by 0.1 between 0.3 and 3.0, and wrap back to 0.3 after the top.
			cfg.menuCursorSensitivity = cycle(cfg.menuCursorSensitivity, 0.3F, 3.0F, 0.1F);
			ControllerConfig.set(cfg);
			refreshLabels();
		}).method_46434(leftX, y, BUTTON_W, BUTTON_H).method_46431());

		this.lookSensitivityButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
			ControllerConfig.Data cfg = ControllerConfig.get();
			cfg.lookSensitivity = cycle(cfg.lookSensitivity, 0.3F, 3.0F, 0.1F);
			ControllerConfig.set(cfg);
			refreshLabels();
		}).method_46434(rightX, y, BUTTON_W, BUTTON_H).method_46431());
		y += ROW_STEP;

		this.moveDeadzoneButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
			ControllerConfig.Data cfg = ControllerConfig.get();
			// Deadzones step by 0.01, and the trigger threshold below steps by 0.02. Each wraps
			// back to its own minimum.
			cfg.moveDeadzone = cycle(cfg.moveDeadzone, 0.05F, 0.45F, 0.01F);
			ControllerConfig.set(cfg);
			refreshLabels();
		}).method_46434(leftX, y, BUTTON_W, BUTTON_H).method_46431());

		this.lookDeadzoneButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
			ControllerConfig.Data cfg = ControllerConfig.get();
			cfg.lookDeadzone = cycle(cfg.lookDeadzone, 0.03F, 0.40F, 0.01F);
			ControllerConfig.set(cfg);
			refreshLabels();
		}).method_46434(rightX, y, BUTTON_W, BUTTON_H).method_46431());
		y += ROW_STEP;

		this.triggerThresholdButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
			ControllerConfig.Data cfg = ControllerConfig.get();
			cfg.triggerThreshold = cycle(cfg.triggerThreshold, 0.10F, 0.85F, 0.02F);
			ControllerConfig.set(cfg);
			refreshLabels();
		}).method_46434(leftX, y, BUTTON_W, BUTTON_H).method_46431());

		this.swapMenuClicksButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
			ControllerConfig.Data cfg = ControllerConfig.get();
			cfg.swapMenuClickButtons = !cfg.swapMenuClickButtons;
			ControllerConfig.set(cfg);
			refreshLabels();
		}).method_46434(rightX, y, BUTTON_W, BUTTON_H).method_46431());
		// The extra 10 pixels separate the reset and done buttons from the option grid.
		y += ROW_STEP + 10;

		this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset Controller Defaults"), b -> {
			// Resetting does not run through get and set here, so the labels are reread from
			// ControllerConfig afterwards.
			ControllerConfig.resetToDefaults();
			refreshLabels();
		}).method_46434(this.field_22789 / 2 - 100, y, 200, BUTTON_H).method_46431());
		y += ROW_STEP + 2;

		this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> this.method_25419())
			.method_46434(this.field_22789 / 2 - 100, y, 200, BUTTON_H).method_46431());

		refreshLabels();
	}

	@Override
	public void method_25419() {
		// With no client set, closing does nothing.
		if (this.field_22787 != null) {
			this.field_22787.method_1507(this.parent);
		}
	}

	/**
	 * Returning false keeps the game running while this screen is open.
	 */
	public boolean method_25421() {
		return false;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// The background is drawn first and the widgets after it. The title and tips are drawn
		// last, so they sit on top.
		this.method_25420(context);
		super.method_25394(context, mouseX, mouseY, delta);

		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
		int tipY = 36;
		// Each tip starts 2 pixels below where the previous one ended, so wrapped tips stack
		// without overlapping.
		tipY = drawWrappedCentered(context, class_2561.method_43470("Vanilla-style controller options with Skillbound extras kept intact."),
			tipY, this.field_22789 / 2 - 155, 310, 0xA0A0A0);
		tipY = drawWrappedCentered(context, class_2561.method_43470("Back + Right Stick Click opens this menu during gameplay."),
			tipY + 2, this.field_22789 / 2 - 155, 310, 0xA0A0A0);
		drawWrappedCentered(context, class_2561.method_43470("Use D-pad to select slots and Y to quick-move stacks in containers."),
			tipY + 2, this.field_22789 / 2 - 155, 310, 0xA0A0A0);
	}

	private int drawWrappedCentered(class_332 context, class_2561 text, int y, int x, int width, int color) {
		// Wraps the text to the given width and centres each line inside it, moving down 10 pixels
		// per line. It returns the y just below the last line.
		List<class_5481> lines = this.field_22793.method_1728(text, width);
		int drawY = y;
		for (class_5481 line : lines) {
			// A line wider than the box is clamped to start at x, rather than being pushed left of
			// the box.
			int lineX = x + Math.max(0, (width - this.field_22793.method_30880(line)) / 2);
			context.method_35720(this.field_22793, line, lineX, drawY, color);
			drawY += 10;
		}
		return drawY;
	}

	private void refreshLabels() {
		ControllerConfig.Data cfg = ControllerConfig.get();
		this.enabledButton.method_25355(class_2561.method_43470("Controller Input: " + onOff(cfg.enabled)));
		this.cursorSensitivityButton.method_25355(class_2561.method_43470("Menu Cursor Sensitivity: "
			+ oneDecimal(cfg.menuCursorSensitivity) + "x"));
		this.lookSensitivityButton.method_25355(class_2561.method_43470("Look Sensitivity: "
			+ oneDecimal(cfg.lookSensitivity) + "x"));
		this.moveDeadzoneButton.method_25355(class_2561.method_43470("Move Deadzone: " + percent(cfg.moveDeadzone)));
		this.lookDeadzoneButton.method_25355(class_2561.method_43470("Look Deadzone: " + percent(cfg.lookDeadzone)));
		this.triggerThresholdButton.method_25355(class_2561.method_43470("Trigger Threshold: " + percent(cfg.triggerThreshold)));
		this.invertLookYButton.method_25355(class_2561.method_43470("Invert Look Y: " + onOff(cfg.invertLookY)));
		this.swapMenuClicksButton.method_25355(class_2561.method_43470("Swap Menu A/X: " + onOff(cfg.swapMenuClickButtons)));
	}

	private static String onOff(boolean value) {
		return value ? "On" : "Off";
	}

	private static String oneDecimal(float value) {
		// Locale.ROOT keeps the decimal point as "." whatever the player's locale.
		return String.format(Locale.ROOT, "%.1f", value);
	}

	private static String percent(float value) {
		// Rounds the fraction to a whole percent. For example, 0.05 shows as "5%" and 0.125 as
		// "13%".
		return Math.round(value * 100.0F) + "%";
	}

	private static float cycle(float value, float min, float max, float step) {
		// Steps upward and clamps the result into the range. A value below the minimum is lifted
		// to it; for example, 0.1 plus 0.1 with a minimum of 0.3 gives 0.3.
		float next = value + step;
		// The half-step slack stops float rounding from skipping the maximum. For example, 2.95 +
		// 0.1 = 3.05 is not more than 3.05, so it clamps to 3.0. The next press gives 3.1, which
		// wraps to 0.3.
		if (next > max + step * 0.5F) {
			return min;
		}
		return class_3532.method_15363(next, min, max);
	}
}
