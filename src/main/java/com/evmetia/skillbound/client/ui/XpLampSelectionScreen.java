/*
 * Shows a modal grid with one button per skill, four to a row, for choosing where an XP lamp's XP
 * goes. Clicking a button sends a claim for that skill together with the hand the screen was
 * opened with, then closes the screen. Rendering draws the background, then the panel and its
 * titles, then hands off to the superclass so the buttons appear on top.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;
import com.evmetia.skillbound.skill.SkillType;

import java.util.Locale;

import net.minecraft.class_1268;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class XpLampSelectionScreen extends class_437 {
    private static final int PANEL_WIDTH = 272;
    private static final int PANEL_HEIGHT = 166;
    private static final int BUTTON_WIDTH = 62;
    private static final int BUTTON_HEIGHT = 18;
    private static final int GAP = 4;

    private final class_1268 hand;

    public XpLampSelectionScreen(class_1268 hand) {
        super(class_2561.method_43470("Choose XP Lamp Skill"));
        // A null hand falls back to a default constant, so the claim always carries a hand.
        this.hand = hand == null ? class_1268.field_5808 : hand;
    }

    @Override
    protected void method_25426() {
        // Each button's cell is found from its index; for example, index 5 is column 1, row 1, at
        // startX + 66 and startY + 22. Four 62 px buttons with 4 px gaps span 260 px, which fits
        // inside the panel after the 10 px left margin.
        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        int panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
        int startX = panelX + 10;
        int startY = panelY + 32;
        int columns = 4;

        SkillType[] skills = SkillType.values();
        for (int i = 0; i < skills.length; i++) {
            SkillType skill = skills[i];
            int col = i % columns;
            int row = i / columns;
            int x = startX + col * (BUTTON_WIDTH + GAP );
            int y = startY + row * (BUTTON_HEIGHT + GAP);

            this.method_37063(
                class_4185.method_46430(class_2561.method_43470(prettySkill(skill)), button ->
                        {
                        // The lambda captures this loop's skill and the screen's hand; the claim
                        // is sent before the screen closes.
                        SkillSyncClientNetworking.claimXpLamp(skill, hand);
                        this.method_25419();
                        })
                    .method_46434(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431()
            );
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        int panelY = (this.field_22790 - PANEL_HEIGHT) / 2;

        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xE0201C18);
        context.method_49601(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFFC9A45A);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, panelY + 10, 0xFFFFD98A);
        context.method_27534(this.field_22793, class_2561.method_43470("Pick where this lamp's XP goes"), this.field_22789 / 2, panelY + 21, 0xFFD7D0BD);

        // This call comes last so the buttons are drawn over the panel rather than under it.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Only the first letter is capitalized and underscores become spaces, so A_B becomes "A b",
     * unlike the HUD's per-word capitals. Locale.ROOT keeps the lowercasing the same in every
     * locale.
     */
    private static String prettySkill(SkillType skill) {
        String raw = skill.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
    }
}
