// Stand-in for Minecraft's PlayerInventory (class_1661): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.List;

/** Slots 0..35 are the main inventory (0..8 the hotbar), 36..39 armor (feet to head), 40 the off hand. */
public class class_1661 implements class_1263, class_1275 {
    @Override
    public class_2561 method_5477() {
        return class_2561.method_43471("container.inventory");
    }

    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);  // main
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);  // armor
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);  // offHand
    private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    public final class_1657 field_7546;  // player
    public int field_7545;  // selectedSlot

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    public int method_5439() { return 41; }  // size

    public boolean method_5442() {  // isEmpty
        return combined.stream().allMatch(list -> list.stream().allMatch(class_1799::method_7960));
    }

    public class_1799 method_5438(int slot) {  // getStack
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    public void method_5447(int slot, class_1799 stack) {  // setStack
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    public class_1799 method_5434(int slot, int amount) {  // removeStack
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) return class_1262.method_5430(list, slot, amount);
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    public class_1799 method_5441(int slot) {  // removeStack
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) return class_1262.method_5428(list, slot);
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    public void method_5431() { }  // markDirty: nothing to notify in-process

    public boolean method_5443(class_1657 player) {  // canPlayerUse
        return !field_7546.method_31481() && player.method_5707(field_7546.method_19538()) <= 64.0;
    }

    public void method_5448() { combined.forEach(java.util.List::clear); }  // clear

    public class_1799 method_7391() {  // getMainHandStack
        return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    /**
     * Tops up stacks that can take more (main hand, off hand, then the main inventory in order), then fills
     * empty main slots. What does not fit stays in the passed stack; returns true only once all of it went in,
     * as the game's own loop ends on a pass that moved nothing.
     */
    public boolean method_7394(class_1799 stack) {  // insertStack
        if (stack.method_7960()) return false;
        int limit = Math.min(stack.method_7914(), method_5444());
        int[] topUp = new int[38];
        topUp[0] = field_7545;
        topUp[1] = 40;
        for (int i = 0; i < 36; i++) topUp[i + 2] = i;
        for (int slot : topUp) {
            class_1799 target = method_5438(slot);
            if (stack.method_7960()) break;
            if (target.method_7960() || !class_1799.method_31577(target, stack)) continue;
            int moved = Math.min(stack.method_7947(), limit - target.method_7947());
            if (moved <= 0) continue;
            target.method_7933(moved);
            stack.method_7934(moved);
        }
        for (int slot = 0; slot < 36 && !stack.method_7960(); slot++) {
            if (!field_7547.get(slot).method_7960()) continue;
            int moved = Math.min(stack.method_7947(), limit);
            field_7547.set(slot, stack.method_46651(moved));
            stack.method_7934(moved);
        }
        return stack.method_7960();
    }

    /** Inserts the stack; the player drops whatever does not fit. */
    public void method_7398(class_1799 stack) {  // offerOrDrop
        method_7394(stack);
        if (!stack.method_7960()) field_7546.method_7328(stack, false);
    }

    /** Empties the first slot holding this very stack object. */
    public void method_7378(class_1799 stack) {  // removeOne
        for (class_2371<class_1799> list : combined) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == stack) {
                    list.set(i, class_1799.field_8037);
                    return;
                }
            }
        }
    }

    /** Adds each non-empty stack with its "Slot" byte: 0..35 main, 100..103 armor, 150 off hand. */
    public class_2499 method_7384(class_2499 list) {  // writeNbt
        for (int i = 0; i < method_5439(); i++) {
            class_1799 stack = method_5438(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) (i < 36 ? i : i < 40 ? i + 64 : 150));
            list.add(stack.method_7953(entry));
        }
        return list;
    }
}
