/*
 * Draws a two-tab sailing console whose buttons pass shipcore command strings for the local
 * player, plus a live status box about the player's bound ship. Each renderPanel call clears and
 * rebuilds actionButtons for the active tab, refreshes the status text at most every 250 ms, then
 * draws the status box and the buttons. onPanelClick hit-tests the tab rectangles and the buttons
 * recorded by the latest render, so what is clickable always matches what was last drawn. The
 * bound ship id comes from a player tag and is matched against nearby shells through
 * ShipCoreShells.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.shipcore.ShipCoreShells;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1690;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5481;

public class SailingScreen extends PanelScreen {
  private static final int PANEL_W = 440;
  private static final int PANEL_H = 360;
  /**
   * Player tags that start with this 26-character prefix carry the bound ship's UUID text after
   * it; parseBoundShipId strips exactly this length.
   */
  private static final String PLAYER_BIND_PREFIX = "skillbound_shipcore_bound_";

  /**
   * Rebuilt from scratch on every renderPanel call, so it holds only the active tab's buttons with
   * the latest frame's positions; onPanelClick searches it.
   */
  private final List<ActionButton> actionButtons = new ArrayList<>();
  private Tab activeTab = Tab.SHIP;

  /**
   * Tab rectangles are written during renderPanel and read by onPanelClick, so they stay zero
   * until the first render.
   */
  private int shipTabX, shipTabY, shipTabW, shipTabH;
  private int voyagesTabX, voyagesTabY, voyagesTabW, voyagesTabH;
  /**
   * statusX also sets the left edge of the wrapped status text in drawWrappedStatusLine.
   */
  private int statusX, statusY, statusW, statusH;
  /**
   * Millisecond time before which refreshLiveStatus skips its work; it starts at 0, so the first
   * render always refreshes.
   */
  private long nextStatusRefreshMs;

  private String statusLine1 = "Bound ship: unknown";
  private String statusLine2 = "Shell nearby: unknown";
  private String statusLine3 = "Crosshair: unknown";
  private String statusLine4 = "Use Ship Ops to scan, bind, and dock";
  private String statusLine5 = "Use Voyages to manage cargo, salvage, and treasure";

  public SailingScreen() {
    super(class_2561.method_43470("Sailing Console"));
  }

  @Override
  protected void computePanelLayout() {
    // Sets the unscaled 440x360 size held in ScaledScreen's panelBaseW/panelBaseH; every
    // coordinate below is laid out in this space.
    panelBaseW = PANEL_W;
    panelBaseH = PANEL_H;
  }

  @Override
  protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
    // Clearing first keeps buttons from the other tab or an earlier frame from staying clickable.
    actionButtons.clear();
    refreshLiveStatus();

    // Drawing is relative to the panel origin 0,0; x + PANEL_W / 2 = 220 centres both title lines.
    int x = 0;
    int y = 0;

    context.method_27534(field_22793, class_2561.method_43470("Sailing Console"), x + PANEL_W / 2, y + 8, 0xFFE0A0);
    context.method_27534(field_22793, class_2561.method_43470("Ship controls, docking, and voyage shortcuts in one panel"), x + PANEL_W / 2, y + 20, 0xA89A7A);

    // The ship tab spans x 10 to 104 and the voyages tab starts 6 pixels later, at 10 + 94 + 6 =
    // 110.
    shipTabX = x + 10;
    shipTabY = y + 34;
    shipTabW = 94;
    shipTabH = 18;
    voyagesTabX = shipTabX + shipTabW + 6;
    voyagesTabY = shipTabY;
    voyagesTabW = 94;
    voyagesTabH = 18;

    drawTab(context, shipTabX, shipTabY, shipTabW, shipTabH, class_2561.method_43470("Ship Ops"), activeTab == Tab.SHIP);
    drawTab(context, voyagesTabX, voyagesTabY, voyagesTabW, voyagesTabH, class_2561.method_43470("Voyages"), activeTab == Tab.VOYAGES);

    if (activeTab == Tab.SHIP) {
      renderShipTab(context, x, y);
    } else {
      renderVoyagesTab(context, x, y);
    }

    // The status box and buttons are drawn after the tab insets, so they appear on top of them.
    renderStatusBox(context);
    renderActionButtons(context);
  }

  private void renderShipTab(class_332 context, int x, int y) {
    // Two 204-wide columns 12 apart: the left spans 10 to 214 and the right 226 to 430, leaving 10
    // pixels on each side of the 440 panel. The 188-tall insets end at y 246, above the status box
    // at 258.
    int leftX = x + 10;
    int topY = y + 58;
    int leftW = 204;
    int rightX = leftX + leftW + 12;
    int rightW = 204;
    int insetH = 188;

    drawInset(context, leftX, topY, leftW, insetH);
    drawInset(context, rightX, topY, rightW, insetH);

    context.method_27535(field_22793, class_2561.method_43470("Setup & Binding"), leftX + 6, topY + 6, 0xEAD39A);
    context.method_27535(field_22793, class_2561.method_43470("Launch, Board, Dock"), rightX + 6, topY + 6, 0xEAD39A);

    // Rows step 18 pixels (14 + 4) from topY + 20 = 78; the ninth right-column button starts at 78
    // + 8 * 18 = 222 and ends at 236, inside the inset.
    int rowH = 14;
    int rowGap = 4;
    int buttonW = leftW - 16;
    int leftBtnX = leftX + 8;
    int rightBtnX = rightX + 8;

    int rowY = topY + 20;
    addActionButton(leftBtnX, rowY, buttonW, rowH, "Spawn Skiff", "shipcore spawnpreset skiff", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(leftBtnX, rowY, buttonW, rowH, "List Snapshots", "shipcore list", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    // requireBlockTarget is set here, so with no targeted block only the hint appears and no
    // command is sent.
    addActionButton(leftBtnX, rowY, buttonW, rowH, "Scan Target Ship", "shipcore scan", 0xCC2C4B22, 0xFF78C466, "Look at a ship block, then Scan.", true, false);
    rowY += rowH + rowGap;
    // warnIfNoTarget is set instead: the hint shows when no block is targeted, but the command
    // still runs.
    addActionButton(leftBtnX, rowY, buttonW, rowH, "Recover Snapshot", "shipcore recover", 0xCC2C4B22, 0xFF78C466, "Recover will use your bound ship here if no block is targeted.", false, true);
    rowY += rowH + rowGap;
    addActionButton(leftBtnX, rowY, buttonW, rowH, "Bind Nearest Ship", "shipcore bind nearest", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(leftBtnX, rowY, buttonW, rowH, "Show Bound Details", "shipcore bound", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(leftBtnX, rowY, buttonW, rowH, "Show Allowed Blocks", "shipcore allowedblocks", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    // This button and Dock Nearest use a different bg/border pair from the rest of their columns.
    addActionButton(leftBtnX, rowY, buttonW, rowH, "Clear Bound Ship", "shipcore bind clear", 0xCC4B2C22, 0xFFCC7A66, null, false, false);

    // Resetting rowY starts the right column level with the left one.
    rowY = topY + 20;
    addActionButton(rightBtnX, rowY, buttonW, rowH, "Launch & Board", "shipcore launchbound", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightBtnX, rowY, buttonW, rowH, "Undock Bound", "shipcore undock", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightBtnX, rowY, buttonW, rowH, "Board Nearest", "shipcore board", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightBtnX, rowY, buttonW, rowH, "Preview Dock", "shipcore dockpreview", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightBtnX, rowY, buttonW, rowH, "Preview Bound", "shipcore dockpreviewbound", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightBtnX, rowY, buttonW, rowH, "Preview Home", "shipcore dockpreviewhome", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightBtnX, rowY, buttonW, rowH, "Dock Bound", "shipcore dockbound", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightBtnX, rowY, buttonW, rowH, "Dock at Home", "shipcore dockhome", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightBtnX, rowY, buttonW, rowH, "Dock Nearest", "shipcore dock", 0xCC4B2C22, 0xFFCC7A66, null, false, false);
  }

  private void renderVoyagesTab(class_332 context, int x, int y) {
    // Three 134-wide sections 8 apart start at x 10, 152 and 294; the last ends at 428. Each is
    // 152 tall, ending at y 210.
    int topY = y + 58;
    int sectionGap = 8;
    int sectionW = 134;
    int sectionH = 152;
    int leftX = x + 10;
    int middleX = leftX + sectionW + sectionGap;
    int rightX = middleX + sectionW + sectionGap;

    drawInset(context, leftX, topY, sectionW, sectionH);
    drawInset(context, middleX, topY, sectionW, sectionH);
    drawInset(context, rightX, topY, sectionW, sectionH);

    context.method_27535(field_22793, class_2561.method_43470("Cargo"), leftX + 6, topY + 6, 0xEAD39A);
    context.method_27535(field_22793, class_2561.method_43470("Salvage"), middleX + 6, topY + 6, 0xEAD39A);
    context.method_27535(field_22793, class_2561.method_43470("Treasure"), rightX + 6, topY + 6, 0xEAD39A);

    // Rows step 22 pixels (16 + 6) from topY + 22 = 80.
    int rowH = 16;
    int rowGap = 6;
    int buttonW = sectionW - 16;
    int rowY = topY + 22;

    addActionButton(leftX + 8, rowY, buttonW, rowH, "New Contract", "shipcore cargo new", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(leftX + 8, rowY, buttonW, rowH, "Status", "shipcore cargo status", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(leftX + 8, rowY, buttonW, rowH, "Deliver", "shipcore cargo deliver", 0xCC2C4B22, 0xFF78C466, null, false, false);

    rowY = topY + 22;
    addActionButton(middleX + 8, rowY, buttonW, rowH, "Locate", "shipcore salvage locate", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(middleX + 8, rowY, buttonW, rowH, "Status", "shipcore salvage status", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(middleX + 8, rowY, buttonW, rowH, "Ping", "shipcore salvage ping", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(middleX + 8, rowY, buttonW, rowH, "Loot", "shipcore salvage loot", 0xCC2C4B22, 0xFF78C466, null, false, false);

    rowY = topY + 22;
    addActionButton(rightX + 8, rowY, buttonW, rowH, "New Voyage", "shipcore treasure new", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightX + 8, rowY, buttonW, rowH, "Status", "shipcore treasure status", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightX + 8, rowY, buttonW, rowH, "Ping", "shipcore treasure ping", 0xCC2C4B22, 0xFF78C466, null, false, false);
    rowY += rowH + rowGap;
    addActionButton(rightX + 8, rowY, buttonW, rowH, "Claim", "shipcore treasure claim", 0xCC2C4B22, 0xFF78C466, null, false, false);

    // The help strip sits 10 below the sections, at y 220, and is 420 by 30, so it ends at 250,
    // above the status box. Its button is right-aligned: 10 + 420 - 118 = 312, ending at 420, 10
    // inside the strip.
    int helpX = x + 10;
    int helpY = topY + sectionH + 10;
    int helpW = PANEL_W - 20;
    drawInset(context, helpX, helpY, helpW, 30);
    context.method_27535(field_22793, class_2561.method_43470("Voyages work best while near your ship shell or after launching it."), helpX + 8, helpY + 6, 0xA89A7A);
    addActionButton(helpX + helpW - 118, helpY + 8, 108, 14, "Voyage Help", "shipcore voyagehelp", 0xCC2C4B22, 0xFF78C466, null, false, false);
  }

  private void renderStatusBox(class_332 context) {
    // The box is fixed at y 258 for both tabs. Text starts at 274 in 10-pixel rows, so the 88-tall
    // box holds seven wrapped rows.
    statusX = 10;
    statusY = 258;
    statusW = PANEL_W - 20;
    statusH = 88;
    drawInset(context, statusX, statusY, statusW, statusH);
    context.method_27535(field_22793, class_2561.method_43470("Live Status"), statusX + 6, statusY + 4, 0xEAD39A);
    // Each call returns the y below its last wrapped row, so a line that wraps pushes the lines
    // after it down.
    int textY = statusY + 16;
    int textWidth = statusW - 16;
    textY = drawWrappedStatusLine(context, statusLine1, textY, textWidth);
    textY = drawWrappedStatusLine(context, statusLine2, textY, textWidth);
    textY = drawWrappedStatusLine(context, statusLine3, textY, textWidth);
    textY = drawWrappedStatusLine(context, statusLine4, textY, textWidth);
    drawWrappedStatusLine(context, statusLine5, textY, textWidth);
  }

  private void renderActionButtons(class_332 context) {
    for (ActionButton button : actionButtons) {
      drawButton(context, button.x, button.y, button.w, button.h, button.label, button.bg, button.border);
    }
  }

  @Override
  protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
    // Only button 0 is handled; any other button returns false.
    if (button != 0) {
      return false;
    }
    // Tabs are tested before the action buttons, and switching returns at once. The new tab's
    // buttons exist only after the next render.
    if (isIn(panelMouseX, panelMouseY, shipTabX, shipTabY, shipTabW, shipTabH)) {
      activeTab = Tab.SHIP;
      return true;
    }
    if (isIn(panelMouseX, panelMouseY, voyagesTabX, voyagesTabY, voyagesTabW, voyagesTabH)) {
      activeTab = Tab.VOYAGES;
      return true;
    }
    // The first listed button that contains the point wins, using the hit boxes from the last
    // render.
    for (ActionButton actionButton : actionButtons) {
      if (!isIn(panelMouseX, panelMouseY, actionButton.x, actionButton.y, actionButton.w, actionButton.h)) {
        continue;
      }
      if (actionButton.requireBlockTarget && !isLookingAtBlock()) {
        showActionHint(actionButton.hintMessage);
        return true;
      }
      // This hint is only a warning: unlike requireBlockTarget, it does not return, so the command
      // below still runs.
      if (actionButton.warnIfNoTarget && !isLookingAtBlock() && actionButton.hintMessage != null) {
        showActionHint(actionButton.hintMessage);
      }
      runShipCommand(actionButton.command);
      return true;
    }
    return false;
  }

  private void addActionButton(int x, int y, int w, int h, String label, String command, int bg, int border, String hintMessage, boolean requireBlockTarget, boolean warnIfNoTarget) {
    actionButtons.add(new ActionButton(x, y, w, h, class_2561.method_43470(label), command, bg, border, hintMessage, requireBlockTarget, warnIfNoTarget));
  }

  private void drawTab(class_332 context, int x, int y, int w, int h, class_2561 label, boolean active) {
    // The active tab gets the brighter of two fixed bg/border pairs.
    int bg = active ? 0xCC6B5430 : 0xCC34291A;
    int border = active ? 0xFFFFD27F : 0xFF8B734A;
    SkillboundUiWidgets.drawButton(context, field_22793, x, y, w, h, label, bg, border);
  }

  private void refreshLiveStatus() {
    long now = System.currentTimeMillis();
    if (now < nextStatusRefreshMs) {
      return;
    }
    nextStatusRefreshMs = now + 250L;

    class_310 client = class_310.method_1551();
    // With no client, player or world, all five lines report unavailable and no tag or entity
    // lookup is attempted.
    if (client == null || client.field_1724 == null || client.field_1687 == null) {
      statusLine1 = "Bound ship: unavailable";
      statusLine2 = "Shell nearby: unavailable";
      statusLine3 = "Crosshair: unavailable";
      statusLine4 = "Join a world to manage ships";
      statusLine5 = "Voyages will unlock once the world is loaded";
      return;
    }

    boolean lookingAtBlock = isLookingAtBlock();
    UUID boundShipId = parseBoundShipId(client.field_1724.method_5752());
    // With no bound ship, no shell search is done; the crosshair line is still live.
    if (boundShipId == null) {
      statusLine1 = "Bound ship: none";
      statusLine2 = "Shell nearby: none";
      statusLine3 = "Crosshair: " + (lookingAtBlock ? "block targeted" : "no block target");
      statusLine4 = "Bind a ship via Scan, Recover, or Bind Nearest";
      statusLine5 = activeTab == Tab.SHIP
          ? "Ship Ops is for snapshots, binding, boarding, and docking"
          : "Voyages need you near a ship shell once one is bound";
      return;
    }

    // Only shells within the 96 radius around the player's bounding box are considered.
    class_1690 shell = findNearestBoundShell(client, boundShipId, 96.0D);
    statusLine1 = "Bound ship: " + shortShipId(boundShipId);
    if (shell != null) {
      // method_5858 is square-rooted here. For example, 156.25 gives 12.5 and prints "(12.5m)".
      // Locale.ROOT keeps the dot as the decimal separator whatever the user's locale is.
      double dist = Math.sqrt(shell.method_5858(client.field_1724));
      statusLine2 = "Shell nearby: " + shell.method_24515().method_23854() + " (" + String.format(Locale.ROOT, "%.1fm", dist) + ")";
    } else {
      statusLine2 = "Shell nearby: none loaded";
    }
    statusLine3 = "Crosshair: " + (lookingAtBlock ? "block targeted" : "no block target");
    statusLine4 = activeTab == Tab.SHIP
        ? "Preview Bound/Home before docking if you changed the shoreline"
        : "Cargo, Salvage, and Treasure buttons mirror the /shipcore voyage commands";
    statusLine5 = activeTab == Tab.SHIP
        ? "Launch & Board is the fastest way to take your bound ship out"
        : "Voyages work best while near your ship shell or actively steering it";
  }

  private UUID parseBoundShipId(Set<String> tags) {
    // A null or empty tag set means no bound ship.
    if (tags == null || tags.isEmpty()) {
      return null;
    }
    // The first tag with the prefix decides the result. If several tags match, which one is used
    // depends on the Set's iteration order.
    for (String tag : tags) {
      if (tag == null || !tag.startsWith(PLAYER_BIND_PREFIX)) {
        continue;
      }
      // For example, the prefix followed by "123e4567-e89b-12d3-a456-426614174000" yields that
      // UUID after cutting off 26 characters.
      String raw = tag.substring(PLAYER_BIND_PREFIX.length());
      try {
        return UUID.fromString(raw);
      } catch (IllegalArgumentException ignored) {
        // A malformed id after the prefix ends the search with null; later tags are not tried.
        return null;
      }
    }
    return null;
  }

  private class_1690 findNearestBoundShell(class_310 client, UUID shipId, double radius) {
    // The predicate keeps only shells whose ship id equals shipId. Calling equals on shipId means
    // a null id from getShipId simply fails to match.
    List<class_1690> shells = client.field_1687.method_8390(
        class_1690.class,
        client.field_1724.method_5829().method_1014(radius),
        boat -> ShipCoreShells.isShell(boat) && shipId.equals(ShipCoreShells.getShipId(boat)));
    // Picks the smallest method_5858 value against the player; an empty list yields null.
    return shells.stream().min((a, b) -> Double.compare(a.method_5858(client.field_1724), b.method_5858(client.field_1724))).orElse(null);
  }

  private String shortShipId(UUID shipId) {
    // UUID.toString always gives 36 characters, so this returns the first 8, for example
    // "123e4567".
    String raw = shipId.toString();
    return raw.length() <= 8 ? raw : raw.substring(0, 8);
  }

  private void runShipCommand(String command) {
    class_310 client = class_310.method_1551();
    // Without a client, player or field_3944, the click is consumed but nothing is sent.
    if (client == null || client.field_1724 == null || client.field_1724.field_3944 == null) {
      return;
    }
    // The command strings passed in carry no leading slash.
    client.field_1724.field_3944.method_45730(command);
  }

  private boolean isLookingAtBlock() {
    class_310 client = class_310.method_1551();
    // Used both for the crosshair status line and for the block-target checks on clicks.
    return client != null && client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1332;
  }

  private void showActionHint(String message) {
    class_310 client = class_310.method_1551();
    // A null or blank hint is dropped silently. A requireBlockTarget button without a hint then
    // just swallows the click.
    if (client == null || client.field_1724 == null || message == null || message.isBlank()) {
      return;
    }
    client.field_1724.method_7353(class_2561.method_43470(message), true);
  }

  private void drawInset(class_332 context, int x, int y, int w, int h) {
    SkillboundUiWidgets.drawInset(context, x, y, w, h);
  }

  private void drawButton(class_332 context, int x, int y, int w, int h, class_2561 label, int bg, int border) {
    SkillboundUiWidgets.drawButton(context, field_22793, x, y, w, h, label, bg, border);
  }

  private int drawWrappedStatusLine(class_332 context, String line, int y, int width) {
    // The line is wrapped to width pixels; each wrapped row is drawn 10 pixels below the previous
    // one at statusX + 8.
    for (class_5481 wrapped : field_22793.method_1728(class_2561.method_43470(line), width)) {
      context.method_35720(field_22793, wrapped, statusX + 8, y, 0xA89A7A);
      y += 10;
    }
    return y;
  }

  private enum Tab {
    SHIP,
    VOYAGES
  }

  /**
   * Built each frame by addActionButton. requireBlockTarget blocks the command when no block is
   * targeted; warnIfNoTarget only adds a hint, and only when hintMessage is non-null.
   */
  private record ActionButton(
      int x,
      int y,
      int w,
      int h,
      class_2561 label,
      String command,
      int bg,
      int border,
      String hintMessage,
      boolean requireBlockTarget,
      boolean warnIfNoTarget) {}
}
