// Stand-in for Minecraft's MerchantInventory (class_1725): only what the mod calls; plain behaviour.
package net.minecraft;

/** Slots 0 and 1 hold what the player pays, slot 2 shows what the matching offer sells. */
public class class_1725 implements class_1263 {
    private final class_1915 merchant;
    private final class_2371<class_1799> stacks = class_2371.method_10213(3, class_1799.field_8037);
    private class_1914 tradeOffer;

    public class_1725(class_1915 merchant) {
        this.merchant = merchant;
    }

    public int method_5439() { return 3; }  // size

    public boolean method_5442() { return stacks.stream().allMatch(class_1799::method_7960); }  // isEmpty

    public class_1799 method_5438(int slot) { return stacks.get(slot); }  // getStack

    /** The output is always taken whole; taking from a cost slot updates the output. */
    public class_1799 method_5434(int slot, int amount) {  // removeStack
        class_1799 taken = class_1262.method_5430(stacks, slot, slot == 2 ? stacks.get(2).method_7947() : amount);
        if (slot != 2 && !taken.method_7960()) method_7645();
        return taken;
    }

    public class_1799 method_5441(int slot) {  // removeStack
        class_1799 taken = class_1262.method_5428(stacks, slot);
        if (slot != 2) method_7645();
        return taken;
    }

    public void method_5447(int slot, class_1799 stack) {  // setStack
        stacks.set(slot, stack);
        if (slot != 2) method_7645();
    }

    public void method_5431() { method_7645(); }  // markDirty

    public boolean method_5443(class_1657 player) { return merchant.method_8257() == player; }  // canPlayerUse

    public void method_5448() { stacks.clear(); }  // clear

    public class_1914 method_7642() { return tradeOffer; }  // getTradeOffer

    /**
     * Finds the first offer, not used up, that the paid stacks cover and shows its sell item in slot 2; an
     * empty first slot pays with the second.
     */
    public void method_7645() {  // updateOffers
        class_1799 first = stacks.get(0);
        class_1799 second = stacks.get(1);
        if (first.method_7960()) {
            first = second;
            second = class_1799.field_8037;
        }
        class_1916 offers = merchant.method_8264();
        tradeOffer = null;
        for (int index = 0; index < offers.size() && tradeOffer == null && !first.method_7960(); index++) {
            class_1914 offer = offers.get(index);
            if (offer.method_8249() < offer.method_8248() && pays(first, offer.method_19272()) && pays(second, offer.method_8247())) tradeOffer = offer;
        }
        stacks.set(2, tradeOffer == null ? class_1799.field_8037 : tradeOffer.method_8250().method_7972());
    }

    private static boolean pays(class_1799 given, class_1799 cost) {
        return cost.method_7960() ? given.method_7960()
                : given.method_31574(cost.method_7909()) && given.method_7947() >= cost.method_7947();
    }
}
