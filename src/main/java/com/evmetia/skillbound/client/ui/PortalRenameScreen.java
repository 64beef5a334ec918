/*
 * Lets the owner type a new name for one anchor, using a centered text field seeded with the
 * node's current name plus Save and Cancel buttons. Save, Enter or keypad Enter run saveRename,
 * which sends the rename, asks for a fresh node list and then returns; Cancel returns without
 * sending. Both routes end in method_25419, which puts the parent screen back.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientPortalNetworkState;
import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class PortalRenameScreen extends class_437 {
    /**
     * Screen to go back to; PortalNexusScreen passes itself.
     */
    private final class_437 parent;
    /**
     * Anchor as passed in. Its name is shown as the current name and seeds the field, and its
     * networkId is the rename target.
     */
    private final ClientPortalNetworkState.AnchorNode node;
    private class_342 nameField;

    public PortalRenameScreen(class_437 parent, ClientPortalNetworkState.AnchorNode node) {
        super(class_2561.method_43470("Rename Anchor"));
        this.parent = parent;
        this.node = node;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        // The field spans centerX - 110 to centerX + 110. The buttons below share its left edge
        // and split the 220 px as 104, a 12 px gap, and 104.
        this.nameField = new class_342(this.field_22793, centerX - 110, centerY - 14, 220, 20, class_2561.method_43470("Anchor Name"));
        this.nameField.method_1880(32);
        this.nameField.method_1852(node.name());
        this.method_25429(this.nameField);
        this.method_48265(this.nameField);

        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Save"), button -> saveRename())
                        .method_46434(centerX - 110, centerY + 14, 104, 20)
                        .method_46431()
        );
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
                        .method_46434(centerX + 6, centerY + 14, 104, 20)
                        .method_46431()
        );
    }

    @Override
    public void method_25419() {
        // With a null client reference this does nothing and the screen stays.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The field sees keys first; only keys it does not consume reach the Enter check and the
        // default handling.
        if (this.nameField != null && this.nameField.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Enter or keypad Enter saves
        if (keyCode == 257 || keyCode == 335) {
            saveRename();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (this.nameField != null && this.nameField.method_25400(chr, modifiers)) {
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The box is 260 by 110 around the center, from centerY - 52 to centerY + 58, enclosing
        // the field at centerY - 14 and the buttons ending at centerY + 34. It is filled before
        // the field and the super call so those draw over it.
        this.method_25420(context);
        int boxX = this.field_22789 / 2 - 130;
        int boxY = this.field_22790 / 2 - 52;
        int boxW = 260;
        int boxH = 110;

        context.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, 0xE01B150F);
        context.method_49601(boxX, boxY, boxW, boxH, 0xFFB99256);
        context.method_27534(this.field_22793, class_2561.method_43470("Rename Anchor"), this.field_22789 / 2, boxY + 10, 0xFFE7C680);
        context.method_27535(this.field_22793, class_2561.method_43470("Current: " + node.name()), boxX + 10, boxY + 28, 0xFFCFC6B2);

        if (this.nameField != null) {
            this.nameField.method_25394(context, mouseX, mouseY, delta);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void saveRename() {
        // Guards calls made before the field exists.
        if (this.nameField == null) {
            return;
        }
        // Sends the field text as typed, then re-requests nodes so the Nexus list can show the new
        // name.
        SkillSyncClientNetworking.renamePortalNode(node.networkId(), this.nameField.method_1882());
        SkillSyncClientNetworking.requestPortalNodes(false);
        this.method_25419();
    }
}
