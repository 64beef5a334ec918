/*
 * After a potion is drunk on the server, restores prayer points for the two prayer potions and
 * sends the updated skills to the player. The prayer potion restores a quarter of max prayer
 * points, at least 4. The super version restores 35%, at least 7.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.PrayerService;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.potion.SkillboundPotions;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1812;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1812.class)
public class PotionItemUseMixin {

	@Inject(method = "finishUsing", at = @At("RETURN"))
	private void skillbound$handlePrayerPotions(class_1799 stack, class_1937 world, class_1309 user, CallbackInfoReturnable<class_1799> cir) {
		if (world.field_9236 || !(user instanceof class_3222 player)) {
			return;
		}

		class_1842 potion = class_1844.method_8063(stack);

		int restore = 0;
		if (potion == SkillboundPotions.PRAYER_POTION) {
			// Example: max 30 gives floor(7.5) = 7; max 10 gives 2, so the minimum of 4 applies.
			restore = Math.max(4, (int) Math.floor(PrayerService.getMaxPoints(player) * 0.25D));
		} else if (potion == SkillboundPotions.SUPER_PRAYER_POTION) {
			// Example: max 30 gives floor(10.5) = 10; max 10 gives 3, raised to 7.
			restore = Math.max(7, (int) Math.floor(PrayerService.getMaxPoints(player) * 0.35D));
		}
		// Any other potion leaves restore at 0 and stops here.
		if (restore <= 0) {
			return;
		}

		PlayerSkills skills = SkillsService.getPlayerSkills(player);
		skills.restorePrayerPoints(restore);
		// The client learns the new prayer total only through this sync.
		SkillSyncServerNetworking.sendSkills(player);
	}
}
