/*
 * Reads a player's skills from the shared SkillsState and grants XP. addXp runs the raw amount
 * through three adjustments in fixed order: SkillboundXpConfig scaling by current level and
 * source, then GearSetService, then SkillcapeService. It adds the result to the player's
 * PlayerSkills and calls method_80 on the state. It then sends an XP_GAIN packet, shows chat
 * feedback and finally hands the grant to SkillPetService.
 */
package com.evmetia.skillbound.skill;

import com.evmetia.skillbound.gameplay.GearSetService;
import com.evmetia.skillbound.gameplay.SkillPetService;
import com.evmetia.skillbound.gameplay.SkillboundXpConfig;
import com.evmetia.skillbound.gameplay.SkillcapeService;
import com.evmetia.skillbound.network.SkillSyncPackets;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class SkillsService {
    private SkillsService() {
    }

    public static PlayerSkills getPlayerSkills(class_3222 player) {
        SkillsState state = SkillsState.get(player.method_5682());
        return state.getSkills(player);
    }

    public static void addXp(class_3222 player, SkillType skill, int amount) {
        addXp(player, skill, amount, null);
    }

    public static void addXp(class_3222 player, SkillType skill, int amount, String sourceKey) {
        // Zero or negative amounts return before anything is scaled, stored or sent.
        if (amount <= 0) {
            return;
        }

        SkillsState state = SkillsState.get(player.method_5682());
        PlayerSkills playerSkills = state.getSkills(player);
        // Read before adding XP, so every adjustment sees the pre-gain level even when this grant
        // levels the skill up.
        int currentLevel = playerSkills.getLevel(skill);
        int scaled = SkillboundXpConfig.scaleXp(skill, amount, currentLevel, sourceKey);
        scaled = GearSetService.applySkillingXpBonus(player, skill, scaled);
        // awarded is the single figure used below: stored, sent and shown.
        int awarded = SkillcapeService.applyXpBonus(player, skill, currentLevel, scaled);
        PlayerSkills.XpResult result = playerSkills.addXp(skill, awarded);
        state.method_80();

        // Packet layout is the skill, the awarded amount, then the new total; the receiver must
        // read in this order.
        class_2540 xpBuf = PacketByteBufs.create();
        xpBuf.method_10817(skill);
        xpBuf.method_10804(awarded);
        xpBuf.method_10804(result.xp());
        ServerPlayNetworking.send(player, SkillSyncPackets.XP_GAIN, xpBuf);

        // A grant of 50 leaving 1150 total shows "+50 MINING xp (1150 total)".
        player.method_7353(class_2561.method_43470("+" + awarded + " " + skill.name() + " xp (" + result.xp() + " total)")
            .method_27692(class_124.field_1080), true);

        if (result.leveledUp()) {
            player.method_7353(class_2561.method_43470("Level up! " + skill.name() + " " + result.beforeLevel() + " -> " + result.afterLevel())
                .method_27692(class_124.field_1065), false);
        }

        // Runs last, after the XP is stored, with the post-bonus amount and the original
        // sourceKey.
        SkillPetService.tryAwardPet(player, playerSkills, skill, awarded, sourceKey);
    }
}
