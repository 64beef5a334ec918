/*
 * A training-dummy block that awards small fixed amounts of combat XP when a player interacts with
 * it while not sneaking. It only does this for skills still below level 10. The held item decides
 * which skills are trained. An item with a magic attack bonus trains Magic, a bow or crossbow
 * trains Ranged, and anything else trains Attack, Strength and Defence; every branch also trains
 * Hitpoints. A per-player cooldown, kept in a static map keyed by UUID, limits how often training
 * happens. A successful award syncs skills to the client and plays sounds and particles. Breaking
 * the block is only possible while sneaking.
 */
package com.evmetia.skillbound.block;

import com.evmetia.skillbound.gameplay.ItemStatService;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.joml.Vector3f;

public class CombatTrainingDummyBlock extends class_2248 {
    /**
     * Skills at or above this level get no XP from the dummy. A skill at level 9 still receives
     * the full amount, even if that pushes it past 10.
     */
    private static final int LEVEL_CAP = 10;
    /**
     * Minimum world-time gap between two trainings by the same player. Attempts inside this window
     * are refused silently.
     */
    private static final long TRAINING_COOLDOWN_TICKS = 10L;
    private static final int MELEE_SKILL_XP = 30;
    private static final int RANGED_MAGIC_XP = 36;
    private static final int HITPOINTS_XP = 12;
    /**
     * Last training time per player UUID, shared across every dummy block and every world. Because
     * of this, hitting two dummies in quick succession still counts as one cooldown.
     */
    private static final Map<UUID, Long> LAST_TRAIN_TICK = new HashMap<>();

