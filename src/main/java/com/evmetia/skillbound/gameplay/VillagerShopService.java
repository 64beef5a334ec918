/*
 * Supplies fixed gold-piece shop tables for eight villager professions and the wandering trader,
 * along two paths. register() hands Fabric API's TradeOfferHelper one factory list per profession,
 * plus two levels for the wandering trader. Each list is cleared and then filled with lambdas that
 * return shopOffer results. At runtime, rebuildFullShopOffers swaps a merchant's whole offer list
 * for the complete table of its profession, built by villagerOffers or wanderingTraderOffers
 * through offers(). Every price passes through shopOffer, which turns a GP amount into
 * GOLD_PIECES, GOLD_NOTE, or both. The tables are written out twice, so a price changed on one
 * path does not reach the other.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_3852;
import net.minecraft.class_3989;

/**
 * Replaces the default villager trade schema with Skillbound GP/GP Note
 * shop tables.
 */
public final class VillagerShopService {
    /**
     * Handed unchanged to every offer that shopOffer creates. It is one shared value, so changing
     * it affects all tables on both the registration path and the rebuild path.
     */
    private static final int SHOP_MAX_USES = 999_999;
    /**
     * Largest count shopOffer puts in a single cost stack, whether gold pieces or gold notes. It
     * is also the number of gold pieces one note is split out for, so 130 GP becomes 2 notes and 2
     * coins (130 = 2 × 64 + 2).
     */
    private static final int DISPLAYABLE_GP_STACK = 64;

    /**
     * Private constructor, because the class is used only through its static methods.
     */
    private VillagerShopService() {
    }

    /**
     * Registers all trade tables with TradeOfferHelper: the eight villager professions first, then
     * the wandering trader at levels 1 and 2. Each table goes in as its own registration, and the
     * order of these calls does not matter to the others.
     */
    public static void register() {
        registerFarmerShops();
        registerFletcherShops();
        registerToolsmithShops();
        registerWeaponsmithShops();
        registerArmorerShops();
        registerLibrarianShops();
        registerFishermanShops();
        registerCartographerShops();
        registerWanderingTraderShop();
    }

    /**
     * Replaces the contents of offers in place with the full table for this merchant. A class_3989
     * merchant gets wanderingTraderOffers. Any other merchant is resolved through professionOf and
     * villagerOffers. Null arguments, and merchants whose profession has no table, leave offers
     * exactly as it was.
     */
    public static void rebuildFullShopOffers(class_1297 merchant, class_1916 offers) {
        // Either argument being null makes the whole call a no-op instead of throwing.
        if (merchant == null || offers == null) {
            return;
        }

        // The profession is left null for class_3989, because that branch builds the
        // wandering-trader table and never reads it.
        class_3852 profession = merchant instanceof class_3989 ? null : professionOf(merchant);
        // The class_3989 test is made first, so such a merchant always takes the wandering-trader
        // table and never reaches villagerOffers.
        List<class_1914> fullOffers = merchant instanceof class_3989
                ? wanderingTraderOffers(merchant)
                : villagerOffers(merchant, profession);

        // An empty list means no table matched. For example, a merchant that is not class_1646
        // resolves to class_3852.field_17051, which no branch of villagerOffers handles. Returning
        // here keeps that merchant's existing offers instead of clearing them down to nothing.
        if (fullOffers.isEmpty()) {
            return;
        }

        // The clear must come before addAll so the table replaces the old offers rather than being
        // appended. Without it, rebuilding a merchant that already shows the table would list
        // every row twice.
        offers.clear();
        offers.addAll(fullOffers);
    }

