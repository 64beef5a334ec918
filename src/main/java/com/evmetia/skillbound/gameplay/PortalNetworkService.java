/*
 * Runs the server side of a player portal network: attuning anchor blocks to a player, renaming
 * them, switching their visibility, listing the anchors a player can see, and teleporting to one
 * of them. Stored anchor data lives in PortalNetworkState, and this class adds the travel rules
 * around it. Anchors are addressed by network ids of the form "ownerUuid#anchorId": toNetworkId
 * builds them for listings, and parseNetworkId turns them back into keys for rename, visibility
 * and teleport requests. Listing and teleporting compute the travel profile (distance, tier, Magic
 * level, glyph cost) the same way, from the player's current position. Per-player cooldowns are
 * held in memory only and are wiped when the server stops.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.block.SkillboundBlocks;
import com.evmetia.skillbound.item.GlyphPouchItem;
import com.evmetia.skillbound.item.SkillboundItems;
import com.evmetia.skillbound.network.SkillSyncServerNetworking;
import com.evmetia.skillbound.skill.SkillType;
import com.evmetia.skillbound.skill.SkillsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Only static members; the private constructor below blocks instances.
 */
public final class PortalNetworkService {
    public static final int MAX_ANCHORS_PER_PLAYER = 8;
    public static final int BASE_REQUIRED_MAGIC_LEVEL = 20;
    /**
     * Base cooldown of 200 ticks, later scaled and clamped by adjustedCooldownTicks.
     */
    public static final long TELEPORT_COOLDOWN_TICKS = 20L * 10L;
    private static final String NETWORK_ID_SEPARATOR = "#";
    private static final int TIER_TWO_DISTANCE_BLOCKS = 640;
    private static final int TIER_THREE_DISTANCE_BLOCKS = 2800;
    /**
     * Added to the horizontal distance of cross-dimension trips, which raises their rune cost
     * through the extra distance steps.
     */
    private static final int CROSS_DIMENSION_DISTANCE_BONUS = 4000;
    /**
     * Each full step of this many blocks beyond half the tier-two distance (320) adds glyphs in
     * scaledCostForTier.
     */
    private static final int DISTANCE_COST_STEP_BLOCKS = 900;

    /**
     * Maps a player UUID to the world tick at which that player may teleport again; a missing
     * entry reads as 0, meaning ready. Entries are only written after a successful teleport.
     */
    private static final Map<UUID, Long> NEXT_TELEPORT_TICK = new ConcurrentHashMap<>();

    private PortalNetworkService() {
    }

    public static void register() {
        // Dropping every entry on stop means a server started later in the same process begins
        // with no cooldowns.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> NEXT_TELEPORT_TICK.clear());
    }

    /**
     * Sends the node list with the flag set to true, while bindAnchorFromCrystal sends it with
     * false.
     */
    public static class_1269 openNexus(class_3222 player) {
        SkillSyncServerNetworking.sendPortalNodes(player, true);
        return class_1269.field_21466;
    }

    public static class_1269 bindAnchorFromCrystal(class_3222 player, class_3218 world, class_2338 pos) {
        // Only a PORTAL_ANCHOR block is handled; any other block returns field_5811, the only path
        // here that does not return field_21466.
        if (!world.method_8320(pos).method_27852(SkillboundBlocks.PORTAL_ANCHOR)) {
            return class_1269.field_5811;
        }

        int magicLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.MAGIC);
        if (magicLevel < BASE_REQUIRED_MAGIC_LEVEL) {
            player.method_7353(class_2561.method_43470("Need Magic level " + BASE_REQUIRED_MAGIC_LEVEL + " to attune anchors.")
                    .method_27692(class_124.field_1061), true);
            return class_1269.field_21466;
        }

