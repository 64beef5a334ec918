// Stand-in for Minecraft's World (class_1937): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

/**
 * Block states by position (absent = air), block entities by position, the entities spawned here, and the time.
 * Heights: Overworld -64..320, other dimensions 0..256.
 */
public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = key("overworld");  // OVERWORLD
    public static final class_5321<class_1937> field_25180 = key("the_nether");  // NETHER
    public static final class_5321<class_1937> field_25181 = key("the_end");  // END

    public final boolean field_9236;  // isClient
    public final class_5819 field_9229 = class_5819.method_43047();  // random
    /** The biome every position reports; the host may set another. */
    public class_5321<class_1959> biome = class_5321.method_29179(class_7924.field_41236, new class_2960("minecraft", "plains"));
    class_1267 difficulty = class_1267.field_5802;
    class_2338 spawnPos = new class_2338(0, 64, 0);
    long time;
    final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final class_5321<class_1937> registryKey;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final int bottomY;
    private final int topY;
    private class_8109 damageSources;

    record ScheduledTick(class_2338 pos, class_2248 block, long time) { }

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
        this.bottomY = field_25179.equals(registryKey) ? -64 : 0;
        this.topY = field_25179.equals(registryKey) ? 320 : 256;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", path));
    }

    public abstract class_1863 method_8433();  // getRecipeManager

    public class_5321<class_1937> method_27983() { return registryKey; }  // getRegistryKey

    public long method_8510() { return time; }  // getTime

    public class_2338 method_43126() { return spawnPos; }  // getSpawnPos

    public class_8109 method_48963() {  // getDamageSources
        if (damageSources == null) {
            damageSources = new class_8109(method_30349());
        }
        return damageSources;
    }

    @Override public boolean method_8608() { return field_9236; }  // isClient
    @Override public int method_8615() { return 63; }  // getSeaLevel
    @Override public int method_31607() { return bottomY; }  // getBottomY
    @Override public int method_31600() { return topY; }  // getTopY
    @Override public class_1267 method_8407() { return difficulty; }  // getDifficulty
    @Override public class_5819 method_8409() { return field_9229; }  // getRandom
    @Override public MinecraftServer method_8503() { return null; }  // getServer

    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) { return new class_6880.class_6883<>(biome, null); }  // getBiome

    // ---- blocks ----

    @Override
    public class_2680 method_8320(class_2338 pos) {  // getBlockState
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    /** Water where a water block is stored, else empty. */
    @Override
    public class_3610 method_8316(class_2338 pos) {  // getFluidState
        return (method_8320(pos).method_27852(class_2246.field_10382) ? class_3612.field_15910 : class_3612.field_15906).method_15785();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }  // getBlockEntity

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }  // setBlockState

    /**
     * Stores the state (flags are not acted on). A block entity whose block changed is removed; a block that
     * provides block entities (class_2343) gets a new one from the provider, or its existing one sees the new state.
     */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {  // setBlockState
        class_2680 old = method_8320(pos);
        if (old == state || pos.method_10264() < bottomY || pos.method_10264() >= topY) {
            return false;
        }
        class_2338 key = pos.method_10062();
        if (state.method_26215()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        class_2586 blockEntity = blockEntities.get(key);
        if (blockEntity != null && !old.method_27852(state.method_26204())) {
            method_8544(key);
            blockEntity = null;
        }
        if (state.method_26204() instanceof class_2343 provider) {
            if (blockEntity == null && (blockEntity = provider.method_10123(key, state)) != null) {
                blockEntity.field_11863 = this;
                blockEntities.put(key, blockEntity);
            }
        }
        return true;
    }

    @Override
    public boolean method_8650(class_2338 pos, boolean move) { return method_8652(pos, class_2246.field_10124.method_9564(), 3); }  // removeBlock

    public void method_8544(class_2338 pos) {  // removeBlockEntity
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.field_11865 = true;
        }
    }

    /** One above the highest non-air block of the column, or the bottom if there is none. */
    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {  // getTopY
        for (int y = topY - 1; y >= bottomY; y--) {
            if (blocks.containsKey(new class_2338(x, y, z))) {
                return y + 1;
            }
        }
        return bottomY;
    }

    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) { scheduledTicks.add(new ScheduledTick(pos.method_10062(), block, time + delay)); }  // scheduleBlockTick

    // ---- entities ----

    /** The entities spawned here that are neither removed nor since moved to another world. */
    List<class_1297> entities() {
        entities.removeIf(entity -> entity.method_31481() || entity.method_37908() != this);
        return entities;
    }

    /** Adds the entity (once) and makes this its world; an item entity spawned near a player is shown as a drop. */
    @Override
    public boolean method_8649(class_1297 entity) {  // spawnEntity
        entity.method_51502(this);
        if (entities().contains(entity)) {
            return false;
        }
        entities.add(entity);
        if (!field_9236 && entity instanceof class_1542 item && playersWithin(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), 16) > 0) {
            class_1799 stack = item.method_6983();
            Main.show("drop", stack.method_7947() + " " + class_7923.field_41178.method_10221(stack.method_7909()));
        }
        return true;
    }

    public class_1297 method_8469(int id) {  // getEntityById
        return entities().stream().filter(entity -> entity.method_5628() == id).findFirst().orElse(null);
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {  // getOtherEntities
        return entities().stream().filter(entity -> entity != except && entity.method_5829().method_994(box) && predicate.test(entity))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {  // getEntitiesByClass
        return entities().stream().filter(entityClass::isInstance).map(entityClass::cast)
                .filter(entity -> entity.method_5829().method_994(box) && predicate.test(entity))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    @Override
    public List<? extends class_1657> method_18456() {  // getPlayers
        return entities().stream().filter(entity -> entity instanceof class_1657).map(entity -> (class_1657) entity)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /** How many players other than {@code except} are within range of the point. */
    long playersWithin(class_1657 except, double x, double y, double z, double range) {
        return method_18456().stream().filter(player -> {
            double dx = player.method_23317() - x, dy = player.method_23318() - y, dz = player.method_23321() - z;
            return player != except && dx * dx + dy * dy + dz * dz < range * range;
        }).count();
    }

    // ---- sounds ----

    @Override
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {  // playSound
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    /** Shown as "sound: <id>" when a player other than {@code except} is within 16 blocks (more for loud sounds). */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {  // playSound
        if (!field_9236 && playersWithin(except, x, y, z, 16.0 * Math.max(volume, 1.0F)) > 0) {
            Main.show("sound", sound.method_14833().toString());
        }
    }
}
