// Stand-in for Minecraft's NbtIntArray (class_2495): holds UUIDs (putUuid); plain behaviour.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * The game's NbtIntArray is a list of NbtInt elements with get, size and add; this stub has none
 * of these.
 */
public class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value;
    }

    public int[] method_10588() { return value; }  // getIntArray
    public byte method_10711() { return 11; }  // getType
    public class_2520 method_10707() { return new class_2495(value.clone()); }  // copy
    public String method_10714() { return toString(); }  // asString

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2495 a && Arrays.equals(value, a.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return Arrays.stream(value).mapToObj(Integer::toString).collect(Collectors.joining(",", "[I;", "]"));
    }
}
