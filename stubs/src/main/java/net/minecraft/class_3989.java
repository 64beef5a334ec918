// Stand-in for Minecraft's WanderingTraderEntity (class_3989): only what the mod calls; plain behaviour.
package net.minecraft;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;

/** Its offers are the wandering trader's, level 1 then level 2. */
public class class_3989 extends class_3988 {
    public class_3989(class_1299<? extends class_3989> type, class_1937 world) {
        super(type, world);
    }

    protected void method_7237() {  // fillRecipes
        fillFrom(TradeOfferHelper.getWanderingTraderOffers(1));
        fillFrom(TradeOfferHelper.getWanderingTraderOffers(2));
    }
}
