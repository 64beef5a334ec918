// Stand-in for Minecraft's SimpleRegistry (class_2370): id <-> value maps in insertion order.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /**
     * There is no freeze check here: Minecraft's SimpleRegistry rejects additions once frozen,
     * while this stub accepts them at any time.
     */
    void add(class_2960 id, T value) {
        if (byId.containsKey(id) || idOf.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate entry " + id + " to registry " + key.method_29177());
        }
        byId.put(id, value);
        idOf.put(value, id);
    }

    public class_2960 method_10221(T value) { return idOf.get(value); }  // getId
    public T method_10223(class_2960 id) { return id == null ? null : byId.get(id); }  // get
    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }  // containsId
    public class_5321<? extends class_2378<T>> method_30517() { return key; }  // getKey

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + "]";
    }
}
