/*
 * Converts combat events into skill XP for a player. onAfterDamage sorts a hit by its damage type
 * and its direct source, then passes the damage amount to the magic, ranged or melee award method.
 * awardShieldBlockXp and awardRangedProjectileXp are separate entry points. Each damage award also
 * adds a HITPOINTS share through hitpointsXpFromDamage, and every grant goes through
 * SkillsService.addXp with a source tag. No state is kept between calls.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.CombatStyle;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1819;
import net.minecraft.class_3222;
import net.minecraft.class_8111;

public final class CombatXpHandler {
    private CombatXpHandler() {}

    public static void register() {
    }

    /**
     * Defence XP for a block starts at 6. It adds the attacker's method_6063 value divided by 12,
     * rounded and clamped to 0–8, and adds 2 more when the direct source is a class_1676. A value
     * of 20 rounds 1.67 up to 2, giving 8, or 10 from a projectile; totals range from 6 to 16.
     */
    public static void awardShieldBlockXp(class_3222 player, class_1282 source) {
        // Returns early when the player's world reports client side, so XP is only granted on the
        // server.
        if (player == null || player.method_37908().method_8608()) return;
        int xp = 6;
        if (source != null && source.method_5529() instanceof class_1309 attacker) {
            xp += Math.min(8, Math.max(0, Math.round(attacker.method_6063() / 12.0f)));
        }
        if (source != null && source.method_5526() instanceof class_1676) {
            xp += 2;
        }
        SkillsService.addXp(player, SkillType.DEFENCE, Math.max(1, xp), "combat:style");
    }

    public static void onAfterDamage(class_1309 target, class_1282 source, float damageTaken) {
        if (target == null || damageTaken <= 0.0f) return;
        // Only the attacker, not the direct source, must be a player, so a projectile fired by a
        // player still earns XP.
        if (!(source.method_5529() instanceof class_3222 attackingPlayer)) return;
        if (attackingPlayer.method_37908().method_8608()) return;
        // The magic test comes first and returns, so a projectile carrying either of these two
        // damage types pays magic XP, not ranged XP.
        if (source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329)) {
            awardMagicDamageXp(attackingPlayer, damageTaken);
            return;
        }
        if (source.method_5526() instanceof class_1676) {
            awardRangedDamageXp(attackingPlayer, damageTaken);
        } else {
            awardMeleeDamageXp(attackingPlayer, damageTaken);
        }
    }

    public static void awardRangedProjectileXp(class_3222 player, class_1309 target, float damageTaken) {
        if (player == null || player.method_37908().method_8608() || target == null || damageTaken <= 0.0f) return;
        awardRangedDamageXp(player, damageTaken);
    }

    private static boolean isShieldBlock(class_3222 player) {
        boolean hasShield = player.method_6047().method_7909() instanceof class_1819
            || player.method_6079().method_7909() instanceof class_1819;
        return hasShield && player.method_6039();
    }

    public static void awardMeleeDamageXp(class_3222 player, float damageTaken) {
        if (player == null || damageTaken <= 0.0f) return;
        // Damage is scaled by 4 with a floor of 4: 5 damage gives 20, and 0.5 damage gives 4.
        int styleXp = Math.max(4, Math.round(damageTaken * 4.0f));
        int hitpointsXp = hitpointsXpFromDamage(damageTaken);
        CombatStyle style = CombatStyleService.getStyle(player);
        switch (style) {
            case ACCURATE -> SkillsService.addXp(player, SkillType.ATTACK, styleXp, "combat:style");
            case AGGRESSIVE -> SkillsService.addXp(player, SkillType.STRENGTH, styleXp, "combat:style");
            case DEFENSIVE -> SkillsService.addXp(player, SkillType.DEFENCE, styleXp, "combat:style");
            // Splits styleXp into thirds, with defence taking the rounding remainder: 20 gives 6,
            // 6 and 8, and the minimum of 4 gives 1, 1 and 2.
            case CONTROLLED -> {
                int attackXp = Math.max(1, styleXp / 3);
                int strengthXp = Math.max(1, styleXp / 3);
                int defenceXp = Math.max(1, styleXp - attackXp - strengthXp);
                SkillsService.addXp(player, SkillType.ATTACK, attackXp, "combat:style");
                SkillsService.addXp(player, SkillType.STRENGTH, strengthXp, "combat:style");
                SkillsService.addXp(player, SkillType.DEFENCE, defenceXp, "combat:style");
            }
        }
        SkillsService.addXp(player, SkillType.HITPOINTS, hitpointsXp, "combat:style");
    }

    public static void awardRangedDamageXp(class_3222 player, float damageTaken) {
        if (player == null || damageTaken <= 0.0f) return;
        int rangedXp = Math.max(4, Math.round(damageTaken * 4.0f));
        int hitpointsXp = hitpointsXpFromDamage(damageTaken);
        SkillsService.addXp(player, SkillType.RANGED, rangedXp, "combat:style");
        SkillsService.addXp(player, SkillType.HITPOINTS, hitpointsXp, "combat:style");
    }

    public static void awardMagicDamageXp(class_3222 player, float damageTaken) {
        if (player == null || damageTaken <= 0.0f) return;
        // Pays 2 per damage point with a floor of 2, half the melee and ranged rate. This grant is
        // tagged magic:cast, while its HITPOINTS share keeps the combat tag.
        int magicXp = Math.max(2, Math.round(damageTaken * 2.0f));
        int hitpointsXp = hitpointsXpFromDamage(damageTaken);
        SkillsService.addXp(player, SkillType.MAGIC, magicXp, "magic:cast");
        SkillsService.addXp(player, SkillType.HITPOINTS, hitpointsXp, "combat:style");
    }

    /**
     * About a third of the melee rate, with a floor of 2: 5 damage gives round(6.65) = 7.
     */
    private static int hitpointsXpFromDamage(float damageTaken) {
        return Math.max(2, Math.round(damageTaken * 1.33f));
    }
}
