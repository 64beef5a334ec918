// Stand-in for Minecraft's LootNumberProvider (class_5658): only what the mod calls; plain behaviour.
package net.minecraft;

/** A number drawn when loot is rolled (the game draws from the loot context's random). */
public interface class_5658 {
    float nextFloat(class_5819 random);

    default int nextInt(class_5819 random) {
        return Math.round(nextFloat(random));
    }
}
