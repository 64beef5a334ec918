/*
 * Runs the Prayer skill on the server. Players can toggle single prayers or a saved quick-prayer
 * set, and each activation is gated by Prayer level, an unlock key when the prayer needs one, and
 * remaining prayer points. Active prayers produce combined combat-stat multipliers and protection
 * against matching damage while points remain above zero. A periodic drain, hooked in by
 * `register`, removes points and accumulates fractions per player in `DRAIN_PROGRESS`. Every
 * change goes through the per-server `SkillsState` and its `PlayerSkills`, and each change is
 * followed by `state.method_80()`.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.PlayerSkills;
import com.evmetia.skillbound.skill.PrayerTuningService;
import com.evmetia.skillbound.skill.PrayerType;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;
import com.evmetia.skillbound.skill.SkillsState;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToDoubleFunction;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1676;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

public final class PrayerService {
    /**
     * The drain pass runs only on server ticks divisible by this value. It is also the numerator
     * of each prayer's per-pass cost, so a prayer costing one point per 20 ticks removes 4/20 =
     * 0.2 points per pass.
     */
    private static final int PRAYER_DRAIN_INTERVAL_TICKS = 4;
    /**
     * Holds the leftover fraction of a point per player UUID between drain passes. An entry is
     * removed when the player has no active prayers or the remainder is zero.
     */
    private static final Map<UUID, Double> DRAIN_PROGRESS = new HashMap<>();

    private PrayerService() {
    }

    /**
     * Without this registration no prayer points ever drain.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(PrayerService::tickDrain);
    }

    /**
     * Returns true only when a prayer was switched on or off. An active prayer is always switched
     * off, with no checks. Activation checks, in order, the Prayer level, then the unlock, then
     * whether points are above zero, and stops at the first failure.
     */
    public static boolean togglePrayer(class_3222 player, PrayerType prayerType) {
        if (prayerType == null) {
            return false;
        }

        SkillsState state = SkillsState.get(player.method_5682());
        PlayerSkills skills = state.getSkills(player);

        if (skills.isPrayerActive(prayerType)) {
            skills.deactivatePrayer(prayerType);
            state.method_80();
            player.method_7353(class_2561.method_43470(prayerType.displayName() + " deactivated.")
                    .method_27692(class_124.field_1080), true);
            return true;
        }

        int prayerLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.PRAYER);
        int requiredLevel = PrayerTuningService.requiredLevel(prayerType);
        if (prayerLevel < requiredLevel) {
            player.method_7353(class_2561.method_43470(
                    "Need Prayer level " + requiredLevel + " for " + prayerType.displayName() + ".")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        if (prayerType.requiresUnlock() && !skills.hasPrayerUnlock(prayerType.unlockKey())) {
            player.method_7353(class_2561.method_43470(
                    "Need to unlock " + prayerType.displayName() + " first.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // Zero or negative points refuse activation, but deactivation above is still allowed at
        // zero points.
        if (skills.getPrayerPoints() <= 0) {
            player.method_7353(class_2561.method_43470("No prayer points left.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        skills.activatePrayer(prayerType);
        state.method_80();
        player.method_7353(class_2561.method_43470(prayerType.displayName() + " activated.")
                .method_27692(class_124.field_1065), true);
        return true;
    }

    /**
     * Copies the active prayer ids into a `LinkedHashSet`, which keeps their iteration order. With
     * nothing active it clears the saved quick prayers instead. It returns true in both branches.
     */
    public static boolean saveQuickPrayers(class_3222 player) {
        SkillsState state = SkillsState.get(player.method_5682());
        PlayerSkills skills = state.getSkills(player);
        Set<String> active = new LinkedHashSet<>(skills.activePrayerIds());
        if (active.isEmpty()) {
            skills.clearQuickPrayers();
            state.method_80();
            player.method_7353(class_2561.method_43470("Quick prayer cleared.").method_27692(class_124.field_1080), true);
            return true;
        }
        skills.setQuickPrayers(active);
        state.method_80();
        player.method_7353(class_2561.method_43470("Saved current prayers as quick prayer.")
                .method_27692(class_124.field_1065), true);
        return true;
    }

    /**
     * If every saved id that resolves to a `PrayerType` is already active, it switches those off
     * and leaves other prayers alone. Otherwise it replaces all active prayers with the saved ones
     * that pass the level and unlock checks. Unknown ids are skipped, so a set made only of
     * unknown ids counts as all active and takes the deactivate branch.
     */
    public static boolean toggleQuickPrayers(class_3222 player) {
        SkillsState state = SkillsState.get(player.method_5682());
        PlayerSkills skills = state.getSkills(player);
        Set<String> quickIds = skills.quickPrayerIds();
        if (quickIds.isEmpty()) {
            player.method_7353(class_2561.method_43470("No quick prayer saved.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // A single inactive saved prayer is enough to choose activation, so for a set {A, B} with
        // only A active, the next branch switches both on rather than off.
        boolean allActive = true;
        for (String prayerId : quickIds) {
            PrayerType prayerType = PrayerType.byId(prayerId);
            if (prayerType == null) {
                continue;
            }
            if (!skills.isPrayerActive(prayerType)) {
                allActive = false;
                break;
            }
        }

        if (allActive) {
            for (String prayerId : quickIds) {
                PrayerType prayerType = PrayerType.byId(prayerId);
                if (prayerType != null) {
                    skills.deactivatePrayer(prayerType);
                }
            }
            state.method_80();
            player.method_7353(class_2561.method_43470("Quick prayer deactivated.")
                    .method_27692(class_124.field_1080), true);
            return true;
        }

        // Points are only checked on the activation path, so a quick set can still be switched off
        // at zero points.
        if (skills.getPrayerPoints() <= 0) {
            player.method_7353(class_2561.method_43470("No prayer points left.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // Clearing first makes the quick set replace, not extend, whatever was active before.
        skills.clearPrayers();
        boolean activatedAny = false;
        int prayerLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.PRAYER);
        for (String prayerId : quickIds) {
            PrayerType prayerType = PrayerType.byId(prayerId);
            if (prayerType == null) {
                continue;
            }
            int requiredLevel = PrayerTuningService.requiredLevel(prayerType);
            if (prayerLevel < requiredLevel) {
                continue;
            }
            if (prayerType.requiresUnlock() && !skills.hasPrayerUnlock(prayerType.unlockKey())) {
                continue;
            }
            // Using OR keeps `activatedAny` true once any single activation succeeds.
            activatedAny |= skills.activatePrayer(prayerType);
        }

        // Reaching here, the player keeps no prayers at all, because the earlier clear already
        // dropped those active before.
        if (!activatedAny) {
            skills.clearPrayers();
            state.method_80();
            player.method_7353(class_2561.method_43470("Quick prayer has no usable prayers right now.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        state.method_80();
        player.method_7353(class_2561.method_43470("Quick prayer activated.")
                .method_27692(class_124.field_1065), true);
        return true;
    }

    /**
     * Returns `field_5811` when there is nothing to unlock, when an input is null, or when
     * `method_5682()` is null. Returns `field_21466` when `addPrayerUnlock` reports false, and
     * `field_5812` after a new unlock, which is also announced.
     */
    public static class_1269 unlockPrayer(class_3222 player, PrayerType prayerType) {
        if (player == null || prayerType == null || !prayerType.requiresUnlock() || player.method_5682() == null) {
            return class_1269.field_5811;
        }

        SkillsState state = SkillsState.get(player.method_5682());
        PlayerSkills skills = state.getSkills(player);
        if (!skills.addPrayerUnlock(prayerType.unlockKey())) {
            return class_1269.field_21466;
        }

        state.method_80();
        player.method_7353(class_2561.method_43470("Unlocked prayer: " + prayerType.displayName())
                .method_27692(class_124.field_1065), false);
        return class_1269.field_5812;
    }

    /**
     * Clears unconditionally and sends the message even when no prayer was active.
     */
    public static void deactivateAll(class_3222 player) {
        SkillsState state = SkillsState.get(player.method_5682());
        PlayerSkills skills = state.getSkills(player);
        skills.clearPrayers();
        state.method_80();
        player.method_7353(class_2561.method_43470("All prayers deactivated.")
                .method_27692(class_124.field_1080), true);
    }

    /**
     * Returns whatever `restorePrayerPoints` reports for a target of the maximum. `method_80` is
     * called even when that is zero.
     */
    public static int restoreToMax(class_3222 player) {
        SkillsState state = SkillsState.get(player.method_5682());
        PlayerSkills skills = state.getSkills(player);
        int restored = skills.restorePrayerPoints(skills.getMaxPrayerPoints());
        state.method_80();
        return restored;
    }

    public static int getPoints(class_3222 player) {
        return SkillsService.getPlayerSkills(player).getPrayerPoints();
    }

    public static int getMaxPoints(class_3222 player) {
        return SkillsService.getPlayerSkills(player).getMaxPrayerPoints();
    }

    /**
     * Also requires points above zero, so a prayer left switched on at zero points does not count
     * as active here.
     */
    public static boolean isActive(class_3222 player, PrayerType prayerType) {
        return prayerType != null
                && SkillsService.getPlayerSkills(player).isPrayerActive(prayerType)
                && getPoints(player) > 0;
    }

    public static double attackMultiplier(class_3222 player) {
        return aggregateMultiplier(player, PrayerType::attackMultiplier);
    }

    public static double strengthMultiplier(class_3222 player) {
        return aggregateMultiplier(player, PrayerType::strengthMultiplier);
    }

    public static double defenceMultiplier(class_3222 player) {
        return aggregateMultiplier(player, PrayerType::defenceMultiplier);
    }

    public static double rangedMultiplier(class_3222 player) {
        return aggregateMultiplier(player, PrayerType::rangedMultiplier);
    }

    public static double magicMultiplier(class_3222 player) {
        return aggregateMultiplier(player, PrayerType::magicMultiplier);
    }

    /**
     * Returns the amount unchanged for non-positive damage or a target with no points. Otherwise
     * the first matching category wins, checked in the order magic, projectile, melee, and only
     * that category's protection prayer is consulted.
     */
    public static float applyProtection(class_3222 target, class_1282 source, float amount) {
        if (amount <= 0.0F || getPoints(target) <= 0) {
            return amount;
        }

        // Protection fully blocks non-player damage; damage from players is only reduced.
        if (isMagic(source) && isActive(target, PrayerType.PROTECT_FROM_MAGIC)) {
            // For example, 10 damage from a `class_3222` attacker becomes 6.0, while the same hit
            // from any other attacker becomes 0.
            return source.method_5529() instanceof class_3222 ? amount * 0.60F : 0.0F;
        }
        if (isProjectile(source) && isActive(target, PrayerType.PROTECT_FROM_MISSILES)) {
            return source.method_5529() instanceof class_3222 ? amount * 0.60F : 0.0F;
        }
        if (isMelee(source) && isActive(target, PrayerType.PROTECT_FROM_MELEE)) {
            return source.method_5529() instanceof class_3222 ? amount * 0.60F : 0.0F;
        }
        return amount;
    }

    private static boolean isMagic(class_1282 source) {
        // Magic means the source matches either of the two `class_8111` keys via `method_49708`.
        return source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329);
    }

    private static boolean isProjectile(class_1282 source) {
        // Magic is excluded, so a magic hit carried by a `class_1676` is handled only by the magic
        // protection.
        return source.method_5526() instanceof class_1676 && !isMagic(source);
    }

    private static boolean isMelee(class_1282 source) {
        // Melee is anything not magic, not delivered by a `class_1676`, and with a non-null
        // `method_5529()`. A source with no such attacker matches no category.
        return !isMagic(source)
                && !(source.method_5526() instanceof class_1676)
                && source.method_5529() != null;
    }

    /**
     * Multiplies the chosen multiplier of every resolvable active prayer. With no points or no
     * active prayers it yields 1.0. Two active prayers at 1.10 and 1.05 give 1.155.
     */
    private static double aggregateMultiplier(class_3222 player, ToDoubleFunction<PrayerType> mapper) {
        PlayerSkills skills = SkillsService.getPlayerSkills(player);
        if (skills.getPrayerPoints() <= 0) {
            return 1.0D;
        }
        double value = 1.0D;
        for (String prayerId : skills.activePrayerIds()) {
            PrayerType prayerType = PrayerType.byId(prayerId);
            if (prayerType != null) {
                value *= mapper.applyAsDouble(prayerType);
            }
        }
        return value;
    }

    private static void tickDrain(MinecraftServer server) {
        long ticks = server.method_3780();
        if (ticks % PRAYER_DRAIN_INTERVAL_TICKS != 0L) {
            return;
        }

        SkillsState state = SkillsState.get(server);
        for (class_3222 player : server.method_3760().method_14571()) {
            PlayerSkills skills = state.getSkills(player);
            // The level used here comes from the same `PlayerSkills` the drain mutates.
            int prayerLevel = skills.getLevel(SkillType.PRAYER);
            boolean changed = false;

            // Drop prayers the player no longer qualifies for.
            for (String prayerId : skills.activePrayerIds()) {
                PrayerType prayerType = PrayerType.byId(prayerId);
                if (prayerType != null
                        && (prayerLevel >= PrayerTuningService.requiredLevel(prayerType))
                        && (!prayerType.requiresUnlock() || skills.hasPrayerUnlock(prayerType.unlockKey()))) {
                    continue;
                }
                skills.deactivatePrayer(prayerType);
                changed = true;
            }

            // Stale progress is discarded here. `method_80` is called only if the loop above
            // actually removed a prayer.
            if (skills.activePrayerIds().isEmpty()) {
                DRAIN_PROGRESS.remove(player.method_5667());
                if (changed) {
                    state.method_80();
                }
                continue;
            }

            // Handles points that are already at zero while prayers remain on, without draining
            // anything.
            if (skills.getPrayerPoints() <= 0) {
                skills.clearPrayers();
                DRAIN_PROGRESS.remove(player.method_5667());
                state.method_80();
                player.method_7353(class_2561.method_43470("You have run out of prayer points.")
                        .method_27692(class_124.field_1061), true);
                continue;
            }

            double perTickDrain = 0.0D;
            for (String prayerId : skills.activePrayerIds()) {
                PrayerType prayerType = PrayerType.byId(prayerId);
                if (prayerType != null) {
                    // Each resolvable prayer adds 4 / `drainTicksPerPoint` for this pass. Two
                    // prayers at 20 ticks per point add 0.4.
                    perTickDrain += (double) PRAYER_DRAIN_INTERVAL_TICKS / PrayerTuningService.drainTicksPerPoint(prayerType);
                }
            }
            double drainMultiplier = GearSetService.prayerDrainMultiplier(player) * SkillcapeService.prayerDrainMultiplier(player);
            // The combined gear and skillcape multiplier is floored at 0.05. With 0.4 per pass,
            // multipliers of 0.5 × 0.5 give 0.1, but a combined 0.02 is raised to 0.05, giving
            // 0.02.
            perTickDrain *= Math.max(0.05D, drainMultiplier);
            // A non-positive total skips the pass and leaves any stored progress untouched.
            if (perTickDrain <= 0.0D) {
                continue;
            }

            // Fractional drain accumulates until at least one whole point can be removed.
            double progress = DRAIN_PROGRESS.getOrDefault(player.method_5667(), 0.0D) + perTickDrain;
            // With a stored 0.9 and 0.4 this pass, progress is 1.3. One point is drained and 0.3
            // is carried forward.
            int drainWhole = (int) Math.floor(progress);
            if (drainWhole > 0) {
                progress -= drainWhole;
                // Calls `method_80` only when `drainPrayerPoints` reports a positive amount.
                int drained = skills.drainPrayerPoints(drainWhole);
                if (drained > 0) {
                    state.method_80();
                }

                // Running out switches every prayer off and discards the fraction, so the next
                // activation starts from zero progress.
                if (skills.getPrayerPoints() <= 0) {
                    skills.clearPrayers();
                    progress = 0.0D;
                    player.method_7353(class_2561.method_43470("You have run out of prayer points.")
                            .method_27692(class_124.field_1061), true);
                }
            }

            // Only a positive remainder with prayers still active is kept for the next pass.
            if (progress <= 0.0D || skills.activePrayerIds().isEmpty()) {
                DRAIN_PROGRESS.remove(player.method_5667());
            } else {
                DRAIN_PROGRESS.put(player.method_5667(), progress);
            }
        }
    }
}
