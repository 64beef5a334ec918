// Stand-in for Minecraft's AbstractCookingRecipe (class_1874): only what the mod calls; plain behaviour.
package net.minecraft;

/** One input (slot 0) cooked into one output over cookTime ticks. */
public abstract class class_1874 implements class_1860<class_1263> {
    private final class_3956<?> type;
    private final class_2960 id;
    private final class_1856 input;
    private final class_1799 output;
    private final int cookTime;

    public class_1874(class_3956<?> type, class_2960 id, class_1856 input, class_1799 output, int cookTime) {
        this.type = type;
        this.id = id;
        this.input = input;
        this.output = output;
        this.cookTime = cookTime;
    }

    public boolean method_8115(class_1263 inventory, class_1937 world) { return input.test(inventory.method_5438(0)); }  // matches
    public class_1799 method_8110(class_5455 registryManager) { return output; }  // getOutput
    public class_2960 method_8114() { return id; }  // getId
    public class_3956<?> method_17716() { return type; }  // getType
    public int method_8167() { return cookTime; }  // getCookTime
}
