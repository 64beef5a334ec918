// Stand-in for Minecraft's DrawContext (class_332): only what the mod calls; plain behaviour.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_332 {
    public void method_25290(class_2960 id, int i, int i2, float f, float f2, int i3, int i4, int i5, int i6) { }  // drawTexture
    public void method_25294(int i, int i2, int i3, int i4, int i5) { }  // fill
    public void method_27534(class_327 arg, class_2561 text, int i, int i2, int i3) { }  // drawCenteredTextWithShadow
    public int method_27535(class_327 arg, class_2561 text, int i, int i2, int i3) { return 0; }  // drawTextWithShadow
    public int method_35720(class_327 arg, class_5481 arg2, int i, int i2, int i3) { return 0; }  // drawTextWithShadow
    public void method_44379(int i, int i2, int i3, int i4) { }  // enableScissor
    public void method_44380() { }  // disableScissor
    public void method_49601(int i, int i2, int i3, int i4, int i5) { }  // drawBorder
    public void method_51427(class_1799 stack, int i, int i2) { }  // drawItem
    public void method_51434(class_327 textRenderer, java.util.List<class_2561> text, int x, int y) { }  // drawTooltip
    public int method_51439(class_327 arg, class_2561 text, int i, int i2, int i3, boolean flag) { return 0; }  // drawText
    public class_4587 method_51448() { return null; }  // getMatrices
}
