// Stand-in for Minecraft's ItemTags (class_3489): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3489 {
    public static final class_6862<class_1792> field_18317 = class_6862.vanilla(  // ARROWS
            class_5321.method_29180(new class_2960("item")), "arrows", "arrow", "tipped_arrow", "spectral_arrow");
}
