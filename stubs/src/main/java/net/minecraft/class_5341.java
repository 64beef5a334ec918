// Stand-in for Minecraft's LootCondition (class_5341): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.function.Predicate;

/** Whether a roll goes ahead, tested with the roll's random (the game tests a loot context). */
public interface class_5341 extends Predicate<class_5819> {

    public interface class_210 {
        class_5341 build();
    }
}
