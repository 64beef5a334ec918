/*
 * Draws the drake with the dragon model by driving it with a cached vanilla dragon entity. Each
 * frame, that surrogate's age, rotation, position and wing phase are copied from the drake. The
 * order is fixed: ensureSurrogate must return a dragon tied to the current client world,
 * syncSurrogate then updates it, and only after that is the model animated and rendered. The
 * drake's tier picks both the scale and the texture. A colour-coded health label is then drawn for
 * drakes within 12 blocks of the player.
 */
package com.evmetia.skillbound.client.render;

import com.evmetia.skillbound.entity.SkillboundDrakeEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1510;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_895;
import net.minecraft.class_897;

/** Renders Skillbound Drake by reusing Ender Dragon geometry and per-tier textures. */
public class SkillboundDrakeEntityRenderer extends class_897<SkillboundDrakeEntity> {
	private static final class_2960 GREEN_TEXTURE = new class_2960("skillbound", "textures/entity/dragon/green_dragon.png");
	private static final class_2960 BLUE_TEXTURE = new class_2960("skillbound", "textures/entity/dragon/blue_dragon.png");
	private static final class_2960 RED_TEXTURE = new class_2960("skillbound", "textures/entity/dragon/red_dragon.png");
	private static final class_2960 BLACK_TEXTURE = new class_2960("skillbound", "textures/entity/dragon/black_dragon.png");

	private final class_895.class_625 model;
	/**
	 * A single dragon is reused for every drake this renderer draws. Its state is overwritten
	 * before each use, so nothing carries over between drakes.
	 */
	private class_1510 surrogate;
	/**
	 * Remembers which world the surrogate was built in, so it can be rebuilt after a world change.
	 */
	private class_1937 surrogateWorld;

	/**
	 * Creates a new Skillbound Drake entity renderer from entity renderer context data.
	 *
	 * @param context the context value
	 */
	public SkillboundDrakeEntityRenderer(class_5617.class_5618 context) {
		super(context);
		this.model = new class_895.class_625(context.method_32167(class_5602.field_27562));
		this.field_4673 = 1.15F;
	}

	@Override
	public void method_3936(SkillboundDrakeEntity entity, float entityYaw, float tickDelta, class_4587 matrices,
		class_4597 vertexConsumers, int light) {
		// With no client world there is no surrogate, so the whole render is skipped, including
		// the health label and the base call.
		class_1510 dragon = ensureSurrogate();
		if (dragon == null) {
			return;
		}

		syncSurrogate(dragon, entity, tickDelta);

		matrices.method_22903();
		// Raises the model 1.55 above the entity origin, turns it by the negated yaw, and flips it
		// 180 degrees about X before scaling.
		matrices.method_22904(0.0, 1.55, 0.0);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(-entityYaw));
		matrices.method_22907(class_7833.field_40714.rotationDegrees(180.0F));
		// The scale grows with tier, from 0.22 for GREEN to 0.30 for BLACK, so higher tiers look
		// larger. The switch covers each tier, so there is no fallback case.
		float scale = switch (entity.tier()) {
			case GREEN -> 0.22F;
			case BLUE -> 0.24F;
			case RED -> 0.27F;
			case BLACK -> 0.30F;
		};
		matrices.method_22905(scale, scale, scale);

