// Stand-in for Minecraft's Property (class_2769): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String method_11899() { return name; }  // getName

    public List<T> method_11898() { return values; }  // getValues

    public String method_11901(T value) { return value.toString(); }  // name

    public Optional<T> method_11900(String text) { return values.stream().filter(v -> method_11901(v).equals(text)).findFirst(); }  // parse

    @Override
    public String toString() { return name + values; }
}
