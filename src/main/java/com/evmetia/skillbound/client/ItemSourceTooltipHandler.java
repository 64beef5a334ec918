/*
 * Adds a "Source" section to item tooltips, listing the lines ItemSourceInfo gives for the stack's
 * item. register must be called once to hook the tooltip event, and items with no source lines get
 * no extra lines.
 */
package com.evmetia.skillbound.client;

import com.evmetia.skillbound.gameplay.ItemSourceInfo;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public final class ItemSourceTooltipHandler {
	private ItemSourceTooltipHandler() {
	}

	public static void register() {
		ItemTooltipCallback.EVENT.register(ItemSourceTooltipHandler::appendItemSourceTooltip);
	}

	private static void appendItemSourceTooltip(class_1799 stack, class_1836 context, List<class_2561> lines) {
		class_1792 item = stack.method_7909();
		List<String> sources = ItemSourceInfo.sourceLines(item);
		if (sources.isEmpty()) {
			return;
		}

		// An empty line first separates the section from the existing tooltip text.
		lines.add(class_2561.method_43473());
		lines.add(class_2561.method_43470("Source").method_27692(class_124.field_1065));
		for (String source : sources) {
			lines.add(class_2561.method_43470(source).method_27692(class_124.field_1080));
		}
	}
}
