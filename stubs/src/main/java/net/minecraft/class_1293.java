// Stand-in for Minecraft's StatusEffectInstance (class_1293): only what the mod calls; plain behaviour.
package net.minecraft;

/** An effect with its remaining duration in ticks and amplifier (the display flags are not kept); the entity counts the duration down. */
public class class_1293 {
    private final class_1291 type;
    private int duration;
    private final int amplifier;

    public class_1293(class_1291 type, int duration) {
        this(type, duration, 0);
    }

    public class_1293(class_1291 type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1291 method_5579() { return type; }  // getEffectType
    public int method_5584() { return duration; }  // getDuration
    public int method_5578() { return amplifier; }  // getAmplifier

    /** Counts one tick down; false once the effect has run out. */
    boolean tick() { return --duration > 0; }
}
