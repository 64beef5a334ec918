// Stand-in for Minecraft's EntityAttributes (class_5134): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_5134 {
    public static final class_1320 field_23716 = register("generic.max_health", 20.0);  // GENERIC_MAX_HEALTH
    public static final class_1320 field_23717 = register("generic.follow_range", 32.0);  // GENERIC_FOLLOW_RANGE
    public static final class_1320 field_23718 = register("generic.knockback_resistance", 0.0);  // GENERIC_KNOCKBACK_RESISTANCE
    public static final class_1320 field_23719 = register("generic.movement_speed", 0.7);  // GENERIC_MOVEMENT_SPEED
    public static final class_1320 field_23721 = register("generic.attack_damage", 2.0);  // GENERIC_ATTACK_DAMAGE
    public static final class_1320 field_23724 = register("generic.armor", 0.0);  // GENERIC_ARMOR
    public static final class_1320 field_23725 = register("generic.armor_toughness", 0.0);  // GENERIC_ARMOR_TOUGHNESS

    /**
     * Passes no value range, while the game clamps each of these attributes; max health, for one,
     * is kept between 1 and 1024.
     */
    private static class_1320 register(String id, double fallback) {
        return class_2378.method_10230(class_7923.field_41190, new class_2960(id), new class_1320("attribute.name." + id, fallback));
    }
}
