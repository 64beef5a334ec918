// Stand-in for Minecraft's EntityType (class_1299): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Locale;

/**
 * A factory with dimensions, registered under its id. The vanilla types the mod names
 * or spawns by id are registered here, the living ones with their default attributes (class_5135).
 */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player", null, class_1311.field_17715, 0.6F, 1.8F, class_1657.method_26956(), 20.0);  // PLAYER
    public static final class_1299<class_1510> field_6116 = register("ender_dragon", class_1510::new, class_1311.field_6302, 16.0F, 8.0F, class_1308.method_26828(), 200.0);  // ENDER_DRAGON
    public static final class_1299<class_1690> field_6121 = register("boat", class_1690::new, class_1311.field_17715, 1.375F, 0.5625F);  // BOAT
    static final class_1299<class_7264> CHEST_BOAT = register("chest_boat", class_7264::new, class_1311.field_17715, 1.375F, 0.5625F);
    static final class_1299<class_1542> ITEM = register("item", class_1542::new, class_1311.field_17715, 0.25F, 0.25F);
    static final class_1299<class_1303> EXPERIENCE_ORB = register("experience_orb", class_1303::new, class_1311.field_17715, 0.5F, 0.5F);
    static final class_1299<class_1667> ARROW = register("arrow", class_1667::new, class_1311.field_17715, 0.5F, 0.5F);
    static final class_1299<class_1685> TRIDENT = register("trident", class_1685::new, class_1311.field_17715, 0.5F, 0.5F);
    static final class_1299<class_1680> SNOWBALL = register("snowball", class_1680::new, class_1311.field_17715, 0.25F, 0.25F);
    static final class_1299<class_1536> FISHING_BOBBER = register("fishing_bobber", class_1536::new, class_1311.field_17715, 0.25F, 0.25F);

    static {
        hostile("zombie", 0.6F, 1.95F, 20.0);
        hostile("husk", 0.6F, 1.95F, 20.0);
        hostile("drowned", 0.6F, 1.95F, 20.0);
        hostile("skeleton", 0.6F, 1.99F, 20.0);
        hostile("stray", 0.6F, 1.99F, 20.0);
        hostile("wither_skeleton", 0.7F, 2.4F, 20.0);
        hostile("creeper", 0.6F, 1.7F, 20.0);
        hostile("blaze", 0.6F, 1.8F, 20.0);
        hostile("enderman", 0.6F, 2.9F, 40.0);
        hostile("silverfish", 0.4F, 0.3F, 8.0);
        hostile("vindicator", 0.6F, 1.95F, 24.0);
        register("spider", class_1628::new, class_1311.field_6302, 1.4F, 0.9F, class_1588.method_26918(), 16.0);
        register("cave_spider", class_1628::new, class_1311.field_6302, 0.7F, 0.5F, class_1588.method_26918(), 12.0);
        register("witch", class_1640::new, class_1311.field_6302, 0.6F, 1.95F, class_1588.method_26918(), 26.0);
        register("evoker", class_1564::new, class_1311.field_6302, 0.6F, 1.95F, class_1588.method_26918(), 24.0);
        register("pillager", class_1604::new, class_1311.field_6302, 0.6F, 1.95F, class_1588.method_26918(), 24.0);
        animal("chicken", 0.4F, 0.7F, 4.0);
        animal("cow", 0.9F, 1.4F, 10.0);
        animal("pig", 0.9F, 0.9F, 10.0);
        animal("sheep", 0.9F, 1.3F, 8.0);
        register("villager", class_1646::new, class_1311.field_17715, 0.6F, 1.95F, class_1308.method_26828(), 20.0);
        register("wandering_trader", class_3989::new, class_1311.field_17715, 0.6F, 1.95F, class_1308.method_26828(), 20.0);
    }

    private final class_4049<T> factory;
    private final class_4048 dimensions;

    /**
     * The spawn group argument is dropped and not stored here, unlike the game's entity type,
     * which keeps it so it can be read back later.
     */
    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_4049<T> factory, class_1311 group, float width, float height) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(factory, group, class_4048.method_18384(width, height)));
    }

    private static <T extends class_1309> class_1299<T> register(String id, class_4049<T> factory, class_1311 group, float width, float height,
            class_5132.class_5133 attributes, double maxHealth) {
        class_1299<T> type = register(id, factory, group, width, height);
        class_5135.field_23730.put(type, attributes.method_26868(class_5134.field_23716, maxHealth).method_26866());
        return type;
    }

    /** A vanilla hostile mob without a class of its own here: a plain HostileEntity. */
    private static void hostile(String id, float width, float height, double maxHealth) {
        class_1299.<class_1588>register(id, (type, world) -> new class_1588(type, world) { }, class_1311.field_6302, width, height, class_1588.method_26918(), maxHealth);
    }

    /** A vanilla animal without a class of its own here: a plain AnimalEntity. */
    private static void animal(String id, float width, float height, double maxHealth) {
        class_1299.<class_1429>register(id, (type, world) -> new class_1429(type, world) { }, class_1311.field_6294, width, height, class_1308.method_26828(), maxHealth);
    }

    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }  // create
    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }  // getId
    public float method_17685() { return dimensions.field_18067; }  // getWidth
    public float method_17686() { return dimensions.field_18068; }  // getHeight

    /** The id's path in words, e.g. "Cave Spider" (no language files here). */
    public class_2561 method_5897() {  // getName
        StringBuilder name = new StringBuilder();
        for (String word : method_5890(this).method_12832().split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        // This returns literal text built from the id, so "cave_spider" gives "Cave Spider",
        // whereas the game returns a translatable text keyed by the type's translation key.
        return class_2561.method_43470(name.toString());
    }

    /** Creates the entity at the block's bottom centre with a random yaw, lets the consumer adjust it, and spawns it. */
    public T method_5899(class_3218 world, class_2487 itemNbt, java.util.function.Consumer<T> afterConsumer, class_2338 pos, class_3730 reason, boolean alignPosition, boolean invertY) {  // spawn
        T entity = method_5883(world);
        if (entity == null) return null;
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, world.method_8409().method_43057() * 360.0F, 0.0F);
        if (afterConsumer != null) afterConsumer.accept(entity);
        world.method_8649(entity);
        return entity;
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
