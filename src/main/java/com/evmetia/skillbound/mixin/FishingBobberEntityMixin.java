/*
 * Hooks the reel-in and per-tick logic of the entity class named in @Mixin so that catches feed
 * the fishing skill and custom gear draws from its own catch pools. At the head of each reel the
 * owner's counts of tracked fish and loot items go into a shared per-player map. At the return
 * those counts are compared again to grant experience, or, for non-vanilla gear, vanilla fish and
 * plain-rod drops on the ground nearby or newly in the inventory are swapped for rolled
 * replacements, and then the map entry is removed. Each tick, while the entity is in or just above
 * water and its server-player owner has a rod, a per-instance timer schedules and then delivers an
 * automatic catch. A redirect widens one item check inside removeIfInvalid so that class_1787
 * subclasses pass.
 */
package com.evmetia.skillbound.mixin;

import com.evmetia.skillbound.gameplay.FishingCatchPools;
import com.evmetia.skillbound.gameplay.FishingXpHandler;
import com.evmetia.skillbound.gameplay.ProgressionConfig;
import com.evmetia.skillbound.gameplay.SailingVoyageService;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1303;
import net.minecraft.class_1536;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1772;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Instance state is limited to the auto-catch timer and the stored rod; every static helper takes
 * the player explicitly, and the before-count map is the only state shared across instances.
 */
@Mixin(class_1536.class)
public class FishingBobberEntityMixin {
    /**
     * Base bounds, in world ticks, of the auto-catch delay; scheduleNextAutoCatch shifts them by
     * gear type and by the rod's lure level, and floors the minimum at 20.
     */
    @Unique private static final int SKILLBOUND_AUTO_FISH_MIN_TICKS = 55;
    @Unique private static final int SKILLBOUND_AUTO_FISH_MAX_TICKS = 95;
    /**
     * Base per-roll chances for rollCustomRareLoot before luck scaling; there they are capped at
     * 0.05 for gear, 0.08 for books and 0.06 for treasure.
     */
    @Unique private static final double SKILLBOUND_CUSTOM_BOOK_CHANCE = 0.015D;
    @Unique private static final double SKILLBOUND_CUSTOM_ENCHANTED_GEAR_CHANCE = 0.008D;
    @Unique private static final double SKILLBOUND_CUSTOM_TREASURE_CHANCE = 0.012D;

    /**
     * The four fish items that are snapshotted before a reel and replaced when non-vanilla gear is
     * used; isVanillaFish tests the same four items, so the two must change together.
     */
    @Unique private static final List<class_1792> skillbound$VANILLA_FISH_ITEMS = List.of(
            class_1802.field_8429,
            class_1802.field_8209,
            class_1802.field_8323,
            class_1802.field_8846
    );

    /**
     * Non-fish items whose gain during a reel earns loot experience; field_8378 here is also the
     * item swapped for enchanted gear when custom gear is in use.
     */
    @Unique private static final List<class_1792> skillbound$TRACKED_VANILLA_LOOT_ITEMS = List.of(
            class_1802.field_8428,
            class_1802.field_8378,
            class_1802.field_8745,
            class_1802.field_8370,
            class_1802.field_8511,
            class_1802.field_8600,
            class_1802.field_8276,
            class_1802.field_8606,
            class_1802.field_8794,
            class_1802.field_8366,
            class_1802.field_8648,
            class_1802.field_8574,
            class_1802.field_8448,
            class_1802.field_8175,
            class_1802.field_8102,
            class_1802.field_8598,
            class_1802.field_17524,
            class_1802.field_8864
    );
    /**
     * Pool for the junk slice of rollVanillaAutoCatch, drawn uniformly; every entry also appears
     * in the tracked loot list, so these catches count as loot.
     */
    @Unique private static final List<class_1792> skillbound$VANILLA_JUNK_ITEMS = List.of(
            class_1802.field_8428,
            class_1802.field_8745,
            class_1802.field_8370,
            class_1802.field_8511,
            class_1802.field_8600,
            class_1802.field_8276,
            class_1802.field_8606,
            class_1802.field_8794,
            class_1802.field_8366,
            class_1802.field_8648,
            class_1802.field_17524
    );
    /**
     * Pool for the treasure slice of rollVanillaAutoCatch, drawn uniformly; also wholly contained
     * in the tracked loot list.
     */
    @Unique private static final List<class_1792> skillbound$VANILLA_TREASURE_ITEMS = List.of(
            class_1802.field_8448,
            class_1802.field_8175,
            class_1802.field_8102,
            class_1802.field_8864
    );

