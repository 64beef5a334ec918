/*
 * Bow that replaces the release-to-fire step. It finds ammo in the inventory or, for a server
 * player, an ammo pouch, then works out draw strength, asks for a ready special attack and rolls
 * an ammo-save chance. On the server it spawns one arrow whose speed and damage are scaled by the
 * bow's own values, enchantments and gameplay-service multipliers, plus two side arrows when a
 * special attack is active on the Warpwood bow. The sound, ammo consumption and use statistic
 * follow on both sides. Consumption is skipped for Infinity arrows, saved ammo and creative
 * players.
 */
package com.evmetia.skillbound.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1744;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

import org.jetbrains.annotations.Nullable;

public class SkillboundBowItem extends class_1753 {
    private final String tierLabel;
    private final int rangedLevelReq;
    // Vanilla bow velocity multiplier is 3.0. This scales above that.
    private final float velocityMultiplier;
    private final double flatDamageBonus;

    public SkillboundBowItem(String tierLabel, int rangedLevelReq, float velocityMultiplier, double flatDamageBonus, class_1792.class_1793 settings) {
        super(settings);
        this.tierLabel = tierLabel;
        this.rangedLevelReq = rangedLevelReq;
        this.velocityMultiplier = velocityMultiplier;
        this.flatDamageBonus = flatDamageBonus;
    }

    public String tierLabel() { return this.tierLabel; }
    public int rangedLevelReq() { return this.rangedLevelReq; }
    public float velocityMultiplier() { return this.velocityMultiplier; }
    public double flatDamageBonus() { return this.flatDamageBonus; }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        // Only players can fire; any other user returns with nothing fired.
        if (!(user instanceof class_1657 player)) return;

        // Creative mode counts as Infinity for the rest of the method.
        boolean hasInfinity = player.method_31549().field_7477 || class_1890.method_8225(class_1893.field_9125, stack) > 0;
        class_1799 projectile = player.method_18808(stack);
        boolean pouchProjectile = false;
        // The pouch is searched only when no regular ammo was found and only for a server player;
        // pouchProjectile records the source so the right place is decremented at the end.
        if (projectile.method_7960() && player instanceof class_3222 serverPlayer) {
            projectile = AmmoPouchItem.findFirstArrowAmmo(serverPlayer);
            pouchProjectile = !projectile.method_7960();
        }
        // With no ammo at all, firing continues only under Infinity, using a new vanilla arrow
        // stack; that stack then qualifies as Infinity ammo, so nothing is consumed.
        if (projectile.method_7960() && !hasInfinity) return;
        if (projectile.method_7960()) {
            projectile = new class_1799(class_1802.field_8107);
        }

        // Ticks held are the max use time minus the ticks remaining, and pull progress follows the
        // vanilla curve: 10 ticks give (0.25 + 1.0) / 3 ≈ 0.42, and 20 or more give 1.0.
        int useTicks = this.method_7881(stack) - remainingUseTicks;
        float pullProgress = class_1753.method_7722(useTicks);
        // Releases under 0.1 fire nothing and consume nothing.
        if (pullProgress < 0.1d) return;

        // The result supplies active(), accuracyMultiplier() and damageMultiplier(), which are
        // used below for speed, damage and the volley; a non-server player passes null.
        var specialUse = com.evmetia.skillbound.gameplay.SpecialAttackService.consumeIfReady(
                player instanceof class_3222 sp ? sp : null,
                stack.method_7909()
        );

