/*
 * Draws a small panel near the lower left of the HUD that lists the skillcape perks the client
 * state reports as active. render copies and alphabetises those perks, then builds a header, up to
 * four names and an overflow line. It sizes the panel from the widest line within fixed bounds and
 * places it above a strip kept clear at the bottom of the window. It then paints the background,
 * border, header separator and text, trimming each line to the inner width. shortName and pretty
 * produce the labels, and trimToWidth adds an ellipsis to lines that are too long.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.skill.SkillType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class SkillcapePerkHudOverlay {
    /**
     * Only this many perk names are listed; any further perks collapse into a single "+N more"
     * line.
     */
    private static final int MAX_VISIBLE_LINES = 4;
    private static final int LINE_HEIGHT = 8;
    private static final int PANEL_MIN_WIDTH = 112;
    private static final int PANEL_MAX_WIDTH = 168;
    private static final int PANEL_PADDING_X = 6;
    private static final int PANEL_PADDING_Y = 3;
    private static final int HEADER_GAP = 2;

    private SkillcapePerkHudOverlay() {
    }

    public static void render(class_310 client, class_332 context) {
        // Nothing is drawn without a player or text renderer, or while the field_1842 flag on the
        // options is set.
        if (client == null || client.field_1724 == null || client.field_1690.field_1842 || client.field_1772 == null) {
            return;
        }

        // The perks are copied into a new list, so the sort below never reorders the collection
        // the client state returns.
        List<SkillType> activePerks = new ArrayList<>(ClientSkillsState.activeSkillcapePerks());
        if (activePerks.isEmpty()) {
            return;
        }

        activePerks.sort(Comparator.comparing(skill -> skill.name().toLowerCase(Locale.ROOT)));

        List<String> lines = new ArrayList<>();
        lines.add("Skillcape Perks (" + activePerks.size() + ")");
        // Example: with 6 active perks the lines are a header showing "(6)", four names and "+2
        // more", which makes 6 lines.
        int shown = Math.min(MAX_VISIBLE_LINES, activePerks.size());
        for (int i = 0; i < shown; i++) {
            lines.add("- " + shortName(activePerks.get(i)));
        }
        if (activePerks.size() > shown) {
            lines.add("+" + (activePerks.size() - shown) + " more");
        }

        int maxTextWidth = 0;
        for (String line : lines) {
            maxTextWidth = Math.max(maxTextWidth, client.field_1772.method_1727(line));
        }
        // Example: a widest line of 90 pixels plus 12 of padding gives 102, which is below the 168
        // cap and is raised to the 112 minimum.
        int panelW = Math.max(PANEL_MIN_WIDTH, Math.min(PANEL_MAX_WIDTH, maxTextWidth + PANEL_PADDING_X * 2));
        int panelH = PANEL_PADDING_Y * 2 + HEADER_GAP + lines.size() * LINE_HEIGHT;

        int x = 8;
        // Keeps 30 pixels (24 + 6) clear above the bottom of the scaled window and puts the panel
        // 4 pixels above that, but never above y = 40. With a 240 high window and 6 lines, panelH
        // = 6 + 2 + 48 = 56, so y = 210 - 56 - 4 = 150.
        int prayerTopY = client.method_22683().method_4502() - 24 - 6;
        int y = Math.max(40, prayerTopY - panelH - 4);

        context.method_25294(x, y, x + panelW, y + panelH, 0xCC1D170F);
        context.method_25294(x, y, x + panelW, y + 1, 0xFF8B734A);
        context.method_25294(x, y + panelH - 1, x + panelW, y + panelH, 0xFF8B734A);
        context.method_25294(x, y, x + 1, y + panelH, 0xFF8B734A);
        context.method_25294(x + panelW - 1, y, x + panelW, y + panelH, 0xFF8B734A);
        // The separator sits one pixel above where the text loop's header gap ends, so it falls
        // between the header and the first name.
        context.method_25294(x + 2, y + PANEL_PADDING_Y + LINE_HEIGHT + HEADER_GAP - 1, x + panelW - 2, y + PANEL_PADDING_Y + LINE_HEIGHT + HEADER_GAP, 0xA08B734A);

        int textY = y + PANEL_PADDING_Y;
        for (int i = 0; i < lines.size(); i++) {
            // The header, the "+N more" line and the perk names each get a different colour,
            // chosen from the line index and its leading "+".
            int color = i == 0 ? 0xFFE0A0 : lines.get(i).startsWith("+") ? 0xA89A7A : 0x9FE870;
            // The inner width is the panel width minus both paddings; because panelW is capped at
            // 168, long lines are cut here.
            String rendered = trimToWidth(client, lines.get(i), panelW - PANEL_PADDING_X * 2);
            context.method_27535(client.field_1772, class_2561.method_43470(rendered), x + PANEL_PADDING_X, textY, color);
            textY += LINE_HEIGHT;
            if (i == 0) {
                textY += HEADER_GAP;
            }
        }
    }

    private static String shortName(SkillType skillType) {
        return switch (skillType) {
            case HITPOINTS -> "HP";
            case RUNECRAFTING -> "Runecraft";
            default -> pretty(skillType);
        };
    }

    private static String pretty(SkillType skillType) {
        String raw = skillType.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        // Only the first character is uppercased after underscores become spaces, so any second
        // word stays lowercase; the enum constant name must not be empty.
        return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
    }

    private static String trimToWidth(class_310 client, String text, int maxWidth) {
        if (client == null || client.field_1772 == null || text == null) {
            return "";
        }
        if (client.field_1772.method_1727(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        String out = text;
        // Drops one character per pass until the text plus "..." fits. At least one character is
        // always kept, so a very small maxWidth can still give a result wider than the limit.
        while (out.length() > 1 && client.field_1772.method_1727(out + ellipsis) > maxWidth) {
            out = out.substring(0, out.length() - 1);
        }
        return out + ellipsis;
    }
}
