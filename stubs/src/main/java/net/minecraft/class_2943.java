// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_2943 {
    public static final class_2941<Byte> field_13319 = new class_2941<>() { };  // BYTE
    public static final class_2941<java.util.Optional<java.util.UUID>> field_13313 = new class_2941<>() { };  // OPTIONAL_UUID
    public static final class_2941<Float> field_13320 = new class_2941<>() { };  // FLOAT
    public static final class_2941<class_1799> field_13322 = new class_2941<>() { };  // ITEM_STACK
}
