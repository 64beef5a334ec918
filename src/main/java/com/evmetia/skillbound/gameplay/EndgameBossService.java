/*
 * Summons configured endgame bosses and pays out their kill rewards. summonAt looks up a
 * BossProfile by lower-cased id, spawns the profile's entity type, and tags it so that
 * isEndgameBoss, profileFor and endgameTypeKey can later recover the boss type from the entity
 * alone. When a player kills a tagged boss, onKill grants slayer XP, records kill counts and
 * milestone claims in PlayerSkills, and rolls themed, rare and weighted unique drops with a pity
 * counter. The static warm-up map is shared by two hooks: tickWarmups counts its entries down each
 * world tick, and onKill removes a slain boss's entry.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;
import com.evmetia.skillbound.skill.SkillsState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public final class EndgameBossService {
    /**
     * The boss tag marks an entity as an endgame boss, the type prefix plus the config key records
     * which profile it came from, and the loot tag is added on the first processed kill so rewards
     * are paid once per entity.
     */
    public static final String ENDGAME_BOSS_TAG = "skillbound_endgame_boss";
    private static final String ENDGAME_TYPE_PREFIX = "skillbound_endgame_type:";
    private static final String ENDGAME_LOOT_PROCESSED_TAG = "skillbound_endgame_loot_processed";

    /**
     * Base chance of a unique roll before the config multipliers; for example, a combined
     * multiplier of 2.0 gives 0.14.
     */
    private static final float BASE_UNIQUE_CHANCE = 0.07f;

    /**
     * Remaining warm-up ticks per entity UUID. tickWarmups counts entries down and removes them,
     * and onKill removes the entry of a killed boss.
     */
    private static final Map<UUID, Integer> WARMUP_TICKS = new HashMap<>();

    private EndgameBossService() {
    }

    /**
     * Hooks the kill handler and the per-world tick countdown into the Fabric events; call it once
     * during mod setup.
     */
    public static void register() {
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register(EndgameBossService::onKill);
        ServerTickEvents.END_WORLD_TICK.register(EndgameBossService::tickWarmups);
    }

    /**
     * Spawns the boss at the summoner's own position.
     */
    public static boolean summon(class_3222 summoner, String bossId) {
        return summonAt(summoner, bossId, summoner.method_19538());
    }

    /**
     * Returns false without spawning when the summoner is not in a class_3218 world, the id has no
     * profile, or the registry's type does not create a class_1308. It returns true only after the
     * entity is added to the world and the summoner is told.
     */
    public static boolean summonAt(class_3222 summoner, String bossId, class_243 spawnPos) {
        if (!(summoner.method_37908() instanceof class_3218 world)) {
            return false;
        }

        // Lower-casing makes "Broodmother" and "broodmother" find the same profile; a null id
        // becomes "" and is looked up like any other key.
        String key = bossId == null ? "" : bossId.toLowerCase(Locale.ROOT);
        SkillboundBalanceConfig.BossProfile profile = SkillboundBalanceConfig.get().endgameBosses.get(key);
        if (profile == null) {
            return false;
        }

        // The entity type comes from the profile's id string in the registry, so the config
        // decides which mob the boss is built on.
        class_1299<?> type = class_7923.field_41177.method_10223(new class_2960(profile.entityTypeId));
        class_1297 spawned = type.method_5883(world);
        if (!(spawned instanceof class_1308 boss)) {
            return false;
        }

        // Places the boss at spawnPos with a random yaw between 0 and 360 and a pitch of 0.
        boss.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, summoner.method_6051().method_43057() * 360.0f, 0.0f);
        // These tags are the only record of the boss type that onKill and the lookup methods use,
        // so the prefixed tag must keep the same lower-cased key used for the profile lookup.
        boss.method_5780(ENDGAME_BOSS_TAG);
        boss.method_5780(ENDGAME_TYPE_PREFIX + key);
        boss.method_5780("skillbound_superior");
        boss.method_5780("skillbound_superior_boss");
        boss.method_5971();
        boss.method_5834(true);
        boss.method_5665(class_2561.method_43470(profile.displayName).method_27692(class_124.field_1079));
        boss.method_5880(true);

        class_1324 healthAttr = boss.method_5996(class_5134.field_23716);
        if (healthAttr != null) {
            // Health is the base value times the multiplier, but never below 250; for example, 20
            // × 8 = 160 is raised to 250. The current value is then set to match, so the boss
            // spawns at full boosted health.
            double boosted = Math.max(healthAttr.method_6201() * profile.healthMultiplier, 250.0D);
            healthAttr.method_6192(boosted);
            boss.method_6033((float) boosted);
        }
        class_1324 armorAttr = boss.method_5996(class_5134.field_23724);
        if (armorAttr != null) {
            // Adds the flat bonus, and the max keeps the result at least the bonus when the base
            // is negative; for example, base 4 with bonus 10 gives 14.
            armorAttr.method_6192(Math.max(armorAttr.method_6201() + profile.armorBonus, profile.armorBonus));
        }
        class_1324 attackAttr = boss.method_5996(class_5134.field_23721);
        if (attackAttr != null) {
            // The attack value is floored at 10, so a base of 2 with multiplier 3 gives 10, not 6.
            attackAttr.method_6192(Math.max(attackAttr.method_6201() * profile.attackMultiplier, 10.0D));
        }
        class_1324 speedAttr = boss.method_5996(class_5134.field_23719);
        if (speedAttr != null) {
            // Speed has no floor, so a multiplier below 1 slows the boss.
            speedAttr.method_6192(speedAttr.method_6201() * profile.speedMultiplier);
        }

        boss.method_5980(summoner);
        boss.method_5977(false);
        boss.method_5684(false);
        // The entity is fully configured before it is added to the world.
        world.method_8649(boss);

        summoner.method_7353(class_2561.method_43470("Spawned endgame boss: " + profile.displayName).method_27692(class_124.field_1079), false);
        return true;
    }

    /**
     * A null entity is reported as not a boss.
     */
    public static boolean isEndgameBoss(class_1297 entity) {
        return entity != null && entity.method_5752().contains(ENDGAME_BOSS_TAG);
    }

    /**
     * Returns the profile for the first tag that has the type prefix. It returns null if there is
     * no such tag or the key is no longer in the config, and it does not check any later tags.
     */
    public static SkillboundBalanceConfig.BossProfile profileFor(class_1297 entity) {
        if (entity == null) {
            return null;
        }
        for (String tag : entity.method_5752()) {
            if (!tag.startsWith(ENDGAME_TYPE_PREFIX)) {
                continue;
            }
            // Strips the prefix, so the tag "skillbound_endgame_type:void_archmage" gives the key
            // "void_archmage".
            String key = tag.substring(ENDGAME_TYPE_PREFIX.length()).toLowerCase(Locale.ROOT);
            return SkillboundBalanceConfig.get().endgameBosses.get(key);
        }
        return null;
    }

    /**
     * Same prefix scan as profileFor, but it returns the raw key, or "" when the entity is null or
     * untagged; the kill-count and loot-table lookups use this key.
     */
    private static String endgameTypeKey(class_1297 entity) {
        if (entity == null) {
            return "";
        }
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(ENDGAME_TYPE_PREFIX)) {
                return tag.substring(ENDGAME_TYPE_PREFIX.length()).toLowerCase(Locale.ROOT);
            }
        }
        return "";
    }

    /**
     * Runs once per world each tick. It returns early when the map is empty, and otherwise walks
     * the entries with an explicit iterator so they can be removed while iterating.
     */
    private static void tickWarmups(class_3218 world) {
        if (WARMUP_TICKS.isEmpty()) {
            return;
        }

        var it = WARMUP_TICKS.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            // Entries whose UUID does not resolve in this world to a class_1308 that passes
            // method_5805 are dropped without the activation step.
            class_1297 e = world.method_14190(entry.getKey());
            if (!(e instanceof class_1308 mob) || !mob.method_5805()) {
                it.remove();
                continue;
            }

            // A value of 1 reaches 0 on this tick, so an entry stored as N completes on the Nth
            // tick it is processed here. The two setters then run, the entry is removed, and the
            // player method_18460 finds within 40 blocks of the mob is sent an action-bar notice.
            int next = entry.getValue() - 1;
            if (next <= 0) {
                mob.method_5977(false);
                mob.method_5684(false);
                it.remove();

                class_1657 nearby = world.method_18460(mob, 40.0D);
                if (nearby instanceof class_3222 player) {
                    player.method_7353(class_2561.method_43470(mob.method_5477().getString() + " is now active!").method_27692(class_124.field_1061), true);
                }
            } else {
                entry.setValue(next);
            }
        }
    }

    /**
     * Handles every kill but acts only on a player killing a tagged boss that has not been
     * processed yet.
     */
    private static void onKill(class_3218 world, class_1297 attacker, class_1309 killedEntity) {
        // The processed tag keeps a repeated kill event for the same entity from paying out twice.
        if (!(attacker instanceof class_3222 player) || !isEndgameBoss(killedEntity) || killedEntity.method_5752().contains(ENDGAME_LOOT_PROCESSED_TAG)) {
            return;
        }

        SkillboundBalanceConfig.BossProfile profile = profileFor(killedEntity);
        if (profile == null) {
            return;
        }

        // Tagging happens before any reward is given and only after the profile lookup succeeds,
        // so a boss with no current profile stays untagged and pays nothing.
        killedEntity.method_5780(ENDGAME_LOOT_PROCESSED_TAG);
        WARMUP_TICKS.remove(killedEntity.method_5667());

        SkillsService.addXp(player, SkillType.SLAYER, profile.slayerXpReward, "slayer:boss_reward");
        player.method_7353(class_2561.method_43470("Endgame boss defeated: +" + profile.slayerXpReward + " hunt XP").method_27692(class_124.field_1065), false);

        SkillsState state = SkillsState.get(world.method_8503());
        PlayerSkills skills = state.getSkills(player);
        String bossKey = endgameTypeKey(killedEntity);
        // Records the kill under the type key and uses the returned count for the 10- and 25-kill
        // milestones.
        int killCount = skills.recordCollectionBossKill(bossKey);
        awardBossKillMilestones(player, killedEntity, skills, bossKey, killCount);

        // The trifecta advancement is granted once each of the three named keys has a recorded
        // collection kill count above zero.
        if (skills.collectionLogBossKills().getOrDefault("broodmother", 0) > 0
                && skills.collectionLogBossKills().getOrDefault("runic_golem", 0) > 0
                && skills.collectionLogBossKills().getOrDefault("void_archmage", 0) > 0) {
            AdvancementAwardService.grant(player, "skillbound:boss_trifecta", "defeated_all_three");
        }

        // Both config multipliers are combined into one factor and clamped at 0, so a negative
        // product disables these drops instead of giving negative chances.
        float uniqueMult = SkillboundBalanceConfig.get().dropChances.endgameBossUniqueMultiplier;
        float economyMult = SkillboundBalanceConfig.get().dropChances.globalBossDropMultiplier;
        float effectiveMult = Math.max(0.0f, uniqueMult * economyMult);
        // Each chance is the configured base times the factor, capped at 1; for example, 0.02 ×
        // 1.5 gives 0.03.
        float imbueChance = Math.min(1.0f, SkillboundBalanceConfig.get().dropChances.superiorBossImbueTokenChance * effectiveMult);
        float dragonChance = Math.min(1.0f, SkillboundBalanceConfig.get().dropChances.superiorBossDragonChunkChance * effectiveMult);

        List<String> themedDrops = grantBossThemeDrops(killedEntity, bossKey);
        if (!themedDrops.isEmpty()) {
            player.method_7353(class_2561.method_43470(prettyBossKey(bossKey) + " spoils: " + String.join(", ", themedDrops)).method_27692(class_124.field_1080), false);
        }

        if (player.method_6051().method_43057() < imbueChance) {
            dropItem(killedEntity, SkillboundItems.TASKMASTER_IMBUE_TOKEN, 1);
            player.method_7353(class_2561.method_43470("Rare drop: Slayer Imbue Token!").method_27692(class_124.field_1076), false);
            celebrateRareDrop(killedEntity, class_124.field_1076);
        }
        if (player.method_6051().method_43057() < dragonChance) {
            // The count is 1 plus a random draw below max(2, 2 + round(economyMult)); with
            // economyMult 1.0 the bound is 3, giving 1 to 3 chunks, and at 0.4 it rounds to 0, so
            // the bound stays 2 and the count is 1 or 2.
            int dragonChunkCount = 1 + player.method_6051().method_43048(Math.max(2, 2 + Math.round(economyMult)));
            dropItem(killedEntity, SkillboundItems.DRAKE_ORE_CHUNK, dragonChunkCount);
            player.method_7353(class_2561.method_43470("Rare drop: " + dragonChunkCount + "x Dragon Ore Chunk!").method_27692(class_124.field_1065), false);
            celebrateRareDrop(killedEntity, class_124.field_1065);
        }

        BossUniqueTable table = tableForBoss(bossKey);
        if (table != null) {
            // The pity threshold is never below 5, whatever the config says.
            int pityThreshold = Math.max(5, SkillboundBalanceConfig.get().dropChances.endgameBossUniquePity);
            int dry = skills.uniqueDryStreak(bossKey);
            boolean pityProc = dry >= pityThreshold;
            // Once the dry streak reaches the threshold the unique is forced; otherwise it is
            // rolled at BASE_UNIQUE_CHANCE times the factor, capped at 1.
            boolean uniqueProc = pityProc || player.method_6051().method_43057() < Math.min(1.0f, BASE_UNIQUE_CHANCE * effectiveMult);

            if (uniqueProc) {
                // Passes a random non-negative int, and roll reduces it by the table's total
                // weight.
                UniqueDrop drop = table.roll(player.method_6051().method_43048(Integer.MAX_VALUE));
                if (drop != null) {
                    dropItem(killedEntity, drop.item(), 1);
                    skills.recordCollectionUniqueDrop(drop.key());
                    skills.resetUniqueDryStreak(bossKey);
                    String prefix = pityProc ? "Pity unique: " : "Unique drop: ";
                    player.method_7353(class_2561.method_43470(prefix + drop.displayName()).method_27692(drop.rarityColor()), false);
                    celebrateUniqueDrop(killedEntity);
                }
            } else {
                // Each miss extends the streak. With threshold 25 the player sees progress at 10
                // and 20, the "ready" notice at exactly 25, and progress again at 30 and later
                // multiples of 10.
                int nowDry = skills.incrementUniqueDryStreak(bossKey);
                if (nowDry == pityThreshold) {
                    player.method_7353(class_2561.method_43470("Unique pity ready next kill for " + table.bossDisplayName() + ".").method_27692(class_124.field_1054), true);
                } else if (nowDry % 10 == 0) {
                    player.method_7353(class_2561.method_43470("Unique pity progress (" + table.bossDisplayName() + "): " + nowDry + "/" + pityThreshold).method_27692(class_124.field_1080), true);
                }
            }
        }

        // Called last, after every PlayerSkills change in this handler.
        state.method_80();
    }

    /**
     * Null items and counts of zero or less drop nothing.
     */
    private static void dropItem(class_1309 killedEntity, class_1792 item, int count) {
        if (item == null || count <= 0) {
            return;
        }
        killedEntity.method_5699(new class_1799(item, count), 0.0f);
    }

    /**
     * Particles, a beam and a sound above the corpse. The sound's pitch is 0.80 for the
     * gold-coloured dragon chunk drop and 1.20 for any other colour.
     */
    private static void celebrateRareDrop(class_1309 killedEntity, class_124 color) {
        if (!(killedEntity.method_37908() instanceof class_3218 world)) {
            return;
        }

        class_243 pos = killedEntity.method_19538().method_1031(0.0, 1.1, 0.0);
        FeedbackEffects.rareDropBeam(killedEntity);
        world.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 14, 0.28, 0.45, 0.28, 0.02);
        world.method_14199(class_2398.field_11215, pos.field_1352, pos.field_1351 + 0.15, pos.field_1350, 18, 0.30, 0.35, 0.30, 0.03);
        world.method_8396(null, killedEntity.method_24515(), class_3417.field_14627, class_3419.field_15248, 0.75f, color == class_124.field_1065 ? 0.80f : 1.20f);
    }

    /**
     * The same pattern as celebrateRareDrop, with more particles and two layered sounds.
     */
    private static void celebrateUniqueDrop(class_1309 killedEntity) {
        if (!(killedEntity.method_37908() instanceof class_3218 world)) {
            return;
        }

        class_243 pos = killedEntity.method_19538().method_1031(0.0, 1.2, 0.0);
        FeedbackEffects.rareDropBeam(killedEntity);
        world.method_14199(class_2398.field_11220, pos.field_1352, pos.field_1351, pos.field_1350, 22, 0.35, 0.55, 0.35, 0.03);
        world.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351 + 0.10, pos.field_1350, 26, 0.30, 0.60, 0.30, 0.02);
        world.method_8396(null, killedEntity.method_24515(), class_3417.field_15195, class_3419.field_15248, 0.95f, 1.0f);
        world.method_8396(null, killedEntity.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.55f, 1.30f);
    }

    /**
     * Blank keys are skipped, so an entity without a type tag cannot claim milestones under an
     * empty prefix.
     */
    private static void awardBossKillMilestones(class_3222 player, class_1309 killedEntity, PlayerSkills skills, String bossKey, int killCount) {
        if (bossKey == null || bossKey.isBlank()) {
            return;
        }

        String claim10 = bossKey + ":10";
        // Each milestone is paid only when claimBossReward accepts its key, for example
        // "runic_golem:10". The two checks are independent, so both can pay on the same kill.
        if (killCount >= 10 && skills.claimBossReward(claim10)) {
            dropItem(killedEntity, SkillboundItems.BOSS_FRAGMENT, 3);
            player.method_7353(class_2561.method_43470(prettyBossKey(bossKey) + " KC 10 reward: 3x Boss Fragment!").method_27692(class_124.field_1075), false);
        }

        String claim25 = bossKey + ":25";
        if (killCount >= 25 && skills.claimBossReward(claim25)) {
            dropItem(killedEntity, SkillboundItems.TASKMASTER_IMBUE_TOKEN, 1);
            dropItem(killedEntity, SkillboundItems.DRAKE_ORE_CHUNK, 3);
            player.method_7353(class_2561.method_43470(prettyBossKey(bossKey) + " KC 25 reward: Slayer Imbue Token + 3x Dragon Ore Chunk!").method_27692(class_124.field_1065), false);
        }
    }

    /**
     * Builds a display name from a key; "void_archmage" becomes "Void Archmage", and a null or
     * blank key gives "Boss".
     */
    private static String prettyBossKey(String bossKey) {
        if (bossKey == null || bossKey.isBlank()) {
            return "Boss";
        }
        // Empty pieces from doubled or edge underscores are skipped, so no extra spaces are added.
        String[] words = bossKey.split("_");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) {
                sb.append(word.substring(1));
            }
        }
        return sb.toString();
    }

    /**
     * Rolls each themed entry from the profile on its own, and returns the labels of what actually
     * dropped for the spoils message.
     */
    private static List<String> grantBossThemeDrops(class_1309 killedEntity, String bossKey) {
        List<String> rewards = new ArrayList<>();
        SkillboundBalanceConfig.BossProfile profile = profileFor(killedEntity);
        if (profile == null || profile.themedDrops == null) {
            return rewards;
        }

        for (SkillboundBalanceConfig.BossDropEntry drop : profile.themedDrops) {
            // An entry drops when the random double is at most its chance, so a chance of 1 or
            // more always drops and 0 almost never does.
            if (drop == null || killedEntity.method_6051().method_43058() > drop.chance) {
                continue;
            }

            class_2960 itemId = class_2960.method_12829(drop.itemId);
            if (itemId == null || !class_7923.field_41178.method_10250(itemId)) {
                continue;
            }

            class_1792 item = class_7923.field_41178.method_10223(itemId);
            int min = Math.max(1, drop.minCount);
            int max = Math.max(min, drop.maxCount);
            // The count is clamped so that min is at least 1 and max at least min; minCount 2 with
            // maxCount 4 gives 2 plus a draw below 3, so 2 to 4, and minCount 0 with maxCount 0
            // gives exactly 1.
            int count = min == max ? min : min + killedEntity.method_6051().method_43048(max - min + 1);
            rewards.add(dropAndDescribe(killedEntity, item, count, prettyItemLabel(item)));
        }

        // Removes the empty strings dropAndDescribe returns when nothing was dropped.
        rewards.removeIf(String::isBlank);
        return rewards;
    }

    /**
     * Drops the stack and returns a label such as "3x bone", or "" when nothing drops.
     */
    private static String dropAndDescribe(class_1309 killedEntity, class_1792 item, int count, String label) {
        if (item == null || count <= 0) {
            return "";
        }
        dropItem(killedEntity, item, count);
        return count + "x " + label;
    }

    /**
     * Uses the item's name text in lower case, falling back to "loot".
     */
    private static String prettyItemLabel(class_1792 item) {
        if (item == null) {
            return "loot";
        }
        String text = item.method_7848().getString();
        return text == null ? "loot" : text.toLowerCase(Locale.ROOT);
    }

    /**
     * A new table is built on each call. Keys other than the three listed have no unique table and
     * return null, so onKill skips the unique roll and the pity counter for them.
     */
    private static BossUniqueTable tableForBoss(String bossKey) {
        if ("broodmother".equals(bossKey)) {
            return new BossUniqueTable("Broodmother", List.of(
                    new UniqueDrop("valor_scroll", SkillboundItems.VALOR_SCROLL, "Valor Scroll", 5, class_124.field_1075),
                    new UniqueDrop("warrior_ring", SkillboundItems.WARRIOR_RING, "Fighter Ring", 4, class_124.field_1075),
                    new UniqueDrop("abyssal_lash", SkillboundItems.ABYSSAL_LASH, "Abyssal Lash", 2, class_124.field_1076),
                    new UniqueDrop("primal_boots", SkillboundItems.PRIMAL_BOOTS, "Primal Boots", 1, class_124.field_1065)
            ));
        }
        if ("runic_golem".equals(bossKey)) {
            return new BossUniqueTable("Runic Golem", List.of(
                    new UniqueDrop("farsight_scroll", SkillboundItems.FARSIGHT_SCROLL, "Farsight Scroll", 5, class_124.field_1075),
                    new UniqueDrop("marksman_ring", SkillboundItems.MARKSMAN_RING, "Marksman Ring", 4, class_124.field_1075),
                    new UniqueDrop("warpwood_bow", SkillboundItems.WARPWOOD_BOW, "Warpwood Bow", 2, class_124.field_1076),
                    new UniqueDrop("windrunner_boots", SkillboundItems.WINDRUNNER_BOOTS, "Windrunner Boots", 1, class_124.field_1065)
            ));
        }
        if ("void_archmage".equals(bossKey)) {
            return new BossUniqueTable("Void Archmage", List.of(
                    new UniqueDrop("clarity_scroll", SkillboundItems.CLARITY_SCROLL, "Clarity Scroll", 5, class_124.field_1075),
                    new UniqueDrop("sage_ring", SkillboundItems.SAGE_RING, "Sage Ring", 4, class_124.field_1075),
                    new UniqueDrop("tidebound_wand", SkillboundItems.TIDEBOUND_WAND, "Tidebound Wand", 2, class_124.field_1076),
                    new UniqueDrop("everlight_boots", SkillboundItems.EVERLIGHT_BOOTS, "Everlight Boots", 1, class_124.field_1065)
            ));
        }
        return null;
    }

    /**
     * One entry in a unique table: the key is passed to recordCollectionUniqueDrop, and the weight
     * sets its share of the table.
     */
    private record UniqueDrop(String key, class_1792 item, String displayName, int weight, class_124 rarityColor) {
    }

    private record BossUniqueTable(String bossDisplayName, List<UniqueDrop> entries) {
        /**
         * Weighted pick: weights below 1 count as 1. For example, weights 5, 4, 2, 1 total 12, and
         * a raw value of 10 gives cumulative bounds 5, 9, 11, so the third entry is chosen.
         */
        private UniqueDrop roll(int raw) {
            if (entries == null || entries.isEmpty()) {
                return null;
            }
            int total = 0;
            for (UniqueDrop e : entries) {
                total += Math.max(1, e.weight());
            }
            // floorMod keeps the pick between 0 and total - 1 even for a negative raw value.
            int pick = Math.floorMod(raw, total);
            int cursor = 0;
            for (UniqueDrop e : entries) {
                cursor += Math.max(1, e.weight());
                if (pick < cursor) {
                    return e;
                }
            }
            return entries.get(0);
        }
    }
}
