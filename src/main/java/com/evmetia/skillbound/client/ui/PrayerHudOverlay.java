/*
 * Draws a small box in the bottom-left corner with current and maximum prayer points and the
 * combined point drain of the active prayers, read from ClientSkillsState on each call. The drain
 * estimate sums 1 / drainTicksPerPoint from PrayerTuningService over each active prayer id that
 * PrayerType recognises.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.skill.PrayerTuningService;
import com.evmetia.skillbound.skill.PrayerType;

import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class PrayerHudOverlay {
    private PrayerHudOverlay() {
    }

    public static void render(class_310 client, class_332 context) {
        // Draws nothing unless the client, its player and its font are present and field_1842 is
        // false.
        if (client == null || client.field_1724 == null || client.field_1690.field_1842 || client.field_1772 == null) {
            return;
        }

        // Negative points show as 0, and the maximum shown is at least 1.
        int points = Math.max(0, ClientSkillsState.prayerPoints());
        int maxPoints = Math.max(1, ClientSkillsState.maxPrayerPoints());
        Set<String> active = ClientSkillsState.activePrayerIds();

        int panelW = 112;
        int panelH = 24;
        int x = 8;
        // Anchored 6 px above the bottom of the height given by method_4502.
        int y = client.method_22683().method_4502() - panelH - 6;

        context.method_25294(x, y, x + panelW, y + panelH, 0xD01D170F);
        // Four 1 px fills outline the box.
        context.method_25294(x, y, x + panelW, y + 1, 0xFF8B734A);
        context.method_25294(x, y + panelH - 1, x + panelW, y + panelH, 0xFF8B734A);
        context.method_25294(x, y, x + 1, y + panelH, 0xFF8B734A);
        context.method_25294(x + panelW - 1, y, x + panelW, y + panelH, 0xFF8B734A);

        // Points turn red at or below a sixth of the maximum, but the threshold is never below 3:
        // a max of 60 turns red at 10, and a max of 12 at 3.
        int pointsColor = points <= Math.max(3, maxPoints / 6) ? 0xFFE07070 : 0xFF84C5F2;
        context.method_27535(client.field_1772, class_2561.method_43470("Prayer: " + points + "/" + maxPoints), x + 6, y + 4, pointsColor);

        String drainText;
        int drainColor;
        // Drain shows as paused when no prayers are active or no points are left.
        if (!active.isEmpty() && points > 0) {
            double drainPerTick = 0.0D;
            for (String prayerId : active) {
                PrayerType prayerType = PrayerType.byId(prayerId);
                if (prayerType == null) {
                    continue;
                }
                // Ticks per point below 1 count as 1, which caps each prayer at one point per tick
                // and avoids dividing by zero. With rates of 20 and 10 the total is 0.05 + 0.10 =
                // 0.15.
                drainPerTick += (1.0D / Math.max(1.0D, PrayerTuningService.drainTicksPerPoint(prayerType)));
            }
            // The count is active.size(), so unrecognised ids are counted even though they add no
            // drain.
            drainText = String.format("Drain: %.2f/t (%d)", drainPerTick, active.size());
            drainColor = 0xFF9FE870;
        } else {
            drainText = "Drain: paused";
            drainColor = 0xFFB9B9B9;
        }
        context.method_27535(client.field_1772, class_2561.method_43470(drainText), x + 6, y + 14, drainColor);
    }
}
