// Stand-in for Minecraft's VillagerEntity (class_1646): only what the mod calls; plain behaviour.
package net.minecraft;

/** Villager data, trade offers and customer are plain fields; there is no brain. */
public class class_1646 extends class_1308 implements class_1915, class_3851 {
    private class_3850 villagerData = new class_3850(class_3854.field_17073, class_3852.field_17051, 1);
    private final class_1916 offers = new class_1916();
    private class_1657 customer;

    public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
        super(type, world);
    }

    public class_3850 method_7231() { return villagerData; }  // getVillagerData
    public void method_7195(class_3850 data) { villagerData = data; }  // setVillagerData
    public class_1916 method_8264() { return offers; }  // getOffers
    public class_1657 method_8257() { return customer; }  // getCustomer
    public void method_8259(class_1657 customer) { this.customer = customer; }  // setCustomer
    public void method_19625(int experience) { }  // setExperience: nothing reads it here
    public void method_19179(class_3218 world) { }  // reinitializeBrain: no AI brain in this stand-in
}
