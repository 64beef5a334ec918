/*
 * Turns a GLFW gamepad into client input. tick polls one usable gamepad into the shared
 * GAMEPAD_STATE and then takes one of three paths. When field_1755 is set, it drives a virtual
 * cursor, emulated clicks, D-pad slot navigation and quick-move. When only field_1724 is set, it
 * drives key bindings, hotbar cycling and Actions shortcuts. Otherwise it only releases held
 * input. render polls again every frame but only applies right-stick look, and only for the
 * joystick that tick has already adopted. Static fields carry edge-detection, click latches,
 * cursor timing and the selected slot between calls, and every disable, disconnect or controller
 * swap clears them.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.mixin.MinecraftClientAttackInvoker;

import java.nio.DoubleBuffer;
import java.util.Arrays;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1714;
import net.minecraft.class_1723;
import net.minecraft.class_1734;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_433;
import net.minecraft.class_465;
import net.minecraft.class_490;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWGamepadState;
import org.lwjgl.system.MemoryStack;

/**
 * Holds only static, unsynchronized state and cannot be instantiated, so tick and render share
 * every field below.
 */
public final class ControllerInput {
	/**
	 * Yaw step per tick at full stick deflection: applyLook multiplies it by the stick value,
	 * lookSensitivity and frameTicks, so full right, sensitivity 1 and frameTicks 1 add 8.5.
	 */
	private static final float BASE_LOOK_SPEED_X = 8.5F;
	private static final float BASE_LOOK_SPEED_Y = 6.5F;
	/**
	 * Raw-window pixels per second before scaling: full deflection gives speedScale 1.30, so
	 * sensitivity 1 yields 1690 px/s, about 28.2 px for a 1/60 s step.
	 */
	private static final float BASE_CURSOR_SPEED_PIXELS_PER_SECOND = 1300.0F;

	/**
	 * Created once and overwritten by every glfwGetGamepadState call in both tick and render; axis
	 * and buttonDown read whatever was fetched last.
	 */
	private static final GLFWGamepadState GAMEPAD_STATE = GLFWGamepadState.create();
	/**
	 * Button states from the end of the previous tick, indexed by GLFW button id and sized to
	 * cover every id up to GLFW_GAMEPAD_BUTTON_LAST.
	 */
	private static final boolean[] PREV_BUTTONS = new boolean[GLFW.GLFW_GAMEPAD_BUTTON_LAST + 1];
	/**
	 * -1 means no gamepad is adopted; any change of this value makes tick release held input and
	 * clear edge history.
	 */
	private static int activeJoystick = -1;
	/**
	 * True when the last gameplay tick pressed at least one managed key, so releaseManagedKeys can
	 * skip work when nothing was pressed.
	 */
	private static boolean managedKeyInput;
	/**
	 * Latches for the two emulated screen clicks, so each press sends one press event and one
	 * matching release event.
	 */
	private static boolean prevLeftClickDown;
	private static boolean prevRightClickDown;
	private static boolean prevAttackTriggerDown;
	/**
	 * Set when the stick moves the cursor or a click re-selects from it; it makes a snapping
	 * ensureHandledSelection re-pick the slot from the cursor instead of keeping the stored one.
	 */
	private static boolean preferCursorHandledClick;
	/**
	 * System.nanoTime of the last cursor update; 0 means no previous sample, so the next step
	 * falls back to a 1/60 s delta.
	 */
	private static long lastScreenCursorNanos;
	/**
	 * identityHashCode of the screen that selectedHandledSlotIndex refers to; 0 after a reset, so
	 * the next screen always counts as changed.
	 */
	private static int selectedHandledScreenIdentity;
	private static int selectedHandledSlotIndex = -1;

	private enum DpadDirection { UP, DOWN, LEFT, RIGHT }

	private ControllerInput() {
	}

	/**
	 * Must run once per client tick, before any caller depends on justPressed; the PREV_BUTTONS
	 * refresh at the end is what makes presses one-tick edges.
	 */
	public static void tick(class_310 client, Actions actions) {
		if (client == null || actions == null) return;

		// The config is loaded lazily from field_1697 on first use, and cfg is re-read every tick
		// so option changes apply without a restart.
		ControllerConfig.ensureLoaded(client.field_1697.toPath());
		ControllerConfig.Data cfg = ControllerConfig.get();

		// Disabling releases everything the controller might be holding and wipes all edge, timing
		// and selection state, so re-enabling starts clean.
		if (!cfg.enabled) {
			activeJoystick = -1;
			releaseAllManagedInput(client);
			Arrays.fill(PREV_BUTTONS, false);
			lastScreenCursorNanos = 0L;
			prevAttackTriggerDown = false;
			preferCursorHandledClick = false;
			resetHandledSelection();
			return;
		}

		int joystick = findActiveJoystick();
		// A present joystick whose gamepad state cannot be read is handled exactly like a
		// disconnect.
		if (joystick < 0 || !GLFW.glfwGetGamepadState(joystick, GAMEPAD_STATE)) {
			activeJoystick = -1;
			releaseAllManagedInput(client);
			Arrays.fill(PREV_BUTTONS, false);
			lastScreenCursorNanos = 0L;
			prevAttackTriggerDown = false;
			preferCursorHandledClick = false;
			resetHandledSelection();
			return;
		}

		// Switching pads releases what the old pad held; clearing PREV_BUTTONS means buttons
		// already down on the new pad read as just pressed this tick.
		if (joystick != activeJoystick) {
			releaseAllManagedInput(client);
			Arrays.fill(PREV_BUTTONS, false);
			prevAttackTriggerDown = false;
			preferCursorHandledClick = false;
			activeJoystick = joystick;
		}

		// Screen path: gameplay keys are released so movement cannot stay stuck while a screen is
		// open. The cleared trigger latch means a trigger still held when the screen closes
		// attacks on the next gameplay tick.
		if (client.field_1755 != null) {
			handleScreenInput(client, cfg);
			releaseManagedKeys(client);
			prevAttackTriggerDown = false;
		} else if (client.field_1724 != null) {
			lastScreenCursorNanos = 0L;
			releaseScreenMouseButtons(client);
			resetHandledSelection();
			handleGameplayInput(client, actions, cfg);
		} else {
			lastScreenCursorNanos = 0L;
			releaseScreenMouseButtons(client);
			resetHandledSelection();
			releaseManagedKeys(client);
			prevAttackTriggerDown = false;
		}

		// Must stay last: every justPressed call above compares against the previous tick's
		// snapshot, not against this tick's state.
		for (int i = 0; i < PREV_BUTTONS.length; i++) {
			PREV_BUTTONS[i] = buttonDown(i);
		}
	}

