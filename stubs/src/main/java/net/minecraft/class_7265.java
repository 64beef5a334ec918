// Stand-in for Minecraft's VehicleInventory (class_7265): only what the mod calls; plain behaviour.
package net.minecraft;

/** An inventory carried by a vehicle: every slot operation works on getInventory(). */
public interface class_7265 extends class_1263 {
    class_2371<class_1799> method_42278();  // getInventory

    default int method_5439() { return method_42278().size(); }  // size
    default boolean method_5442() { return method_42278().stream().allMatch(class_1799::method_7960); }  // isEmpty
    default class_1799 method_5438(int slot) { return method_42278().get(slot); }  // getStack
    default class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(method_42278(), slot, amount); }  // removeStack
    default class_1799 method_5441(int slot) { return class_1262.method_5428(method_42278(), slot); }  // removeStack
    default void method_5447(int slot, class_1799 stack) { method_42278().set(slot, stack); }  // setStack
    default void method_5431() { }  // markDirty
    default void method_5448() { method_42278().clear(); }  // clear
}
