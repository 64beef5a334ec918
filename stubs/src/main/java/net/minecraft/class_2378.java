// Stand-in for Minecraft's Registry (class_2378): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Optional;

public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T value);  // getId
    T method_10223(class_2960 id);  // get
    boolean method_10250(class_2960 id);  // containsId
    class_5321<? extends class_2378<T>> method_30517();  // getKey

    /** The registered value as an entry, keyed by its id (its tags are read through the entry). */
    default class_6880<T> method_47983(T value) {  // getEntry
        return new class_6880.class_6883<>(class_5321.method_29179(method_30517(), method_10221(value)), value);
    }

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {  // register
        ((class_2370<V>) registry).add(id, entry);
        return entry;
    }

    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {  // registerReference
        method_10230(registry, id, entry);
        return new class_6880.class_6883<>(class_5321.method_29179(registry.method_30517(), id), entry);
    }

    /** Looks entries up by key; an id that isn't registered gives an empty result (no default). */
    default class_7225.class_7226<T> method_46771() {  // getReadOnlyWrapper
        return key -> method_10250(key.method_29177())
                ? Optional.of(new class_6880.class_6883<>(key, method_10223(key.method_29177())))
                : Optional.empty();
    }
}
