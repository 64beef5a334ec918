/*
 * Awards Mining XP for breaking listed blocks and may add bonus drops. register hooks onBlockBreak
 * into the after-break event, which acts only when level.field_9236 is false and the player is a
 * class_3222. It looks the block up in XP_BY_BLOCK, and for a listed block it adds XP, rolls for
 * an uncut gem by the block's tier, and then rolls to duplicate one normal drop using the
 * Skillcape chance. Blocks absent from the map get neither XP nor extra drops.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.block.SkillboundBlocks;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

public final class MiningXpHandler {
    /**
     * Filled once in the static block below and never written afterwards; any block without an
     * entry is ignored by onBlockBreak.
     */
    private static final Map<class_2248, Integer> XP_BY_BLOCK = new HashMap<>();

    static {
        XP_BY_BLOCK.put(class_2246.field_10340, 5);
        XP_BY_BLOCK.put(class_2246.field_28888, 7);
        XP_BY_BLOCK.put(class_2246.field_10418, 18);
        XP_BY_BLOCK.put(class_2246.field_29219, 20);
        XP_BY_BLOCK.put(class_2246.field_10212, 35);
        XP_BY_BLOCK.put(class_2246.field_29027, 38);
        XP_BY_BLOCK.put(class_2246.field_27120, 25);
        XP_BY_BLOCK.put(class_2246.field_29221, 28);
        XP_BY_BLOCK.put(class_2246.field_10571, 50);
        XP_BY_BLOCK.put(class_2246.field_29026, 55);
        XP_BY_BLOCK.put(class_2246.field_10080, 45);
        XP_BY_BLOCK.put(class_2246.field_29030, 48);
        XP_BY_BLOCK.put(class_2246.field_10090, 42);
        XP_BY_BLOCK.put(class_2246.field_29028, 46);
        XP_BY_BLOCK.put(class_2246.field_10442, 85);
        XP_BY_BLOCK.put(class_2246.field_29029, 90);
        XP_BY_BLOCK.put(class_2246.field_10013, 95);
        XP_BY_BLOCK.put(class_2246.field_29220, 100);
        XP_BY_BLOCK.put(SkillboundBlocks.RUNIC_ESSENCE_ORE, 14);
        XP_BY_BLOCK.put(SkillboundBlocks.RICH_IRON_ORE, 30);
        XP_BY_BLOCK.put(SkillboundBlocks.STEEL_ORE, 55);
        XP_BY_BLOCK.put(SkillboundBlocks.MITHRIL_ORE, 85);
        XP_BY_BLOCK.put(SkillboundBlocks.ADAMANT_ORE, 115);
        XP_BY_BLOCK.put(SkillboundBlocks.RUNIC_ORE, 155);
        XP_BY_BLOCK.put(SkillboundBlocks.DRAKE_ORE, 220);
    }

    private MiningXpHandler() {
    }

    /**
     * Call this once during setup, because each call adds another listener and would award XP
     * again on every break.
     */
    public static void register() {
        PlayerBlockBreakEvents.AFTER.register(MiningXpHandler::onBlockBreak);
    }

    private static void onBlockBreak(
        class_1937 level,
        class_1657 player,
        class_2338 pos,
        class_2680 state,
        @org.jetbrains.annotations.Nullable class_2586 blockEntity
    ) {
        if (level.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return;
        }
        Integer xp = XP_BY_BLOCK.get(state.method_26204());
        if (xp != null) {
            SkillsService.addXp(serverPlayer, SkillType.MINING, xp, "mining:block_break");
            // The gem roll and the duplicate roll are independent, so a single break can yield
            // both a gem and an extra drop.
            maybeDropUncutGem(level, pos, state, serverPlayer);
            maybeDropExtraOre(level, pos, state, blockEntity, serverPlayer);
        }
    }

    private static void maybeDropUncutGem(
        class_1937 level,
        class_2338 pos,
        class_2680 state,
        class_3222 player
    ) {
        // celebrateGemDrop needs a class_3218, so other level types get no gem at all.
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }
        class_1792 drop = rollUncutGem(state.method_26204(), player);
        if (drop == null) {
            return;
        }
        class_2248.method_9577(level, pos, new class_1799(drop));
        celebrateGemDrop(serverLevel, pos, player, drop);
    }

    /**
     * One roll decides whether a gem drops, and for mid- and high-tier ores a second roll picks
     * which gem. For example, a mid-tier ore needs roll ≤ 0.07, and then a pick of 0.5 lands in
     * [0.38, 0.70) and gives a ruby, so a ruby's overall chance is 0.07 × 0.32 ≈ 2.2%. Low-tier
     * ores split their 5% between sapphire and emerald with a boolean, and blocks in no tier
     * return null.
     */
    private static class_1792 rollUncutGem(class_2248 block, class_3222 player) {
        double roll = player.method_6051().method_43058();
        if (isLowTierOre(block)) {
            if (roll <= 0.05D) {
                return player.method_6051().method_43056() ? SkillboundItems.UNCUT_SAPPHIRE : SkillboundItems.UNCUT_EMERALD;
            }
            return null;
        }
        if (isMidTierOre(block)) {
            if (roll <= 0.07D) {
                double pick = player.method_6051().method_43058();
                if (pick < 0.38D) {
                    return SkillboundItems.UNCUT_EMERALD;
                }
                if (pick < 0.70D) {
                    return SkillboundItems.UNCUT_RUBY;
                }
                return SkillboundItems.UNCUT_DIAMOND;
            }
            return null;
        }
        if (isHighTierOre(block)) {
            if (roll <= 0.10D) {
                double pick = player.method_6051().method_43058();
                if (pick < 0.24D) {
                    return SkillboundItems.UNCUT_RUBY;
                }
                if (pick < 0.56D) {
                    return SkillboundItems.UNCUT_DIAMOND;
                }
                return SkillboundItems.UNCUT_WYRMSTONE;
            }
            return null;
        }
        return null;
    }

    /**
     * The three tier sets share no block, so the order of the checks in rollUncutGem never changes
     * the result.
     */
    private static boolean isLowTierOre(class_2248 block) {
        return block == class_2246.field_10418 ||
            block == class_2246.field_29219 ||
            block == class_2246.field_27120 ||
            block == class_2246.field_29221 ||
            block == class_2246.field_10212 ||
            block == class_2246.field_29027 ||
            block == SkillboundBlocks.RUNIC_ESSENCE_ORE ||
            block == SkillboundBlocks.RICH_IRON_ORE ||
            block == SkillboundBlocks.STEEL_ORE;
    }

    private static boolean isMidTierOre(class_2248 block) {
        return block == class_2246.field_10571 ||
            block == class_2246.field_29026 ||
            block == class_2246.field_10080 ||
            block == class_2246.field_29030 ||
            block == class_2246.field_10090 ||
            block == class_2246.field_29028 ||
            block == SkillboundBlocks.MITHRIL_ORE ||
            block == SkillboundBlocks.ADAMANT_ORE;
    }

    private static boolean isHighTierOre(class_2248 block) {
        return block == class_2246.field_10442 ||
            block == class_2246.field_29029 ||
            block == class_2246.field_10013 ||
            block == class_2246.field_29220 ||
            block == SkillboundBlocks.RUNIC_ORE ||
            block == SkillboundBlocks.DRAKE_ORE;
    }

    /**
     * Centers the effects on the block, 0.6 above its base. The first particle call uses a
     * class_2390 built from gemColor, and a second burst spawns 0.1 higher. A sound then plays at
     * pos, and the player receives a message naming the gem with the boolean flag set.
     */
    private static void celebrateGemDrop(class_3218 level, class_2338 pos, class_3222 player, class_1792 gem) {
        Vector3f color = gemColor(gem);
        double x = pos.method_10263() + 0.5D;
        double y = pos.method_10264() + 0.6D;
        double z = pos.method_10260() + 0.5D;
        level.method_14199(new class_2390(color, 1.25F), x, y, z, 18, 0.18D, 0.18D, 0.18D, 0.01D);
        level.method_14199(class_2398.field_11215, x, y + 0.1D, z, 10, 0.14D, 0.14D, 0.14D, 0.02D);
        level.method_8396(
            null,
            pos,
            class_3417.field_14627,
            class_3419.field_15248,
            0.55F,
            1.35F
        );
        player.method_7353(
            class_2561.method_43470("You find " + gem.method_7848().getString() + "!").method_27692(class_124.field_1075),
            true
        );
    }

    /**
     * Components are floats in 0..1. Any gem not matched here, which from rollUncutGem means
     * UNCUT_WYRMSTONE, gets the final color.
     */
    private static Vector3f gemColor(class_1792 gem) {
        if (gem == SkillboundItems.UNCUT_SAPPHIRE) {
            return new Vector3f(0.35F, 0.65F, 1.0F);
        }
        if (gem == SkillboundItems.UNCUT_EMERALD) {
            return new Vector3f(0.25F, 0.9F, 0.45F);
        }
        if (gem == SkillboundItems.UNCUT_RUBY) {
            return new Vector3f(1.0F, 0.25F, 0.25F);
        }
        if (gem == SkillboundItems.UNCUT_DIAMOND) {
            return new Vector3f(0.75F, 0.95F, 1.0F);
        }
        return new Vector3f(0.95F, 0.45F, 1.0F);
    }

    private static void maybeDropExtraOre(
        class_1937 level,
        class_2338 pos,
        class_2680 state,
        @org.jetbrains.annotations.Nullable class_2586 blockEntity,
        class_3222 player
    ) {
        // A chance of 0 or less skips the random draw. Otherwise any draw above the chance aborts,
        // so a chance of 0.1 duplicates about one break in ten.
        double chance = SkillcapeService.resourceDuplicateChance(player, SkillType.MINING);
        if (chance <= 0.0D || player.method_6051().method_43058() > chance) {
            return;
        }
        if (!(level instanceof class_3218 serverLevel)) {
            return;
        }
        // Recomputes the block's normal drops for the main-hand stack, then picks one entry by
        // index and drops it with its count set to 1. A stack of several items therefore adds only
        // one extra, and an empty list or empty stack adds nothing.
        List<class_1799> drops = class_2248.method_9609(state, serverLevel, pos, blockEntity, player, player.method_6047());
        if (drops.isEmpty()) {
            return;
        }
        class_1799 extra = drops.get(player.method_6051().method_43048(drops.size())).method_7972();
        if (extra.method_7960()) {
            return;
        }
        extra.method_7939(1);
        class_2248.method_9577(level, pos, extra);
    }
}
