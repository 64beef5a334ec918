/*
 * Keeps brewing and effect text for each potion in a static map, and reads each potion's required
 * level from the progression config by the string form of its registry id, defaulting to 1.
 */
package com.evmetia.skillbound.potion;

import com.evmetia.skillbound.gameplay.ProgressionConfig;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_1842;
import net.minecraft.class_7923;

public final class RunePotionInfo {
    /**
     * Keys are compared by identity, so a lookup succeeds only with the same instance that was
     * registered. get returns null for any potion never registered, and registering a potion again
     * replaces its text.
     */
    private static final Map<class_1842, Info> INFO_BY_POTION = new IdentityHashMap<>();

    private RunePotionInfo() {
    }

    public static void register(class_1842 potion, String brewText, String effectText) {
        if (potion == null || brewText == null || effectText == null) {
            return;
        }
        INFO_BY_POTION.put(potion, new Info(brewText, effectText));
    }

    public static Info get(class_1842 potion) {
        return INFO_BY_POTION.get(potion);
    }

    public static int requiredLevel(class_1842 potion) {
        if (potion == null) {
            return 1;
        }
        String potionId = class_7923.field_41179.method_10221(potion).toString();
        return ProgressionConfig.get().herblorePotionLevels.getOrDefault(potionId, 1);
    }

    public record Info(String brewText, String effectText) {
    }
}
