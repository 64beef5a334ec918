/*
 * Replaces the amount of hits whose method_5529 source is a server player with a value from
 * CombatFormulaService.rollMeleeDamage. That roll is scaled by multipliers from a special attack
 * consumed for the held item. It then calls method_5643 on the target with the rolled value while
 * a per-thread bypass flag is set, and returns that call's result in place of the original.
 * Self-hits, class_1676 direct sources and two listed damage types are left alone.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.CombatFormulaService;
import com.evmetia.skillbound.gameplay.SpecialAttackService;
import com.evmetia.skillbound.item.SkillboundItems;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_3222;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies SkillBound accuracy/max-hit formula to player melee attacks that would otherwise do vanilla damage.
 * (Projectiles still use vanilla attack damage.)
 */
@Mixin(class_1309.class)
public abstract class MeleeDamageFormulaMixin {
	@Unique
	private static final ThreadLocal<Boolean> SKILLBOUND_BYPASS = ThreadLocal.withInitial(() -> false);

	@Inject(method = "damage", at = @At("HEAD"), cancellable = true)
	private void skillbound$applyMeleeFormula(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
		if (SKILLBOUND_BYPASS.get()) {
			return;
		}
		if (!(source.method_5529() instanceof class_3222 attacker)) {
			return;
		}

		class_1309 target = (class_1309) (Object) this;
		if (target == attacker) {
			return;
		}
		if (source.method_5526() instanceof class_1676) {
			return;
		}
		// These damage types keep vanilla handling.
		if (source.method_49708(class_8111.field_42349)
				|| source.method_49708(class_8111.field_42329)) {
			return;
		}

		// consumeIfReady runs before the roll, so it is called for every qualifying hit, including
		// hits that then roll zero.
		SpecialAttackService.SpecialUse specialUse = SpecialAttackService.consumeIfReady(attacker, attacker.method_6047().method_7909());
		float rolledDamage = CombatFormulaService.rollMeleeDamage(attacker, target, specialUse.accuracyMultiplier(), specialUse.damageMultiplier());
		// A roll of zero or less ends the hit with false, and the original amount is never
		// applied.
		if (rolledDamage <= 0.0F) {
			cir.setReturnValue(false);
			return;
		}

		float healthBefore = target.method_6032();
		SKILLBOUND_BYPASS.set(true);
		boolean applied;
		try {
			applied = target.method_5643(source, rolledDamage);
			if (applied) {
				// Example: health 20 before and 14 after gives 6. The floor at 0 keeps a rise in
				// health from counting as damage.
				float actualDamage = Math.max(0.0F, healthBefore - target.method_6032());
				if (actualDamage > 0.0F
					&& specialUse.active()
					&& attacker.method_6047().method_31574(SkillboundItems.ABYSSAL_LASH)) {
					// Abyssal Lash special attack applies a status effect on a damaging hit.
					target.method_6092(new class_1293(class_1294.field_5909, 40, 1));
				}
			}
		} finally {
			// Reset in finally so an exception in the nested call cannot leave the flag set and
			// make later hits on this thread skip the formula.
			SKILLBOUND_BYPASS.set(false);
		}
		cir.setReturnValue(applied);
	}
}