	/**
	 * Runs per frame for smooth look. It fetches state but never adopts a new joystick, so a newly
	 * connected pad is ignored here until tick switches to it.
	 */
	public static void render(class_310 client) {
		if (client == null) {
			return;
		}

		ControllerConfig.ensureLoaded(client.field_1697.toPath());
		ControllerConfig.Data cfg = ControllerConfig.get();
		if (!cfg.enabled) {
			lastScreenCursorNanos = 0L;
			return;
		}

		int joystick = findActiveJoystick();
		if (joystick < 0 || !GLFW.glfwGetGamepadState(joystick, GAMEPAD_STATE)) {
			activeJoystick = -1;
			lastScreenCursorNanos = 0L;
			return;
		}

		if (joystick != activeJoystick) {
			return;
		}
		if (client.field_1755 != null || client.field_1724 == null) {
			return;
		}

		// The clamp to [0.05, 2.0] limits one slow frame to at most twice the per-tick rotation
		// and keeps very fast frames from stalling the look.
		float frameTicks = class_3532.method_15363(client.method_1534(), 0.05F, 2.0F);
		applyLook(client, frameTicks, cfg);
	}

	/**
	 * The adopted joystick is kept while usable so a second pad cannot steal control; otherwise
	 * the lowest-numbered usable gamepad wins.
	 */
	private static int findActiveJoystick() {
		if (isUsableGamepad(activeJoystick)) {
			return activeJoystick;
		}

		for (int joystick = GLFW.GLFW_JOYSTICK_1; joystick <= GLFW.GLFW_JOYSTICK_LAST; joystick++) {
			if (isUsableGamepad(joystick)) {
				return joystick;
			}
		}

		return -1;
	}

	/**
	 * The range check comes first so -1 and other out-of-range ids never reach the GLFW queries.
	 */
	private static boolean isUsableGamepad(int joystick) {
		return joystick >= GLFW.GLFW_JOYSTICK_1
				&& joystick <= GLFW.GLFW_JOYSTICK_LAST
				&& GLFW.glfwJoystickPresent(joystick)
				&& GLFW.glfwJoystickIsGamepad(joystick);
	}

	private static void handleGameplayInput(class_310 client, Actions actions, ControllerConfig.Data cfg) {
		// BACK acts as a modifier: while it is held, face buttons, D-pad, bumpers and right-stick
		// click open menus instead of their normal actions.
		boolean backHeld = buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_BACK);

