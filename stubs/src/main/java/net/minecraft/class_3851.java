// Stand-in for Minecraft's VillagerDataContainer (class_3851): only what the mod calls; plain behaviour.
package net.minecraft;

public interface class_3851 {
    void method_7195(class_3850 villagerData);  // setVillagerData
    class_3850 method_7231();  // getVillagerData
}
