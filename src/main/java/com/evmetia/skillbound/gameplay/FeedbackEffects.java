/*
 * Plays server-side particle and sound effects when an accessory is equipped, when an off-hand
 * item is equipped, and to mark a rare drop. Each method returns silently on null input, on an
 * empty stack, or when the entity's level is not a class_3218, so callers need no checks of their
 * own.
 */
package com.evmetia.skillbound.gameplay;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** Reusable feedback effects for important gameplay state transitions. */
public final class FeedbackEffects {

	private FeedbackEffects() {
	}

	public static void accessoryEquip(class_3222 player, class_1799 stack) {
		if (player == null || stack == null || stack.method_7960()) {
			return;
		}
		if (!(player.method_37908() instanceof class_3218 world)) {
			return;
		}
		// The effect centers 1.1 blocks above the player's position, and the second particle burst
		// sits 0.12 higher still.
		class_243 pos = player.method_19538().method_1031(0.0, 1.1, 0.0);
		world.method_14199(class_2398.field_11215, pos.field_1352, pos.field_1351, pos.field_1350, 14, 0.22, 0.28, 0.22, 0.02);
		world.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351 + 0.12, pos.field_1350, 6, 0.18, 0.22, 0.18, 0.01);
		world.method_8396(null, player.method_24515(), class_3417.field_15191, class_3419.field_15248, 0.55f, 1.35f);
	}

	public static void offhandEquip(class_3222 player, class_1799 stack) {
		if (player == null || stack == null || stack.method_7960()) {
			return;
		}
		if (!(player.method_37908() instanceof class_3218 world)) {
			return;
		}
		// The off-hand effect centers at 1.0 blocks, slightly lower than the accessory effect,
		// with its second burst 0.1 higher.
		class_243 handPos = player.method_19538().method_1031(0.0, 1.0, 0.0);
		world.method_14199(class_2398.field_11205, handPos.field_1352, handPos.field_1351, handPos.field_1350, 12, 0.18, 0.22, 0.18, 0.02);
		world.method_14199(class_2398.field_11215, handPos.field_1352, handPos.field_1351 + 0.1, handPos.field_1350, 8, 0.16, 0.18, 0.16, 0.02);
		world.method_8396(null, player.method_24515(), class_3417.field_15150, class_3419.field_15248, 0.45f, 1.45f);
	}

	public static void rareDropBeam(class_1297 anchor) {
		if (anchor == null) {
			return;
		}
		if (!(anchor.method_37908() instanceof class_3218 world)) {
			return;
		}
		double x = anchor.method_23317();
		double z = anchor.method_23321();
		double baseY = anchor.method_23318() + 0.9;
		// Eight small bursts spaced 0.35 apart build a column from 0.9 to 3.35 blocks above the
		// anchor, and a wider burst at 1.7 follows.
		for (int i = 0; i < 8; i++) {
			world.method_14199(class_2398.field_11207, x, baseY + (i * 0.35), z, 2, 0.08, 0.04, 0.08, 0.0);
		}
		world.method_14199(class_2398.field_11220, x, baseY + 0.8, z, 10, 0.2, 0.45, 0.2, 0.02);
	}
}
