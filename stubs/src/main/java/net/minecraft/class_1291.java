// Stand-in for Minecraft's StatusEffect (class_1291): only what the mod calls; plain behaviour.
package net.minecraft;

/** A kind of effect with its category and colour; what it does each tick is not rebuilt. */
public class class_1291 {
    private final class_4081 category;
    private final int color;

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    public class_4081 method_18792() { return category; }  // getCategory
    public int method_5556() { return color; }  // getColor
}
