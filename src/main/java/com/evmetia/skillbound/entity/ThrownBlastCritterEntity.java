/*
 * Defines a thrown projectile that keeps a splash damage and a splash radius in tracked data,
 * saves both to NBT, and calls explode when it hits either an entity or a block. explode does its
 * work only in a class_3218 world. There it collects living class_1588 targets inside the radius,
 * excluding the owner and any class_1657. It damages each one scaled by distance, adds
 * method_5639(4) for BRIMSTONE hits, emits per-variant particles and a sound, and then discards
 * itself. The variant comes from the item stack the projectile carries and defaults to GREY.
 */
package com.evmetia.skillbound.entity;

import com.evmetia.skillbound.item.SkillboundItems;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3857;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public class ThrownBlastCritterEntity extends class_3857 {
    /**
     * Both keys are registered against this class so their values live in the entity's tracked
     * data; method_5693 gives them their starting values.
     */
    private static final class_2940<Float> SPLASH_DAMAGE = class_2945.method_12791(ThrownBlastCritterEntity.class, class_2943.field_13320);
    private static final class_2940<Float> SPLASH_RADIUS = class_2945.method_12791(ThrownBlastCritterEntity.class, class_2943.field_13320);

    public ThrownBlastCritterEntity(class_1299<? extends ThrownBlastCritterEntity> entityType, class_1937 world) {
        super(entityType, world);
    }

    public ThrownBlastCritterEntity(class_1937 world, class_1309 owner) {
        super(RuneEntities.THROWN_BLAST_CRITTER, owner, world);
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        // These defaults of 4 damage and a 2.4 radius stay in place until a thrower calls the
        // setters or saved NBT replaces them.
        this.field_6011.method_12784(SPLASH_DAMAGE, 4.0F);
        this.field_6011.method_12784(SPLASH_RADIUS, 2.4F);
    }

    public void setSplashDamage(float damage) {
        this.field_6011.method_12778(SPLASH_DAMAGE, damage);
    }

    public void setSplashRadius(float radius) {
        this.field_6011.method_12778(SPLASH_RADIUS, radius);
    }

    public float getSplashDamage() {
        return this.field_6011.method_12789(SPLASH_DAMAGE);
    }

    public float getSplashRadius() {
        return this.field_6011.method_12789(SPLASH_RADIUS);
    }

    @Override
    protected class_1792 method_16942() {
        // Returns the GREY item, which variant() also maps to Variant.GREY.
        return SkillboundItems.GREY_BLAST_CRITTER;
    }

    @Override
    protected void method_7454(class_3966 entityHitResult) {
        // Each hit method runs the superclass handling first and then explode, so an entity hit
        // and a block hit end the same way.
        super.method_7454(entityHitResult);
        explode();
    }

    @Override
    protected void method_24920(class_3965 blockHitResult) {
        super.method_24920(blockHitResult);
        explode();
    }

    private void explode() {
        // Outside a class_3218 world the projectile is only discarded through method_31472, with
        // no damage, particles or sound.
        if (!(this.method_37908() instanceof class_3218 serverWorld)) {
            this.method_31472();
            return;
        }

        float radius = getSplashRadius();
        float damage = getSplashDamage();
        // A missing or non-class_1309 owner becomes null, so the owner filter excludes nothing and
        // the ownerless damage source is used below.
        class_1309 owner = this.method_24921() instanceof class_1309 living ? living : null;
        Variant variant = variant();

        // Candidates come from the projectile's box grown by the radius on every side, so the box
        // corners reach past a sphere of that radius; the distance scale clamps those targets to
        // the edge value.
        List<class_1309> targets = serverWorld.method_8390(
            class_1309.class,
            this.method_5829().method_1014(radius),
            candidate -> candidate.method_5805()
                && candidate != owner
                && !(candidate instanceof class_1657)
                && candidate instanceof class_1588
        );
        for (class_1309 target : targets) {
            // Damage falls off linearly with distance, down to 55% at the edge of the radius.
            double distanceScale = 1.0 - Math.min(1.0, Math.sqrt(this.method_5858(target)) / radius);
            // With the default 4 damage and 2.4 radius, a target 1.2 away gets a scale of 0.5 and
            // takes 4 × (0.55 + 0.225) = 3.1. A target at or beyond 2.4 takes 4 × 0.55 = 2.2. The
            // floor of 1 only matters when damage × 0.55 drops below 1, which means damage under
            // about 1.82.
            float dealt = Math.max(1.0F, damage * (float) (0.55 + distanceScale * 0.45));
            boolean applied = target.method_5643(owner != null
                ? serverWorld.method_48963().method_48811(this, owner)
                : serverWorld.method_48963().method_48819(this, null), dealt);
            // applied is what method_5643 returned, so the extra method_5639(4) runs only on
            // BRIMSTONE hits that the damage call accepted.
            if (applied && variant == Variant.BRIMSTONE) {
                target.method_5639(4);
            }
        }

        spawnImpactParticles(serverWorld, variant);
        // Volume is 0.75 for BRIMSTONE and 0.55 for every other variant, and pitch falls from GREY
        // down to BRIMSTONE in enum order. This switch expression has no default, so a new Variant
        // constant needs a case here before the code compiles.
        serverWorld.method_43128(
            null,
            this.method_23317(),
            this.method_23318(),
            this.method_23321(),
            class_3417.field_15152,
            this.method_5634(),
            variant == Variant.BRIMSTONE ? 0.75F : 0.55F,
            switch (variant) {
                case GREY -> 1.35F;
                case RED -> 1.1F;
                case BLACK -> 0.92F;
                case BRIMSTONE -> 0.84F;
            }
        );
        this.method_31472();
    }

    private Variant variant() {
        // The carried stack's item is compared by identity against three items. Any other item,
        // including GREY_BLAST_CRITTER, gives GREY.
        class_1792 item = this.method_7495().method_7909();
        if (item == SkillboundItems.BRIMSTONE_BLAST_CRITTER) {
            return Variant.BRIMSTONE;
        }
        if (item == SkillboundItems.BLACK_BLAST_CRITTER) {
            return Variant.BLACK;
        }
        if (item == SkillboundItems.RED_BLAST_CRITTER) {
            return Variant.RED;
        }
        return Variant.GREY;
    }

    private void spawnImpactParticles(class_3218 world, Variant variant) {
        // This first call is shared by all variants. The switch then adds two or three more calls
        // whose counts and spreads differ per variant, and a variant with no case gets only this
        // one.
        world.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318(), this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);

        switch (variant) {
            case GREY -> {
                world.method_14199(class_2398.field_11203, this.method_23317(), this.method_23318(), this.method_23321(), 12, 0.22, 0.14, 0.22, 0.02);
                world.method_14199(class_2398.field_11204, this.method_23317(), this.method_23318(), this.method_23321(), 8, 0.18, 0.10, 0.18, 0.01);
            }
            case RED -> {
                world.method_14199(class_2398.field_11251, this.method_23317(), this.method_23318(), this.method_23321(), 10, 0.20, 0.12, 0.20, 0.02);
                world.method_14199(class_2398.field_11240, this.method_23317(), this.method_23318(), this.method_23321(), 10, 0.16, 0.10, 0.16, 0.01);
            }
            case BLACK -> {
                world.method_14199(class_2398.field_11251, this.method_23317(), this.method_23318(), this.method_23321(), 14, 0.24, 0.14, 0.24, 0.03);
                world.method_14199(class_2398.field_22247, this.method_23317(), this.method_23318(), this.method_23321(), 8, 0.18, 0.10, 0.18, 0.01);
            }
            case BRIMSTONE -> {
                world.method_14199(class_2398.field_11251, this.method_23317(), this.method_23318(), this.method_23321(), 14, 0.24, 0.14, 0.24, 0.03);
                world.method_14199(class_2398.field_22246, this.method_23317(), this.method_23318(), this.method_23321(), 10, 0.18, 0.12, 0.18, 0.01);
                world.method_14199(class_2398.field_11239, this.method_23317(), this.method_23318(), this.method_23321(), 6, 0.14, 0.08, 0.14, 0.0);
            }
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // The keys written here are the same keys method_5749 reads back.
        nbt.method_10548("SplashDamage", getSplashDamage());
        nbt.method_10548("SplashRadius", getSplashRadius());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Each key is checked on its own, so NBT that lacks one key leaves that value at its
        // current tracked value.
        if (nbt.method_10545("SplashDamage")) {
            setSplashDamage(nbt.method_10583("SplashDamage"));
        }
        if (nbt.method_10545("SplashRadius")) {
            setSplashRadius(nbt.method_10583("SplashRadius"));
        }
    }

    private enum Variant {
        GREY,
        RED,
        BLACK,
        BRIMSTONE
    }
}
