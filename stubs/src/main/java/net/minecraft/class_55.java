// Stand-in for Minecraft's LootPool (class_55): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** When its conditions pass, rolls its number of times; each roll picks one entry by weight. */
public class class_55 {
    private final List<class_79> entries;
    private final List<class_5341> conditions;
    private final class_5658 rolls;

    private class_55(List<class_79> entries, List<class_5341> conditions, class_5658 rolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.rolls = rolls;
    }

    public static class_55.class_56 method_347() { return new class_56(); }  // builder

    public void addGeneratedLoot(Consumer<class_1799> lootConsumer, class_5819 random) {
        if (!conditions.stream().allMatch(condition -> condition.test(random))) {
            return;
        }
        int totalWeight = entries.stream().mapToInt(class_79::getWeight).sum();
        // Unlike the game, the roll count comes from the rolls provider alone: no bonus rolls
        // scaled by luck are added, and the pool applies no loot functions to the stacks.
        for (int roll = rolls.nextInt(random); roll > 0 && totalWeight > 0; roll--) {
            int pick = random.method_43048(totalWeight);
            for (class_79 entry : entries) {
                pick -= entry.getWeight();
                if (pick < 0) {
                    entry.generateLoot(lootConsumer, random);
                    break;
                }
            }
        }
    }

    public static class class_56 {
        private final List<class_79> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();
        private class_5658 rolls = class_44.method_32448(1.0F);

        public class_55.class_56 method_352(class_5658 rolls) { this.rolls = rolls; return this; }  // rolls
        public class_55.class_56 method_351(class_79.class_80<?> entry) { entries.add(entry.method_419()); return this; }  // with
        public class_55.class_56 method_356(class_5341.class_210 condition) { conditions.add(condition.build()); return this; }  // conditionally
        public class_55 method_355() { return new class_55(List.copyOf(entries), List.copyOf(conditions), rolls); }  // build
    }
}
