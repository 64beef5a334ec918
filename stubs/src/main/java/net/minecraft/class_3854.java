// Stand-in for Minecraft's VillagerType (class_3854): only what the mod calls; plain behaviour.
package net.minecraft;

/** A villager's biome look, known by its id (e.g. "plains"). */
public record class_3854(String id) {
    public static final class_3854 field_17073 = new class_3854("plains");  // PLAINS

    public String toString() { return id; }
}
