// Stand-in for Minecraft's ConditionalLootFunction (class_120): only what the mod calls; plain behaviour.
package net.minecraft;

/** Changes a generated stack (the game passes a loot context; here the roll's random). */
public abstract class class_120 {
    public abstract class_1799 process(class_1799 stack, class_5819 random);

    public static abstract class class_121<T extends class_120.class_121<T>> {
        public abstract class_120 build();
    }
}
