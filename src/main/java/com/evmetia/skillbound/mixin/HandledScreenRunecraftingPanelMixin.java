/*
 * Adds a Runecrafting panel to handled screens of type class_3979 whose handler is a
 * RuneAltarScreenHandler. It also exposes the screen's field_2776 and field_2800 through
 * HandledScreenAccessor. At render HEAD it requests a skill sync once per screen instance. At
 * render TAIL it turns the client-side RUNECRAFTING XP into a level and draws the unlock list at
 * offsets from those two fields.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.block.RuneAltarScreenHandler;
import com.evmetia.skillbound.block.RunecraftingRules;
import com.evmetia.skillbound.client.ClientSkillsState;
import com.evmetia.skillbound.client.HandledScreenAccessor;
import com.evmetia.skillbound.client.network.SkillSyncClientNetworking;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.XpTable;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3979;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_465.class)
public abstract class HandledScreenRunecraftingPanelMixin implements HandledScreenAccessor {
	@Shadow
	protected int field_2776;
	@Shadow
	protected int field_2800;

	@Unique
	private boolean skillbound$requestedSync;

	@Override
	public int skillbound$getGuiLeft() {
		return field_2776;
	}

	@Override
	public int skillbound$getGuiTop() {
		return field_2800;
	}

	@Inject(method = "render", at = @At("HEAD"))
	private void skillbound$requestSync(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
		if (!((Object) this instanceof class_3979 screen)) {
			return;
		}
		if (!(screen.method_17577() instanceof RuneAltarScreenHandler)) {
			return;
		}
		if (!skillbound$requestedSync) {
			SkillSyncClientNetworking.requestSkills();
			skillbound$requestedSync = true;
		}
	}

	@Inject(method = "render", at = @At("TAIL"))
	private void skillbound$drawRunecraftingPanel(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
		if (!((Object) this instanceof class_3979 screen)) {
			return;
		}
		if (!(screen.method_17577() instanceof RuneAltarScreenHandler)) {
			return;
		}

		class_310 client = class_310.method_1551();
		class_327 textRenderer = client.field_1772;
		if (textRenderer == null) {
			return;
		}

		// Missing XP defaults to 0, so until the client state holds a RUNECRAFTING entry, the
		// panel shows the level XpTable.levelForXp gives for 0.
		int rcXp = ClientSkillsState.getXpBySkill().getOrDefault(SkillType.RUNECRAFTING, 0);
		int rcLevel = XpTable.levelForXp(rcXp);

		int panelX = this.field_2776 + 78;
		int panelY = this.field_2800 + 18;
		int panelW = 96;
		int panelH = 78;

		// The background is shifted 2 up and 2 left of panelX/panelY, so its right and bottom
		// edges fall at panelX+94 and panelY+76.
		context.method_25294(panelX - 2, panelY - 2, panelX + panelW - 2, panelY + panelH - 2, 0xA015120D);
		context.method_51439(textRenderer, class_2561.method_43470("Runecraft " + rcLevel), panelX, panelY, 0x84C5F2, false);

		int lineY = panelY + 10;
		for (RunecraftingRules.UnlockInfo unlock : RunecraftingRules.unlocks()) {
			// An unlock whose level is at or below rcLevel is drawn in one color; higher ones use
			// the other.
			int color = rcLevel >= unlock.level() ? 0x6BCF7D : 0xC6C6C6;
			String line = unlock.level() + " " + unlock.label() + " (" + unlock.xp() + "xp)";
			context.method_51439(textRenderer, class_2561.method_43470(line), panelX, lineY, color, false);
			lineY += 9;
			// The check runs after drawing, so rows land at offsets 10, 19, 28, 37, 46, 55 and 64.
			// After the row at 64, lineY becomes 73, which exceeds 68 and stops the loop, so at
			// most seven unlocks are drawn.
			if (lineY > panelY + panelH - 10) {
				break;
			}
		}
	}
}
