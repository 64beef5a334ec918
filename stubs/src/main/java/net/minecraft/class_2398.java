// Stand-in for Minecraft's ParticleTypes (class_2398): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_2398 {
    public static final class_2400 field_11202 = register("splash");  // SPLASH
    public static final class_2400 field_11203 = register("poof");  // POOF
    public static final class_2400 field_11204 = register("cloud");  // CLOUD
    public static final class_2400 field_11205 = register("crit");  // CRIT
    public static final class_2400 field_11207 = register("end_rod");  // END_ROD
    public static final class_2400 field_11211 = register("happy_villager");  // HAPPY_VILLAGER
    public static final class_2400 field_11214 = register("portal");  // PORTAL
    public static final class_2400 field_11215 = register("enchant");  // ENCHANT
    public static final class_2400 field_11216 = register("dragon_breath");  // DRAGON_BREATH
    public static final class_2400 field_11220 = register("totem_of_undying");  // TOTEM_OF_UNDYING
    public static final class_2400 field_11226 = register("entity_effect");  // ENTITY_EFFECT
    public static final class_2400 field_11236 = register("explosion");  // EXPLOSION
    public static final class_2400 field_11237 = register("large_smoke");  // LARGE_SMOKE
    public static final class_2400 field_11239 = register("lava");  // LAVA
    public static final class_2400 field_11240 = register("flame");  // FLAME
    public static final class_2400 field_11241 = register("bubble");  // BUBBLE
    public static final class_2400 field_11246 = register("item_slime");  // ITEM_SLIME
    public static final class_2400 field_11249 = register("witch");  // WITCH
    public static final class_2400 field_11251 = register("smoke");  // SMOKE
    public static final class_2400 field_22246 = register("soul_fire_flame");  // SOUL_FIRE_FLAME
    public static final class_2400 field_22247 = register("ash");  // ASH
    public static final class_2400 field_23114 = register("soul");  // SOUL
    public static final class_2400 field_23190 = register("reverse_portal");  // REVERSE_PORTAL
    public static final class_2400 field_28803 = register("spore_blossom_air");  // SPORE_BLOSSOM_AIR
    public static final class_2400 field_29644 = register("electric_spark");  // ELECTRIC_SPARK
    public static final class_2400 field_38908 = register("sonic_boom");  // SONIC_BOOM

    /**
     * Each type is built without the always-show flag that Minecraft's DefaultParticleType takes,
     * and only these plain types are registered, whereas Minecraft also registers parameterised
     * ones such as dust or block particles.
     */
    private static class_2400 register(String path) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_12829("minecraft:" + path), new class_2400());
    }
}
