// Stand-in for Minecraft's ScreenHandler (class_1703): only what the mod calls; plain behaviour.
package net.minecraft;

/**
 * A screen's slots and the stack on the cursor. Client and server share the handler in-process, so nothing is
 * synced. Clicks: PICKUP (button 0 whole stack, 1 half/one) and QUICK_MOVE; other action types do nothing.
 */
public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();  // slots
    public final int field_7763;  // syncId
    private final class_3917<?> type;
    private class_1799 cursorStack = class_1799.field_8037;

    /** The stand-in's vanilla handlers have a null type: the client knows their screens by class. */
    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() { return type; }  // getType

    public abstract boolean method_7597(class_1657 player);  // canUse

    /** Shift-click on a slot: returns the stack as it was when something moved, else EMPTY. */
    public abstract class_1799 method_7601(class_1657 player, int slot);  // quickMove

    public class_1735 method_7621(class_1735 slot) {  // addSlot
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) { return field_7761.get(index); }  // getSlot

    public class_1799 method_34255() { return cursorStack; }  // getCursorStack

    public void method_7623() { }  // sendContentUpdates: the client reads the same handler

    public boolean method_7604(class_1657 player, int id) { return false; }  // onButtonClick

    /** The player at most 8 blocks from the centre of the context position, where `block` stands. */
    public static boolean method_17695(class_3914 context, class_1657 player, class_2248 block) {  // canUse
        return context.method_17396((world, pos) -> world.method_8320(pos).method_27852(block)
                && player.method_5707(class_243.method_24953(pos)) <= 64.0, true);
    }

    /** Merges into matching stacks of slots [start, end), then fills empty ones; returns whether anything moved. */
    public boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {  // insertItem
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.method_7960(); k++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - k : start + k);
                class_1799 target = slot.method_7677();
                boolean fits = pass == 0 ? !target.method_7960() && class_1799.method_31577(target, stack)
                        : target.method_7960() && slot.method_7680(stack);
                int count = fits ? Math.min(stack.method_7947(), slot.method_7676(stack) - target.method_7947()) : 0;
                if (count <= 0) continue;
                if (pass == 0) {
                    target.method_7933(count);
                    stack.method_7934(count);
                    slot.method_7668();
                } else {
                    slot.method_48931(stack.method_7971(count));
                }
                moved = true;
            }
        }
        return moved;
    }

    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {  // onSlotClick
        if (actionType == class_1713.field_7794) {
            if (slotIndex < 0 || !field_7761.get(slotIndex).method_7674(player)) return;
            class_1735 slot = field_7761.get(slotIndex);
            class_1799 moved = method_7601(player, slotIndex);
            while (!moved.method_7960() && slot.method_7677().method_31574(moved.method_7909())) moved = method_7601(player, slotIndex);
        } else if (actionType == class_1713.field_7790 && slotIndex == -999) {
            if (!cursorStack.method_7960()) player.method_7328(button == 0 ? cursorStack : cursorStack.method_7971(1), true);
            if (button == 0) cursorStack = class_1799.field_8037;
        } else if (actionType == class_1713.field_7790 && slotIndex >= 0) {
            pickup(field_7761.get(slotIndex), button, player);
        }
    }

    private void pickup(class_1735 slot, int button, class_1657 player) {
        class_1799 inSlot = slot.method_7677();
        if (inSlot.method_7960()) {
            if (!cursorStack.method_7960() && slot.method_7680(cursorStack)) {
                slot.method_48931(cursorStack.method_7971(Math.min(button == 0 ? cursorStack.method_7947() : 1, slot.method_7676(cursorStack))));
            }
        } else if (!slot.method_7674(player)) {
            return;
        } else if (cursorStack.method_7960()) {
            cursorStack = slot.method_7671(button == 0 ? inSlot.method_7947() : (inSlot.method_7947() + 1) / 2);
            slot.method_7667(player, cursorStack);
        } else if (slot.method_7680(cursorStack)) {
            if (class_1799.method_31577(inSlot, cursorStack)) {
                int count = Math.min(button == 0 ? cursorStack.method_7947() : 1, slot.method_7676(inSlot) - inSlot.method_7947());
                if (count > 0) {
                    inSlot.method_7933(count);
                    cursorStack.method_7934(count);
                    slot.method_7668();
                }
            } else if (cursorStack.method_7947() <= slot.method_7676(cursorStack)) {
                slot.method_48931(cursorStack);
                cursorStack = inSlot;
            }
        } else if (class_1799.method_31577(inSlot, cursorStack) && inSlot.method_7947() + cursorStack.method_7947() <= cursorStack.method_7914()) {
            class_1799 taken = slot.method_7671(inSlot.method_7947());
            cursorStack.method_7933(taken.method_7947());
            slot.method_7667(player, taken);
        }
    }

    /** Closing the screen gives the cursor stack back to the player. */
    public void method_7595(class_1657 player) {  // onClosed
        if (!cursorStack.method_7960()) player.method_31548().method_7398(cursorStack);
        cursorStack = class_1799.field_8037;
    }

    /** Gives every stack of the inventory back to the player (or drops it). */
    protected void method_7607(class_1657 player, class_1263 inventory) {  // dropInventory
        for (int i = 0; i < inventory.method_5439(); i++) player.method_31548().method_7398(inventory.method_5441(i));
    }

    /** Adds the player's 27 main slots at (x, y) and the hotbar 58 pixels lower, as every container screen does. */
    void addPlayerSlots(class_1661 inventory, int x, int y) {
        for (int i = 0; i < 36; i++) {
            method_7621(new class_1735(inventory, (i + 9) % 36, x + i % 9 * 18, i < 27 ? y + i / 9 * 18 : y + 58));
        }
    }

    /** quickMove for one slot: moves its stack into slots [start, end); the stack before the move, or EMPTY. */
    class_1799 moveStack(class_1657 player, int index, int start, int end, boolean fromLast) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        if (!method_7616(stack, start, end, fromLast)) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_48931(class_1799.field_8037);
        else slot.method_7668();
        slot.method_7667(player, original);
        return original;
    }
}
