/*
 * Turns an item stack into an XP lamp that either carries a fixed skill and XP amount in its stack
 * data or, with no valid data, lets the player pick a skill. Server-side use of a fixed lamp
 * claims it at once. Otherwise SkillSyncServerNetworking opens a selector with the hand, and the
 * reply comes back through claimSelectableLamp, which rolls XP from the player's level in the
 * chosen skill. Both routes end in claimLamp, which adds the XP, sends a message and uses up one
 * lamp.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.gameplay.XpLampTuning;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class XpLampItem extends class_1792 {
	private static final String SKILL_KEY = "skillbound_lamp_skill";
	private static final String XP_KEY = "skillbound_lamp_xp";

	public XpLampItem(class_1793 settings) {
		super(settings.method_7889(16));
	}

	public static class_1799 createLamp(SkillType skill, int xp) {
		class_1799 stack = new class_1799(SkillboundItems.XP_LAMP);
		setLampData(stack, skill, xp);
		return stack;
	}

	public static class_1799 createSelectableLamp() {
		return new class_1799(SkillboundItems.XP_LAMP);
	}

	public static void setLampData(class_1799 stack, SkillType skill, int xp) {
		// An empty stack or a null skill leaves the stack untouched, and xp is raised to at least
		// 1 (0 or -5 is stored as 1), so a lamp set here always reads back as fixed.
		if (stack.method_7960() || skill == null) {
			return;
		}
		stack.method_7948().method_10582(SKILL_KEY, skill.name());
		stack.method_7948().method_10569(XP_KEY, Math.max(1, xp));
	}

	@Nullable
	public static SkillType getLampSkill(class_1799 stack) {
		if (stack == null || !stack.method_7985()) {
			return null;
		}
		// The skill is stored by enum name and upper-cased before lookup, so "magic" still
		// resolves; an unknown name gives null instead of throwing, which makes the lamp
		// selectable.
		String raw = stack.method_7969().method_10558(SKILL_KEY);
		if (raw == null || raw.isBlank()) {
			return null;
		}
		try {
			return SkillType.valueOf(raw.toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	public static int getLampXp(class_1799 stack) {
		if (stack == null || !stack.method_7985()) {
			return 0;
		}
		// A negative stored value reads as 0, which use and the tooltip treat the same as no XP.
		return Math.max(0, stack.method_7969().method_10550(XP_KEY));
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		// The client side returns at once with the stack unchanged; XP is only granted on the
		// server.
		if (world.method_8608()) {
			return class_1271.method_29237(stack, true);
		}
		if (!(user instanceof class_3222 player)) {
			return class_1271.method_22430(stack);
		}

		SkillType skill = getLampSkill(stack);
		int xp = getLampXp(stack);
		// The hand is sent with the selector so the reply can find the same held stack again.
		if (skill == null || xp <= 0) {
			SkillSyncServerNetworking.openXpLampSelector(player, hand);
			return class_1271.method_29237(stack, false);
		}
		claimLamp(player, stack, skill, xp);
		return class_1271.method_29237(stack, false);
	}

	public static boolean claimSelectableLamp(class_3222 player, class_1268 hand, SkillType skill) {
		if (player == null || hand == null || skill == null) {
			return false;
		}
		class_1799 stack = player.method_5998(hand);
		// The held stack is read again because it may have changed while the selector was open;
		// anything but an XP lamp is refused.
		if (stack.method_7960() || stack.method_7909() != SkillboundItems.XP_LAMP) {
			return false;
		}
		SkillType fixedSkill = getLampSkill(stack);
		int fixedXp = getLampXp(stack);
		// A lamp that has gained fixed data meanwhile is claimed as stored, and the chosen skill
		// is ignored.
		if (fixedSkill != null && fixedXp > 0) {
			return claimLamp(player, stack, fixedSkill, fixedXp);
		}

		int level = SkillsService.getPlayerSkills(player).getLevel(skill);
		int xp = XpLampTuning.rollXpForLevel(level);
		return claimLamp(player, stack, skill, xp);
	}

	private static boolean claimLamp(class_3222 player, class_1799 stack, SkillType skill, int xp) {
		// A roll of 0 or less grants nothing and returns false without using up the lamp.
		if (player == null || stack == null || stack.method_7960() || skill == null || xp <= 0) {
			return false;
		}
		SkillsService.addXp(player, skill, xp, "lamp:xp_lamp");
		player.method_7353(class_2561.method_43470("The XP lamp grants +" + xp + " " + prettySkill(skill) + " XP.")
			.method_27692(class_124.field_1065), true);
		// The stack shrinks by one only when this ability flag is false; otherwise the lamp is
		// kept.
		if (!player.method_31549().field_7477) {
			stack.method_7934(1);
		}
		return true;
	}

	@Override
	public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
		SkillType skill = getLampSkill(stack);
		int xp = getLampXp(stack);
		if (skill != null && xp > 0) {
			tooltip.add(class_2561.method_43470("Skill: " + prettySkill(skill)).method_27692(class_124.field_1075));
			tooltip.add(class_2561.method_43470("XP: +" + xp).method_27692(class_124.field_1060));
		} else {
			tooltip.add(class_2561.method_43470("Selectable XP lamp").method_27692(class_124.field_1075));
			tooltip.add(class_2561.method_43470("Choose any skill when used").method_27692(class_124.field_1080));
		}
		tooltip.add(class_2561.method_43470("Right-click to claim XP").method_27692(class_124.field_1054));
	}

	private static String prettySkill(SkillType skill) {
		// Lower-cases the enum name, turns underscores into spaces and capitalises the first
		// letter, so MAGIC becomes "Magic".
		String raw = skill.name().toLowerCase(Locale.ROOT).replace('_', ' ');
		return Character.toUpperCase(raw.charAt(0)) + raw.substring(1);
	}
}
