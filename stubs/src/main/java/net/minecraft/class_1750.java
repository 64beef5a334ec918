// Stand-in for Minecraft's ItemPlacementContext (class_1750): only what the mod calls; plain behaviour.
package net.minecraft;

/** Placing against a block: the new block goes into the clicked one if that is air, else next to the clicked face. */
public class class_1750 extends class_1838 {
    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.method_30344());
    }

    @Override
    public class_2338 method_8037() {  // getBlockPos
        class_2338 clicked = super.method_8037();
        return method_8045().method_8320(clicked).method_26215() ? clicked : clicked.method_10093(method_30344().method_17780());
    }
}
