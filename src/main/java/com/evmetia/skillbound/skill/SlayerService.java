package com.evmetia.skillbound.skill;

import com.evmetia.skillbound.gameplay.EndgameBossService;
import com.evmetia.skillbound.gameplay.NpcCombatStatsService;
import com.evmetia.skillbound.gameplay.SkillboundBalanceConfig;
import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.item.TaskmasterImbueTokenItem;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

/**
 * Slayer tasks, points, streak, blocks and shop unlocks, all stored in PlayerSkills. Methods that
 * the network receivers call leave the resync to them; the kill hook and clearTask sync
 * themselves. The two superior chances are constants, so the client can show them.
 */
public final class SlayerService {
    /**
     * The 30, 100 and 2 also appear as fixed text in SlayerCommand, the network messages and
     * SlayerScreen, which reads these constants for its checks.
     */
    public static final int SKIP_COST = 30;
    public static final int BLOCK_COST = 100;
    public static final int MAX_BLOCKS = 2;
    private static final int STREAK_BONUS_EVERY = 10;
    private static final int STREAK_BONUS_MULTIPLIER = 5;
    private static final float SUPERIOR_SPAWN_CHANCE = 0.02F;
    private static final float SUPERIOR_BOSS_CHANCE = 0.10F;
    private static final double SUPERIOR_HEALTH_MULTIPLIER = 3.0;
    private static final double SUPERIOR_BOSS_HEALTH_MULTIPLIER = 8.0;
    private static final int SUPERIOR_BOSS_POINTS = 5;
    private static final String SUPERIOR_TAG = "skillbound_superior";
    private static final String SUPERIOR_BOSS_TAG = "skillbound_superior_boss";

    private SlayerService() {
    }

    public static PlayerSkills.SlayerTask getTask(class_3222 player) {
        return SkillsService.getPlayerSkills(player).getSlayerTask();
    }

    public static int points(class_3222 player) {
        return SkillsService.getPlayerSkills(player).getSlayerPoints();
    }

    public static int streak(class_3222 player) {
        return SkillsService.getPlayerSkills(player).getSlayerStreak();
    }

    /**
     * "Best" means a random task from the highest master the player's Slayer level reaches.
     */
    public static PlayerSkills.SlayerTask assignRandomTask(class_3222 player) {
        int level = SkillsService.getPlayerSkills(player).getLevel(SkillType.SLAYER);
        SlayerMaster best = null;
        for (SlayerMaster master : SlayerMaster.values()) {
            if (level >= master.requiredSlayerLevel()) {
                best = master;
            }
        }
        return best == null ? null : assign(player, best);
    }

    public static PlayerSkills.SlayerTask assignTaskFromMaster(class_3222 player, String masterId) {
        SlayerMaster master = SlayerMaster.byId(masterId);
        if (master == null || SkillsService.getPlayerSkills(player).getLevel(SkillType.SLAYER) < master.requiredSlayerLevel()) {
            return null;
        }
        return assign(player, master);
    }

    /**
     * Refuses while a task with kills left exists, and when every target of the master is
     * blocked.
     */
    private static PlayerSkills.SlayerTask assign(class_3222 player, SlayerMaster master) {
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        PlayerSkills.SlayerTask current = skills.getSlayerTask();
        if (current != null && current.remaining() > 0) {
            return null;
        }
        List<SlayerTaskDataService.TaskEntry> options = new ArrayList<>();
        for (SlayerTaskDataService.TaskEntry entry : SlayerTaskDataService.tasksFor(master)) {
            if (!skills.slayerBlockedTaskIds().contains(entry.entityId())) {
                options.add(entry);
            }
        }
        if (options.isEmpty()) {
            return null;
        }
        ThreadLocalRandom random = ThreadLocalRandom.current();
        SlayerTaskDataService.TaskEntry picked = options.get(random.nextInt(options.size()));
        int amount = random.nextInt(picked.minAmount(), picked.maxAmount() + 1);
        if (hasUnlock(player, SlayerUnlock.EXTENDED_TASKS)) {
            amount = amount * 3 / 2;
        }
        PlayerSkills.SlayerTask task = new PlayerSkills.SlayerTask(picked.entityId(), amount, master.id());
        skills.setSlayerTask(task);
        markDirty(player);
        return task;
    }

    public static boolean skipTask(class_3222 player) {
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        PlayerSkills.SlayerTask task = skills.getSlayerTask();
        if (task == null || task.remaining() <= 0 || skills.getSlayerPoints() < SKIP_COST) {
            return false;
        }
        skills.setSlayerPoints(skills.getSlayerPoints() - SKIP_COST);
        skills.setSlayerTask(null);
        markDirty(player);
        return true;
    }

