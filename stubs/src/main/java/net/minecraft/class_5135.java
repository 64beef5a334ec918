// Stand-in for Minecraft's DefaultAttributeRegistry (class_5135): only what the stand-ins call; plain behaviour.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Filled by EntityType for vanilla types and by FabricDefaultAttributeRegistry.register for mod types. */
public class class_5135 {
    public static final Map<class_1299<? extends class_1309>, class_5132> field_23730 = new HashMap<>();  // DEFAULT_ATTRIBUTE_REGISTRY

    public static class_5132 method_26873(class_1299<? extends class_1309> type) { return field_23730.get(type); }  // get
}
