/*
 * Receives spell cast requests. It reads a spell id and a target entity id from the packet, then
 * on the server thread it resolves the spell and casts it. Utility spells are cast with no target;
 * other spells are cast at the looked-up entity.
 */
package com.evmetia.skillbound.network;

import com.evmetia.skillbound.magic.MagicCastingService;
import com.evmetia.skillbound.magic.SpellType;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

public final class MagicCastServerNetworking {
	private MagicCastServerNetworking() {
	}

	public static void register() {
		ServerPlayNetworking.registerGlobalReceiver(MagicCastPackets.CAST_REQUEST, (server, player, handler, buf, responseSender) -> {
			String spellId = buf.method_19772();
			int targetEntityId = buf.method_10816();

			server.execute(() -> {
				SpellType spell = SpellType.byId(spellId);
				if (spell == null) {
					return;
				}

				// Utility spells ignore the target id that was sent.
				if (spell.isUtility()) {
					MagicCastingService.cast(player, spell);
					return;
				}

				// Unknown spell ids, and target ids that resolve to no entity of the required
				// type, are dropped without any reply.
				class_1297 entity = player.method_37908().method_8469(targetEntityId);
				if (!(entity instanceof class_1309 target)) {
					return;
				}

				MagicCastingService.cast(player, spell, target);
			});
		});
	}
}
