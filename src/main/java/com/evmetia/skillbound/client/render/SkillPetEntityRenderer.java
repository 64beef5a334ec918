/*
 * Draws a skill pet as its held item stack floating in place, with a gentle bob and a side-to-side
 * roll. Each frame, method_3936 asks profileFor for a PetVisualProfile based on the path of the
 * stack's item id, and uses its scale, bob amplitude, bob speed and tilt angle to build the
 * transform before drawing the item. Pets with no stack, or with an unknown item, use the default
 * profile.
 */
package com.evmetia.skillbound.client.render;

import com.evmetia.skillbound.entity.SkillPetEntity;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_897;
import net.minecraft.class_918;

/**
 * Renders skill pets as floating idle companions.
 */
public class SkillPetEntityRenderer extends class_897<SkillPetEntity> {
	/**
	 * The texture lookup returns this id for every pet, because the visible body is the item stack
	 * drawn in method_3936 rather than a textured model.
	 */
	private static final class_2960 UNUSED_TEXTURE = new class_2960("minecraft", "textures/item/air.png");
	/**
	 * Used when the stack is empty, when the registry gives no id, or when the id path matches
	 * none of the listed pets.
	 */
	private static final PetVisualProfile DEFAULT_PROFILE = new PetVisualProfile(0.72F, 0.08F, 0.18F, 4.0F);

	private final class_918 itemRenderer;

	/**
	 * Creates a new skill pet entity renderer from entity renderer context data.
	 *
	 * @param context the context value
	 */
	public SkillPetEntityRenderer(class_5617.class_5618 context) {
		super(context);
		this.itemRenderer = context.method_32168();
		this.field_4673 = 0.18F;
		this.field_4672 = 0.35F;
	}

	@Override
	public void method_3936(SkillPetEntity entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		matrices.method_22903();

		// The partial tick keeps the motion smooth between ticks. For example, an agility pet at
		// age 10 gets bob = sin(10 × 0.24) × 0.11 ≈ 0.074, and roll = sin(10 × 0.192) × 7 ≈ 6.6
		// degrees.
		float age = entity.field_6012 + tickDelta;
		PetVisualProfile profile = profileFor(entity);
		float bob = (float) Math.sin(age * profile.bobSpeed()) * profile.bobAmplitude();
		float roll = (float) Math.sin(age * profile.tiltSpeed()) * profile.tiltDegrees();
		// The order matters: lift, face the camera, roll about Z, then scale. Because the scale
		// comes last, the 0.2 lift and the bob are in unscaled block units.
		matrices.method_22904(0.0, 0.2 + bob, 0.0);
		matrices.method_22907(this.field_4676.method_24197());
		matrices.method_22907(class_7833.field_40718.rotationDegrees(roll));
		matrices.method_22905(profile.bodyScale(), profile.bodyScale(), profile.bodyScale());

		class_1799 stack = entity.getPetStack();
		// An empty stack draws nothing, but the push and pop around it stay balanced.
		if (!stack.method_7960()) {
			itemRenderer.method_23178(
				stack,
				class_811.field_4319,
				15728880,
				class_4608.field_21444,
				matrices,
				vertexConsumers,
				entity.method_37908(),
				entity.method_5628()
			);
		}

		// The transform is popped before the base call, so whatever the base renderer draws is not
		// lifted, rolled or scaled.
		matrices.method_22909();
		super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
	}

	@Override
	public class_2960 method_3931(SkillPetEntity entity) {
		return UNUSED_TEXTURE;
	}

	private static PetVisualProfile profileFor(SkillPetEntity entity) {
		class_1799 stack = entity.getPetStack();
		if (stack.method_7960()) {
			return DEFAULT_PROFILE;
		}
		class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
		if (itemId == null) {
			return DEFAULT_PROFILE;
		}

		// Only the path of the id is compared, so the namespace plays no part in choosing a
		// profile.
		return switch (itemId.method_12832()) {
			case "mining_pet" -> new PetVisualProfile(0.79F, 0.05F, 0.12F, 2.2F);
			case "smithing_pet" -> new PetVisualProfile(0.78F, 0.05F, 0.12F, 2.4F);
			case "farming_pet" -> new PetVisualProfile(0.76F, 0.06F, 0.12F, 2.0F);
			case "cooking_pet" -> new PetVisualProfile(0.74F, 0.06F, 0.14F, 2.8F);
			case "crafting_pet" -> new PetVisualProfile(0.72F, 0.06F, 0.15F, 2.8F);
			case "fishing_pet" -> new PetVisualProfile(0.76F, 0.09F, 0.15F, 3.4F);
			case "agility_pet" -> new PetVisualProfile(0.68F, 0.11F, 0.24F, 7.0F);
			case "hunter_pet" -> new PetVisualProfile(0.73F, 0.08F, 0.20F, 6.0F);
			case "firemaking_pet" -> new PetVisualProfile(0.74F, 0.09F, 0.21F, 5.8F);
			case "woodcutting_pet" -> new PetVisualProfile(0.73F, 0.07F, 0.17F, 4.2F);
			case "runecrafting_pet" -> new PetVisualProfile(0.72F, 0.07F, 0.16F, 3.2F);
			case "fletching_pet" -> new PetVisualProfile(0.70F, 0.07F, 0.20F, 5.0F);
			case "herblore_pet" -> new PetVisualProfile(0.72F, 0.08F, 0.18F, 4.4F);
			case "sailing_pet" -> new PetVisualProfile(0.76F, 0.10F, 0.15F, 3.0F);
			case "thieving_pet" -> new PetVisualProfile(0.70F, 0.07F, 0.19F, 6.2F);
			default -> DEFAULT_PROFILE;
		};
	}

	private record PetVisualProfile(float bodyScale, float bobAmplitude, float bobSpeed, float tiltDegrees) {
		/**
		 * Tilting at 0.8 times the bob speed keeps the roll and the bob drifting out of phase, so
		 * the motion does not repeat as one fixed loop.
		 */
		private float tiltSpeed() {
			return this.bobSpeed * 0.8F;
		}
	}
}
