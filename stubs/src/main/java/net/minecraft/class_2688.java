// Stand-in for Minecraft's State (class_2688): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One combination of property values of its owner; the owner's states are interned, so {@code with} returns shared instances. */
public abstract class class_2688<O, S> {
    protected final O field_24739;  // owner
    private final Map<class_2769<?>, Comparable<?>> entries;
    /** Every state of the owner by its entries, set by the StateManager that made this state. */
    Map<Map<class_2769<?>, Comparable<?>>, S> table;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.field_24739 = owner;
        this.entries = Collections.unmodifiableMap(entries);
    }

    public Map<class_2769<?>, Comparable<?>> method_11656() { return entries; }  // getEntries

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {  // get
        Comparable<?> value = entries.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {  // with
        if (!entries.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
        }
        Map<class_2769<?>, Comparable<?>> wanted = new LinkedHashMap<>(entries);
        wanted.put(property, value);
        S state = table.get(wanted);
        if (state == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739 + ", it is not an allowed value");
        }
        return state;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(field_24739));
        entries.forEach((property, value) -> text.append(text.indexOf("[") < 0 ? "[" : ",").append(property.method_11899()).append('=').append(value));
        return entries.isEmpty() ? text.toString() : text.append(']').toString();
    }
}
