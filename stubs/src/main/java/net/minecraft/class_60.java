// Stand-in for Minecraft's LootManager (class_60): the loot tables by id, built once with Fabric's MODIFY applied.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;

/**
 * The game's own tables are not shipped, so a minecraft: table starts with no pools; like every built-in table it
 * is handed to LootTableEvents.MODIFY when first asked for, as Fabric does while tables load.
 */
public class class_60 {
    private final class_3300 resourceManager;
    private final Map<class_2960, class_52> tables = new HashMap<>();

    public class_60(class_3300 resourceManager) {
        this.resourceManager = resourceManager;
    }

    public class_52 getLootTable(class_2960 id) {
        return tables.computeIfAbsent(id, key -> {
            class_52.class_53 builder = class_52.method_324();
            LootTableEvents.MODIFY.invoker().modifyLootTable(resourceManager, this, key, builder, LootTableSource.VANILLA);
            return builder.method_338();
        });
    }
}
