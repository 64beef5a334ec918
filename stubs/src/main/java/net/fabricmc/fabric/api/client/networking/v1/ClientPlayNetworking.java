// Stand-in for Fabric API's ClientPlayNetworking: client-side channels of the in-process connection to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Packets sent go to the queue of ServerPlayNetworking; packets from the server wait here until the host calls
 * {@link #receiveQueued} on a client tick.
 */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new LinkedHashMap<>();
    private static final Queue<Map.Entry<class_2960, class_2540>> FROM_SERVER = new ArrayDeque<>();

    private ClientPlayNetworking() {
    }

    /** False if the channel already has a receiver. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static Set<class_2960> getGlobalReceivers() {
        return Collections.unmodifiableSet(RECEIVERS.keySet());
    }

    public static void send(class_2960 channel, class_2540 buf) {
        ServerPlayNetworking.queueFromClient(channel, buf);
    }

    public static PacketSender getSender() {
        return ClientPlayNetworking::send;
    }

    /** Host side of the connection: a packet the server sent, received at the next {@link #receiveQueued}. */
    public static void queueFromServer(class_2960 channel, class_2540 buf) {
        FROM_SERVER.add(Map.entry(channel, buf));
    }

    /** Host hook: hands the packets queued so far to their receivers; packets on a channel without one are dropped. */
    public static void receiveQueued(class_310 client, class_634 handler) {
        for (int queued = FROM_SERVER.size(); queued > 0; queued--) {
            Map.Entry<class_2960, class_2540> packet = FROM_SERVER.poll();
            PlayChannelHandler receiver = RECEIVERS.get(packet.getKey());
            if (receiver != null) {
                receiver.receive(client, handler, packet.getValue(), getSender());
            }
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
