// Stand-in for Minecraft's Inventories (class_1262): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.List;

public class class_1262 {
    private class_1262() {}

    /** Writes the non-empty stacks as an "Items" list of stack compounds carrying their "Slot" byte. */
    public static class_2487 method_5427(class_2487 nbt, class_2371<class_1799> stacks, boolean setIfEmpty) {  // writeNbt
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.method_10567("Slot", (byte) i);
            list.add(stacks.get(i).method_7953(entry));
        }
        if (!list.isEmpty() || setIfEmpty) nbt.method_10566("Items", list);
        return nbt;
    }

    public static class_1799 method_5428(List<class_1799> stacks, int slot) {  // removeStack
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, class_1799.field_8037) : class_1799.field_8037;
    }

    /** Reads an "Items" list written by method_5427 back into the slots it names; out-of-range slots are skipped. */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks) {  // readNbt
        class_2499 list = nbt.method_10554("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.method_10571("Slot") & 255;
            if (slot < stacks.size()) stacks.set(slot, class_1799.method_7915(entry));
        }
    }

    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) {  // splitStack
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).method_7960() && amount > 0
                ? stacks.get(slot).method_7971(amount) : class_1799.field_8037;
    }
}
