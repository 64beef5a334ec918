// Stand-in for Minecraft's BowItem (class_1753): only what the mod calls; plain behaviour.
package net.minecraft;

public class class_1753 extends class_1811 {
    public class_1753(class_1792.class_1793 settings) {
        super(settings);
    }

    /** Draw strength after the given use ticks: rises over 20 ticks to 1. */
    public static float method_7722(int useTicks) {  // getPullProgress
        float f = useTicks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    /** Starts drawing when the user has ammo or is in creative; releasing fires (onStoppedUsing). */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {  // use
        class_1799 stack = user.method_5998(hand);
        if (!user.method_31549().field_7477 && user.method_18808(stack).method_7960()) {
            return class_1271.method_22431(stack);
        }
        user.method_6019(hand);
        return new class_1271<>(class_1269.field_21466, stack);
    }

    @Override
    public int method_7881(class_1799 stack) { return 72000; }  // getMaxUseTime
}