    public CombatTrainingDummyBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * Does no training itself and always returns a fixed result. The client-side branch returns
     * before any server logic. XP is awarded only through handleTrainingInteraction.
     */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        return class_1269.field_21466;
    }

    public void method_9606(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        // Intentionally does nothing.
    }

    @Override
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        // Block-breaking is sneak-only; normal interaction is training.
        if (!player.method_5715()) {
            // Zero breaking progress per tick means a player who is not sneaking can hit the block
            // forever without breaking it.
            return 0.0f;
        }
        return super.method_9594(state, player, world, pos);
    }

    /**
     * Returns false only when the player is sneaking or still on cooldown, which lets the caller
     * treat the interaction as not handled. Every other path returns true, including failures and
     * the case where all skills are capped.
     */
    public static boolean handleTrainingInteraction(class_1937 world, class_2338 pos, class_3222 serverPlayer, class_1268 hand) {
        if (serverPlayer.method_5715()) {
            return false;
        }

        long now = world.method_8510();
        Long last = LAST_TRAIN_TICK.get(serverPlayer.method_5667());
        // The now >= last check skips the cooldown when the stored time is ahead of the current
        // world time, for example after moving to a world with a lower clock. Example: last 100,
        // now 105 gives a gap of 5, under 10, so the attempt is refused; now 110 gives 10, so it
        // is allowed.
        if (last != null && now >= last && now - last < TRAINING_COOLDOWN_TICKS) {
            return false;
        }
        // The timestamp is stored before any XP is tried. A capped or failing attempt therefore
        // still starts a new cooldown.
        LAST_TRAIN_TICK.put(serverPlayer.method_5667(), now);

        class_1792 held = serverPlayer.method_5998(hand).method_7909();
        TrainingResult result;
        try {
            result = awardTrainingXp(serverPlayer, held);
        } catch (Exception exception) {
            // Any exception while awarding is reported to the player by its simple class name
            // only. The interaction is still reported as handled.
            serverPlayer.method_7353(class_2561.method_43470("Dummy training failed: " + exception.getClass().getSimpleName())
                    .method_27692(class_124.field_1061), false);
            return true;
        }

        // No gains means every skill chosen for the held item was already at the cap.
        if (!result.awarded()) {
            serverPlayer.method_7353(class_2561.method_43470("This dummy only trains combat stats up to level 10.")
                    .method_27692(class_124.field_1054), true);
            return true;
        }

        // Skills are synced once, after all XP for this hit has been added.
        SkillSyncServerNetworking.sendSkills(serverPlayer);
        world.method_8396(null, pos, class_3417.field_15016, class_3419.field_15245, 0.75f, 1.05f);
        world.method_8396(null, pos, class_3417.field_14622.comp_349(), class_3419.field_15245, 0.35f, 1.45f);
        // Particles are only spawned through the server world. The sounds above are played through
        // the plain world reference.
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_14199(
                    class_2398.field_11205,
                    pos.method_10263() + 0.5,
                    pos.method_10264() + 1.02,
                    pos.method_10260() + 0.5,
                    9,
                    0.22,
                    0.26,
                    0.22,
                    0.03
            );
            serverWorld.method_14199(
                    new class_2390(new Vector3f(0.95f, 0.15f, 0.15f), 1.15f),
                    pos.method_10263() + 0.5,
                    pos.method_10264() + 1.08,
                    pos.method_10260() + 0.5,
                    10,
                    0.16,
                    0.18,
                    0.16,
                    0.01
            );
            serverWorld.method_14199(
                    class_2398.field_11215,
                    pos.method_10263() + 0.5,
                    pos.method_10264() + 1.18,
                    pos.method_10260() + 0.5,
                    6,
                    0.14,
                    0.14,
                    0.14,
                    0.01
            );
        }
        serverPlayer.method_7353(class_2561.method_43470("Dummy: " + result.summary()).method_27692(class_124.field_1075), true);
        return true;
    }

    /**
     * Picks one branch from the held item and collects a text fragment for each skill that
     * actually got XP. The result counts as awarded if at least one skill gained. Example: holding
     * a sword with Attack 10, Strength 4, Defence 10 and HP 9 gives the summary "+30 Strength, +12
     * HP".
     */
    private static TrainingResult awardTrainingXp(class_3222 player, class_1792 held) {
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        boolean rangedWeapon = held instanceof class_1753 || held instanceof class_1764;
        // Checked first, so a bow that also has a magic attack bonus trains Magic, not Ranged.
        boolean magicWeapon = ItemStatService.magicStats(held).attackBonus() > 0;

        List<String> gains = new ArrayList<>();

        if (magicWeapon) {
            addIfBelowCap(player, skills, SkillType.MAGIC, RANGED_MAGIC_XP, gains);
            addIfBelowCap(player, skills, SkillType.HITPOINTS, HITPOINTS_XP, gains);
            return new TrainingResult(!gains.isEmpty(), String.join(", ", gains));
        }

        if (rangedWeapon) {
            addIfBelowCap(player, skills, SkillType.RANGED, RANGED_MAGIC_XP, gains);
            addIfBelowCap(player, skills, SkillType.HITPOINTS, HITPOINTS_XP, gains);
            return new TrainingResult(!gains.isEmpty(), String.join(", ", gains));
        }

        addIfBelowCap(player, skills, SkillType.ATTACK, MELEE_SKILL_XP, gains);
        addIfBelowCap(player, skills, SkillType.STRENGTH, MELEE_SKILL_XP, gains);
        addIfBelowCap(player, skills, SkillType.DEFENCE, MELEE_SKILL_XP, gains);
        addIfBelowCap(player, skills, SkillType.HITPOINTS, HITPOINTS_XP, gains);
        return new TrainingResult(!gains.isEmpty(), String.join(", ", gains));
    }

    /**
     * Adds XP under the "combat:dummy" source tag and records "+xp Label" for the summary. A
     * capped skill adds nothing and leaves the list untouched.
     */
    private static boolean addIfBelowCap(class_3222 player, PlayerSkills skills, SkillType skill, int xp, List<String> gains) {
        if (skills.getLevel(skill) >= LEVEL_CAP) {
            return false;
        }
        com.evmetia.skillbound.skill.SkillsService.addXp(player, skill, xp, "combat:dummy");
        gains.add("+" + xp + " " + pretty(skill));
        return true;
    }

    private static String pretty(SkillType skillType) {
        return switch (skillType) {
            case HITPOINTS -> "HP";
            case DEFENCE -> "Defence";
            case STRENGTH -> "Strength";
            case ATTACK -> "Attack";
            case RANGED -> "Ranged";
            case MAGIC -> "Magic";
            // Any other skill type falls back to its raw enum constant name.
            default -> skillType.name();
        };
    }

    private record TrainingResult(boolean awarded, String summary) {}
}
