// Stand-in for Minecraft's ClientWorld (class_638): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's view of the integrated server's world: blocks, block entities, time and entities are the server
 * world's own (the same objects), except that the server player shows as the client player, as on a real client.
 */
public class class_638 extends class_1937 {
    final class_3218 serverWorld;
    private final class_310 client;

    public class_638(class_310 client, class_3218 serverWorld) {
        super(serverWorld.method_27983(), true);
        this.client = client;
        this.serverWorld = serverWorld;
    }

    @Override public class_1863 method_8433() { return serverWorld.method_8433(); }  // getRecipeManager
    @Override public class_5455 method_30349() { return serverWorld.method_30349(); }  // getRegistryManager
    @Override public long method_8510() { return serverWorld.method_8510(); }  // getTime
    @Override public class_2680 method_8320(class_2338 pos) { return serverWorld.method_8320(pos); }  // getBlockState
    @Override public class_2586 method_8321(class_2338 pos) { return serverWorld.method_8321(pos); }  // getBlockEntity
    @Override public int method_8624(class_2902.class_2903 heightmap, int x, int z) { return serverWorld.method_8624(heightmap, x, z); }  // getTopY

    @Override
    List<class_1297> entities() {
        List<class_1297> entities = new ArrayList<>(serverWorld.entities());
        class_746 player = client.field_1724;
        entities.replaceAll(entity -> player != null && entity == player.serverPlayer ? player : entity);
        return entities;
    }
}
