// Stand-in for Fabric API's ItemTooltipCallback: lets mods add tooltip lines; fired when a tooltip is built.
package net.fabricmc.fabric.api.client.item.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import java.util.List;

@FunctionalInterface
public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = Event.create(listeners -> (stack, context, lines) ->
            listeners.forEach(listener -> listener.getTooltip(stack, context, lines)));

    void getTooltip(class_1799 stack, class_1836 context, List<class_2561> lines);
}
