// Stand-in for Minecraft's ChestBlock (class_2281): only what the mod calls; plain behaviour.
package net.minecraft;

/** A chest (or trapped chest): placing it gives it a chest block entity with 27 slots. */
public class class_2281 extends class_2248 implements class_2343 {
    public class_2281(class_4970.class_2251 settings) { super(settings); }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }  // createBlockEntity
}
