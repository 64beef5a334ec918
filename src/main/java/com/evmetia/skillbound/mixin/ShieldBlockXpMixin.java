/*
 * After a living entity's shield-block check returns true, awards shield block XP through
 * CombatXpHandler when that entity is a server player.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.CombatXpHandler;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class ShieldBlockXpMixin {

	@Inject(method = "blockedByShield", at = @At("RETURN"))
	private void skillbound$awardShieldBlockXp(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
		if (!cir.getReturnValueZ()) return;
		class_1309 self = (class_1309) (Object) this;
		if (!(self instanceof class_3222 player)) return;
		// Client-side worlds are skipped, so XP is awarded only on the server.
		if (player.method_37908().method_8608()) return;
		CombatXpHandler.awardShieldBlockXp(player, source);
	}
}
