/*
 * Sends spell-cast requests to the server on the CAST_REQUEST channel, writing the spell id and
 * then a target entity id.
 */
package com.evmetia.skillbound.client.network;

import com.evmetia.skillbound.magic.SpellType;
import com.evmetia.skillbound.network.MagicCastPackets;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;

public final class MagicCastClientNetworking {
    private MagicCastClientNetworking() {
    }

    public static void sendCastRequest(SpellType spellType, int targetEntityId) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(spellType.id());
        // The server-side reader must read the id string first and this integer second.
        buf.method_10804(targetEntityId);
        ClientPlayNetworking.send(MagicCastPackets.CAST_REQUEST, buf);
    }

    /**
     * Utility casts reuse the targeted path, sending -1 in place of an entity id.
     */
    public static void sendUtilityCastRequest(SpellType spellType) {
        sendCastRequest(spellType, -1);
    }
}
