// Stand-in for Minecraft's ShieldItem (class_1819): only what the mod calls; plain behaviour.
package net.minecraft;

/** Raised (blocking) while in use. */
public class class_1819 extends class_1792 {
    public class_1819(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {  // use
        user.method_6019(hand);
        return new class_1271<>(class_1269.field_21466, user.method_5998(hand));
    }

    @Override
    public int method_7881(class_1799 stack) { return 72000; }  // getMaxUseTime
}
