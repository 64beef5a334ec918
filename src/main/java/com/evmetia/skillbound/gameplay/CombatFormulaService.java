/*
 * Computes melee hit chance and damage from skill levels and equipment bonuses, both for live
 * attacks and for a seeded offline benchmark. rollMeleeDamage and benchmark build effective attack
 * and strength the same way: skill level, combat style bonus, potion boost, then prayer
 * multiplier. Each takes weapon bonuses from ItemStatService and passes them with the defender's
 * numbers into buildRoll, which returns a hit chance and max hit. Both then scale those by
 * products of cape, neck, hands, ring, boots and skillcape multipliers; only the live roll adds
 * the slayer-task and gear-set terms. Live defence comes from the target's skills or is estimated
 * from NPC stats or armor, while benchmark defence comes from presetTarget.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.CombatStyle;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;
import com.evmetia.skillbound.skill.SlayerService;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public final class CombatFormulaService {
    private CombatFormulaService() {
    }

    public static float rollMeleeDamage(class_3222 attacker, class_1309 target) {
        // Neutral 1.0 multipliers leave only the equipment, skill and task modifiers in play.
        return rollMeleeDamage(attacker, target, 1.0, 1.0);
    }

    public static float rollMeleeDamage(class_3222 attacker, class_1309 target,
                                        double accuracyMultiplier, double damageMultiplier) {
        int attackLevel = SkillsService.getPlayerSkills(attacker).getLevel(SkillType.ATTACK);
        int strengthLevel = SkillsService.getPlayerSkills(attacker).getLevel(SkillType.STRENGTH);
        int defenceLevel;

        // Player defenders use their Defence skill; any other target gets a level from
        // estimateNpcDefenceLevel.
        if (target instanceof class_3222 defendingPlayer) {
            defenceLevel = SkillsService.getPlayerSkills(defendingPlayer).getLevel(SkillType.DEFENCE);
        } else {
            defenceLevel = estimateNpcDefenceLevel(target);
        }

        CombatStyle style = SkillsService.getPlayerSkills(attacker).getCombatStyle();
        attackLevel += style.attackBonus();
        strengthLevel += style.strengthBonus();
        // The potion boost is computed from the level that already includes the style bonus, and
        // the prayer multiplier then scales the boosted level, floors it and keeps it at least 1;
        // for example, 60 plus a style bonus of 3 is 63, and a 1.1 multiplier gives floor(69.3) =
        // 69.
        attackLevel += PotionBoostService.attackLevelBoost(attacker, attackLevel);
        strengthLevel += PotionBoostService.strengthLevelBoost(attacker, strengthLevel);
        attackLevel = Math.max(1, (int) Math.floor(attackLevel * PrayerService.attackMultiplier(attacker)));
        strengthLevel = Math.max(1, (int) Math.floor(strengthLevel * PrayerService.strengthMultiplier(attacker)));
        // Only player defenders get potion and prayer adjustments; estimated NPC levels are used
        // unchanged.
        if (target instanceof class_3222 defendingPlayer) {
            defenceLevel += PotionBoostService.defenceLevelBoost(defendingPlayer, defenceLevel);
            defenceLevel = Math.max(1, (int) Math.floor(
                    defenceLevel * PrayerService.defenceMultiplier(defendingPlayer)));
        }

        // Main-hand and off-hand items are combined into one pair of attack and strength bonuses.
        WeaponProfile weapon = weaponProfile(attacker.method_6047().method_7909(), attacker.method_6079().method_7909());
        int defenceBonus = estimateDefenceBonus(target);

        MeleeRoll roll = buildRoll(attackLevel, strengthLevel, defenceLevel, weapon.attackBonus(), weapon.strengthBonus(), defenceBonus);
        double taskAccuracyMultiplier = SlayerService.taskMeleeAccuracyMultiplier(attacker, target)
                * GearSetService.meleeAccuracyMultiplier(attacker)
                * CapeSlotService.meleeAccuracyMultiplier(attacker)
                * NeckSlotService.meleeAccuracyMultiplier(attacker)
                * HandsSlotService.meleeAccuracyMultiplier(attacker)
                * RingSlotService.meleeAccuracyMultiplier(attacker)
                * SkillcapeService.attackAccuracyMultiplier(attacker);
        double taskDamageMultiplier = SlayerService.taskMeleeDamageMultiplier(attacker, target)
                * GearSetService.meleeDamageMultiplier(attacker)
                * BootsBonusService.meleeDamageMultiplier(attacker)
                * CapeSlotService.meleeDamageMultiplier(attacker)
                * NeckSlotService.meleeDamageMultiplier(attacker)
                * HandsSlotService.meleeDamageMultiplier(attacker)
                * RingSlotService.meleeDamageMultiplier(attacker)
                * SkillcapeService.strengthDamageMultiplier(attacker);
        // The caller's accuracyMultiplier is floored at 0.1 before use, and the product is capped
        // at 0.995, so even overwhelming stats miss about one swing in 200.
        double hitChance = Math.min(0.995, roll.hitChance() * Math.max(0.1, accuracyMultiplier) * taskAccuracyMultiplier);
        // A miss returns 0 at once without rolling damage.
        if (attacker.method_6051().method_43058() >= hitChance) {
            return 0.0F;
        }

        // The same 0.1 floor applies to damageMultiplier, and the scaled max hit is floored and
        // never drops below 1.
        int maxHit = Math.max(1, (int) Math.floor(roll.maxHit()
                * Math.max(0.1, damageMultiplier) * taskDamageMultiplier));
        // A landed hit can still roll 0 damage.
        return attacker.method_6051().method_39332(0, maxHit);
    }

    public static BenchmarkResult benchmark(class_3222 attacker, BenchmarkTarget target, int swings) {
        // Swing count is clamped to 10..100000, so a request of 5 runs 10 swings and 250000 runs
        // 100000.
        int safeSwings = Math.max(10, Math.min(100_000, swings));
        int attackLevel = SkillsService.getPlayerSkills(attacker).getLevel(SkillType.ATTACK);
        int strengthLevel = SkillsService.getPlayerSkills(attacker).getLevel(SkillType.STRENGTH);
        CombatStyle style = SkillsService.getPlayerSkills(attacker).getCombatStyle();
        attackLevel += style.attackBonus();
        strengthLevel += style.strengthBonus();
        attackLevel += PotionBoostService.attackLevelBoost(attacker, attackLevel);
        strengthLevel += PotionBoostService.strengthLevelBoost(attacker, strengthLevel);
        attackLevel = Math.max(1, (int) Math.floor(attackLevel * PrayerService.attackMultiplier(attacker)));
        strengthLevel = Math.max(1, (int) Math.floor(strengthLevel * PrayerService.strengthMultiplier(attacker)));

        class_1792 heldItem = attacker.method_6047().method_7909();
        WeaponProfile weapon = weaponProfile(heldItem, attacker.method_6079().method_7909());
        String weaponId = class_7923.field_41178.method_10221(heldItem).toString();
        // The preset's defence level and bonus are used as given, with no potion or prayer
        // adjustment on the defender side.
        MeleeRoll roll = buildRoll(attackLevel, strengthLevel, target.defenceLevel(), weapon.attackBonus(), weapon.strengthBonus(), target.defenceBonus());
        // Unlike the live roll, no slayer-task or gear-set term and no caller multiplier enters
        // these products.
        double benchmarkAccuracyMultiplier = SkillcapeService.attackAccuracyMultiplier(attacker)
                * CapeSlotService.meleeAccuracyMultiplier(attacker)
                * NeckSlotService.meleeAccuracyMultiplier(attacker)
                * HandsSlotService.meleeAccuracyMultiplier(attacker)
                * RingSlotService.meleeAccuracyMultiplier(attacker);
        double benchmarkDamageMultiplier = SkillcapeService.strengthDamageMultiplier(attacker)
                * BootsBonusService.meleeDamageMultiplier(attacker)
                * CapeSlotService.meleeDamageMultiplier(attacker)
                * NeckSlotService.meleeDamageMultiplier(attacker)
                * HandsSlotService.meleeDamageMultiplier(attacker)
                * RingSlotService.meleeDamageMultiplier(attacker);
        double effectiveHitChance = Math.min(0.995, roll.hitChance() * benchmarkAccuracyMultiplier);
        int effectiveMaxHit = Math.max(1, (int) Math.floor(roll.maxHit() * benchmarkDamageMultiplier));

        // A fixed seed gives the same random sequence on every run, so identical stats and target
        // always produce identical results.
        Random rng = new Random(1337L);
        int landedHits = 0;
        int totalDamage = 0;
        int maxSeen = 0;
        int kills = 0;
        int hp = target.hitpoints();

        for (int i = 0; i < safeSwings; i++) {
            int damage = 0;
            // Mirrors the live roll: a draw at or above the chance misses, and a hit rolls 0
            // through effectiveMaxHit inclusive.
            if (rng.nextDouble() < effectiveHitChance) {
                damage = rng.nextInt(effectiveMaxHit + 1);
                // Only non-zero damage counts as landed, so nonZeroHitRate falls below
                // effectiveHitChance whenever zero rolls occur.
                if (damage > 0) {
                    landedHits++;
                }
            }
            totalDamage += damage;
            if (damage > maxSeen) {
                maxSeen = damage;
            }
            // Damage past zero hitpoints is discarded: the kill is counted and the next swing
            // starts on a full-health target.
            hp -= damage;
            if (hp <= 0) {
                kills++;
                hp = target.hitpoints();
            }
        }

        double avgDamage = totalDamage / (double) safeSwings;
        double nonZeroHitRate = landedHits / (double) safeSwings;
        // Swings needed per kill at the average damage; for example, the 250-hitpoint Boss at 5.0
        // average damage gives 50, and a zero average gives infinity.
        double theoreticalTtk = avgDamage > 0 ? (target.hitpoints() / avgDamage) : Double.POSITIVE_INFINITY;

        return new BenchmarkResult(
                attackLevel,
                strengthLevel,
                weaponId,
                weapon.attackBonus(),
                weapon.strengthBonus(),
                safeSwings,
                effectiveHitChance,
                nonZeroHitRate,
                effectiveMaxHit,
                maxSeen,
                avgDamage,
                theoreticalTtk,
                kills
        );
    }

    /**
     * Arguments are label, defence level, defence bonus and hitpoints; an unknown id returns null.
     */
    public static BenchmarkTarget presetTarget(String id) {
        return switch (id) {
            case "chicken" -> new BenchmarkTarget("Chicken", 1, 0, 4);
            case "zombie" -> new BenchmarkTarget("Zombie", 8, 12, 20);
            case "skeleton" -> new BenchmarkTarget("Skeleton", 12, 18, 20);
            case "spider" -> new BenchmarkTarget("Spider", 10, 10, 16);
            case "player_steel" -> new BenchmarkTarget("Player (Steel)", 20, 45, 40);
            case "player_mithril" -> new BenchmarkTarget("Player (Mithril)", 35, 62, 55);
            case "player_adamant" -> new BenchmarkTarget("Player (Adamant)", 50, 82, 70);
            case "player_rune" -> new BenchmarkTarget("Player (Rune)", 65, 98, 80);
            case "player_dragon" -> new BenchmarkTarget("Player (Dragon)", 75, 110, 90);
            case "boss" -> new BenchmarkTarget("Boss", 95, 140, 250);
            default -> null;
        };
    }

    /**
     * The same ten ids the presetTarget switch accepts, so the two lists need to change together.
     */
    public static List<String> presetIds() {
        return List.of(
                "chicken",
                "zombie",
                "skeleton",
                "spider",
                "player_steel",
                "player_mithril",
                "player_adamant",
                "player_rune",
                "player_dragon",
                "boss"
        );
    }

    /**
     * Worked example: attack 1, strength 1 and zero bonuses against defence 1 with zero bonus
     * gives attackRoll 11 * 64 = 704 and defenceRoll 10 * 64 = 640, a hit chance of about 0.545
     * and a max hit of 4.
     */
    private static MeleeRoll buildRoll(int attackLevel, int strengthLevel, int defenceLevel,
                                       int attackBonus, int strengthBonus, int defenceBonus) {
        int effectiveAttack = attackLevel + 10;
        int effectiveStrength = strengthLevel + 10;
        int effectiveDefence = defenceLevel + 9;

        int attackRoll = Math.max(1, effectiveAttack * (attackBonus + 64));
        int defenceRoll = Math.max(1, effectiveDefence * (defenceBonus + 64));
        double chance = hitChance(attackRoll, defenceRoll);

        // Adding 0.5 before the floor rounds to the nearest integer; strength 99 with bonus 55
        // gives floor(0.5 + 109 * 119 / 640) = floor(20.77) = 20.
        int maxHit = (int) Math.floor(0.5 + (effectiveStrength * (strengthBonus + 64)) / 640.0);
        if (maxHit < 1) {
            maxHit = 1;
        }
        // The flat 3 added after the minimum of 1 means buildRoll never returns a max hit below 4.
        maxHit += 3;
        if (attackLevel + strengthLevel <= 10 && attackBonus >= 10 && maxHit < 3) {
            maxHit = 3;
        }
        return new MeleeRoll(chance, maxHit);
    }

    /**
     * Gives a chance from 0 to 1 by comparing the two rolls; 704 against 640 gives 1 - 642 / 1410
     * ≈ 0.545, while equal rolls take the lower branch, so 640 against 640 gives 640 / 1282 ≈
     * 0.499.
     */
    private static double hitChance(int attackRoll, int defenceRoll) {
        if (attackRoll > defenceRoll) {
            return 1.0 - (defenceRoll + 2.0) / (2.0 * (attackRoll + 1.0));
        }
        return (double) attackRoll / (2.0 * (defenceRoll + 1.0));
    }

    private static int estimateDefenceBonus(class_1309 target) {
        NpcCombatStatsService.NpcStats stats = NpcCombatStatsService.forEntity(target);
        // Only non-player targets use NPC stats here; players always go through the armor path,
        // even when forEntity returns stats for them.
        if (!(target instanceof class_3222) && stats != null) {
            return Math.max(0, (int) Math.round(stats.defence() * 1.15));
        }

        double armor = target.method_6096();
        double toughness = target.method_26825(class_5134.field_23725);
        int shieldBonus = (target instanceof class_3222 defendingPlayer)
                ? ItemStatService.equippedShieldDefenceBonus(defendingPlayer)
                : 0;
        // Armor 20 with toughness 8 and no shield gives round(44 + 12) = 56.
        return Math.max(0, (int) Math.round((armor * 2.2) + (toughness * 1.5)) + shieldBonus);
    }

    /**
     * With no NPC stats the level comes from armor and health; armor 2 and health 20 give 1 +
     * round(2.8) + round(2.0) = 6.
     */
    private static int estimateNpcDefenceLevel(class_1309 target) {
        NpcCombatStatsService.NpcStats stats = NpcCombatStatsService.forEntity(target);
        if (stats != null) {
            return Math.max(1, stats.defence());
        }

        int fromArmor = (int) Math.round(target.method_6096() * 1.4);
        int fromHealth = (int) Math.round(target.method_6063() / 10.0);
        return Math.max(1, 1 + fromArmor + fromHealth);
    }

    private static WeaponProfile weaponProfile(class_1792 main, class_1792 off) {
        ItemStatService.MeleeStats melee = ItemStatService.combinedMeleeStats(main, off);
        return new WeaponProfile(melee.attackBonus(), melee.strengthBonus());
    }

    private static Tier detectTier(String path) {
        if (path.startsWith("dragon_")) {
            return Tier.DRAGON;
        }
        if (path.startsWith("rune_") || path.startsWith("runite_")) {
            return Tier.RUNE;
        }
        if (path.startsWith("adamant_")) {
            return Tier.ADAMANT;
        }
        if (path.startsWith("mithril_")) {
            return Tier.MITHRIL;
        }
        if (path.startsWith("steel_")) {
            return Tier.STEEL;
        }
        if (path.startsWith("netherite_")) {
            return Tier.NETHERITE;
        }
        if (path.startsWith("diamond_")) {
            return Tier.DIAMOND;
        }
        if (path.startsWith("iron_")) {
            return Tier.IRON;
        }
        if (path.startsWith("golden_") || path.startsWith("gold_")) {
            return Tier.GOLD;
        }
        if (path.startsWith("stone_")) {
            return Tier.STONE;
        }
        if (path.startsWith("wooden_")) {
            return Tier.WOOD;
        }
        return Tier.UNARMED;
    }

    private record WeaponProfile(int attackBonus, int strengthBonus) {
    }

    private record MeleeRoll(double hitChance, int maxHit) {
    }

    /**
     * A fixed defender used by benchmark in place of a live target.
     */
    public record BenchmarkTarget(String label, int defenceLevel, int defenceBonus, int hitpoints) {
    }

    /**
     * theoreticalHitChance holds the capped effective hit chance, maxHit the scaled effective max
     * hit, and estimatedSwingsPerKill the hitpoints divided by average damage.
     */
    public record BenchmarkResult(int attackLevel,
                                  int strengthLevel,
                                  String weaponId,
                                  int weaponAttackBonus,
                                  int weaponStrengthBonus,
                                  int swings,
                                  double theoreticalHitChance,
                                  double nonZeroHitRate,
                                  int maxHit,
                                  int maxHitSeen,
                                  double avgDamagePerSwing,
                                  double estimatedSwingsPerKill,
                                  int killsObserved) {
    }

    private enum Tier {
        UNARMED(0, 0),
        WOOD(8, 10),
        STONE(13, 14),
        IRON(18, 19),
        STEEL(22, 21),
        MITHRIL(27, 26),
        ADAMANT(35, 36),
        RUNE(44, 46),
        DIAMOND(32, 34),
        NETHERITE(40, 42),
        DRAGON(52, 55),
        GOLD(12, 11);

        private final int attackBonus;
        private final int strengthBonus;

        Tier(int attackBonus, int strengthBonus) {
            this.attackBonus = attackBonus;
            this.strengthBonus = strengthBonus;
        }
    }
}