        PortalNetworkState state = PortalNetworkState.get(player.method_5682());
        // The state applies the per-player limit; any result other than ADDED or ALREADY_BOUND is
        // reported as the limit being reached.
        PortalNetworkState.BindResult result = state.bindAnchor(
                player.method_5667(),
                player.method_7334().getName(),
                world,
                pos,
                MAX_ANCHORS_PER_PLAYER
        );
        if (result == PortalNetworkState.BindResult.ADDED) {
            player.method_7353(class_2561.method_43470("Anchor attuned to your portal nexus.")
                    .method_27692(class_124.field_1075), true);
            world.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 0.8f, 1.2f);
        } else if (result == PortalNetworkState.BindResult.ALREADY_BOUND) {
            player.method_7353(class_2561.method_43470("That anchor is already attuned.")
                    .method_27692(class_124.field_1080), true);
        } else {
            player.method_7353(class_2561.method_43470("Anchor limit reached (" + MAX_ANCHORS_PER_PLAYER + ").")
                    .method_27692(class_124.field_1061), true);
        }

        // The list is resent after every attempt that passes the level check, failed ones
        // included.
        SkillSyncServerNetworking.sendPortalNodes(player, false);
        return class_1269.field_21466;
    }

    public static boolean renameAnchor(class_3222 player, String networkId, String newName) {
        if (player.method_5682() == null) {
            return false;
        }

        // A bare id with no owner prefix falls back to the caller's own UUID, so only an explicit
        // prefix holding another player's UUID fails the ownership test.
        AnchorKey key = parseNetworkId(player.method_5667(), networkId);
        if (key == null || !key.ownerId().equals(player.method_5667())) {
            player.method_7353(class_2561.method_43470("You can only rename your own anchors.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        PortalNetworkState state = PortalNetworkState.get(player.method_5682());
        // Any false result from the state gets the name-length message, whatever the state's
        // reason was.
        boolean renamed = state.renameAnchor(player.method_5667(), key.anchorId(), newName);
        if (renamed) {
            player.method_7353(class_2561.method_43470("Anchor renamed.").method_27692(class_124.field_1075), true);
        } else {
            player.method_7353(class_2561.method_43470("Rename failed. Name must be 1-32 characters.")
                    .method_27692(class_124.field_1061), true);
        }
        return renamed;
    }

    public static boolean setAnchorPublic(class_3222 player, String networkId, boolean isPublic) {
        if (player.method_5682() == null) {
            return false;
        }

        AnchorKey key = parseNetworkId(player.method_5667(), networkId);
        if (key == null || !key.ownerId().equals(player.method_5667())) {
            player.method_7353(class_2561.method_43470("You can only change visibility for your own anchors.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        PortalNetworkState state = PortalNetworkState.get(player.method_5682());
        boolean changed = state.setAnchorPublic(player.method_5667(), key.anchorId(), isPublic);
        // When the state reports no change, no message is sent and false is returned.
        if (changed) {
            player.method_7353(class_2561.method_43470(isPublic ? "Anchor is now public." : "Anchor is now private.")
                    .method_27692(class_124.field_1075), true);
        }
        return changed;
    }

    public static boolean teleportToAnchor(class_3222 player, String networkId) {
        if (networkId == null || networkId.isBlank()) {
            return false;
        }
        if (player.method_5682() == null) {
            return false;
        }

        // The clock is the time of the world the player is in at the moment of the request.
        long now = player.method_51469().method_8510();
        // The cooldown is computed here but stored only after a successful jump, so a failed
        // attempt never starts one.
        long cooldownTicks = adjustedCooldownTicks(player);
        long nextReady = NEXT_TELEPORT_TICK.getOrDefault(player.method_5667(), 0L);
        if (now < nextReady) {
            long ticksLeft = Math.max(0L, nextReady - now);
            player.method_7353(class_2561.method_43470("Portal cooldown: " + ticksLeft + "t")
                    .method_27692(class_124.field_1080), true);
            return false;
        }

        PortalNetworkState state = PortalNetworkState.get(player.method_5682());
        // A null result covers an unparseable id, a missing anchor and another player's private
        // anchor, and all three get one message.
        ResolvedAnchor resolved = resolveAnchor(state, player.method_5667(), networkId);
        if (resolved == null) {
            player.method_7353(class_2561.method_43470("Unknown or private portal anchor.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        PortalNetworkState.AnchorNode node = resolved.node();
        // An id that cannot be parsed can never resolve, so the owner's entry is removed; entries
        // that belong to someone else are left in place.
        class_2960 worldId = class_2960.method_12829(node.worldId());
        if (worldId == null) {
            if (resolved.owned()) {
                state.removeAnchor(resolved.ownerId(), resolved.anchorId());
            }
            player.method_7353(class_2561.method_43470("Anchor world is invalid.").method_27692(class_124.field_1061), true);
            return false;
        }

        class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, worldId);
        // Unlike the malformed-id case above, an unknown world key removes nothing.
        class_3218 targetWorld = player.method_5682().method_3847(worldKey);
        if (targetWorld == null) {
            player.method_7353(class_2561.method_43470("Anchor world is unavailable.").method_27692(class_124.field_1061), true);
            return false;
        }

        // The anchor block must still stand at the stored position. A stale entry is pruned only
        // by its owner; other viewers just get a message.
        if (!targetWorld.method_8320(node.pos()).method_27852(SkillboundBlocks.PORTAL_ANCHOR)) {
            if (resolved.owned()) {
                state.removeAnchor(resolved.ownerId(), resolved.anchorId());
                player.method_7353(class_2561.method_43470("Anchor no longer exists and was removed.")
                        .method_27692(class_124.field_1061), true);
            } else {
                player.method_7353(class_2561.method_43470("That shared anchor is no longer active.")
                        .method_27692(class_124.field_1061), true);
            }
            return false;
        }

        // The profile uses the player's current position and dimension, so the cost matches what
        // the listing showed from the same spot.
        TravelProfile travel = profileFor(player, node, targetWorld);

        int magicLevel = SkillsService.getPlayerSkills(player).getLevel(SkillType.MAGIC);
        if (magicLevel < travel.requiredMagic()) {
            player.method_7353(class_2561.method_43470("Need Magic level " + travel.requiredMagic() + " for this distance.")
                    .method_27692(class_124.field_1061), true);
            return false;
        }

        // When player.method_7337() is true, the rune check and consumption are skipped entirely.
        if (!player.method_7337()) {
            RuneCost cost = travel.runeCost();
            if (!hasRequiredRunes(player, cost)) {
                player.method_7353(class_2561.method_43470("Need " + cost.summary() + ".")
                        .method_27692(class_124.field_1061), true);
                return false;
            }
            // All three glyph counts are checked before anything is taken, so a shortage in one
            // kind never leaves the player with a partial deduction.
            consumeRunes(player, cost);
        }

        // The arrival point is searched for above the anchor block.
        class_243 safe = findSafeArrival(targetWorld, node.pos());
        player.method_14251(targetWorld, safe.field_1352, safe.field_1351, safe.field_1350, player.method_36454(), player.method_36455());
        targetWorld.method_43128(null, safe.field_1352, safe.field_1351, safe.field_1350, class_3417.field_14879, class_3419.field_15248, 0.6f, 1.1f);
        // The ready tick is counted from the departure world's clock, since now was read before
        // the move.
        NEXT_TELEPORT_TICK.put(player.method_5667(), now + cooldownTicks);
        player.method_7353(class_2561.method_43470("Teleported to " + node.name() + " (Tier " + travel.tier() + ").")
                .method_27692(class_124.field_1075), true);
        return true;
    }

    /**
     * Builds one view per visible anchor, each with a profile from the player's current spot. An
     * anchor whose world id fails to parse or resolve gets a null world and is priced as
     * cross-dimension, tier 3.
     */
    public static List<PortalNodeView> anchorsFor(class_3222 player) {
        if (player.method_5682() == null) {
            return List.of();
        }

        PortalNetworkState state = PortalNetworkState.get(player.method_5682());
        List<PortalNetworkState.AnchorRef> refs = state.getVisibleAnchors(player.method_5667());
        if (refs.isEmpty()) {
            return List.of();
        }

        List<PortalNodeView> views = new ArrayList<>(refs.size());
        for (PortalNetworkState.AnchorRef ref : refs) {
            PortalNetworkState.AnchorNode node = ref.node();
            class_3218 targetWorld = null;
            class_2960 id = class_2960.method_12829(node.worldId());
            if (id != null) {
                targetWorld = player.method_5682().method_3847(class_5321.method_29179(class_7924.field_41223, id));
            }

            TravelProfile travel = profileFor(player, node, targetWorld);
            // A null or blank owner name is shown as "Unknown".
            String ownerName = node.ownerName() == null || node.ownerName().isBlank() ? "Unknown" : node.ownerName();
            views.add(new PortalNodeView(
                    toNetworkId(ref.owner(), node.id()),
                    node.name(),
                    node.worldId(),
                    node.pos(),
                    ownerName,
                    ref.owns(),
                    node.isPublic(),
                    travel.distanceBlocks(),
                    travel.tier(),
                    travel.requiredMagic(),
                    travel.runeCost()
            ));
        }
        return views;
    }

    /**
     * Returns null unless the id parses, the anchor exists, and the viewer either owns it or it is
     * public.
     */
    private static ResolvedAnchor resolveAnchor(PortalNetworkState state, UUID viewer, String networkId) {
        AnchorKey key = parseNetworkId(viewer, networkId);
        if (key == null) {
            return null;
        }

        PortalNetworkState.AnchorNode node = state.getAnchor(key.ownerId(), key.anchorId());
        if (node == null) {
            return null;
        }

        boolean owned = key.ownerId().equals(viewer);
        if (!owned && !node.isPublic()) {
            return null;
        }
        return new ResolvedAnchor(key.ownerId(), key.anchorId(), node, owned);
    }

    /**
     * Parses at the first "#". With no separator, or a separator at the very start or end, the
     * whole string becomes the anchor id under fallbackOwner, so "abc" and "#abc" both give
     * (fallbackOwner, that text). "uuid#a#b" gives anchor "a#b". A blank anchor part or an owner
     * part that is not a UUID gives null.
     */
    private static AnchorKey parseNetworkId(UUID fallbackOwner, String networkId) {
        if (networkId == null || networkId.isBlank()) {
            return null;
        }

        int sep = networkId.indexOf(NETWORK_ID_SEPARATOR);
        if (sep <= 0 || sep >= networkId.length() - 1) {
            return new AnchorKey(fallbackOwner, networkId);
        }

        String ownerPart = networkId.substring(0, sep);
        String anchorPart = networkId.substring(sep + 1);
        if (anchorPart.isBlank()) {
            return null;
        }

        try {
            return new AnchorKey(UUID.fromString(ownerPart), anchorPart);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Produces the owner-prefixed form that parseNetworkId splits back into the same key, provided
     * anchorId is not blank.
     */
    private static String toNetworkId(UUID owner, String anchorId) {
        return owner + NETWORK_ID_SEPARATOR + anchorId;
    }

    /**
     * In the same dimension, distance is method_1022 from the player's position to a point built
     * from the anchor position. Otherwise it is the horizontal distance to the anchor column
     * centre plus 4000, with height ignored.
     */
    private static TravelProfile profileFor(class_3222 player, PortalNetworkState.AnchorNode node, class_3218 targetWorld) {
        boolean sameDimension = targetWorld != null
                && targetWorld.method_27983().equals(player.method_51469().method_27983());

        double distance;
        if (sameDimension) {
            distance = player.method_19538().method_1022(class_243.method_24953(node.pos()));
        } else {
            double dx = player.method_23317() - (node.pos().method_10263() + 0.5);
            double dz = player.method_23321() - (node.pos().method_10260() + 0.5);
            distance = Math.hypot(dx, dz) + CROSS_DIMENSION_DISTANCE_BONUS;
        }

        // Rounded to whole blocks and clamped at zero.
        int distanceBlocks = Math.max(0, (int) Math.round(distance));
        int tier;
        // Cross-dimension is always tier 3. In the same dimension, under 640 blocks is tier 1, 640
        // to 2799 is tier 2 and 2800 or more is tier 3, so 1000 blocks gives tier 2.
        if (!sameDimension || distanceBlocks >= TIER_THREE_DISTANCE_BLOCKS) {
            tier = 3;
        } else if (distanceBlocks >= TIER_TWO_DISTANCE_BLOCKS) {
            tier = 2;
        } else {
            tier = 1;
        }

        int requiredMagic = requiredMagicForTier(tier);
        RuneCost runeCost = scaledCostForTier(player, tier, distanceBlocks, !sameDimension);
        return new TravelProfile(distanceBlocks, tier, requiredMagic, runeCost);
    }

    /**
     * Tier 1 reuses the 20-level attunement threshold; tier 2 needs 45, and tier 3 or any other
     * value needs 70.
     */
    private static int requiredMagicForTier(int tier) {
        return switch (tier) {
            case 1 -> BASE_REQUIRED_MAGIC_LEVEL;
            case 2 -> 45;
            default -> 70;
        };
    }

    private static RuneCost scaledCostForTier(class_3222 player, int tier, int distanceBlocks, boolean crossDimension) {
        RuneCost base = switch (tier) {
            case 1 -> new RuneCost(3, 1, 1);
            case 2 -> new RuneCost(6, 2, 2);
            default -> new RuneCost(10, 3, 4);
        };

        // Java division truncates toward zero, and max clamps short trips to zero steps. Example:
        // 2000 blocks in the same dimension gives (2000 - 320) / 900 = 1 step, so tier 2 goes from
        // 6/2/2 to 7 Air, 2 Mind, 2 Law.
        int extraSteps = Math.max(0, (distanceBlocks - (TIER_TWO_DISTANCE_BLOCKS / 2)) / DISTANCE_COST_STEP_BLOCKS);
        int air = base.air() + extraSteps;
        int mind = base.mind() + (extraSteps / 2);
        int law = base.law() + Math.max(0, extraSteps / 2);

        // Example: a 500-block horizontal gap across dimensions becomes 4500 blocks, giving 4
        // steps. Tier 3 becomes 14/5/6, and this bonus makes it 16 Air, 6 Mind, 7 Law before the
        // skillcape multiplier.
        if (crossDimension) {
            air += 2;
            mind += 1;
            law += 1;
        }

        RuneCost scaled = new RuneCost(air, mind, law);
        // The skillcape multiplier is applied last, after the tier, distance and dimension
        // additions.
        return applyCostMultiplier(scaled, SkillcapeService.portalRuneCostMultiplier(player));
    }

    private static long adjustedCooldownTicks(class_3222 player) {
        // The multiplier is floored at 0.2 and the result at 40 ticks. A multiplier of 0.5 gives
        // 100 ticks; 0.1 is raised to 0.2 and gives the 40-tick floor.
        double multiplier = Math.max(0.2, SkillcapeService.portalCooldownMultiplier(player));
        return Math.max(40L, Math.round(TELEPORT_COOLDOWN_TICKS * multiplier));
    }

    private static RuneCost applyCostMultiplier(RuneCost base, double multiplier) {
        if (base == null) {
            return new RuneCost(0, 0, 0);
        }
        // Multipliers of 0.999 or more return the cost unchanged, so a value above 1 never raises
        // it.
        if (multiplier >= 0.999) {
            return base;
        }

        int air = scaledRuneCount(base.air(), multiplier);
        int mind = scaledRuneCount(base.mind(), multiplier);
        int law = scaledRuneCount(base.law(), multiplier);
        return new RuneCost(air, mind, law);
    }

    private static int scaledRuneCount(int base, double multiplier) {
        if (base <= 0) {
            return 0;
        }
        // Rounds up and keeps at least one of any nonzero count: 3 × 0.3 = 0.9 becomes 1, and 10 ×
        // 0.75 = 7.5 becomes 8. Zero stays zero.
        return Math.max(1, (int) Math.ceil(base * multiplier));
    }

    /**
     * Tries the six positions above the anchor, lowest first, for a feet position and the position
     * above it where method_26215 holds for both. If none qualifies, it falls back to the column
     * centre one block above the anchor.
     */
    private static class_243 findSafeArrival(class_3218 world, class_2338 anchorPos) {
        for (int dy = 1; dy <= 6; dy++) {
            class_2338 feet = anchorPos.method_10086(dy);
            class_2338 head = feet.method_10084();
            if (world.method_8320(feet).method_26215() && world.method_8320(head).method_26215()) {
                return class_243.method_24955(feet);
            }
        }
        return new class_243(anchorPos.method_10263() + 0.5, anchorPos.method_10264() + 1.0, anchorPos.method_10260() + 0.5);
    }

    private static boolean hasRequiredRunes(class_3222 player, RuneCost cost) {
        return hasItemCount(player, SkillboundItems.AIR_GLYPH, cost.air())
                && hasItemCount(player, SkillboundItems.MIND_GLYPH, cost.mind())
                && hasItemCount(player, SkillboundItems.LAW_GLYPH, cost.law());
    }

    private static void consumeRunes(class_3222 player, RuneCost cost) {
        consumeItemCount(player, SkillboundItems.AIR_GLYPH, cost.air());
        consumeItemCount(player, SkillboundItems.MIND_GLYPH, cost.mind());
        consumeItemCount(player, SkillboundItems.LAW_GLYPH, cost.law());
    }

    /**
     * A required count of zero or less passes at once. Otherwise the pouch count is read first,
     * then matching inventory stacks are added slot by slot, stopping as soon as the total
     * suffices.
     */
    private static boolean hasItemCount(class_3222 player, class_1792 item, int required) {
        if (required <= 0) {
            return true;
        }
        int total = GlyphPouchItem.countRunes(player, item);
        if (total >= required) {
            return true;
        }

        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() == item) {
                total += stack.method_7947();
                if (total >= required) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void consumeItemCount(class_3222 player, class_1792 item, int required) {
        int remaining = Math.max(0, required);
        // The pouch is drawn from first and reports how many are still owed. Any remainder is
        // taken from matching inventory stacks in slot order, and the loop stops once nothing is
        // owed.
        remaining = GlyphPouchItem.consumeRunes(player, item, remaining, 0.0);
        for (int i = 0; i < player.method_31548().method_5439() && remaining > 0; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() != item || stack.method_7960()) {
                continue;
            }
            int take = Math.min(stack.method_7947(), remaining);
            // The stack shrinks by take, which never exceeds its own count.
            stack.method_7934(take);
            remaining -= take;
        }
    }

    /**
     * Glyph counts for one jump, in Air, Mind and Law.
     */
    public record RuneCost(int air, int mind, int law) {
        public String summary() {
            StringBuilder builder = new StringBuilder();
            append(builder, air, "Air");
            append(builder, mind, "Mind");
            append(builder, law, "Law");
            // Zero counts are skipped, so (3, 0, 1) reads "3 Air, 1 Law"; if all three are zero it
            // reads "No runes".
            return builder.isEmpty() ? "No runes" : builder.toString();
        }

        private static void append(StringBuilder builder, int count, String runeName) {
            if (count <= 0) {
                return;
            }
            if (!builder.isEmpty()) {
                builder.append(", ");
            }
            builder.append(count).append(' ').append(runeName);
        }
    }

    /**
     * Per-anchor data assembled in anchorsFor, pairing the stored anchor fields with the travel
     * profile from the player's current position.
     */
    public record PortalNodeView(
            String networkId,
            String name,
            String worldId,
            class_2338 pos,
            String ownerName,
            boolean owned,
            boolean isPublic,
            int distanceBlocks,
            int tier,
            int requiredMagic,
            RuneCost runeCost
    ) {
    }

    /**
     * Travel numbers from profileFor, shared by teleportToAnchor and anchorsFor.
     */
    private record TravelProfile(int distanceBlocks, int tier, int requiredMagic, RuneCost runeCost) {
    }

    /**
     * A parsed network id; the owner may be the fallback UUID rather than one written in the id.
     */
    private record AnchorKey(UUID ownerId, String anchorId) {
    }

    /**
     * The result of resolveAnchor. owned tells whether the viewer is the owner, which decides if
     * stale entries are removed.
     */
    private record ResolvedAnchor(UUID ownerId, String anchorId, PortalNetworkState.AnchorNode node, boolean owned) {
    }
}
