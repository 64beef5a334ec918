// Stand-in for Minecraft's ModelLoader (class_1088): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1088 {
    public static final class_4730 field_21557 = new class_4730(class_4722.field_21707, new class_2960("entity/shield_base"));  // SHIELD_BASE
    public static final class_4730 field_21558 = new class_4730(class_4722.field_21707, new class_2960("entity/shield_base_nopattern"));  // SHIELD_BASE_NO_PATTERN
}
