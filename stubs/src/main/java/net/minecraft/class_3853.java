// Stand-in for Minecraft's TradeOffers (class_3853): only what the mod calls; plain behaviour.
package net.minecraft;

/** Only the offer factory type; Fabric's TradeOfferHelper stand-in keeps the factories by profession and level. */
public class class_3853 {
    private class_3853() {}

    public interface class_1652 {  // Factory
        class_1914 method_7246(class_1297 entity, class_5819 random);  // create
    }
}
