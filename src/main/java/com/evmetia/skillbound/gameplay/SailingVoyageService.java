/*
 * Runs four level-gated Sailing activities for each player: cargo contracts between attuned portal
 * anchors, salvage sites and treasure voyages rolled onto nearby open water, and bonus rewards for
 * net trawling. Each assign method checks level and context, then stores that player's contract
 * data in SailingVoyageState. Later status, ping and claim calls read the data back, test the
 * world and radius, grant XP and items, and clear the entry. A tick listener added by register()
 * draws particles at active salvage and treasure targets, and an in-memory map keyed by player
 * rate-limits net trawl XP until the server stops.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.shipcore.ShipCoreShells;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1690;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3612;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Sailing activities.
 *
 * Includes cargo runs via portal anchors, salvage sites, treasure
 * voyages, and net trawling Sailing progression support.
 */
public final class SailingVoyageService {
    /**
     * Minimum Sailing levels per activity. The command methods compare them through
     * hasSailingLevel; net trawling reads the level directly and returns silently when it is below
     * 35.
     */
    private static final int CARGO_REQUIRED_LEVEL = 20;
    private static final int SALVAGE_REQUIRED_LEVEL = 30;
    private static final int NET_TRAWL_REQUIRED_LEVEL = 35;
    private static final int TREASURE_REQUIRED_LEVEL = 55;

    /**
     * Horizontal radii in blocks used by isNear. The salvage and treasure radii are copied into
     * the stored site data, so changing them only affects sites rolled afterward, while the cargo
     * radius is read live at each check.
     */
    private static final int CARGO_DELIVERY_RADIUS = 8;
    private static final int SALVAGE_RADIUS = 7;
    private static final int TREASURE_RADIUS = 8;

    /**
     * Bounds of the random horizontal distance handed to rollOceanSpot. The tier thresholds in
     * locateSalvage (120, 170) and assignTreasureVoyage (240, 360) fall inside these ranges, so
     * all three tiers can be rolled.
     */
    private static final int SALVAGE_MIN_DISTANCE = 70;
    private static final int SALVAGE_MAX_DISTANCE = 220;
    private static final int TREASURE_MIN_DISTANCE = 140;
    private static final int TREASURE_MAX_DISTANCE = 460;

    /**
     * Added to any route or player distance whose endpoints are in different worlds. Cross-world
     * anchors therefore sort as far when choosing a cargo destination and as far when choosing the
     * nearest source, and cross-world routes earn much larger cargo rewards.
     */
    private static final int CROSS_DIMENSION_ROUTE_BONUS = 3600;
    /**
     * Periodic markers are drawn only for players within 144 horizontal blocks of their own
     * target, and only on every 12th tick.
     */
    private static final int ACTIVITY_PARTICLE_RANGE = 144;
    private static final long PARTICLE_INTERVAL_TICKS = 12L;
    /**
     * Net trawl XP is granted at most once per 40 ticks per player; the extra-catch roll is not
     * limited by this.
     */
    private static final long NET_TRAWL_XP_COOLDOWN_TICKS = 40L;

    /**
     * Tick of each player's last net trawl XP award. It lives only in memory, is cleared on server
     * stop and is not saved with SailingVoyageState.
     */
    private static final Map<UUID, Long> LAST_NET_TRAWL_XP = new HashMap<>();

    private SailingVoyageService() {
    }

    /**
     * Call once during mod setup; each extra call would add another tick listener and duplicate
     * the particles.
     */
    public static void register() {
        // Clearing on stop keeps cooldown ticks from one run's world clock from carrying into a
        // later server started in the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> LAST_NET_TRAWL_XP.clear());
        ServerTickEvents.END_SERVER_TICK.register(SailingVoyageService::onServerTick);
    }

    /** Assigns a portal-based cargo contract between two attuned anchors. */
    public static ActivityResult assignCargoRun(class_3222 player) {
        // Every public entry point repeats this guard because SailingVoyageState.get and
        // PortalNetworkState.get need the server handle.
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }
        // hasSailingLevel has already sent the player a red message; the failure result repeats
        // the text for the command caller.
        if (!hasSailingLevel(player, CARGO_REQUIRED_LEVEL, "start cargo runs")) {
            return ActivityResult.failure("Need Sailing level " + CARGO_REQUIRED_LEVEL + " to start cargo runs.");
        }

        // Only anchors whose world id parses and names a loaded world count, so fewer than two
        // such anchors ends the request here.
        List<PortalNetworkState.AnchorRef> anchors = usableAnchors(player);
        if (anchors.size() < 2) {
            return ActivityResult.failure("Need at least 2 attuned portal anchors for cargo runs.");
        }

        // The source is the usable anchor nearest the player by 3D distance, with cross-world
        // anchors pushed back by CROSS_DIMENSION_ROUTE_BONUS. The player does not have to stand at
        // it.
        PortalNetworkState.AnchorRef source = anchors.stream()
                .min(Comparator.comparingDouble(ref -> playerDistance(player, ref.node().worldId(), ref.node().pos())))
                .orElse(null);
        if (source == null) {
            return ActivityResult.failure("Could not resolve a source anchor for cargo.");
        }

        List<PortalNetworkState.AnchorRef> destinations = new ArrayList<>();
        for (PortalNetworkState.AnchorRef ref : anchors) {
            // An entry matches the source only when both node id and owner are equal, so anchors
            // of different owners that share an id remain distinct destinations.
            if (ref.node().id().equals(source.node().id()) && ref.owner().equals(source.owner())) {
                continue;
            }
            destinations.add(ref);
        }
        if (destinations.isEmpty()) {
            return ActivityResult.failure("Need at least 2 distinct portal anchors for cargo runs.");
        }

