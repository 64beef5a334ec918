/*
 * Adds one accessory slot per AccessorySlotType to the player inventory screen handler and routes
 * shift-clicks to and from them. The slots are appended after the existing ones, and the index
 * constants assume they start at 46 in enum order. A quick-move out of an accessory slot goes to
 * the main inventory range. An item with an accessory type goes to its one matching slot. Any
 * other click falls through to the original quick-move.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.AccessorySlot;
import com.evmetia.skillbound.gameplay.AccessorySlotService;
import com.evmetia.skillbound.gameplay.AccessorySlotType;
import com.evmetia.skillbound.gameplay.PlayerAccessoryInventory;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3917;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1723.class)
public abstract class PlayerScreenHandlerAccessorySlotsMixin extends class_1703 {

	/**
	 * First accessory slot index; a type's ordinal is added to it, e.g. ordinal 2 maps to 48.
	 */
	private static final int ACCESSORY_SLOT_START = 46;

	private static final int PLAYER_INV_START = 9;

	/**
	 * Inclusive end, so the range passed below is 9 up to but not including 45.
	 */
	private static final int PLAYER_INV_END = 44;

	protected PlayerScreenHandlerAccessorySlotsMixin(@Nullable class_3917<?> type, int syncId) {
		super(type, syncId);
	}

	@Inject(method = "<init>", at = @At("RETURN"))
	private void skillbound$addAccessorySlots(class_1661 inventory, boolean onServer, class_1657 owner, CallbackInfo ci) {
		PlayerAccessoryInventory accessoryInventory = new PlayerAccessoryInventory(owner);
		for (AccessorySlotType slotType : AccessorySlotType.values()) {
			// Each slot's index inside the accessory inventory equals its type's ordinal.
			this.method_7621(new AccessorySlot(accessoryInventory, slotType, slotType.ordinal()));
		}
	}

	@Inject(method = "quickMove", at = @At("HEAD"), cancellable = true)
	private void skillbound$quickMoveAccessories(class_1657 player, int slotIndex, CallbackInfoReturnable<class_1799> cir) {
		class_1703 self = (class_1703) (Object) this;
		// Out-of-range indices fall through to the original quick-move.
		if (slotIndex < 0 || slotIndex >= self.field_7761.size()) {
			return;
		}

		class_1735 slot = self.field_7761.get(slotIndex);
		if (slot == null || !slot.method_7681()) {
			return;
		}

		class_1799 stack = slot.method_7677();
		class_1799 originalStack = stack.method_7972();

		// Shift-click from an accessory slot moves the stack into the player inventory range 9 to
		// 44.
		if (slotIndex >= ACCESSORY_SLOT_START && slotIndex < ACCESSORY_SLOT_START + AccessorySlotType.values().length) {
			// method_7616 takes an exclusive end, hence the +1; when nothing moves, the empty
			// stack returned stops the quick-move loop.
			if (!this.method_7616(stack, PLAYER_INV_START, PLAYER_INV_END + 1, false)) {
				cir.setReturnValue(class_1799.field_8037);
				return;
			}
		} else {
			AccessorySlotType slotType = AccessorySlotService.slotTypeForItem(stack.method_7909());
			if (slotType == null) {
				// Items with no accessory type leave the click to the original quick-move.
				return;
			}

			int targetIndex = ACCESSORY_SLOT_START + slotType.ordinal();
			if (!this.method_7616(stack, targetIndex, targetIndex + 1, false)) {
				cir.setReturnValue(class_1799.field_8037);
				return;
			}
		}

		// The stack was moved in place, so an emptied source slot is cleared and a partial one
		// only marked changed.
		if (stack.method_7960()) {
			slot.method_48931(class_1799.field_8037);
		} else {
			slot.method_7668();
		}

		slot.method_7667(player, stack);

		// Setting a return value cancels the original method; the pre-move copy reports what was
		// moved.
		cir.setReturnValue(originalStack);
	}
}
