/*
 * Overrides method_5444 on the player inventory to return a fixed 5000.
 */
package com.evmetia.skillbound.mixin;

import net.minecraft.class_1661;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1661.class)
public abstract class PlayerInventoryGoldStackMixin {
	public int method_5444() {
		return 5000;
	}
}
