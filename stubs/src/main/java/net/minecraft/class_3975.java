// Stand-in for Minecraft's StonecuttingRecipe (class_3975): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_3975 implements class_1860<class_1263> {
    private final class_2960 id;
    private final class_1856 input;
    private final class_1799 output;

    public class_3975(class_2960 id, class_1856 input, class_1799 output) {
        this.id = id;
        this.input = input;
        this.output = output;
    }

    public boolean method_8115(class_1263 inventory, class_1937 world) { return input.test(inventory.method_5438(0)); }  // matches
    public class_1799 method_8110(class_5455 registryManager) { return output; }  // getOutput
    public class_2960 method_8114() { return id; }  // getId
    public class_3956<?> method_17716() { return class_3956.field_17641; }  // getType
}
