/*
 * Combines the better held-item magic stats with boots, cape, neck, hands and ring slot bonuses
 * into one attack bonus and one damage multiplier for a caster.
 */
package com.evmetia.skillbound.magic;

import com.evmetia.skillbound.gameplay.BootsBonusService;
import com.evmetia.skillbound.gameplay.CapeSlotService;
import com.evmetia.skillbound.gameplay.HandsSlotService;
import com.evmetia.skillbound.gameplay.ItemStatService;
import com.evmetia.skillbound.gameplay.NeckSlotService;
import com.evmetia.skillbound.gameplay.RingSlotService;

import net.minecraft.class_3222;

public final class MagicWeaponService {
	private MagicWeaponService() {
	}

	/**
	 * Additive: a slot with nothing to give must return 0.
	 */
	public static int magicAttackBonus(class_3222 caster) {
		return ItemStatService.bestMagicStats(caster.method_6047().method_7909(), caster.method_6079().method_7909()).attackBonus()
			+ BootsBonusService.magicAttackBonus(caster)
			+ CapeSlotService.magicAttackBonus(caster)
			+ NeckSlotService.magicAttackBonus(caster)
			+ HandsSlotService.magicAttackBonus(caster)
			+ RingSlotService.magicAttackBonus(caster);
	}

	/**
	 * Multiplicative, so factors compound: 1.1 from the held item and 1.05 from a ring give about
	 * 1.155, and a slot with nothing to give must return 1.0 or it scales the whole result.
	 */
	public static double magicDamageMultiplier(class_3222 caster) {
		return ItemStatService.bestMagicStats(caster.method_6047().method_7909(), caster.method_6079().method_7909()).damageMultiplier()
			* BootsBonusService.magicDamageMultiplier(caster)
			* CapeSlotService.magicDamageMultiplier(caster)
			* NeckSlotService.magicDamageMultiplier(caster)
			* HandsSlotService.magicDamageMultiplier(caster)
			* RingSlotService.magicDamageMultiplier(caster);
	}
}
