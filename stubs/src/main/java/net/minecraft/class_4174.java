// Stand-in for Minecraft's FoodComponent (class_4174): only what the mod calls; plain behaviour.
package net.minecraft;

/** Marks an item as food; hunger and saturation are not modelled, so the builder keeps no values. */
public class class_4174 {
    public static class class_4175 {
        public class_4174.class_4175 method_19238(int hunger) { return this; }  // hunger
        public class_4174.class_4175 method_19237(float modifier) { return this; }  // saturationModifier
        public class_4174 method_19242() { return new class_4174(); }  // build
    }
}