        // Ammo save roll: compute before spawning the arrow entity.
        boolean isInfinity = hasInfinity && projectile.method_31574(class_1802.field_8107);
        // Infinity covers only the vanilla arrow, so a custom arrow under Infinity is still spent
        // unless this roll saves it.
        boolean saveAmmo = false;
        if (!isInfinity && player instanceof class_3222 sp) {
            double save = com.evmetia.skillbound.gameplay.GearSetService.ammoSaveChance(sp)
                    + com.evmetia.skillbound.gameplay.CapeSlotService.ammoSaveChance(sp)
                    + com.evmetia.skillbound.gameplay.ItemStatService.ammoSaveChance(
                    sp.method_6047().method_7909(), sp.method_6079().method_7909());
            // Gear set, cape and held-item chances are summed, then clamped to 0–0.95 so at least
            // a 5% chance of spending ammo remains; for example 0.6 + 0.5 = 1.1 becomes 0.95.
            save = Math.max(0.0d, Math.min(0.95d, save));
            if (save > 0.0d && sp.method_6051().method_43058() < save) {
                saveAmmo = true;
                // The cape message wins whenever the cape contributes any chance, even if other
                // sources also did.
                if (com.evmetia.skillbound.gameplay.CapeSlotService.ammoSaveChance(sp) > 0.0d) {
                    com.evmetia.skillbound.gameplay.GearSetService.notifySetEffect(sp, "Cape effect: Ammo preserved", class_124.field_1054);
                } else {
                    com.evmetia.skillbound.gameplay.GearSetService.notifyAmmoSaved(sp);
                }
            }
        }

        // Entity creation, damage and spawning run only on the server.
        if (!world.field_9236) {
            // Ensure we pass an arrow-compatible projectile to vanilla helper.
            // Projectiles that aren't arrow items fall back to the vanilla arrow.
            class_1792 projectileItem = (projectile.method_7909() instanceof class_1744)
                    ? projectile.method_7909()
                    : class_1802.field_8107;
            // Creating the arrow through the chosen item lets a SkillboundArrowItem add its own
            // flat bonus before the bow's math below.
            class_1665 projectileEntity = ((class_1744) projectileItem).method_7702(world, projectile, player);
            float baseSpeed = pullProgress * 3.0f;
            // Example at full draw: 1.0 × 3.0 = 3.0, times a velocity multiplier of 1.2 and
            // accuracy 1.0, gives a speed of 3.6; divergence stays at 1.0.
            float adjustedSpeed = baseSpeed * this.velocityMultiplier * (float) specialUse.accuracyMultiplier();
            projectileEntity.method_24919(player, player.method_36455(), player.method_36454(), 0.0f, adjustedSpeed, 1.0f);

            // Only a full draw makes a critical arrow.
            if (pullProgress == 1.0f) {
                projectileEntity.method_7439(true);
            }

            int powerLevel = class_1890.method_8225(class_1893.field_9103, stack);
            // Power adds 0.5 per level plus 0.5, so Power III adds 2.0; without Power it adds
            // nothing.
            double power = powerLevel > 0 ? (powerLevel * 0.5 + 0.5) : 0.0;
            // The potion multiplier applies to any player; the eight gear, slot, cape and
            // held-item multipliers below apply only to server players.
            double rangedMult = com.evmetia.skillbound.gameplay.PotionBoostService.rangedDamageMultiplier(player);
            if (player instanceof class_3222 sp) {
                rangedMult *= com.evmetia.skillbound.gameplay.GearSetService.rangedDamageMultiplier(sp);
                rangedMult *= com.evmetia.skillbound.gameplay.CapeSlotService.rangedDamageMultiplier(sp);
                rangedMult *= com.evmetia.skillbound.gameplay.BootsBonusService.rangedDamageMultiplier(sp);
                rangedMult *= com.evmetia.skillbound.gameplay.NeckSlotService.rangedDamageMultiplier(sp);
                rangedMult *= com.evmetia.skillbound.gameplay.HandsSlotService.rangedDamageMultiplier(sp);
                rangedMult *= com.evmetia.skillbound.gameplay.RingSlotService.rangedDamageMultiplier(sp);
                rangedMult *= com.evmetia.skillbound.gameplay.SkillcapeService.rangedDamageMultiplier(sp);
                rangedMult *= com.evmetia.skillbound.gameplay.ItemStatService.rangedDamageMultiplier(
                        sp.method_6047().method_7909(), sp.method_6079().method_7909());
            }
            // Flat bonuses are added before multipliers: (2.0 base + 2.0 Power + 1.0 flat) × 1.2
            // ranged × 1.5 special = 9.0.
            double finalDamage = (projectileEntity.method_7448() + power + this.flatDamageBonus) * rangedMult * specialUse.damageMultiplier();
            projectileEntity.method_7438(finalDamage);

            int punch = class_1890.method_8225(class_1893.field_9116, stack);
            if (punch > 0) {
                projectileEntity.method_7449(punch);
            }
            // Any Flame level sets the arrow on fire with a duration of 100.
            if (class_1890.method_8225(class_1893.field_9126, stack) > 0) {
                projectileEntity.method_5639(100);
            }

            // Each shot costs one point of bow durability; if the bow breaks, the break is
            // reported for the player's active hand.
            stack.method_7956(1, player, p -> p.method_20236(player.method_6058()));

            // Arrows whose ammo was not spent can be picked up only in creative mode, so saved or
            // Infinity shots cannot be collected as extra ammo.
            projectileEntity.field_7572 = (isInfinity || saveAmmo || player.method_31549().field_7477)
                    ? class_1665.class_1666.field_7594
                    : class_1665.class_1666.field_7593;

            world.method_8649(projectileEntity);

            // The two extra arrows fly 3° to the left and right and reuse the main arrow's final
            // damage as their base.
            if (specialUse.active() && stack.method_31574(SkillboundItems.WARPWOOD_BOW)) {
                spawnTwistedVolleyArrow(world, player, (class_1744) projectileItem, projectile, pullProgress, finalDamage, -3.0f);
                spawnTwistedVolleyArrow(world, player, (class_1744) projectileItem, projectile, pullProgress, finalDamage, 3.0f);
            }
        }

