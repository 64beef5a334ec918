// Stand-in for Minecraft's PotionItem (class_1812): only what the mod calls; plain behaviour.
package net.minecraft;

/** Drunk over 32 ticks: its potion's effects go to the drinker and the potion is used up (no bottle is given back). */
public class class_1812 extends class_1792 {
    public class_1812(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {  // use
        user.method_6019(hand);
        return new class_1271<>(class_1269.field_21466, user.method_5998(hand));
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {  // finishUsing
        if (!world.field_9236) {
            for (class_1293 effect : class_1844.method_8063(stack).method_8049()) {
                user.method_6092(new class_1293(effect.method_5579(), effect.method_5584(), effect.method_5578()));
            }
        }
        if (!(user instanceof class_1657 player && player.method_31549().field_7477)) {
            stack.method_7934(1);
        }
        return stack;
    }

    @Override
    public int method_7881(class_1799 stack) { return 32; }  // getMaxUseTime

    /** Named after its potion: item.minecraft.potion.effect.<potion path>. */
    @Override
    public String method_7866(class_1799 stack) {  // getTranslationKey
        return method_7876() + ".effect." + class_7923.field_41179.method_10221(class_1844.method_8063(stack)).method_12832();
    }
}
