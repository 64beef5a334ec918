// Stand-in for Minecraft's LootPoolEntry (class_79): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.function.Consumer;

/** One choice in a pool; its weight decides how often a roll picks it. */
public abstract class class_79 {
    public abstract int getWeight();

    public abstract void generateLoot(Consumer<class_1799> lootConsumer, class_5819 random);

    public static abstract class class_80<T extends class_79.class_80<T>> {
        public abstract class_79 method_419();  // build
    }
}