    /**
     * Registers the level-1 factory list for class_3852.field_17056. Each row reads as GP cost,
     * sold item, sold count, merchant experience. The same fourteen rows, in the same order, form
     * the field_17056 branch of villagerOffers.
     */
    private static void registerFarmerShops() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17056, 1, offers -> {
            // Clearing the list that TradeOfferHelper passes in removes every factory already
            // there, so only the rows added below remain for this profession and level.
            offers.clear();
            // Each factory ignores its entity and random arguments and builds a fresh offer on
            // every call. At 24 GP the price fits one stack, so this trade costs 24 GOLD_PIECES
            // for 16 of class_1802.field_8317.
            offers.add((entity, random) -> shopOffer(24, class_1802.field_8317, 16, 1));
            offers.add((entity, random) -> shopOffer(28, class_1802.field_8179, 8, 1));
            offers.add((entity, random) -> shopOffer(28, class_1802.field_8567, 8, 1));
            offers.add((entity, random) -> shopOffer(36, class_1802.field_8324, 12, 1));
            offers.add((entity, random) -> shopOffer(42, class_1802.field_8706, 12, 2));
            offers.add((entity, random) -> shopOffer(42, class_1802.field_8188, 12, 2));
            offers.add((entity, random) -> shopOffer(48, class_1802.field_17531, 8, 2));
            offers.add((entity, random) -> shopOffer(72, SkillboundItems.BASIC_BAIT, 8, 2));
            // 40 GP stays below the 64 threshold, so it is paid in coins alone despite the higher
            // experience value of 3.
            offers.add((entity, random) -> shopOffer(40, class_1802.field_17535, 2, 3));
            offers.add((entity, random) -> shopOffer(72, class_1802.field_17537, 2, 3));
            // 124 GP exceeds one stack, so shopOffer charges 1 GOLD_NOTE plus 60 GOLD_PIECES (124
            // = 64 + 60).
            offers.add((entity, random) -> shopOffer(124, class_1802.field_17536, 2, 4));
            offers.add((entity, random) -> shopOffer(188, class_1802.field_17538, 2, 4));
            offers.add((entity, random) -> shopOffer(264, class_1802.field_17539, 2, 5));
            // 360 GP becomes 5 notes plus 40 coins (5 × 64 = 320, with 40 left over).
            offers.add((entity, random) -> shopOffer(360, class_1802.field_17540, 2, 5));
        });
    }

    /**
     * Registers the class_3852.field_17058 table, mirrored row for row in the matching branch of
     * villagerOffers.
     */
    private static void registerFletcherShops() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17058, 1, offers -> {
            offers.clear();
            offers.add((entity, random) -> shopOffer(24, class_1802.field_8153, 24, 1));
            offers.add((entity, random) -> shopOffer(30, class_1802.field_8276, 12, 1));
            offers.add((entity, random) -> shopOffer(36, class_1802.field_8107, 32, 1));
            offers.add((entity, random) -> shopOffer(72, SkillboundItems.REGULAR_BOW, 1, 1));
            offers.add((entity, random) -> shopOffer(54, SkillboundItems.IRON_ARROW, 16, 2));
            offers.add((entity, random) -> shopOffer(78, SkillboundItems.STEEL_ARROW, 16, 2));
            offers.add((entity, random) -> shopOffer(104, SkillboundItems.OAK_BOW, 1, 2));
            offers.add((entity, random) -> shopOffer(152, SkillboundItems.WILLOW_BOW, 1, 2));
            offers.add((entity, random) -> shopOffer(126, SkillboundItems.MITHRIL_ARROW, 16, 3));
            // 236 GP is split into 3 notes (192) and 44 coins, making this a two-cost trade for 16
            // ADAMANT_ARROW.
            offers.add((entity, random) -> shopOffer(236, SkillboundItems.ADAMANT_ARROW, 16, 3));
            offers.add((entity, random) -> shopOffer(228, SkillboundItems.MAPLE_BOW, 1, 3));
            offers.add((entity, random) -> shopOffer(332, SkillboundItems.YEW_BOW, 1, 3));
        });
    }

    /**
     * Registers the class_3852.field_17064 table, mirrored in the matching branch of
     * villagerOffers.
     */
    private static void registerToolsmithShops() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17064, 1, offers -> {
            offers.clear();
            offers.add((entity, random) -> shopOffer(54, class_1802.field_8713, 12, 1));
            offers.add((entity, random) -> shopOffer(72, class_1802.field_33400, 8, 1));
            offers.add((entity, random) -> shopOffer(96, SkillboundItems.STEEL_ORE_CHUNK, 4, 1));
            offers.add((entity, random) -> shopOffer(112, SkillboundItems.STEEL_BAR, 4, 1));
            offers.add((entity, random) -> shopOffer(168, SkillboundItems.MITHRIL_ORE_CHUNK, 4, 2));
            offers.add((entity, random) -> shopOffer(196, SkillboundItems.MITHRIL_BAR, 4, 2));
            offers.add((entity, random) -> shopOffer(276, SkillboundItems.ADAMANT_ORE_CHUNK, 3, 2));
            offers.add((entity, random) -> shopOffer(312, SkillboundItems.ADAMANT_BAR, 3, 2));
            // 448 GP is exactly 7 × 64, so the coin remainder is 0 and the trade costs 7 GOLD_NOTE
            // alone.
            offers.add((entity, random) -> shopOffer(448, SkillboundItems.RUNIC_ORE_CHUNK, 2, 3));
            // 520 GP gives 8 notes (512) and 8 coins.
            offers.add((entity, random) -> shopOffer(520, SkillboundItems.RUNIC_BAR, 2, 3));
        });
    }

    /**
     * Registers the class_3852.field_17065 table, mirrored in the matching branch of
     * villagerOffers.
     */
    private static void registerWeaponsmithShops() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17065, 1, offers -> {
            offers.clear();
            offers.add((entity, random) -> shopOffer(88, class_1802.field_8371, 1, 1));
            offers.add((entity, random) -> shopOffer(96, SkillboundItems.STEEL_SWORD, 1, 1));
            offers.add((entity, random) -> shopOffer(104, class_1802.field_8475, 1, 1));
            offers.add((entity, random) -> shopOffer(112, SkillboundItems.STEEL_AXE, 1, 1));
            offers.add((entity, random) -> shopOffer(176, SkillboundItems.MITHRIL_SWORD, 1, 2));
            offers.add((entity, random) -> shopOffer(188, SkillboundItems.MITHRIL_AXE, 1, 2));
            offers.add((entity, random) -> shopOffer(272, SkillboundItems.ADAMANT_SWORD, 1, 2));
            offers.add((entity, random) -> shopOffer(288, SkillboundItems.ADAMANT_AXE, 1, 2));
            offers.add((entity, random) -> shopOffer(384, SkillboundItems.RUNIC_SWORD, 1, 3));
            offers.add((entity, random) -> shopOffer(408, SkillboundItems.RUNIC_AXE, 1, 3));
            // 760 GP, the highest price in this table, splits into 11 notes (704) and 56 coins.
            offers.add((entity, random) -> shopOffer(760, SkillboundItems.DRAKE_SWORD, 1, 3));
        });
    }

    /**
     * Registers the class_3852.field_17052 table, mirrored in the matching branch of
     * villagerOffers. Its rows are not sorted by price.
     */
    private static void registerArmorerShops() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17052, 1, offers -> {
            offers.clear();
            offers.add((entity, random) -> shopOffer(56, class_1802.field_8743, 1, 1));
            offers.add((entity, random) -> shopOffer(88, class_1802.field_8523, 1, 1));
            // 80 GP becomes 1 note plus 16 coins.
            offers.add((entity, random) -> shopOffer(80, class_1802.field_8396, 1, 1));
            offers.add((entity, random) -> shopOffer(48, class_1802.field_8660, 1, 1));
            offers.add((entity, random) -> shopOffer(72, class_1802.field_8255, 1, 1));
            offers.add((entity, random) -> shopOffer(72, SkillboundItems.GREEN_DHIDE_COIF, 1, 2));
            offers.add((entity, random) -> shopOffer(112, SkillboundItems.GREEN_DHIDE_BODY, 1, 2));
            offers.add((entity, random) -> shopOffer(112, SkillboundItems.GREEN_DHIDE_CHAPS, 1, 2));
            offers.add((entity, random) -> shopOffer(72, SkillboundItems.GREEN_DHIDE_BOOTS, 1, 2));
        });
    }

    /**
     * Registers the class_3852.field_17060 table, the longest one here, mirrored row for row in
     * the matching branch of villagerOffers.
     */
    private static void registerLibrarianShops() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17060, 1, offers -> {
            offers.clear();
            offers.add((entity, random) -> shopOffer(18, SkillboundItems.RUNIC_ESSENCE, 16, 1));
            offers.add((entity, random) -> shopOffer(20, SkillboundItems.AIR_GLYPH, 24, 1));
            offers.add((entity, random) -> shopOffer(20, SkillboundItems.MIND_GLYPH, 24, 1));
            offers.add((entity, random) -> shopOffer(32, SkillboundItems.WATER_GLYPH, 18, 1));
            offers.add((entity, random) -> shopOffer(32, SkillboundItems.EARTH_GLYPH, 18, 1));
            offers.add((entity, random) -> shopOffer(32, SkillboundItems.FIRE_GLYPH, 18, 1));
            offers.add((entity, random) -> shopOffer(64, SkillboundItems.LAW_GLYPH, 6, 2));
            offers.add((entity, random) -> shopOffer(72, SkillboundItems.NATURE_GLYPH, 6, 2));
            offers.add((entity, random) -> shopOffer(90, SkillboundItems.CHAOS_GLYPH, 5, 2));
            offers.add((entity, random) -> shopOffer(120, SkillboundItems.AIR_STAFF, 1, 2));
            offers.add((entity, random) -> shopOffer(120, SkillboundItems.FIRE_STAFF, 1, 2));
            offers.add((entity, random) -> shopOffer(144, SkillboundItems.DEATH_GLYPH, 5, 3));
            offers.add((entity, random) -> shopOffer(208, SkillboundItems.BLOOD_GLYPH, 4, 3));
            offers.add((entity, random) -> shopOffer(220, SkillboundItems.WATER_STAFF, 1, 3));
            offers.add((entity, random) -> shopOffer(220, SkillboundItems.EARTH_STAFF, 1, 3));
            offers.add((entity, random) -> shopOffer(280, SkillboundItems.MIST_STAFF, 1, 3));
            offers.add((entity, random) -> shopOffer(280, SkillboundItems.LAVA_STAFF, 1, 3));
            offers.add((entity, random) -> shopOffer(320, SkillboundItems.MYSTIC_HAT, 1, 4));
            offers.add((entity, random) -> shopOffer(420, SkillboundItems.MYSTIC_ROBETOP, 1, 4));
            offers.add((entity, random) -> shopOffer(420, SkillboundItems.MYSTIC_ROBELEGS, 1, 4));
            offers.add((entity, random) -> shopOffer(320, SkillboundItems.MYSTIC_BOOTS, 1, 4));
            offers.add((entity, random) -> shopOffer(420, SkillboundItems.SMOKE_STAFF, 1, 4));
            offers.add((entity, random) -> shopOffer(420, SkillboundItems.STEAM_STAFF, 1, 4));
            offers.add((entity, random) -> shopOffer(112, SkillboundItems.RUBY, 2, 4));
            offers.add((entity, random) -> shopOffer(156, class_1802.field_8477, 2, 4));
            offers.add((entity, random) -> shopOffer(560, SkillboundItems.SPLITBARK_HELM, 1, 5));
            offers.add((entity, random) -> shopOffer(760, SkillboundItems.SPLITBARK_BODY, 1, 5));
            offers.add((entity, random) -> shopOffer(760, SkillboundItems.SPLITBARK_LEGS, 1, 5));
            offers.add((entity, random) -> shopOffer(560, SkillboundItems.SPLITBARK_BOOTS, 1, 5));
            // 920 GP splits into 14 notes (896) and 24 coins.
            offers.add((entity, random) -> shopOffer(920, SkillboundItems.INFINITY_HAT, 1, 5));
            // 1280 GP is exactly 20 × 64, so this trade costs 20 GOLD_NOTE with no coins. It is
            // the highest price anywhere in the tables.
            offers.add((entity, random) -> shopOffer(1280, SkillboundItems.INFINITY_TOP, 1, 5));
            offers.add((entity, random) -> shopOffer(1280, SkillboundItems.INFINITY_BOTTOMS, 1, 5));
            offers.add((entity, random) -> shopOffer(920, SkillboundItems.INFINITY_BOOTS, 1, 5));
            offers.add((entity, random) -> shopOffer(248, SkillboundItems.WYRMSTONE, 1, 5));
        });
    }

    /**
     * Registers the class_3852.field_17057 table, mirrored in the matching branch of
     * villagerOffers.
     */
    private static void registerFishermanShops() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17057, 1, offers -> {
            offers.clear();
            offers.add((entity, random) -> shopOffer(24, SkillboundItems.SMALL_FISHING_NET, 1, 1));
            offers.add((entity, random) -> shopOffer(28, class_1802.field_8429, 8, 1));
            offers.add((entity, random) -> shopOffer(32, SkillboundItems.RAW_SHRIMP, 8, 1));
            offers.add((entity, random) -> shopOffer(36, SkillboundItems.BASIC_BAIT, 8, 1));
            offers.add((entity, random) -> shopOffer(88, SkillboundItems.FLY_FISHING_ROD, 1, 2));
            offers.add((entity, random) -> shopOffer(52, SkillboundItems.RAW_TROUT, 8, 2));
            offers.add((entity, random) -> shopOffer(68, SkillboundItems.RAW_SALMON, 8, 2));
            offers.add((entity, random) -> shopOffer(64, SkillboundItems.SWAMP_BAIT, 6, 2));
            offers.add((entity, random) -> shopOffer(156, SkillboundItems.BIG_FISHING_NET, 1, 3));
            offers.add((entity, random) -> shopOffer(124, SkillboundItems.RAW_LOBSTER, 6, 3));
            offers.add((entity, random) -> shopOffer(180, SkillboundItems.RAW_SWORDFISH, 6, 3));
            offers.add((entity, random) -> shopOffer(112, SkillboundItems.ARCTIC_BAIT, 4, 3));
            // 240 GP becomes 3 notes (192) plus 48 coins.
            offers.add((entity, random) -> shopOffer(240, SkillboundItems.HARPOON, 1, 4));
            offers.add((entity, random) -> shopOffer(264, SkillboundItems.RAW_SHARK, 5, 4));
            offers.add((entity, random) -> shopOffer(172, SkillboundItems.COOKED_LOBSTER, 5, 4));
            offers.add((entity, random) -> shopOffer(248, SkillboundItems.COOKED_SWORDFISH, 5, 4));
        });
    }

    /**
     * Registers the class_3852.field_17054 table, mirrored in the matching branch of
     * villagerOffers.
     */
    private static void registerCartographerShops() {
        TradeOfferHelper.registerVillagerOffers(class_3852.field_17054, 1, offers -> {
            offers.clear();
            offers.add((entity, random) -> shopOffer(16, class_1802.field_8229, 6, 1));
            offers.add((entity, random) -> shopOffer(18, class_1802.field_8279, 6, 1));
            offers.add((entity, random) -> shopOffer(20, class_1802.field_8407, 12, 1));
            offers.add((entity, random) -> shopOffer(24, class_1802.field_8810, 16, 1));
            offers.add((entity, random) -> shopOffer(24, class_1802.field_8550, 1, 1));
            offers.add((entity, random) -> shopOffer(24, class_1802.field_8153, 16, 2));
            offers.add((entity, random) -> shopOffer(28, class_1802.field_8276, 12, 2));
            offers.add((entity, random) -> shopOffer(36, class_1802.field_8745, 6, 2));
            offers.add((entity, random) -> shopOffer(42, class_1802.field_8176, 6, 2));
            offers.add((entity, random) -> shopOffer(48, class_1802.field_8544, 6, 2));
            offers.add((entity, random) -> shopOffer(52, class_1802.field_8713, 8, 3));
            offers.add((entity, random) -> shopOffer(54, class_1802.field_8324, 12, 3));
            offers.add((entity, random) -> shopOffer(56, SkillboundItems.RUNIC_ESSENCE, 12, 3));
            offers.add((entity, random) -> shopOffer(68, SkillboundItems.BASIC_BAIT, 6, 3));
            // 84 GP is one note plus 20 coins, while the neighbouring 56 and 68 GP rows split
            // differently: 56 stays as coins and 68 becomes 1 note plus 4.
            offers.add((entity, random) -> shopOffer(84, SkillboundItems.SMALL_FISHING_NET, 1, 3));
            offers.add((entity, random) -> shopOffer(72, SkillboundItems.UNCUT_SAPPHIRE, 2, 3));
            offers.add((entity, random) -> shopOffer(104, SkillboundItems.UNCUT_EMERALD, 2, 3));
        });
    }

    /**
     * Registers two independent wandering-trader lists, at levels 1 and 2, and clears each before
     * adding rows. wanderingTraderOffers concatenates both lists in this same order when a trader
     * is rebuilt.
     */
    private static void registerWanderingTraderShop() {
        TradeOfferHelper.registerWanderingTraderOffers(1, offers -> {
            offers.clear();
            offers.add((entity, random) -> shopOffer(36, SkillboundItems.BASIC_BAIT, 6, 1));
            offers.add((entity, random) -> shopOffer(60, SkillboundItems.SWAMP_BAIT, 4, 1));
            offers.add((entity, random) -> shopOffer(28, class_1802.field_8153, 24, 1));
            offers.add((entity, random) -> shopOffer(38, class_1802.field_8276, 16, 1));
        });

        TradeOfferHelper.registerWanderingTraderOffers(2, offers -> {
            offers.clear();
            offers.add((entity, random) -> shopOffer(90, SkillboundItems.ARCTIC_BAIT, 3, 2));
            offers.add((entity, random) -> shopOffer(48, SkillboundItems.RUNIC_ESSENCE, 12, 2));
            offers.add((entity, random) -> shopOffer(72, SkillboundItems.LAW_GLYPH, 5, 2));
            offers.add((entity, random) -> shopOffer(82, SkillboundItems.NATURE_GLYPH, 5, 2));
            offers.add((entity, random) -> shopOffer(156, SkillboundItems.UNCUT_RUBY, 1, 2));
            // 220 GP splits into 3 notes (192) and 28 coins.
            offers.add((entity, random) -> shopOffer(220, SkillboundItems.UNCUT_DIAMOND, 1, 2));
        });
    }

    /**
     * Builds one offer selling soldCount of soldItem for gpCost, keeping every cost stack at or
     * below DISPLAYABLE_GP_STACK. A price of up to 64 is paid in GOLD_PIECES alone. An exact
     * multiple of 64 is paid in notes alone. Other prices use notes as the first cost and the
     * leftover coins as the second. Past 64 notes the cost is a flat 64 GOLD_NOTE. All four
     * outcomes pass the same SHOP_MAX_USES, the given merchantExperience and 0.02f.
     */
    private static class_1914 shopOffer(int gpCost, class_1792 soldItem, int soldCount, int merchantExperience) {
        // Clamps zero or negative costs to 1, so shopOffer(0, ...) still charges 1 GOLD_PIECES and
        // never builds a cost stack with a count below 1.
        int finalPrice = Math.max(1, gpCost);
        // The test is inclusive, so exactly 64 GP stays a single stack of 64 coins rather than
        // becoming one note.
        if (finalPrice <= DISPLAYABLE_GP_STACK) {
            return new class_1914(
                    new class_1799(SkillboundItems.GOLD_PIECES, finalPrice),
                    new class_1799(soldItem, soldCount),
                    SHOP_MAX_USES,
                    merchantExperience,
                    0.02f
            );
        }

        // Prices above one stack are split into gold notes (one stack of GP each) plus leftover coins.
        int notes = finalPrice / DISPLAYABLE_GP_STACK;
        // Integer division and remainder do the split: 360 gives notes = 5 and coins = 40, while
        // 448 gives 7 and 0.
        int coins = finalPrice % DISPLAYABLE_GP_STACK;
        // notes > 0 always holds here, because finalPrice is at least 65 at this point. The upper
        // bound keeps the note stack within one stack. When coins is 0 a single cost is enough, so
        // 1280 GP becomes 20 GOLD_NOTE.
        if (notes > 0 && notes <= DISPLAYABLE_GP_STACK && coins == 0) {
            return new class_1914(
                    new class_1799(SkillboundItems.GOLD_NOTE, notes),
                    new class_1799(soldItem, soldCount),
                    SHOP_MAX_USES,
                    merchantExperience,
                    0.02f
            );
        }

        // In this case coins lies between 1 and 63, so the second cost stack is never empty. For
        // example, 920 GP becomes 14 notes followed by 24 coins.
        if (notes > 0 && notes <= DISPLAYABLE_GP_STACK) {
            return new class_1914(
                    new class_1799(SkillboundItems.GOLD_NOTE, notes),
                    new class_1799(SkillboundItems.GOLD_PIECES, coins),
                    new class_1799(soldItem, soldCount),
                    SHOP_MAX_USES,
                    merchantExperience,
                    0.02f
            );
        }

        // Reached only when notes exceeds 64, meaning a finalPrice of 4160 (65 × 64) or more. The
        // cost is then a flat 64 GOLD_NOTE whatever the exact price. No row in these tables comes
        // near that, since the largest is 1280.
        return new class_1914(
                new class_1799(SkillboundItems.GOLD_NOTE, DISPLAYABLE_GP_STACK),
                new class_1799(soldItem, soldCount),
                SHOP_MAX_USES,
                merchantExperience,
                0.02f
        );
    }

    /**
     * Reads the profession through method_7231().method_16924() for class_1646 merchants. Every
     * other entity gets class_3852.field_17051, which has no branch in villagerOffers, so
     * rebuildFullShopOffers leaves such a merchant's offers untouched.
     */
    private static class_3852 professionOf(class_1297 merchant) {
        if (merchant instanceof class_1646 villager) {
            return villager.method_7231().method_16924();
        }
        return class_3852.field_17051;
    }

    /**
     * Picks the table by comparing profession by reference against each class_3852 constant. There
     * is one branch for each profession registered in register(), with the same rows in the same
     * order as the matching register method, so a rebuilt villager matches its registered
     * factories. Any other profession, null included, falls through to an empty list.
     */
    private static List<class_1914> villagerOffers(class_1297 merchant, class_3852 profession) {
        // Each branch builds a fresh list on every call, so the result can be handed to addAll
        // without sharing offer objects between merchants.
        if (profession == class_3852.field_17056) {
            return offers(
                    shopOffer(24, class_1802.field_8317, 16, 1),
                    shopOffer(28, class_1802.field_8179, 8, 1),
                    shopOffer(28, class_1802.field_8567, 8, 1),
                    shopOffer(36, class_1802.field_8324, 12, 1),
                    shopOffer(42, class_1802.field_8706, 12, 2),
                    shopOffer(42, class_1802.field_8188, 12, 2),
                    shopOffer(48, class_1802.field_17531, 8, 2),
                    shopOffer(72, SkillboundItems.BASIC_BAIT, 8, 2),
                    shopOffer(40, class_1802.field_17535, 2, 3),
                    shopOffer(72, class_1802.field_17537, 2, 3),
                    shopOffer(124, class_1802.field_17536, 2, 4),
                    shopOffer(188, class_1802.field_17538, 2, 4),
                    shopOffer(264, class_1802.field_17539, 2, 5),
                    shopOffer(360, class_1802.field_17540, 2, 5)
            );
        }
        if (profession == class_3852.field_17058) {
            return offers(
                    shopOffer(24, class_1802.field_8153, 24, 1),
                    shopOffer(30, class_1802.field_8276, 12, 1),
                    shopOffer(36, class_1802.field_8107, 32, 1),
                    shopOffer(72, SkillboundItems.REGULAR_BOW, 1, 1),
                    shopOffer(54, SkillboundItems.IRON_ARROW, 16, 2),
                    shopOffer(78, SkillboundItems.STEEL_ARROW, 16, 2),
                    shopOffer(104, SkillboundItems.OAK_BOW, 1, 2),
                    shopOffer(152, SkillboundItems.WILLOW_BOW, 1, 2),
                    shopOffer(126, SkillboundItems.MITHRIL_ARROW, 16, 3),
                    shopOffer(236, SkillboundItems.ADAMANT_ARROW, 16, 3),
                    shopOffer(228, SkillboundItems.MAPLE_BOW, 1, 3),
                    shopOffer(332, SkillboundItems.YEW_BOW, 1, 3)
            );
        }
        if (profession == class_3852.field_17064) {
            return offers(
                    shopOffer(54, class_1802.field_8713, 12, 1),
                    shopOffer(72, class_1802.field_33400, 8, 1),
                    shopOffer(96, SkillboundItems.STEEL_ORE_CHUNK, 4, 1),
                    shopOffer(112, SkillboundItems.STEEL_BAR, 4, 1),
                    shopOffer(168, SkillboundItems.MITHRIL_ORE_CHUNK, 4, 2),
                    shopOffer(196, SkillboundItems.MITHRIL_BAR, 4, 2),
                    shopOffer(276, SkillboundItems.ADAMANT_ORE_CHUNK, 3, 2),
                    shopOffer(312, SkillboundItems.ADAMANT_BAR, 3, 2),
                    shopOffer(448, SkillboundItems.RUNIC_ORE_CHUNK, 2, 3),
                    shopOffer(520, SkillboundItems.RUNIC_BAR, 2, 3)
            );
        }
        if (profession == class_3852.field_17065) {
            return offers(
                    shopOffer(88, class_1802.field_8371, 1, 1),
                    shopOffer(96, SkillboundItems.STEEL_SWORD, 1, 1),
                    shopOffer(104, class_1802.field_8475, 1, 1),
                    shopOffer(112, SkillboundItems.STEEL_AXE, 1, 1),
                    shopOffer(176, SkillboundItems.MITHRIL_SWORD, 1, 2),
                    shopOffer(188, SkillboundItems.MITHRIL_AXE, 1, 2),
                    shopOffer(272, SkillboundItems.ADAMANT_SWORD, 1, 2),
                    shopOffer(288, SkillboundItems.ADAMANT_AXE, 1, 2),
                    shopOffer(384, SkillboundItems.RUNIC_SWORD, 1, 3),
                    shopOffer(408, SkillboundItems.RUNIC_AXE, 1, 3),
                    shopOffer(760, SkillboundItems.DRAKE_SWORD, 1, 3)
            );
        }
        if (profession == class_3852.field_17052) {
            return offers(
                    shopOffer(56, class_1802.field_8743, 1, 1),
                    shopOffer(88, class_1802.field_8523, 1, 1),
                    shopOffer(80, class_1802.field_8396, 1, 1),
                    shopOffer(48, class_1802.field_8660, 1, 1),
                    shopOffer(72, class_1802.field_8255, 1, 1),
                    shopOffer(72, SkillboundItems.GREEN_DHIDE_COIF, 1, 2),
                    shopOffer(112, SkillboundItems.GREEN_DHIDE_BODY, 1, 2),
                    shopOffer(112, SkillboundItems.GREEN_DHIDE_CHAPS, 1, 2),
                    shopOffer(72, SkillboundItems.GREEN_DHIDE_BOOTS, 1, 2)
            );
        }
        // This librarian-side branch repeats all 34 registered rows. Editing a price means
        // changing it here as well as in registerLibrarianShops.
        if (profession == class_3852.field_17060) {
            return offers(
                    shopOffer(18, SkillboundItems.RUNIC_ESSENCE, 16, 1),
                    shopOffer(20, SkillboundItems.AIR_GLYPH, 24, 1),
                    shopOffer(20, SkillboundItems.MIND_GLYPH, 24, 1),
                    shopOffer(32, SkillboundItems.WATER_GLYPH, 18, 1),
                    shopOffer(32, SkillboundItems.EARTH_GLYPH, 18, 1),
                    shopOffer(32, SkillboundItems.FIRE_GLYPH, 18, 1),
                    shopOffer(64, SkillboundItems.LAW_GLYPH, 6, 2),
                    shopOffer(72, SkillboundItems.NATURE_GLYPH, 6, 2),
                    shopOffer(90, SkillboundItems.CHAOS_GLYPH, 5, 2),
                    shopOffer(120, SkillboundItems.AIR_STAFF, 1, 2),
                    shopOffer(120, SkillboundItems.FIRE_STAFF, 1, 2),
                    shopOffer(144, SkillboundItems.DEATH_GLYPH, 5, 3),
                    shopOffer(208, SkillboundItems.BLOOD_GLYPH, 4, 3),
                    shopOffer(220, SkillboundItems.WATER_STAFF, 1, 3),
                    shopOffer(220, SkillboundItems.EARTH_STAFF, 1, 3),
                    shopOffer(280, SkillboundItems.MIST_STAFF, 1, 3),
                    shopOffer(280, SkillboundItems.LAVA_STAFF, 1, 3),
                    shopOffer(320, SkillboundItems.MYSTIC_HAT, 1, 4),
                    shopOffer(420, SkillboundItems.MYSTIC_ROBETOP, 1, 4),
                    shopOffer(420, SkillboundItems.MYSTIC_ROBELEGS, 1, 4),
                    shopOffer(320, SkillboundItems.MYSTIC_BOOTS, 1, 4),
                    shopOffer(420, SkillboundItems.SMOKE_STAFF, 1, 4),
                    shopOffer(420, SkillboundItems.STEAM_STAFF, 1, 4),
                    shopOffer(112, SkillboundItems.RUBY, 2, 4),
                    shopOffer(156, class_1802.field_8477, 2, 4),
                    shopOffer(560, SkillboundItems.SPLITBARK_HELM, 1, 5),
                    shopOffer(760, SkillboundItems.SPLITBARK_BODY, 1, 5),
                    shopOffer(760, SkillboundItems.SPLITBARK_LEGS, 1, 5),
                    shopOffer(560, SkillboundItems.SPLITBARK_BOOTS, 1, 5),
                    shopOffer(920, SkillboundItems.INFINITY_HAT, 1, 5),
                    shopOffer(1280, SkillboundItems.INFINITY_TOP, 1, 5),
                    shopOffer(1280, SkillboundItems.INFINITY_BOTTOMS, 1, 5),
                    shopOffer(920, SkillboundItems.INFINITY_BOOTS, 1, 5),
                    shopOffer(248, SkillboundItems.WYRMSTONE, 1, 5)
            );
        }
        if (profession == class_3852.field_17057) {
            return offers(
                    shopOffer(24, SkillboundItems.SMALL_FISHING_NET, 1, 1),
                    shopOffer(28, class_1802.field_8429, 8, 1),
                    shopOffer(32, SkillboundItems.RAW_SHRIMP, 8, 1),
                    shopOffer(36, SkillboundItems.BASIC_BAIT, 8, 1),
                    shopOffer(88, SkillboundItems.FLY_FISHING_ROD, 1, 2),
                    shopOffer(52, SkillboundItems.RAW_TROUT, 8, 2),
                    shopOffer(68, SkillboundItems.RAW_SALMON, 8, 2),
                    shopOffer(64, SkillboundItems.SWAMP_BAIT, 6, 2),
                    shopOffer(156, SkillboundItems.BIG_FISHING_NET, 1, 3),
                    shopOffer(124, SkillboundItems.RAW_LOBSTER, 6, 3),
                    shopOffer(180, SkillboundItems.RAW_SWORDFISH, 6, 3),
                    shopOffer(112, SkillboundItems.ARCTIC_BAIT, 4, 3),
                    shopOffer(240, SkillboundItems.HARPOON, 1, 4),
                    shopOffer(264, SkillboundItems.RAW_SHARK, 5, 4),
                    shopOffer(172, SkillboundItems.COOKED_LOBSTER, 5, 4),
                    shopOffer(248, SkillboundItems.COOKED_SWORDFISH, 5, 4)
            );
        }
        if (profession == class_3852.field_17054) {
            return offers(
                    shopOffer(16, class_1802.field_8229, 6, 1),
                    shopOffer(18, class_1802.field_8279, 6, 1),
                    shopOffer(20, class_1802.field_8407, 12, 1),
                    shopOffer(24, class_1802.field_8810, 16, 1),
                    shopOffer(24, class_1802.field_8550, 1, 1),
                    shopOffer(24, class_1802.field_8153, 16, 2),
                    shopOffer(28, class_1802.field_8276, 12, 2),
                    shopOffer(36, class_1802.field_8745, 6, 2),
                    shopOffer(42, class_1802.field_8176, 6, 2),
                    shopOffer(48, class_1802.field_8544, 6, 2),
                    shopOffer(52, class_1802.field_8713, 8, 3),
                    shopOffer(54, class_1802.field_8324, 12, 3),
                    shopOffer(56, SkillboundItems.RUNIC_ESSENCE, 12, 3),
                    shopOffer(68, SkillboundItems.BASIC_BAIT, 6, 3),
                    shopOffer(84, SkillboundItems.SMALL_FISHING_NET, 1, 3),
                    shopOffer(72, SkillboundItems.UNCUT_SAPPHIRE, 2, 3),
                    shopOffer(104, SkillboundItems.UNCUT_EMERALD, 2, 3)
            );
        }
        // This is an immutable empty list. rebuildFullShopOffers checks isEmpty and returns before
        // using it, so it is never written to.
        return List.of();
    }

    /**
     * Joins the level-1 rows and then the level-2 rows from registerWanderingTraderShop into one
     * ten-offer list, so a rebuilt wandering trader shows both levels at once.
     */
    private static List<class_1914> wanderingTraderOffers(class_1297 merchant) {
        return offers(
                shopOffer(36, SkillboundItems.BASIC_BAIT, 6, 1),
                shopOffer(60, SkillboundItems.SWAMP_BAIT, 4, 1),
                shopOffer(28, class_1802.field_8153, 24, 1),
                shopOffer(38, class_1802.field_8276, 16, 1),
                shopOffer(90, SkillboundItems.ARCTIC_BAIT, 3, 2),
                shopOffer(48, SkillboundItems.RUNIC_ESSENCE, 12, 2),
                shopOffer(72, SkillboundItems.LAW_GLYPH, 5, 2),
                shopOffer(82, SkillboundItems.NATURE_GLYPH, 5, 2),
                shopOffer(156, SkillboundItems.UNCUT_RUBY, 1, 2),
                shopOffer(220, SkillboundItems.UNCUT_DIAMOND, 1, 2)
        );
    }

    /**
     * Collects the varargs into a mutable ArrayList, skipping null entries and passing each
     * remaining offer through copyOffer. Order is preserved, so the merchant sees rows in the
     * order they were written.
     */
    private static List<class_1914> offers(class_1914... offers) {
        List<class_1914> list = new ArrayList<>();
        for (class_1914 offer : offers) {
            // shopOffer always returns a new object, so with the current tables no row is dropped
            // here.
            if (offer != null) {
                list.add(copyOffer(offer));
            }
        }
        return list;
    }

    /**
     * Creates a new class_1914 through the eight-argument constructor. The three stack getters
     * method_8246, method_8247 and method_8250 are each passed through method_7972. The five
     * remaining values are read from the original offer and passed through as they are.
     */
    private static class_1914 copyOffer(class_1914 offer) {
        return new class_1914(
                offer.method_8246().method_7972(),
                offer.method_8247().method_7972(),
                offer.method_8250().method_7972(),
                offer.method_8249(),
                offer.method_8248(),
                offer.method_19279(),
                offer.method_19278(),
                offer.method_19277()
        );
    }
}
