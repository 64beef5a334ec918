// Stand-in for Minecraft's Registries (class_7923): only what the mod calls; plain behaviour.
package net.minecraft;

/**
 * The game's registries, created empty; vanilla constant classes and the mod register into them.
 * Nothing here touches those classes, so any of them may be initialized first.
 */
public class class_7923 {
    public static final class_2378<class_3414> field_41172 = simple("sound_event");  // SOUND_EVENT
    public static final class_7922<class_3611> field_41173 = defaulted("fluid", "empty");  // FLUID
    public static final class_2378<class_1291> field_41174 = simple("mob_effect");  // STATUS_EFFECT
    public static final class_7922<class_2248> field_41175 = defaulted("block", "air");  // BLOCK
    public static final class_2378<class_1887> field_41176 = simple("enchantment");  // ENCHANTMENT
    public static final class_7922<class_1299<?>> field_41177 = defaulted("entity_type", "pig");  // ENTITY_TYPE
    public static final class_7922<class_1792> field_41178 = defaulted("item", "air");  // ITEM
    public static final class_7922<class_1842> field_41179 = defaulted("potion", "empty");  // POTION
    public static final class_2378<class_2396<?>> field_41180 = simple("particle_type");  // PARTICLE_TYPE
    public static final class_2378<class_2591<?>> field_41181 = simple("block_entity_type");  // BLOCK_ENTITY_TYPE
    public static final class_2378<class_1320> field_41190 = simple("attribute");  // ATTRIBUTE
    public static final class_2378<class_3917<?>> field_41187 = simple("menu");  // SCREEN_HANDLER

    private static <T> class_2378<T> simple(String name) {
        return new class_2370<>(class_5321.method_29180(new class_2960(name)));
    }

    private static <T> class_7922<T> defaulted(String name, String defaultId) {
        return new class_2348<>(defaultId, class_5321.method_29180(new class_2960(name)));
    }
}
