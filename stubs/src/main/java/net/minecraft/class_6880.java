// Stand-in for Minecraft's RegistryEntry (class_6880): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349();  // value
    java.util.Optional<class_5321<T>> method_40230();  // getKey

    default boolean method_40220(class_6862<T> tag) {  // isIn
        return method_40230().map(key -> tag.contains(key.method_29177())).orElse(false);
    }

    /** An entry known by its key, holding its value. */
    public static class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public T comp_349() { return value; }  // value
        public Optional<class_5321<T>> method_40230() { return Optional.of(key); }  // getKey
    }
}
