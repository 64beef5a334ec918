/*
 * Turns the player's full armour set into combat multipliers, passive chances and skilling
 * bonuses. activeSetId reads four equipped slots through ArmorSetInfo. Each getter looks that id
 * up in SkillboundBalanceConfig and falls back to fixed defaults when the set has no entry.
 * Effects that trigger announce themselves on the action bar through one shared per-player
 * cooldown.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class GearSetService {
    /**
     * Holds the last action bar send per player, in world ticks. There is one slot per player, so
     * any set message suppresses all the others for 20 ticks.
     */
    private static final Map<UUID, Long> MESSAGE_COOLDOWNS = new ConcurrentHashMap<>();
    private static final long MESSAGE_COOLDOWN_TICKS = 20L;

    private GearSetService() {}

    public static double meleeAccuracyMultiplier(class_3222 player) {
        return activeSetBonus(player).meleeAccuracyMultiplier;
    }

    public static double meleeDamageMultiplier(class_3222 player) {
        return activeSetBonus(player).meleeDamageMultiplier;
    }

    public static double rangedDamageMultiplier(class_3222 player) {
        return activeSetBonus(player).rangedDamageMultiplier;
    }

    public static double magicDamageMultiplier(class_3222 player) {
        return activeSetBonus(player).magicDamageMultiplier;
    }

    public static float applyIncomingDamageMultiplier(class_3222 player, float rawDamage) {
        double mult = activeSetBonus(player).damageTakenMultiplier;
        // The multiplier is floored at 0.1 and the result at 0, so raw damage 10 with a multiplier
        // of 0.05 gives 1.0.
        return (float) Math.max(0.0, rawDamage * Math.max(0.1, mult));
    }

    public static double prayerDrainMultiplier(class_3222 player) {
        return activePassive(player).prayerDrainMultiplier;
    }

    public static double runeSaveChance(class_3222 player) {
        return activePassive(player).runeSaveChance;
    }

    public static double ammoSaveChance(class_3222 player) {
        return activePassive(player).ammoSaveChance;
    }

    /**
     * Returns the whole hit points healed, or 0. It rolls once against lifestealChance, then heals
     * floor(damage × fraction), at least 1 and no more than the missing health rounded up. With 7
     * damage, a fraction of 0.1 and 0.5 missing: floor(0.7)=0 becomes 1, the cap ceil(0.5)=1
     * applies, and 1 is healed.
     */
    public static int applyMeleeLifesteal(class_3222 player, float actualDamage) {
        SkillboundBalanceConfig.SetPassive passive = activePassive(player);
        if (passive.lifestealChance <= 0.0 || passive.lifestealFraction <= 0.0 || actualDamage <= 0.0f) {
            return 0;
        }
        // A roll above lifestealChance means no lifesteal this hit.
        if (player.method_6051().method_43058() > passive.lifestealChance) {
            return 0;
        }
        float missing = player.method_6063() - player.method_6032();
        if (missing <= 0.0f) {
            return 0;
        }
        int heal = Math.max(1, (int) Math.floor(actualDamage * passive.lifestealFraction));
        heal = Math.min(heal, (int) Math.ceil(missing));
        if (heal <= 0) {
            return 0;
        }
        player.method_6025(heal);
        sendRateLimitedActionbar(player, class_2561.method_43470("Set effect: Lifesteal +" + heal).method_27692(class_124.field_1079));
        return heal;
    }

    public static void notifyRuneSaved(class_3222 player) {
        sendRateLimitedActionbar(player, class_2561.method_43470("Set effect: Rune preserved").method_27692(class_124.field_1075));
    }

    public static void notifyAmmoSaved(class_3222 player) {
        sendRateLimitedActionbar(player, class_2561.method_43470("Set effect: Ammo preserved").method_27692(class_124.field_1054));
    }

    public static void notifySetEffect(class_3222 player, String message, class_124 formatting) {
        if (player == null || message == null || message.isBlank()) {
            return;
        }
        sendRateLimitedActionbar(player, class_2561.method_43470(message).method_27692(formatting));
    }

    /**
     * Grants +20% XP, rounded to nearest, when the worn set's skill requirement equals the skill
     * being trained. Base 12 gives 14 and shows a message; base 2 rounds back to 2, so no message
     * is sent. Null inputs or a non-positive base return baseXp unchanged.
     */
    public static int applySkillingXpBonus(class_3222 player, SkillType skillType, int baseXp) {
        if (player == null || skillType == null || baseXp <= 0) {
            return baseXp;
        }
        String setId = activeSetId(player);
        if (setId.isEmpty() || ArmorSetInfo.skillRequirement(setId) != skillType) {
            return baseXp;
        }
        int boosted = (int) Math.round(baseXp * 1.20d);
        if (boosted > baseXp) {
            notifySetEffect(player, prettySetName(setId) + ": +20% " + prettySkillName(skillType) + " XP", class_124.field_1060);
        }
        return boosted;
    }

    /**
     * Only the "agility" set lowers exhaustion, to 80%.
     */
    public static float agilityOutfitExhaustionMultiplier(class_3222 player) {
        return "agility".equals(activeSetId(player)) ? 0.80f : 1.0f;
    }

    /**
     * Builds the id from the four equipped slots via ArmorSetInfo; callers here treat an empty
     * string as no full set.
     */
    public static String activeSetId(class_3222 player) {
        return ArmorSetInfo.fullSetId(
                player.method_6118(class_1304.field_6169),
                player.method_6118(class_1304.field_6174),
                player.method_6118(class_1304.field_6172),
                player.method_6118(class_1304.field_6166)
        );
    }

    /**
     * A set with no configured bonus gets a new object with every multiplier 1.0, leaving accuracy
     * and damage unchanged.
     */
    private static SkillboundBalanceConfig.SetBonus activeSetBonus(class_3222 player) {
        String setId = activeSetId(player);
        SkillboundBalanceConfig.SetBonus bonus = SkillboundBalanceConfig.get().setBonuses.get(setId);
        if (bonus == null) {
            return new SkillboundBalanceConfig.SetBonus(1.0, 1.0, 1.0, 1.0, 1.0);
        }
        return bonus;
    }

    /**
     * A set with no configured passive gets a fresh default built from fixed constants.
     */
    private static SkillboundBalanceConfig.SetPassive activePassive(class_3222 player) {
        SkillboundBalanceConfig.SetPassive passive = SkillboundBalanceConfig.get().setPassives.get(activeSetId(player));
        if (passive == null) {
            return new SkillboundBalanceConfig.SetPassive(0.0, 0.0, 1.0, 0.0, 0.0);
        }
        return passive;
    }

    private static void sendRateLimitedActionbar(class_3222 player, class_2561 text) {
        // Uses the world's game time, so the cooldown counts game ticks rather than wall-clock
        // time. A player's first message always goes out, because no timestamp exists yet.
        long now = player.method_37908().method_8510();
        Long last = MESSAGE_COOLDOWNS.get(player.method_5667());
        if (last != null && now - last < MESSAGE_COOLDOWN_TICKS) {
            return;
        }
        MESSAGE_COOLDOWNS.put(player.method_5667(), now);
        player.method_7353(text, true);
    }

    /**
     * Display names for set ids; any id not listed shows as "Set".
     */
    private static String prettySetName(String setId) {
        return switch (setId) {
            case "lumberjack" -> "Timber";
            case "prospector" -> "Surveyor";
            case "rogue" -> "Shadow";
            case "angler" -> "Trawler";
            case "hunter" -> "Hunter";
            case "monk" -> "Monk";
            case "slayer" -> "Slayer";
            case "mystic" -> "Arcane";
            case "splitbark" -> "Barkwoven";
            case "infinity" -> "Astral";
            case "ranger" -> "Ranger";
            case "green_dhide" -> "Green d'hide";
            case "blue_dhide" -> "Blue d'hide";
            case "red_dhide" -> "Red d'hide";
            case "black_dhide" -> "Black d'hide";
            case "agility" -> "Agility";
            default -> "Set";
        };
    }

    /**
     * Skills not listed here fall back to the enum constant's name.
     */
    private static String prettySkillName(SkillType skill) {
        return switch (skill) {
            case HITPOINTS -> "Hitpoints";
            case WOODCUTTING -> "Woodcutting";
            case FIREMAKING -> "Firemaking";
            case FISHING -> "Fishing";
            case RUNECRAFTING -> "Runecrafting";
            default -> skill.name();
        };
    }
}
