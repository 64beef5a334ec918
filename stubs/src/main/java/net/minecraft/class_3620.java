// Stand-in for Minecraft's MapColor (class_3620): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3620 {
    public static final class_3620 field_15976 = new class_3620();  // LIGHT_BLUE_GRAY
    public static final class_3620 field_15977 = new class_3620();  // BROWN
    public static final class_3620 field_15978 = new class_3620();  // GRAY
    public static final class_3620 field_15995 = new class_3620();  // GREEN
    public static final class_3620 field_15996 = new class_3620();  // OAK_TAN
    public static final class_3620 field_16005 = new class_3620();  // IRON_GRAY
    public static final class_3620 field_16009 = new class_3620();  // BLACK
    public static final class_3620 field_16012 = new class_3620();  // DARK_RED
    public static final class_3620 field_16014 = new class_3620();  // PURPLE
    public static final class_3620 field_16016 = new class_3620();  // PALE_PURPLE
    public static final class_3620 field_16026 = new class_3620();  // CYAN
    public static final class_3620 field_25706 = new class_3620();  // DARK_AQUA
}
