/*
 * Registers the mod's entity types into class_7923.field_41177 during static initialization: a
 * small pet, a thrown critter and four dragon variants that share one builder. register() must be
 * called afterwards to attach default attributes to each dragon type, built from its own
 * DragonTier, and to install the same spawn rule on all four through
 * SkillboundDrakeEntity::canSpawn.
 */
package com.evmetia.skillbound.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_2378;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class RuneEntities {
	/**
	 * The pet is a 0.45 by 0.45 box sent to clients within 10 blocks, with a tracked update rate
	 * of 2.
	 */
	public static final class_1299<SkillPetEntity> SKILL_PET = class_2378.method_10230(
		class_7923.field_41177,
		new class_2960("skillbound", "skill_pet"),
		FabricEntityTypeBuilder.create(class_1311.field_17715, SkillPetEntity::new)
			.dimensions(class_4048.method_18385(0.45F, 0.45F))
			.trackRangeBlocks(10)
			.trackedUpdateRate(2)
			.build()
	);

	/**
	 * The explicit type argument pins the generic type for the constructor reference; this entity
	 * is tracked within only 4 blocks, with an update rate of 10.
	 */
	public static final class_1299<ThrownBlastCritterEntity> THROWN_BLAST_CRITTER = class_2378.method_10230(
		class_7923.field_41177,
		new class_2960("skillbound", "thrown_blast_critter"),
		FabricEntityTypeBuilder.<ThrownBlastCritterEntity>create(class_1311.field_17715, ThrownBlastCritterEntity::new)
			.dimensions(class_4048.method_18385(0.25F, 0.25F))
			.trackRangeBlocks(4)
			.trackedUpdateRate(10)
			.build()
	);

	/**
	 * The four dragon fields differ only by id; their tier is chosen later in register(), so the
	 * id and the tier must be kept matched by hand.
	 */
	public static final class_1299<SkillboundDrakeEntity> GREEN_DRAGON = registerDragon("green_dragon");
	public static final class_1299<SkillboundDrakeEntity> BLUE_DRAGON = registerDragon("blue_dragon");
	public static final class_1299<SkillboundDrakeEntity> RED_DRAGON = registerDragon("red_dragon");
	public static final class_1299<SkillboundDrakeEntity> BLACK_DRAGON = registerDragon("black_dragon");

	private RuneEntities() {
	}

	/**
	 * Must run after the static fields exist, which calling this method guarantees; a dragon type
	 * left out here would have no default attributes.
	 */
	public static void register() {
		FabricDefaultAttributeRegistry.register(GREEN_DRAGON, SkillboundDrakeEntity.createAttributes(SkillboundDrakeEntity.DragonTier.GREEN));
		FabricDefaultAttributeRegistry.register(BLUE_DRAGON, SkillboundDrakeEntity.createAttributes(SkillboundDrakeEntity.DragonTier.BLUE));
		FabricDefaultAttributeRegistry.register(RED_DRAGON, SkillboundDrakeEntity.createAttributes(SkillboundDrakeEntity.DragonTier.RED));
		FabricDefaultAttributeRegistry.register(BLACK_DRAGON, SkillboundDrakeEntity.createAttributes(SkillboundDrakeEntity.DragonTier.BLACK));

		// All four calls are the same apart from the entity type, so any change to the placement
		// or heightmap rule has to be repeated for each colour.
		class_1317.method_20637(
			GREEN_DRAGON,
			class_1317.class_1319.field_6317,
			class_2902.class_2903.field_13203,
			SkillboundDrakeEntity::canSpawn
		);
		class_1317.method_20637(
			BLUE_DRAGON,
			class_1317.class_1319.field_6317,
			class_2902.class_2903.field_13203,
			SkillboundDrakeEntity::canSpawn
		);
		class_1317.method_20637(
			RED_DRAGON,
			class_1317.class_1319.field_6317,
			class_2902.class_2903.field_13203,
			SkillboundDrakeEntity::canSpawn
		);
		class_1317.method_20637(
			BLACK_DRAGON,
			class_1317.class_1319.field_6317,
			class_2902.class_2903.field_13203,
			SkillboundDrakeEntity::canSpawn
		);
	}

	/**
	 * Shared builder for every dragon type: a 2.6 by 2.2 box built with method_18384 rather than
	 * the method_18385 used above, a 12-block tracking range and an update rate of 3.
	 */
	private static class_1299<SkillboundDrakeEntity> registerDragon(String id) {
		return class_2378.method_10230(
			class_7923.field_41177,
			new class_2960("skillbound", id),
			FabricEntityTypeBuilder.create(class_1311.field_6302, SkillboundDrakeEntity::new)
				.dimensions(class_4048.method_18384(2.6F, 2.2F))
				.trackRangeBlocks(12)
				.trackedUpdateRate(3)
				.build()
		);
	}
}
