// Stand-in for Minecraft's Fluids (class_3612): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3612 {
    public static final class_3611 field_15906 = register("empty", new class_3611() { });  // EMPTY
    public static final class_3609 field_15910 = register("water", new class_3609() { });  // WATER

    private static <T extends class_3611> T register(String path, T fluid) {
        return class_2378.method_10230(class_7923.field_41173, class_2960.method_12829("minecraft:" + path), fluid);
    }
}