        // Pitch is 1 / (1.2 to 1.6 at random) plus 0.5 × pull, so a full draw gives roughly 1.13
        // to 1.33.
        world.method_43128(
                null,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                class_3417.field_14600,
                class_3419.field_15248,
                1.0f,
                1.0f / (world.method_8409().method_43057() * 0.4f + 1.2f) + pullProgress * 0.5f
        );

        // Consume ammo after firing (unless bypassed).
        if (!isInfinity && !saveAmmo && !player.method_31549().field_7477) {
            // Pouch ammo is removed through the pouch; other ammo decrements the found stack, and
            // an emptied stack is taken out of the inventory.
            if (pouchProjectile && player instanceof class_3222 serverPlayer) {
                AmmoPouchItem.consumeAmmo(serverPlayer, projectile.method_7909(), 1);
            } else {
                projectile.method_7934(1);
                if (projectile.method_7960()) {
                    player.method_31548().method_7378(projectile);
                }
            }
        }
        // Records one use of this bow in the player's statistics.
        player.method_7259(class_3468.field_15372.method_14956(this));
    }

    private void spawnTwistedVolleyArrow(class_1937 world,
                                         class_1657 player,
                                         class_1744 arrowItem,
                                         class_1799 projectile,
                                         float pullProgress,
                                         double baseDamage,
                                         float yawOffsetDegrees) {
        // Side arrows skip the special accuracy multiplier and get no Punch or Flame. They take
        // 70% of the main arrow's final damage (9.0 becomes 6.3) and can be picked up only in
        // creative mode, so they never add ammo.
        class_1665 projectileEntity = arrowItem.method_7702(world, projectile, player);
        float adjustedSpeed = pullProgress * 3.0f * this.velocityMultiplier;
        projectileEntity.method_24919(player, player.method_36455(), player.method_36454() + yawOffsetDegrees, 0.0f, adjustedSpeed, 1.0f);
        if (pullProgress == 1.0f) {
            projectileEntity.method_7439(true);
        }
        projectileEntity.method_7438(baseDamage * 0.7d);
        projectileEntity.field_7572 = class_1665.class_1666.field_7594;
        world.method_8649(projectileEntity);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470(this.tierLabel + " tier").method_27692(class_124.field_1054));
        tooltip.add(class_2561.method_43470("Ranged req: " + this.rangedLevelReq).method_27692(class_124.field_1060));
        tooltip.add(class_2561.method_43470("Power bonus: +" + Math.round((this.velocityMultiplier - 1f) * 100.0f) + "%").method_27692(class_124.field_1075));
        if (this.flatDamageBonus > 0) {
            tooltip.add(class_2561.method_43470("Flat damage: +" + String.format("%.1f", this.flatDamageBonus)).method_27692(class_124.field_1061));
        }
    }

}
