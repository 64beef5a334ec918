/*
 * Handles three thieving actions raised by block and entity use events. It awards XP for using
 * non-empty chests not recorded as player-placed, runs a two-click timed lockpick on certain
 * blocks while a class_1802.field_8366 item is held, and pickpockets certain mobs while
 * player.method_5715() holds. Both callbacks bail out unless world.field_9236 is unset, the hand
 * is field_5808, and the player and world are the class_3222 and class_3218 types. Block use tries
 * lockpicking first, and a handled lockpick ends the event before any chest XP is considered.
 * Pickpocketing and lockpicking share one result pipeline: roll against a clamped chance and stun
 * on failure; on success, roll loot, apply the outfit, skillcape and ring bonuses in that order,
 * and hand the stack to the pouch, the inventory or the ground. Per-player pickpocket cooldowns
 * and pending lockpick attempts live in static maps keyed by UUID.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.GoldPouchItem;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.ChestOriginState;
import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;
import com.evmetia.skillbound.skill.SkillsState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1564;
import net.minecraft.class_1604;
import net.minecraft.class_1640;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_3989;

/**
 * Thieving interactions: chest looting, lockpicking and pickpocketing.
 */
public final class ThievingXpHandler {
    /**
     * XP granted when a chest counts as newly looted by the player, keyed by ChestOriginState.key
     * of world and position.
     */
    private static final int THIEVING_XP_PER_CHEST = 65;
    /**
     * Ticks a player must wait between pickpocket attempts, compared against world.method_8510(),
     * so the next attempt is allowed 20 ticks after the last one.
     */
    private static final long PICKPOCKET_COOLDOWN_TICKS = 20L;
    /**
     * Duration in ticks of both effects applied by applyStun.
     */
    private static final long STUN_TICKS = 40L;
    /**
     * Inclusive bounds, in ticks since the first lockpick click, within which the second click
     * counts as in-window. A second click 15 ticks later is in window; one 30 ticks later is not
     * and loses 0.30 of success chance.
     */
    private static final long LOCKPICK_WINDOW_MIN = 12L;
    private static final long LOCKPICK_WINDOW_MAX = 26L;
    /**
     * Maps a player UUID to the earliest tick at which they may pickpocket again. A missing entry
     * reads as 0, so a first attempt is never blocked by the cooldown.
     */
    private static final Map<UUID, Long> PICKPOCKET_COOLDOWNS = new HashMap<>();
    /**
     * Holds at most one pending lockpick per player UUID. The first click stores it, and a second
     * click on the same block removes it whatever the outcome.
     */
    private static final Map<UUID, LockpickAttempt> LOCKPICK_ATTEMPTS = new HashMap<>();

    /**
     * Holds only static members and is not instantiated.
     */
    private ThievingXpHandler() {
    }

    /**
     * Registers server-side thieving interaction callbacks.
     */
    public static void register() {
        UseBlockCallback.EVENT.register(ThievingXpHandler::onUseBlock);
        UseEntityCallback.EVENT.register(ThievingXpHandler::onUseEntity);
    }

    /**
     * Awards chest-looting XP. Lockpicking is checked first because it acts on the same clicked
     * position and block state.
     */
    private static class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        if (world.field_9236 || hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }
        if (!(player instanceof class_3222 serverPlayer) || !(world instanceof class_3218 serverWorld)) {
            return class_1269.field_5811;
        }

        class_2338 pos = hitResult.method_17777();
        class_2680 state = serverWorld.method_8320(pos);
        // A true return means tryLockpick consumed the click, including the level-too-low and
        // first-click cases. A chest clicked with the lockpick item therefore never reaches the
        // chest XP path below.
        if (tryLockpick(serverPlayer, serverWorld, pos, state, hand)) {
            return class_1269.field_21466;
        }
        if (!isChestBlock(state)) {
            return class_1269.field_5811;
        }

