// Stand-in for Minecraft's Items (class_1802): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Set;

/**
 * The vanilla items the mod names, registered under their ids at class init, then a BlockItem for each other
 * vanilla block that has an item of its own in the game (stone, logs, ores...), as the game's Items does.
 */
public class class_1802 {
    /** Blocks that have no item of their own in the game (fluids; crops, stems and cocoa, whose items are seeds or produce). */
    private static final Set<String> NO_ITEM = Set.of("air", "water", "lava", "wheat", "carrots", "potatoes", "beetroots", "pumpkin_stem", "melon_stem", "cocoa");

    static {
        class_2248 air = class_2246.field_10124;  // initializes Blocks first, so block items find their block
    }

    /**
     * The game's air item is an AirBlockItem tied to the air block. Here it is a plain Item that
     * never enters BLOCK_ITEMS, so fromBlock returns it only as its fallback.
     */
    public static final class_1792 field_8162 = register("air", new class_1792(settings()));
    public static final class_1792 field_17539 = blockItem("acacia_sapling");
    public static final class_1792 field_27063 = register("amethyst_shard");
    public static final class_1792 field_8782 = blockItem("anvil");
    public static final class_1792 field_8279 = register("apple", settings().method_19265(food(4, 0.3F)));
    public static final class_1792 field_8107 = register("arrow", new class_1744(settings()));
    public static final class_1792 field_8648 = blockItem("bamboo");
    public static final class_1792 field_8186 = register("beetroot", settings().method_19265(food(1, 0.6F)));
    public static final class_1792 field_17537 = blockItem("birch_sapling");
    public static final class_1792 field_8183 = register("blaze_powder");
    public static final class_1792 field_8606 = register("bone");
    public static final class_1792 field_8324 = register("bone_meal", new class_1752(settings()));
    public static final class_1792 field_8102 = register("bow", new class_1753(settings().method_7895(384)));
    public static final class_1792 field_8428 = register("bowl");
    public static final class_1792 field_8229 = register("bread", settings().method_19265(food(5, 0.6F)));
    /**
     * In the game, BucketItem picks up fluids. Here the bucket is a plain item, as are the ender
     * pearl, flint and steel, lead, name tag, saddle and snowball below. Each of them passes on
     * use, where the game's versions throw, light, leash, name or saddle.
     */
    public static final class_1792 field_8550 = register("bucket", settings().method_7889(16));
    public static final class_1792 field_17520 = blockItem("cactus");
    public static final class_1792 field_8179 = register("carrot", settings().method_19265(food(3, 0.6F)));
    public static final class_1792 field_8106 = blockItem("chest");
    public static final class_1792 field_8713 = register("coal");
    public static final class_1792 field_20412 = blockItem("cobblestone");
    public static final class_1792 field_8116 = register("cocoa_beans");
    public static final class_1792 field_8429 = register("cod", settings().method_19265(food(2, 0.1F)));
    public static final class_1792 field_8176 = register("cooked_beef", settings().method_19265(food(8, 0.8F)));
    public static final class_1792 field_8544 = register("cooked_chicken", settings().method_19265(food(6, 0.6F)));
    public static final class_1792 field_27022 = register("copper_ingot");
    public static final class_1792 field_8465 = blockItem("crafting_table");
    public static final class_1792 field_8399 = register("crossbow", new class_1764(settings().method_7895(465)));
    public static final class_1792 field_17540 = blockItem("dark_oak_sapling");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_8556 = register("diamond_axe", new class_1743(Tool.DIAMOND, 5.0F, -3.0F, settings()));
    public static final class_1792 field_8285 = register("diamond_boots", new class_1738(Armor.DIAMOND, class_1738.class_8051.field_41937, settings()));
    public static final class_1792 field_8058 = register("diamond_chestplate", new class_1738(Armor.DIAMOND, class_1738.class_8051.field_41935, settings()));
    public static final class_1792 field_8805 = register("diamond_helmet", new class_1738(Armor.DIAMOND, class_1738.class_8051.field_41934, settings()));
    public static final class_1792 field_8527 = register("diamond_hoe", new class_1794(Tool.DIAMOND, -3, 0.0F, settings()));
    public static final class_1792 field_8348 = register("diamond_leggings", new class_1738(Armor.DIAMOND, class_1738.class_8051.field_41936, settings()));
    public static final class_1792 field_8377 = register("diamond_pickaxe", new class_1810(Tool.DIAMOND, 1, -2.8F, settings()));
    public static final class_1792 field_8250 = register("diamond_shovel", new class_1821(Tool.DIAMOND, 1.5F, -3.0F, settings()));
    public static final class_1792 field_8802 = register("diamond_sword", new class_1829(Tool.DIAMOND, 3, -2.4F, settings()));
    public static final class_1792 field_8687 = register("emerald");
    public static final class_1792 field_8598 = register("enchanted_book", new class_1772(settings().method_7889(1)));
    public static final class_1792 field_8634 = register("ender_pearl", settings().method_7889(16));
    public static final class_1792 field_8153 = register("feather");
    public static final class_1792 field_8711 = register("fermented_spider_eye");
    public static final class_1792 field_8378 = register("fishing_rod", new class_1787(settings().method_7895(64)));
    public static final class_1792 field_8145 = register("flint");
    public static final class_1792 field_8884 = register("flint_and_steel", settings().method_7895(64));
    public static final class_1792 field_8070 = register("ghast_tear");
    public static final class_1792 field_28659 = register("glow_berries", settings().method_19265(food(2, 0.1F)));
    public static final class_1792 field_8601 = register("glowstone_dust");
    public static final class_1792 field_8695 = register("gold_ingot");
    public static final class_1792 field_8794 = register("ink_sac");
    public static final class_1792 field_8475 = register("iron_axe", new class_1743(Tool.IRON, 6.0F, -3.1F, settings()));
    public static final class_1792 field_8660 = register("iron_boots", new class_1738(Armor.IRON, class_1738.class_8051.field_41937, settings()));
    public static final class_1792 field_8523 = register("iron_chestplate", new class_1738(Armor.IRON, class_1738.class_8051.field_41935, settings()));
    public static final class_1792 field_8743 = register("iron_helmet", new class_1738(Armor.IRON, class_1738.class_8051.field_41934, settings()));
    public static final class_1792 field_8609 = register("iron_hoe", new class_1794(Tool.IRON, -2, -1.0F, settings()));
    public static final class_1792 field_8620 = register("iron_ingot");
    public static final class_1792 field_8396 = register("iron_leggings", new class_1738(Armor.IRON, class_1738.class_8051.field_41936, settings()));
    public static final class_1792 field_8403 = register("iron_pickaxe", new class_1810(Tool.IRON, 1, -2.8F, settings()));
    public static final class_1792 field_8699 = register("iron_shovel", new class_1821(Tool.IRON, 1.5F, -3.0F, settings()));
    public static final class_1792 field_8371 = register("iron_sword", new class_1829(Tool.IRON, 3, -2.4F, settings()));
    public static final class_1792 field_17538 = blockItem("jungle_sapling");
    public static final class_1792 field_17532 = blockItem("kelp");
    public static final class_1792 field_8759 = register("lapis_lazuli");
    public static final class_1792 field_8719 = register("lead");
    public static final class_1792 field_8745 = register("leather");
    public static final class_1792 field_8370 = register("leather_boots", new class_1738(Armor.LEATHER, class_1738.class_8051.field_41937, settings()));
    public static final class_1792 field_17524 = blockItem("lily_pad");
    public static final class_1792 field_8150 = register("lingering_potion", thrownPotion());
    public static final class_1792 field_8135 = register("magma_cream");
    /**
     * In the game these seeds place their crop, and so do cocoa beans, wheat seeds, nether wart,
     * redstone, string, carrots, potatoes and both berries, each placing its crop or block. Here
     * they are plain items, and the food ones among them are only eaten.
     */
    public static final class_1792 field_8188 = register("melon_seeds");
    public static final class_1792 field_8497 = register("melon_slice", settings().method_19265(food(2, 0.3F)));
    public static final class_1792 field_8448 = register("name_tag");
    public static final class_1792 field_8864 = register("nautilus_shell");
    public static final class_1792 field_8790 = register("nether_wart");
    public static final class_1792 field_22020 = register("netherite_ingot");
    public static final class_1792 field_22021 = register("netherite_scrap");
    public static final class_1792 field_8533 = register("oak_boat", new class_1749(false, class_1690.class_1692.field_7728, settings().method_7889(1)));
    public static final class_1792 field_17535 = blockItem("oak_sapling");
    public static final class_1792 field_8407 = register("paper");
    public static final class_1792 field_8614 = register("phantom_membrane");
    public static final class_1792 field_8567 = register("potato", settings().method_19265(food(1, 0.3F)));
    public static final class_1792 field_8574 = register("potion", new class_1812(settings().method_7889(1)));
    /**
     * The game's pufferfish, rotten flesh and spider eye also give status effects. These foods
     * carry only hunger and saturation.
     */
    public static final class_1792 field_8323 = register("pufferfish", settings().method_19265(food(1, 0.1F)));
    public static final class_1792 field_17518 = blockItem("pumpkin");
    public static final class_1792 field_8706 = register("pumpkin_seeds");
    public static final class_1792 field_8073 = register("rabbit_foot");
    public static final class_1792 field_8245 = register("rabbit_hide");
    public static final class_1792 field_33401 = register("raw_copper");
    public static final class_1792 field_33400 = register("raw_iron");
    public static final class_1792 field_8725 = register("redstone");
    public static final class_1792 field_8511 = register("rotten_flesh", settings().method_19265(food(4, 0.1F)));
    public static final class_1792 field_8175 = register("saddle", settings().method_7889(1));
    public static final class_1792 field_8209 = register("salmon", settings().method_19265(food(2, 0.1F)));
    public static final class_1792 field_8255 = register("shield", new class_1819(settings().method_7895(336)));
    public static final class_1792 field_8398 = blockItem("skeleton_skull");
    public static final class_1792 field_8543 = register("snowball", settings().method_7889(16));
    public static final class_1792 field_8680 = register("spider_eye", settings().method_19265(food(2, 0.8F)));
    public static final class_1792 field_8436 = register("splash_potion", thrownPotion());
    public static final class_1792 field_17536 = blockItem("spruce_sapling");
    public static final class_1792 field_8600 = register("stick");
    public static final class_1792 field_8276 = register("string");
    public static final class_1792 field_8415 = blockItem("stripped_oak_log");
    public static final class_1792 field_8479 = register("sugar");
    public static final class_1792 field_17531 = blockItem("sugar_cane");
    public static final class_1792 field_16998 = register("sweet_berries", settings().method_19265(food(2, 0.1F)));
    /**
     * The game's torch places a wall torch when used on a side face, and so does its skeleton
     * skull. This BlockItem always places the block's default state.
     */
    public static final class_1792 field_8810 = blockItem("torch");
    /**
     * The game makes this item and the enchanted book uncommon. Here their rarity comes from
     * Item.getRarity, which is common unless the stack is enchanted.
     */
    public static final class_1792 field_8288 = register("totem_of_undying", settings().method_7889(1));
    public static final class_1792 field_8366 = blockItem("tripwire_hook");
    public static final class_1792 field_8846 = register("tropical_fish", settings().method_19265(food(1, 0.1F)));
    public static final class_1792 field_8861 = register("wheat");
    public static final class_1792 field_8317 = register("wheat_seeds");

