/*
 * Rolls a once-per-player chance to grant a skill's pet item whenever XP is awarded in that skill.
 * Each of fifteen listed skills maps to one pet item and one rate profile; no roll happens for
 * other skills, non-positive XP, lamp sources or pets already in the player's collection log. On
 * success the item goes into the inventory or is dropped, the pet is marked discovered, and the
 * player gets a message and a skills sync.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class SkillPetService {

    /**
     * Built once at class load; Map.copyOf throws on null values, so the SkillboundItems pet
     * fields must be set before this class is first used.
     */
    private static final Map<SkillType, class_1792> PET_BY_SKILL = buildPetMap();
    private static final Map<SkillType, PetRateProfile> PET_RATE_BY_SKILL = buildRateMap();

    private SkillPetService() {
    }

    public static void tryAwardPet(class_3222 player, PlayerSkills skills, SkillType skill, int awardedXp, String sourceKey) {
        if (player == null || skills == null || skill == null || awardedXp <= 0) {
            return;
        }

        class_1792 petItem = PET_BY_SKILL.get(skill);
        if (petItem == null) {
            return;
        }
        if (sourceKey != null && sourceKey.startsWith("lamp:")) {
            // XP from lamps cannot unlock pets.
            return;
        }

        // The registry id string is the collection-log key, so a pet already logged is never
        // rolled again, even if the item itself was lost.
        String petId = class_7923.field_41178.method_10221(petItem).toString();
        if (skills.collectionLogDiscoveredItems().contains(petId)) {
            return;
        }

        // Roll chance scales with awarded XP, capped by a per-skill minimum denominator.
        PetRateProfile rateProfile = PET_RATE_BY_SKILL.getOrDefault(skill, PetRateProfile.DEFAULT);
        // Integer division: for fishing, 50 XP gives 200000/50 = 4000, a 1 in 4000 roll, while 200
        // XP gives 1000, raised to the 1500 minimum. From 134 XP up (200000/134 = 1492) every
        // award rolls at 1 in 1500.
        int denominator = Math.max(rateProfile.minimumDenominator(), rateProfile.baseRolls() / Math.max(1, awardedXp));
        // nextInt(denominator) returns 0 through denominator minus 1, so exactly one outcome in
        // denominator wins.
        if (ThreadLocalRandom.current().nextInt(denominator) != 0) {
            return;
        }

        class_1799 stack = new class_1799(petItem);
        // Whatever method_7394 could not place stays in stack and is dropped through method_7328,
        // so a full inventory still gets the pet.
        if (!player.method_31548().method_7394(stack) && !stack.method_7960()) {
            player.method_7328(stack, false);
        }

        // Marking happens after delivery, and sendSkills then pushes this player's updated skills.
        skills.markCollectionItemDiscovered(petId);
        player.method_7353(class_2561.method_43470("A skilling pet followed you home: " + petItem.method_7848().getString() + "!").method_27692(class_124.field_1076), false);
        SkillSyncServerNetworking.sendSkills(player);
    }

    private static Map<SkillType, class_1792> buildPetMap() {
        Map<SkillType, class_1792> map = new EnumMap<>(SkillType.class);
        map.put(SkillType.RUNECRAFTING, SkillboundItems.RUNECRAFTING_PET);
        map.put(SkillType.COOKING, SkillboundItems.COOKING_PET);
        map.put(SkillType.WOODCUTTING, SkillboundItems.WOODCUTTING_PET);
        map.put(SkillType.FLETCHING, SkillboundItems.FLETCHING_PET);
        map.put(SkillType.FISHING, SkillboundItems.FISHING_PET);
        map.put(SkillType.FIREMAKING, SkillboundItems.FIREMAKING_PET);
        map.put(SkillType.CRAFTING, SkillboundItems.CRAFTING_PET);
        map.put(SkillType.SMITHING, SkillboundItems.SMITHING_PET);
        map.put(SkillType.MINING, SkillboundItems.MINING_PET);
        map.put(SkillType.HERBLORE, SkillboundItems.HERBLORE_PET);
        map.put(SkillType.AGILITY, SkillboundItems.AGILITY_PET);
        map.put(SkillType.THIEVING, SkillboundItems.THIEVING_PET);
        map.put(SkillType.FARMING, SkillboundItems.FARMING_PET);
        map.put(SkillType.HUNTER, SkillboundItems.HUNTER_PET);
        map.put(SkillType.SAILING, SkillboundItems.SAILING_PET);
        // Skills absent here get no pet, since tryAwardPet returns when the lookup is null.
        return Map.copyOf(map);
    }

    /**
     * Each profile is baseRolls then minimumDenominator; the same fifteen skills appear as in
     * buildPetMap, so DEFAULT is reached only if the two maps differ.
     */
    private static Map<SkillType, PetRateProfile> buildRateMap() {
        Map<SkillType, PetRateProfile> map = new EnumMap<>(SkillType.class);
        map.put(SkillType.RUNECRAFTING, new PetRateProfile(220_000, 1_800));
        map.put(SkillType.COOKING, new PetRateProfile(240_000, 2_000));
        map.put(SkillType.WOODCUTTING, new PetRateProfile(200_000, 1_600));
        map.put(SkillType.FLETCHING, new PetRateProfile(240_000, 1_900));
        map.put(SkillType.FISHING, new PetRateProfile(200_000, 1_500));
        map.put(SkillType.FIREMAKING, new PetRateProfile(235_000, 1_850));
        map.put(SkillType.CRAFTING, new PetRateProfile(225_000, 1_800));
        map.put(SkillType.SMITHING, new PetRateProfile(225_000, 1_750));
        map.put(SkillType.MINING, new PetRateProfile(205_000, 1_600));
        map.put(SkillType.HERBLORE, new PetRateProfile(250_000, 2_100));
        map.put(SkillType.AGILITY, new PetRateProfile(260_000, 2_200));
        map.put(SkillType.THIEVING, new PetRateProfile(210_000, 1_650));
        map.put(SkillType.FARMING, new PetRateProfile(280_000, 2_400));
        map.put(SkillType.HUNTER, new PetRateProfile(195_000, 1_500));
        map.put(SkillType.SAILING, new PetRateProfile(235_000, 1_900));
        return Map.copyOf(map);
    }

    private record PetRateProfile(int baseRolls, int minimumDenominator) {
        private static final PetRateProfile DEFAULT = new PetRateProfile(220_000, 1_800);
    }
}
