// Stand-in for Minecraft's StateManager (class_2689): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/** Makes every combination of its properties' values once; the first combination is the default state. */
public class class_2689<O, S extends class_2688<O, S>> {
    /**
     * Properties keep the order they were added in, while the game keeps a state manager's
     * properties sorted by name.
     */
    private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();
    private final List<S> states = new ArrayList<>();

    private class_2689(O owner, List<class_2769<?>> properties, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        List<Map<class_2769<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (class_2769<?> property : properties) {
            this.properties.put(property.method_11899(), property);
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> extended = new LinkedHashMap<>(combination);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combinations = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> table = new HashMap<>();
        for (Map<class_2769<?>, Comparable<?>> combination : combinations) {
            S state = factory.apply(owner, combination);
            table.put(combination, state);
            states.add(state);
        }
        states.forEach(state -> state.table = table);
    }

    public S method_11664() { return states.get(0); }  // getDefaultState

    public class_2769<?> method_11663(String name) { return properties.get(name); }  // getProperty

    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) { this.owner = owner; }

        /**
         * Only duplicate names are rejected here; the game's add also rejects a property with
         * fewer than two values or with a name outside lowercase letters, digits and underscore.
         */
        public class_2689.class_2690<O, S> method_11667(class_2769<?>... added) {  // add
            for (class_2769<?> property : added) {
                if (properties.stream().anyMatch(p -> p.method_11899().equals(property.method_11899()))) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.method_11899());
                }
                properties.add(property);
            }
            return this;
        }

        public class_2689<O, S> method_11668(BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {  // build
            return new class_2689<>(owner, properties, factory);
        }
    }
}