    static {
        register("stone_pickaxe", new class_1810(Tool.STONE, 1, -2.8F, settings()));
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (!NO_ITEM.contains(id.method_12832()) && !class_1792.field_8003.containsKey(block) && !class_7923.field_41178.method_10250(id)) {
                class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, settings()));
            }
        }
    }

    private static class_1792.class_1793 settings() {
        return new class_1792.class_1793();
    }

    /** A splash or lingering potion: a PotionItem that is thrown, not drunk (throwing isn't modelled). */
    private static class_1792 thrownPotion() {
        return new class_1812(settings().method_7889(1)) {
            @Override
            public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {  // use
                return class_1271.method_22430(user.method_5998(hand));
            }
        };
    }

    private static class_4174 food(int hunger, float saturationModifier) {
        return new class_4174.class_4175().method_19238(hunger).method_19237(saturationModifier).method_19242();
    }

    private static class_1792 register(String path) {
        return register(path, settings());
    }

    private static class_1792 register(String path, class_1792.class_1793 settings) {
        return register(path, new class_1792(settings));
    }

    /** The item of the block with the same id (a plain item if the stand-in Blocks lack that block). */
    private static class_1792 blockItem(String path) {
        class_2960 id = new class_2960(path);
        return register(path, class_7923.field_41175.method_10250(id) ? new class_1747(class_7923.field_41175.method_10223(id), settings()) : new class_1792(settings()));
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(path), item);
    }

    /** The vanilla tool materials these items use (the game's ToolMaterials). */
    private enum Tool implements class_1832 {
        STONE(131, 4.0F, 1.0F, 1, 5), IRON(250, 6.0F, 2.0F, 2, 14), DIAMOND(1561, 8.0F, 3.0F, 3, 10);

        private final int durability;
        private final float miningSpeed;
        private final float attackDamage;
        private final int miningLevel;
        private final int enchantability;

        Tool(int durability, float miningSpeed, float attackDamage, int miningLevel, int enchantability) {
            this.durability = durability;
            this.miningSpeed = miningSpeed;
            this.attackDamage = attackDamage;
            this.miningLevel = miningLevel;
            this.enchantability = enchantability;
        }

        public int method_8025() { return durability; }
        public float method_8027() { return miningSpeed; }
        public float method_8028() { return attackDamage; }
        public int method_8024() { return miningLevel; }
        public int method_8026() { return enchantability; }
        /**
         * Stone tools are repaired only with cobblestone here. The game's stone material accepts
         * any item in its stone tool materials tag.
         */
        public class_1856 method_8023() { return class_1856.method_8091(this == STONE ? field_20412 : this == IRON ? field_8620 : field_8477); }
    }

    /** The vanilla armor materials these items use (the game's ArmorMaterials); arrays by type: helmet, chestplate, leggings, boots. */
    private enum Armor implements class_1741 {
        LEATHER("leather", 5, new int[] {1, 3, 2, 1}, 15, 0.0F), IRON("iron", 15, new int[] {2, 6, 5, 2}, 9, 0.0F),
        DIAMOND("diamond", 33, new int[] {3, 8, 6, 3}, 10, 2.0F);

        private static final int[] BASE_DURABILITY = {11, 16, 15, 13};
        private final String name;
        private final int durabilityMultiplier;
        private final int[] protection;
        private final int enchantability;
        private final float toughness;

        Armor(String name, int durabilityMultiplier, int[] protection, int enchantability, float toughness) {
            this.name = name;
            this.durabilityMultiplier = durabilityMultiplier;
            this.protection = protection;
            this.enchantability = enchantability;
            this.toughness = toughness;
        }

        public int method_48402(class_1738.class_8051 type) { return BASE_DURABILITY[type.ordinal()] * durabilityMultiplier; }
        public int method_48403(class_1738.class_8051 type) { return protection[type.ordinal()]; }
        public int method_7699() { return enchantability; }
        public class_3414 method_7698() { return this == LEATHER ? class_3417.field_14581 : this == IRON ? class_3417.field_14862 : class_3417.field_15103; }
        public class_1856 method_7695() { return class_1856.method_8091(this == LEATHER ? field_8745 : this == IRON ? field_8620 : field_8477); }
        public String method_7694() { return name; }
        public float method_7700() { return toughness; }
        public float method_24355() { return 0.0F; }
    }
}
