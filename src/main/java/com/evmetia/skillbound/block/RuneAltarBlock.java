package com.evmetia.skillbound.block;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3914;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

/**
 * The glyph altar, where runic essence is crafted into glyphs. Crafting itself runs in
 * RuneAltarScreenHandler and the stonecutter mixins.
 */
public class RuneAltarBlock extends class_2248 {
    public RuneAltarBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The context carries this altar's position, which the handler's method_7597 checks against
     * GLYPH_ALTAR.
     */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        player.method_17355(new class_747(
            (syncId, playerInventory, ignored) -> new RuneAltarScreenHandler(syncId, playerInventory, class_3914.method_17392(world, pos)),
            class_2561.method_43470("Glyph Altar")
        ));
        return class_1269.field_21466;
    }
}
