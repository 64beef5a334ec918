/*
 * Exposes the client's doAttack method so other code can trigger an attack and read its boolean
 * result.
 */
package com.evmetia.skillbound.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_310.class)
public interface MinecraftClientAttackInvoker {

	@Invoker("doAttack")
	boolean skillbound$invokeDoAttack();
}
