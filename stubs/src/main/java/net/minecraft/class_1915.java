// Stand-in for Minecraft's Merchant (class_1915): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_1915 {
    class_1657 method_8257();  // getCustomer
    void method_8259(class_1657 customer);  // setCustomer
    class_1916 method_8264();  // getOffers
}