        // Farthest routes first; the destination is picked from the top few.
        destinations.sort((a, b) -> Integer.compare(
                routeDistance(source.node(), b.node()),
                routeDistance(source.node(), a.node())
        ));
        // Picks uniformly among the up-to-three farthest routes. For example, with route distances
        // 5000, 900, 400 and 120, each of the first three has a 1/3 chance; with a single
        // destination it is always chosen.
        int pickPool = Math.min(3, destinations.size());
        PortalNetworkState.AnchorRef destination = destinations.get(ThreadLocalRandom.current().nextInt(pickPool));
        // The chosen route's distance is stored in the contract, and deliverCargo scales every
        // reward from that stored value.
        int routeDistance = routeDistance(source.node(), destination.node());

        // No check for an existing contract is made before this one is set.
        SailingVoyageState state = SailingVoyageState.get(player.method_5682());
        // The contract snapshots both anchors' owner, id, name, world and position plus the
        // creation tick. Status and delivery read only this snapshot, never the live portal
        // network.
        state.setCargoContract(player.method_5667(), new SailingVoyageState.CargoContractData(
                source.owner().toString(),
                source.node().id(),
                safeName(source.node().name()),
                source.node().worldId(),
                source.node().pos().method_10062(),
                destination.owner().toString(),
                destination.node().id(),
                safeName(destination.node().name()),
                destination.node().worldId(),
                destination.node().pos().method_10062(),
                routeDistance,
                player.method_51469().method_8510()
        ));