    /**
     * Snapshot keyed by player UUID, written at the head of use and read at its return; it is
     * static, so each server-player reel removes its entry at the end, and a later snapshot for
     * the same player overwrites an earlier one.
     */
    @Unique private static final Map<UUID, Map<class_1792, Integer>> skillbound$countsBefore = new HashMap<>();
    /**
     * Absolute world time of the next automatic catch; -1 means unscheduled, which makes the next
     * eligible tick schedule rather than catch.
     */
    @Unique private long skillbound$nextAutoCatchTick = -1L;
    /**
     * Copy of the last rod found in the owner's hands, used on ticks when neither hand holds one;
     * an empty stack until a rod is first seen.
     */
    @Unique private class_1799 skillbound$storedRodStack = class_1799.field_8037;
    /**
     * Gear type of the stored rod; 0 means none has been recorded yet, and the fallback in
     * autoFish requires a nonzero value.
     */
    @Unique private int skillbound$storedGearType = 0;

    /**
     * Snapshots the owner's counts of every fish and tracked loot item before use runs, so the
     * return hook can work out what the reel added; owners that are not class_3222 leave no entry.
     */
    @Inject(method = "use", at = @At("HEAD"))
    private void skillbound$captureCounts(class_1799 usedItem, CallbackInfoReturnable<Integer> cir) {
        class_1536 bobber = (class_1536) (Object) this;
        class_1657 owner = bobber.method_6947();
        if (!(owner instanceof class_3222 serverPlayer)) return;

        class_1661 inv = serverPlayer.method_31548();
        java.util.Map<class_1792, Integer> counts = new java.util.HashMap<>();
        for (class_1792 fish : skillbound$VANILLA_FISH_ITEMS) {
            counts.put(fish, inv.method_18861(fish));
        }
        for (class_1792 loot : skillbound$TRACKED_VANILLA_LOOT_ITEMS) {
            counts.put(loot, inv.method_18861(loot));
        }
        skillbound$countsBefore.put(serverPlayer.method_5667(), counts);
    }

