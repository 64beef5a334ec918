/*
 * Shows the Slayer panel: the player's level, points, streak and current task on the left with the
 * master list and action buttons, and a scrollable shop of unlocks plus the blocked-task list on
 * the right. Every value shown is read from ClientSkillsState on each frame. Every change is sent
 * through SkillSyncClientNetworking and followed by a fresh skills request. Drawing records each
 * button's rectangle in fields and the click handlers hit-test against those, so clicks only line
 * up once a frame has been drawn. Point-spending actions take two steps: a click stores a
 * PendingAction, the next frame draws a modal, and the modal's Confirm sends the request.
 */
package com.evmetia.skillbound.client.ui;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SlayerMaster;
import com.evmetia.skillbound.skill.SlayerService;
import com.evmetia.skillbound.skill.SlayerUnlock;
import com.evmetia.skillbound.skill.XpTable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class SlayerScreen extends PanelScreen {
  /**
   * Vertical stride between master rows; each row is drawn and hit-tested 16 pixels tall, leaving
   * a 2-pixel gap.
   */
  private static final int MASTER_ROW_H = 18;
  /**
   * Stride of a shop row; rows are drawn and hit-tested UNLOCK_ROW_H - 2 (24) pixels tall.
   */
  private static final int UNLOCK_ROW_H = 26;
  private static final int PANEL_W = 468;
  private static final int PANEL_H = 300;
  /**
   * Index into SlayerMaster.values() used by Assign Selected Master; it is clamped again wherever
   * it indexes the array.
   */
  private int selectedMasterIndex = 0;
  private int selectedUnlockIndex = 0;
  /**
   * Index of the first shop row shown, kept within 0..maxUnlockScroll; on-screen row i shows
   * unlock unlockScroll + i.
   */
  private int unlockScroll = 0;
  private int maxUnlockScroll = 0;
  private int visibleUnlockRows = 1;
  /**
   * Shop list rectangle in panel coordinates, set by computePanelLayout and used by onPanelScroll
   * to tell whether the wheel is over the list.
   */
  private int unlockListX;
  private int unlockListY;
  private int unlockListW;
  private int unlockListH;

  /**
   * The button rectangles below are written while drawing (drawMasters, drawUnlocks) and read by
   * onPanelClick; until the first frame they are all zero.
   */
  private int assignBestX;
  private int assignBestY;
  private int assignBestW;
  private int assignBestH;
  private int assignMasterX;
  private int assignMasterY;
  private int assignMasterW;
  private int assignMasterH;
  private int skipTaskX;
  private int skipTaskY;
  private int skipTaskW;
  private int skipTaskH;
  private int blockCurrentX;
  private int blockCurrentY;
  private int blockCurrentW;
  private int blockCurrentH;
  private int buyUnlockX;
  private int buyUnlockY;
  private int buyUnlockW;
  private int buyUnlockH;
  private int collectionLogX;
  private int collectionLogY;
  private int collectionLogW;
  private int collectionLogH;
  /**
   * NONE means no modal; any other value makes renderPanel draw the overlay and
   * onPanelClickBeforeBounds take left clicks.
   */
  private PendingAction pendingAction = PendingAction.NONE;
  /**
   * Id the pending action applies to: empty for a skip, the task's entity id captured when Block
   * was clicked, or the unlock id for a purchase.
   */
  private String pendingTarget = "";
  /**
   * Only used in the modal text; it is not sent with the request.
   */
  private int pendingCost = 0;
  /**
   * Confirm and Cancel rectangles are set by drawConfirmationOverlay each time the modal is drawn.
   */
  private int confirmX;
  private int confirmY;
  private int confirmW;
  private int confirmH;
  private int cancelX;
  private int cancelY;
  private int cancelW;
  private int cancelH;

  public SlayerScreen() {
    super(class_2561.method_43470("Slayer"));
  }

  public void refreshFromState() {
    // Keep the selections within the valid range of masters and unlocks.
    selectedMasterIndex = clamp(selectedMasterIndex, 0, SlayerMaster.values().length - 1);
    selectedUnlockIndex = clamp(selectedUnlockIndex, 0, SlayerUnlock.values().length - 1);
  }

  @Override
  protected void method_25426() {
    super.method_25426();
    // Asks for a skill sync as the screen opens; until the reply arrives the panel draws whatever
    // ClientSkillsState already holds.
    SkillSyncClientNetworking.requestSkills();
    refreshFromState();
  }

  @Override
  protected void computePanelLayout() {
    // Worked layout: the right column starts at 10 + 220 + 12 = 242 and is 468 - 242 - 10 = 216
    // wide. renderPanel and onPanelClick recompute the same figures, so all three must change
    // together.
    panelBaseW = PANEL_W;
    panelBaseH = PANEL_H;
    int leftX = 10;
    int leftW = 220;
    int rightX = leftX + leftW + 12;
    int rightW = PANEL_W - rightX - 10;
    int unlocksY = 40;
    // Local for sizing only; drawUnlocks sets the buyUnlockY field to 40 + unlockListH + 8, which
    // is the same 198.
    int buyUnlockY = PANEL_H - 102;
    unlockListX = rightX;
    unlockListY = unlocksY;
    unlockListW = rightW;
    // List height is the space above the Buy button minus an 8-pixel gap: 198 - 40 - 8 = 150, and
    // never less than one row.
    unlockListH = Math.max(UNLOCK_ROW_H, buyUnlockY - unlocksY - 8);
    // 150 / 26 gives 5 whole rows; the leftover pixels stay empty.
    visibleUnlockRows = Math.max(1, unlockListH / UNLOCK_ROW_H);
    // Lets the last unlock reach the bottom row: with 8 unlocks and 5 visible rows the limit is 3.
    // It is 0 when everything fits.
    maxUnlockScroll = Math.max(0, SlayerUnlock.values().length - visibleUnlockRows);
    // Keeps the current offset inside the new limit.
    unlockScroll = clamp(unlockScroll, 0, maxUnlockScroll);
  }

  @Override
  protected void renderPanel(class_332 context, int panelMouseX, int panelMouseY, float delta) {
    // Panel-local origin; the column offsets below repeat computePanelLayout.
    int x = 0;
    int y = 0;
    int leftX = x + 10;
    int leftW = 220;
    int rightX = leftX + leftW + 12;
    int rightW = PANEL_W - rightX - 10;
    // Level comes from the synced Slayer XP, using 0 XP when the skill has no entry.
    int slayerLevel = XpTable.levelForXp(ClientSkillsState.getXpBySkill().getOrDefault(SkillType.SLAYER, 0));
    int slayerPoints = ClientSkillsState.slayerPoints();
    boolean hasTask = ClientSkillsState.hasSlayerTask();
    int blockedCount = ClientSkillsState.slayerBlockedTaskIds().size();
    SlayerUnlock selectedUnlock = SlayerUnlock.values()[clamp(selectedUnlockIndex, 0, SlayerUnlock.values().length - 1)];
    boolean selectedOwned = ClientSkillsState.hasSlayerUnlock(selectedUnlock.id());
    // These flags repeat the checks in onPanelClick but only choose button colors; a greyed button
    // still reaches onPanelClick, which shows a hint instead.
    boolean canSkip = hasTask && slayerPoints >= SlayerService.SKIP_COST;
    boolean canBlock = hasTask && blockedCount < SlayerService.MAX_BLOCKS && slayerPoints >= SlayerService.BLOCK_COST;
    boolean canBuyUnlock = !selectedOwned && slayerPoints >= selectedUnlock.cost();

    context.method_27534(this.field_22793, class_2561.method_43470("Slayer Masters & Shop"), x + (PANEL_W / 2), y + 8, 0xFFE0A0);
    context.method_27535(this.field_22793, class_2561.method_43470("Slayer lvl " + slayerLevel), leftX, y + 26, 0x9FE870);
    context.method_27535(this.field_22793, class_2561.method_43470("Points: " + slayerPoints), leftX + 96, y + 26, 0x7FC7FF);
    context.method_27535(this.field_22793, class_2561.method_43470("Streak: " + ClientSkillsState.slayerStreak()), leftX + 150, y + 26, 0xEAD39A);
    // The task box spans y 40..88, and the master list starts at 94 with its heading 12 pixels
    // above.
    drawTaskBox(context, leftX, y + 40, leftW, 48);

    // drawMasters and drawUnlocks must run before the drawButton calls below, because they set the
    // rectangles those buttons use.
    drawMasters(context, leftX, y + 94, leftW, slayerLevel, panelMouseX, panelMouseY);
    drawUnlocks(context, rightX, y + 40, rightW, panelMouseX, panelMouseY);
    drawButton(context, assignBestX, assignBestY, assignBestW, assignBestH,
        class_2561.method_43470("New Task (Best)"), 0xCC2C4B22, 0xFF78C466);
    drawButton(context, assignMasterX, assignMasterY, assignMasterW, assignMasterH,
        class_2561.method_43470("Assign Selected Master"), 0xCC2C4B22, 0xFF78C466);
    // Enabled buttons get the red-brown fill and border, disabled ones a grey fill and muted
    // border.
    int skipBg = canSkip ? 0xCC4B2C22 : 0xCC3A3430;
    int skipBorder = canSkip ? 0xFFCC7A66 : 0xFF8B734A;
    int blockBg = canBlock ? 0xCC4B2C22 : 0xCC3A3430;
    int blockBorder = canBlock ? 0xFFCC7A66 : 0xFF8B734A;
    int buyBg = canBuyUnlock ? 0xCC4B2C22 : 0xCC3A3430;
    int buyBorder = canBuyUnlock ? 0xFFCC7A66 : 0xFF8B734A;
    drawButton(context, skipTaskX, skipTaskY, skipTaskW, skipTaskH,
        class_2561.method_43470("Skip Task (30 pts)"), skipBg, skipBorder);
    drawButton(context, blockCurrentX, blockCurrentY, blockCurrentW, blockCurrentH,
        class_2561.method_43470("Block Current (100 pts)"), blockBg, blockBorder);
    drawButton(context, collectionLogX, collectionLogY, collectionLogW, collectionLogH,
        class_2561.method_43470("Collection Log"), 0xCC2C4B22, 0xFF78C466);
    drawButton(context, buyUnlockX, buyUnlockY, buyUnlockW, buyUnlockH,
      class_2561.method_43470("Buy Selected Unlock"), buyBg, buyBorder);
    // Drawn last so the dimming layer and modal cover the rest of the panel.
    if (pendingAction != PendingAction.NONE) {
      drawConfirmationOverlay(context, x, y, PANEL_W, PANEL_H);
    }
  }

  @Override
  protected boolean onPanelClickBeforeBounds(int panelMouseX, int panelMouseY, int button) {
    // With no modal open, returning false lets normal click handling run.
    if (pendingAction == PendingAction.NONE) {
      return false;
    }
    // Only button 0 is handled by the modal; other buttons are not consumed here.
    if (button != 0) {
      return false;
    }
    if (isIn(panelMouseX, panelMouseY, confirmX, confirmY, confirmW, confirmH)) {
      // Confirm sends the request and closes the modal.
      executePendingAction();
      return true;
    }
    if (isIn(panelMouseX, panelMouseY, cancelX, cancelY, cancelW, cancelH)) {
      clearPendingAction();
      return true;
    }
    // While modal is open, block other interactions behind it.
    return true;
  }

  @Override
  protected boolean onPanelClick(int panelMouseX, int panelMouseY, int button) {
    // Same layout figures as renderPanel, so hit tests match what was drawn.
    int x = 0;
    int y = 0;
    int leftX = x + 10;
    int leftW = 220;
    int rightX = leftX + leftW + 12;
    int rightW = PANEL_W - rightX - 10;
    int slayerLevel = XpTable.levelForXp(ClientSkillsState.getXpBySkill().getOrDefault(SkillType.SLAYER, 0));
    int slayerPoints = ClientSkillsState.slayerPoints();
    boolean hasTask = ClientSkillsState.hasSlayerTask();
    int blockedCount = ClientSkillsState.slayerBlockedTaskIds().size();

    SlayerMaster[] masters = SlayerMaster.values();
    int mastersY = y + 94;
    // Master rows are tested before any button, using drawMasters' 94 start, 18-pixel stride and
    // 16-pixel height.
    for (int i = 0; i < masters.length; i++) {
      int rowY = mastersY + i * MASTER_ROW_H;
      if (isIn(panelMouseX, panelMouseY, leftX, rowY, leftW, 16)) {
        selectedMasterIndex = i;
        return true;
      }
    }

    SlayerUnlock[] unlocks = SlayerUnlock.values();
    int unlocksY = y + 40;
    // Only visible shop rows are hit-tested; with unlockScroll 2 the top row selects index 2.
    for (int visibleRow = 0; visibleRow < visibleUnlockRows; visibleRow++) {
      int index = visibleRow + unlockScroll;
      if (index >= unlocks.length) {
        break;
      }
      int rowY = unlocksY + visibleRow * UNLOCK_ROW_H;
      if (isIn(panelMouseX, panelMouseY, rightX, rowY, rightW, UNLOCK_ROW_H - 2)) {
        selectedUnlockIndex = index;
        return true;
      }
    }

    // Buttons are checked in turn, and every branch returns true, so the click is consumed even
    // when only a hint is shown.
    if (isIn(panelMouseX, panelMouseY, assignBestX, assignBestY, assignBestW, assignBestH)) {
      if (hasTask) {
        showActionHint("Finish, skip, or block your current task first.");
        return true;
      }
      // An empty master id is what sets this button apart from Assign Selected Master.
      SkillSyncClientNetworking.assignSlayerTask("");
      // Each request is followed by requestSkills so ClientSkillsState catches up with the result.
      SkillSyncClientNetworking.requestSkills();
      return true;
    }
    if (isIn(panelMouseX, panelMouseY, assignMasterX, assignMasterY, assignMasterW, assignMasterH)) {
      SlayerMaster selected = SlayerMaster.values()[clamp(selectedMasterIndex, 0, SlayerMaster.values().length - 1)];
      if (hasTask) {
        showActionHint("Finish, skip, or block your current task first.");
        return true;
      }
      // A master above the player's level can still be selected (its row turns red), so the level
      // is checked here before sending.
      if (slayerLevel < selected.requiredSlayerLevel()) {
        showActionHint("Need Slayer level " + selected.requiredSlayerLevel() + " for " + selected.displayName() + ".");
        return true;
      }
      SkillSyncClientNetworking.assignSlayerTask(selected.id());
      SkillSyncClientNetworking.requestSkills();
      return true;
    }
    if (isIn(panelMouseX, panelMouseY, skipTaskX, skipTaskY, skipTaskW, skipTaskH)) {
      if (!hasTask) {
        showActionHint("No active task to skip.");
        return true;
      }
      if (slayerPoints < SlayerService.SKIP_COST) {
        showActionHint("Need 30 Slayer points to skip.");
        return true;
      }
      // A valid skip only arms the modal; nothing is sent until Confirm.
      pendingAction = PendingAction.SKIP_TASK;
      pendingCost = SlayerService.SKIP_COST;
      pendingTarget = "";
      return true;
    }
    if (isIn(panelMouseX, panelMouseY, blockCurrentX, blockCurrentY, blockCurrentW, blockCurrentH)) {
      if (!hasTask) {
        showActionHint("No active task to block.");
        return true;
      }
      // Rules are checked in order (active task, block list full, points), so the first one that
      // fails picks the hint.
      if (blockedCount >= SlayerService.MAX_BLOCKS) {
        showActionHint("Your block list is full (2/2).");
        return true;
      }
      if (slayerPoints < SlayerService.BLOCK_COST) {
        showActionHint("Need 100 Slayer points to block.");
        return true;
      }
      pendingAction = PendingAction.BLOCK_CURRENT;
      pendingCost = SlayerService.BLOCK_COST;
      // The target is captured now, so Confirm blocks the task that was current at this click even
      // if the state changes before confirming.
      pendingTarget = ClientSkillsState.slayerTaskTarget();
      return true;
    }
    if (isIn(panelMouseX, panelMouseY, buyUnlockX, buyUnlockY, buyUnlockW, buyUnlockH)) {
      SlayerUnlock selected = SlayerUnlock.values()[clamp(selectedUnlockIndex, 0, SlayerUnlock.values().length - 1)];
      if (ClientSkillsState.hasSlayerUnlock(selected.id())) {
        showActionHint("Unlock already purchased.");
        return true;
      }
      if (slayerPoints < selected.cost()) {
        showActionHint("Need " + selected.cost() + " Slayer points.");
        return true;
      }
      pendingAction = PendingAction.BUY_UNLOCK;
      pendingCost = selected.cost();
      pendingTarget = selected.id();
      return true;
    }

    if (isIn(panelMouseX, panelMouseY, collectionLogX, collectionLogY, collectionLogW, collectionLogH)) {
      // The click is consumed whether or not field_22787 is set.
      if (field_22787 != null) {
        // A sync is requested before switching to CollectionLogScreen.
        SkillSyncClientNetworking.requestSkills();
        field_22787.method_1507(new CollectionLogScreen());
      }
      return true;
    }
    // Clicks outside every row and button are left unhandled.
    return false;
  }

  @Override
  protected boolean onPanelScroll(int panelMouseX, int panelMouseY, double verticalAmount) {
    // Scrolls only over the list and only when it overflows; otherwise the event is not consumed.
    if (isIn(panelMouseX, panelMouseY, unlockListX, unlockListY, unlockListW, unlockListH) && maxUnlockScroll > 0) {
      // Each wheel event moves one row whatever its size: a negative amount scrolls down (offset +
      // 1), a positive one scrolls up.
      if (verticalAmount < 0) {
        unlockScroll += 1;
      } else if (verticalAmount > 0) {
        unlockScroll -= 1;
      }
      unlockScroll = clamp(unlockScroll, 0, maxUnlockScroll);
      return true;
    }
    return false;
  }

  private void drawConfirmationOverlay(class_332 context, int panelX, int panelY, int panelW, int panelH) {
    // Dims the whole panel with a translucent black fill before drawing the modal.
    context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xA0000000);
    int modalW = 270;
    int modalH = 78;
    // Centers the 270x78 modal: (468 - 270) / 2 = 99 across and (300 - 78) / 2 = 111 down in panel
    // coordinates.
    int x = panelX + (panelW - modalW) / 2;
    int y = panelY + (panelH - modalH) / 2;
    drawInset(context, x, y, modalW, modalH);
    context.method_27534(this.field_22793, class_2561.method_43470("Confirm Point Spend"), x + modalW / 2, y + 8, 0xFFE0A0);
    // NONE falls to an empty line, but the overlay is only drawn while an action is pending.
    String action = switch (pendingAction) {
      case SKIP_TASK -> "Spend " + pendingCost + " points to skip task?";
      case BLOCK_CURRENT -> "Spend " + pendingCost + " points to block current task?";
      case BUY_UNLOCK -> "Spend " + pendingCost + " points to buy unlock?";
      default -> "";
    };
    context.method_27534(this.field_22793, class_2561.method_43470(action), x + modalW / 2, y + 24, 0xFFFFFF);
    // Confirm sits 14 pixels in from the left and Cancel 14 in from the right, both 114 wide:
    // Cancel starts at 270 - 14 - 114 = 142, leaving a 14-pixel gap after Confirm's right edge at
    // 128.
    confirmX = x + 14;
    confirmY = y + 50;
    confirmW = 114;
    confirmH = 14;
    cancelX = x + modalW - 14 - 114;
    cancelY = y + 50;
    cancelW = 114;
    cancelH = 14;
    drawButton(context, confirmX, confirmY, confirmW, confirmH, class_2561.method_43470("Confirm"), 0xCC2C4B22, 0xFF78C466);
    drawButton(context, cancelX, cancelY, cancelW, cancelH, class_2561.method_43470("Cancel"), 0xCC4B2C22, 0xFFCC7A66);
  }

  private void drawTaskBox(class_332 context, int x, int y, int w, int h) {
    drawInset(context, x, y, w, h);
    // Without a task the box shows guidance text and returns early.
    if (!ClientSkillsState.hasSlayerTask()) {
      context.method_27535(this.field_22793, class_2561.method_43470("Task: None"), x + 6, y + 7, 0xCCCCCC);
      context.method_27535(this.field_22793, class_2561.method_43470("Use New Task below."), x + 6, y + 20, 0xAAAAAA);
      context.method_27535(this.field_22793, class_2561.method_43470(trimToWidth("Complete tasks to build streak + points.", w - 12)), x + 6, y + 31, 0xA89A7A);
      return;
    }
    // Ids are turned into readable names, and a master id with no match shows Unknown.
    String target = prettyEntityId(ClientSkillsState.slayerTaskTarget());
    String master = prettyMasterId(ClientSkillsState.slayerTaskMaster());
    // Lines that could overflow are trimmed to the box width minus 6 pixels of padding on each
    // side.
    context.method_27535(this.field_22793, class_2561.method_43470(trimToWidth("Task: " + ClientSkillsState.slayerTaskRemaining() + " " + target, w - 12)), x + 6, y + 7, 0xFFFFFF);
    context.method_27535(this.field_22793, class_2561.method_43470("Master: " + master), x + 6, y + 20, 0xEAD39A);
    context.method_27535(this.field_22793, class_2561.method_43470(trimToWidth("Finish, skip, or block before assigning a new task.", w - 12)), x + 6, y + 31, 0xA89A7A);
  }

  private void drawMasters(class_332 context, int x, int y, int w, int slayerLevel, int mouseX, int mouseY) {
    context.method_27535(this.field_22793, class_2561.method_43470("Masters"), x, y - 12, 0xEAD39A);
    SlayerMaster[] masters = SlayerMaster.values();
    for (int i = 0; i < masters.length; i++) {
      SlayerMaster master = masters[i];
      int rowY = y + i * MASTER_ROW_H;
      // Selection beats hover for the fill color, and only the selected row gets the bright
      // border.
      boolean selected = i == selectedMasterIndex;
      boolean hovered = isIn(mouseX, mouseY, x, rowY, w, 16);
      // Masters above the player's level are still listed; only their text turns red.
      boolean unlocked = slayerLevel >= master.requiredSlayerLevel();
      int bg = selected ? 0xCC6B5430 : hovered ? 0xCC5A482C : 0xCC34291A;
      int border = selected ? 0xFFFFD27F : 0xFF8B734A;
      drawRow(context, x, rowY, w, 16, bg, border);
      String line = master.displayName() + " (lvl " + master.requiredSlayerLevel() + ")";
      int color = unlocked ? 0xFFFFFF : 0xE58C8C;
      context.method_27535(this.field_22793, class_2561.method_43470(line), x + 5, rowY + 5, color);
    }

    // Buttons stack under the list at an 18-pixel stride, each 14 tall. With n masters, Assign
    // Best starts at 94 + n*18 + 8, and Collection Log ends up four strides below it.
    assignBestX = x;
    assignBestY = y + masters.length * MASTER_ROW_H + 8;
    assignBestW = w;
    assignBestH = 14;
    assignMasterX = x;
    assignMasterY = assignBestY + 18;
    assignMasterW = w;
    assignMasterH = 14;
    skipTaskX = x;
    skipTaskY = assignMasterY + 18;
    skipTaskW = w;
    skipTaskH = 14;
    blockCurrentX = x;
    blockCurrentY = skipTaskY + 18;
    blockCurrentW = w;
    blockCurrentH = 14;
    collectionLogX = x;
    collectionLogY = blockCurrentY + 18;
    collectionLogW = w;
    collectionLogH = 14;
  }

  private void drawUnlocks(class_332 context, int x, int y, int w, int mouseX, int mouseY) {
    context.method_27535(this.field_22793, class_2561.method_43470("Slayer Shop"), x, y - 12, 0xEAD39A);
    SlayerUnlock[] unlocks = SlayerUnlock.values();
    // Draws only the rows in the scrolled window, stopping early when fewer unlocks remain than
    // visible rows.
    for (int visibleRow = 0; visibleRow < visibleUnlockRows; visibleRow++) {
      int index = visibleRow + unlockScroll;
      if (index >= unlocks.length) {
        break;
      }
      SlayerUnlock unlock = unlocks[index];
      int rowY = y + visibleRow * UNLOCK_ROW_H;
      boolean selected = index == selectedUnlockIndex;
      boolean hovered = isIn(mouseX, mouseY, x, rowY, w, UNLOCK_ROW_H - 2);
      boolean owned = ClientSkillsState.hasSlayerUnlock(unlock.id());
      int bg = selected ? 0xCC6B5430 : hovered ? 0xCC5A482C : 0xCC34291A;
      int border = selected ? 0xFFFFD27F : 0xFF8B734A;
      drawRow(context, x, rowY, w, UNLOCK_ROW_H - 2, bg, border);
      // Owned unlocks get a blue name and an [Owned] suffix on the description line.
      int nameColor = owned ? 0x84C5F2 : 0xFFFFFF;
      context.method_27535(this.field_22793,
          class_2561.method_43470(trimToWidth(unlock.displayName() + " (" + unlock.cost() + " pts)", w - 10)),
          x + 5, rowY + 4, nameColor);
      String desc = unlock.description() + (owned ? " [Owned]" : "");
      context.method_27535(this.field_22793, class_2561.method_43470(trimToWidth(desc, w - 10)), x + 5, rowY + 15, 0xC6C6C6);
    }
    if (maxUnlockScroll > 0) {
      // The scrollbar runs along the list's right edge and is drawn only when the list overflows.
      SkillboundUiWidgets.drawScrollbar(context, x + w - 3, y, unlockListH,
          unlockScroll, maxUnlockScroll, visibleUnlockRows, unlocks.length);
    }
    // The Buy button sits 8 pixels under the list. The blocked-task inset starts 18 pixels below
    // the button's top and is 50 tall.
    buyUnlockX = x;
    buyUnlockY = y + unlockListH + 8;
    buyUnlockW = w;
    buyUnlockH = 14;
    drawInset(context, x, buyUnlockY + 18, w, 50);
    int blockedCount = ClientSkillsState.slayerBlockedTaskIds().size();
    context.method_27535(this.field_22793, class_2561.method_43470("Blocked Tasks (" + blockedCount + "/2):"), x + 5, buyUnlockY + 22, 0xEAD39A);
    // Copied into a list so entries can be read by index.
    List<String> blocked = new ArrayList<>(ClientSkillsState.slayerBlockedTaskIds());
    if (blocked.isEmpty()) {
      context.method_27535(this.field_22793, class_2561.method_43470("- none"), x + 5, buyUnlockY + 34, 0xAAAAAA);
    } else {
      // At most MAX_BLOCKS entries are listed, 10 pixels apart, even if the synced collection
      // holds more.
      for (int i = 0; i < blocked.size() && i < SlayerService.MAX_BLOCKS; i++) {
        context.method_27535(this.field_22793, class_2561.method_43470("- " + prettyEntityId(blocked.get(i))), x + 5, buyUnlockY + 34 + i * 10, 0xC6C6C6);
      }
    }

    // The chance lines go 74 pixels under the Buy button's top, below the inset that ends at 68.
    int telegraphY = buyUnlockY + 74;
    context.method_27535(this.field_22793,
        class_2561.method_43470("On-task superior: " + percentText(SlayerService.superiorSpawnChance())),
        x + 5, telegraphY, 0xA89A7A);
    context.method_27535(this.field_22793,
        class_2561.method_43470("Boss from superior: " + percentText(SlayerService.superiorBossSpawnChance())),
        x + 5, telegraphY + 10, 0xA89A7A);
  }

  /**
   * Sends the request for pendingAction, then always clears it. Block and buy send nothing when
   * their captured id is blank, but the modal still closes.
   */
  private void executePendingAction() {
    if (pendingAction == PendingAction.SKIP_TASK) {
      SkillSyncClientNetworking.skipSlayerTask();
      SkillSyncClientNetworking.requestSkills();
    } else if (pendingAction == PendingAction.BLOCK_CURRENT) {
      if (!pendingTarget.isBlank()) {
        SkillSyncClientNetworking.blockSlayerTask(pendingTarget);
        SkillSyncClientNetworking.requestSkills();
      }
    } else if (pendingAction == PendingAction.BUY_UNLOCK) {
      if (!pendingTarget.isBlank()) {
        SkillSyncClientNetworking.buySlayerUnlock(pendingTarget);
        SkillSyncClientNetworking.requestSkills();
      }
    }
    clearPendingAction();
  }

  private void clearPendingAction() {
    pendingAction = PendingAction.NONE;
    pendingTarget = "";
    pendingCost = 0;
  }

  /**
   * Sends the text through client.field_1724.method_7353 with true; does nothing when the client
   * or field_1724 is null.
   */
  private void showActionHint(String message) {
    class_310 client = class_310.method_1551();
    if (client != null && client.field_1724 != null) {
      client.field_1724.method_7353(class_2561.method_43470(message), true);
    }
  }

  /**
   * Rounds with Math.round, which rounds halves up: 0.125 becomes 12.5, then "13%".
   */
  private static String percentText(float value) {
    return Math.round(value * 100.0F) + "%";
  }

  /**
   * Which point-spending action the confirm modal is waiting on.
   */
  private enum PendingAction {
    NONE,
    SKIP_TASK,
    BLOCK_CURRENT,
    BUY_UNLOCK
  }

  /**
   * Returns the text unchanged when it fits. Otherwise it cuts the text to maxWidth minus the
   * width of "..." (never below 0) and appends "...".
   */
  private String trimToWidth(String text, int maxWidth) {
    if (this.field_22793.method_1727(text) <= maxWidth) {
      return text;
    }
    return this.field_22793.method_27523(text, Math.max(0, maxWidth - this.field_22793.method_1727("..."))) + "...";
  }

  private void drawInset(class_332 context, int x, int y, int w, int h) {
    SkillboundUiWidgets.drawInset(context, x, y, w, h);
  }

  private void drawRow(class_332 context, int x, int y, int w, int h, int fillColor, int borderColor) {
    SkillboundUiWidgets.drawRow(context, x, y, w, h, fillColor, borderColor);
  }

  private void drawButton(class_332 context, int x, int y, int w, int h, class_2561 label, int fillColor, int borderColor) {
    SkillboundUiWidgets.drawButton(context, this.field_22793, x, y, w, h, label, fillColor, borderColor);
  }

  /**
   * An id with no matching SlayerMaster shows as Unknown.
   */
  private static String prettyMasterId(String masterId) {
    SlayerMaster master = SlayerMaster.byId(masterId);
    return master == null ? "Unknown" : master.displayName();
  }

  /**
   * Turns an id like minecraft:cave_spider into Cave Spider. It drops everything up to the first
   * colon, splits on underscores and capitalises each word's first letter; null or blank input
   * gives Unknown.
   */
  private static String prettyEntityId(String entityId) {
    if (entityId == null || entityId.isBlank()) {
      return "Unknown";
    }
    String namePart = entityId;
    int colon = entityId.indexOf(':');
    // A trailing colon keeps the whole id, so "mod:" becomes "Mod:".
    if (colon >= 0 && colon < entityId.length() - 1) {
      namePart = entityId.substring(colon + 1);
    }
    String[] words = namePart.split("_");
    StringBuilder sb = new StringBuilder();
    for (String word : words) {
      // Blank pieces from doubled underscores are skipped, so cave__spider still yields Cave
      // Spider.
      if (word.isBlank()) {
        continue;
      }
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
    }
    return sb.toString();
  }
}
