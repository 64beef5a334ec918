// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes an entity type starts with, each with its base value; living entities copy them. */
public class class_5132 {
    final Map<class_1320, class_1324> field_23713;  // instances

    public class_5132(Map<class_1320, class_1324> instances) {
        this.field_23713 = Map.copyOf(instances);
    }

    public static class_5132.class_5133 method_26861() { return new class_5133(); }  // builder

    public static class class_5133 {
        private final Map<class_1320, class_1324> instances = new LinkedHashMap<>();

        public class_5132.class_5133 method_26867(class_1320 attribute) {  // add
            instances.put(attribute, new class_1324(attribute, instance -> { }));
            return this;
        }

        public class_5132.class_5133 method_26868(class_1320 attribute, double baseValue) {  // add
            method_26867(attribute);
            instances.get(attribute).method_6192(baseValue);
            return this;
        }

        public class_5132 method_26866() { return new class_5132(instances); }  // build
    }
}
