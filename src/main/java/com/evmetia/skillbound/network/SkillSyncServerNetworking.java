/*
 * Server-side networking for skills. It registers receivers for player actions on the shared
 * channels, and it builds the outbound payloads for skill state, portal lists, the boss HUD and XP
 * lamp prompts. Each receiver reads its fields from the buffer in the callback, then queues the
 * work with server.execute so that the game services run on the server thread. Most actions end in
 * sendSkills, which rebuilds the client's full snapshot after the change; portal actions resend
 * the portal list instead. Every payload is positional, with a count ahead of each list, so the
 * reader must consume fields in exactly the order they are written here.
 */
package com.evmetia.skillbound.network;

import com.evmetia.skillbound.gameplay.CapeSlotService;
import com.evmetia.skillbound.gameplay.CollectionMilestoneRewardService;
import com.evmetia.skillbound.gameplay.CombatStyleService;
import com.evmetia.skillbound.gameplay.ContainerSortService;
import com.evmetia.skillbound.gameplay.HunterContractService;
import com.evmetia.skillbound.gameplay.PortalNetworkService;
import com.evmetia.skillbound.gameplay.PrayerService;
import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.gameplay.SpecialAttackService;
import com.evmetia.skillbound.gameplay.SuperiorBossCombatService;
import com.evmetia.skillbound.item.XpLampItem;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.PrayerType;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;
import com.evmetia.skillbound.skill.SkillsState;
import com.evmetia.skillbound.skill.SlayerService;
import com.evmetia.skillbound.skill.SlayerUnlock;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class SkillSyncServerNetworking {
	/**
	 * Item ids whose presence in a player's inventory counts as a collection-log discovery.
	 * recordTrackedDiscoveries matches against these as full namespaced id strings, so an entry
	 * without the namespace prefix would never match.
	 */
	private static final Set<String> TRACKED_COLLECTION_ITEMS = Set.of(
		"skillbound:spotted_feather",
		"skillbound:keen_claw",
		"skillbound:venom_sac",
		"skillbound:primal_fur",
		"skillbound:antler_shard",
		"skillbound:avian_relic",
		"skillbound:blast_critter_trophy",
		"skillbound:kyatt_totem",
		"skillbound:venomtail_plume",
		"skillbound:brimstone_emblem",
		"skillbound:moonclaw_fang",
		"skillbound:skiff_token",
		"skillbound:ship_module_deck",
		"skillbound:ship_module_storage",
		"skillbound:ship_module_lantern",
		"skillbound:ship_module_mast",
		"skillbound:ship_module_furnace",
		"skillbound:ship_module_bunk",
		"skillbound:template_relic",
		"skillbound:steel_ore_chunk",
		"skillbound:mithril_ore_chunk",
		"skillbound:adamant_ore_chunk",
		"skillbound:runic_ore_chunk",
		"skillbound:drake_ore_chunk",
		"skillbound:boss_fragment",
		"skillbound:green_drakehide",
		"skillbound:blue_drakehide",
		"skillbound:red_drakehide",
		"skillbound:black_drakehide",
		"skillbound:drake_shield",
		"skillbound:drake_sword",
		"skillbound:drake_helmet",
		"skillbound:drake_boots",
		"skillbound:anti_drakefire_shield",
		"skillbound:draconic_visage",
		"skillbound:drakefire_shield"
	);

	private SkillSyncServerNetworking() {
	}

	/**
	 * Registers the join listener and every receiver. Buffer fields are read in each callback
	 * itself, before the task is queued, and never inside the queued task.
	 */
	public static void register() {
		// A joining player gets a full skill snapshot straight away, queued on the server thread
		// like the other handlers.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
			server.execute(() -> sendSkills(handler.field_14140))
		);

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.REQUEST_SKILLS, (server, player, handler, buf, responseSender) ->
			server.execute(() -> sendSkills(player))
		);

		// The payload holds a skill enum, then a hand enum, in that order. The snapshot is sent
		// whether or not the claim succeeds.
		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.CLAIM_XP_LAMP, (server, player, handler, buf, responseSender) -> {
			SkillType selectedSkill = buf.method_10818(SkillType.class);
			class_1268 hand = buf.method_10818(class_1268.class);
			server.execute(() -> {
				boolean claimed = XpLampItem.claimSelectableLamp(player, hand, selectedSkill);
				// A failed claim only produces this message; nothing is changed here.
				if (!claimed) {
					player.method_7353(
						class_2561.method_43470("Hold the XP lamp you want to claim.")
							.method_27692(class_124.field_1061),
						true
					);
				}
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.PRAYER_TOGGLE, (server, player, handler, buf, responseSender) -> {
			String prayerId = buf.method_19772();
			server.execute(() -> {
				// An unknown prayer id is ignored, but the snapshot is still sent.
				PrayerType prayer = PrayerType.byId(prayerId);
				if (prayer != null) {
					PrayerService.togglePrayer(player, prayer);
				}
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.QUICK_PRAYER_SAVE, (server, player, handler, buf, responseSender) -> {
			server.execute(() -> {
				PrayerService.saveQuickPrayers(player);
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.QUICK_PRAYER_TOGGLE, (server, player, handler, buf, responseSender) -> {
			server.execute(() -> {
				PrayerService.toggleQuickPrayers(player);
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.COMBAT_STYLE_CYCLE, (server, player, handler, buf, responseSender) -> {
			server.execute(() -> {
				CombatStyleService.cycleStyle(player);
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.SPECIAL_ATTACK_TOGGLE, (server, player, handler, buf, responseSender) -> {
			server.execute(() -> {
				SpecialAttackService.toggleSpecialAttack(player);
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.CAPE_SLOT_SET, (server, player, handler, buf, responseSender) -> {
			String requestedItemId = buf.method_19772();
			server.execute(() -> {
				// method_80 on the server-wide SkillsState runs only when applyCapeSlotSelection
				// reports true. sendSkills takes the same step after recording discoveries.
				if (CapeSlotService.applyCapeSlotSelection(player, requestedItemId)) {
					SkillsState.get(player.method_5682()).method_80();
				}
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.SLAYER_ASSIGN_TASK, (server, player, handler, buf, responseSender) -> {
			String masterId = buf.method_19772();
			server.execute(() -> {
				// A null or blank master id falls back to a random task. On either path, null
				// means that no task was assigned.
				PlayerSkills.SlayerTask assigned = masterId != null && !masterId.isBlank()
					? SlayerService.assignTaskFromMaster(player, masterId)
					: SlayerService.assignRandomTask(player);
				if (assigned == null) {
					player.method_7353(
						class_2561.method_43470("Could not assign Slayer task. Finish current task or use skip.")
							.method_27692(class_124.field_1061),
						true
					);
				} else {
					// The announcement uses the pretty forms of the target and master ids together
					// with the task's remaining count.
					String target = SlayerService.prettyEntityId(assigned.targetEntityId());
					String master = SlayerService.prettyMasterId(assigned.masterId());
					player.method_7353(
						class_2561.method_43470("New task (" + master + "): " + assigned.remaining() + " " + target)
							.method_27692(class_124.field_1060),
						false
					);
				}
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.SLAYER_BUY_UNLOCK, (server, player, handler, buf, responseSender) -> {
			String unlockId = buf.method_19772();
			server.execute(() -> {
				SlayerUnlock unlock = SlayerUnlock.byId(unlockId);
				// An unknown unlock id still gets a snapshot before the return, so every path
				// through this handler ends in sendSkills.
				if (unlock == null) {
					player.method_7353(
						class_2561.method_43470("Unknown Slayer unlock.").method_27692(class_124.field_1061),
						true
					);
					sendSkills(player);
					return;
				}

				boolean success = SlayerService.buyUnlock(player, unlock);
				if (success) {
					player.method_7353(
						class_2561.method_43470("Unlocked: " + unlock.displayName()).method_27692(class_124.field_1065),
						false
					);
				} else if (SlayerService.hasUnlock(player, unlock)) {
					player.method_7353(
						class_2561.method_43470("Already unlocked: " + unlock.displayName()).method_27692(class_124.field_1080),
						true
					);
				} else {
					player.method_7353(
						class_2561.method_43470("Need " + unlock.cost() + " Slayer points.").method_27692(class_124.field_1061),
						true
					);
				}
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.SLAYER_SKIP_TASK, (server, player, handler, buf, responseSender) -> {
			server.execute(() -> {
				// The point costs quoted in this message and in the block handler below are
				// literal text, separate from the checks inside SlayerService.
				boolean skipped = SlayerService.skipTask(player);
				if (skipped) {
					player.method_7353(
						class_2561.method_43470("Task skipped for 30 points.").method_27692(class_124.field_1065),
						false
					);
				} else {
					player.method_7353(
						class_2561.method_43470("Cannot skip. Need active task and 30 points.").method_27692(class_124.field_1061),
						true
					);
				}
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.SLAYER_BLOCK_TASK, (server, player, handler, buf, responseSender) -> {
			// The raw target string goes to blockTask as sent, and it is shown through
			// prettyEntityId only on success.
			String target = buf.method_19772();
			server.execute(() -> {
				boolean blocked = SlayerService.blockTask(player, target);
				if (blocked) {
					player.method_7353(
						class_2561.method_43470("Blocked task: " + SlayerService.prettyEntityId(target)).method_27692(class_124.field_1065),
						false
					);
				} else {
					player.method_7353(
						class_2561.method_43470("Cannot block. Need 100 points and free block slot (max 2).").method_27692(class_124.field_1061),
						true
					);
				}
				sendSkills(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.REQUEST_PORTAL_NODES, (server, player, handler, buf, responseSender) -> {
			// The flag is echoed back unchanged as the first field of the portal list.
			boolean openScreen = buf.readBoolean();
			server.execute(() -> sendPortalNodes(player, openScreen));
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.PORTAL_TELEPORT, (server, player, handler, buf, responseSender) -> {
			String networkId = buf.method_19772();
			server.execute(() -> {
				// Each portal action refreshes the list with openScreen false, whatever the
				// service call did.
				PortalNetworkService.teleportToAnchor(player, networkId);
				sendPortalNodes(player, false);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.PORTAL_RENAME, (server, player, handler, buf, responseSender) -> {
			String networkId = buf.method_19772();
			String newName = buf.method_19772();
			server.execute(() -> {
				PortalNetworkService.renameAnchor(player, networkId, newName);
				sendPortalNodes(player, false);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.PORTAL_SET_PUBLIC, (server, player, handler, buf, responseSender) -> {
			String networkId = buf.method_19772();
			boolean isPublic = buf.readBoolean();
			server.execute(() -> {
				PortalNetworkService.setAnchorPublic(player, networkId, isPublic);
				sendPortalNodes(player, false);
			});
		});

		// Sorting and depositing send nothing back from here.
		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.SORT_OPEN_CONTAINER, (server, player, handler, buf, responseSender) -> {
			server.execute(() -> ContainerSortService.sortOpenContainer(player));
		});

		ServerPlayNetworking.registerGlobalReceiver(SkillSyncPackets.DEPOSIT_INVENTORY_TO_CONTAINER, (server, player, handler, buf, responseSender) -> {
			server.execute(() -> ContainerSortService.depositInventory(player));
		});
	}

	/**
	 * Writes the flag, then a count, then one fixed-layout record for each node from
	 * PortalNetworkService.anchorsFor. Each record holds three strings, the position, the owner
	 * name and two flags, followed by six integers that end with the air, mind and law rune costs.
	 */
	public static void sendPortalNodes(class_3222 player, boolean openScreen) {
		class_2540 out = PacketByteBufs.create();
		out.writeBoolean(openScreen);
		List<PortalNetworkService.PortalNodeView> nodes = PortalNetworkService.anchorsFor(player);
		out.method_10804(nodes.size());
		for (PortalNetworkService.PortalNodeView node : nodes) {
			out.method_10814(node.networkId());
			out.method_10814(node.name());
			out.method_10814(node.worldId());
			out.method_10807(node.pos());
			out.method_10814(node.ownerName());
			out.writeBoolean(node.owned());
			out.writeBoolean(node.isPublic());
			out.method_10804(node.distanceBlocks());
			out.method_10804(node.tier());
			out.method_10804(node.requiredMagic());
			out.method_10804(node.runeCost().air());
			out.method_10804(node.runeCost().mind());
			out.method_10804(node.runeCost().law());
		}
		ServerPlayNetworking.send(player, SkillSyncPackets.SYNC_PORTAL_NODES, out);
	}

	/**
	 * Sends one BOSS_HUD payload that starts with a presence flag. A null boss or a null snapshot
	 * sends a payload of just false.
	 */
	public static void sendBossHud(class_3222 player, class_1308 boss,
	                               SuperiorBossCombatService.BossHudSnapshot hud, String recommendedSet) {
		class_2540 out = PacketByteBufs.create();
		if (boss == null || hud == null) {
			out.writeBoolean(false);
			ServerPlayNetworking.send(player, SkillSyncPackets.BOSS_HUD, out);
			return;
		}

		out.writeBoolean(true);
		out.method_10804(boss.method_5628());
		out.method_10814(boss.method_5477().getString());
		out.writeFloat(boss.method_6032());
		out.writeFloat(boss.method_6063());
		out.writeBoolean(hud.enraged());
		out.writeBoolean(hud.charging());
		// The clamps keep ticks non-negative and the phase at least 1. For example, ticksRemaining
		// -5 is sent as 0, and phase 0 is sent as 1.
		out.method_10804(Math.max(0, hud.ticksRemaining()));
		out.method_10804(Math.max(1, hud.phase()));
		// A null mechanic or a null recommended set becomes an empty string, so both string fields
		// are always present.
		out.method_10814(hud.mechanic() == null ? "" : hud.mechanic());
		out.method_10814(recommendedSet == null ? "" : recommendedSet);
		ServerPlayNetworking.send(player, SkillSyncPackets.BOSS_HUD, out);
	}

	public static void openXpLampSelector(class_3222 player, class_1268 hand) {
		class_2540 out = PacketByteBufs.create();
		// A null hand is replaced by field_5808, so the payload always holds one enum value.
		out.method_10817(hand == null ? class_1268.field_5808 : hand);
		ServerPlayNetworking.send(player, SkillSyncPackets.OPEN_XP_LAMP, out);
	}

	public static void sendRandomEventLampToast(class_3222 player) {
		class_2540 out = PacketByteBufs.create();
		// The payload is empty; arriving on this channel is the whole message.
		ServerPlayNetworking.send(player, SkillSyncPackets.RANDOM_EVENT_LAMP, out);
	}

	/**
	 * Builds and sends the SYNC_SKILLS snapshot. Before writing, it records tracked inventory
	 * items as discoveries and runs the milestone awards, so the snapshot reflects any changes
	 * those steps make.
	 */
	public static void sendSkills(class_3222 player) {
		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		boolean changed = recordTrackedDiscoveries(player, skills);
		// The non-short-circuit |= means milestones are always checked, even when discoveries
		// already changed something. method_80 then runs once if either step reported a change.
		changed |= CollectionMilestoneRewardService.awardDiscoveryMilestones(player, skills);
		if (changed) {
			SkillsState.get(player.method_5682()).method_80();
		}

		class_2540 out = PacketByteBufs.create();
		// Writes the skill count, then each skill with its XP, in enum declaration order.
		out.method_10804(SkillType.values().length);
		for (SkillType skill : SkillType.values()) {
			out.method_10817(skill);
			out.method_10804(skills.getXp(skill));
		}

		// Each collection is copied to a list, and its size is written before the same elements.
		// This count-then-items layout repeats for every list and map below.
		List<SkillType> activePerks = new ArrayList<>(SkillcapeService.activePerks(player));
		out.method_10804(activePerks.size());
		for (SkillType skill : activePerks) {
			out.method_10817(skill);
		}

		List<SkillType> unlockedPerks = new ArrayList<>(SkillcapeService.unlockedPerks(player));
		out.method_10804(unlockedPerks.size());
		for (SkillType skill : unlockedPerks) {
			out.method_10817(skill);
		}

		out.method_10814(skills.getEquippedCapeItemId());

		out.method_10804(skills.accessoryStacks().size());
		for (var accessoryStack : skills.accessoryStacks()) {
			out.method_10793(accessoryStack);
		}

		out.method_10804(skills.getPrayerPoints());
		out.method_10804(skills.getMaxPrayerPoints());
		List<String> active = new ArrayList<>(skills.activePrayerIds());
		out.method_10804(active.size());
		for (String id : active) {
			out.method_10814(id);
		}
		List<String> quick = new ArrayList<>(skills.quickPrayerIds());
		out.method_10804(quick.size());
		for (String id : quick) {
			out.method_10814(id);
		}
		List<String> prayerUnlockIds = new ArrayList<>(skills.prayerUnlockKeys());
		out.method_10804(prayerUnlockIds.size());
		for (String id : prayerUnlockIds) {
			out.method_10814(id);
		}

		out.method_10814(skills.getCombatStyle().id());
		out.method_10804(skills.getSpecialAttackEnergy());
		out.writeBoolean(skills.isSpecialAttackEnabled());

		out.method_10804(skills.getSlayerPoints());
		out.method_10804(skills.getSlayerStreak());
		PlayerSkills.SlayerTask task = skills.getSlayerTask();
		// A task with nothing remaining is sent as no task. For example, remaining 0 writes false
		// and leaves out the target, the count and the master.
		boolean hasTask = task != null && task.remaining() > 0;
		out.writeBoolean(hasTask);
		if (hasTask) {
			out.method_10814(task.targetEntityId());
			out.method_10804(task.remaining());
			out.method_10814(task.masterId());
		}
		List<String> unlocks = new ArrayList<>(skills.slayerUnlockIds());
		out.method_10804(unlocks.size());
		for (String id : unlocks) {
			out.method_10814(id);
		}
		List<String> blocked = new ArrayList<>(skills.slayerBlockedTaskIds());
		out.method_10804(blocked.size());
		for (String id : blocked) {
			out.method_10814(id);
		}
		out.method_10804(HunterContractService.points(player));
		HunterContractService.ContractInfo contract = HunterContractService.getContract(player);
		// A presence flag comes before the five contract fields. When it is false, the next value
		// read is the reroll charge count.
		out.writeBoolean(contract != null);
		if (contract != null) {
			out.method_10814(contract.catchId());
			out.method_10814(contract.catchName());
			out.method_10814(contract.trapLabel());
			out.method_10804(contract.requiredLevel());
			out.method_10804(contract.remaining());
		}
		out.method_10804(HunterContractService.rerollCharges(player));
		out.method_10804(HunterContractService.contractBoostCharges(player));
		out.method_10804(HunterContractService.rareTrackerCharges(player));
		out.method_10804(HunterContractService.quickSetCharges(player));
		out.method_10804(HunterContractService.maxActiveTraps(player));
		out.writeBoolean(HunterContractService.hasOutfitImbue(player));
		// The collection-log maps and the discovered-item set are written last, through the
		// helpers below.
		writeStringIntMap(out, skills.collectionLogBossKills());
		writeStringIntMap(out, skills.collectionLogUniqueDrops());
		writeStringIntMap(out, skills.collectionLogUniqueDryStreak());
		writeStringSet(out, skills.collectionLogDiscoveredItems());

		ServerPlayNetworking.send(player, SkillSyncPackets.SYNC_SKILLS, out);
	}

	/**
	 * Writes the entry count, then each key and value in the map's iteration order. Negative
	 * values are sent as 0; for example, -2 becomes 0.
	 */
	private static void writeStringIntMap(class_2540 out, java.util.Map<String, Integer> values) {
		out.method_10804(values.size());
		for (java.util.Map.Entry<String, Integer> entry : values.entrySet()) {
			out.method_10814(entry.getKey());
			out.method_10804(Math.max(0, entry.getValue()));
		}
	}

	/**
	 * Writes the count, then each string in the set's iteration order.
	 */
	private static void writeStringSet(class_2540 out, Set<String> values) {
		out.method_10804(values.size());
		for (String value : values) {
			out.method_10814(value);
		}
	}

	/**
	 * Scans every inventory slot and collects the distinct tracked item ids present, then marks
	 * each one as discovered. It returns true if any mark reported a change. Several stacks of the
	 * same tracked item, such as two slots of venom sacs, give one entry and one call.
	 */
	private static boolean recordTrackedDiscoveries(class_3222 player, PlayerSkills skills) {
		boolean changed = false;
		// Insertion-ordered, so duplicates across slots collapse and marking follows the order in
		// which each id first appears.
		Set<String> found = new LinkedHashSet<>();
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			// Empty stacks are skipped before the registry id is looked up.
			if (stack.method_7960()) {
				continue;
			}
			String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
			if (TRACKED_COLLECTION_ITEMS.contains(itemId)) {
				found.add(itemId);
			}
		}
		for (String itemId : found) {
			changed |= skills.markCollectionItemDiscovered(itemId);
		}
		return changed;
	}

}