    /**
     * After use returns, passes the reel result to FishingXpHandler, then either rewards what
     * vanilla fishing produced (vanilla or unknown gear) or replaces vanilla catches with pool
     * rolls (custom gear); both paths end by dropping the snapshot.
     */
    @Inject(method = "use", at = @At("RETURN"))
    private void skillbound$awardFishingXpAndGate(class_1799 usedItem, CallbackInfoReturnable<Integer> cir) {
        class_1536 bobber = (class_1536) (Object) this;
        class_1657 owner = bobber.method_6947();
        if (!(owner instanceof class_3222 serverPlayer)) return;

        int reelResult = cir.getReturnValue();
        FishingXpHandler.onReelResult(serverPlayer, reelResult);

        // Gear is judged from the stack passed to use, not from whatever the player holds
        // afterwards.
        int gearType = skillbound$gearTypeFor(usedItem);
        if (gearType == FishingCatchPools.GEAR_VANILLA_ROD || gearType == FishingCatchPools.GEAR_UNKNOWN) {
            // Ground items near the entity and inventory gains since the snapshot are both
            // rewarded, so a catch earns experience whether it lands on the ground or in the
            // inventory.
            skillbound$awardVanillaFishingLootXp(serverPlayer, bobber.method_19538());
            skillbound$awardVanillaInventoryFishingXp(serverPlayer);
            skillbound$countsBefore.remove(serverPlayer.method_5667());
            return;
        }

        // Ground fish are replaced first, then ground plain rods, then inventory gains;
        // awardTrackedLootXp runs last, against the inventory as those replacements left it.
        int fishingLevel = SkillsService.getPlayerSkills(serverPlayer).getLevel(SkillType.FISHING);
        skillbound$replaceNearbyVanillaFishDrops(serverPlayer, bobber.method_19538(), fishingLevel, gearType, usedItem);
        skillbound$replaceNearbyVanillaRodTreasure(serverPlayer, bobber.method_19538(), gearType);
        skillbound$replaceVanillaFishCaughtIntoInventory(serverPlayer, fishingLevel, gearType, usedItem);
        skillbound$awardTrackedLootXp(serverPlayer);

        skillbound$countsBefore.remove(serverPlayer.method_5667());
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void skillbound$autoFish(CallbackInfo ci) {
        class_1536 bobber = (class_1536) (Object) this;
        // Only instances whose world is a class_3218 go on, so the timer and stored rod advance
        // only there.
        if (!(bobber.method_37908() instanceof class_3218 world)) return;
        if (!skillbound$isFishingPositionWet(bobber, world)) {
            // Clearing the schedule means returning to water starts a new delay instead of
            // catching on time banked earlier.
            skillbound$nextAutoCatchTick = -1L;
            return;
        }

        class_1657 owner = bobber.method_6947();
        if (!(owner instanceof class_3222 serverPlayer)) return;
        // Owners failing either state check keep their current schedule, which resumes once they
        // pass again.
        if (!serverPlayer.method_5805() || serverPlayer.method_7325()) return;

        // A rod in hand refreshes the stored copy and its gear type; with no rod in hand the
        // stored copy is used only if a gear type was recorded.
        class_1799 rodStack = skillbound$activeRod(serverPlayer);
        if (!rodStack.method_7960()) {
            skillbound$storedRodStack = rodStack.method_7972();
            skillbound$storedGearType = skillbound$gearTypeFor(rodStack);
        } else if (!skillbound$storedRodStack.method_7960() && skillbound$storedGearType != 0) {
            rodStack = skillbound$storedRodStack.method_7972();
        }

        if (rodStack.method_7960()) return;
        // The stored type wins whenever it is nonzero, which after the block above is the case
        // once any rod has been seen.
        int gearType = skillbound$storedGearType != 0 ? skillbound$storedGearType : skillbound$gearTypeFor(rodStack);
        // Unknown gear neither catches nor schedules.
        if (gearType == FishingCatchPools.GEAR_UNKNOWN) return;

        long now = world.method_8510();
        // The first eligible tick only schedules; the catch comes on a later tick.
        if (skillbound$nextAutoCatchTick < 0L) {
            skillbound$scheduleNextAutoCatch(world, gearType, rodStack);
            return;
        }

        if (now < skillbound$nextAutoCatchTick) return;

        // Vanilla rods roll the weighted vanilla table; other gear tries rare loot and then the
        // level-gated pool, which can give nothing when no pool entry qualifies, in which case no
        // durability, orbs or effects are spent.
        int fishingLevel = SkillsService.getPlayerSkills(serverPlayer).getLevel(SkillType.FISHING);
        boolean caught = gearType == FishingCatchPools.GEAR_VANILLA_ROD
                ? skillbound$giveVanillaAutoCatch(serverPlayer, rodStack)
                : skillbound$giveCustomAutoCatch(serverPlayer, fishingLevel, gearType, rodStack);
        if (caught) {
            // One point of durability is applied to rodStack unless field_7477 is set on
            // method_31549(); in the fallback case rodStack is a fresh copy of the stored stack.
            if (!serverPlayer.method_31549().field_7477) {
                rodStack.method_7956(1, serverPlayer, user -> user.method_20236(serverPlayer.method_6058()));
            }
            // Orbs are spawned for every auto catch, whatever the gear, on top of the skill
            // experience recorded inside the catch helpers.
            skillbound$awardVanillaAutoFishingXp(serverPlayer);
            world.method_14199(class_2398.field_11241, bobber.method_23317(), bobber.method_23318(), bobber.method_23321(), 6, 0.16, 0.08, 0.16, 0.01);
            world.method_14199(class_2398.field_11202, bobber.method_23317(), bobber.method_23318() + 0.05, bobber.method_23321(), 4, 0.14, 0.04, 0.14, 0.005);
            world.method_43128(null, bobber.method_23317(), bobber.method_23318(), bobber.method_23321(), class_3417.field_14660, class_3419.field_15248, 0.35F, 1.1F);
        }

        // Rescheduled on every due tick, caught or not, so an empty roll waits a full new
        // interval.
        skillbound$scheduleNextAutoCatch(world, gearType, rodStack);
    }

    /**
     * Replaces one item check inside removeIfInvalid: a stack passes if it matches the compared
     * item or if its item is any class_1787, which admits custom rod items that subclass it.
     */
    @Redirect(
            method = "removeIfInvalid",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/item/ItemStack;isOf(Lnet/minecraft/item/Item;)Z")
    )
    private boolean skillbound$allowCustomFishingRods(class_1799 stack, class_1792 vanillaRodItem) {
        return stack.method_31574(vanillaRodItem) || stack.method_7909() instanceof class_1787;
    }

    /**
     * Removes matching item entities within the box around the position and gives one independent
     * replacement roll per item, so a stack of 3 fish becomes three rolls.
     */
    @Unique
    private static void skillbound$replaceNearbyVanillaFishDrops(class_3222 player, class_243 around, int fishingLevel, int gearType, class_1799 rodStack) {
        if (player == null || player.method_51469() == null || around == null) {
            return;
        }

        // A zero-size box at the position grown by 2.5 in each direction, so the sweep covers a
        // 5-block cube.
        class_238 box = new class_238(around, around).method_1014(2.5D);
        java.util.List<class_1542> drops = player.method_51469().method_8390(
                class_1542.class,
                box,
                entity -> entity != null && !entity.method_31481() && entity.field_6012 == 0 && skillbound$isVanillaFish(entity.method_6983().method_7909())
        );

        for (class_1542 drop : drops) {
            class_1799 stack = drop.method_6983();
            // Math.max makes a zero-count stack still yield one replacement.
            int count = Math.max(1, stack.method_7947());
            drop.method_31472();
            for (int i = 0; i < count; i++) {
                skillbound$giveReplacementFish(player, fishingLevel, gearType, rodStack);
            }
        }
    }

    /**
     * Same sweep as the fish version but for the plain rod item, each one becoming enchanted gear
     * of the type in use; vanilla gear is excluded because for it createEnchantedGearFor would
     * return the same plain rod item.
     */
    @Unique
    private static void skillbound$replaceNearbyVanillaRodTreasure(class_3222 player, class_243 around, int gearType) {
        if (player == null || player.method_51469() == null || around == null || gearType == FishingCatchPools.GEAR_VANILLA_ROD) {
            return;
        }

        class_238 box = new class_238(around, around).method_1014(2.5D);
        java.util.List<class_1542> drops = player.method_51469().method_8390(
                class_1542.class,
                box,
                entity -> entity != null && !entity.method_31481() && entity.field_6012 == 0 && entity.method_6983().method_31574(class_1802.field_8378)
        );

        for (class_1542 drop : drops) {
            int count = Math.max(1, drop.method_6983().method_7947());
            drop.method_31472();
            for (int i = 0; i < count; i++) {
                skillbound$giveLootCatch(player, skillbound$createEnchantedGearFor(player, gearType));
            }
        }
    }

    /**
     * Compares inventory counts with the snapshot: each gained fish is taken back out and replaced
     * by one roll, and gained plain rods become enchanted gear of the current type, while other
     * tracked loot stays where it is. Without a snapshot nothing happens.
     */
    @Unique
    private static void skillbound$replaceVanillaFishCaughtIntoInventory(class_3222 player, int fishingLevel, int gearType, class_1799 rodStack) {
        java.util.Map<class_1792, Integer> before = skillbound$countsBefore.get(player.method_5667());
        if (before == null) return;

        class_1661 inventory = player.method_31548();
        for (class_1792 vanillaFish : skillbound$VANILLA_FISH_ITEMS) {
            int oldCount = before.getOrDefault(vanillaFish, 0);
            int newCount = inventory.method_18861(vanillaFish);
            // A snapshot of 5 and a count of 7 give 2, so two fish are removed and two rolls made;
            // an unchanged or lower count gives zero or less and is skipped.
            int gained = newCount - oldCount;
            if (gained <= 0) continue;

            skillbound$removeFromInventory(inventory, vanillaFish, gained);
            for (int i = 0; i < gained; i++) {
                skillbound$giveReplacementFish(player, fishingLevel, gearType, rodStack);
            }
        }

        for (class_1792 loot : skillbound$TRACKED_VANILLA_LOOT_ITEMS) {
            int oldCount = before.getOrDefault(loot, 0);
            int newCount = inventory.method_18861(loot);
            int gained = newCount - oldCount;
            if (gained <= 0) continue;
            if (loot == class_1802.field_8378 && gearType != FishingCatchPools.GEAR_VANILLA_ROD) {
                skillbound$removeFromInventory(inventory, loot, gained);
                for (int i = 0; i < gained; i++) {
                    skillbound$giveLootCatch(player, skillbound$createEnchantedGearFor(player, gearType));
                }
                continue;
            }
        }
    }

    /**
     * Experience for the ground share of a vanilla-gear reel: fish entities give fish experience
     * for their full stack count, other tracked loot gives loot experience, and anything else in
     * the box is ignored.
     */
    @Unique
    private static void skillbound$awardVanillaFishingLootXp(class_3222 player, class_243 around) {
        if (player == null || player.method_51469() == null || around == null) {
            return;
        }

        class_238 box = new class_238(around, around).method_1014(2.5D);
        java.util.List<class_1542> drops = player.method_51469().method_8390(
                class_1542.class,
                box,
                entity -> entity != null && !entity.method_31481() && entity.field_6012 == 0
        );

        for (class_1542 drop : drops) {
            class_1792 item = drop.method_6983().method_7909();
            int count = Math.max(1, drop.method_6983().method_7947());
            if (skillbound$isVanillaFish(item)) {
                FishingXpHandler.onFishCaught(player, item, count);
            } else if (skillbound$TRACKED_VANILLA_LOOT_ITEMS.contains(item)) {
                FishingXpHandler.onLootCaught(player, count);
            }
        }
    }

    /**
     * Experience for the inventory share: per-fish gains since the snapshot, then tracked loot
     * gains through awardTrackedLootXp.
     */
    @Unique
    private static void skillbound$awardVanillaInventoryFishingXp(class_3222 player) {
        java.util.Map<class_1792, Integer> before = skillbound$countsBefore.get(player.method_5667());
        if (before == null) return;

        class_1661 inventory = player.method_31548();
        for (class_1792 fish : skillbound$VANILLA_FISH_ITEMS) {
            int oldCount = before.getOrDefault(fish, 0);
            int newCount = inventory.method_18861(fish);
            int gained = newCount - oldCount;
            if (gained > 0) {
                FishingXpHandler.onFishCaught(player, fish, gained);
            }
        }

        skillbound$awardTrackedLootXp(player);
    }

    /**
     * Each tracked loot item with a positive gain adds that gain as loot experience; losses count
     * as nothing. Needs the snapshot taken at the head of use.
     */
    @Unique
    private static void skillbound$awardTrackedLootXp(class_3222 player) {
        java.util.Map<class_1792, Integer> before = skillbound$countsBefore.get(player.method_5667());
        if (before == null) return;

        class_1661 inventory = player.method_31548();
        for (class_1792 loot : skillbound$TRACKED_VANILLA_LOOT_ITEMS) {
            int oldCount = before.getOrDefault(loot, 0);
            int newCount = inventory.method_18861(loot);
            int gained = newCount - oldCount;
            if (gained > 0) {
                FishingXpHandler.onLootCaught(player, gained);
            }
        }
    }

    /**
     * Takes up to count of the item from slots in slot order, shrinking stacks in place; stops
     * once enough is taken and takes fewer without error if the inventory holds fewer.
     */
    @Unique
    private static void skillbound$removeFromInventory(class_1661 inventory, class_1792 item, int count) {
        int remaining = count;
        for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_31574(item)) continue;
            // Needing 5 with a first matching stack of 3 takes 3, leaving 2 for the next match.
            int take = Math.min(remaining, stack.method_7947());
            stack.method_7934(take);
            remaining -= take;
        }
    }

    /**
     * One replacement: a rare-loot roll comes first, and only on a miss is a fish drawn from the
     * level-gated pool; a pool miss gives nothing.
     */
    @Unique
    private static void skillbound$giveReplacementFish(class_3222 player, int fishingLevel, int gearType, class_1799 rodStack) {
        class_1799 rareLoot = skillbound$rollCustomRareLoot(player, gearType, rodStack);
        if (!rareLoot.method_7960()) {
            skillbound$giveLootCatch(player, rareLoot);
            return;
        }

        class_1792 replacement = skillbound$rollEligibleFish(fishingLevel, gearType, rodStack);
        // A null or field_8162 result means no fish qualified, so this catch is dropped rather
        // than defaulted.
        if (replacement == null || replacement == class_1802.field_8162) return;
        skillbound$giveFishCatch(player, new class_1799(replacement, 1), gearType);
    }

    /**
     * Auto-catch counterpart of giveReplacementFish that reports whether anything was given, so
     * the tick hook can skip durability and effects on a miss.
     */
    @Unique
    private static boolean skillbound$giveCustomAutoCatch(class_3222 player, int fishingLevel, int gearType, class_1799 rodStack) {
        class_1799 rareLoot = skillbound$rollCustomRareLoot(player, gearType, rodStack);
        if (!rareLoot.method_7960()) {
            skillbound$giveLootCatch(player, rareLoot);
            return true;
        }

        class_1792 replacement = skillbound$rollEligibleFish(fishingLevel, gearType, rodStack);
        if (replacement == null || replacement == class_1802.field_8162) return false;
        skillbound$giveFishCatch(player, new class_1799(replacement, 1), gearType);
        return true;
    }

    /**
     * Rolls the vanilla table and routes fish to giveFishCatch with a fixed gear type argument of
     * 1, and everything else to giveLootCatch.
     */
    @Unique
    private static boolean skillbound$giveVanillaAutoCatch(class_3222 player, class_1799 rodStack) {
        AutoCatchResult result = skillbound$rollVanillaAutoCatch(player, rodStack);
        if (result == null || result.stack().method_7960()) return false;
        if (result.fish()) {
            skillbound$giveFishCatch(player, result.stack(), 1);
        } else {
            skillbound$giveLootCatch(player, result.stack());
        }
        return true;
    }

    @Unique
    private static boolean skillbound$isVanillaFish(class_1792 item) {
        return item == class_1802.field_8429
                || item == class_1802.field_8209
                || item == class_1802.field_8323
                || item == class_1802.field_8846;
    }

    /**
     * Uniform roll in 0..99 split at 58, 84 and 95, giving the four items 58%, 26%, 11% and 5%.
     */
    @Unique
    private static class_1792 skillbound$rollVanillaFish() {
        int roll = ThreadLocalRandom.current().nextInt(100);
        if (roll < 58) return class_1802.field_8429;
        if (roll < 84) return class_1802.field_8209;
        if (roll < 95) return class_1802.field_8323;
        return class_1802.field_8846;
    }

    /**
     * Weighted draw over five slices whose weights follow luckLevel, the class_1890.method_8225
     * level of field_9114 on the rod. At level 0 the weights are 850, 100, 30, 15 and 5 out of
     * 1000; at level 3 they are 670, 25, 75, 45 and 20 out of 835, so fish fall from 85% to about
     * 80%. Fish never drop below 500 and junk never below 20.
     */
    @Unique
    private static AutoCatchResult skillbound$rollVanillaAutoCatch(class_3222 player, class_1799 rodStack) {
        int luckLevel = rodStack.method_7960() ? 0 : class_1890.method_8225(class_1893.field_9114, rodStack);
        int fishWeight = Math.max(500, 850 - luckLevel * 60);
        int junkWeight = Math.max(20, 100 - luckLevel * 25);
        int bookWeight = 30 + luckLevel * 15;
        int treasureWeight = 15 + luckLevel * 10;
        int enchantedRodWeight = 5 + luckLevel * 5;

        int total = fishWeight + junkWeight + bookWeight + treasureWeight + enchantedRodWeight;
        // The draw walks the slices in order, subtracting each weight; whatever remains after the
        // treasure slice falls to the enchanted rod.
        int roll = ThreadLocalRandom.current().nextInt(total);

        if (roll < fishWeight) {
            return new AutoCatchResult(new class_1799(skillbound$rollVanillaFish(), 1), true);
        }
        roll -= fishWeight;

        if (roll < junkWeight) {
            class_1792 junk = skillbound$VANILLA_JUNK_ITEMS.get(ThreadLocalRandom.current().nextInt(skillbound$VANILLA_JUNK_ITEMS.size()));
            return new AutoCatchResult(new class_1799(junk, 1), false);
        }
        roll -= junkWeight;

        if (roll < bookWeight) {
            return new AutoCatchResult(skillbound$createEnchantedBook(player), false);
        }
        roll -= bookWeight;

        if (roll < treasureWeight) {
            class_1792 treasure = skillbound$VANILLA_TREASURE_ITEMS.get(ThreadLocalRandom.current().nextInt(skillbound$VANILLA_TREASURE_ITEMS.size()));
            return new AutoCatchResult(new class_1799(treasure, 1), false);
        }

        return new AutoCatchResult(skillbound$createEnchantedFishingRod(player), false);
    }

    /**
     * Builds a weighted pool from the configured catch levels: an entry counts only if the
     * player's level meets its requirement, the gear allows it, its id resolves to a registered
     * item other than field_8162, and its gear weight is at least 1. Returns null when nothing
     * qualifies.
     */
    @Unique
    private static class_1792 skillbound$rollEligibleFish(int fishingLevel, int gearType, class_1799 rodStack) {
        int totalWeight = 0;
        java.util.List<class_1792> eligibleItems = new java.util.ArrayList<>();
        java.util.List<Integer> weights = new java.util.ArrayList<>();
        int luckLevel = rodStack.method_7960() ? 0 : class_1890.method_8225(class_1893.field_9114, rodStack);

        for (java.util.Map.Entry<String, Integer> entry : ProgressionConfig.get().fishingCatchLevels.entrySet()) {
            String itemId = entry.getKey();
            int required = entry.getValue();
            if (fishingLevel < required) continue;
            if (!FishingCatchPools.gearAllowsFish(gearType, itemId)) continue;

            class_2960 id = class_2960.method_12829(itemId);
            if (id == null) continue;
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (item == null || item == class_1802.field_8162) continue;

            int weight = FishingCatchPools.weightFor(itemId, gearType);
            if (weight < 1) continue;
            if (luckLevel > 0) {
                // With luckLevel above 0, high-requirement entries gain weight: required 45 gives
                // tierBoost (45 - 1) / 20 = 2, adding 6 at luckLevel 3, while requirements of 20
                // or less add nothing.
                int tierBoost = Math.max(0, (required - 1) / 20);
                weight += tierBoost * luckLevel;
            }
            eligibleItems.add(item);
            weights.add(weight);
            totalWeight += weight;
        }

        if (totalWeight <= 0 || eligibleItems.isEmpty()) {
            return null;
        }

        // Cumulative walk: with weights 5 and 3, rolls 0-4 pick the first item and 5-7 the second.
        int roll = ThreadLocalRandom.current().nextInt(totalWeight);
        int running = 0;
        for (int i = 0; i < eligibleItems.size(); i++) {
            running += weights.get(i);
            if (roll < running) {
                return eligibleItems.get(i);
            }
        }
        return eligibleItems.get(0);
    }

    /**
     * Delegates to FishingCatchPools so every hook in this class classifies gear the same way.
     */
    @Unique
    private static int skillbound$gearTypeFor(class_1799 usedItem) {
        return FishingCatchPools.gearTypeForStack(usedItem);
    }

    /**
     * Inserts the catch and drops any leftover at the player; fish experience is recorded for one
     * item whatever the stack size, and non-vanilla gear also reports the catch to
     * SailingVoyageService.
     */
    @Unique
    private static void skillbound$giveFishCatch(class_3222 player, class_1799 caught, int gearType) {
        if (caught.method_7960()) return;
        // The item is read before insertion, because insertion can shrink the stack.
        class_1792 item = caught.method_7909();
        boolean inserted = player.method_31548().method_7394(caught);
        // Only what insertion did not take is passed to method_7328.
        if (!inserted && !caught.method_7960()) {
            player.method_7328(caught, false);
        }
        FishingXpHandler.onFishCaught(player, item, 1);
        if (gearType != FishingCatchPools.GEAR_VANILLA_ROD) {
            SailingVoyageService.onNetTrawlCatch(player, gearType, item);
        }
    }

    /**
     * Same insert-or-drop as giveFishCatch, crediting a single loot catch whatever the stack size.
     */
    @Unique
    private static void skillbound$giveLootCatch(class_3222 player, class_1799 caught) {
        if (caught.method_7960()) return;
        boolean inserted = player.method_31548().method_7394(caught);
        if (!inserted && !caught.method_7960()) {
            player.method_7328(caught, false);
        }
        FishingXpHandler.onLootCaught(player, 1);
    }

    /**
     * Spawns one class_1303 orb worth 1 + nextInt(6), so 1 to 6, half a block above the player;
     * skipped when field_7477 is set.
     */
    @Unique
    private static void skillbound$awardVanillaAutoFishingXp(class_3222 player) {
        if (player == null || player.method_51469() == null || player.method_31549().field_7477) {
            return;
        }

        int xp = 1 + player.method_6051().method_43048(6);
        class_1303 orb = new class_1303(player.method_51469(), player.method_23317(), player.method_23318() + 0.5D, player.method_23321(), xp);
        player.method_51469().method_8649(orb);
    }

    /**
     * One draw against three stacked chances: at luckLevel 0, gear wins below 0.008, a book below
     * 0.023 and treasure below 0.035, otherwise the result is empty. Each level adds 0.004, 0.007
     * and 0.005 up to the caps; at level 3 the chances are 0.020, 0.036 and 0.027, so about 8.3%
     * of draws hit.
     */
    @Unique
    private static class_1799 skillbound$rollCustomRareLoot(class_3222 player, int gearType, class_1799 rodStack) {
        int luckLevel = rodStack.method_7960() ? 0 : class_1890.method_8225(class_1893.field_9114, rodStack);
        double enchantedGearChance = Math.min(0.05D, SKILLBOUND_CUSTOM_ENCHANTED_GEAR_CHANCE + luckLevel * 0.004D);
        double bookChance = Math.min(0.08D, SKILLBOUND_CUSTOM_BOOK_CHANCE + luckLevel * 0.007D);
        double treasureChance = Math.min(0.06D, SKILLBOUND_CUSTOM_TREASURE_CHANCE + luckLevel * 0.005D);
        double roll = ThreadLocalRandom.current().nextDouble();
        if (roll < enchantedGearChance) return skillbound$createEnchantedGearFor(player, gearType);
        if (roll < enchantedGearChance + bookChance) return skillbound$createEnchantedBook(player);
        if (roll < enchantedGearChance + bookChance + treasureChance) {
            return skillbound$rollCustomTreasure(player, gearType);
        }
        return class_1799.field_8037;
    }

    /**
     * A 0..99 roll split into six bands: 24 and 22 points for two fixed items, 18 for a book, 16
     * for enchanted gear, 11 for field_8102 enchanted at power 18 to 29, and the last 9 for
     * field_8864.
     */
    @Unique
    private static class_1799 skillbound$rollCustomTreasure(class_3222 player, int gearType) {
        int roll = player.method_6051().method_43048(100);
        if (roll < 24) return new class_1799(class_1802.field_8448);
        if (roll < 46) return new class_1799(class_1802.field_8175);
        if (roll < 64) return skillbound$createEnchantedBook(player);
        if (roll < 80) return skillbound$createEnchantedGearFor(player, gearType);
        if (roll < 91) {
            class_1799 bow = new class_1799(class_1802.field_8102);
            return class_1890.method_8233(player.method_6051(), bow, 18 + player.method_6051().method_43048(12), true);
        }
        return new class_1799(class_1802.field_8864);
    }

    /**
     * Picks one of six enchantments uniformly, at level 1-3 for the first three and 1-4 for the
     * rest, and stores it on a field_8598 stack through class_1772.method_7807.
     */
    @Unique
    private static class_1799 skillbound$createEnchantedBook(class_3222 player) {
        class_1799 stack = new class_1799(class_1802.field_8598);
        class_1889 entry = switch (player.method_6051().method_43048(6)) {
            case 0 -> new class_1889(class_1893.field_9100, 1 + player.method_6051().method_43048(3));
            case 1 -> new class_1889(class_1893.field_9114, 1 + player.method_6051().method_43048(3));
            case 2 -> new class_1889(class_1893.field_9119, 1 + player.method_6051().method_43048(3));
            case 3 -> new class_1889(class_1893.field_9103, 1 + player.method_6051().method_43048(4));
            case 4 -> new class_1889(class_1893.field_9111, 1 + player.method_6051().method_43048(4));
            default -> new class_1889(class_1893.field_9131, 1 + player.method_6051().method_43048(4));
        };
        class_1772.method_7807(stack, entry);
        return stack;
    }

    /**
     * Enchants a plain rod at power 20 to 31 through class_1890.method_8233 with its last flag set
     * to true.
     */
    @Unique
    private static class_1799 skillbound$createEnchantedFishingRod(class_3222 player) {
        class_1799 stack = new class_1799(class_1802.field_8378);
        stack = class_1890.method_8233(player.method_6051(), stack, 20 + player.method_6051().method_43048(12), true);
        return stack;
    }

    /**
     * Maps the gear type to its item, falling back to the plain rod for any other value, then
     * enchants at power 16 to 25. If that leaves the stack unenchanted, rod-type items get
     * field_9100 at 1-3 and everything else field_9119 at 1-2.
     */
    @Unique
    private static class_1799 skillbound$createEnchantedGearFor(class_3222 player, int gearType) {
        class_1792 item = switch (gearType) {
            case FishingCatchPools.GEAR_SMALL_NET -> SkillboundItems.SMALL_FISHING_NET;
            case FishingCatchPools.GEAR_FLY_ROD -> SkillboundItems.FLY_FISHING_ROD;
            case FishingCatchPools.GEAR_BIG_NET -> SkillboundItems.BIG_FISHING_NET;
            case FishingCatchPools.GEAR_HARPOON -> SkillboundItems.HARPOON;
            default -> class_1802.field_8378;
        };
        class_1799 stack = new class_1799(item);
        stack = class_1890.method_8233(player.method_6051(), stack, 16 + player.method_6051().method_43048(10), true);
        if (!stack.method_7942()) {
            if (stack.method_31574(class_1802.field_8378) || stack.method_7909() instanceof class_1787) {
                stack.method_7978(class_1893.field_9100, 1 + player.method_6051().method_43048(3));
            } else {
                stack.method_7978(class_1893.field_9119, 1 + player.method_6051().method_43048(2));
            }
        }
        return stack;
    }

    /**
     * Sets the next catch time to now plus a random delay in [min, max], with max inclusive. A
     * small net at lure level 2 gives 55-8-16 = 31 to 95-8-20 = 67 ticks, and a harpoon at level 0
     * gives 65 to 110. min never drops below 20, and max is raised to min if it falls below it.
     */
    @Unique
    private void skillbound$scheduleNextAutoCatch(class_3218 world, int gearType, class_1799 rodStack) {
        int min = SKILLBOUND_AUTO_FISH_MIN_TICKS;
        int max = SKILLBOUND_AUTO_FISH_MAX_TICKS;
        if (gearType == FishingCatchPools.GEAR_HARPOON) {
            min += 10;
            max += 15;
        } else if (gearType == FishingCatchPools.GEAR_SMALL_NET) {
            min -= 8;
            max -= 8;
        }
        int lureLevel = rodStack.method_7960() ? 0 : class_1890.method_8225(class_1893.field_9100, rodStack);
        if (lureLevel > 0) {
            min -= lureLevel * 8;
            max -= lureLevel * 10;
        }
        min = Math.max(20, min);
        max = Math.max(min, max);
        skillbound$nextAutoCatchTick = world.method_8510() + ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /**
     * The main hand is checked before the off hand; an empty result means neither hand holds a
     * class_1787 item.
     */
    @Unique
    private static class_1799 skillbound$activeRod(class_3222 player) {
        if (player.method_6047().method_7909() instanceof class_1787) return player.method_6047();
        if (player.method_6079().method_7909() instanceof class_1787) return player.method_6079();
        return class_1799.field_8037;
    }

    /**
     * Wet if method_5799 reports true, or if the fluid at the entity's block, at the block below,
     * or at a point 0.25 below its exact position is in field_15517; the lower checks cover an
     * entity sitting just above the fluid.
     */
    @Unique
    private static boolean skillbound$isFishingPositionWet(class_1536 bobber, class_3218 world) {
        if (bobber.method_5799()) return true;
        class_2338 pos = bobber.method_24515();
        if (world.method_8316(pos).method_15767(class_3486.field_15517)) {
            return true;
        }
        if (world.method_8316(pos.method_10074()).method_15767(class_3486.field_15517)) {
            return true;
        }
        return world.method_8316(class_2338.method_49637(bobber.method_23317(), bobber.method_23318() - 0.25D, bobber.method_23321()))
                .method_15767(class_3486.field_15517);
    }

    /**
     * Result of a vanilla auto-catch roll; fish picks the fish path in giveVanillaAutoCatch,
     * otherwise the loot path is used.
     */
    @Unique
    private record AutoCatchResult(class_1799 stack, boolean fish) {
    }
}