		// START opens class_433 even while BACK is held, because this check runs before the
		// combos.
		if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_START)) {
			client.method_1507(new class_433(true));
		}

		// Each combo returns early, so setManagedKey is skipped for that tick and the managed keys
		// keep last tick's values, as does prevAttackTriggerDown.
		if (backHeld) {
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_A)) {
				actions.openSkillsMenu(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_X)) {
				actions.openSpellbook(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_Y)) {
				actions.openPrayerbook(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_B)) {
				actions.openSlayerPanel(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_UP)) {
				actions.openGearPanel(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_RIGHT)) {
				actions.openPortalNexus(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_DOWN)) {
				actions.openSailingPanel(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_LEFT)) {
				actions.openHunterPanel(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_BUMPER)) {
				actions.openFiremakingPanel(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_LEFT_BUMPER)) {
				actions.openSkillcapePerks(client);
				return;
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_THUMB)) {
				actions.openControllerOptions(client);
				return;
			}
		}

		// The early return also skips movement updates for this tick; with BACK held, Y has
		// already been consumed by openPrayerbook above.
		if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_Y)) {
			client.method_1507(new class_490(client.field_1724));
			return;
		}

		if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_UP)) {
			actions.cycleCombatStyle();
		}
		if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_DOWN)) {
			actions.toggleSpecialAttack();
		}
		// D-pad left/right and the bumpers both step the hotbar, so pressing both on the same tick
		// steps twice.
		if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_LEFT)) {
			cycleHotbar(client, -1);
		}
		if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_RIGHT)) {
			cycleHotbar(client, 1);
		}
		if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_LEFT_BUMPER)) {
			cycleHotbar(client, -1);
		}
		if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_BUMPER)) {
			cycleHotbar(client, 1);
		}

		// The deadzone rescales the stick, then 0.30 turns it into digital keys: with moveDeadzone
		// 0.1, a raw Y of -0.5 becomes -0.444, which sets forward.
		float moveX = applyDeadzone(axis(GLFW.GLFW_GAMEPAD_AXIS_LEFT_X), cfg.moveDeadzone);
		float moveY = applyDeadzone(axis(GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y), cfg.moveDeadzone);

		boolean forward = moveY < -0.30F;
		boolean back = moveY > 0.30F;
		boolean left = moveX < -0.30F;
		boolean right = moveX > 0.30F;
		// A, B and X are combo buttons under BACK, so jump, sneak and use stay off while BACK is
		// held.
		boolean jump = !backHeld && buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_A);
		boolean sneak = !backHeld && buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_B);
		boolean sprint = buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_LEFT_THUMB);
		// The trigger both holds the attack binding and, on its rising edge only, calls the
		// invoker once, so holding the trigger sends a single direct attack.
		boolean attack = axis(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER) > cfg.triggerThreshold;
		boolean attackPressed = attack && !prevAttackTriggerDown;
		boolean use = !backHeld && (axis(GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER) > cfg.triggerThreshold || buttonDown(GLFW.GLFW_GAMEPAD_BUTTON_X));

		if (attackPressed && client.field_1761 != null) {
			((MinecraftClientAttackInvoker) client).skillbound$invokeDoAttack();
		}
		prevAttackTriggerDown = attack;

		setManagedKey(client, client.field_1690.field_1894, forward);
		setManagedKey(client, client.field_1690.field_1881, back);
		setManagedKey(client, client.field_1690.field_1913, left);
		setManagedKey(client, client.field_1690.field_1849, right);
		setManagedKey(client, client.field_1690.field_1903, jump);
		setManagedKey(client, client.field_1690.field_1832, sneak);
		setManagedKey(client, client.field_1690.field_1867, sprint);
		setManagedKey(client, client.field_1690.field_1886, attack);
		setManagedKey(client, client.field_1690.field_1904, use);

		// Recorded so releaseManagedKeys can skip the nine-key release when the controller pressed
		// nothing.
		managedKeyInput = forward || back || left || right || jump || sneak || sprint || attack || use;
	}

	/**
	 * The cursor moves before the clicks so press and release events use this tick's position.
	 * D-pad navigation is tried before scrolling.
	 */
	private static void handleScreenInput(class_310 client, ControllerConfig.Data cfg) {
		if (client.field_1755 == null) {
			return;
		}

		updateScreenCursor(client, cfg);
		double mouseX = scaledMouseX(client);
		double mouseY = scaledMouseY(client);
		class_465<?> handledScreen = client.field_1755 instanceof class_465<?> hs ? hs : null;
		if (handledScreen != null) {
			// Seed the selection from the cursor position; the cursor is only snapped when the screen changed.
			ensureHandledSelection(client, handledScreen, false);
		}

		// With swapMenuClickButtons, X emulates button 0 and A emulates button 1; otherwise the
		// reverse.
		int leftClickButton = cfg.swapMenuClickButtons ? GLFW.GLFW_GAMEPAD_BUTTON_X : GLFW.GLFW_GAMEPAD_BUTTON_A;
		int rightClickButton = cfg.swapMenuClickButtons ? GLFW.GLFW_GAMEPAD_BUTTON_A : GLFW.GLFW_GAMEPAD_BUTTON_X;

		// A click starts only on a fresh press seen while on this path, so a button still held
		// when the screen opened does nothing until it is pressed again.
		boolean leftClickDown = buttonDown(leftClickButton) && (prevLeftClickDown || justPressed(leftClickButton));
		if (leftClickDown && !prevLeftClickDown) {
			// After the press event, the selection is re-synced to the slot under the cursor so
			// later D-pad moves start from where the click landed.
			client.field_1755.method_25402(mouseX, mouseY, 0);
			syncHandledSelectionFromCursor(client);
		} else if (!leftClickDown && prevLeftClickDown) {
			client.field_1755.method_25406(mouseX, mouseY, 0);
		}
		prevLeftClickDown = leftClickDown;

		boolean rightClickDown = buttonDown(rightClickButton) && (prevRightClickDown || justPressed(rightClickButton));
		if (rightClickDown && !prevRightClickDown) {
			client.field_1755.method_25402(mouseX, mouseY, 1);
			syncHandledSelectionFromCursor(client);
		} else if (!rightClickDown && prevRightClickDown) {
			client.field_1755.method_25406(mouseX, mouseY, 1);
		}
		prevRightClickDown = rightClickDown;

		// Becomes true only if some D-pad press actually moved to a slot; if none did, up/down
		// fall through to scrolling. Left/right have no fallback.
		boolean handledDpad = false;
		if (handledScreen != null) {
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_UP)) {
				handledDpad |= navigateHandledScreenSlot(client, handledScreen, DpadDirection.UP);
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_DOWN)) {
				handledDpad |= navigateHandledScreenSlot(client, handledScreen, DpadDirection.DOWN);
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_LEFT)) {
				handledDpad |= navigateHandledScreenSlot(client, handledScreen, DpadDirection.LEFT);
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_RIGHT)) {
				handledDpad |= navigateHandledScreenSlot(client, handledScreen, DpadDirection.RIGHT);
			}
			// Y quick-moves the selected slot, or the slot under the cursor if the stick has moved
			// since the last selection.
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_Y)) {
				quickMoveHandledSlot(client, handledScreen);
			}
		} else {
			resetHandledSelection();
		}

		if (!handledDpad) {
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_UP)) {
				client.field_1755.method_25401(mouseX, mouseY, 1.0);
			}
			if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_DPAD_DOWN)) {
				client.field_1755.method_25401(mouseX, mouseY, -1.0);
			}
		}

		// The selection is cleared before method_25419 so the next screen cannot inherit a slot
		// index from this one.
		if (justPressed(GLFW.GLFW_GAMEPAD_BUTTON_B) || justPressed(GLFW.GLFW_GAMEPAD_BUTTON_START)) {
			resetHandledSelection();
			client.field_1755.method_25419();
		}
	}

	/**
	 * Needs HandledScreenAccessor for the gui offsets that turn slot coordinates into screen
	 * positions. It starts from the stored slot, or from the slot under or nearest the cursor,
	 * picks a neighbour, then moves both the OS cursor and the screen's method_16014 to that
	 * slot's centre (+8 in a 16 px slot).
	 */
	private static boolean navigateHandledScreenSlot(class_310 client, class_465<?> handledScreen, DpadDirection direction) {
		if (!(handledScreen instanceof HandledScreenAccessor accessor)) {
			return false;
		}
		class_1703 handler = handledScreen.method_17577();
		if (handler == null || handler.field_7761 == null || handler.field_7761.isEmpty()) {
			return false;
		}

		// A different screen instance invalidates the stored index, because indices are only
		// meaningful within one handler.
		int screenIdentity = System.identityHashCode(handledScreen);
		if (screenIdentity != selectedHandledScreenIdentity) {
			selectedHandledScreenIdentity = screenIdentity;
			selectedHandledSlotIndex = -1;
		}

		int guiLeft = accessor.skillbound$getGuiLeft();
		int guiTop = accessor.skillbound$getGuiTop();

		int fromIndex = selectedHandledSlotIndex;
		if (!isValidNavigableSlot(handler, fromIndex)) {
			fromIndex = findBestSlotIndexForPoint(handler, guiLeft, guiTop, scaledMouseX(client), scaledMouseY(client));
		}
		if (!isValidNavigableSlot(handler, fromIndex)) {
			return false;
		}

		int nextIndex = findDirectionalSlotIndex(handler, fromIndex, direction);
		if (!isValidNavigableSlot(handler, nextIndex)) {
			return false;
		}

		class_1735 targetSlot = handler.field_7761.get(nextIndex);
		selectedHandledSlotIndex = nextIndex;
		// Cleared so a following Y press acts on this D-pad-chosen slot instead of re-picking one
		// from the cursor.
		preferCursorHandledClick = false;

		double targetX = guiLeft + targetSlot.field_7873 + 8.0;
		double targetY = guiTop + targetSlot.field_7872 + 8.0;
		moveCursorToScaled(client, targetX, targetY);
		handledScreen.method_16014(targetX, targetY);
		return true;
	}

	/**
	 * Requires field_1724 and field_1761. Snapping the selection first makes the quick-move target
	 * the highlighted slot and puts the cursor on it. Slots for which method_7681 is false are
	 * skipped.
	 */
	private static void quickMoveHandledSlot(class_310 client, class_465<?> handledScreen) {
		if (client.field_1724 == null || client.field_1761 == null) {
			return;
		}
		if (!ensureHandledSelection(client, handledScreen, true)) {
			return;
		}

		class_1703 handler = handledScreen.method_17577();
		if (!isValidNavigableSlot(handler, selectedHandledSlotIndex)) {
			return;
		}

		class_1735 slot = handler.field_7761.get(selectedHandledSlotIndex);
		if (slot == null || !slot.method_7681()) {
			return;
		}

		// For class_490 with a class_1723 handler, the crafting-grid transfer is tried first; the
		// field_7794 click below runs only if it declines.
		if (handledScreen instanceof class_490 && handler instanceof class_1723 playerScreenHandler) {
			if (tryMoveIntoPlayerCraftingGrid(client, playerScreenHandler, slot)) {
				return;
			}
		}

		client.field_1761.method_2906(handler.field_7763, slot.field_7874, 0, class_1713.field_7794, client.field_1724);
	}

	/**
	 * Only applies to slots whose field_7871 is the player's method_31548 inventory, and only when
	 * handler.method_34255() reports method_7960. It then sends field_7790 clicks: first on the
	 * source, then on the target, and a third back on the source only if method_34255 is still not
	 * empty after the second. It returns true once the clicks are sent, whatever they achieved.
	 */
	private static boolean tryMoveIntoPlayerCraftingGrid(class_310 client, class_1723 handler, class_1735 sourceSlot) {
		if (client.field_1724 == null || client.field_1761 == null) {
			return false;
		}
		if (sourceSlot.field_7871 != client.field_1724.method_31548()) {
			return false;
		}
		if (!handler.method_34255().method_7960() || !sourceSlot.method_7681()) {
			return false;
		}

		class_1735 targetSlot = findPlayerCraftingTargetSlot(handler, sourceSlot.method_7677());
		if (targetSlot == null) {
			return false;
		}

		client.field_1761.method_2906(handler.field_7763, sourceSlot.field_7874, 0, class_1713.field_7790, client.field_1724);
		client.field_1761.method_2906(handler.field_7763, targetSlot.field_7874, 0, class_1713.field_7790, client.field_1724);
		if (!handler.method_34255().method_7960()) {
			client.field_1761.method_2906(handler.field_7763, sourceSlot.field_7874, 0, class_1713.field_7790, client.field_1724);
		}
		return true;
	}

	/**
	 * Scans indices 1–4, skipping non-navigable ones. The first slot with a method_31577 match
	 * whose method_7947 is below method_7914 returns immediately, even if an empty slot came
	 * earlier; otherwise the first empty slot is returned, or null.
	 */
	private static class_1735 findPlayerCraftingTargetSlot(class_1723 handler, class_1799 sourceStack) {
		class_1735 empty = null;
		for (int i = 1; i <= 4 && i < handler.field_7761.size(); i++) {
			class_1735 slot = handler.field_7761.get(i);
			if (slot == null || !slot.method_7682()) {
				continue;
			}
			if (!slot.method_7681()) {
				if (empty == null) {
					empty = slot;
				}
				continue;
			}
			if (class_1799.method_31577(slot.method_7677(), sourceStack)
					&& slot.method_7677().method_7947() < slot.method_7677().method_7914()) {
				return slot;
			}
		}
		return empty;
	}

	/**
	 * Crafting-specific overrides win first. Otherwise each navigable slot strictly on the pressed
	 * side is scored as primary*2048 + secondary + axisPenalty. The lowest score wins, with ties
	 * keeping the lower index, and -1 means nothing lies that way.
	 */
	private static int findDirectionalSlotIndex(class_1703 handler, int fromIndex, DpadDirection direction) {
		int craftingOverride = findCraftingDirectionalOverride(handler, fromIndex, direction);
		if (craftingOverride >= 0) {
			return craftingOverride;
		}

		class_1735 from = handler.field_7761.get(fromIndex);
		int bestIndex = -1;
		long bestScore = Long.MAX_VALUE;

		for (int i = 0; i < handler.field_7761.size(); i++) {
			if (i == fromIndex) {
				continue;
			}
			class_1735 candidate = handler.field_7761.get(i);
			if (!isNavigableSlot(candidate)) {
				continue;
			}

			int dx = candidate.field_7873 - from.field_7873;
			int dy = candidate.field_7872 - from.field_7872;
			if (!isInDirection(direction, dx, dy)) {
				continue;
			}

			int primary = primaryDistance(direction, dx, dy);
			int secondary = secondaryDistance(direction, dx, dy);
			// Moving RIGHT, a slot at dx 18, dy 0 scores 36864; one at dx 36, dy 0 scores 73728;
			// one at dx 18, dy 18 scores 241490 because of the penalty. Straight neighbours win
			// even over much closer off-row ones.
			long score = (long) primary * 2048L + secondary + axisPenalty(direction, dx, dy);

			if (score < bestScore) {
				bestScore = score;
				bestIndex = i;
			}
		}

		return bestIndex;
	}

	/**
	 * Only for class_1714 or class_1723 handlers whose slot 0 is class_1734. Order: class_1723
	 * index jumps, RIGHT between inputs (falling back to slot 0), LEFT between inputs, and LEFT
	 * from slot 0 into the grid. -1 defers to the general scoring.
	 */
	private static int findCraftingDirectionalOverride(class_1703 handler, int fromIndex, DpadDirection direction) {
		if (!(handler instanceof class_1714) && !(handler instanceof class_1723)) {
			return -1;
		}
		if (handler.field_7761.isEmpty() || !(handler.field_7761.get(0) instanceof class_1734)) {
			return -1;
		}

		if (handler instanceof class_1723) {
			int playerInventoryOverride = findPlayerInventoryDirectionalOverride(handler, fromIndex, direction);
			if (playerInventoryOverride >= 0) {
				return playerInventoryOverride;
			}
		}

		// From the rightmost input column there is no input further right, so RIGHT goes to slot
		// 0.
		if (direction == DpadDirection.RIGHT && isCraftingInputSlot(handler, fromIndex)) {
			int neighborInput = findNearestCraftingInput(handler, fromIndex, direction);
			if (neighborInput >= 0) {
				return neighborInput;
			}
			return 0;
		}

		if (direction == DpadDirection.LEFT && isCraftingInputSlot(handler, fromIndex)) {
			int neighborInput = findNearestCraftingInput(handler, fromIndex, direction);
			if (neighborInput >= 0) {
				return neighborInput;
			}
		}

		// Vertical distance is weighted four times, so leaving slot 0 to the left favours the
		// input on its own row: dx 20, dy 0 scores 20, beating dx 2, dy 18 at 74.
		if (direction == DpadDirection.LEFT && fromIndex == 0) {
			int bestInput = -1;
			int bestScore = Integer.MAX_VALUE;
			class_1735 output = handler.field_7761.get(0);

			for (int i = 1; i < handler.field_7761.size(); i++) {
				if (!isCraftingInputSlot(handler, i)) {
					continue;
				}
				class_1735 candidate = handler.field_7761.get(i);
				int dx = Math.abs(candidate.field_7873 - output.field_7873);
				int dy = Math.abs(candidate.field_7872 - output.field_7872);
				int score = dx + dy * 4;
				if (score < bestScore) {
					bestScore = score;
					bestInput = i;
				}
			}

			return bestInput;
		}

		return -1;
	}

	/**
	 * Fixed class_1723 indices: RIGHT from 5–8 goes to 45 if it is navigable, and from 45 RIGHT
	 * enters the grid and LEFT returns to 5–8. -1 lets the remaining rules run.
	 */
	private static int findPlayerInventoryDirectionalOverride(class_1703 handler, int fromIndex, DpadDirection direction) {
		if (direction == DpadDirection.RIGHT && isArmorSlotIndex(fromIndex)) {
			return isValidNavigableSlot(handler, 45) ? 45 : -1;
		}
		if (direction == DpadDirection.RIGHT && fromIndex == 45) {
			return findLeftmostCraftingInput(handler);
		}
		if (direction == DpadDirection.LEFT && fromIndex == 45) {
			return findNearestArmorSlot(handler);
		}
		return -1;
	}

	/**
	 * Same primary*2048 + secondary ordering as the general search but without axisPenalty,
	 * restricted to inputs other than fromIndex, so it never returns slot 0.
	 */
	private static int findNearestCraftingInput(class_1703 handler, int fromIndex, DpadDirection direction) {
		if (!isCraftingInputSlot(handler, fromIndex)) {
			return -1;
		}

		class_1735 from = handler.field_7761.get(fromIndex);
		int bestIndex = -1;
		long bestScore = Long.MAX_VALUE;

		for (int i = 1; i < handler.field_7761.size(); i++) {
			if (i == fromIndex || !isCraftingInputSlot(handler, i)) {
				continue;
			}
			class_1735 candidate = handler.field_7761.get(i);
			int dx = candidate.field_7873 - from.field_7873;
			int dy = candidate.field_7872 - from.field_7872;
			if (!isInDirection(direction, dx, dy)) {
				continue;
			}
			long score = (long) primaryDistance(direction, dx, dy) * 2048L + secondaryDistance(direction, dx, dy);
			if (score < bestScore) {
				bestScore = score;
				bestIndex = i;
			}
		}

		return bestIndex;
	}

	/**
	 * Smallest x wins, and ties go to smallest y; -1 if the handler has no inputs.
	 */
	private static int findLeftmostCraftingInput(class_1703 handler) {
		int bestIndex = -1;
		int bestX = Integer.MAX_VALUE;
		int bestY = Integer.MAX_VALUE;

		for (int i = 1; i < handler.field_7761.size(); i++) {
			if (!isCraftingInputSlot(handler, i)) {
				continue;
			}
			class_1735 slot = handler.field_7761.get(i);
			if (slot.field_7873 < bestX || (slot.field_7873 == bestX && slot.field_7872 < bestY)) {
				bestX = slot.field_7873;
				bestY = slot.field_7872;
				bestIndex = i;
			}
		}

		return bestIndex;
	}

	/**
	 * Largest x wins, with ties going to smallest y, over navigable indices 5–8 only; -1 if none
	 * qualify.
	 */
	private static int findNearestArmorSlot(class_1703 handler) {
		int bestIndex = -1;
		int bestX = Integer.MIN_VALUE;
		int bestY = Integer.MAX_VALUE;

		for (int i = 0; i < handler.field_7761.size(); i++) {
			if (!isArmorSlotIndex(i) || !isValidNavigableSlot(handler, i)) {
				continue;
			}
			class_1735 slot = handler.field_7761.get(i);
			if (slot.field_7873 > bestX || (slot.field_7873 == bestX && slot.field_7872 < bestY)) {
				bestX = slot.field_7873;
				bestY = slot.field_7872;
				bestIndex = i;
			}
		}

		return bestIndex;
	}

	/**
	 * A fixed index range that ignores the handler type; callers only use it for class_1723.
	 */
	private static boolean isArmorSlotIndex(int index) {
		return index >= 5 && index <= 8;
	}

	/**
	 * Slot 0 is excluded; inputs are 1–9 for class_1714 and 1–4 for class_1723, and anything past
	 * the list size is rejected.
	 */
	private static boolean isCraftingInputSlot(class_1703 handler, int slotIndex) {
		if (slotIndex <= 0 || slotIndex >= handler.field_7761.size()) {
			return false;
		}

		if (handler instanceof class_1714) {
			return slotIndex <= 9;
		}
		if (handler instanceof class_1723) {
			return slotIndex <= 4;
		}
		return false;
	}

	private static boolean isInDirection(DpadDirection direction, int dx, int dy) {
		return switch (direction) {
			case UP -> dy < 0;
			case DOWN -> dy > 0;
			case LEFT -> dx < 0;
			case RIGHT -> dx > 0;
		};
	}

	private static int primaryDistance(DpadDirection direction, int dx, int dy) {
		return switch (direction) {
			case UP, DOWN -> Math.abs(dy);
			case LEFT, RIGHT -> Math.abs(dx);
		};
	}

	private static int secondaryDistance(DpadDirection direction, int dx, int dy) {
		return switch (direction) {
			case UP, DOWN -> Math.abs(dx);
			case LEFT, RIGHT -> Math.abs(dy);
		};
	}

	/**
	 * Up to 6 px of off-axis drift is free. Beyond that, 200000 plus 256 per pixel pushes a slot
	 * behind any aligned slot up to about 97 rows or columns away.
	 */
	private static long axisPenalty(DpadDirection direction, int dx, int dy) {
		return switch (direction) {
			case UP, DOWN -> Math.abs(dx) > 6 ? 200000L + Math.abs(dx) * 256L : 0L;
			case LEFT, RIGHT -> Math.abs(dy) > 6 ? 200000L + Math.abs(dy) * 256L : 0L;
		};
	}

	/**
	 * Works in scaled coordinates. The first navigable slot whose 16×16 box contains the point
	 * wins by index order. Otherwise the slot whose centre is nearest by rounded squared distance
	 * wins, so -1 only comes back when no slot is navigable.
	 */
	private static int findBestSlotIndexForPoint(class_1703 handler, int guiLeft, int guiTop, double mouseX, double mouseY) {
		int hitIndex = -1;
		long nearestDist = Long.MAX_VALUE;
		int nearestIndex = -1;

		for (int i = 0; i < handler.field_7761.size(); i++) {
			class_1735 slot = handler.field_7761.get(i);
			if (!isNavigableSlot(slot)) {
				continue;
			}
			int slotX = guiLeft + slot.field_7873;
			int slotY = guiTop + slot.field_7872;

			if (mouseX >= slotX && mouseX < slotX + 16 && mouseY >= slotY && mouseY < slotY + 16) {
				hitIndex = i;
				break;
			}

			int cx = slotX + 8;
			int cy = slotY + 8;
			long dx = Math.round(mouseX - cx);
			long dy = Math.round(mouseY - cy);
			long dist = dx * dx + dy * dy;
			if (dist < nearestDist) {
				nearestDist = dist;
				nearestIndex = i;
			}
		}

		return hitIndex >= 0 ? hitIndex : nearestIndex;
	}

	/**
	 * Keeps a valid stored selection unless a snap is requested after the cursor was moved.
	 * Otherwise it re-picks from the cursor, with the preferred initial slot as fallback. The
	 * cursor moves only when snapping or on a new screen, so stick motion is not overridden every
	 * tick.
	 */
	private static boolean ensureHandledSelection(class_310 client, class_465<?> handledScreen, boolean snapCursor) {
		if (!(handledScreen instanceof HandledScreenAccessor accessor)) {
			return false;
		}
		class_1703 handler = handledScreen.method_17577();
		if (handler == null || handler.field_7761 == null || handler.field_7761.isEmpty()) {
			return false;
		}

		int screenIdentity = System.identityHashCode(handledScreen);
		boolean screenChanged = screenIdentity != selectedHandledScreenIdentity;
		if (screenChanged) {
			selectedHandledScreenIdentity = screenIdentity;
			selectedHandledSlotIndex = -1;
		}

		if (isValidNavigableSlot(handler, selectedHandledSlotIndex) && !(snapCursor && preferCursorHandledClick)) {
			return true;
		}

		int guiLeft = accessor.skillbound$getGuiLeft();
		int guiTop = accessor.skillbound$getGuiTop();
		int index = findBestSlotIndexForPoint(handler, guiLeft, guiTop, scaledMouseX(client), scaledMouseY(client));
		if (!isValidNavigableSlot(handler, index)) {
			index = findPreferredInitialSlotIndex(client, handledScreen, handler);
		}
		if (!isValidNavigableSlot(handler, index)) {
			return false;
		}

		selectedHandledSlotIndex = index;
		if (snapCursor || screenChanged) {
			class_1735 slot = handler.field_7761.get(index);
			double targetX = guiLeft + slot.field_7873 + 8.0;
			double targetY = guiTop + slot.field_7872 + 8.0;
			moveCursorToScaled(client, targetX, targetY);
			handledScreen.method_16014(targetX, targetY);
		}
		return true;
	}

	/**
	 * With no field_1724, it uses the first navigable slot. For class_490 it prefers the slot
	 * whose method_34266 equals field_7545, the value cycleHotbar steps; otherwise it uses the
	 * first navigable slot in the player's inventory, then any navigable slot.
	 */
	private static int findPreferredInitialSlotIndex(class_310 client, class_465<?> handledScreen, class_1703 handler) {
		if (client.field_1724 == null) {
			return firstNavigableSlotIndex(handler);
		}

		class_1661 playerInventory = client.field_1724.method_31548();
		if (handledScreen instanceof class_490) {
			int hotbarIndex = findPlayerInventorySlotIndex(handler, playerInventory, client.field_1724.method_31548().field_7545);
			if (hotbarIndex >= 0) {
				return hotbarIndex;
			}
		}

		int firstPlayerSlot = findFirstPlayerInventorySlotIndex(handler, playerInventory);
		return firstPlayerSlot >= 0 ? firstPlayerSlot : firstNavigableSlotIndex(handler);
	}

	private static int findPlayerInventorySlotIndex(class_1703 handler, class_1661 playerInventory, int playerSlot) {
		for (int i = 0; i < handler.field_7761.size(); i++) {
			class_1735 slot = handler.field_7761.get(i);
			if (slot == null || slot.field_7871 != playerInventory) {
				continue;
			}
			if (slot.method_34266() == playerSlot && isNavigableSlot(slot)) {
				return i;
			}
		}
		return -1;
	}

	private static int findFirstPlayerInventorySlotIndex(class_1703 handler, class_1661 playerInventory) {
		for (int i = 0; i < handler.field_7761.size(); i++) {
			class_1735 slot = handler.field_7761.get(i);
			if (slot != null && slot.field_7871 == playerInventory && isNavigableSlot(slot)) {
				return i;
			}
		}
		return -1;
	}

	private static int firstNavigableSlotIndex(class_1703 handler) {
		for (int i = 0; i < handler.field_7761.size(); i++) {
			if (isNavigableSlot(handler.field_7761.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Called right after an emulated press. On a non-class_465 screen it clears the selection.
	 * Otherwise it adopts the slot under or nearest the cursor and marks the cursor as the
	 * preferred source.
	 */
	private static void syncHandledSelectionFromCursor(class_310 client) {
		if (!(client.field_1755 instanceof class_465<?> handledScreen)) {
			resetHandledSelection();
			return;
		}
		if (!(handledScreen instanceof HandledScreenAccessor accessor)) {
			return;
		}
		class_1703 handler = handledScreen.method_17577();
		if (handler == null || handler.field_7761 == null || handler.field_7761.isEmpty()) {
			return;
		}

		int guiLeft = accessor.skillbound$getGuiLeft();
		int guiTop = accessor.skillbound$getGuiTop();
		int index = findBestSlotIndexForPoint(handler, guiLeft, guiTop, scaledMouseX(client), scaledMouseY(client));
		if (isValidNavigableSlot(handler, index)) {
			selectedHandledScreenIdentity = System.identityHashCode(handledScreen);
			selectedHandledSlotIndex = index;
			preferCursorHandledClick = true;
		}
	}

	/**
	 * Inverse of scaledMouseX/Y: scaled 100 with width 1920 and scaled width 480 gives raw 400.
	 * Math.max(1.0, …) avoids dividing by zero, and the result is clamped inside the window.
	 */
	private static void moveCursorToScaled(class_310 client, double scaledX, double scaledY) {
		long window = client.method_22683().method_4490();
		double width = client.method_22683().method_4480();
		double height = client.method_22683().method_4507();
		double scaledWidth = client.method_22683().method_4486();
		double scaledHeight = client.method_22683().method_4502();

		double rawX = scaledX * width / Math.max(1.0, scaledWidth);
		double rawY = scaledY * height / Math.max(1.0, scaledHeight);
		rawX = class_3532.method_15350(rawX, 0.0, Math.max(0.0, width - 1.0));
		rawY = class_3532.method_15350(rawY, 0.0, Math.max(0.0, height - 1.0));
		GLFW.glfwSetCursorPos(window, rawX, rawY);
	}

	/**
	 * Bounds-checks before get, so -1 and stale indices from a previous handler are rejected
	 * without throwing.
	 */
	private static boolean isValidNavigableSlot(class_1703 handler, int index) {
		return handler != null
				&& index >= 0
				&& index < handler.field_7761.size()
				&& isNavigableSlot(handler.field_7761.get(index));
	}

	private static boolean isNavigableSlot(class_1735 slot) {
		return slot != null && slot.method_7682();
	}

	/**
	 * Identity 0 makes the next ensureHandledSelection treat any screen as new.
	 */
	private static void resetHandledSelection() {
		selectedHandledScreenIdentity = 0;
		selectedHandledSlotIndex = -1;
		preferCursorHandledClick = false;
	}

	/**
	 * dt is measured between calls and clamped to [1/240, 1/20] s, so a stall cannot fling the
	 * cursor. The timestamp updates even while the stick is idle, so motion resumes with a real
	 * delta.
	 */
	private static void updateScreenCursor(class_310 client, ControllerConfig.Data cfg) {
		if (client.field_1755 == null) {
			lastScreenCursorNanos = 0L;
			return;
		}

		float cursorX = applyDeadzone(axis(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X), cfg.lookDeadzone);
		float cursorY = applyDeadzone(axis(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y), cfg.lookDeadzone);

		if (cfg.invertLookY) {
			cursorY = -cursorY;
		}

		long now = System.nanoTime();
		float dtSeconds;
		if (lastScreenCursorNanos <= 0L) {
			dtSeconds = 1.0F / 60.0F;
		} else {
			dtSeconds = (now - lastScreenCursorNanos) / 1_000_000_000.0F;
			dtSeconds = class_3532.method_15363(dtSeconds, 1.0F / 240.0F, 1.0F / 20.0F);
		}
		lastScreenCursorNanos = now;

		// An idle stick must not set preferCursorHandledClick, or D-pad selections would be
		// dropped on the next quick-move.
		if (cursorX == 0.0F && cursorY == 0.0F) {
			return;
		}
		preferCursorHandledClick = true;

		float magnitude = class_3532.method_15363((float) Math.sqrt(cursorX * cursorX + cursorY * cursorY), 0.0F, 1.0F);
		// Speed grows linearly from 0.35 just past the deadzone to 1.30 at full deflection;
		// magnitude 0.5 gives 0.825.
		float speedScale = 0.35F + magnitude * 0.95F;
		float pixelsPerSecond = BASE_CURSOR_SPEED_PIXELS_PER_SECOND * cfg.menuCursorSensitivity * speedScale;
		long window = client.method_22683().method_4490();
		moveCursor(client, window, cursorX * pixelsPerSecond * dtSeconds, cursorY * pixelsPerSecond * dtSeconds);
	}

	/**
	 * Called only from render with field_1724 present. Yaw is left unbounded and pitch is clamped
	 * to [-90, 90] after adding the step.
	 */
	private static void applyLook(class_310 client, float frameTicks, ControllerConfig.Data cfg) {
		float lookX = applyDeadzone(axis(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X), cfg.lookDeadzone);
		float lookY = applyDeadzone(axis(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y), cfg.lookDeadzone);
		if (lookX == 0.0F && lookY == 0.0F) {
			return;
		}

		float scaledLookX = lookX * cfg.lookSensitivity;
		float scaledLookY = lookY * cfg.lookSensitivity;
		if (cfg.invertLookY) {
			scaledLookY = -scaledLookY;
		}

		client.field_1724.method_36456(client.field_1724.method_36454() + scaledLookX * BASE_LOOK_SPEED_X * frameTicks);
		float pitch = client.field_1724.method_36455() + scaledLookY * BASE_LOOK_SPEED_Y * frameTicks;
		client.field_1724.method_36457(class_3532.method_15363(pitch, -90.0F, 90.0F));
	}

	/**
	 * Moves relative to GLFW's current cursor position and clamps to the window. The MemoryStack
	 * buffers are released when the try block exits.
	 */
	private static void moveCursor(class_310 client, long window, double dx, double dy) {
		try (MemoryStack stack = MemoryStack.stackPush()) {
			DoubleBuffer xBuffer = stack.mallocDouble(1);
			DoubleBuffer yBuffer = stack.mallocDouble(1);
			GLFW.glfwGetCursorPos(window, xBuffer, yBuffer);

			double width = client.method_22683().method_4480();
			double height = client.method_22683().method_4507();

			double nextX = class_3532.method_15350(xBuffer.get(0) + dx, 0.0, Math.max(0.0, width - 1.0));
			double nextY = class_3532.method_15350(yBuffer.get(0) + dy, 0.0, Math.max(0.0, height - 1.0));
			GLFW.glfwSetCursorPos(window, nextX, nextY);
		}
	}

	/**
	 * Converts field_1729's raw position to scaled units, the space screens and slot coordinates
	 * use.
	 */
	private static double scaledMouseX(class_310 client) {
		return client.field_1729.method_1603() * client.method_22683().method_4486() / client.method_22683().method_4480();
	}

	private static double scaledMouseY(class_310 client) {
		return client.field_1729.method_1604() * client.method_22683().method_4502() / client.method_22683().method_4507();
	}

	private static void releaseAllManagedInput(class_310 client) {
		releaseManagedKeys(client);
		releaseScreenMouseButtons(client);
	}

	/**
	 * Only releases when this class pressed something, and setManagedKey still keeps a binding
	 * down if its physical key or button is held.
	 */
	private static void releaseManagedKeys(class_310 client) {
		if (!managedKeyInput) {
			return;
		}

		setManagedKey(client, client.field_1690.field_1894, false);
		setManagedKey(client, client.field_1690.field_1881, false);
		setManagedKey(client, client.field_1690.field_1913, false);
		setManagedKey(client, client.field_1690.field_1849, false);
		setManagedKey(client, client.field_1690.field_1903, false);
		setManagedKey(client, client.field_1690.field_1832, false);
		setManagedKey(client, client.field_1690.field_1867, false);
		setManagedKey(client, client.field_1690.field_1886, false);
		setManagedKey(client, client.field_1690.field_1904, false);

		managedKeyInput = false;
	}

	/**
	 * With a screen open, release events are sent for latched buttons so the screen never sees a
	 * press without a release. Without a screen, the latches are just cleared.
	 */
	private static void releaseScreenMouseButtons(class_310 client) {
		if (client.field_1755 == null) {
			prevLeftClickDown = false;
			prevRightClickDown = false;
			return;
		}

		double mouseX = scaledMouseX(client);
		double mouseY = scaledMouseY(client);
		if (prevLeftClickDown) {
			client.field_1755.method_25406(mouseX, mouseY, 0);
			prevLeftClickDown = false;
		}
		if (prevRightClickDown) {
			client.field_1755.method_25406(mouseX, mouseY, 1);
			prevRightClickDown = false;
		}
	}

	/**
	 * floorMod wraps both ways: 0 stepping -1 gives 8, and 8 stepping +1 gives 0.
	 */
	private static void cycleHotbar(class_310 client, int step) {
		int next = Math.floorMod(client.field_1724.method_31548().field_7545 + step, 9);
		client.field_1724.method_31548().field_7545 = next;
	}

	/**
	 * The controller state is ORed with physical input so releasing a stick does not cancel a
	 * keyboard or mouse hold on the same binding.
	 */
	private static void setManagedKey(class_310 client, class_304 keyBinding, boolean controllerPressed) {
		keyBinding.method_23481(controllerPressed || isPhysicalInputPressed(client, keyBinding));
	}

	/**
	 * Resolves the binding's method_1428 through class_3675.method_15981. field_16237 counts as
	 * unpressed; field_1668 and field_1671 are polled with method_15987, and field_1672 with
	 * glfwGetMouseButton.
	 */
	private static boolean isPhysicalInputPressed(class_310 client, class_304 keyBinding) {
		if (client == null || keyBinding == null) {
			return false;
		}

		long window = client.method_22683().method_4490();
		class_3675.class_306 boundKey = class_3675.method_15981(keyBinding.method_1428());
		if (boundKey == class_3675.field_16237) {
			return false;
		}

		return switch (boundKey.method_1442()) {
			case field_1668, field_1671 -> class_3675.method_15987(window, boundKey.method_1444());
			case field_1672 -> GLFW.glfwGetMouseButton(window, boundKey.method_1444()) == GLFW.GLFW_PRESS;
		};
	}

	/**
	 * Reads the most recent GAMEPAD_STATE fetch; GLFW gamepad axes lie in [-1, 1].
	 */
	private static float axis(int axis) {
		return GAMEPAD_STATE.axes(axis);
	}

	private static boolean buttonDown(int button) {
		return GAMEPAD_STATE.buttons(button) == GLFW.GLFW_PRESS;
	}

	/**
	 * True only on the first tick a button is down, because PREV_BUTTONS is refreshed at the end
	 * of each tick.
	 */
	private static boolean justPressed(int button) {
		return buttonDown(button) && !PREV_BUTTONS[button];
	}

	/**
	 * Rescales so output starts at 0 just past the deadzone and reaches ±1 at full deflection:
	 * deadzone 0.2 maps 0.6 to 0.5, and -0.1 to 0.
	 */
	private static float applyDeadzone(float value, float deadzone) {
		if (Math.abs(value) < deadzone) {
			return 0.0F;
		}
		float sign = Math.signum(value);
		return sign * ((Math.abs(value) - deadzone) / (1.0F - deadzone));
	}

	/**
	 * Supplied by the caller of tick; only the gameplay path calls these, and the open* shortcuts
	 * fire from BACK combos.
	 */
	public interface Actions {
		void openSkillsMenu(class_310 client);
		void openSpellbook(class_310 client);
		void openPrayerbook(class_310 client);
		void openSlayerPanel(class_310 client);
		void openGearPanel(class_310 client);
		void openSkillcapePerks(class_310 client);
		void openPortalNexus(class_310 client);
		void openSailingPanel(class_310 client);
		void openHunterPanel(class_310 client);
		void openFiremakingPanel(class_310 client);
		void openControllerOptions(class_310 client);
		void cycleCombatStyle();
		void toggleSpecialAttack();
	}
}
