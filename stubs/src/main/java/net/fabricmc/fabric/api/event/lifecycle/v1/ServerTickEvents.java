// Stand-in for Fabric API's ServerTickEvents: end-of-tick events, fired by the console start after each server and world tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = Event.create(listeners -> server -> listeners.forEach(listener -> listener.onEndTick(server)));
    public static final Event<EndWorldTick> END_WORLD_TICK = Event.create(listeners -> world -> listeners.forEach(listener -> listener.onEndTick(world)));

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndWorldTick {
        void onEndTick(class_3218 world);
    }
}
