/*
 * Makes a non-colliding companion entity trail a player on the server. Each tick it resolves the
 * owner from a synced UUID, works out a follow point beside, slightly behind and above them, and
 * steers toward it with damped velocity, snapping there when far off. The owner UUID and a
 * single-item stack are kept in synced tracked data and saved to NBT. The stack both supplies
 * method_7495 and decides which ambient sound plays every 120 ticks. With no resolvable living
 * owner, the entity calls method_31472 on its next server tick.
 */
package com.evmetia.skillbound.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2604;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3856;
import net.minecraft.class_7923;

public class SkillPetEntity extends class_1297 implements class_3856 {
	/**
	 * Kept as tracked data rather than plain fields so that clients see the owner and the
	 * displayed stack.
	 */
	private static final class_2940<Optional<UUID>> OWNER_UUID = class_2945.method_12791(SkillPetEntity.class, class_2943.field_13313);
	private static final class_2940<class_1799> PET_STACK = class_2945.method_12791(SkillPetEntity.class, class_2943.field_13322);

	public SkillPetEntity(class_1299<? extends SkillPetEntity> entityType, class_1937 world) {
		super(entityType, world);
		this.field_5960 = true;
	}

	@Override
	protected void method_5693() {
		this.field_6011.method_12784(OWNER_UUID, Optional.empty());
		this.field_6011.method_12784(PET_STACK, class_1799.field_8037);
	}

	@Override
	public void method_5773() {
		super.method_5773();
		this.method_5875(true);
		// The client side runs only the client hook; all following and sound logic is server-only.
		if (this.method_37908().method_8608()) {
			this.tickClientFlavor();
			return;
		}
		if (!(this.method_37908() instanceof class_3218 serverWorld)) {
			return;
		}
		class_3222 owner = this.getOwner(serverWorld);
		// A missing UUID, an owner who is not found or an owner who is not alive all end the pet
		// here.
		if (owner == null || !owner.method_5805()) {
			this.method_31472();
			return;
		}

		class_243 forward = this.ownerForward(owner);
		double sideSign = this.preferredSideSign(owner);
		// Rotating forward by ±90° gives a sideways offset of 1.22 blocks on the side chosen by
		// the UUID.
		class_243 side = forward.method_1024((float)(Math.PI / 2.0 * sideSign)).method_1021(1.22);
		class_243 behind = forward.method_1021(-0.62);
		// A sideways sway of at most 0.08 blocks, with a period of about 105 ticks (2π/0.06); the
		// vertical bob below, of amplitude 0.06, repeats about every 45 ticks.
		class_243 orbit = forward.method_1024((float)(Math.PI / 2.0 * sideSign)).method_1021(Math.sin(this.field_6012 * 0.06) * 0.08);
		class_243 target = owner.method_19538()
			.method_1019(side)
			.method_1019(behind)
			.method_1019(orbit)
			.method_1031(0.0, 1.2 + Math.sin(this.field_6012 * 0.14) * 0.06, 0.0);

		class_243 delta = target.method_1020(this.method_19538());
		// Too far behind (more than 12 blocks): snap straight to the follow point
		if (delta.method_1027() > 144.0) {
			this.method_5808(target.field_1352, target.field_1351, target.field_1350, this.method_36454(), this.method_36455());
			this.method_18799(class_243.field_1353);
			this.field_6007 = true;
			return;
		}

		// Damped spring: the old velocity keeps 82% and gains 8% of the remaining gap. For
		// example, from rest with a 2-block gap the first step moves 0.16 blocks.
		class_243 velocity = this.method_18798().method_1021(0.82);
		// Skips the pull when the squared gap is below 0.0001 (0.01 blocks), so the pet settles
		// instead of jittering.
		if (delta.method_1027() > 0.0001) {
			velocity = velocity.method_1019(delta.method_1021(0.08));
		}
		this.method_18799(velocity);
		this.method_5784(class_1313.field_6308, velocity);
		this.field_6007 = true;

		// Turns the body only when the velocity measure exceeds 0.0004, so tiny drift does not
		// spin it; the angle is converted to degrees and shifted by 90.
		if (velocity.method_37268() > 0.0004) {
			float bodyYaw = (float)(class_3532.method_15349(velocity.field_1350, velocity.field_1352) * (180.0 / Math.PI)) - 90.0F;
			this.method_36456(bodyYaw);
		}
		this.tickServerFlavor(serverWorld);
	}

	@Override
	protected void method_5749(class_2487 nbt) {
		// Both keys are optional, matching method_5652, which omits a null owner and an empty
		// stack.
		if (nbt.method_25928("Owner")) {
			this.setOwnerUuid(nbt.method_25926("Owner"));
		}
		if (nbt.method_10573("PetStack", 10)) {
			this.setPetStack(class_1799.method_7915(nbt.method_10562("PetStack")));
		}
	}

