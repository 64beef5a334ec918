/*
 * Runs bonfires as a Firemaking skill: a player holding flint and steel in one hand and a
 * configured log in the other either lights a new bonfire block on an empty tile or feeds an
 * existing one, gaining XP. Each lit bonfire is tracked by dimension and position with a tick at
 * which it expires, and feeding pushes that tick later. A server tick hook prunes expired or
 * vanished bonfires, grants nearby players status effects chosen by the log last burned, and runs
 * auto-feed for players who enabled it. The static maps hold all of this state and are emptied
 * when the server stops, so register must be called once before any of it works.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class FiremakingXpHandler {
    /**
     * Effects are refreshed every 10 ticks but last 34, so they never lapse while a player stays
     * in range and fade about 34 ticks after leaving.
     */
    private static final int BONFIRE_BUFF_REFRESH_INTERVAL = 10;
    private static final int BONFIRE_BUFF_EFFECT_DURATION = 34;
    /**
     * With 20 ticks per second, as the cooldown message assumes, auto-feed runs every 2 seconds.
     */
    private static final int AUTO_FEED_INTERVAL = 40;
    private static final int MANUAL_FEED_COOLDOWN_TICKS = 30;
    /**
     * Upper bound on how far past the current tick an expiry can be pushed: 9600 ticks, or 8
     * minutes at 20 ticks per second.
     */
    private static final int MAX_BONFIRE_DURATION = 9600;

    /**
     * Hands and stacks for one burn; flintHand is null when auto-feed finds flint and steel in the
     * inventory, and logHand is always null for auto-feed.
     */
    private record BurnSetup(
            class_1268 flintHand,
            class_1799 flintStack,
            class_1268 logHand,
            class_1799 logStack,
            class_1792 logItem
    ) {
    }

    /**
     * logId is overwritten on every feed, so buff radius, effects and auto-feed range follow the
     * last log fed rather than the one used to light it.
     */
    private static final class ActiveBonfire {
        private String logId;
        private int expiresTick;
        private final UUID ownerUuid;

        private ActiveBonfire(String logId, int expiresTick, UUID ownerUuid) {
            this.logId = logId;
            this.expiresTick = expiresTick;
            this.ownerUuid = ownerUuid;
        }
    }

    /**
     * Record equality on dimension and position lets a freshly built key find the map entry for
     * the same block.
     */
    private record ActiveBonfireKey(class_5321<class_1937> dimension, class_2338 pos) {
    }

    private record BuffTarget(class_3222 player, FiremakingBonfireTuning.BonfireProfile profile) {
    }

    /**
     * Shared by the click handler and the tick hook; an entry lives until pruneBonfires drops it
     * or the server stops.
     */
    private static final Map<ActiveBonfireKey, ActiveBonfire> ACTIVE_BONFIRES = new HashMap<>();
    /**
     * One auto-feed target per player, since the map is keyed by UUID; several players may point
     * at the same bonfire.
     */
    private static final Map<UUID, ActiveBonfireKey> AUTO_FEED_TARGETS = new HashMap<>();
    /**
     * Holds the first tick at which each player may feed by hand again; entries are only cleared
     * on server stop.
     */
    private static final Map<UUID, Integer> MANUAL_FEED_COOLDOWNS = new HashMap<>();

    private FiremakingXpHandler() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FiremakingXpHandler::onServerTick);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            ACTIVE_BONFIRES.clear();
            AUTO_FEED_TARGETS.clear();
            MANUAL_FEED_COOLDOWNS.clear();
        });
    }

    /**
     * Awards a flat 20 or 28 XP when one of the two accepted bonfire block states is placed; any
     * other state yields 0 and no call to the skill service.
     */
    public static void onBlockPlaced(class_3222 player, class_2680 state) {
        int xp = getFiremakingXp(state);
        if (xp > 0) {
            SkillsService.addXp(player, SkillType.FIREMAKING, xp, "firemaking:burn");
        }
    }

    /**
     * Handles a right click with flint and steel and a log, returning early with a message at the
     * first failed check: level, cooldown, face, free tile, then block placement rules.
     */
    public static class_1269 tryLightLog(
            class_3222 player,
            class_1937 world,
            class_1268 usedHand,
            class_3965 hitResult
    ) {
        if (!(world instanceof class_3218 serverWorld)) {
            return class_1269.field_5811;
        }

        // The clicked block itself is looked up first, so clicking directly on a lit bonfire feeds
        // or toggles it instead of trying to light the neighbouring tile.
        ActiveBonfireKey clickedBonfireKey = new ActiveBonfireKey(serverWorld.method_27983(), hitResult.method_17777().method_10062());
        ActiveBonfire clickedBonfire = ACTIVE_BONFIRES.get(clickedBonfireKey);
        if (clickedBonfire != null) {
            // Sneak-using flint and steel on a lit bonfire toggles auto-feed instead of feeding it
            if (player.method_5715() && hasFlintAndSteelInEitherHand(player)) {
                return toggleAutoFeed(player, clickedBonfireKey);
            }
        }

        // The toggle above runs before this check, so toggling needs no log in hand.
        BurnSetup setup = detectBurnSetup(player, usedHand);
        if (setup == null) {
            return class_1269.field_5811;
        }

        // A log id missing from the level config maps to 0 and is rejected here, keeping
        // unconfigured items from being burned.
        int requiredLevel = requiredLogLevel(setup.logItem());
        if (requiredLevel <= 0) {
            return class_1269.field_5811;
        }

        int firemakingLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.FIREMAKING);
        if (firemakingLevel < requiredLevel) {
            player.method_7353(class_2561.method_43470(
                    "Need Firemaking level " + requiredLevel + " to burn " + FiremakingBonfireTuning.displayNameForLogId(itemId(setup.logItem()))
            ), true);
            return class_1269.field_5814;
        }

        if (clickedBonfire != null) {
            int nowTick = serverWorld.method_8503().method_3780();
            if (!canManualFeed(player, nowTick)) {
                return class_1269.field_5814;
            }
            feedBonfire(player, setup, clickedBonfireKey, clickedBonfire, false);
            return class_1269.field_5812;
        }

        // Clicks on this face are refused because the new bonfire goes on the neighbouring tile in
        // the direction of the clicked face.
        if (hitResult.method_17780() == class_2350.field_11033) {
            player.method_7353(class_2561.method_43470("Need open ground to light a bonfire."), true);
            return class_1269.field_5814;
        }

        class_2338 bonfirePos = hitResult.method_17777().method_10093(hitResult.method_17780()).method_10062();
        ActiveBonfireKey bonfireKey = new ActiveBonfireKey(serverWorld.method_27983(), bonfirePos);
        // A bonfire already standing on the target tile is fed rather than relit, under the same
        // cooldown as a direct click.
        ActiveBonfire existing = ACTIVE_BONFIRES.get(bonfireKey);
        if (existing != null) {
            int nowTick = serverWorld.method_8503().method_3780();
            if (!canManualFeed(player, nowTick)) {
                return class_1269.field_5814;
            }
            feedBonfire(player, setup, bonfireKey, existing, false);
            return class_1269.field_5812;
        }

        class_2680 existingState = world.method_8320(bonfirePos);
        // The tile must be air and hold no fluid.
        if (!existingState.method_26215() || !world.method_8316(bonfirePos).method_15769()) {
            player.method_7353(class_2561.method_43470("Need an empty tile to light a bonfire."), true);
            return class_1269.field_5814;
        }

        class_2680 bonfireState = class_2246.field_17350.method_9564();
        // Checks the bonfire block's own placement rules at the target before anything is
        // consumed.
        if (!bonfireState.method_26184(world, bonfirePos)) {
            player.method_7353(class_2561.method_43470("You cannot light logs there."), true);
            return class_1269.field_5814;
        }

        world.method_8501(bonfirePos, bonfireState);

        int now = serverWorld.method_8503().method_3780();
        FiremakingBonfireTuning.BonfireProfile profile = FiremakingBonfireTuning.profileForLogId(itemId(setup.logItem()));
        // Expiry starts at now plus the log's base duration; the owner UUID is recorded with it.
        ACTIVE_BONFIRES.put(bonfireKey, new ActiveBonfire(itemId(setup.logItem()), now + profile.baseDurationTicks(), player.method_5667()));

        // The block is placed before the log and flint are spent, so a failure above leaves the
        // inventory untouched.
        consumeLogForBurn(player, setup.logStack(), firemakingLevel);
        damageFlintAndSteel(player, setup.flintStack(), setup.flintHand());

        // Pitch is 0.9 plus a random float times 0.2, so repeated lightings don't sound identical.
        world.method_8396(
                null,
                bonfirePos,
                class_3417.field_15145,
                class_3419.field_15245,
                1.0F,
                0.9F + player.method_6051().method_43057() * 0.2F
        );

        int xp = firemakingXpForLog(setup.logItem());
        if (xp > 0) {
            SkillsService.addXp(player, SkillType.FIREMAKING, xp, "firemaking:burn");
        }

        return class_1269.field_5812;
    }

    /**
     * Clicking the bonfire already targeted turns auto-feed off; clicking any other bonfire moves
     * the single target there.
     */
    private static class_1269 toggleAutoFeed(class_3222 player, ActiveBonfireKey key) {
        int level = SkillsService.getPlayerSkills(player).getLevel(SkillType.FIREMAKING);
        int unlockLevel = FiremakingBonfireTuning.autoFeedUnlockLevel();
        if (level < unlockLevel) {
            player.method_7353(class_2561.method_43470(
                    "Need Firemaking level " + unlockLevel + " to use bonfire auto-feed."
            ), true);
            return class_1269.field_5814;
        }

        ActiveBonfireKey current = AUTO_FEED_TARGETS.get(player.method_5667());
        if (Objects.equals(current, key)) {
            AUTO_FEED_TARGETS.remove(player.method_5667());
            player.method_7353(class_2561.method_43470("Bonfire auto-feed disabled."), true);
        } else {
            AUTO_FEED_TARGETS.put(player.method_5667(), key);
            player.method_7353(class_2561.method_43470("Bonfire auto-feed enabled. Stay near your bonfire."), true);
        }
        return class_1269.field_5812;
    }

    /**
     * Shared by manual and auto feeding; only manual feeds start the cooldown and send a chat
     * message.
     */
    private static void feedBonfire(class_3222 player, BurnSetup setup, ActiveBonfireKey key, ActiveBonfire active, boolean fromAutoFeed) {
        class_3218 world = player.method_51469();
        // A player who changed dimension since the key was chosen is ignored without consuming
        // anything.
        if (!world.method_27983().equals(key.dimension())) {
            return;
        }

        int level = SkillsService.getPlayerSkills(player).getLevel(SkillType.FIREMAKING);
        FiremakingBonfireTuning.BonfireProfile profile = FiremakingBonfireTuning.profileForLogId(itemId(setup.logItem()));
        // Feed time scales with level, e.g. 600 base ticks at a 1.5 multiplier rounds to 900 added
        // ticks.
        int addTicks = (int) Math.round(profile.feedDurationTicks() * FiremakingBonfireTuning.feedDurationMultiplier(level));
        int now = world.method_8503().method_3780();
        active.logId = itemId(setup.logItem());
        // Extend from the later of the current expiry and now, capped at the maximum burn time
        active.expiresTick = Math.min(Math.max(active.expiresTick, now) + addTicks, now + MAX_BONFIRE_DURATION);

        consumeLogForBurn(player, setup.logStack(), level);
        damageFlintAndSteel(player, setup.flintStack(), setup.flintHand());
        world.method_8396(
                null,
                key.pos(),
                class_3417.field_17483,
                class_3419.field_15245,
                0.8F,
                0.95F + player.method_6051().method_43057() * 0.1F
        );

        int xp = firemakingXpForLog(setup.logItem());
        if (xp > 0) {
            SkillsService.addXp(player, SkillType.FIREMAKING, xp, "firemaking:burn");
        }

        if (!fromAutoFeed) {
            setManualFeedCooldown(player, world.method_8503().method_3780());
            player.method_7353(class_2561.method_43470(
                    "Bonfire fed with " + FiremakingBonfireTuning.displayNameForLogId(itemId(setup.logItem())) + "."
            ), true);
        }
    }

    /**
     * E.g. next allowed tick 130 at tick 100 leaves 30 ticks, shown as "1.5s"; a player with no
     * entry defaults to 0 and may always feed.
     */
    private static boolean canManualFeed(class_3222 player, int nowTick) {
        int nextAllowedTick = MANUAL_FEED_COOLDOWNS.getOrDefault(player.method_5667(), 0);
        if (nowTick >= nextAllowedTick) {
            return true;
        }

        // Clamped to at least one tick so the message never shows 0.0s.
        int remainingTicks = Math.max(1, nextAllowedTick - nowTick);
        double remainingSeconds = remainingTicks / 20.0;
        player.method_7353(class_2561.method_43470(
                "Bonfire feed cooldown: " + String.format(Locale.ROOT, "%.1f", remainingSeconds) + "s"
        ), true);
        return false;
    }

    private static void setManualFeedCooldown(class_3222 player, int nowTick) {
        MANUAL_FEED_COOLDOWNS.put(player.method_5667(), nowTick + MANUAL_FEED_COOLDOWN_TICKS);
    }

    /**
     * Players with the abilities flag checked here keep their log, and otherwise a level-based
     * chance may spare it; e.g. a 0.25 chance keeps the log when the random double is below 0.25.
     */
    private static void consumeLogForBurn(class_3222 player, class_1799 logStack, int firemakingLevel) {
        if (player.method_31549().field_7477) {
            return;
        }

        double keepChance = FiremakingBonfireTuning.conserveLogChance(firemakingLevel);
        if (keepChance > 0.0 && player.method_6051().method_43058() < keepChance) {
            return;
        }

        // Shrinks the same stack held in hand or inventory, so the change shows at once.
        logStack.method_7934(1);
    }

    /**
     * Only wears the stack if it is still flint and steel, so a stack swapped since the burn setup
     * was built is left alone.
     */
    private static void damageFlintAndSteel(class_3222 player, class_1799 flintStack, class_1268 hand) {
        if (player.method_31549().field_7477 || flintStack.method_7960() || !flintStack.method_31574(class_1802.field_8884)) {
            return;
        }

        // With a known hand the break callback gets that hand; an inventory stack has no hand, so
        // it is damaged directly and shrunk by one when the damage call returns true.
        if (hand != null) {
            flintStack.method_7956(1, player, playerEntity -> playerEntity.method_20236(hand));
        } else {
            if (flintStack.method_7970(1, player.method_6051(), null)) {
                flintStack.method_7934(1);
            }
        }
    }

    private static boolean hasFlintAndSteelInEitherHand(class_3222 player) {
        return player.method_6047().method_31574(class_1802.field_8884)
                || player.method_6079().method_31574(class_1802.field_8884);
    }

    /**
     * The used hand is tried first as the flint hand; a log only counts if its configured required
     * level is above 0.
     */
    private static BurnSetup detectBurnSetup(class_3222 player, class_1268 usedHand) {
        class_1799 used = player.method_5998(usedHand);
        class_1268 otherHand = usedHand == class_1268.field_5808
                ? class_1268.field_5810
                : class_1268.field_5808;
        class_1799 other = player.method_5998(otherHand);

        if (used.method_31574(class_1802.field_8884) && requiredLogLevel(other.method_7909()) > 0) {
            return new BurnSetup(usedHand, used, otherHand, other, other.method_7909());
        }

        if (other.method_31574(class_1802.field_8884) && requiredLogLevel(used.method_7909()) > 0) {
            return new BurnSetup(otherHand, other, usedHand, used, used.method_7909());
        }

        return null;
    }

    /**
     * Pruning runs before buffs and auto-feed so neither acts on a bonfire that has just expired
     * or disappeared.
     */
    private static void onServerTick(MinecraftServer server) {
        // Skips all work on ticks when nothing is tracked.
        if (ACTIVE_BONFIRES.isEmpty() && AUTO_FEED_TARGETS.isEmpty()) {
            return;
        }

        int tick = server.method_3780();
        pruneBonfires(server, tick);

        if (tick % BONFIRE_BUFF_REFRESH_INTERVAL == 0) {
            applyBonfireBuffs(server);
        }

        if (tick % AUTO_FEED_INTERVAL == 0) {
            runAutoFeed(server);
        }
    }

    /**
     * Removes an entry, and every auto-feed link to it, when its dimension is gone, the block is
     * no longer one of the two bonfire states, or its expiry tick is reached.
     */
    private static void pruneBonfires(MinecraftServer server, int tick) {
        var iterator = ACTIVE_BONFIRES.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            ActiveBonfireKey key = entry.getKey();
            ActiveBonfire active = entry.getValue();

            class_3218 world = server.method_3847(key.dimension());
            if (world == null) {
                iterator.remove();
                removeAutoFeedTarget(key);
                continue;
            }

            class_2680 state = world.method_8320(key.pos());
            boolean isBonfire = state.method_27852(class_2246.field_17350) || state.method_27852(class_2246.field_23860);
            if (!isBonfire) {
                iterator.remove();
                removeAutoFeedTarget(key);
                continue;
            }

            if (tick >= active.expiresTick) {
                // Only expired bonfires get this world call on their position; bonfires already
                // gone from the world are just forgotten.
                world.method_8650(key.pos(), false);
                iterator.remove();
                removeAutoFeedTarget(key);
            }
        }
    }

    private static void removeAutoFeedTarget(ActiveBonfireKey key) {
        // Scans by value because several players can target the same bonfire.
        AUTO_FEED_TARGETS.entrySet().removeIf(entry -> entry.getValue().equals(key));
    }

    /**
     * Entries with an offline player or a bonfire no longer tracked are dropped; a wrong world,
     * out-of-range player, or missing flint or log only skips this run and retries in 40 ticks.
     */
    private static void runAutoFeed(MinecraftServer server) {
        if (AUTO_FEED_TARGETS.isEmpty()) {
            return;
        }

        var iterator = AUTO_FEED_TARGETS.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) {
                iterator.remove();
                continue;
            }

            ActiveBonfireKey key = entry.getValue();
            ActiveBonfire active = ACTIVE_BONFIRES.get(key);
            if (active == null) {
                iterator.remove();
                continue;
            }

            class_3218 world = server.method_3847(key.dimension());
            // Compares world references, so the player must currently be in the bonfire's world.
            if (world == null || player.method_51469() != world) {
                continue;
            }

            FiremakingBonfireTuning.BonfireProfile profile = FiremakingBonfireTuning.profileForLogId(active.logId);
            // Range is two blocks beyond the buff radius, e.g. radius 5 allows a squared distance
            // up to 49, so 7 blocks.
            double maxDistanceSq = Math.pow(profile.radiusBlocks() + 2.0, 2.0);
            if (player.method_5707(class_243.method_24953(key.pos())) > maxDistanceSq) {
                continue;
            }

            class_1799 flint = findFlintAndSteel(player);
            if (flint == null || flint.method_7960()) {
                continue;
            }

            class_1799 logStack = findBestFeedLog(player);
            if (logStack == null || logStack.method_7960()) {
                continue;
            }

            // The found stack is matched by reference against both hands; it stays null when the
            // flint came from elsewhere in the inventory.
            class_1268 flintHand = null;
            if (player.method_6047() == flint) {
                flintHand = class_1268.field_5808;
            } else if (player.method_6079() == flint) {
                flintHand = class_1268.field_5810;
            }

            BurnSetup setup = new BurnSetup(flintHand, flint, null, logStack, logStack.method_7909());
            // Runs without a cooldown check or chat message, since fromAutoFeed is true.
            feedBonfire(player, setup, key, active, true);
        }
    }

    /**
     * Hands come first, so a held flint and steel is worn before any in the inventory.
     */
    private static class_1799 findFlintAndSteel(class_3222 player) {
        if (player.method_6047().method_31574(class_1802.field_8884)) {
            return player.method_6047();
        }
        if (player.method_6079().method_31574(class_1802.field_8884)) {
            return player.method_6079();
        }

        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_31574(class_1802.field_8884)) {
                return stack;
            }
        }

        return null;
    }

    /**
     * Picks the highest-requirement log the player can burn; strict comparison keeps the first
     * slot found among equal requirements, and null means none qualify.
     */
    private static class_1799 findBestFeedLog(class_3222 player) {
        int firemakingLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.FIREMAKING);
        class_1799 best = null;
        int bestReq = -1;

        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7960()) {
                continue;
            }

            int req = requiredLogLevel(stack.method_7909());
            if (req > 0 && firemakingLevel >= req && req > bestReq) {
                bestReq = req;
                best = stack;
            }
        }

        return best;
    }

    /**
     * Collects one profile per player across all bonfires before applying, so overlapping bonfires
     * don't stack or overwrite effects in map order.
     */
    private static void applyBonfireBuffs(MinecraftServer server) {
        Map<UUID, BuffTarget> bestByPlayer = new HashMap<>();

        for (var entry : ACTIVE_BONFIRES.entrySet()) {
            ActiveBonfireKey key = entry.getKey();
            ActiveBonfire active = entry.getValue();

            class_3218 world = server.method_3847(key.dimension());
            if (world == null) {
                continue;
            }

            FiremakingBonfireTuning.BonfireProfile profile = FiremakingBonfireTuning.profileForLogId(active.logId);
            // Compared as squared distance to avoid a square root per player.
            double radiusSq = profile.radiusBlocks() * profile.radiusBlocks();
            class_243 center = class_243.method_24953(key.pos());

            for (class_3222 player : world.method_18766(candidate -> candidate.method_5707(center) <= radiusSq)) {
                // Players in range of several bonfires keep the highest-tier profile
                BuffTarget current = bestByPlayer.get(player.method_5667());
                if (current == null || profile.requiredLevel() > current.profile.requiredLevel()) {
                    bestByPlayer.put(player.method_5667(), new BuffTarget(player, profile));
                }
            }
        }

        for (BuffTarget target : bestByPlayer.values()) {
            applyProfile(target.player, target.profile);
        }
    }

    /**
     * A negative amplifier leaves that effect out of the profile.
     */
    private static void applyProfile(class_3222 player, FiremakingBonfireTuning.BonfireProfile profile) {
        if (profile.hasteAmplifier() >= 0) {
            player.method_6092(new class_1293(class_1294.field_5917, BONFIRE_BUFF_EFFECT_DURATION, profile.hasteAmplifier(), true, false, true));
        }
        if (profile.speedAmplifier() >= 0) {
            player.method_6092(new class_1293(class_1294.field_5904, BONFIRE_BUFF_EFFECT_DURATION, profile.speedAmplifier(), true, false, true));
        }
        if (profile.resistanceAmplifier() >= 0) {
            player.method_6092(new class_1293(class_1294.field_5907, BONFIRE_BUFF_EFFECT_DURATION, profile.resistanceAmplifier(), true, false, true));
        }
        if (profile.luckAmplifier() >= 0) {
            player.method_6092(new class_1293(class_1294.field_5926, BONFIRE_BUFF_EFFECT_DURATION, profile.luckAmplifier(), true, false, true));
        }
        if (profile.nightVisionAmplifier() >= 0) {
            player.method_6092(new class_1293(class_1294.field_5925, BONFIRE_BUFF_EFFECT_DURATION, profile.nightVisionAmplifier(), true, false, true));
        }
    }

    private static int getFiremakingXp(class_2680 state) {
        if (state.method_27852(class_2246.field_17350)) {
            return 20;
        }

        if (state.method_27852(class_2246.field_23860)) {
            return 28;
        }

        return 0;
    }

    private static int requiredLogLevel(class_1792 item) {
        return ProgressionConfig.get().firemakingLogLevels.getOrDefault(itemId(item), 0);
    }

    /**
     * A positive configured XP wins; otherwise it is four times the required level with a floor of
     * 20, e.g. level 15 gives 60 and level 3 gives 20, while an unconfigured log gives 0.
     */
    private static int firemakingXpForLog(class_1792 item) {
        String id = itemId(item);
        Integer configured = ProgressionConfig.get().firemakingLogXp.get(id);
        if (configured != null && configured > 0) {
            return configured;
        }

        int requiredLevel = requiredLogLevel(item);
        if (requiredLevel <= 0) {
            return 0;
        }

        return Math.max(20, requiredLevel * 4);
    }

    /**
     * Registry id string, the same key form used by the level and XP config maps and the bonfire
     * tuning lookups.
     */
    private static String itemId(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }
}
