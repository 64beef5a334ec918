// Stand-in for Minecraft's MerchantEntity (class_3988): what the villager and wandering trader stand-ins share; plain behaviour.
package net.minecraft;

import java.util.List;

/**
 * Offers and customer. The offers are filled from the factories registered with Fabric's TradeOfferHelper the first
 * time they are needed; a player's right-click opens the merchant screen when there are some.
 */
public abstract class class_3988 extends class_1308 implements class_1915 {
    private class_1916 offers;
    private class_1657 customer;

    protected class_3988(class_1299<? extends class_3988> type, class_1937 world) {
        super(type, world);
    }

    public class_1916 method_8264() {  // getOffers
        if (offers == null) {
            offers = new class_1916();
            method_7237();
        }
        return offers;
    }

    protected abstract void method_7237();  // fillRecipes

    /** One offer from each factory. */
    void fillFrom(List<class_3853.class_1652> factories) {
        for (class_3853.class_1652 factory : factories) {
            class_1914 offer = factory.method_7246(this, method_6051());
            if (offer != null) offers.add(offer);
        }
    }

    /** A new profession brings its own offers. */
    void clearOffers() { offers = null; }

    public class_1657 method_8257() { return customer; }  // getCustomer
    public void method_8259(class_1657 customer) { this.customer = customer; }  // setCustomer

    /** With offers, the player becomes the customer and trades in the merchant screen, titled with the name. */
    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {  // interact
        if (method_8264().isEmpty()) return class_1269.field_5811;
        if (!method_37908().field_9236) {
            method_8259(player);
            player.method_17355(new class_747((syncId, inventory, user) -> new class_1728(syncId, inventory, this), method_5477()));
        }
        return class_1269.field_5812;
    }
}
