// Stand-in for Minecraft's AbstractBlock (class_4970): only what the mod calls; plain behaviour.
package net.minecraft;

import java.util.Map;

public abstract class class_4970 {
    protected final class_4970.class_2251 field_23155;  // settings

    protected class_4970(class_4970.class_2251 settings) { this.field_23155 = settings; }

    public class_1792 method_8389() { return class_1792.method_7867((class_2248) this); }  // asItem

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { return class_1269.field_5811; }  // onUse

    /** Progress per tick of breaking by hand: 1 / hardness / (30, or 100 when the block needs a tool); 0 for unbreakable blocks. */
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {  // calcBlockBreakingDelta
        float hardness = field_23155.hardness;
        // Ignores the player: the game divides the player's mining speed, not 1, by hardness, and
        // uses 30 whenever the player can harvest the block, even one that needs a tool.
        return hardness < 0 ? 0 : hardness == 0 ? 1 : 1 / hardness / (field_23155.requiresTool ? 100 : 30);
    }

    public void method_9606(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) { }  // onBlockBreakStart

    public static class class_2251 {
        float hardness;
        float resistance;
        java.util.function.ToIntFunction<class_2680> luminance = state -> 0;
        boolean requiresTool;
        boolean opaque = true;
        boolean air;
        boolean replaceable;
        class_2498 soundGroup = class_2498.field_11544;
        class_3620 mapColor;

        public static class_4970.class_2251 method_9637() { return new class_2251(); }  // create

        public class_4970.class_2251 method_9626(class_2498 soundGroup) { this.soundGroup = soundGroup; return this; }  // sounds

        public class_4970.class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = Math.max(0, resistance); return this; }  // strength

        public class_4970.class_2251 method_9631(java.util.function.ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; }  // luminance

        public class_4970.class_2251 method_22488() { this.opaque = false; return this; }  // nonOpaque

        public class_4970.class_2251 method_29292() { this.requiresTool = true; return this; }  // requiresTool

        public class_4970.class_2251 method_31710(class_3620 mapColor) { this.mapColor = mapColor; return this; }  // mapColor

        public class_4970.class_2251 method_26250() { this.air = true; return this; }  // air

        public class_4970.class_2251 method_51371() { this.replaceable = true; return this; }  // replaceable
    }

    public static abstract class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }
        public boolean method_29291() { return method_26204().field_23155.requiresTool; }  // isToolRequired
        public class_1269 method_26174(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) { return method_26204().method_9534((class_2680) this, world, hit.method_17777(), player, hand, hit); }  // onUse

        /** Tag membership comes from the block registry's entry for this block. */
        public boolean method_26164(class_6862<class_2248> tag) { return class_7923.field_41175.method_47983(method_26204()).method_40220(tag); }  // isIn

        /** No block here has placement rules. */
        public boolean method_26184(class_4538 world, class_2338 pos) { return true; }  // canPlaceAt

        public class_2248 method_26204() { return field_24739; }  // getBlock

        public boolean method_26215() { return field_24739.field_23155.air; }  // isAir

        public boolean method_27852(class_2248 block) { return field_24739 == block; }  // isOf

        public boolean method_45474() { return field_24739.field_23155.replaceable; }  // isReplaceable
    }
}
