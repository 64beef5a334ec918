// Stand-in for Minecraft's AbstractFurnaceBlockEntity (class_2609): only what the mod calls; plain behaviour.
package net.minecraft;

/** Input, fuel and output slots (0, 1, 2); smelting itself is not rebuilt. */
public abstract class class_2609 extends class_2586 implements class_1263 {
    protected final class_2371<class_1799> field_11984 = class_2371.method_10213(3, class_1799.field_8037);  // inventory

    protected class_2609(class_2591<?> type, class_2338 pos, class_2680 state) { super(type, pos, state); }

    @Override public int method_5439() { return field_11984.size(); }  // size
    @Override public class_1799 method_5438(int slot) { return field_11984.get(slot); }  // getStack
    @Override public void method_5447(int slot, class_1799 stack) { field_11984.set(slot, stack); }  // setStack
}
