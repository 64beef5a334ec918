// Stand-in for Minecraft's NbtString (class_2519): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {  // of
        return new class_2519(value);
    }

    /** The string in double quotes, with {@code \} and {@code "} escaped (SNBT). */
    public static String method_10706(String value) {  // escape
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public byte method_10711() { return 8; }  // getType
    public class_2520 method_10707() { return this; }  // copy: immutable
    public String method_10714() { return value; }  // asString

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2519 s && value.equals(s.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return method_10706(value);
    }
}
