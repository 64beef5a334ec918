package com.evmetia.skillbound.block;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3914;
import net.minecraft.class_3917;
import net.minecraft.class_3971;

public class RuneAltarScreenHandler extends class_3971 {
    private final class_3914 context;

    public RuneAltarScreenHandler(int syncId, class_1661 playerInventory, class_3914 context) {
        super(syncId, playerInventory, context);
        this.context = context;
    }

    /**
     * Validity is checked against SkillboundBlocks.GLYPH_ALTAR through the context saved in the
     * constructor.
     */
    public boolean method_7597(class_1657 player) {
        return class_1703.method_17695(this.context, player, SkillboundBlocks.GLYPH_ALTAR);
    }

    /** The altar's own type, so the client builds this handler and its screen rather than a plain stonecutter. */
    public class_3917<?> method_17358() {
        return SkillboundBlocks.GLYPH_ALTAR_SCREEN_HANDLER;
    }
}
