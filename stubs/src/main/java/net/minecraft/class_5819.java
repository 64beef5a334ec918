// Stand-in for Minecraft's Random (class_5819): only what the mod calls; plain behaviour.
package net.minecraft;

/** A source of random numbers; create() gives one backed by java.util.Random. */
public interface class_5819 {
    int method_43048(int bound);  // nextInt
    boolean method_43056();  // nextBoolean
    float method_43057();  // nextFloat
    double method_43058();  // nextDouble

    /** A number from {@code min} to {@code max}, both included. */
    default int method_39332(int min, int max) {  // nextBetween
        return min + method_43048(max - min + 1);
    }

    static class_5819 method_43047() {  // create
        return method_43049(new java.util.Random().nextLong());
    }

    static class_5819 method_43049(long seed) {  // create
        java.util.Random random = new java.util.Random(seed);
        return new class_5819() {
            public int method_43048(int bound) { return random.nextInt(bound); }
            public boolean method_43056() { return random.nextBoolean(); }
            public float method_43057() { return random.nextFloat(); }
            public double method_43058() { return random.nextDouble(); }
        };
    }
}
