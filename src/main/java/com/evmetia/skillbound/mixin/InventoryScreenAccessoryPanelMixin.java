/*
 * Draws an Accessories box and one lettered tag per AccessorySlotType value onto the inventory
 * screen after drawBackground finishes. All positions are offsets from the inherited field_2776
 * and field_2800, so the drawing moves with the screen.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.AccessorySlotType;

import net.minecraft.class_1661;
import net.minecraft.class_1723;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_485;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_490.class)
public abstract class InventoryScreenAccessoryPanelMixin extends class_485<class_1723> {
	public InventoryScreenAccessoryPanelMixin(class_1723 handler, class_1661 inventory, class_2561 title) {
		super(handler, inventory, title);
	}

	@Inject(method = "drawBackground", at = @At("TAIL"))
	private void skillbound$drawAccessoryPanel(class_332 context, float deltaTicks, int mouseX, int mouseY, CallbackInfo ci) {
		int panelX = this.field_2776 + 42;
		// The panel starts 20 above field_2800 and is 18 tall, so it ends 2 above that edge. The
		// title text is drawn a further 9 above the panel.
		int panelY = this.field_2800 - 20;
			int panelW = 74;
			int panelH = 18;
		int bg = 0xA0141414;
		int border = 0xFF8A744E;

			context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, bg);
			context.method_49601(panelX, panelY, panelW, panelH, border);

		class_327 textRenderer = class_310.method_1551().field_1772;
			context.method_27535(textRenderer, class_2561.method_43470("Accessories"), panelX, panelY - 9, 0xE7D7A5);

			for (var type : AccessorySlotType.values()) {
				int slotX = this.field_2776 + type.slotX();
				int slotY = this.field_2800 + type.slotY();
				int labelBoxX = slotX - 1;
				// Every tag shares the same row, one pixel below the panel's bottom edge; only its
				// x follows the slot type's slotX.
				int labelBoxY = panelY + panelH + 1;
				int labelBoxW = 18;
				int labelBoxH = 10;
				// The switch expression has no default and must cover every constant, so adding an
				// AccessorySlotType constant requires a label here or the code will not compile.
				String label = switch (type) {
					case NECK -> "N";
					case HANDS -> "G";
					case CAPE -> "C";
					case RING -> "R";
				};
				context.method_25294(labelBoxX, labelBoxY, labelBoxX + labelBoxW, labelBoxY + labelBoxH, 0xD0181818);
				context.method_49601(labelBoxX, labelBoxY, labelBoxW, labelBoxH, 0xFF8A744E);

				// Centers the label in the 18-wide box using the value method_1727 returns; a
				// value of 6 gives an offset of (18 - 6) / 2 = 6.
				int labelX = labelBoxX + (labelBoxW - textRenderer.method_1727(label)) / 2;
				int labelY = labelBoxY + 1;
				context.method_27535(textRenderer, class_2561.method_43470(label), labelX, labelY, 0xFFF0D68C);
			}
	}
}
