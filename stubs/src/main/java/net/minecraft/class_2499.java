// Stand-in for Minecraft's NbtList (class_2499): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** A list of NBT values; its type is the type of its elements (0 while empty). */
public class class_2499 extends java.util.AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();

    public class_2520 get(int i) { return values.get(i); }
    public int size() { return values.size(); }
    public class_2520 set(int i, class_2520 element) { return values.set(i, element); }
    public void add(int i, class_2520 element) { values.add(i, element); }
    public class_2520 remove(int i) { return values.remove(i); }

    /** The compound at {@code i}, or an empty one when out of range or not a compound. */
    public class_2487 method_10602(int i) {  // getCompound
        return i >= 0 && i < size() && get(i) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** The string at {@code i}; another element gives its SNBT, out of range gives "". */
    public String method_10608(int i) {  // getString
        return i < 0 || i >= size() ? "" : get(i) instanceof class_2519 s ? s.method_10714() : get(i).toString();
    }

    public byte method_10601() { return values.isEmpty() ? 0 : values.get(0).method_10711(); }  // getHeldType
    public byte method_10711() { return 9; }  // getType
    public class_2499 method_10612() {  // copy
        class_2499 copy = new class_2499();
        values.forEach(value -> copy.add(value.method_10707()));
        return copy;
    }
    public class_2520 method_10707() { return method_10612(); }  // copy
    public String method_10714() { return toString(); }  // asString

    @Override
    public String toString() {
        return values.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
