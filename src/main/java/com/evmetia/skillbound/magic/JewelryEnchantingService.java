/*
 * Turns plain jewelry into enchanted jewelry when an enchant spell is cast. The fixed ENCHANTS
 * table gives each spell level its allowed inputs, outputs, Magic XP and display names. canCast
 * and cast both look up the held stack in that table with findDefinition, so a cast succeeds
 * exactly when canCast would be true. A successful cast puts a new output stack in the hand,
 * awards Magic XP, then plays particles, sounds and a message. descriptions builds display lines
 * from the same table, and no state changes after class loading.
 */
package com.evmetia.skillbound.magic;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

public final class JewelryEnchantingService {
	/**
	 * Each entry holds the input item, the output item, the Magic XP awarded and the output
	 * display name; a spell missing from the map matches nothing, and level 5 has only an amulet.
	 */
	private static final Map<SpellType, List<EnchantDefinition>> ENCHANTS = Map.of(
		SpellType.LVL_1_ENCHANT, List.of(
			new EnchantDefinition(SkillboundItems.SAPPHIRE_RING, SkillboundItems.RING_OF_RECOIL, 18, "Ring of Recoil"),
			new EnchantDefinition(SkillboundItems.SAPPHIRE_AMULET, SkillboundItems.AMULET_OF_MAGIC, 20, "Amulet of Magic")
		),
		SpellType.LVL_2_ENCHANT, List.of(
			new EnchantDefinition(SkillboundItems.EMERALD_RING, SkillboundItems.RING_OF_WEALTH, 32, "Ring of Wealth"),
			new EnchantDefinition(SkillboundItems.EMERALD_AMULET, SkillboundItems.AMULET_OF_NATURE, 34, "Amulet of Nature")
		),
		SpellType.LVL_3_ENCHANT, List.of(
			new EnchantDefinition(SkillboundItems.RUBY_RING, SkillboundItems.FORGING_RING, 46, "Forging Ring"),
			new EnchantDefinition(SkillboundItems.RUBY_AMULET, SkillboundItems.AMULET_OF_STRENGTH, 48, "Amulet of Strength")
		),
		SpellType.LVL_4_ENCHANT, List.of(
			new EnchantDefinition(SkillboundItems.DIAMOND_RING, SkillboundItems.ACCURACY_RING, 56, "Ring of Accuracy"),
			new EnchantDefinition(SkillboundItems.DIAMOND_AMULET, SkillboundItems.AMULET_OF_POWER, 58, "Amulet of Power")
		),
		SpellType.LVL_5_ENCHANT, List.of(
			new EnchantDefinition(SkillboundItems.WYRMSTONE_AMULET, SkillboundItems.AMULET_OF_GLORY, 70, "Amulet of Glory")
		)
	);

	private JewelryEnchantingService() {
	}

	public static boolean canCast(class_3222 caster, SpellType spell) {
		return findDefinition(caster.method_6047(), spell) != null;
	}

	public static List<String> descriptions(SpellType spell) {
		// A spell with no entries gives an empty list rather than null.
		List<EnchantDefinition> options = ENCHANTS.get(spell);
		if (options == null || options.isEmpty()) {
			return List.of();
		}
		return options.stream()
			.map(option -> itemName(option.input()) + " -> " + option.outputName())
			.toList();
	}

	public static boolean cast(class_3222 caster, SpellType spell) {
		EnchantDefinition definition = findDefinition(caster.method_6047(), spell);
		if (definition == null) {
			caster.method_7353(class_2561.method_43470("Hold compatible regular jewelry in your main hand.")
				.method_27692(class_124.field_1061), true);
			return false;
		}

		// The output stack is built from the output item alone, so nothing from the input stack is
		// copied over.
		class_1799 enchanted = new class_1799(definition.output());
		caster.method_6122(class_1268.field_5808, enchanted);
		SkillsService.addXp(caster, SkillType.MAGIC, definition.magicXp(), "magic:enchant");

		// Particles are spawned only when the caster's world is a class_3218, at a point 0.6 units
		// along the method_5828 vector from method_33571, so they show in front of the caster.
		if (caster.method_37908() instanceof class_3218 world) {
			class_243 pos = caster.method_33571().method_1019(caster.method_5828(1.0F).method_1021(0.6D));
			world.method_14199(new class_2390(colorForSpell(spell), 1.2F), pos.field_1352, pos.field_1351, pos.field_1350, 18, 0.2D, 0.2D, 0.2D, 0.01D);
			world.method_14199(class_2398.field_11215, pos.field_1352, pos.field_1351 + 0.05D, pos.field_1350, 22, 0.25D, 0.22D, 0.25D, 0.05D);
			world.method_14199(class_2398.field_11249, pos.field_1352, pos.field_1351 + 0.1D, pos.field_1350, 8, 0.12D, 0.12D, 0.12D, 0.01D);
		}
		// The two sounds play in every case, unlike the particles, using the caster's coordinates
		// with a null first argument.
		caster.method_37908().method_43128(null, caster.method_23317(), caster.method_23318(), caster.method_23321(), class_3417.field_15119, class_3419.field_15248, 0.7F, 1.2F);
		caster.method_37908().method_43128(null, caster.method_23317(), caster.method_23318(), caster.method_23321(), class_3417.field_14709, class_3419.field_15248, 0.35F, 1.6F);
		caster.method_7353(class_2561.method_43470("Enchanted jewelry into " + definition.outputName() + ".")
			.method_27692(class_124.field_1076), true);
		return true;
	}

	private static EnchantDefinition findDefinition(class_1799 stack, SpellType spell) {
		// An empty or null stack matches nothing, so cast reports the hold-jewelry message.
		if (stack == null || stack.method_7960()) {
			return null;
		}
		List<EnchantDefinition> options = ENCHANTS.get(spell);
		if (options == null) {
			return null;
		}
		// Options are tried in list order and the first one whose input matches the stack wins.
		for (EnchantDefinition option : options) {
			if (stack.method_31574(option.input())) {
				return option;
			}
		}
		return null;
	}

	private static Vector3f colorForSpell(SpellType spell) {
		// Each level gets its own RGB colour with components from 0 to 1 for the dust particles.
		return switch (spell) {
			case LVL_1_ENCHANT -> new Vector3f(0.4F, 0.7F, 1.0F);
			case LVL_2_ENCHANT -> new Vector3f(0.2F, 0.95F, 0.45F);
			case LVL_3_ENCHANT -> new Vector3f(1.0F, 0.35F, 0.2F);
			case LVL_4_ENCHANT -> new Vector3f(0.85F, 0.95F, 1.0F);
			case LVL_5_ENCHANT -> new Vector3f(0.95F, 0.4F, 1.0F);
			default -> new Vector3f(1.0F, 0.82F, 0.2F);
		};
	}

	private static String itemName(class_1792 item) {
		return item.method_7848().getString();
	}

	/**
	 * One row of the enchant table; magicXp is passed straight to SkillsService.addXp for
	 * SkillType.MAGIC.
	 */
	private record EnchantDefinition(class_1792 input, class_1792 output, int magicXp, String outputName) {
	}
}
