/*
 * Presents a player's accessory slots as a vanilla inventory with one slot per
 * `AccessorySlotType`, indexed by ordinal. It stores no stacks itself. For a server player it
 * reads and writes the `PlayerSkills` from `SkillsService`, marks `SkillsState` dirty and sends a
 * skills sync. For any other player it reads and writes `ClientSkillsState`. Instances are light
 * wrappers built on demand, as `NeckSlotService` does for every lookup.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsService;
import com.evmetia.skillbound.skill.SkillsState;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_3222;

public final class PlayerAccessoryInventory implements class_1263 {
	private final class_1657 player;

	public PlayerAccessoryInventory(class_1657 player) {
		this.player = player;
	}

	@Override
	public int method_5439() {
		return AccessorySlotType.values().length;
	}

	@Override
	public boolean method_5442() {
		// The inventory counts as empty only when every accessory slot is empty.
		for (AccessorySlotType slotType : AccessorySlotType.values()) {
			if (!method_5438(slotType.ordinal()).method_7960()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public class_1799 method_5438(int slot) {
		// The side is chosen by the runtime type of the player, not by any world flag.
		if (player instanceof class_3222 serverPlayer) {
			return SkillsService.getPlayerSkills(serverPlayer).getAccessoryStack(slot);
		}
		return ClientSkillsState.getAccessoryStack(slot);
	}

	@Override
	public class_1799 method_5434(int slot, int amount) {
		// The split edits the backing list directly and skips `setAccessoryStack`. That is why
		// `syncDerivedState` and then `method_5431` run afterwards to persist and sync on the
		// server.
		class_1799 stack = class_1262.method_5430(serverBackedSlots(), slot, amount);
		syncDerivedState(slot);
		method_5431();
		return stack;
	}

	@Override
	public class_1799 method_5441(int slot) {
		class_1799 stack = class_1262.method_5428(serverBackedSlots(), slot);
		syncDerivedState(slot);
		method_5431();
		return stack;
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		// The stack is copied so the caller's stack is never changed, and the copy's count is
		// forced to 1. For example, passing three amulets stores one, while null becomes the empty
		// stack.
		class_1799 normalized = stack == null ? class_1799.field_8037 : stack.method_7972();
		if (!normalized.method_7960()) {
			normalized.method_7939(1);
		}

		if (player instanceof class_3222 serverPlayer) {
			PlayerSkills skills = SkillsService.getPlayerSkills(serverPlayer);
			skills.setAccessoryStack(slot, normalized);
			// Each write marks the saved state dirty and pushes the player's skills to their
			// client.
			SkillsState.get(serverPlayer.method_5682()).method_80();
			SkillSyncServerNetworking.sendSkills(serverPlayer);
		} else {
			ClientSkillsState.setAccessoryStack(slot, normalized);
		}
	}

	@Override
	public void method_5431() {
		if (player instanceof class_3222 serverPlayer) {
			SkillsState.get(serverPlayer.method_5682()).method_80();
			SkillSyncServerNetworking.sendSkills(serverPlayer);
		}
	}

	@Override
	public boolean method_5443(class_1657 player) {
		// Only the exact player instance this inventory wraps may use it.
		return this.player == player;
	}

	@Override
	public void method_5448() {
		// Clearing goes through `method_5447`, so a server player gets one save mark and one sync
		// per slot.
		for (int i = 0; i < method_5439(); i++) {
			method_5447(i, class_1799.field_8037);
		}
	}

	@Override
	public int method_5444() {
		// This cap of 1 matches the count forced in `method_5447`.
		return 1;
	}

	@Override
	public boolean method_5437(int slot, class_1799 stack) {
		// A slot accepts a stack only if the slot is in range and the item's slot type matches
		// that slot. Server players must also pass `AccessorySlotService.canEquip`, while clients
		// only get the type check.
		if (stack == null || stack.method_7960() || slot < 0 || slot >= method_5439()) {
			return false;
		}

		AccessorySlotType slotType = AccessorySlotType.values()[slot];
		if (AccessorySlotService.slotTypeForItem(stack.method_7909()) != slotType) {
			return false;
		}
		if (player instanceof class_3222 serverPlayer) {
			return AccessorySlotService.canEquip(serverPlayer, slotType, stack);
		}
		return true;
	}

	private class_2371<class_1799> serverBackedSlots() {
		if (player instanceof class_3222 serverPlayer) {
			return SkillsService.getPlayerSkills(serverPlayer).accessoryStacks();
		}
		return ClientSkillsState.accessoryStacks();
	}

	// Re-applies the cape slot through the setter after a direct list edit
	private void syncDerivedState(int slot) {
		// Only the cape slot needs this, so every other slot returns early.
		if (slot != AccessorySlotType.CAPE.ordinal()) {
			return;
		}

		if (player instanceof class_3222 serverPlayer) {
			PlayerSkills skills = SkillsService.getPlayerSkills(serverPlayer);
			skills.setAccessoryStack(slot, skills.accessoryStacks().get(slot));
		} else {
			ClientSkillsState.setAccessoryStack(slot, ClientSkillsState.getAccessoryStack(slot));
		}
	}
}
