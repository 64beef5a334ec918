// Stand-in for Fabric API's PlayerBlockBreakEvents: BEFORE (first false cancels the break) and AFTER a player breaks a block.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * This stub has no CANCELED event; Fabric's class also fires one when a BEFORE listener cancels a
 * break.
 */
public final class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = Event.create(listeners -> (world, player, pos, state, blockEntity) ->
            listeners.stream().allMatch(listener -> listener.beforeBlockBreak(world, player, pos, state, blockEntity)));
    public static final Event<After> AFTER = Event.create(listeners -> (world, player, pos, state, blockEntity) ->
            listeners.forEach(listener -> listener.afterBlockBreak(world, player, pos, state, blockEntity)));

    private PlayerBlockBreakEvents() {
    }

    @FunctionalInterface
    public interface Before {
        boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }

    @FunctionalInterface
    public interface After {
        void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }
}
