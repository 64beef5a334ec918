/*
 * Registers the mod's class_1291 effects into class_7923.field_41174 under the "skillbound"
 * namespace, one static field per effect. Registration runs in the static initializer, so the
 * effects exist once this class is first initialized.
 */
package com.evmetia.skillbound.effect;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RuneStatusEffects {
	public static final class_1291 DRAGONFIRE_WARD = register("dragonfire_ward", new DragonfireWardStatusEffect());

	private RuneStatusEffects() {
	}

	/**
	 * Empty on purpose: calling any static method initializes the class, which runs the field
	 * initializers and thus the registration.
	 */
	public static void register() {
	}

	private static class_1291 register(String path, class_1291 effect) {
		return class_2378.method_10230(class_7923.field_41174, new class_2960("skillbound", path), effect);
	}
}
