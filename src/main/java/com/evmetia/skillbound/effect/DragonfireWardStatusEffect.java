/*
 * Defines an effect type by passing class_4081.field_18271 and 0x63D8D8 to the class_1291
 * constructor.
 */
package com.evmetia.skillbound.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class DragonfireWardStatusEffect extends class_1291 {
	public DragonfireWardStatusEffect() {
		super(class_4081.field_18271, 0x63D8D8);
	}
}
