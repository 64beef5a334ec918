/*
 * An arrow that remembers its own pickup stack, returns a copy of it when picked up, and keeps it
 * across saves under the "SkillboundPickupStack" key. An empty stack stands for "none", in which
 * case the inherited pickup item is used.
 */
package com.evmetia.skillbound.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1667;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;

public class RsArrowEntity extends class_1667 {
	private class_1799 pickupStack = class_1799.field_8037;

	public RsArrowEntity(class_1937 world, class_1309 owner, class_1799 pickupStack) {
		super(world, owner);
		// A null stack is stored as class_1799.field_8037, so later code only has to test
		// method_7960 and never null.
		this.pickupStack = pickupStack == null ? class_1799.field_8037 : pickupStack.method_46651(1);
	}

	public RsArrowEntity(class_1299<? extends class_1667> type, class_1937 world) {
		super(type, world);
	}

	@Override
	public class_1799 method_7445() {
		// Falls back to the inherited pickup item when no stack was given, as with entities made
		// through the type-only constructor.
		return pickupStack.method_7960() ? super.method_7445() : pickupStack.method_7972();
	}

	@Override
	public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		// Nothing is written for an empty stack, so on load the key is absent and the field keeps
		// its empty default.
		if (!pickupStack.method_7960()) {
			nbt.method_10566("SkillboundPickupStack", pickupStack.method_7953(new class_2487()));
		}
	}

	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		// Reads only when the key holds tag type 10, the compound type in the NBT format, so a
		// missing or malformed entry leaves the current stack as it is.
		if (nbt.method_10573("SkillboundPickupStack", 10)) {
			pickupStack = class_1799.method_7915(nbt.method_10562("SkillboundPickupStack"));
		}
	}
}