    /**
     * Blocking the current task's target also ends that task, so it is never assigned again.
     * Ids are lowercased to match registry ids.
     */
    public static boolean blockTask(class_3222 player, String targetEntityId) {
        if (targetEntityId == null || targetEntityId.isBlank()) {
            return false;
        }
        String id = targetEntityId.trim().toLowerCase(Locale.ROOT);
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        Set<String> blocked = skills.slayerBlockedTaskIds();
        if (blocked.size() >= MAX_BLOCKS || blocked.contains(id) || skills.getSlayerPoints() < BLOCK_COST) {
            return false;
        }
        skills.setSlayerPoints(skills.getSlayerPoints() - BLOCK_COST);
        skills.addSlayerBlockedTask(id);
        PlayerSkills.SlayerTask task = skills.getSlayerTask();
        if (task != null && id.equals(task.targetEntityId())) {
            skills.setSlayerTask(null);
        }
        markDirty(player);
        return true;
    }

    public static boolean hasUnlock(class_3222 player, SlayerUnlock unlock) {
        return SkillsService.getPlayerSkills(player).slayerUnlockIds().contains(unlock.id());
    }

    public static boolean buyUnlock(class_3222 player, SlayerUnlock unlock) {
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        if (hasUnlock(player, unlock) || skills.getSlayerPoints() < unlock.cost()) {
            return false;
        }
        skills.setSlayerPoints(skills.getSlayerPoints() - unlock.cost());
        skills.addSlayerUnlock(unlock.id());
        markDirty(player);
        return true;
    }

    public static void clearTask(class_3222 player) {
        SkillsService.getPlayerSkills(player).setSlayerTask(null);
        markDirty(player);
        SkillSyncServerNetworking.sendSkills(player);
    }

    /**
     * Counts a kill whose type matches the task, arena mobs and superiors included. Slayer XP is
     * the target's NPC hitpoints, or the victim's max health when higher (superiors and bosses).
     */
    public static void handleHostileKill(class_3222 player, class_1309 killed) {
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        PlayerSkills.SlayerTask task = skills.getSlayerTask();
        if (task == null || task.remaining() <= 0 || !task.targetEntityId().equals(entityId(killed))) {
            return;
        }
        int remaining = task.remaining() - 1;
        skills.setSlayerTask(remaining > 0 ? new PlayerSkills.SlayerTask(task.targetEntityId(), remaining, task.masterId()) : null);

        NpcCombatStatsService.NpcStats stats = NpcCombatStatsService.forEntityId(task.targetEntityId());
        int xp = Math.max(stats == null ? 1 : stats.hitpoints(), Math.round(killed.method_6063()));
        if (hasUnlock(player, SlayerUnlock.SLAYER_FOCUS)) {
            xp = (int) Math.round(xp * 1.10);
        }
        SkillsService.addXp(player, SkillType.SLAYER, xp, "slayer:task");

        // On-task superior bosses pay bonus points: a summoned endgame boss its profile's reward,
        // one rolled here a flat amount.
        if (killed.method_5752().contains(SUPERIOR_BOSS_TAG)) {
            SkillboundBalanceConfig.BossProfile profile = EndgameBossService.profileFor(killed);
            int bonus = profile == null ? SUPERIOR_BOSS_POINTS : profile.slayerPointReward;
            skills.addSlayerPoints(bonus);
            player.method_7353(class_2561.method_43470("Superior boss slain on task: +" + bonus + " Slayer points.").method_27692(class_124.field_1065), false);
        }

        if (remaining > 0) {
            player.method_7353(class_2561.method_43470("Slayer task: " + remaining + " " + prettyEntityId(task.targetEntityId()) + " remaining").method_27692(class_124.field_1077), true);
            rollSuperior(player, killed, task.targetEntityId());
        } else {
            int streak = skills.getSlayerStreak() + 1;
            skills.setSlayerStreak(streak);
            SlayerMaster master = SlayerMaster.byId(task.masterId());
            int base = master == null ? 0 : master.basePoints();
            // Every tenth task in a row pays five times the base. The slayer cape adds 15% and
            // rounds up, so 10 base points become 12.
            int streakMultiplier = streak % STREAK_BONUS_EVERY == 0 ? STREAK_BONUS_MULTIPLIER : 1;
            int points = (int) Math.ceil(base * streakMultiplier * SkillcapeService.slayerPointsMultiplier(player));
            skills.addSlayerPoints(points);
            player.method_7353(class_2561.method_43470("Slayer task complete! +" + points + " points (" + skills.getSlayerPoints() + " total). Streak: " + streak).method_27692(class_124.field_1065), false);
        }
        markDirty(player);
        SkillSyncServerNetworking.sendSkills(player);
    }

