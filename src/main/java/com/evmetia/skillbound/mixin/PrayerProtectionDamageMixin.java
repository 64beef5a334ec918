/*
 * Lowers damage to server players through prayer protection, then the gear set multiplier, then
 * the skillcape multiplier. It then re-invokes damage with the smaller amount. A thread-local flag
 * marks that nested call so it passes straight through. If the chain does not lower the amount,
 * the original call proceeds. If it reaches zero or below, the hit is cancelled and reports false.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.GearSetService;
import com.evmetia.skillbound.gameplay.PrayerService;
import com.evmetia.skillbound.gameplay.SkillcapeService;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class PrayerProtectionDamageMixin {

	// Set while re-invoking damage with the reduced amount so the hook does not apply twice.
	@Unique
	private static final ThreadLocal<Boolean> SKILLBOUND_PRAYER_BYPASS = ThreadLocal.withInitial(() -> false);

	@Inject(method = "damage", at = @At("HEAD"), cancellable = true)
	private void skillbound$applyProtectionPrayer(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
		if (SKILLBOUND_PRAYER_BYPASS.get()) {
			return;
		}

		class_1309 self = (class_1309) (Object) this;
		if (!(self instanceof class_3222 player)) {
			return;
		}

		float reduced = PrayerService.applyProtection(player, source, amount);
		reduced = GearSetService.applyIncomingDamageMultiplier(player, reduced);
		reduced = (float) (reduced * SkillcapeService.incomingDamageMultiplier(player));
		// Example: 10 lowered to 6 re-invokes damage with 6; a result of 12 leaves the original 10
		// to apply.
		if (reduced >= amount) {
			return;
		}
		if (reduced <= 0.0F) {
			cir.setReturnValue(false);
			return;
		}

		SKILLBOUND_PRAYER_BYPASS.set(true);
		try {
			// The flag is cleared in finally, so an exception cannot leave it set for later hits
			// on this thread.
			cir.setReturnValue(self.method_5643(source, reduced));
		} finally {
			SKILLBOUND_PRAYER_BYPASS.set(false);
		}
	}
}
