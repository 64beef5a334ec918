// Stand-in for Minecraft's PlayerAdvancementTracker (class_2985): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.client.main.Main;

import java.util.HashMap;
import java.util.Map;

/** One player's advancement progress, kept while the game runs. */
public class class_2985 {
    private final Map<class_2960, class_167> progress = new HashMap<>();

    /** Obtains the criterion; shows "advancement: <id>" when this completes the advancement. */
    public boolean method_12878(class_161 advancement, String criterion) {  // grantCriterion
        class_167 advancementProgress = method_12882(advancement);
        boolean wasDone = advancementProgress.method_740();
        if (!advancementProgress.method_743(criterion)) {
            return false;
        }
        if (!wasDone && advancementProgress.method_740()) {
            Main.show("advancement", advancement.method_688().toString());
        }
        return true;
    }

    public class_167 method_12882(class_161 advancement) {  // getProgress
        return progress.computeIfAbsent(advancement.method_688(), id -> new class_167(advancement.method_680()));
    }
}
