/*
 * Throwable item: using it plays a sound, spawns a ThrownBlastCritterEntity on a class_3218 world
 * carrying this item's splash damage and radius, bumps the use statistic and consumes one critter.
 * When the held stack is the last one, the player's ammo pouch is drawn from first, so a stocked
 * pouch keeps the last critter in hand. rangedLevelReq is read only by the tooltip here.
 */
package com.evmetia.skillbound.item;

import com.evmetia.skillbound.entity.RuneEntities;
import com.evmetia.skillbound.entity.ThrownBlastCritterEntity;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3468;

import org.jetbrains.annotations.Nullable;

public class BlastCritterItem extends class_1792 {
    private final int rangedLevelReq;
    private final float splashDamage;
    private final float splashRadius;

    public BlastCritterItem(int rangedLevelReq, float splashDamage, float splashRadius, class_1792.class_1793 settings) {
        super(settings);
        this.rangedLevelReq = rangedLevelReq;
        this.splashDamage = splashDamage;
        this.splashRadius = splashRadius;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Pitch is 0.8 plus up to 0.2 from the world random, so it falls in [0.8, 1.0).
        user.method_5783(class_3417.field_14873, 0.5F, 0.8F + (world.method_8409().method_43057() * 0.2F));

        if (world instanceof class_3218 serverWorld) {
            ThrownBlastCritterEntity blastCritter = new ThrownBlastCritterEntity(RuneEntities.THROWN_BLAST_CRITTER, serverWorld);
            blastCritter.method_7432(user);
            // method_46651(1) gives the projectile a one-item copy of the held stack, leaving the
            // held count to the consumption step below.
            blastCritter.method_16940(stack.method_46651(1));
            blastCritter.setSplashDamage(splashDamage);
            blastCritter.setSplashRadius(splashRadius);

            // The projectile starts 0.10 below the user's method_23320 height.
            blastCritter.method_5814(
                    user.method_23317(),
                    user.method_23320() - 0.10D,
                    user.method_23321()
            );
            // Aims from the user's method_36455 and method_36454 angles with 0 roll, speed 1.15
            // and divergence 0.9.
            blastCritter.method_24919(user, user.method_36455(), user.method_36454(), 0.0F, 1.15F, 0.9F);
            serverWorld.method_8649(blastCritter);
        }

        user.method_7259(class_3468.field_15372.method_14956(this));

        // Nothing is consumed when method_31549().field_7477 is set.
        if (!user.method_31549().field_7477) {
            if (stack.method_7947() > 1) {
                stack.method_7934(1);
            } else if (user instanceof class_3222 serverPlayer) {
                // The last held critter is kept if the pouch can supply the thrown one
                int remaining = AmmoPouchItem.consumeAmmo(serverPlayer, this, 1);
                // A remaining count of 0 means the pouch supplied the thrown critter; 1 means it
                // had none, so the held one is used.
                if (remaining > 0) {
                    stack.method_7934(1);
                }
            } else {
                stack.method_7934(1);
            }
        }

        return class_1271.method_29237(stack, world.method_8608());
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Throwable blast_critter").method_27692(class_124.field_1054));
        tooltip.add(class_2561.method_43470("Ranged req: " + rangedLevelReq).method_27692(class_124.field_1060));
        tooltip.add(class_2561.method_43470("Splash radius: " + String.format("%.1f", splashRadius)).method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43470("Max splash: " + String.format("%.1f", splashDamage)).method_27692(class_124.field_1061));
    }
}
