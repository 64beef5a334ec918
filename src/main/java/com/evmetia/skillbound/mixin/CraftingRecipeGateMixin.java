/*
 * Blocks clicks on slot 0 of the two crafting handler types when the server player's skill level
 * is below the requirement configured for the item in that slot. Before the click body runs, it
 * resolves the requirement and compares the player's level with it. If the level falls short, it
 * sends a message through method_7353 and cancels the click. Every other case lets the click
 * through unchanged.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.CraftingSmithingXpHandler;
import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.Locale;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1714;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class CraftingRecipeGateMixin {

	@Inject(method = "onSlotClick", at = @At("HEAD"), cancellable = true)
	private void skillbound$gateCraftingRecipes(int slotIndex, int button, class_1713 actionType, class_1657 player,
			CallbackInfo ci) {
		if (!(player instanceof class_3222 serverPlayer)) {
			return;
		}

		// Only care about crafting/player handlers where slot 0 is the crafting output.
		if (!((Object) this instanceof class_1714) && !((Object) this instanceof class_1723)) {
			return;
		}
		if (slotIndex != 0) {
			return;
		}

		class_1703 handler = (class_1703) (Object) this;
		if (handler.field_7761.isEmpty()) {
			return;
		}

		class_1799 output = handler.method_7611(0).method_7677();
		if (output.method_7960()) {
			return;
		}

		class_1792 item = output.method_7909();
		String itemId = class_7923.field_41178.method_10221(item).toString();

		// A smithing requirement takes precedence when present: the check then uses SMITHING and
		// ignores any crafting level set for the same item id. Example: smithing 20 and crafting 5
		// both configured means the player needs SMITHING 20.
		Integer smithingRequired = CraftingSmithingXpHandler.smithingRequirementForCraftingOutput(output);
		Integer craftingRequired = ProgressionConfig.get().craftingRecipeLevels.get(itemId);
		SkillType skill = smithingRequired != null ? SkillType.SMITHING : SkillType.CRAFTING;
		Integer required = smithingRequired != null ? smithingRequired : craftingRequired;
		if (required == null) {
			return; // no requirement configured
		}
		int level = SkillsService.getPlayerSkills(serverPlayer).getLevel(skill);
		// A level equal to the requirement passes; only a strictly lower level is blocked.
		if (level >= required) {
			return;
		}

		serverPlayer.method_7353(
			class_2561.method_43470("Need " + prettySkill(skill) + " level " + required + " for " + item.method_7848().getString()),
			true);
		// Cancelling at HEAD skips the whole onSlotClick body, so slot contents do not change for
		// this click.
		ci.cancel();
	}

	/**
	 * Turns the enum constant name into a capitalized lowercase word, e.g. SMITHING becomes
	 * Smithing.
	 */
	private static String prettySkill(SkillType skill) {
		String lower = skill.name().toLowerCase(Locale.ROOT);
		return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
	}
}
