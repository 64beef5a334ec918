// Stand-in for Fabric API's FuelRegistry: burn times in ticks of the common vanilla fuels, by item.
package net.fabricmc.fabric.api.registry;

import net.minecraft.class_1935;
import net.minecraft.class_7923;

import java.util.Map;

public final class FuelRegistry {
    public static final FuelRegistry INSTANCE = new FuelRegistry();

    private static final Map<String, Integer> VANILLA = Map.of(
            "minecraft:lava_bucket", 20000, "minecraft:coal_block", 16000, "minecraft:dried_kelp_block", 4001,
            "minecraft:blaze_rod", 2400, "minecraft:coal", 1600, "minecraft:charcoal", 1600,
            "minecraft:oak_log", 300, "minecraft:oak_planks", 300, "minecraft:stick", 100);

    private FuelRegistry() {
    }

    /** The burn time, or null for an item that is no fuel. */
    public Integer get(class_1935 item) {
        return VANILLA.get(class_7923.field_41178.method_10221(item.method_8389()).toString());
    }
}
