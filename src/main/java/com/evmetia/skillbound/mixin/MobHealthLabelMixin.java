/*
 * Draws a current/max HP label above living mobs after their normal render. The label appears only
 * for a mob HitSplatRenderer reports as a recent combat target, or one under the crosshair. The
 * mob must also be within 8 blocks of the local player. Its colour is picked from three tiers by
 * health ratio, with cut-offs above 0.66 and above 0.33.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.client.ui.HitSplatRenderer;

import net.minecraft.class_124;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_922.class)
public abstract class MobHealthLabelMixin extends class_897<class_1309> {

	/**
	 * In blocks; squared before comparing with the squared distance, so 8 allows up to 64.
	 */
	private static final double HEALTH_LABEL_RANGE = 8.0D;

	protected MobHealthLabelMixin(class_5617.class_5618 context) {
		super(context);
	}

	@Inject(method = "render(Lnet/minecraft/entity/LivingEntity;FFLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V", at = @At("TAIL"))
	private void skillbound$renderMobHealthLabel(class_1309 entity, float yaw, float tickDelta, class_4587 matrices,
			class_4597 vertexConsumers, int light, CallbackInfo ci) {
		// Non-mob living entities and dead mobs get no label.
		if (!(entity instanceof class_1308 mob) || !entity.method_5805()) {
			return;
		}
		class_310 client = class_310.method_1551();
		// The local player never gets a label.
		if (client == null || client.field_1724 == null || entity == client.field_1724) {
			return;
		}
		if (!shouldRenderLabel(client, mob)) {
			return;
		}
		if (client.field_1724.method_5858(entity) > HEALTH_LABEL_RANGE * HEALTH_LABEL_RANGE) {
			return;
		}

		float current = entity.method_6032();
		float max = entity.method_6063();
		class_124 color = healthColor(current, max);
		class_2561 label = class_2561.method_43470(formatHealth(current, max)).method_27692(color);

		matrices.method_22903();
		// Example: height 1.8 puts the label at 1.45. Short mobs are held at 0.6, so the label does not sink
		// into the body. The label routine adds its own height + 0.5 on top, so that is taken off here.
		float labelY = Math.max(0.6f, entity.method_17682() - 0.35f);
		matrices.method_46416(0.0f, labelY - (entity.method_17682() + 0.5f), 0.0f);
		this.method_3926(entity, label, matrices, vertexConsumers, light);
		matrices.method_22909();
	}

	private static boolean shouldRenderLabel(class_310 client, class_1308 mob) {
		if (HitSplatRenderer.isRecentCombatTarget(client, mob.method_5628())) {
			return true;
		}
		// Otherwise only an entity-type crosshair hit on this exact mob counts.
		if (client.field_1765 == null || client.field_1765.method_17783() != class_239.class_240.field_1331) {
			return false;
		}
		return ((class_3966) client.field_1765).method_17782() == mob;
	}

	private static String formatHealth(float current, float max) {
		// Both values are rounded, so 7.4 of 20.0 shows as "7/20 HP".
		return Math.round(current) + "/" + Math.round(max) + " HP";
	}

	private static class_124 healthColor(float current, float max) {
		// Zero or negative max health takes a separate colour and avoids dividing by zero.
		if (max <= 0.0f) {
			return class_124.field_1068;
		}
		// Example: 10 of 20 gives 0.5, the middle tier; a ratio of exactly 0.66 is not above the
		// cut-off, so it is also middle.
		float ratio = current / max;
		if (ratio > 0.66f) {
			return class_124.field_1060;
		}
		if (ratio > 0.33f) {
			return class_124.field_1054;
		}
		return class_124.field_1061;
	}
}
