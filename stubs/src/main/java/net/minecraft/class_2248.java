// Stand-in for Minecraft's Block (class_2248): only what the mod calls; plain behaviour.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;  // stateManager
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.method_11668(class_2680::new);
        method_9590(field_10647.method_11664());
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { }  // appendProperties

    protected final void method_9590(class_2680 state) { defaultState = state; }  // setDefaultState

    public final class_2680 method_9564() { return defaultState; }  // getDefaultState

    public class_2689<class_2248, class_2680> method_9595() { return field_10647; }  // getStateManager

    public String method_9539() {  // getTranslationKey
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_5250 method_9518() { return class_2561.method_43471(method_9539()); }  // getName

    /** Spawns the stack as an item entity at the block's centre (server side only). */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {  // dropStack
        if (world.field_9236 || stack.method_7960()) {
            return;
        }
        // The stack spawns exactly at the centre with no random offset or pickup delay, and the
        // doTileDrops game rule is not checked; Minecraft offsets the position randomly, sets the
        // default pickup delay and drops nothing when that rule is off.
        world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
    }

    /**
     * The drops of the block's loot table {@code data/<ns>/loot_tables/blocks/<path>.json} on the classpath, if any:
     * each pool rolls its "rolls" times and picks one "minecraft:item" entry by weight; functions and conditions are
     * not applied. No table: no drops.
     */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity, class_1297 entity, class_1799 tool) {  // getDroppedStacks
        // This stub reads the table straight from the classpath and ignores blockEntity, entity,
        // tool and pos, whereas Minecraft passes them into the loot context, so drops that depend
        // on the tool, such as silk touch or fortune, never apply here.
        List<class_1799> drops = new ArrayList<>();
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        String path = "data/" + id.method_12836() + "/loot_tables/blocks/" + id.method_12832() + ".json";
        try (InputStream in = class_2248.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return drops;
            }
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement poolElement : table.has("pools") ? table.getAsJsonArray("pools") : new com.google.gson.JsonArray()) {
                JsonObject pool = poolElement.getAsJsonObject();
                List<JsonObject> items = new ArrayList<>();
                int totalWeight = 0;
                for (JsonElement entry : pool.getAsJsonArray("entries")) {
                    JsonObject item = entry.getAsJsonObject();
                    if ("minecraft:item".equals(item.get("type").getAsString())) {
                        items.add(item);
                        totalWeight += item.has("weight") ? item.get("weight").getAsInt() : 1;
                    }
                }
                int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
                for (int roll = 0; roll < rolls && totalWeight > 0; roll++) {
                    int pick = world.method_8409().method_43048(totalWeight);
                    for (JsonObject item : items) {
                        pick -= item.has("weight") ? item.get("weight").getAsInt() : 1;
                        if (pick < 0) {
                            drops.add(new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(item.get("name").getAsString()))));
                            break;
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return drops;
    }

    @Override
    public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
