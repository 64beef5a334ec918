// Stand-in for Minecraft's StatusEffects (class_1294): only what the mod calls; plain behaviour.
package net.minecraft;

/**
 * In the game, several of these effects (speed, slowness, haste, mining fatigue, strength,
 * weakness, luck) also add attribute modifiers; here each one is only a class_1291 built from its
 * category and colour, with no modifiers.
 */
public class class_1294 {
    public static final class_1291 field_5904 = register("speed", class_4081.field_18271, 0x7CAFC6);  // SPEED
    public static final class_1291 field_5909 = register("slowness", class_4081.field_18272, 0x5A6C81);  // SLOWNESS
    public static final class_1291 field_5917 = register("haste", class_4081.field_18271, 0xD9C043);  // HASTE
    public static final class_1291 field_5901 = register("mining_fatigue", class_4081.field_18272, 0x4A4217);  // MINING_FATIGUE
    public static final class_1291 field_5910 = register("strength", class_4081.field_18271, 0x932423);  // STRENGTH
    public static final class_1291 field_5916 = register("nausea", class_4081.field_18272, 0x551D4A);  // NAUSEA
    public static final class_1291 field_5924 = register("regeneration", class_4081.field_18271, 0xCD5CAB);  // REGENERATION
    public static final class_1291 field_5907 = register("resistance", class_4081.field_18271, 0x99453A);  // RESISTANCE
    public static final class_1291 field_5918 = register("fire_resistance", class_4081.field_18271, 0xE49A3A);  // FIRE_RESISTANCE
    public static final class_1291 field_5923 = register("water_breathing", class_4081.field_18271, 0x2E5299);  // WATER_BREATHING
    public static final class_1291 field_5919 = register("blindness", class_4081.field_18272, 0x1F1F23);  // BLINDNESS
    public static final class_1291 field_5925 = register("night_vision", class_4081.field_18271, 0x1F1FA1);  // NIGHT_VISION
    public static final class_1291 field_5911 = register("weakness", class_4081.field_18272, 0x484D48);  // WEAKNESS
    public static final class_1291 field_5899 = register("poison", class_4081.field_18272, 0x4E9331);  // POISON
    public static final class_1291 field_5912 = register("glowing", class_4081.field_18273, 0x94A061);  // GLOWING
    public static final class_1291 field_5926 = register("luck", class_4081.field_18271, 0x339900);  // LUCK

    private static class_1291 register(String id, class_4081 category, int color) {
        return class_2378.method_10230(class_7923.field_41174, new class_2960(id), new class_1291(category, color));
    }
}