	@Override
	protected void method_5652(class_2487 nbt) {
		UUID ownerUuid = this.getOwnerUuid();
		if (ownerUuid != null) {
			nbt.method_25927("Owner", ownerUuid);
		}
		if (!this.getPetStack().method_7960()) {
			nbt.method_10566("PetStack", this.getPetStack().method_7953(new class_2487()));
		}
	}

	@Override
	public class_2596<class_2602> method_18002() {
		return new class_2604(this);
	}

	@Override
	public class_1799 method_7495() {
		return this.getPetStack();
	}

	@Override
	public boolean method_5732() {
		return false;
	}

	public boolean collides() {
		return false;
	}

	@Override
	public boolean method_5810() {
		return false;
	}

	@Override
	public boolean method_5740() {
		return true;
	}

	public void setOwnerUuid(UUID ownerUuid) {
		this.field_6011.method_12778(OWNER_UUID, Optional.ofNullable(ownerUuid));
	}

	public UUID getOwnerUuid() {
		return this.field_6011.method_12789(OWNER_UUID).orElse(null);
	}

	public void setPetStack(class_1799 stack) {
		// A null stack is stored as class_1799.field_8037, so getPetStack never yields null.
		this.field_6011.method_12778(PET_STACK, stack == null ? class_1799.field_8037 : stack.method_46651(1));
	}

	public class_1799 getPetStack() {
		return this.field_6011.method_12789(PET_STACK);
	}

	private void tickClientFlavor() {
	}

	// Plays a skill-themed ambient sound every 120 ticks
	private void tickServerFlavor(class_3218 world) {
		// Also fires at field_6012 == 0, since 0 % 120 is 0.
		if (this.field_6012 % 120 != 0) {
			return;
		}

		class_3414 sound = switch (this.petPath()) {
			case "mining_pet" -> class_3417.field_14658;
			case "woodcutting_pet" -> class_3417.field_14808;
			case "fishing_pet" -> class_3417.field_14563;
			case "cooking_pet" -> class_3417.field_14780;
			case "firemaking_pet" -> class_3417.field_14991;
			case "fletching_pet" -> class_3417.field_14871;
			case "agility_pet" -> class_3417.field_15051;
			case "thieving_pet" -> class_3417.field_18063;
			case "crafting_pet" -> class_3417.field_26982;
			case "smithing_pet" -> class_3417.field_21077;
			case "herblore_pet" -> class_3417.field_14736;
			case "runecrafting_pet" -> class_3417.field_26980;
			case "farming_pet" -> class_3417.field_33433;
			case "hunter_pet" -> class_3417.field_14724;
			case "sailing_pet" -> class_3417.field_14722;
			// An empty or unlisted pet item falls through to this default sound.
			default -> class_3417.field_38365;
		};
		// Steps through four pitches, one per 120-tick cycle: 0.9, 0.98, 1.06 and 1.14. For
		// example, at tick 360 the value is 360/120 % 4 = 3, giving 1.14.
		float pitch = 0.9F + ((this.field_6012 / 120) % 4) * 0.08F;
		world.method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), sound, class_3419.field_15254, 0.22F, pitch);
	}

	private String petPath() {
		class_1799 stack = this.getPetStack();
		if (stack.method_7960()) {
			return "";
		}

		// The item's registry path, without its namespace, is what the switch in tickServerFlavor
		// matches against.
		class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
		return id.method_12832();
	}

	private class_3222 getOwner(class_3218 world) {
		UUID ownerUuid = this.getOwnerUuid();
		// A null UUID returns null without a lookup; a null result makes method_5773 call
		// method_31472.
		return ownerUuid == null ? null : world.method_8503().method_3760().method_14602(ownerUuid);
	}

	// Direction of the owner's horizontal movement, or their body facing when standing still
	private class_243 ownerForward(class_3222 owner) {
		class_243 movement = owner.method_18798();
		class_243 horizontalMovement = new class_243(movement.field_1352, 0.0, movement.field_1350);
		// A squared horizontal speed above 0.01 (0.1 blocks per tick) counts as moving; below
		// that, the yaw decides the heading.
		if (horizontalMovement.method_1027() > 0.01) {
			return horizontalMovement.method_1029();
		}
		float bodyYaw = owner.method_43078();
		float radians = bodyYaw * (float)(Math.PI / 180.0);
		return new class_243(-class_3532.method_15374(radians), 0.0, class_3532.method_15362(radians)).method_1029();
	}

	// Picks a stable side of the owner from their UUID
	private double preferredSideSign(class_3222 owner) {
		UUID ownerUuid = owner.method_5667();
		// The low bit of the UUID is fixed for a given player, so the pet keeps to the same side
		// on every tick and after reloads: even gives +1, odd gives -1.
		return (ownerUuid.getLeastSignificantBits() & 1L) == 0L ? 1.0 : -1.0;
	}
}
