// Stand-in for Minecraft's FluidTags (class_3486): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3486 {
    public static final class_6862<class_3611> field_15517 = class_6862.vanilla(  // WATER
            class_5321.method_29180(new class_2960("fluid")), "water", "water", "flowing_water");
}
