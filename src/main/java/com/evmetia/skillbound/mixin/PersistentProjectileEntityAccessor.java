/*
 * Gives read access to a persistent projectile's inGround flag and write access to its life
 * counter.
 */
package com.evmetia.skillbound.mixin;

import net.minecraft.class_1665;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1665.class)
public interface PersistentProjectileEntityAccessor {
	@Accessor("inGround")
	boolean skillbound$isInGround();

	@Accessor("life")
	void skillbound$setLife(int life);
}
