// Stand-in for Minecraft's UniformLootNumberProvider (class_5662): only what the mod calls; plain behaviour.
package net.minecraft;

/** Uniform between min and max; whole numbers are drawn between the rounded bounds, both included. */
public class class_5662 implements class_5658 {
    private final float min;
    private final float max;

    private class_5662(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public static class_5662 method_32462(float min, float max) { return new class_5662(min, max); }  // create

    @Override
    public float nextFloat(class_5819 random) { return min + random.method_43057() * (max - min); }

    @Override
    public int nextInt(class_5819 random) { return random.method_39332(Math.round(min), Math.round(max)); }
}
