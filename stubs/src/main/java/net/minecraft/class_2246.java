// Stand-in for Minecraft's Blocks (class_2246): only what the mod calls; plain behaviour.
package net.minecraft;

/** The vanilla blocks the mod names, registered under their ids; crops, saplings, chests and the door have their block class. */
public class class_2246 {
    private static final class_2758 BEETROOTS_AGE = class_2758.method_11867("age", 0, 3);

    public static final class_2248 field_9973 = register("iron_door", new class_2323(settings()));  // IRON_DOOR
    /**
     * Each block here without a class of its own is a plain block with default settings. In the
     * game these blocks have their own settings, and many have their own block class (ladder,
     * cactus, the stems, sugar cane, bamboo, fence, lanterns and others), whose behaviour is
     * absent here.
     */
    public static final class_2248 field_9975 = register("spruce_planks", new class_2248(settings()));  // SPRUCE_PLANKS
    public static final class_2248 field_9980 = register("crafting_table", new class_2248(settings()));  // CRAFTING_TABLE
    public static final class_2248 field_9983 = register("ladder", new class_2248(settings()));  // LADDER
    public static final class_2248 field_9984 = register("pumpkin_stem", new class_2248(settings()));  // PUMPKIN_STEM
    public static final class_2248 field_10010 = register("dark_oak_log", new class_2248(settings()));  // DARK_OAK_LOG
    public static final class_2248 field_10013 = register("emerald_ore", new class_2248(settings()));  // EMERALD_ORE
    public static final class_2248 field_10029 = register("cactus", new class_2248(settings()));  // CACTUS
    public static final class_2248 field_10034 = register("chest", new class_2281(settings()));  // CHEST
    public static final class_2248 field_10075 = register("dark_oak_planks", new class_2248(settings()));  // DARK_OAK_PLANKS
    public static final class_2248 field_10080 = register("redstone_ore", new class_2248(settings()));  // REDSTONE_ORE
    public static final class_2248 field_10090 = register("lapis_ore", new class_2248(settings()));  // LAPIS_ORE
    public static final class_2248 field_10124 = register("air", new class_2248(settings().method_51371().method_26250()));  // AIR
    public static final class_2248 field_10161 = register("oak_planks", new class_2248(settings()));  // OAK_PLANKS
    /**
     * Lava is a plain block here, not the game's fluid block, so the world stub reports no fluid
     * for it; of the two liquids, only water gets a fluid state there.
     */
    public static final class_2248 field_10164 = register("lava", new class_2248(settings().method_51371()));  // LAVA
    public static final class_2248 field_10168 = register("melon_stem", new class_2248(settings()));  // MELON_STEM
    public static final class_2248 field_10174 = register("sea_lantern", new class_2248(settings()));  // SEA_LANTERN
    /**
     * The furnace, and below it the barrel, smoker, blast furnace and both campfires, are plain
     * blocks here, while the game's versions provide block entities. Placing them through the
     * world stub therefore creates no block entity.
     */
    public static final class_2248 field_10181 = register("furnace", new class_2248(settings()));  // FURNACE
    public static final class_2248 field_10211 = register("bamboo", new class_2248(settings()));  // BAMBOO
    public static final class_2248 field_10212 = register("iron_ore", new class_2248(settings()));  // IRON_ORE
    public static final class_2248 field_10247 = register("potatoes", new class_2302(settings()));  // POTATOES
    public static final class_2248 field_10261 = register("pumpkin", new class_2248(settings()));  // PUMPKIN
    public static final class_2248 field_10293 = register("wheat", new class_2302(settings()));  // WHEAT
    public static final class_2248 field_10340 = register("stone", new class_2248(settings()));  // STONE
    public static final class_2248 field_10341 = register("beetroots", new class_2302(settings()) {
        @Override
        protected class_2758 method_9824() { return BEETROOTS_AGE; }
    });  // BEETROOTS
    public static final class_2248 field_10380 = register("trapped_chest", new class_2281(settings()));  // TRAPPED_CHEST
    public static final class_2248 field_10382 = register("water", new class_2248(settings().method_51371()));  // WATER
    public static final class_2248 field_10418 = register("coal_ore", new class_2248(settings()));  // COAL_ORE
    public static final class_2248 field_10424 = register("sugar_cane", new class_2248(settings()));  // SUGAR_CANE
    public static final class_2248 field_10442 = register("diamond_ore", new class_2248(settings()));  // DIAMOND_ORE
    public static final class_2248 field_10545 = register("melon", new class_2248(settings()));  // MELON
    public static final class_2248 field_10571 = register("gold_ore", new class_2248(settings()));  // GOLD_ORE
    public static final class_2248 field_10609 = register("carrots", new class_2302(settings()));  // CARROTS
    public static final class_2248 field_10620 = register("oak_fence", new class_2248(settings()));  // OAK_FENCE
    public static final class_2248 field_16328 = register("barrel", new class_2248(settings()));  // BARREL
    public static final class_2248 field_16333 = register("smoker", new class_2248(settings()));  // SMOKER
    public static final class_2248 field_16334 = register("blast_furnace", new class_2248(settings()));  // BLAST_FURNACE
    public static final class_2248 field_16541 = register("lantern", new class_2248(settings()));  // LANTERN
    public static final class_2248 field_17350 = register("campfire", new class_2248(settings()));  // CAMPFIRE
    public static final class_2248 field_22110 = register("soul_lantern", new class_2248(settings()));  // SOUL_LANTERN
    public static final class_2248 field_22122 = register("shroomlight", new class_2248(settings()));  // SHROOMLIGHT
    public static final class_2248 field_23860 = register("soul_campfire", new class_2248(settings()));  // SOUL_CAMPFIRE
    public static final class_2248 field_23874 = register("polished_blackstone_bricks", new class_2248(settings()));  // POLISHED_BLACKSTONE_BRICKS
    public static final class_2248 field_23985 = register("chain", new class_2248(settings()));  // CHAIN
    public static final class_2248 field_27115 = register("tinted_glass", new class_2248(settings()));  // TINTED_GLASS
    public static final class_2248 field_27120 = register("copper_ore", new class_2248(settings()));  // COPPER_ORE
    public static final class_2248 field_28888 = register("deepslate", new class_2248(settings()));  // DEEPSLATE
    public static final class_2248 field_28892 = register("cobbled_deepslate", new class_2248(settings()));  // COBBLED_DEEPSLATE
    public static final class_2248 field_28896 = register("polished_deepslate", new class_2248(settings()));  // POLISHED_DEEPSLATE
    public static final class_2248 field_29026 = register("deepslate_gold_ore", new class_2248(settings()));  // DEEPSLATE_GOLD_ORE
    public static final class_2248 field_29027 = register("deepslate_iron_ore", new class_2248(settings()));  // DEEPSLATE_IRON_ORE
    public static final class_2248 field_29028 = register("deepslate_lapis_ore", new class_2248(settings()));  // DEEPSLATE_LAPIS_ORE
    public static final class_2248 field_29029 = register("deepslate_diamond_ore", new class_2248(settings()));  // DEEPSLATE_DIAMOND_ORE
    public static final class_2248 field_29030 = register("deepslate_redstone_ore", new class_2248(settings()));  // DEEPSLATE_REDSTONE_ORE
    public static final class_2248 field_29219 = register("deepslate_coal_ore", new class_2248(settings()));  // DEEPSLATE_COAL_ORE
    public static final class_2248 field_29220 = register("deepslate_emerald_ore", new class_2248(settings()));  // DEEPSLATE_EMERALD_ORE
    public static final class_2248 field_29221 = register("deepslate_copper_ore", new class_2248(settings()));  // DEEPSLATE_COPPER_ORE

    static {
        // The logs and saplings the mod's configs name by id only (woodcutting trees, firemaking logs, tree farming).
        for (String wood : new String[] {"oak", "birch", "spruce", "jungle", "acacia"}) {
            register(wood + "_log", new class_2248(settings()));
        }
        for (String wood : new String[] {"oak", "birch", "spruce", "jungle", "acacia", "dark_oak"}) {
            register(wood + "_sapling", new class_2473(settings()));
        }
        register("cocoa", new class_2282(settings()));
    }

    private static class_4970.class_2251 settings() { return class_4970.class_2251.method_9637(); }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_12829("minecraft:" + path), block);
    }
}
