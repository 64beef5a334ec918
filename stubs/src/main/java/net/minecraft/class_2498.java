// Stand-in for Minecraft's BlockSoundGroup (class_2498): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11544 = new class_2498();  // STONE
    public static final class_2498 field_11547 = new class_2498();  // WOOD
    public static final class_2498 field_27197 = new class_2498();  // AMETHYST_BLOCK
    public static final class_2498 field_29033 = new class_2498();  // DEEPSLATE
}
