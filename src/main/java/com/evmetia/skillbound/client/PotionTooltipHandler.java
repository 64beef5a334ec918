/*
 * Appends rune potion details to potion item tooltips: the Herblore requirement, the brew text and
 * the effect text, all from RunePotionInfo. register hooks the tooltip event, and each handled
 * tooltip then runs the item check, the potion lookup and the info lookup before adding three
 * lines.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.potion.RunePotionInfo;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1812;
import net.minecraft.class_1836;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_2561;

public final class PotionTooltipHandler {
	private PotionTooltipHandler() {
	}

	public static void register() {
		ItemTooltipCallback.EVENT.register(PotionTooltipHandler::appendRunePotionTooltip);
	}

	private static void appendRunePotionTooltip(class_1799 stack, class_1836 context, List<class_2561> lines) {
		// Non-potion items, and potions with no RunePotionInfo entry, leave the tooltip unchanged.
		if (stack.method_7909() instanceof class_1812 == false) {
			return;
		}

		class_1842 potion = class_1844.method_8063(stack);
		RunePotionInfo.Info info = RunePotionInfo.get(potion);
		if (info == null) {
			return;
		}

		// The level comes from RunePotionInfo.requiredLevel(potion), a call separate from the Info
		// record.
		lines.add(class_2561.method_43470("Herblore req: " + RunePotionInfo.requiredLevel(potion))
				.method_27692(class_124.field_1060));
		lines.add(class_2561.method_43470("Brew: " + info.brewText()).method_27692(class_124.field_1075));
		lines.add(class_2561.method_43470(info.effectText()).method_27692(class_124.field_1080));
	}
}
