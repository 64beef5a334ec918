package com.evmetia.skillbound.client.ui;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Base screen that renders a "panel" at a fixed UI scale with a sensible minimum.
 * This keeps custom GUIs readable across arbitrary GUI scales.
 */
public abstract class ScaledScreen extends class_437 {
  protected static final int PANEL_PADDING = 12;
  protected static final float MIN_PANEL_SCALE = 0.60f;

  protected float panelScale = 1.0f;
  protected int panelScreenX = 0;
  protected int panelScreenY = 0;
  protected int panelBaseW = 0;
  protected int panelBaseH = 0;

  protected ScaledScreen(class_2561 title) {
    super(title);
  }

  /**
   * Computes a uniform scale + centered position so the panel stays readable.
   */
  protected final void fitPanel(int baseW, int baseH) {
    panelBaseW = baseW;
    panelBaseH = baseH;

    // Subtracting PANEL_PADDING keeps a margin around the panel. Math.max(1, ...) avoids dividing
    // by zero before a base size is set.
    float widthScale = (float) (field_22789 - PANEL_PADDING) / Math.max(1, panelBaseW);
    float heightScale = (float) (field_22790 - PANEL_PADDING) / Math.max(1, panelBaseH);
    // Never upscales past 1.0. The 0.60 floor can make the panel larger than a small window, which
    // pushes panelScreenX or panelScreenY negative. For example, a 440-wide panel on a 300-wide
    // screen gets (300 - 12) / 440 ≈ 0.65.
    float raw = Math.min(1.0f, Math.min(widthScale, heightScale));
    panelScale = clampFloat(raw, MIN_PANEL_SCALE, 1.0f);

    int scaledW = Math.round(panelBaseW * panelScale);
    int scaledH = Math.round(panelBaseH * panelScale);
    panelScreenX = (field_22789 - scaledW) / 2;
    panelScreenY = (field_22790 - scaledH) / 2;
  }

  /**
   * Converts screen coordinates to panel coordinates (inside the scaled panel).
   */
  protected final int toPanelSpaceX(double mouseX) {
    // This inverts the offset and the scale. Flooring sends points left of or above the panel to
    // negative coordinates rather than to 0.
    return (int) Math.floor((mouseX - panelScreenX) / panelScale);
  }

  protected final int toPanelSpaceY(double mouseY) {
    return (int) Math.floor((mouseY - panelScreenY) / panelScale);
  }

  protected static float clampFloat(float value, float min, float max) {
    if (value < min) return min;
    if (value > max) return max;
    return value;
  }
}
