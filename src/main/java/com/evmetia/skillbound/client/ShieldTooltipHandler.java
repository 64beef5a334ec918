/*
 * Adds defence details to shield tooltips: a Defence requirement from ProgressionConfig, the melee
 * and magic defence bonuses from ItemStatService, and an effect line for two dragonfire shields.
 * register hooks the tooltip event, and items that are not shields get no extra lines.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.gameplay.ItemStatService;
import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.item.SkillboundItems;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public final class ShieldTooltipHandler {
	private ShieldTooltipHandler() {
	}

	public static void register() {
		ItemTooltipCallback.EVENT.register(ShieldTooltipHandler::appendShieldTooltip);
	}

	private static void appendShieldTooltip(class_1799 stack, class_1836 context, List<class_2561> lines) {
		class_1792 item = stack.method_7909();
		if (!(item instanceof class_1819)) {
			return;
		}

		int meleeDef = ItemStatService.shieldDefenceBonus(item);
		int magicDef = ItemStatService.shieldMagicDefenceBonus(item);
		// One configured requirement applies to every shield, and it is shown only when above
		// zero.
		int defenceReq = ProgressionConfig.get().shieldDefenceLevel;

		if (defenceReq > 0) {
			lines.add(class_2561.method_43470("Defence req: " + defenceReq).method_27692(class_124.field_1060));
		}
		lines.add(class_2561.method_43470("Shield def: " + signed(meleeDef) + " melee, " + signed(magicDef) + " magic")
				.method_27692(class_124.field_1078));

		// Matched by identity against the two registered items; other shields get no effect line.
		if (item == SkillboundItems.ANTI_DRAKEFIRE_SHIELD) {
			lines.add(class_2561.method_43470("Effect: greatly reduces dragonfire").method_27692(class_124.field_1075));
		} else if (item == SkillboundItems.DRAKEFIRE_SHIELD) {
			lines.add(class_2561.method_43470("Effect: strong dragonfire protection").method_27692(class_124.field_1075));
		}
	}

	private static String signed(int value) {
		// Non-negative values get a plus sign, so 5 becomes "+5", 0 becomes "+0" and -3 stays
		// "-3".
		return value >= 0 ? "+" + value : Integer.toString(value);
	}
}
