// Stand-in for Minecraft's ActiveTargetGoal (class_1400): only what the mod calls; plain behaviour.
package net.minecraft;

/** AI is not run in this stand-in: the goal holds nothing. */
public class class_1400<T extends class_1309> extends class_1352 {
    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility, boolean checkCanNavigate,
            java.util.function.Predicate<class_1309> targetPredicate) {
    }
}