		class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23578(this.method_3931(entity)));
		// The animate step and the angle step both read the surrogate, so syncSurrogate must
		// already have run this frame. The yaw is wrapped into the -180 to 180 range before it is
		// passed.
		this.model.method_23620(dragon, 0.0F, 0.0F, tickDelta);
		this.model.method_23621(dragon, 0.0F, 0.0F, entity.field_6012 + tickDelta, class_3532.method_15393(entity.method_36454()), entity.method_36455());
		this.model.method_2828(matrices, consumer, light, class_4608.field_21444, 1.0F, 1.0F, 1.0F, 1.0F);
		matrices.method_22909();
		// The label is drawn after the model's pop, so the model's flip and scale do not apply to
		// it.
		this.renderHealthLabel(entity, matrices, vertexConsumers, light);

		super.method_3936(entity, entityYaw, tickDelta, matrices, vertexConsumers, light);
	}

	@Override
	public class_2960 method_3931(SkillboundDrakeEntity entity) {
		return switch (entity.tier()) {
			case GREEN -> GREEN_TEXTURE;
			case BLUE -> BLUE_TEXTURE;
			case RED -> RED_TEXTURE;
			case BLACK -> BLACK_TEXTURE;
		};
	}

	/**
	 * Caches and returns a dragon surrogate tied to the current client world.
	 */
	private class_1510 ensureSurrogate() {
		class_310 client = class_310.method_1551();
		// A missing client or world clears the cache, so no dragon outlives the world it was made
		// in.
		if (client == null || client.field_1687 == null) {
			this.surrogate = null;
			this.surrogateWorld = null;
			return null;
		}
		// A new dragon is built only on first use or when the client world instance changes.
		// Otherwise the cached one is returned.
		if (this.surrogate == null || this.surrogateWorld != client.field_1687) {
			this.surrogate = new class_1510(class_1299.field_6116, client.field_1687);
			this.surrogateWorld = client.field_1687;
		}
		return this.surrogate;
	}

	/**
	 * Copies render-relevant state from the drake into the cached dragon surrogate.
	 */
	private void syncSurrogate(class_1510 surrogateDragon, SkillboundDrakeEntity entity, float tickDelta) {
		// Both the previous and the current yaw and pitch are copied, so the model can blend
		// between the two with tickDelta.
		surrogateDragon.field_6012 = entity.field_6012;
		surrogateDragon.method_36456(entity.method_36454());
		surrogateDragon.field_5982 = entity.field_5982;
		surrogateDragon.method_36457(entity.method_36455());
		surrogateDragon.field_6004 = entity.field_6004;
		surrogateDragon.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321());

		// The wing phase swings between 0.10 and 0.80; for example, at age 0 it is 0.45. The old
		// value is shifted into the previous slot before the new one is written, so the model has
		// two values to blend between.
		float wing = (float) (Math.sin((entity.field_6012 + tickDelta) * 0.18F) * 0.35F + 0.45F);
		surrogateDragon.field_7019 = surrogateDragon.field_7030;
		surrogateDragon.field_7030 = wing;
	}

	private void renderHealthLabel(SkillboundDrakeEntity entity, class_4587 matrices, class_4597 vertexConsumers, int light) {
		class_310 client = class_310.method_1551();
		if (client == null || client.field_1724 == null || client.field_1772 == null) {
			return;
		}
		if (!entity.method_5805()) {
			return;
		}

		double distanceSq = client.field_1724.method_5858(entity);
		// A squared distance of 144 is a 12-block radius, which avoids taking a square root.
		if (distanceSq > 144.0) {
			return;
		}

		// For example, 36.6 out of 80 health shows as "37/80 HP".
		String label = Math.round(entity.method_6032()) + "/" + Math.round(entity.method_6063()) + " HP";
		int textColor = healthColor(entity.method_6032(), entity.method_6063());
		class_327 textRenderer = client.field_1772;
		int width = textRenderer.method_1727(label);

		matrices.method_22903();
		// The label sits 0.35 above the entity's height and is turned to face the camera. The
		// negative X and Y scale flips the text so it reads the right way up, and shrinks it to
		// world size.
		matrices.method_46416(0.0F, entity.method_17682() + 0.35F, 0.0F);
		matrices.method_22907(this.field_4676.method_24197());
		matrices.method_22905(-0.025F, -0.025F, 0.025F);
		textRenderer.method_30882(
			class_2561.method_43470(label),
			-width / 2.0F,
			0.0F,
			textColor,
			false,
			matrices.method_23760().method_23761(),
			vertexConsumers,
			class_327.class_6415.field_33994,
			0x66000000,
			15728880
		);
		matrices.method_22909();
	}

	private static int healthColor(float current, float max) {
		// A zero or negative maximum returns white, which avoids dividing by zero.
		if (max <= 0.0F) {
			return 0xFFFFFFFF;
		}

		// Boundaries go to the lower band. For example, a ratio of exactly 0.66 is yellow, 37/80 ≈
		// 0.46 is yellow, and 0.33 or below is red.
		float ratio = current / max;
		if (ratio > 0.66F) {
			return 0xFF66FF66;
		}
		if (ratio > 0.33F) {
			return 0xFFFFFF55;
		}
		return 0xFFFF6666;
	}
}
