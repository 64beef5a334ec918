// Stand-in for Minecraft's GoalSelector (class_1355): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Records the goals added with their priorities (AI is not run). */
public class class_1355 {
    private final List<PrioritizedGoal> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) { goals.add(new PrioritizedGoal(priority, goal)); }  // add

    private record PrioritizedGoal(int priority, class_1352 goal) {
    }
}
