// Stand-in for Minecraft's LootTable (class_52): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Pools rolled one after another. The start builds a vanilla table as an empty builder (the game's own
 * pools aren't available), lets LootTableEvents.MODIFY add pools, and rolls the built table.
 */
public class class_52 {
    private final List<class_55> pools;

    private class_52(List<class_55> pools) {
        this.pools = pools;
    }

    public static class_52.class_53 method_324() { return new class_53(); }  // builder

    /** The stacks one roll of the table gives. */
    public List<class_1799> generateLoot(class_5819 random) {
        List<class_1799> loot = new ArrayList<>();
        pools.forEach(pool -> pool.addGeneratedLoot(loot::add, random));
        return loot;
    }

    public static class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        public class_52.class_53 method_336(class_55.class_56 pool) { pools.add(pool.method_355()); return this; }  // pool
        public class_52 method_338() { return new class_52(List.copyOf(pools)); }  // build
    }
}
