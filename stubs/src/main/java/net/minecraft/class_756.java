// Stand-in for Minecraft's BuiltinModelItemRenderer (class_756): only what the mod calls; plain behaviour.
package net.minecraft;

/** Draws the items with built-in models (shields etc.); nothing is drawn here (the mod's mixin targets render). */
public class class_756 {
    public void method_3166(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) { }  // render
}
