// Stand-in for Minecraft's TradeOffer (class_1914): only what the mod calls; plain behaviour.
package net.minecraft;

/** What a merchant sells for one or two stacks, how often, the XP it gives and how its price moves. */
public class class_1914 {
    private final class_1799 firstBuyItem;
    private final class_1799 secondBuyItem;
    private final class_1799 sellItem;
    private int uses;
    private final int maxUses;
    private final int merchantExperience;
    private final float priceMultiplier;
    private final int demandBonus;
    private int specialPrice;

    public class_1914(class_1799 buyItem, class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this(buyItem, class_1799.field_8037, sellItem, maxUses, merchantExperience, priceMultiplier);
    }

    public class_1914(class_1799 firstBuyItem, class_1799 secondBuyItem, class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this(firstBuyItem, secondBuyItem, sellItem, 0, maxUses, merchantExperience, priceMultiplier, 0);
    }

    public class_1914(class_1799 firstBuyItem, class_1799 secondBuyItem, class_1799 sellItem, int uses, int maxUses,
            int merchantExperience, float priceMultiplier, int demandBonus) {
        this.firstBuyItem = firstBuyItem;
        this.secondBuyItem = secondBuyItem;
        this.sellItem = sellItem;
        this.uses = uses;
        this.maxUses = maxUses;
        this.merchantExperience = merchantExperience;
        this.priceMultiplier = priceMultiplier;
        this.demandBonus = demandBonus;
    }

    public class_1799 method_8246() { return firstBuyItem; }  // getOriginalFirstBuyItem

    /** The first cost after demand and special price: count + max(0, floor(count * demand * multiplier)) + special, within 1..max stack. */
    public class_1799 method_19272() {  // getAdjustedFirstBuyItem
        if (firstBuyItem.method_7960()) return class_1799.field_8037;
        int count = firstBuyItem.method_7947();
        int adjusted = count + Math.max(0, (int) Math.floor(count * demandBonus * priceMultiplier)) + specialPrice;
        return firstBuyItem.method_46651(Math.max(1, Math.min(adjusted, firstBuyItem.method_7914())));
    }

    public class_1799 method_8247() { return secondBuyItem; }  // getSecondBuyItem

    public class_1799 method_8250() { return sellItem; }  // getSellItem

    public int method_8249() { return uses; }  // getUses

    public int method_8248() { return maxUses; }  // getMaxUses

    public void method_8244() { uses++; }  // use

    public int method_19279() { return merchantExperience; }  // getMerchantExperience

    public float method_19278() { return priceMultiplier; }  // getPriceMultiplier

    public int method_19277() { return specialPrice; }  // getSpecialPrice
}
