/*
 * Base for screens that draw one panel in its own coordinate space, placed and scaled on screen
 * through ScaledScreen helpers. Rendering, clicking and scrolling are final here: each converts
 * the mouse to panel coordinates and passes it to the subclass hooks, so a subclass lays out in
 * computePanelLayout and reacts only through these hooks.
 */
package com.evmetia.skillbound.client.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public abstract class PanelScreen extends ScaledScreen {

    protected PanelScreen(class_2561 title) {
        super(title);
    }

    protected abstract void computePanelLayout();

    protected abstract void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta);

    protected boolean onPanelClickBeforeBounds(int panelMouseX, int panelMouseY, int button) {
        return false;
    }

    protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
        return false;
    }

    protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
        return false;
    }

    protected void renderPanelFrame(class_332 context) {
        SkillboundUiWidgets.drawPanel(context, 0, 0, panelBaseW, panelBaseH);
    }

    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);

        // Layout runs before fitPanel so the fit uses this frame's panelBaseW and panelBaseH, and
        // the mouse is converted after the fit so it matches the transform pushed below.
        computePanelLayout();
        fitPanel(panelBaseW, panelBaseH);

        int panelMouseX = toPanelSpaceX(mouseX);
        int panelMouseY = toPanelSpaceY(mouseY);

        context.method_51448().method_22903();
        // Everything drawn before the pop is in panel space, so the frame at (0, 0) lands at
        // panelScreenX, panelScreenY, scaled by panelScale.
        context.method_51448().method_46416(panelScreenX, panelScreenY, 0.0f);
        context.method_51448().method_22905(panelScale, panelScale, 1.0f);

        renderPanelFrame(context);
        renderPanel(context, panelMouseX, panelMouseY, delta);

        context.method_51448().method_22909();
    }

    @Override
    public final boolean method_25402(double mouseX, double mouseY, int button) {
        int panelMouseX = toPanelSpaceX(mouseX);
        int panelMouseY = toPanelSpaceY(mouseY);
        // This hook sees every button and position, including clicks outside the panel, before any
        // filtering.
        if (onPanelClickBeforeBounds(panelMouseX, panelMouseY, button)) {
            return true;
        }

        // Only button 0 inside a panel of positive size reaches onPanelClick; everything else, and
        // any click the hook declines, falls through to super.
        if (button != 0 || panelBaseW <= 0 || panelBaseH <= 0) {
            return super.method_25402(mouseX, mouseY, button);
        }
        if (!isIn(panelMouseX, panelMouseY, 0, 0, panelBaseW, panelBaseH)) {
            return super.method_25402(mouseX, mouseY, button);
        }

        if (onPanelClick(panelMouseX, panelMouseY, button)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public final boolean method_25401(double mouseX, double mouseY, double verticalAmount) {
        // Scrolls reach onPanelScroll only over a panel of positive size.
        if (panelBaseW <= 0 || panelBaseH <= 0) {
            return super.method_25401(mouseX, mouseY, verticalAmount);
        }

        int panelMouseX = toPanelSpaceX(mouseX);
        int panelMouseY = toPanelSpaceY(mouseY);
        if (!isIn(panelMouseX, panelMouseY, 0, 0, panelBaseW, panelBaseH)) {
            return super.method_25401(mouseX, mouseY, verticalAmount);
        }

        if (onPanelScroll(panelMouseX, panelMouseY, verticalAmount)) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, verticalAmount);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    protected static boolean isIn(int mouseX, int mouseY, int x, int y, int w, int h) {
        // Half-open bounds: with x = 0 and w = 100, positions 0 through 99 are inside and 100 is
        // not.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    protected static int clamp(int value, int min, int max) {
        // The lower bound is checked first; clamp(250, 0, 200) gives 200.
        if (value < min) {
            return min;
        }
        return Math.min(value, max);
    }
}
