package com.evmetia.skillbound.block;

import com.evmetia.skillbound.gameplay.HunterTrapService;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * A hunter trap (bird snare or box trap). All trap rules live in HunterTrapService; the block only
 * carries the trap type, the two visual state flags and the block entity that holds the trap's data.
 */
public class HunterTrapBlock extends class_2248 implements class_2343 {
    /**
     * Bait is present. HunterTrapService writes both flags and only ever sets READY together with
     * BAITED.
     */
    public static final class_2746 BAITED = class_2746.method_11825("baited");
    /**
     * A catch is waiting to be collected.
     */
    public static final class_2746 READY = class_2746.method_11825("ready");

    /**
     * Matches HunterTrapService.TRAP_BIRD_SNARE or TRAP_BOX, not the registry path.
     */
    private final String trapType;

    public HunterTrapBlock(String trapType, class_4970.class_2251 settings) {
        super(settings);
        this.trapType = trapType;
        method_9590(method_9564().method_11657(BAITED, false).method_11657(READY, false));
    }

    public String trapType() {
        return trapType;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(BAITED, READY);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HunterTrapBlockEntity(pos, state);
    }

    /**
     * Catch attempts run on the server only; the client has no ticker.
     */
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        if (world.field_9236 || type != SkillboundBlocks.HUNTER_TRAP_BLOCK_ENTITY) {
            return null;
        }
        return (tickWorld, tickPos, tickState, blockEntity) -> HunterTrapBlockEntity.serverTick(tickWorld, tickPos, tickState, (HunterTrapBlockEntity) blockEntity);
    }

    /**
     * The service's result is passed through, so its field_5811 for an unrelated held item lets the
     * item's own use run.
     */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_21466;
        }
        // Without its block entity the trap has no state to act on.
        if (!(world instanceof class_3218 serverWorld) || !(world.method_8321(pos) instanceof HunterTrapBlockEntity trap)) {
            return class_1269.field_5811;
        }
        return HunterTrapService.handleUse(serverPlayer, serverWorld, pos, state, this, trap, hand);
    }
}
