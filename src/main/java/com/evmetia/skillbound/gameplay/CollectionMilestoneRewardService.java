/*
 * Grants one-time item rewards when a player's collection log holds enough IDs from three fixed
 * sets: 11 hunter items, 14 sailing items and 15 pets. awardDiscoveryMilestones counts the
 * discovered IDs in each set with discoveredCount, then runs every tier through awardMilestone.
 * awardMilestone checks the threshold, spends the tier's claim ID through
 * PlayerSkills.claimBossReward, hands out each Reward via giveItem and sends a colored message.
 * Whether a tier was already paid is decided only by what claimBossReward returns; the class keeps
 * no state of its own.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.PlayerSkills;

import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class CollectionMilestoneRewardService {
    /**
     * Hunter tiers at 4, 8 and 11 count entries of this set, so the top tier needs all 11 IDs
     * here; changing the set changes what those thresholds and the "x/11" messages mean.
     */
    private static final Set<String> HUNTER_ITEMS = Set.of(
            "skillbound:spotted_feather",
            "skillbound:keen_claw",
            "skillbound:venom_sac",
            "skillbound:primal_fur",
            "skillbound:antler_shard",
            "skillbound:avian_relic",
            "skillbound:blast_critter_trophy",
            "skillbound:kyatt_totem",
            "skillbound:venomtail_plume",
            "skillbound:brimstone_emblem",
            "skillbound:moonclaw_fang"
    );

    /**
     * Sailing tiers at 5, 10 and 14 count this set, so the 14 tier needs every one of its 14 IDs.
     */
    private static final Set<String> SAILING_ITEMS = Set.of(
            "skillbound:skiff_token",
            "skillbound:ship_module_deck",
            "skillbound:ship_module_storage",
            "skillbound:ship_module_lantern",
            "skillbound:ship_module_mast",
            "skillbound:ship_module_furnace",
            "skillbound:ship_module_bunk",
            "skillbound:template_relic",
            "skillbound:steel_ore_chunk",
            "skillbound:mithril_ore_chunk",
            "skillbound:adamant_ore_chunk",
            "skillbound:runic_ore_chunk",
            "skillbound:drake_ore_chunk",
            "skillbound:boss_fragment"
    );

    /**
     * Pet tiers at 3, 7, 12 and 15 count this set, so the 15 tier needs all 15 pets.
     */
    private static final Set<String> PET_ITEMS = Set.of(
            "skillbound:runecrafting_pet",
            "skillbound:cooking_pet",
            "skillbound:woodcutting_pet",
            "skillbound:fletching_pet",
            "skillbound:fishing_pet",
            "skillbound:firemaking_pet",
            "skillbound:crafting_pet",
            "skillbound:smithing_pet",
            "skillbound:mining_pet",
            "skillbound:herblore_pet",
            "skillbound:agility_pet",
            "skillbound:thieving_pet",
            "skillbound:farming_pet",
            "skillbound:hunter_pet",
            "skillbound:sailing_pet"
    );

    private CollectionMilestoneRewardService() {
    }

    public static boolean awardDiscoveryMilestones(class_3222 player, PlayerSkills skills) {
        // With no player or skills nothing is counted or claimed, and the caller is told nothing
        // changed.
        if (player == null || skills == null) {
            return false;
        }

        // Counts are taken once up front, so every tier checked in this call sees the same totals.
        Set<String> discovered = skills.collectionLogDiscoveredItems();
        int hunterCount = discoveredCount(discovered, HUNTER_ITEMS);
        int sailingCount = discoveredCount(discovered, SAILING_ITEMS);
        int petCount = discoveredCount(discovered, PET_ITEMS);

        // The non-short-circuit |= runs every awardMilestone call even after one succeeds, so a
        // single call can pay several tiers; for example, a hunterCount of 8 with no tiers claimed
        // pays both the 4 and 8 tiers.
        boolean changed = false;
        changed |= awardMilestone(player, skills, hunterCount, 4, "collection:hunter:4",
                "Hunter collection milestone 4/11 reward unlocked!", class_124.field_1060,
                new Reward(SkillboundItems.BASIC_BAIT, 8),
                new Reward(SkillboundItems.SWAMP_BAIT, 3));
        changed |= awardMilestone(player, skills, hunterCount, 8, "collection:hunter:8",
                "Hunter collection milestone 8/11 reward unlocked!", class_124.field_1065,
                new Reward(SkillboundItems.PORTABLE_BAIT_BOX, 1),
                new Reward(SkillboundItems.HUNTER_GROUNDS_TABLET, 2));
        changed |= awardMilestone(player, skills, hunterCount, 11, "collection:hunter:11",
                "Hunter collection complete reward unlocked!", class_124.field_1076,
                new Reward(SkillboundItems.HUNTER_CAPE_ORNAMENT, 1),
                new Reward(SkillboundItems.HUNTER_PRESTIGE_TOKEN, 1));

        changed |= awardMilestone(player, skills, sailingCount, 5, "collection:sailing:5",
                "Sailing collection milestone 5/14 reward unlocked!", class_124.field_1075,
                new Reward(SkillboundItems.LAW_GLYPH, 8),
                new Reward(SkillboundItems.BOSS_FRAGMENT, 2));
        changed |= awardMilestone(player, skills, sailingCount, 10, "collection:sailing:10",
                "Sailing collection milestone 10/14 reward unlocked!", class_124.field_1078,
                new Reward(SkillboundItems.TEMPLATE_RELIC, 1),
                new Reward(SkillboundItems.MITHRIL_ORE_CHUNK, 4),
                new Reward(SkillboundItems.ADAMANT_ORE_CHUNK, 3));
        changed |= awardMilestone(player, skills, sailingCount, 14, "collection:sailing:14",
                "Sailing collection complete reward unlocked!", class_124.field_1065,
                new Reward(SkillboundItems.BOSS_FRAGMENT, 4),
                new Reward(SkillboundItems.DRAKE_ORE_CHUNK, 3),
                new Reward(SkillboundItems.ATTUNEMENT_CRYSTAL, 1));

        changed |= awardMilestone(player, skills, petCount, 3, "collection:pets:3",
                "Pet collection milestone 3/15 reward unlocked!", class_124.field_1075,
                new Reward(SkillboundItems.XP_LAMP, 3));
        changed |= awardMilestone(player, skills, petCount, 7, "collection:pets:7",
                "Pet collection milestone 7/15 reward unlocked!", class_124.field_1060,
                new Reward(SkillboundItems.XP_LAMP, 5),
                new Reward(SkillboundItems.BOSS_FRAGMENT, 2));
        changed |= awardMilestone(player, skills, petCount, 12, "collection:pets:12",
                "Pet collection milestone 12/15 reward unlocked!", class_124.field_1076,
                new Reward(SkillboundItems.TEMPLATE_RELIC, 1),
                new Reward(SkillboundItems.ATTUNEMENT_CRYSTAL, 1));
        changed |= awardMilestone(player, skills, petCount, 15, "collection:pets:15",
                "Pet collection complete reward unlocked!", class_124.field_1065,
                new Reward(SkillboundItems.HUNTER_PRESTIGE_TOKEN, 1),
                new Reward(SkillboundItems.ATTUNEMENT_CRYSTAL, 1),
                new Reward(SkillboundItems.BOSS_FRAGMENT, 4));

        // True when at least one tier paid out during this call.
        return changed;
    }

    private static boolean awardMilestone(class_3222 player, PlayerSkills skills,
                                          int count, int required, String claimId, String message, class_124 color,
                                          Reward... rewards) {
        // The threshold is tested first, so claimBossReward is only reached once count meets
        // required and a claim ID is never spent on a tier the player has not reached; a false
        // from claimBossReward skips the tier with no items and no message.
        if (count < required || !skills.claimBossReward(claimId)) {
            return false;
        }

        // Rewards are handed out in their listed order, before the message is sent.
        for (Reward reward : rewards) {
            giveItem(player, reward.item(), reward.amount());
        }
        // The message text is styled with the tier's color and sent with the flag false.
        player.method_7353(class_2561.method_43470(message).method_27692(color), false);
        return true;
    }

    /**
     * Counts how many tracked IDs appear in discovered; discovered entries outside trackedItems
     * are ignored, so the result runs from 0 to trackedItems.size().
     */
    private static int discoveredCount(Set<String> discovered, Set<String> trackedItems) {
        int total = 0;
        for (String itemId : trackedItems) {
            if (discovered.contains(itemId)) {
                total++;
            }
        }
        return total;
    }

    private static void giveItem(class_3222 player, class_1792 item, int amount) {
        // A null item or a zero or negative amount is skipped without any error.
        if (item == null || amount <= 0) {
            return;
        }
        class_1799 stack = new class_1799(item, amount);
        // The same stack object is checked after the inventory insert, so only what is still in it
        // when the insert returns false goes to method_7328.
        if (!player.method_31548().method_7394(stack) && !stack.method_7960()) {
            player.method_7328(stack, false);
        }
    }

    /**
     * One item and the count to give of it; awardMilestone takes any number of these.
     */
    private record Reward(class_1792 item, int amount) {
    }
}
