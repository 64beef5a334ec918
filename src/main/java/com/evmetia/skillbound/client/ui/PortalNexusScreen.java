/*
 * Shows the client's known portal anchors as a scrollable list on the left and the selected
 * anchor's details and actions on the right, all in fixed panel coordinates set by
 * computePanelLayout. The anchor list is read fresh from ClientPortalNetworkState on every draw,
 * click and scroll, not cached. As a result, selectedIndex and scroll are only positions into that
 * list and are re-clamped wherever the list may have changed. Rename opens PortalRenameScreen with
 * this screen as its parent. Visibility, teleport and refresh send requests through
 * SkillSyncClientNetworking and change nothing locally.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientPortalNetworkState;
import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public class PortalNexusScreen extends PanelScreen {
    private static final int PANEL_W = 462;
    private static final int PANEL_H = 258;
    private static final int ROW_H = 20;

    /**
     * Index into the current anchor list, not an id. After the list reorders or shrinks it may
     * point at a different node, so every reader clamps it to the list size.
     */
    private int selectedIndex = 0;
    /**
     * Index of the first anchor row shown, kept within 0..anchors.size() - visibleRows.
     */
    private int scroll = 0;

    private int listX;
    private int listY;
    private int listW;
    private int listH;
    private int visibleRows;

    private int refreshX;
    private int refreshY;
    private int refreshW;
    private int refreshH;

    private int renameX;
    private int renameY;
    private int renameW;
    private int renameH;

    private int visibilityX;
    private int visibilityY;
    private int visibilityW;
    private int visibilityH;

    private int teleportX;
    private int teleportY;
    private int teleportW;
    private int teleportH;

    public PortalNexusScreen() {
        super(class_2561.method_43470("Portal Nexus"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The clamp below works on whatever list is held right now; the result of this request is
        // not awaited here.
        SkillSyncClientNetworking.requestPortalNodes(false);
        refreshFromState();
    }

    /**
     * Clamps selection and scroll against the current anchor list; on an empty list both reset to
     * 0.
     */
    public void refreshFromState() {
        List<ClientPortalNetworkState.AnchorNode> anchors = ClientPortalNetworkState.anchors();
        if (anchors.isEmpty()) {
            selectedIndex = 0;
            scroll = 0;
            return;
        }
        selectedIndex = clamp(selectedIndex, 0, anchors.size() - 1);
        // visibleRows is raised to at least 1 because it is still 0 until computePanelLayout has
        // run. With the layout's 10 rows and 13 anchors, maxScroll is 3.
        int maxScroll = Math.max(0, anchors.size() - Math.max(1, visibleRows));
        scroll = clamp(scroll, 0, maxScroll);
    }

    @Override
    protected void computePanelLayout() {
        panelBaseW = PANEL_W;
        panelBaseH = PANEL_H;

        listX = 10;
        listY = 30;
        listW = 240;
        // Gives 214 px of list height, so visibleRows = 214 / 20 = 10 rows.
        listH = PANEL_H - listY - 14;
        visibleRows = Math.max(1, listH / ROW_H);

        refreshW = 88;
        refreshH = 14;
        refreshX = listX;
        // Refresh sits in the 20 px strip above the list, at y = 10.
        refreshY = listY - 20;

        // The right column starts at 262 and is 190 wide; the buttons below are inset 6 px, so
        // each is 178 wide.
        int rightX = listX + listW + 12;
        int rightW = PANEL_W - rightX - 10;

        renameW = rightW - 12;
        renameH = 14;
        renameX = rightX + 6;
        // The three buttons sit 18 px apart at 194, 212 and 230. The last one ends at 244, which
        // is the bottom of the details inset (listY + listH).
        renameY = 194;

        visibilityW = rightW - 12;
        visibilityH = 14;
        visibilityX = rightX + 6;
        visibilityY = 212;

        teleportW = rightW - 12;
        teleportH = 14;
        teleportX = rightX + 6;
        teleportY = 230;
    }

    @Override
    protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
        context.method_27534(this.field_22793, class_2561.method_43470("Portal Nexus"), PANEL_W / 2, 8, 0xFFE0A0);

        SkillboundUiWidgets.drawButton(context, this.field_22793, refreshX, refreshY, refreshW, refreshH, class_2561.method_43470("Refresh"), 0xCC2C4B22, 0xFF78C466);
        // The label starts 98 px from listX, just right of the 88 px Refresh button.
        context.method_27535(this.field_22793, class_2561.method_43470("Attuned Anchors"), listX + 98, refreshY + 3, 0xEAD39A);

        drawAnchorList(context, panelMouseX, panelMouseY);
        drawDetailsPanel(context);
    }

    private void drawAnchorList(class_332 context, int mouseX, int mouseY) {
        SkillboundUiWidgets.drawInset(context, listX, listY, listW, listH);

        List<ClientPortalNetworkState.AnchorNode> anchors = ClientPortalNetworkState.anchors();
        // Re-clamped every frame because the anchor list can shrink between frames, which would
        // otherwise leave scroll indexing past the end.
        int maxScroll = Math.max(0, anchors.size() - visibleRows);
        scroll = clamp(scroll, 0, maxScroll);
        if (anchors.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43470("No attuned anchors"), listX + listW / 2, listY + 18, 0xCCCCCC);
            context.method_27534(this.field_22793, class_2561.method_43470("Use Attunement Crystal"), listX + listW / 2, listY + 30, 0xAAAAAA);
            context.method_27534(this.field_22793, class_2561.method_43470("on a Portal Anchor"), listX + listW / 2, listY + 41, 0xAAAAAA);
            return;
        }

        // Because scroll is at most size - visibleRows, index = i + scroll never exceeds size - 1.
        // With fewer anchors than rows, maxScroll is 0 and only size rows are drawn.
        int rows = Math.min(visibleRows, anchors.size());
        for (int i = 0; i < rows; i++) {
            int index = i + scroll;
            ClientPortalNetworkState.AnchorNode node = anchors.get(index);
            int rowY = listY + 2 + (i * ROW_H);
            boolean selected = index == selectedIndex;
            // The row hit box is listW - 8 wide, leaving the right edge for the scrollbar at listX
            // + listW - 4; onPanelClick uses the same geometry.
            boolean hovered = isIn(mouseX, mouseY, listX + 2, rowY, listW - 8, ROW_H - 2);

            int bg = selected ? 0xCC6B5430 : hovered ? 0xCC5A482C : 0xCC34291A;
            int border = selected ? 0xFFFFD27F : 0xFF8B734A;
            SkillboundUiWidgets.drawRow(context, listX + 2, rowY, listW - 8, ROW_H - 2, bg, border);

            // Names get 140 px. The tag is right-aligned 12 px from the list edge by subtracting
            // its measured width.
            String name = ellipsize(node.name(), listW - 100);
            // Owned anchors show a fixed tag instead of the owner name; other owners' names are
            // cut to 80 px.
            String tag = node.owned() ? (node.isPublic() ? "You (Public)" : "You") : ellipsize(node.ownerName(), 80);
            int tagColor = node.owned() ? 0x9FE870 : 0xAAAAAA;
            context.method_27535(this.field_22793, class_2561.method_43470(name), listX + 6, rowY + 4, 0xFFFFFF);
            context.method_27535(this.field_22793, class_2561.method_43470(tag), listX + listW - 12 - this.field_22793.method_1727(tag), rowY + 4, tagColor);
        }
        SkillboundUiWidgets.drawScrollbar(context, listX + listW - 4, listY + 2, listH - 4, scroll, maxScroll, visibleRows, anchors.size());
    }

    private void drawDetailsPanel(class_332 context) {
        // Recomputes the same right-column geometry as computePanelLayout so the inset lines up
        // with the buttons placed there.
        int rightX = listX + listW + 12;
        int rightY = listY;
        int rightW = PANEL_W - rightX - 10;
        int rightH = listH;

        SkillboundUiWidgets.drawInset(context, rightX, rightY, rightW, rightH);
        context.method_27535(this.field_22793, class_2561.method_43470("Destination"), rightX + 6, rightY + 6, 0xEAD39A);

        ClientPortalNetworkState.AnchorNode node = selectedNode();
        // With no anchors the buttons are still drawn, in the red style with default labels;
        // onPanelClick ignores them in this case.
        if (node == null) {
            context.method_27535(this.field_22793, class_2561.method_43470("No destination selected."), rightX + 6, rightY + 22, 0xAAAAAA);
            SkillboundUiWidgets.drawButton(context, this.field_22793, renameX, renameY, renameW, renameH, class_2561.method_43470("Rename"), 0xCC4B2C22, 0xFFCC7A66);
            SkillboundUiWidgets.drawButton(context, this.field_22793, visibilityX, visibilityY, visibilityW, visibilityH, class_2561.method_43470("Set Public"), 0xCC4B2C22, 0xFFCC7A66);
            SkillboundUiWidgets.drawButton(context, this.field_22793, teleportX, teleportY, teleportW, teleportH, class_2561.method_43470("Teleport"), 0xCC4B2C22, 0xFFCC7A66);
            return;
        }

        // Detail lines run 12 px apart from y = 52 down to 136, above the button block at 194.
        int textY = rightY + 22;
        context.method_27535(this.field_22793, class_2561.method_43470("Name: " + node.name()), rightX + 6, textY, 0xFFFFFF);
        textY += 12;
        context.method_27535(this.field_22793, class_2561.method_43470("Owner: " + node.ownerName()), rightX + 6, textY, 0xC6C6C6);
        textY += 12;
        context.method_27535(this.field_22793, class_2561.method_43470("World: " + shortDimension(node.worldId())), rightX + 6, textY, 0xC6C6C6);
        textY += 12;
        context.method_27535(this.field_22793, class_2561.method_43470("X " + node.pos().method_10263() + "  Y " + node.pos().method_10264() + "  Z " + node.pos().method_10260()), rightX + 6, textY, 0xC6C6C6);
        textY += 12;
        String scope = node.isPublic() ? "Public" : "Private";
        context.method_27535(this.field_22793, class_2561.method_43470("Access: " + scope), rightX + 6, textY, 0xEAD39A);
        textY += 12;
        context.method_27535(this.field_22793, class_2561.method_43470("Distance: " + node.distanceBlocks() + " blocks"), rightX + 6, textY, 0xEAD39A);
        textY += 12;
        context.method_27535(this.field_22793, class_2561.method_43470("Tier " + node.tier() + " (Magic " + node.requiredMagic() + ")"), rightX + 6, textY, 0x9FE870);
        textY += 12;
        context.method_27535(this.field_22793, class_2561.method_43470("Cost: " + node.costSummary()), rightX + 6, textY, 0x9FE870);

        // Only ownership is checked. Non-owners see red "(Owner)" labels for rename and
        // visibility, while Teleport is always drawn green.
        boolean canEdit = node.owned();

        SkillboundUiWidgets.drawButton(context, this.field_22793, renameX, renameY, renameW, renameH,
                class_2561.method_43470(canEdit ? "Rename" : "Rename (Owner)"), canEdit ? 0xCC2C4B22 : 0xCC4B2C22, canEdit ? 0xFF78C466 : 0xFFCC7A66);
        String visibilityLabel = node.isPublic() ? "Make Private" : "Make Public";
        SkillboundUiWidgets.drawButton(context, this.field_22793, visibilityX, visibilityY, visibilityW, visibilityH,
                class_2561.method_43470(canEdit ? visibilityLabel : "Visibility (Owner)"), canEdit ? 0xCC2C4B22 : 0xCC4B2C22, canEdit ? 0xFF78C466 : 0xFFCC7A66);
        SkillboundUiWidgets.drawButton(context, this.field_22793, teleportX, teleportY, teleportW, teleportH,
                class_2561.method_43470("Teleport"), 0xCC2C4B22, 0xFF78C466);
    }

    @Override
    protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
        // Only button 0 is handled; any other button returns false.
        if (button != 0) {
            return false;
        }

        if (isIn(panelMouseX, panelMouseY, refreshX, refreshY, refreshW, refreshH)) {
            SkillSyncClientNetworking.requestPortalNodes(false);
            return true;
        }

        // Row hit tests mirror drawAnchorList's geometry, and a hit on row i selects anchor i +
        // scroll.
        List<ClientPortalNetworkState.AnchorNode> anchors = ClientPortalNetworkState.anchors();
        int rows = Math.min(visibleRows, anchors.size());
        for (int i = 0; i < rows; i++) {
            int rowY = listY + 2 + (i * ROW_H);
            if (isIn(panelMouseX, panelMouseY, listX + 2, rowY, listW - 8, ROW_H - 2)) {
                selectedIndex = i + scroll;
                return true;
            }
        }

        // Action buttons are only reachable with a selected node; with an empty list the click
        // falls through as unhandled.
        ClientPortalNetworkState.AnchorNode node = selectedNode();
        if (node == null) {
            return false;
        }

        if (isIn(panelMouseX, panelMouseY, renameX, renameY, renameW, renameH)) {
            // A Rename click is consumed even when nothing happens, so a non-owner's click does
            // not reach the later checks.
            if (node.owned() && this.field_22787 != null) {
                this.field_22787.method_1507(new PortalRenameScreen(this, node));
            }
            return true;
        }

        if (isIn(panelMouseX, panelMouseY, visibilityX, visibilityY, visibilityW, visibilityH)) {
            if (node.owned()) {
                // Sends the opposite of the current flag; this screen does not change the node
                // itself.
                SkillSyncClientNetworking.setPortalNodePublic(node.networkId(), !node.isPublic());
            }
            return true;
        }

        if (isIn(panelMouseX, panelMouseY, teleportX, teleportY, teleportW, teleportH)) {
            // Unlike rename and visibility, there is no ownership test here.
            SkillSyncClientNetworking.teleportToPortalNode(node.networkId());
            return true;
        }

        return false;
    }

    @Override
    protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
        // Wheel events only count over the list area.
        if (!isIn(panelMouseX, panelMouseY, listX, listY, listW, listH)) {
            return false;
        }
        List<ClientPortalNetworkState.AnchorNode> anchors = ClientPortalNetworkState.anchors();
        int maxScroll = Math.max(0, anchors.size() - visibleRows);
        // When all anchors fit there is nothing to scroll, so the event is reported unhandled.
        if (maxScroll <= 0) {
            return false;
        }
        // Each event moves one row whatever its magnitude; positive amounts scroll toward the top.
        int delta = verticalAmount > 0 ? -1 : 1;
        scroll = clamp(scroll + delta, 0, maxScroll);
        return true;
    }

    /**
     * Clamps at read time without storing the result, so a selectedIndex left past the end by a
     * shrunken list picks the last anchor.
     */
    private ClientPortalNetworkState.AnchorNode selectedNode() {
        List<ClientPortalNetworkState.AnchorNode> anchors = ClientPortalNetworkState.anchors();
        if (anchors.isEmpty()) {
            return null;
        }
        return anchors.get(clamp(selectedIndex, 0, anchors.size() - 1));
    }

    private String ellipsize(String text, int maxWidth) {
        if (this.field_22793.method_1727(text) <= maxWidth) {
            return text;
        }
        String out = text;
        // Drops one character at a time until the text plus the three dots fits. It keeps at least
        // one character, so a very small maxWidth can still yield something wider.
        while (out.length() > 1 && this.field_22793.method_1727(out + "...") > maxWidth) {
            out = out.substring(0, out.length() - 1);
        }
        return out + "...";
    }

    /**
     * Turns a namespaced id into a label: the part after the first colon, with underscores as
     * spaces, lowercased, then the first letter uppercased, so "mod:deep_caves" becomes "Deep
     * caves".
     */
    private static String shortDimension(String worldId) {
        String raw = worldId;
        int idx = raw.indexOf(':');
        // A colon at the very end leaves the id whole, so "abc:" becomes "Abc:".
        if (idx >= 0 && idx < raw.length() - 1) {
            raw = raw.substring(idx + 1);
        }
        raw = raw.replace('_', ' ').toLowerCase(Locale.ROOT);
        // Only an empty worldId reaches this point as empty.
        if (raw.isEmpty()) {
            return "Unknown";
        }
        return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
    }
}