    /**
     * Needs the Superior Hunts unlock. A superior never rolls another one, so chains cannot form.
     * The spawn is the victim's type with boosted health and the tags and "Superior" names that
     * the visual, boss-combat and render code look for.
     */
    private static void rollSuperior(class_3222 player, class_1309 killed, String targetEntityId) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        if (!hasUnlock(player, SlayerUnlock.SUPERIOR_HUNTS)
                || killed.method_5752().contains(SUPERIOR_TAG)
                || random.nextFloat() >= SUPERIOR_SPAWN_CHANCE
                || !(killed.method_37908() instanceof class_3218 world)
                || !(killed.method_5864().method_5883(world) instanceof class_1308 superior)) {
            return;
        }
        boolean boss = random.nextFloat() < SUPERIOR_BOSS_CHANCE;
        String name = (boss ? "Superior Boss " : "Superior ") + prettyEntityId(targetEntityId);
        superior.method_5808(killed.method_23317(), killed.method_23318(), killed.method_23321(), killed.method_36454(), 0.0F);
        superior.method_5780(SUPERIOR_TAG);
        if (boss) {
            superior.method_5780(SUPERIOR_BOSS_TAG);
        }
        superior.method_5665(class_2561.method_43470(name).method_27692(boss ? class_124.field_1079 : class_124.field_1065));
        superior.method_5880(true);
        superior.method_5971();
        class_1324 health = superior.method_5996(class_5134.field_23716);
        if (health != null) {
            double boosted = health.method_6201() * (boss ? SUPERIOR_BOSS_HEALTH_MULTIPLIER : SUPERIOR_HEALTH_MULTIPLIER);
            health.method_6192(boosted);
            superior.method_6033((float) boosted);
        }
        world.method_8649(superior);
        player.method_7353(class_2561.method_43470("A " + name + " has appeared!").method_27692(boss ? class_124.field_1079 : class_124.field_1065), false);
    }

    public static float superiorSpawnChance() {
        return SUPERIOR_SPAWN_CHANCE;
    }

    public static float superiorBossSpawnChance() {
        return SUPERIOR_BOSS_CHANCE;
    }

    public static double taskMeleeAccuracyMultiplier(class_3222 attacker, class_1309 target) {
        return taskGearMultiplier(attacker, target);
    }

    public static double taskMeleeDamageMultiplier(class_3222 attacker, class_1309 target) {
        return taskGearMultiplier(attacker, target);
    }

    /**
     * Only against the current task's target. The Taskmaster Helm counts in the head slot and the
     * Task Ring, which has no accessory slot, in the off-hand. Both stack, and imbued pieces give
     * more.
     */
    private static double taskGearMultiplier(class_3222 attacker, class_1309 target) {
        PlayerSkills.SlayerTask task = getTask(attacker);
        if (task == null || task.remaining() <= 0 || !task.targetEntityId().equals(entityId(target))) {
            return 1.0;
        }
        return gearBonus(attacker.method_6118(class_1304.field_6169), SkillboundItems.TASKMASTER_HELM, 1.15, 1.20)
                * gearBonus(attacker.method_6079(), SkillboundItems.TASK_RING, 1.05, 1.10);
    }

    private static double gearBonus(class_1799 stack, class_1792 item, double plain, double imbued) {
        if (!stack.method_31574(item)) {
            return 1.0;
        }
        // method_7969 rather than method_7948, so reading never adds an empty tag to the stack.
        return stack.method_7985() && stack.method_7969().method_10577(TaskmasterImbueTokenItem.IMBUED_KEY) ? imbued : plain;
    }

    private static String entityId(class_1309 entity) {
        return class_1299.method_5890(entity.method_5864()).toString();
    }

    /**
     * Same result as the client copy in SlayerScreen: "minecraft:cave_spider" gives "Cave Spider",
     * null or blank gives "Unknown".
     */
    public static String prettyEntityId(String entityId) {
        if (entityId == null || entityId.isBlank()) {
            return "Unknown";
        }
        String namePart = entityId;
        int colon = entityId.indexOf(':');
        if (colon >= 0 && colon < entityId.length() - 1) {
            namePart = entityId.substring(colon + 1);
        }
        StringBuilder sb = new StringBuilder();
        for (String word : namePart.split("_")) {
            if (word.isBlank()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    public static String prettyMasterId(String masterId) {
        SlayerMaster master = SlayerMaster.byId(masterId);
        return master == null ? "Unknown" : master.displayName();
    }

    private static void markDirty(class_3222 player) {
        SkillsState.get(player.method_5682()).method_80();
    }
}
