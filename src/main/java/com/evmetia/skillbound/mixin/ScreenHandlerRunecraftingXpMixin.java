/*
 * Counts the ten tracked glyph items in inventory and on the cursor at the start of each slot
 * click in a RuneAltarScreenHandler, then counts again at the end. Each positive gain of an item
 * RunecraftingRules treats as a rune output is multiplied by its xpFor value. The products are
 * summed into one Runecrafting award. The head hook stores the snapshot, and the tail hook reads
 * and removes it, so the two run as a pair on one thread.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.block.RuneAltarScreenHandler;
import com.evmetia.skillbound.block.RunecraftingRules;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Awards Runecrafting XP for runes that enter the player's inventory during a click in the rune altar.
 * <p>Diffs the player's rune counts before and after the click.
 */
@Mixin(class_1703.class)
public abstract class ScreenHandlerRunecraftingXpMixin {

	/**
	 * Holds the before-snapshot between the head and tail of one click; it is empty outside a
	 * click.
	 */
	@Unique
	private final ThreadLocal<Map<class_1792, Integer>> skillbound$beforeRuneCounts = new ThreadLocal<>();

	@Inject(method = "onSlotClick", at = @At("HEAD"))
	private void skillbound$captureBefore(int slotIndex, int button, class_1713 actionType, class_1657 player, CallbackInfo ci) {
		if (!((Object) this instanceof RuneAltarScreenHandler)) return;
		if (!(player instanceof class_3222 serverPlayer)) return;
		skillbound$beforeRuneCounts.set(skillbound$withCursor(snapshotRuneCounts(serverPlayer)));
	}

	@Inject(method = "onSlotClick", at = @At("TAIL"))
	private void skillbound$awardAfter(int slotIndex, int button, class_1713 actionType, class_1657 player, CallbackInfo ci) {
		if (!((Object) this instanceof RuneAltarScreenHandler)) return;
		if (!(player instanceof class_3222 serverPlayer)) return;
		Map<class_1792, Integer> before = skillbound$beforeRuneCounts.get();
		skillbound$beforeRuneCounts.remove();
		// No snapshot means the head hook skipped this click, so nothing is awarded.
		if (before == null) return;

		Map<class_1792, Integer> after = skillbound$withCursor(snapshotRuneCounts(serverPlayer));
		int totalXp = 0;
		for (Map.Entry<class_1792, Integer> entry : after.entrySet()) {
			class_1792 item = entry.getKey();
			// Example: 3 fire glyphs before and 10 after gives 7, times xpFor of the fire glyph.
			int gained = entry.getValue() - before.getOrDefault(item, 0);
			// Losses and tracked items that are not rune outputs add nothing.
			if (gained > 0 && RunecraftingRules.isRuneOutput(item)) {
				totalXp += RunecraftingRules.xpFor(item) * gained;
			}
		}
		if (totalXp > 0) {
			SkillsService.addXp(serverPlayer, SkillType.RUNECRAFTING, totalXp, "runecrafting:altar");
		}
	}

	@Unique
	private Map<class_1792, Integer> skillbound$withCursor(Map<class_1792, Integer> counts) {
		// Runes held on the cursor still belong to the player, so they count too.
		class_1799 cursor = ((class_1703) (Object) this).method_34255();
		class_1792 item = cursor.method_7909();
		// Only tracked items are added, so a cursor holding anything else leaves the counts
		// unchanged.
		if (counts.containsKey(item)) {
			counts.put(item, counts.get(item) + cursor.method_7947());
		}
		return counts;
	}

	@Unique
	private static Map<class_1792, Integer> snapshotRuneCounts(class_3222 player) {
		Map<class_1792, Integer> counts = new HashMap<>();
		class_1792[] tracked = {
				SkillboundItems.AIR_GLYPH, SkillboundItems.MIND_GLYPH, SkillboundItems.WATER_GLYPH,
				SkillboundItems.EARTH_GLYPH, SkillboundItems.FIRE_GLYPH, SkillboundItems.LAW_GLYPH,
				SkillboundItems.CHAOS_GLYPH, SkillboundItems.NATURE_GLYPH, SkillboundItems.DEATH_GLYPH, SkillboundItems.BLOOD_GLYPH
		};
		// Seeding each tracked item with 0 lets containsKey act as the filter and keeps missing
		// glyphs at 0 for the diff.
		for (class_1792 item : tracked) counts.put(item, 0);
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			class_1792 item = stack.method_7909();
			if (counts.containsKey(item)) {
				counts.put(item, counts.get(item) + stack.method_7947());
			}
		}
		return counts;
	}
}
