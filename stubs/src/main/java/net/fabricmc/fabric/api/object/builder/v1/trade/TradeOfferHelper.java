// Stand-in for Fabric API's TradeOfferHelper: the trade offer factories of villager professions and wandering traders, by level.
package net.fabricmc.fabric.api.object.builder.v1.trade;

import net.minecraft.class_3852;
import net.minecraft.class_3853;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Each consumer gets the live list of its profession and level and may change it. The game's own trades are not
 * rebuilt, so the lists start empty.
 */
public final class TradeOfferHelper {
    private static final Map<class_3852, Map<Integer, List<class_3853.class_1652>>> VILLAGER_OFFERS = new HashMap<>();
    private static final Map<Integer, List<class_3853.class_1652>> WANDERING_TRADER_OFFERS = new HashMap<>();

    private TradeOfferHelper() {
    }

    public static void registerVillagerOffers(class_3852 profession, int level, Consumer<List<class_3853.class_1652>> factories) {
        factories.accept(getVillagerOffers(profession, level));
    }

    public static void registerWanderingTraderOffers(int level, Consumer<List<class_3853.class_1652>> factories) {
        factories.accept(getWanderingTraderOffers(level));
    }

    /** For the villager stand-in: the factories of a profession at a level. */
    public static List<class_3853.class_1652> getVillagerOffers(class_3852 profession, int level) {
        return VILLAGER_OFFERS.computeIfAbsent(profession, key -> new HashMap<>()).computeIfAbsent(level, key -> new ArrayList<>());
    }

    /** For the wandering trader stand-in: the factories at a level. */
    public static List<class_3853.class_1652> getWanderingTraderOffers(int level) {
        return WANDERING_TRADER_OFFERS.computeIfAbsent(level, key -> new ArrayList<>());
    }
}
