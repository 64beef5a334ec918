// Stand-in for Minecraft's WanderingTraderEntity (class_3989): only what the mod calls; plain behaviour.
package net.minecraft;

/** Trade offers and customer are plain fields. */
public class class_3989 extends class_1308 implements class_1915 {
    private final class_1916 offers = new class_1916();
    private class_1657 customer;

    public class_3989(class_1299<? extends class_3989> type, class_1937 world) {
        super(type, world);
    }

    public class_1916 method_8264() { return offers; }  // getOffers
    public class_1657 method_8257() { return customer; }  // getCustomer
    public void method_8259(class_1657 customer) { this.customer = customer; }  // setCustomer
}
