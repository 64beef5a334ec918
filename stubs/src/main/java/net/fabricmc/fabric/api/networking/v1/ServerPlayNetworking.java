// Stand-in for Fabric API's ServerPlayNetworking: server-side channels of the in-process connection to the one client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Packets sent to a player go to the queue of ClientPlayNetworking (there is one client); packets from the client wait
 * here until the host calls {@link #receiveQueued} on a server tick.
 */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new LinkedHashMap<>();
    private static final Queue<Map.Entry<class_2960, class_2540>> FROM_CLIENT = new ArrayDeque<>();

    private ServerPlayNetworking() {
    }

    /** False if the channel already has a receiver. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static Set<class_2960> getGlobalReceivers() {
        return Collections.unmodifiableSet(RECEIVERS.keySet());
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.queueFromServer(channel, buf);
    }

    public static PacketSender getSender(class_3222 player) {
        return (channel, buf) -> send(player, channel, buf);
    }

    /** Host side of the connection: a packet the client sent, received at the next {@link #receiveQueued}. */
    public static void queueFromClient(class_2960 channel, class_2540 buf) {
        FROM_CLIENT.add(Map.entry(channel, buf));
    }

    /**
     * Host hook: hands the packets queued so far to their receivers, as sent by the handler's player; packets on a
     * channel without a receiver are dropped.
     */
    public static void receiveQueued(class_3244 handler) {
        class_3222 player = handler.field_14140;
        for (int queued = FROM_CLIENT.size(); queued > 0; queued--) {
            Map.Entry<class_2960, class_2540> packet = FROM_CLIENT.poll();
            PlayChannelHandler receiver = RECEIVERS.get(packet.getKey());
            if (receiver != null) {
                receiver.receive(player.method_5682(), player, handler, packet.getValue(), getSender(player));
            }
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