        // XP comes only from chests that ChestOriginState does not report as player-placed.
        ChestOriginState chestOrigins = ChestOriginState.get(serverPlayer.method_5682());
        if (chestOrigins.isPlayerPlaced(serverWorld, pos)) {
            return class_1269.field_5811;
        }

        class_2586 blockEntity = serverWorld.method_8321(pos);
        if (!(blockEntity instanceof class_2621 lootable)) {
            return class_1269.field_5811;
        }
        // Containers whose slots are all empty are skipped.
        if (!hasLoot(lootable)) {
            return class_1269.field_5811;
        }

        SkillsState skillsState = SkillsState.get(serverPlayer.method_5682());
        PlayerSkills playerSkills = skillsState.getSkills(serverPlayer);
        String chestKey = ChestOriginState.key(serverWorld, pos);
        // XP is granted only when markNaturalChestLooted returns true for this player and chest
        // key. skillsState.method_80() runs in that branch, right after the player's record
        // changes.
        if (playerSkills.markNaturalChestLooted(chestKey)) {
            skillsState.method_80();
            SkillsService.addXp(serverPlayer, SkillType.THIEVING, THIEVING_XP_PER_CHEST, "thieving:action");
        }
        // The result here is field_5811 even after XP is granted, the same value the rejection
        // paths return.
        return class_1269.field_5811;
    }

    /**
     * Pickpocketing requires method_5715() on the player and a target from targetFor. It then
     * enforces the cooldown, the level requirement and a success roll before giving loot and XP.
     */
    private static class_1269 onUseEntity(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult) {
        if (world.field_9236 || hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }
        if (!(player instanceof class_3222 serverPlayer) || !(world instanceof class_3218 serverWorld)) {
            return class_1269.field_5811;
        }
        if (!player.method_5715()) {
            return class_1269.field_5811;
        }

        PickpocketTarget target = targetFor(entity);
        if (target == null) {
            return class_1269.field_5811;
        }

        // The same method_8510() tick is used both to test and to set the cooldown.
        long now = serverWorld.method_8510();
        long nextAllowed = PICKPOCKET_COOLDOWNS.getOrDefault(serverPlayer.method_5667(), 0L);
        if (now < nextAllowed) {
            return class_1269.field_5814;
        }
        // The cooldown is written before the level check and success roll, so a rejected or failed
        // attempt still blocks another for 20 ticks.
        PICKPOCKET_COOLDOWNS.put(serverPlayer.method_5667(), now + PICKPOCKET_COOLDOWN_TICKS);

        int thievingLevel = SkillsService.getPlayerSkills(serverPlayer).getLevel(SkillType.THIEVING);
        if (thievingLevel < target.requiredLevel()) {
            serverPlayer.method_7353(class_2561.method_43470("Need Thieving level " + target.requiredLevel() + " to pickpocket " + target.name())
                    .method_27692(class_124.field_1061), true);
            return class_1269.field_5814;
        }

        // The level check above guarantees thievingLevel >= requiredLevel, so the chance here
        // starts at 0.45 and only rises with surplus levels.
        double chance = pickpocketSuccessChance(thievingLevel, target.requiredLevel());
        // The attempt succeeds when the roll is at or below chance; at a chance of 0.61, about 61%
        // of attempts succeed.
        if (ThreadLocalRandom.current().nextDouble() > chance) {
            applyStun(serverPlayer);
            serverPlayer.method_7353(class_2561.method_43470("You fail to pickpocket and get stunned.")
                    .method_27692(class_124.field_1061), true);
            return class_1269.field_5814;
        }

        int lootMultiplier = 1;
        // Outfit doubling is a separate 20% roll, applied before the skillcape and ring bonuses,
        // so those bonuses scale the doubled count.
        if (hasShadowOutfitEffect(serverPlayer) && ThreadLocalRandom.current().nextDouble() < 0.20D) {
            lootMultiplier = 2;
            serverPlayer.method_7353(class_2561.method_43470("Shadow outfit effect: double loot!")
                    .method_27692(class_124.field_1065), true);
        }

        class_1799 loot = pickpocketLootFor(entity, thievingLevel, target);
        // Doubling is capped at the stack's method_7914 value. For example, 3 items become 6, but
        // any doubled count above that limit is held at it.
        if (lootMultiplier > 1 && !loot.method_7960()) {
            loot.method_7939(Math.min(loot.method_7947() * lootMultiplier, loot.method_7914()));
        }
        loot = applyThievingSkillcapeMultiplier(serverPlayer, loot);
        loot = RingSlotService.applyWealthGpBonus(serverPlayer, loot);
        giveOrDrop(serverPlayer, loot);
        // XP is granted only on success, after the loot has been handed out.
        SkillsService.addXp(serverPlayer, SkillType.THIEVING, target.xp(), "thieving:action");
        serverPlayer.method_7353(class_2561.method_43470("You pickpocket " + target.name() + ".")
                .method_27692(class_124.field_1080), true);
        return class_1269.field_5812;
    }

    /**
     * Returns true whenever the held item is field_8366 and the block has a LockpickTarget, so the
     * click is consumed whatever follows; false leaves the click to the chest logic. Two clicks on
     * the same block are needed: the first records the start tick and the second resolves the
     * attempt.
     */
    private static boolean tryLockpick(class_3222 player, class_3218 world, class_2338 pos, class_2680 state, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        if (!held.method_31574(class_1802.field_8366)) {
            return false;
        }

        LockpickTarget target = lockpickTargetFor(state.method_26204());
        if (target == null) {
            return false;
        }

        int thievingLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.THIEVING);
        // Too low a level consumes the click without storing an attempt, so no timer starts.
        if (thievingLevel < target.requiredLevel()) {
            player.method_7353(class_2561.method_43470("Need Thieving level " + target.requiredLevel() + " to lockpick this.")
                    .method_27692(class_124.field_1061), true);
            return true;
        }

        long now = world.method_8510();
        LockpickAttempt existing = LOCKPICK_ATTEMPTS.get(player.method_5667());
        // A pending attempt on another block or world is replaced, which restarts the timer on
        // this block.
        if (existing == null || !existing.matches(world, pos)) {
            LOCKPICK_ATTEMPTS.put(player.method_5667(), new LockpickAttempt(world.method_27983().method_29177().toString(), pos.method_10062(), now));
            player.method_7353(class_2561.method_43470("Lockpick started. Click again as the tumbler aligns.")
                    .method_27692(class_124.field_1054), true);
            return true;
        }

        // Elapsed ticks between the two clicks decide the window. An attempt started at tick 1000
        // and clicked again at tick 1020 gives 20, inside 12..26.
        long elapsed = now - existing.startedTick();
        // The attempt is removed before the roll, so the next click always starts a fresh attempt
        // after either success or failure.
        LOCKPICK_ATTEMPTS.remove(player.method_5667());
        boolean inWindow = elapsed >= LOCKPICK_WINDOW_MIN && elapsed <= LOCKPICK_WINDOW_MAX;
        double chance = lockpickSuccessChance(thievingLevel, target.requiredLevel(), inWindow);
        if (ThreadLocalRandom.current().nextDouble() > chance) {
            applyStun(player);
            player.method_7353(class_2561.method_43470("Lockpick failed. You were stunned.")
                    .method_27692(class_124.field_1061), true);
            return true;
        }

        SkillsService.addXp(player, SkillType.THIEVING, target.xp(), "thieving:action");
        class_1799 reward = lockpickRewardForLevel(thievingLevel);
        if (!reward.method_7960()) {
            int amount = reward.method_7947();
            // Doubling works on the raw count before method_7939 writes it back; the skillcape and
            // ring bonuses then apply in the same order as for pickpocketing.
            if (hasShadowOutfitEffect(player) && ThreadLocalRandom.current().nextDouble() < 0.20D) {
                amount *= 2;
                player.method_7353(class_2561.method_43470("Shadow outfit effect: double lockpick loot!")
                        .method_27692(class_124.field_1065), true);
            }
            reward.method_7939(amount);
            reward = applyThievingSkillcapeMultiplier(player, reward);
            reward = RingSlotService.applyWealthGpBonus(player, reward);
            giveOrDrop(player, reward);
        }

        // Picked doors swing open and get a scheduled tick later
        if (state.method_27852(class_2246.field_9973)) {
            // Sets field_10945 to true on the current state with flag 3, then schedules a block
            // tick for the same block 60 ticks later.
            world.method_8652(pos, state.method_11657(class_2323.field_10945, true), 3);
            world.method_39279(pos, state.method_26204(), 60);
        }

        player.method_7353(class_2561.method_43470("Lockpick success.").method_27692(class_124.field_1060), true);
        return true;
    }

    /**
     * The chance is linear in levels above the requirement, clamped to 0.25..0.96. Level 30
     * against a requirement of 20 gives 0.45 + 10 × 0.016 = 0.61, and the 0.96 cap is reached 32
     * levels above the requirement.
     */
    private static double pickpocketSuccessChance(int level, int required) {
        double chance = 0.45D + ((level - required) * 0.016D);
        return Math.max(0.25D, Math.min(0.96D, chance));
    }

    /**
     * Uses the same shape as the pickpocket chance, with a 0.014 slope and a 0.30 penalty for
     * missing the window, clamped to 0.18..0.97. Level 45 against 35 gives 0.64 in window and 0.34
     * outside it; exactly at the requirement, outside the window gives 0.20.
     */
    private static double lockpickSuccessChance(int level, int required, boolean inWindow) {
        double chance = 0.50D + ((level - required) * 0.014D);
        if (!inWindow) {
            chance -= 0.30D;
        }
        return Math.max(0.18D, Math.min(0.97D, chance));
    }

    /**
     * Applies two class_1294 effects for STUN_TICKS with amplifiers 2 and 1 and flags false,
     * false, true, then deals 1.0 damage from the source returned by method_48830. Failed
     * pickpockets and failed lockpicks both use it.
     */
    private static void applyStun(class_3222 player) {
        player.method_6092(new class_1293(class_1294.field_5909, (int) STUN_TICKS, 2, false, false, true));
        player.method_6092(new class_1293(class_1294.field_5911, (int) STUN_TICKS, 1, false, false, true));
        player.method_5643(player.method_37908().method_48963().method_48830(), 1.0F);
    }

    /**
     * Checks the field_7548 slots at indices 3 down to 0, for head, chest, legs and feet as named
     * here, against the four rogue items. Any mismatch returns false.
     */
    private static boolean hasShadowOutfitEffect(class_3222 player) {
        class_1799 head = player.method_31548().field_7548.get(3);
        class_1799 chest = player.method_31548().field_7548.get(2);
        class_1799 legs = player.method_31548().field_7548.get(1);
        class_1799 feet = player.method_31548().field_7548.get(0);
        return head.method_31574(SkillboundItems.ROGUE_HELMET)
                && chest.method_31574(SkillboundItems.ROGUE_CHESTPLATE)
                && legs.method_31574(SkillboundItems.ROGUE_LEGGINGS)
                && feet.method_31574(SkillboundItems.ROGUE_BOOTS);
    }

    /**
     * One roll is reused across every tier, so the tiers act as cumulative bands. At level 70, a
     * roll below 0.08 gives one field_8477, 0.08–0.22 gives 20–31 gold, 0.22–0.45 gives 10–17,
     * 0.45–0.75 gives 4–8, and the rest gives 2–4 field_8276. Below level 15, every reward is the
     * field_8276 stack.
     */
    private static class_1799 lockpickRewardForLevel(int thievingLevel) {
        double roll = ThreadLocalRandom.current().nextDouble();
        if (thievingLevel >= 70 && roll < 0.08D) {
            return new class_1799(class_1802.field_8477, 1);
        }
        if (thievingLevel >= 55 && roll < 0.22D) {
            return new class_1799(SkillboundItems.GOLD_PIECES, 20 + ThreadLocalRandom.current().nextInt(12));
        }
        if (thievingLevel >= 35 && roll < 0.45D) {
            return new class_1799(SkillboundItems.GOLD_PIECES, 10 + ThreadLocalRandom.current().nextInt(8));
        }
        if (thievingLevel >= 15 && roll < 0.75D) {
            return new class_1799(SkillboundItems.GOLD_PIECES, 4 + ThreadLocalRandom.current().nextInt(5));
        }
        return new class_1799(class_1802.field_8276, 2 + ThreadLocalRandom.current().nextInt(3));
    }

    /**
     * Scales the count by the skillcape multiplier and rounds the fractional part up at random.
     * For example, 5 items at 1.5 give 7.5, so 7, or 8 with probability 0.5. The result is never
     * below the original count nor above method_7914, and the same stack is mutated and returned.
     */
    private static class_1799 applyThievingSkillcapeMultiplier(class_3222 player, class_1799 stack) {
        if (stack.method_7960()) {
            return stack;
        }
        double multiplier = SkillcapeService.thievingLootMultiplier(player);
        // A multiplier at or below 1.0 leaves the stack untouched and skips the random rounding
        // roll.
        if (multiplier <= 1.0D) {
            return stack;
        }
        double scaled = stack.method_7947() * multiplier;
        int boosted = (int) Math.floor(scaled);
        if (player.method_6051().method_43058() < (scaled - boosted)) {
            boosted++;
        }
        stack.method_7939(Math.max(stack.method_7947(), Math.min(stack.method_7914(), boosted)));
        return stack;
    }

    /**
     * Gold pieces go to the pouch first. GoldPouchItem.depositGold reports how many it stored,
     * those are removed from the stack, and only the remainder continues.
     */
    private static void giveOrDrop(class_3222 player, class_1799 stack) {
        if (stack.method_7960()) {
            return;
        }
        if (stack.method_31574(SkillboundItems.GOLD_PIECES)) {
            int stored = GoldPouchItem.depositGold(player, stack.method_7947());
            if (stored > 0) {
                stack.method_7934(stored);
            }
            if (stack.method_7960()) {
                return;
            }
        }
        // If method_7394 reports the stack was not inserted, the stack is passed to method_7328
        // instead.
        boolean inserted = player.method_31548().method_7394(stack);
        if (!inserted) {
            player.method_7328(stack, false);
        }
    }

    /**
     * Traders and pillagers get their own tables, other non-class_1646 targets receive one of the
     * target's loot item, and class_1646 uses the roll table below.
     */
    private static class_1799 pickpocketLootFor(class_1297 entity, int thievingLevel, PickpocketTarget target) {
        if (entity instanceof class_3989) {
            return wanderingTraderLoot(thievingLevel);
        }
        if (entity instanceof class_1604) {
            return pillagerLoot(thievingLevel);
        }
        if (!(entity instanceof class_1646)) {
            return new class_1799(target.loot(), 1);
        }
        // A single roll selects cumulative bands: below 0.18 gives 2–5 gold, the next 0.10 gives
        // field_8229, and so on. Each nextInt(n) adds 0..n−1 to its base count.
        double roll = ThreadLocalRandom.current().nextDouble();
        if (roll < 0.18D) {
            return new class_1799(SkillboundItems.GOLD_PIECES, 2 + ThreadLocalRandom.current().nextInt(4));
        }
        if (roll < 0.28D) {
            return new class_1799(class_1802.field_8229, 1 + ThreadLocalRandom.current().nextInt(2));
        }
        if (roll < 0.38D) {
            return new class_1799(class_1802.field_8479, 1 + ThreadLocalRandom.current().nextInt(2));
        }
        if (roll < 0.46D) {
            return new class_1799(class_1802.field_8276, 1 + ThreadLocalRandom.current().nextInt(3));
        }
        if (roll < 0.53D) {
            return new class_1799(class_1802.field_8680, 1);
        }
        if (roll < 0.62D) {
            return new class_1799(class_1802.field_8324, 1 + ThreadLocalRandom.current().nextInt(2));
        }
        if (roll < 0.69D) {
            return new class_1799(class_1802.field_8601, 1);
        }
        if (roll < 0.75D) {
            return new class_1799(class_1802.field_8153, 1 + ThreadLocalRandom.current().nextInt(2));
        }
        if (roll < 0.80D) {
            return new class_1799(class_1802.field_8073, 1);
        }
        if (roll < 0.86D) {
            return new class_1799(SkillboundItems.RUNIC_ESSENCE, 2 + ThreadLocalRandom.current().nextInt(4));
        }
        if (roll < 0.91D) {
            return new class_1799(SkillboundItems.AIR_GLYPH, 6 + ThreadLocalRandom.current().nextInt(11));
        }
        if (roll < 0.95D) {
            return new class_1799(SkillboundItems.MIND_GLYPH, 5 + ThreadLocalRandom.current().nextInt(9));
        }
        if (roll < 0.98D) {
            return new class_1799(SkillboundItems.WATER_GLYPH, 4 + ThreadLocalRandom.current().nextInt(7));
        }
        if (roll < 0.992D) {
            return new class_1799(SkillboundItems.EARTH_GLYPH, 4 + ThreadLocalRandom.current().nextInt(7));
        }
        // Low-level players fall through the level-gated bands. At level 10, any roll from 0.992
        // upward skips both gated entries and all three secondary rolls, ending at 3–8 fire
        // glyphs.
        if (roll < 0.996D && thievingLevel >= 22) {
            return new class_1799(SkillboundItems.LAW_GLYPH, 2 + ThreadLocalRandom.current().nextInt(5));
        }
        if (roll < 0.999D && thievingLevel >= 44) {
            return new class_1799(SkillboundItems.NATURE_GLYPH, 1 + ThreadLocalRandom.current().nextInt(3));
        }
        // Past the main table, independent rolls try chaos (level 35, 65%), death (level 55, 20%)
        // and law (level 22, 75%) in that order. A level-60 player reaches the death roll only
        // after the chaos roll misses.
        if (thievingLevel >= 35 && ThreadLocalRandom.current().nextDouble() < 0.65D) {
            return new class_1799(SkillboundItems.CHAOS_GLYPH, 1 + ThreadLocalRandom.current().nextInt(3));
        }
        if (thievingLevel >= 55 && ThreadLocalRandom.current().nextDouble() < 0.20D) {
            return new class_1799(SkillboundItems.DEATH_GLYPH, 1);
        }
        if (thievingLevel >= 22 && ThreadLocalRandom.current().nextDouble() < 0.75D) {
            return new class_1799(SkillboundItems.LAW_GLYPH, 1 + ThreadLocalRandom.current().nextInt(2));
        }
        return new class_1799(SkillboundItems.FIRE_GLYPH, 3 + ThreadLocalRandom.current().nextInt(6));
    }

    /**
     * Uses the same cumulative-band scheme, and gated bands fall through when the level is too
     * low. At level 25, a roll of 0.85 skips every gated entry and ends with 4–8 gold.
     */
    private static class_1799 wanderingTraderLoot(int thievingLevel) {
        double roll = ThreadLocalRandom.current().nextDouble();
        if (roll < 0.22D) {
            return new class_1799(SkillboundItems.GOLD_PIECES, 6 + ThreadLocalRandom.current().nextInt(7));
        }
        if (roll < 0.36D) {
            return new class_1799(SkillboundItems.BASIC_BAIT, 2 + ThreadLocalRandom.current().nextInt(3));
        }
        if (roll < 0.48D) {
            return new class_1799(class_1802.field_8745, 1 + ThreadLocalRandom.current().nextInt(2));
        }
        if (roll < 0.58D) {
            return new class_1799(class_1802.field_8276, 2 + ThreadLocalRandom.current().nextInt(3));
        }
        if (roll < 0.67D) {
            return new class_1799(class_1802.field_8153, 3 + ThreadLocalRandom.current().nextInt(4));
        }
        if (roll < 0.75D) {
            return new class_1799(class_1802.field_28659, 2 + ThreadLocalRandom.current().nextInt(3));
        }
        if (roll < 0.82D) {
            return new class_1799(SkillboundItems.RUNIC_ESSENCE, 2 + ThreadLocalRandom.current().nextInt(3));
        }
        if (roll < 0.88D && thievingLevel >= 30) {
            return new class_1799(SkillboundItems.SWAMP_BAIT, 1 + ThreadLocalRandom.current().nextInt(2));
        }
        if (roll < 0.93D && thievingLevel >= 35) {
            return new class_1799(SkillboundItems.GOLD_PIECES, 12 + ThreadLocalRandom.current().nextInt(8));
        }
        if (roll < 0.97D && thievingLevel >= 40) {
            return new class_1799(SkillboundItems.LAW_GLYPH, 1 + ThreadLocalRandom.current().nextInt(3));
        }
        if (roll < 0.99D && thievingLevel >= 44) {
            return new class_1799(SkillboundItems.NATURE_GLYPH, 1 + ThreadLocalRandom.current().nextInt(2));
        }
        if (thievingLevel >= 55 && ThreadLocalRandom.current().nextDouble() < 0.45D) {
            return new class_1799(SkillboundItems.ARCTIC_BAIT, 1);
        }
        return new class_1799(SkillboundItems.GOLD_PIECES, 4 + ThreadLocalRandom.current().nextInt(5));
    }

    /**
     * Uses the same scheme for pillagers. At level 60, a roll of 0.99 passes every band, fails the
     * level-65 check and returns 5–9 gold.
     */
    private static class_1799 pillagerLoot(int thievingLevel) {
        double roll = ThreadLocalRandom.current().nextDouble();
        if (roll < 0.18D) {
            return new class_1799(SkillboundItems.GOLD_PIECES, 8 + ThreadLocalRandom.current().nextInt(7));
        }
        if (roll < 0.30D) {
            return new class_1799(class_1802.field_8620, 1);
        }
        if (roll < 0.43D) {
            return new class_1799(class_1802.field_8107, 6 + ThreadLocalRandom.current().nextInt(7));
        }
        if (roll < 0.55D) {
            return new class_1799(SkillboundItems.STEEL_ARROW, 4 + ThreadLocalRandom.current().nextInt(7));
        }
        if (roll < 0.64D) {
            return new class_1799(class_1802.field_8399, 1);
        }
        if (roll < 0.72D) {
            return new class_1799(class_1802.field_8366, 1 + ThreadLocalRandom.current().nextInt(2));
        }
        if (roll < 0.79D) {
            return new class_1799(class_1802.field_8145, 2 + ThreadLocalRandom.current().nextInt(3));
        }
        if (roll < 0.86D) {
            return new class_1799(SkillboundItems.FIRE_GLYPH, 4 + ThreadLocalRandom.current().nextInt(5));
        }
        if (roll < 0.91D && thievingLevel >= 38) {
            return new class_1799(SkillboundItems.MITHRIL_ARROW, 4 + ThreadLocalRandom.current().nextInt(7));
        }
        if (roll < 0.95D && thievingLevel >= 45) {
            return new class_1799(SkillboundItems.GOLD_PIECES, 14 + ThreadLocalRandom.current().nextInt(10));
        }
        if (roll < 0.985D && thievingLevel >= 52) {
            return new class_1799(SkillboundItems.CHAOS_GLYPH, 2 + ThreadLocalRandom.current().nextInt(4));
        }
        if (thievingLevel >= 65 && ThreadLocalRandom.current().nextDouble() < 0.40D) {
            return new class_1799(SkillboundItems.ADAMANT_ARROW, 3 + ThreadLocalRandom.current().nextInt(5));
        }
        return new class_1799(SkillboundItems.GOLD_PIECES, 5 + ThreadLocalRandom.current().nextInt(5));
    }

    /**
     * Maps an entity to a name, required level, XP and fallback loot item; the first matching
     * instanceof wins. Null means the entity cannot be pickpocketed. pickpocketLootFor uses the
     * fallback item only for types without their own table, which here are the witch and evoker
     * targets.
     */
    private static PickpocketTarget targetFor(class_1297 entity) {
        if (entity instanceof class_1646) {
            return new PickpocketTarget("villager", 1, 14, class_1802.field_8229);
        }
        if (entity instanceof class_3989) {
            return new PickpocketTarget("wandering trader", 20, 30, SkillboundItems.GOLD_PIECES);
        }
        if (entity instanceof class_1604) {
            return new PickpocketTarget("pillager", 30, 42, class_1802.field_8620);
        }
        if (entity instanceof class_1640) {
            return new PickpocketTarget("witch", 45, 60, class_1802.field_8601);
        }
        if (entity instanceof class_1564) {
            return new PickpocketTarget("evoker", 60, 95, class_1802.field_8288);
        }
        return null;
    }

    /**
     * name feeds the chat messages, requiredLevel gates the attempt and shifts the success chance,
     * and xp is granted on success.
     */
    private record PickpocketTarget(String name, int requiredLevel, int xp, class_1792 loot) {
    }

    /**
     * The two chest blocks share level 10 and 42 XP, field_16328 needs 20 for 50 XP, and
     * field_9973 needs 35 for 68 XP. Null means the block is not lockpickable, and the click falls
     * through to the chest logic.
     */
    private static LockpickTarget lockpickTargetFor(class_2248 block) {
        if (block == class_2246.field_10034 || block == class_2246.field_10380) {
            return new LockpickTarget(10, 42);
        }
        if (block == class_2246.field_16328) {
            return new LockpickTarget(20, 50);
        }
        if (block == class_2246.field_9973) {
            return new LockpickTarget(35, 68);
        }
        return null;
    }

    private record LockpickTarget(int requiredLevel, int xp) {
    }

    /**
     * Identifies the block being picked by its world key string and position, plus the tick of the
     * first click.
     */
    private record LockpickAttempt(String worldKey, class_2338 pos, long startedTick) {
        /**
         * Both the world key and the position must match, so clicking the same coordinates in
         * another world restarts the attempt.
         */
        private boolean matches(class_3218 world, class_2338 currentPos) {
            return world.method_27983().method_29177().toString().equals(worldKey) && pos.equals(currentPos);
        }
    }

    /**
     * Uses the same two blocks as the first lockpick target, so chest XP and chest lockpicking
     * apply to the same blocks.
     */
    private static boolean isChestBlock(class_2680 state) {
        return state.method_27852(class_2246.field_10034) || state.method_27852(class_2246.field_10380);
    }

    /**
     * Scans slots 0..method_5439()−1 and returns on the first non-empty one. A container with no
     * slots counts as empty.
     */
    private static boolean hasLoot(class_2621 container) {
        for (int i = 0; i < container.method_5439(); i++) {
            if (!container.method_5438(i).method_7960()) {
                return true;
            }
        }
        return false;
    }
}
