// Stand-in for Minecraft's VillagerEntity (class_1646): only what the mod calls; plain behaviour.
package net.minecraft;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;

/** Villager data is a plain field; the offers are its profession's at its level. There is no brain. */
public class class_1646 extends class_3988 implements class_3851 {
    private class_3850 villagerData = new class_3850(class_3854.field_17073, class_3852.field_17051, 1);

    public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
        super(type, world);
    }

    public class_3850 method_7231() { return villagerData; }  // getVillagerData

    public void method_7195(class_3850 data) {  // setVillagerData
        if (data.method_16924() != villagerData.method_16924()) clearOffers();
        villagerData = data;
    }

    protected void method_7237() {  // fillRecipes
        fillFrom(TradeOfferHelper.getVillagerOffers(villagerData.method_16924(), villagerData.method_16925()));
    }

    public void method_19625(int experience) { }  // setExperience: nothing reads it here
    public void method_19179(class_3218 world) { }  // reinitializeBrain: no AI brain in this stand-in
}
