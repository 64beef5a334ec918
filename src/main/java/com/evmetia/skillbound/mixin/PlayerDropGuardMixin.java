/*
 * Guards item drops by players. For a server player, a stack whose registry id is listed in
 * UNTRADEABLE is given back instead of dropped, and the drop returns null. UNTRADEABLE is empty,
 * so the first check returns at once and drops go ahead unchanged.
 */
package com.evmetia.skillbound.mixin;

import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerDropGuardMixin {

	/*
	 * Item ids that may not be dropped. The set is empty, so the drop guard
	 * is currently inactive.
	 */
	private static final Set<String> UNTRADEABLE = Set.of();

	@Inject(method = "dropItem(Lnet/minecraft/item/ItemStack;ZZ)Lnet/minecraft/entity/ItemEntity;", at = @At("HEAD"), cancellable = true)
	private void skillbound$preventDroppingUntradeables(class_1799 stack, boolean throwRandomly, boolean retainOwnership, CallbackInfoReturnable<class_1542> cir) {
		// The empty-set check comes first, so no registry lookup runs while nothing is listed.
		if (UNTRADEABLE.isEmpty() || stack == null || stack.method_7960()) return;
		class_1657 self = (class_1657) (Object) this;
		if (!(self instanceof class_3222 player)) return;
		// Ids are compared as full namespaced strings, e.g. "minecraft:stone".
		String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
		if (!UNTRADEABLE.contains(id)) return;

		// A copy is reinserted into the inventory; if insertion fails, the copy goes to
		// method_7270 instead.
		class_1799 returnStack = stack.method_7972();
		if (!player.method_31548().method_7394(returnStack)) {
			player.method_7270(returnStack);
		}
		player.method_7353(class_2561.method_43470("You cannot drop this untradeable item.").method_27692(class_124.field_1061), true);
		// Cancels the drop, so callers get null instead of an item entity.
		cir.setReturnValue(null);
	}
}
