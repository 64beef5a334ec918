// Stand-in for Minecraft's Item (class_1792): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    /** Block -> its item; a BlockItem adds itself when made (in the game, when registered). */
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();  // BLOCK_ITEMS
    private final int maxCount;
    private final int maxDamage;
    private final class_4174 foodComponent;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
        this.foodComponent = settings.foodComponent;
    }

    /** The item of a block (Block.asItem asks this), air when the block has none. */
    public static class_1792 method_7867(class_2248 block) {  // fromBlock
        class_1792 air = class_1802.field_8162;  // initializes Items first, which fills BLOCK_ITEMS
        return field_8003.getOrDefault(block, air);
    }

    public class_1792 method_8389() { return this; }  // asItem

    /** Food starts being eaten (see finishUsing); anything else does nothing. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {  // use
        class_1799 stack = user.method_5998(hand);
        if (foodComponent == null) {
            return class_1271.method_22430(stack);
        }
        user.method_6019(hand);
        return new class_1271<>(class_1269.field_21466, stack);
    }

    /** Eating uses up one item outside creative (hunger isn't modelled). */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {  // finishUsing
        if (foodComponent != null && !(user instanceof class_1657 player && player.method_31549().field_7477)) {
            stack.method_7934(1);
        }
        return stack;
    }

    public int method_7881(class_1799 stack) { return foodComponent == null ? 0 : 32; }  // getMaxUseTime
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }  // useOnBlock
    public void method_7840(class_1799 stack, class_1937 world, class_1309 entity, int remainingUseTicks) { }  // onStoppedUsing
    public boolean method_7856(class_2680 state) { return false; }  // isSuitableFor
    public void method_7851(class_1799 stack, class_1937 world, java.util.List<class_2561> tooltip, class_1836 context) { }  // appendTooltip
    public int method_7837() { return 0; }  // getEnchantability
    public boolean method_7870(class_1799 stack) { return method_7882() == 1 && method_7841() > 0; }  // isEnchantable
    public class_1799 method_7854() { return new class_1799(this); }  // getDefaultStack
    public class_1792 method_7858() { return null; }  // getRecipeRemainder: no item here sets one
    public int method_7882() { return maxCount; }  // getMaxCount
    public int method_7841() { return maxDamage; }  // getMaxDamage
    public class_4174 method_19264() { return foodComponent; }  // getFoodComponent

    /** Enchanted stacks rise one rarity step, as in the game; items themselves are all common here. */
    public class_1814 method_7862(class_1799 stack) {  // getRarity
        return stack.method_7942() ? class_1814.field_8903 : class_1814.field_8906;
    }

    public String method_7876() {  // getTranslationKey
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    public String method_7866(class_1799 stack) { return method_7876(); }  // getTranslationKey
    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }  // getName
    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7866(stack)); }  // getName

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).method_12832();
    }

    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;
        private class_4174 foodComponent;

        public class_1792.class_1793 method_7889(int count) { this.maxCount = count; return this; }  // maxCount
        /** A damageable item doesn't stack. */
        public class_1792.class_1793 method_7895(int damage) { this.maxDamage = damage; this.maxCount = 1; return this; }  // maxDamage
        public class_1792.class_1793 method_7898(int damage) { return maxDamage == 0 ? method_7895(damage) : this; }  // maxDamageIfAbsent
        public class_1792.class_1793 method_19265(class_4174 food) { this.foodComponent = food; return this; }  // food
        public class_1792.class_1793 method_24359() { return this; }  // fireproof: nothing burns items here
    }
}
