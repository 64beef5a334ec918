// Stand-in for Minecraft's SpawnRestriction (class_1317): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Records each type's spawn location, heightmap and predicate; canSpawn asks the predicate. */
public class class_1317 {
    private static final Map<class_1299<?>, class_1318> field_6313 = new HashMap<>();  // RESTRICTIONS

    public static <T extends class_1308> void method_20637(class_1299<T> type, class_1317.class_1319 location, class_2902.class_2903 heightmapType, class_1317.class_4306<T> predicate) {  // register
        field_6313.put(type, new class_1318(heightmapType, location, predicate));
    }

    /** True when the type has no restriction or its predicate allows the spawn. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> boolean method_20638(class_1299<T> type, class_5425 world, class_3730 reason, class_2338 pos, class_5819 random) {  // canSpawn
        class_1318 entry = field_6313.get(type);
        return entry == null || ((class_4306<T>) entry.predicate).test(type, world, reason, pos, random);
    }

    private record class_1318(class_2902.class_2903 heightmapType, class_1317.class_1319 location, class_1317.class_4306<?> predicate) {  // Entry
    }

    public enum class_1319 {
        field_6317;  // ON_GROUND
    }

    @FunctionalInterface
    public interface class_4306<T extends class_1297> {
        boolean test(class_1299<T> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random);
    }
}
