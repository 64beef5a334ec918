/*
 * Handles a player using an item on an altar block to summon one of three endgame bosses. The held
 * item picks a SummonDef. When the item is not a sigil, the player's current Slayer task can pick
 * a boss they have already unlocked. Checks then run in a fixed order: Slayer level, an active
 * task, the task target, a server world, and no endgame boss already near the altar. After a
 * successful summon, a sigil is consumed unless the player's field_7477 ability flag is set. The
 * boss is then recorded as unlocked, with first-unlock or free-re-summon feedback.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class BossSummoningService {
    private static final int SLAYER_REQ_BROODMOTHER = 60;
    private static final int SLAYER_REQ_RUNIC_GOLEM = 70;
    private static final int SLAYER_REQ_VOID_ARCHMAGE = 80;

    private record SummonDef(String bossId, String requiredTaskTarget, int requiredSlayerLevel) {
    }

    /**
     * Each boss requires a different task target (spider, zombie, skeleton). Because of this, at
     * most one entry can match a given task when no sigil is held.
     */
    private static final Map<class_1792, SummonDef> SUMMONS = Map.of(
        SkillboundItems.BROODMOTHER_SIGIL, new SummonDef("broodmother", "minecraft:spider", SLAYER_REQ_BROODMOTHER),
        SkillboundItems.RUNIC_GOLEM_SIGIL, new SummonDef("runic_golem", "minecraft:zombie", SLAYER_REQ_RUNIC_GOLEM),
        SkillboundItems.VOID_ARCHMAGE_SIGIL, new SummonDef("void_archmage", "minecraft:skeleton", SLAYER_REQ_VOID_ARCHMAGE)
    );

    private BossSummoningService() {
    }

    /**
     * Every path, whether it fails or succeeds, returns class_1269.field_21466. The caller
     * therefore sees the same result whether or not a boss was summoned, and the player learns the
     * outcome only from the action-bar messages.
     */
    public static class_1269 trySummonFromAltar(class_3222 player, class_1268 hand, class_2338 altarPos) {
        class_1799 held = player.method_5998(hand);
        SummonDef def = SUMMONS.get(held.method_7909());
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        PlayerSkills.SlayerTask task = skills.getSlayerTask();

        if (def == null) {
            // Endgame bosses can be re-summoned without a sigil once they have been unlocked.
            def = unlockedSummonForTask(skills, task);
            if (def == null) {
                player.method_7353(class_2561.method_43470("Use a boss sigil on the altar, or unlock the boss once for free re-summons.")
                    .method_27692(class_124.field_1080), true);
                return class_1269.field_21466;
            }
        }

        int slayerLevel = skills.getLevel(SkillType.SLAYER);
        // The level check comes before the task checks. A player who lacks both is told about the
        // level first.
        if (slayerLevel < def.requiredSlayerLevel()) {
            player.method_7353(class_2561.method_43470("Need Slayer level " + def.requiredSlayerLevel() + " to use this sigil.")
                .method_27692(class_124.field_1061), true);
            return class_1269.field_21466;
        }

        // A task with nothing left to kill counts as no task, matching the check used for free
        // re-summons.
        if (task == null || task.remaining() <= 0) {
            player.method_7353(class_2561.method_43470("You need an active Slayer task to summon a boss.")
                .method_27692(class_124.field_1061), true);
            return class_1269.field_21466;
        }

        // The entity id on the task must equal the definition's target exactly, for example
        // "minecraft:spider" for the broodmother.
        if (!def.requiredTaskTarget().equals(task.targetEntityId())) {
            player.method_7353(class_2561.method_43470("This sigil requires a " + prettyTarget(def.requiredTaskTarget()) + " Slayer task.")
                .method_27692(class_124.field_1061), true);
            return class_1269.field_21466;
        }

        // Summoning needs a server world; on any other world the method returns without a message.
        if (!(player.method_37908() instanceof class_3218 world)) {
            return class_1269.field_21466;
        }

        // Only one endgame boss may stand within 40 blocks of the altar. The check uses
        // EndgameBossService.isEndgameBoss instead of the tag used by the HUD scan.
        boolean bossNearby = !world.method_8390(
            class_1308.class,
            new class_238(altarPos).method_1014(40.0),
            EndgameBossService::isEndgameBoss
        ).isEmpty();
        if (bossNearby) {
            player.method_7353(class_2561.method_43470("A summoned boss is already nearby.")
                .method_27692(class_124.field_1054), true);
            return class_1269.field_21466;
        }

        // Spawns one block above the position derived from altarPos, so the boss appears on top of
        // the altar rather than inside it.
        class_243 spawnPos = class_243.method_24953(altarPos).method_1031(0.0, 1.0, 0.0);
        if (!EndgameBossService.summonAt(player, def.bossId(), spawnPos)) {
            player.method_7353(class_2561.method_43470("Failed to summon boss.")
                .method_27692(class_124.field_1061), true);
            return class_1269.field_21466;
        }

        // Sigil use is decided again from the held item, so a free re-summon never shrinks the
        // stack. Consumption happens only after summonAt succeeds, so a failed summon keeps the
        // sigil.
        boolean usedSigil = SUMMONS.containsKey(held.method_7909());
        if (usedSigil && !player.method_31549().field_7477) {
            held.method_7934(1);
        }

        // unlockEndgameBoss returns true only on the first unlock. That case gets the extra sound
        // and particles, while a later free re-summon gets a plain notice. A later summon with a
        // sigil gets neither.
        boolean unlockedAltarCharge = skills.unlockEndgameBoss(def.bossId());
        if (unlockedAltarCharge) {
            player.method_7353(class_2561.method_43470("Unlocked free altar re-summons for " + prettyBoss(def.bossId()) + ".")
                .method_27692(class_124.field_1065), false);
            world.method_8396(null, altarPos, class_3417.field_15195, class_3419.field_15248, 0.85f, 1.0f);
            world.method_14199(class_2398.field_11220, spawnPos.field_1352, spawnPos.field_1351 + 0.35, spawnPos.field_1350, 28, 0.45, 0.25, 0.45, 0.02);
            world.method_14199(class_2398.field_11207, spawnPos.field_1352, spawnPos.field_1351 + 0.4, spawnPos.field_1350, 18, 0.35, 0.25, 0.35, 0.02);
        } else if (!usedSigil) {
            player.method_7353(class_2561.method_43470("Free re-summon: " + prettyBoss(def.bossId()) + ".")
                .method_27692(class_124.field_1075), true);
        }

        world.method_8396(null, altarPos, class_3417.field_15119, class_3419.field_15245, 1.0f, 0.85f);
        world.method_8396(null, altarPos, class_3417.field_14792, class_3419.field_15251, 0.65f, 1.25f);
        world.method_14199(class_2398.field_22246, spawnPos.field_1352, spawnPos.field_1351 + 0.2, spawnPos.field_1350, 45, 0.55, 0.25, 0.55, 0.01);
        world.method_14199(class_2398.field_23190, spawnPos.field_1352, spawnPos.field_1351 + 0.35, spawnPos.field_1350, 25, 0.45, 0.2, 0.45, 0.02);
        return class_1269.field_21466;
    }

    /**
     * Returns null when skills or task is missing or the task has no kills left, so an unlocked
     * boss can be re-summoned only while a matching task is active.
     */
    private static SummonDef unlockedSummonForTask(PlayerSkills skills, PlayerSkills.SlayerTask task) {
        if (skills == null || task == null || task.remaining() <= 0) {
            return null;
        }
        for (SummonDef def : SUMMONS.values()) {
            if (skills.hasUnlockedEndgameBoss(def.bossId()) && def.requiredTaskTarget().equals(task.targetEntityId())) {
                return def;
            }
        }
        return null;
    }

    /**
     * "minecraft:zombie" becomes "Zombie"; an id with no colon is capitalised whole. An id ending
     * in a colon has an empty base and is returned unchanged.
     */
    private static String prettyTarget(String entityId) {
        int idx = entityId.indexOf(':');
        String base = idx >= 0 ? entityId.substring(idx + 1) : entityId;
        if (base.isEmpty()) {
            return entityId;
        }
        return Character.toUpperCase(base.charAt(0)) + base.substring(1);
    }

    /**
     * "void_archmage" becomes "Void Archmage". Empty pieces from doubled or edge underscores are
     * skipped, so no extra spaces appear.
     */
    private static String prettyBoss(String bossId) {
        if (bossId == null || bossId.isBlank()) {
            return "Boss";
        }
        String[] parts = bossId.split("_");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }
}