        return ActivityResult.success(
                "Cargo contract assigned.",
                "Load: " + source.node().name() + " -> Deliver: " + destination.node().name(),
                "Distance: ~" + routeDistance + " blocks.",
                "Use /shipcore cargo status and /shipcore cargo deliver at destination."
        );
    }

    /**
     * Read-only report of the stored route. The remaining distance shows 999999 when the player is
     * in a different world from the destination.
     */
    public static ActivityResult cargoStatus(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }
        SailingVoyageState.CargoContractData cargo = SailingVoyageState.get(player.method_5682()).cargoContract(player.method_5667());
        if (cargo == null) {
            return ActivityResult.failure("No active cargo contract. Use /shipcore cargo new.");
        }

        int distanceToDestination = playerDistanceBlocks(player, cargo.destinationWorldId(), cargo.destinationPos());
        // Delivery readiness uses the same 8-block horizontal circle that deliverCargo checks, so
        // "ready" here means delivery will pass the range test.
        boolean atDestination = isNear(player, cargo.destinationWorldId(), cargo.destinationPos(), CARGO_DELIVERY_RADIUS);
        return ActivityResult.success(
                "Cargo Contract:",
                "From: " + cargo.sourceName() + " | To: " + cargo.destinationName(),
                "Route distance: ~" + cargo.distanceBlocks() + " blocks.",
                atDestination
                        ? "At destination: ready to deliver (/shipcore cargo deliver)."
                        : "Distance to destination: " + distanceToDestination + " blocks."
        );
    }

    public static ActivityResult deliverCargo(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }

        SailingVoyageState state = SailingVoyageState.get(player.method_5682());
        SailingVoyageState.CargoContractData cargo = state.cargoContract(player.method_5667());
        if (cargo == null) {
            return ActivityResult.failure("No active cargo contract. Use /shipcore cargo new.");
        }
        // Range is horizontal only and fails outright in another world, where the reported
        // remaining distance is 999999.
        if (!isNear(player, cargo.destinationWorldId(), cargo.destinationPos(), CARGO_DELIVERY_RADIUS)) {
            int distance = playerDistanceBlocks(player, cargo.destinationWorldId(), cargo.destinationPos());
            return ActivityResult.failure("Move closer to the destination anchor. Remaining: " + distance + " blocks.");
        }

        // XP is 220 plus one per 6 route blocks, capped at 1250. A 1200-block route gives 220 +
        // 200 = 420; a cross-world route 600 blocks apart counts 4200 and gives 220 + 700 = 920.
        int xp = Math.min(1250, 220 + Math.max(0, cargo.distanceBlocks() / 6));
        SkillsService.addXp(player, SkillType.SAILING, xp, "sailing:cargo_run");

        // Glyph counts rise in steps: law is 1 plus one per 900 route blocks, up to 6; mind is 2
        // plus one per 550, up to 12. The 4200-block route above gives 1 + 4 = 5 law and 2 + 7 = 9
        // mind.
        int lawRunes = Math.min(6, 1 + Math.max(0, cargo.distanceBlocks() / 900));
        int mindRunes = Math.min(12, 2 + Math.max(0, cargo.distanceBlocks() / 550));
        giveItem(player, SkillboundItems.LAW_GLYPH, lawRunes);
        giveItem(player, SkillboundItems.MIND_GLYPH, mindRunes);

        // A 22% roll for one extra boss fragment, kept in a variable so the result message can
        // mention it.
        boolean bonusFragment = ThreadLocalRandom.current().nextDouble() < 0.22;
        if (bonusFragment) {
            giveItem(player, SkillboundItems.BOSS_FRAGMENT, 1);
        }

        // Clearing after rewards makes the contract single-use; a second deliver call finds no
        // contract.
        state.clearCargoContract(player.method_5667());
        if (bonusFragment) {
            return ActivityResult.success(
                    "Cargo delivered: +" + xp + " Sailing XP.",
                    "Rewards: " + lawRunes + " binding glyphs, " + mindRunes + " mind glyphs, 1 boss fragment."
            );
        }
        return ActivityResult.success(
                "Cargo delivered: +" + xp + " Sailing XP.",
                "Rewards: " + lawRunes + " binding glyphs, " + mindRunes + " mind glyphs."
        );
    }

    /** Creates a locate clue for a salvage site. */
    public static ActivityResult locateSalvage(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }
        if (!hasSailingLevel(player, SALVAGE_REQUIRED_LEVEL, "locate salvage")) {
            return ActivityResult.failure("Need Sailing level " + SALVAGE_REQUIRED_LEVEL + " to locate salvage.");
        }
        // Requires riding a boat or being within 24 blocks of a ship shell, as tested by
        // isSailingContext.
        if (!isSailingContext(player)) {
            return ActivityResult.failure("Board a boat/ship before plotting salvage spots.");
        }

        SailingVoyageState state = SailingVoyageState.get(player.method_5682());
        SailingVoyageState.SalvageSpotData existing = state.salvageSpot(player.method_5667());
        // An existing site is reported instead of rerolled, so each player holds at most one
        // salvage site until it is looted.
        if (existing != null) {
            return salvageStatus(player);
        }

        // Tries up to 56 random points 70 to 220 blocks from the player's block position, keeping
        // the first open-water surface found.
        Optional<class_2338> rolled = rollOceanSpot(
                player.method_51469(),
                player.method_24515(),
                SALVAGE_MIN_DISTANCE,
                SALVAGE_MAX_DISTANCE,
                56
        );
        if (rolled.isEmpty()) {
            return ActivityResult.failure("Could not find a valid salvage site nearby. Try again from open water.");
        }

        class_2338 pos = rolled.get();
        // Tier comes from the distance to the surface block actually found: 170 or more is tier 3,
        // 120 to 169 is tier 2, and below 120 is tier 1. For example, 150 blocks gives tier 2.
        int dist = horizontalDistance(player.method_24515(), pos);
        int tier = dist >= 170 ? 3 : (dist >= 120 ? 2 : 1);
        // The stored world id is the current dimension's registry id string, the same form
        // sameWorld compares against later.
        state.setSalvageSpot(player.method_5667(), new SailingVoyageState.SalvageSpotData(
                player.method_51469().method_27983().method_29177().toString(),
                pos,
                SALVAGE_RADIUS,
                tier,
                player.method_51469().method_8510()
        ));

        // Bearing runs from the player's exact position to the target block's centre, so standing
        // within one block on an axis drops that axis from the clue.
        String bearing = cardinalDirection(
                player.method_23317(),
                player.method_23321(),
                pos.method_10263() + 0.5,
                pos.method_10260() + 0.5
        );
        return ActivityResult.success(
                "Salvage site plotted (Tier " + tier + ").",
                "Clue: Sail " + bearing + " for ~" + dist + " blocks.",
                "Use /shipcore salvage ping to reveal exact coordinates."
        );
    }

    public static ActivityResult salvageStatus(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }

        SailingVoyageState.SalvageSpotData salvage = SailingVoyageState.get(player.method_5682()).salvageSpot(player.method_5667());
        if (salvage == null) {
            return ActivityResult.failure("No active salvage site. Use /shipcore salvage locate.");
        }

        // Range and distance are both horizontal; in another world the distance reads 999999 and
        // inRange is false.
        int distance = playerDistanceBlocks(player, salvage.worldId(), salvage.pos());
        boolean inRange = isNear(player, salvage.worldId(), salvage.pos(), salvage.radius());
        return ActivityResult.success(
                "Salvage Site (Tier " + salvage.tier() + ")",
                "World: " + prettyWorld(salvage.worldId()) + " | Pos: " + shortPos(salvage.pos()),
                inRange
                        ? "In range: use /shipcore salvage loot now."
                        : "Distance: " + distance + " blocks."
        );
    }

    public static ActivityResult pingSalvage(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }

        SailingVoyageState.SalvageSpotData salvage = SailingVoyageState.get(player.method_5682()).salvageSpot(player.method_5667());
        if (salvage == null) {
            return ActivityResult.failure("No active salvage site. Use /shipcore salvage locate.");
        }
        // Pinging only works from the site's own world, because the particles are spawned in the
        // player's current world.
        if (!sameWorld(player, salvage.worldId())) {
            return ActivityResult.failure("Salvage site is in " + prettyWorld(salvage.worldId()) + ".");
        }

        class_2338 pos = salvage.pos();
        // Draws one extra burst on demand, on top of the every-12-tick markers from onServerTick.
        spawnSalvageParticles(player.method_51469(), pos);
        int distance = playerDistanceBlocks(player, salvage.worldId(), pos);
        String bearing = cardinalDirection(player.method_23317(), player.method_23321(), pos.method_10263() + 0.5, pos.method_10260() + 0.5);
        return ActivityResult.success(
                "Salvage ping: " + distance + " blocks " + bearing + " at " + shortPos(pos) + "."
        );
    }

    public static ActivityResult lootSalvage(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }

        SailingVoyageState state = SailingVoyageState.get(player.method_5682());
        SailingVoyageState.SalvageSpotData salvage = state.salvageSpot(player.method_5667());
        if (salvage == null) {
            return ActivityResult.failure("No active salvage site. Use /shipcore salvage locate.");
        }
        // Looting needs the player inside the radius stored with the site, not the current
        // SALVAGE_RADIUS.
        if (!isNear(player, salvage.worldId(), salvage.pos(), salvage.radius())) {
            int distance = playerDistanceBlocks(player, salvage.worldId(), salvage.pos());
            return ActivityResult.failure("Not at the salvage site yet. Remaining: " + distance + " blocks.");
        }

        // XP is 150 plus 95 per tier: 245, 340 or 435.
        int xp = 150 + salvage.tier() * 95;
        SkillsService.addXp(player, SkillType.SAILING, xp, "sailing:salvage");
        List<String> rewards = grantSalvageLoot(player, salvage.tier());
        // The site is cleared only after XP and loot are granted, so each site pays out once.
        state.clearSalvageSpot(player.method_5667());

        List<String> lines = new ArrayList<>();
        lines.add("Salvage recovered: +" + xp + " Sailing XP.");
        lines.add("Loot: " + String.join(", ", rewards));
        return ActivityResult.success(lines);
    }

    /** Creates a long-range treasure route clue. */
    public static ActivityResult assignTreasureVoyage(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }
        if (!hasSailingLevel(player, TREASURE_REQUIRED_LEVEL, "start treasure voyages")) {
            return ActivityResult.failure("Need Sailing level " + TREASURE_REQUIRED_LEVEL + " for treasure voyages.");
        }
        // The same boat-or-shell requirement as salvage applies here.
        if (!isSailingContext(player)) {
            return ActivityResult.failure("Board a boat/ship before charting a treasure voyage.");
        }

        SailingVoyageState state = SailingVoyageState.get(player.method_5682());
        SailingVoyageState.TreasureVoyageData existing = state.treasureVoyage(player.method_5667());
        // An existing voyage is reported rather than replaced, so each player has at most one
        // treasure voyage at a time.
        if (existing != null) {
            return treasureStatus(player);
        }

        // Tries up to 72 random points 140 to 460 blocks away for an open-water surface.
        Optional<class_2338> rolled = rollOceanSpot(
                player.method_51469(),
                player.method_24515(),
                TREASURE_MIN_DISTANCE,
                TREASURE_MAX_DISTANCE,
                72
        );
        if (rolled.isEmpty()) {
            return ActivityResult.failure("Could not chart a treasure route here. Move to open ocean and try again.");
        }

        class_2338 pos = rolled.get();
        int distance = horizontalDistance(player.method_24515(), pos);
        // Tier thresholds are 360 and 240 blocks. For example, a target 300 blocks away is tier 2,
        // and one 420 away is tier 3.
        int tier = distance >= 360 ? 3 : (distance >= 240 ? 2 : 1);
        // The charted distance is stored because claimTreasure adds XP from it, not from the
        // player's later path.
        state.setTreasureVoyage(player.method_5667(), new SailingVoyageState.TreasureVoyageData(
                player.method_51469().method_27983().method_29177().toString(),
                pos,
                TREASURE_RADIUS,
                tier,
                distance,
                player.method_51469().method_8510()
        ));

        String bearing = cardinalDirection(player.method_23317(), player.method_23321(), pos.method_10263() + 0.5, pos.method_10260() + 0.5);
        return ActivityResult.success(
                "Treasure voyage charted (Tier " + tier + ").",
                "Clue: Sail " + bearing + " for ~" + distance + " blocks.",
                "Use /shipcore treasure ping when you need a direct marker."
        );
    }

    public static ActivityResult treasureStatus(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }

        SailingVoyageState.TreasureVoyageData treasure = SailingVoyageState.get(player.method_5682()).treasureVoyage(player.method_5667());
        if (treasure == null) {
            return ActivityResult.failure("No active treasure voyage. Use /shipcore treasure new.");
        }

        int distance = playerDistanceBlocks(player, treasure.worldId(), treasure.pos());
        boolean inRange = isNear(player, treasure.worldId(), treasure.pos(), treasure.radius());
        return ActivityResult.success(
                "Treasure Voyage (Tier " + treasure.tier() + ")",
                "Target world: " + prettyWorld(treasure.worldId()) + " | Pos: " + shortPos(treasure.pos()),
                inRange
                        ? "In range: use /shipcore treasure claim."
                        : "Distance to target: " + distance + " blocks."
        );
    }

    public static ActivityResult pingTreasure(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }

        SailingVoyageState.TreasureVoyageData treasure = SailingVoyageState.get(player.method_5682()).treasureVoyage(player.method_5667());
        if (treasure == null) {
            return ActivityResult.failure("No active treasure voyage. Use /shipcore treasure new.");
        }
        if (!sameWorld(player, treasure.worldId())) {
            return ActivityResult.failure("Treasure target is in " + prettyWorld(treasure.worldId()) + ".");
        }

        class_2338 pos = treasure.pos();
        // Spawns an immediate marker burst in the player's world, which matches the target world
        // after the check above.
        spawnTreasureParticles(player.method_51469(), pos);
        int distance = playerDistanceBlocks(player, treasure.worldId(), pos);
        String bearing = cardinalDirection(player.method_23317(), player.method_23321(), pos.method_10263() + 0.5, pos.method_10260() + 0.5);
        return ActivityResult.success(
                "Treasure ping: " + distance + " blocks " + bearing + " at " + shortPos(pos) + "."
        );
    }

    public static ActivityResult claimTreasure(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return ActivityResult.failure("Player is unavailable.");
        }

        SailingVoyageState state = SailingVoyageState.get(player.method_5682());
        SailingVoyageState.TreasureVoyageData treasure = state.treasureVoyage(player.method_5667());
        if (treasure == null) {
            return ActivityResult.failure("No active treasure voyage. Use /shipcore treasure new.");
        }
        // Claiming needs the player inside the stored radius, measured horizontally in the
        // target's world.
        if (!isNear(player, treasure.worldId(), treasure.pos(), treasure.radius())) {
            int distance = playerDistanceBlocks(player, treasure.worldId(), treasure.pos());
            return ActivityResult.failure("Not at the treasure location yet. Remaining: " + distance + " blocks.");
        }

        // XP is 280 plus 130 per tier plus one per 12 charted blocks. A tier 3 voyage charted at
        // 400 blocks gives 280 + 390 + 33 = 703.
        int xp = 280 + treasure.tier() * 130 + Math.max(0, treasure.distanceBlocks() / 12);
        SkillsService.addXp(player, SkillType.SAILING, xp, "sailing:treasure_voyage");
        List<String> rewards = grantTreasureLoot(player, treasure.tier());
        // Cleared after rewards, so a voyage can be claimed once.
        state.clearTreasureVoyage(player.method_5667());

        List<String> lines = new ArrayList<>();
        lines.add("Treasure claimed: +" + xp + " Sailing XP.");
        lines.add("Loot: " + String.join(", ", rewards));
        return ActivityResult.success(lines);
    }

    /**
     * Rewards net trawling in Sailing and occasionally grants an extra catch.
     */
    public static void onNetTrawlCatch(class_3222 player, int gearType, class_1792 fishItem) {
        if (player == null || fishItem == null || fishItem == class_1802.field_8162) {
            return;
        }
        // Only the small and big net gear types count; any other gear type returns with no XP or
        // extra catch.
        if (gearType != FishingCatchPools.GEAR_SMALL_NET && gearType != FishingCatchPools.GEAR_BIG_NET) {
            return;
        }
        // Below the required level it returns silently, unlike the command methods, which message
        // the player.
        if (SkillsService.getPlayerSkills(player).getLevel(SkillType.SAILING) < NET_TRAWL_REQUIRED_LEVEL) {
            return;
        }
        // Trawling away from a boat or ship shell gets no Sailing XP and no extra catch.
        if (!isSailingContext(player)) {
            return;
        }

        long now = player.method_51469().method_8510();
        // Long.MIN_VALUE marks a player with no recorded award. It is tested explicitly because
        // now minus Long.MIN_VALUE overflows to a negative number, which would fail the cooldown
        // test and block the first award.
        long lastXpTick = LAST_NET_TRAWL_XP.getOrDefault(player.method_5667(), Long.MIN_VALUE);
        // With an award at tick 1000, a catch at tick 1039 gets no XP and one at tick 1040 gets XP
        // again.
        if (lastXpTick == Long.MIN_VALUE || now - lastXpTick >= NET_TRAWL_XP_COOLDOWN_TICKS) {
            int xp = gearType == FishingCatchPools.GEAR_BIG_NET ? 18 : 12;
            SkillsService.addXp(player, SkillType.SAILING, xp, "sailing:net_trawl");
            LAST_NET_TRAWL_XP.put(player.method_5667(), now);
        }

        // The extra-catch chance is 24% with the big net and 16% with the small one, rolled on
        // every qualifying catch whatever the XP cooldown says.
        double extraCatchChance = gearType == FishingCatchPools.GEAR_BIG_NET ? 0.24 : 0.16;
        if (ThreadLocalRandom.current().nextDouble() >= extraCatchChance) {
            return;
        }

        // The extra catch is one more of the same item; if inserting fails and items remain in the
        // stack, the rest goes to method_7328 instead.
        class_1799 extraCatch = new class_1799(fishItem, 1);
        if (!player.method_31548().method_7394(extraCatch) && !extraCatch.method_7960()) {
            player.method_7328(extraCatch, false);
        }
        // The bonus fish is also reported to FishingXpHandler as one caught fish, so it earns that
        // handler's rewards as well.
        FishingXpHandler.onFishCaught(player, fishItem, 1);
    }

    private static void onServerTick(MinecraftServer server) {
        // One world's tick counter serves as the shared clock, so markers in every dimension pulse
        // on the same 12-tick beat.
        long tick = server.method_30002().method_8510();
        if (tick % PARTICLE_INTERVAL_TICKS != 0L) {
            return;
        }

        // Each online player gets their own salvage and treasure markers when in the target's
        // world and within 144 blocks. The particles are spawned into the world, not sent to one
        // player.
        SailingVoyageState state = SailingVoyageState.get(server);
        for (class_3222 player : server.method_3760().method_14571()) {
            SailingVoyageState.SalvageSpotData salvage = state.salvageSpot(player.method_5667());
            if (salvage != null && sameWorld(player, salvage.worldId())
                    && playerDistanceBlocks(player, salvage.worldId(), salvage.pos()) <= ACTIVITY_PARTICLE_RANGE) {
                spawnSalvageParticles(player.method_51469(), salvage.pos());
            }

            SailingVoyageState.TreasureVoyageData treasure = state.treasureVoyage(player.method_5667());
            if (treasure != null && sameWorld(player, treasure.worldId())
                    && playerDistanceBlocks(player, treasure.worldId(), treasure.pos()) <= ACTIVITY_PARTICLE_RANGE) {
                spawnTreasureParticles(player.method_51469(), treasure.pos());
            }
        }
    }

    /**
     * Filters the anchors visible to this player down to those whose stored world resolves on this
     * server.
     */
    private static List<PortalNetworkState.AnchorRef> usableAnchors(class_3222 player) {
        if (player.method_5682() == null) {
            return List.of();
        }

        List<PortalNetworkState.AnchorRef> refs = PortalNetworkState.get(player.method_5682()).getVisibleAnchors(player.method_5667());
        List<PortalNetworkState.AnchorRef> usable = new ArrayList<>();
        for (PortalNetworkState.AnchorRef ref : refs) {
            // A world id that does not parse comes back null and is skipped; an id naming no
            // loaded world is skipped just below.
            class_2960 worldId = class_2960.method_12829(ref.node().worldId());
            if (worldId == null) {
                continue;
            }
            class_3218 world = player.method_5682().method_3847(class_5321.method_29179(class_7924.field_41223, worldId));
            if (world == null) {
                continue;
            }
            usable.add(ref);
        }
        return usable;
    }

    /**
     * Horizontal block distance, plus 3600 when the anchors are in different worlds. Two anchors
     * 300 blocks apart in different dimensions score 3900.
     */
    private static int routeDistance(PortalNetworkState.AnchorNode source, PortalNetworkState.AnchorNode destination) {
        if (source.worldId().equals(destination.worldId())) {
            return horizontalDistance(source.pos(), destination.pos());
        }
        return horizontalDistance(source.pos(), destination.pos()) + CROSS_DIMENSION_ROUTE_BONUS;
    }

    /**
     * Picks random polar offsets around origin and returns the first one whose column has an
     * open-water surface. It returns empty when every attempt fails, for example deep inland.
     */
    private static Optional<class_2338> rollOceanSpot(class_3218 world, class_2338 origin, int minDistance, int maxDistance, int attempts) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < attempts; i++) {
            double angle = random.nextDouble(0.0, Math.PI * 2.0);
            // The upper bound of nextInt is exclusive, so the callers get 70 to 220 or 140 to 460
            // inclusive. The Math.max guards keep the origin below the bound when minDistance is
            // not below maxDistance.
            int distance = random.nextInt(Math.max(1, minDistance), Math.max(minDistance + 1, maxDistance + 1));
            // Offsets are rounded from cosine and sine. Angle 0 with distance 100 lands 100 blocks
            // toward +x with no z change.
            int x = origin.method_10263() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.method_10260() + (int) Math.round(Math.sin(angle) * distance);
            class_2338 pos = findOceanSurface(world, x, z);
            if (pos != null) {
                return Optional.of(pos);
            }
        }
        return Optional.empty();
    }

    /**
     * Scans one column downward for water whose cell above has no fluid and passes method_26215,
     * then returns that upper cell, so targets sit just above the water surface.
     */
    private static class_2338 findOceanSurface(class_3218 world, int x, int z) {
        int top = world.method_8624(class_2902.class_2903.field_13202, x, z);
        // The scan starts 4 above the larger of the heightmap value and method_8615, capped 2
        // below method_31600. It ends 18 below method_8615 but never lower than 2 above
        // method_31607.
        int start = Math.min(world.method_31600() - 2, Math.max(top + 4, world.method_8615() + 4));
        int end = Math.max(world.method_31607() + 2, world.method_8615() - 18);

        for (int y = start; y >= end; y--) {
            class_2338 water = new class_2338(x, y, z);
            // Cells without the matching fluid are passed over, so land and air simply continue
            // the scan downward.
            if (!world.method_8316(water).method_39360(class_3612.field_15910)) {
                continue;
            }
            class_2338 above = water.method_10084();
            if (world.method_8316(above).method_15769() && world.method_8320(above).method_26215()) {
                return above.method_10062();
            }
        }
        // Null when no surface of that shape exists in the scanned span, such as on dry land or
        // water roofed by blocks.
        return null;
    }

    private static List<String> grantSalvageLoot(class_3222 player, int tier) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        List<String> rewards = new ArrayList<>();

        // The fixed glyphs scale with tier; tier 2 gives 3 law and 4 chaos.
        giveLoot(player, SkillboundItems.LAW_GLYPH, 1 + tier, "Law rune", rewards);
        giveLoot(player, SkillboundItems.CHAOS_GLYPH, 2 + tier, "Chaos rune", rewards);

        if (random.nextDouble() < 0.80) {
            // The upper bound of nextInt is exclusive: tier 1 gives 4 to 10 essence and tier 3
            // gives 4 to 14.
            giveLoot(player, SkillboundItems.RUNIC_ESSENCE, random.nextInt(4, 9 + tier * 2), "Rune essence", rewards);
        }
        if (random.nextDouble() < 0.55) {
            // Salmon ranges from 1 to 2 + tier, so tier 1 gives 1 to 3.
            giveLoot(player, SkillboundItems.RAW_SALMON, random.nextInt(1, 3 + tier), "Raw salmon", rewards);
        }
        // Each ore roll is independent and gated by tier, so a tier 3 site can yield several ores
        // at once.
        if (tier >= 2 && random.nextDouble() < 0.45) {
            giveLoot(player, SkillboundItems.STEEL_ORE_CHUNK, random.nextInt(1, 3), "Steel ore chunk", rewards);
        }
        if (tier >= 2 && random.nextDouble() < 0.32) {
            giveLoot(player, SkillboundItems.MITHRIL_ORE_CHUNK, 1, "Mithril ore chunk", rewards);
        }
        if (tier >= 3 && random.nextDouble() < 0.24) {
            giveLoot(player, SkillboundItems.ADAMANT_ORE_CHUNK, 1, "Adamant ore chunk", rewards);
        }
        if (tier >= 3 && random.nextDouble() < 0.11) {
            giveLoot(player, SkillboundItems.RUNIC_ORE_CHUNK, 1, "Runic ore chunk", rewards);
        }
        // The relic chance is 9%, 12% or 15% for tiers 1 to 3.
        if (random.nextDouble() < 0.06 + tier * 0.03) {
            giveLoot(player, SkillboundItems.TEMPLATE_RELIC, 1, "Template relic", rewards);
        }

        if (rewards.isEmpty()) {
            giveLoot(player, SkillboundItems.AIR_GLYPH, 6 + tier, "Air rune", rewards);
        }
        return rewards;
    }

    private static List<String> grantTreasureLoot(class_3222 player, int tier) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        List<String> rewards = new ArrayList<>();

        // The fixed glyphs are law 2 + tier and death 1 + tier, and blood tier - 1 from tier 2 up
        // (1 or 2).
        giveLoot(player, SkillboundItems.LAW_GLYPH, 2 + tier, "Law rune", rewards);
        giveLoot(player, SkillboundItems.DEATH_GLYPH, 1 + tier, "Death rune", rewards);
        if (tier >= 2) {
            giveLoot(player, SkillboundItems.BLOOD_GLYPH, tier - 1, "Blood rune", rewards);
        }
        if (random.nextDouble() < 0.85) {
            // Essence ranges from 8 to 13 + 3 × tier, so 8 to 16 at tier 1 and 8 to 22 at tier 3.
            giveLoot(player, SkillboundItems.RUNIC_ESSENCE, random.nextInt(8, 14 + tier * 3), "Rune essence", rewards);
        }
        if (random.nextDouble() < 0.55) {
            // Mithril bars range from 1 to 1 + tier, so tier 1 gives 1 or 2.
            giveLoot(player, SkillboundItems.MITHRIL_BAR, random.nextInt(1, 2 + tier), "Mithril bar", rewards);
        }
        if (tier >= 2 && random.nextDouble() < 0.45) {
            // Adamant and rune bars range from 1 to tier, so tier 3 gives 1 to 3.
            giveLoot(player, SkillboundItems.ADAMANT_BAR, random.nextInt(1, 1 + tier), "Adamant bar", rewards);
        }
        if (tier >= 3 && random.nextDouble() < 0.38) {
            giveLoot(player, SkillboundItems.RUNIC_BAR, random.nextInt(1, 1 + tier), "Rune bar", rewards);
        }
        // The boss fragment chance is 11%, 14% or 17% and the relic chance is 7%, 10% or 13% for
        // tiers 1 to 3.
        if (random.nextDouble() < 0.08 + tier * 0.03) {
            giveLoot(player, SkillboundItems.BOSS_FRAGMENT, 1, "Boss fragment", rewards);
        }
        if (random.nextDouble() < 0.04 + tier * 0.03) {
            giveLoot(player, SkillboundItems.TEMPLATE_RELIC, 1, "Template relic", rewards);
        }

        if (rewards.isEmpty()) {
            giveLoot(player, SkillboundItems.CHAOS_GLYPH, 5 + tier, "Chaos rune", rewards);
        }
        return rewards;
    }

    /**
     * Skips null items and non-positive amounts, so the returned labels name only what was
     * actually handed out.
     */
    private static void giveLoot(class_3222 player, class_1792 item, int amount, String label, List<String> out) {
        if (item == null || amount <= 0) {
            return;
        }
        giveItem(player, item, amount);
        out.add(amount + "x " + label);
    }

    /**
     * Builds one stack of the full amount; if inserting fails and the stack is not empty, it goes
     * to method_7328 instead.
     */
    private static void giveItem(class_3222 player, class_1792 item, int amount) {
        class_1799 stack = new class_1799(item, amount);
        if (!player.method_31548().method_7394(stack) && !stack.method_7960()) {
            player.method_7328(stack, false);
        }
    }

    /**
     * Sends the player a red message on failure, so callers only build their own failure result;
     * the activity text fills the sentence.
     */
    private static boolean hasSailingLevel(class_3222 player, int requiredLevel, String activity) {
        int current = SkillsService.getPlayerSkills(player).getLevel(SkillType.SAILING);
        if (current >= requiredLevel) {
            return true;
        }
        player.method_7353(
                class_2561.method_43470("Need Sailing level " + requiredLevel + " to " + activity + ".")
                        .method_27692(class_124.field_1061),
                true
        );
        return false;
    }

    /**
     * True when riding a class_1690 vehicle, or otherwise when ShipCoreShells finds a shell within
     * 24 blocks of the player.
     */
    private static boolean isSailingContext(class_3222 player) {
        if (player.method_5765() && player.method_5854() instanceof class_1690) {
            return true;
        }
        return ShipCoreShells.findNearestShell(player, 24.0) != null;
    }

    /**
     * A horizontal circle test from the block centre that ignores Y, comparing squares to avoid a
     * square root. With radius 8, dx 5 and dz 6 give 61, which is at most 64, so the player is in
     * range.
     */
    private static boolean isNear(class_3222 player, String worldId, class_2338 pos, double radius) {
        if (!sameWorld(player, worldId)) {
            return false;
        }
        double dx = (pos.method_10263() + 0.5) - player.method_23317();
        double dz = (pos.method_10260() + 0.5) - player.method_23321();
        return dx * dx + dz * dz <= radius * radius;
    }

    /**
     * Compares the stored id with the registry id string of the player's current world; any null
     * input counts as a different world.
     */
    private static boolean sameWorld(class_3222 player, String worldId) {
        if (player == null || player.method_51469() == null || worldId == null) {
            return false;
        }
        return worldId.equals(player.method_51469().method_27983().method_29177().toString());
    }

    /**
     * Returns 999999 for a different world, which is never within the 144-block particle range and
     * is shown to players as is.
     */
    private static int playerDistanceBlocks(class_3222 player, String worldId, class_2338 pos) {
        if (!sameWorld(player, worldId)) {
            return 999999;
        }
        return horizontalDistance(player.method_24515(), pos);
    }

    /**
     * 3D distance from the player's position to the anchor position, plus 3600 when in a different
     * world, so any same-world anchor less than 3600 away wins the nearest-source choice.
     */
    private static double playerDistance(class_3222 player, String worldId, class_2338 pos) {
        if (sameWorld(player, worldId)) {
            return player.method_19538().method_1022(class_243.method_24953(pos));
        }
        return player.method_19538().method_1022(class_243.method_24953(pos)) + CROSS_DIMENSION_ROUTE_BONUS;
    }

    /**
     * Widening to double before multiplying avoids int overflow on far coordinates; the result
     * rounds to the nearest block, so dx 3 and dz 4 give 5.
     */
    private static int horizontalDistance(class_2338 from, class_2338 to) {
        int dx = to.method_10263() - from.method_10263();
        int dz = to.method_10260() - from.method_10260();
        return (int) Math.round(Math.sqrt((double) dx * dx + (double) dz * dz));
    }

    /**
     * Formats as x, y, z.
     */
    private static String shortPos(class_2338 pos) {
        return pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260();
    }

    /**
     * Blank or null anchor names fall back to "Anchor" in the stored contract.
     */
    private static String safeName(String raw) {
        if (raw == null || raw.isBlank()) {
            return "Anchor";
        }
        return raw;
    }

    /**
     * Drops the namespace, turns underscores into spaces and capitalises the first letter, so
     * "minecraft:the_nether" becomes "The nether". A trailing colon keeps the whole string, so
     * "abc:" becomes "Abc:".
     */
    private static String prettyWorld(String worldId) {
        if (worldId == null || worldId.isBlank()) {
            return "Unknown";
        }
        String cleaned = worldId;
        int colon = cleaned.indexOf(':');
        if (colon >= 0 && colon < cleaned.length() - 1) {
            cleaned = cleaned.substring(colon + 1);
        }
        cleaned = cleaned.replace('_', ' ');
        if (cleaned.isEmpty()) {
            return "Unknown";
        }
        return Character.toUpperCase(cleaned.charAt(0)) + cleaned.substring(1);
    }

    /**
     * Each axis has a one-block dead zone, with negative z as north. dx 50 and dz -3 give
     * "north-east"; offsets within one block on both axes give "ahead".
     */
    private static String cardinalDirection(double fromX, double fromZ, double toX, double toZ) {
        double dx = toX - fromX;
        double dz = toZ - fromZ;

        String northSouth = dz < -1.0 ? "north" : (dz > 1.0 ? "south" : "");
        String eastWest = dx > 1.0 ? "east" : (dx < -1.0 ? "west" : "");
        if (!northSouth.isEmpty() && !eastWest.isEmpty()) {
            return northSouth + "-" + eastWest;
        }
        if (!northSouth.isEmpty()) {
            return northSouth;
        }
        if (!eastWest.isEmpty()) {
            return eastWest;
        }
        return "ahead";
    }

    /**
     * Two small bursts just above the target block, 6 and 4 particles with tight spreads.
     */
    private static void spawnSalvageParticles(class_3218 world, class_2338 pos) {
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 0.2;
        double z = pos.method_10260() + 0.5;
        world.method_14199(class_2398.field_11241, x, y, z, 6, 0.25, 0.15, 0.25, 0.003);
        world.method_14199(class_2398.field_11202, x, y + 0.1, z, 4, 0.2, 0.08, 0.2, 0.001);
    }

    /**
     * Two bursts slightly higher than the salvage marker, 8 and 2 particles, with the first spread
     * wider and faster.
     */
    private static void spawnTreasureParticles(class_3218 world, class_2338 pos) {
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 0.3;
        double z = pos.method_10260() + 0.5;
        world.method_14199(class_2398.field_11215, x, y, z, 8, 0.35, 0.2, 0.35, 0.05);
        world.method_14199(class_2398.field_11211, x, y + 0.2, z, 2, 0.2, 0.1, 0.2, 0.0);
    }

    /**
     * Immutable outcome returned to commands; List.of and List.copyOf reject null lines, and each
     * failure carries exactly one line.
     */
    public record ActivityResult(boolean success, List<String> lines) {
        public static ActivityResult success(String... lines) {
            return success(List.of(lines));
        }

        public static ActivityResult success(List<String> lines) {
            return new ActivityResult(true, List.copyOf(lines));
        }

        public static ActivityResult failure(String message) {
            return new ActivityResult(false, List.of(message));
        }

        /**
         * First line, or an empty string when a success result was built with no lines.
         */
        public String primary() {
            return lines.isEmpty() ? "" : lines.get(0);
        }
    }
}
