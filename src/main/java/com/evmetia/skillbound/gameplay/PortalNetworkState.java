/*
 * Keeps each player's bound portal anchors in one saved-data object and converts that whole map to
 * and from NBT. Every change (bind, rename, publicity toggle, remove, or shifting anchors whose
 * blocks moved) rebuilds the affected immutable AnchorNode and calls method_80 only when something
 * actually changed, so the state is written on the next save. Anchor ids come from anchorId (world
 * id plus block coordinates) and double as the per-owner map key, which is what makes rebinding
 * the same block detectable. Readers get single anchors by owner and id, or a sorted list filtered
 * by ownership and the public flag.
 */
package com.evmetia.skillbound.gameplay;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class PortalNetworkState extends class_18 {
    private static final String DATA_KEY = "skillbound_portal_network";
    private static final String OWNERS_KEY = "owners";
    private static final String ANCHORS_KEY = "anchors";
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final String OWNER_NAME_KEY = "owner_name";
    private static final String WORLD_KEY = "world";
    private static final String X_KEY = "x";
    private static final String Y_KEY = "y";
    private static final String Z_KEY = "z";
    private static final String BOUND_AT_KEY = "bound_at";
    private static final String PUBLIC_KEY = "public";

    /**
     * Owner UUID maps to an anchor-id map; both are insertion ordered, so saved order and the tie
     * order in getVisibleAnchors follow bind order. Owners with no anchors are dropped by
     * removeAnchor and never created by fromNbt.
     */
    private final Map<UUID, LinkedHashMap<String, AnchorNode>> anchorsByOwner = new LinkedHashMap<>();

    public static PortalNetworkState get(MinecraftServer server) {
        // The state lives in the data storage of one fixed world under DATA_KEY, so anchors in
        // every dimension share a single network.
        class_26 manager = server.method_3847(class_1937.field_25179).method_17983();
        // fromNbt is used when saved data exists, otherwise the no-arg constructor gives an empty
        // network.
        return manager.method_17924(PortalNetworkState::fromNbt, PortalNetworkState::new, DATA_KEY);
    }

    /**
     * Rebinding an already bound block is checked before the limit, so it succeeds even when the
     * owner is at the cap; it only refreshes the owner name and keeps the custom name, bind time
     * and public flag.
     */
    public BindResult bindAnchor(UUID owner, String ownerName, class_3218 world, class_2338 pos, int maxAnchors) {
        String worldId = world.method_27983().method_29177().toString();
        String id = anchorId(worldId, pos);
        LinkedHashMap<String, AnchorNode> ownerAnchors = anchorsByOwner.computeIfAbsent(owner, key -> new LinkedHashMap<>());

        if (ownerAnchors.containsKey(id)) {
            AnchorNode existing = ownerAnchors.get(id);
            ownerAnchors.put(
                    id,
                    new AnchorNode(
                            id,
                            existing.name(),
                            safeOwnerName(ownerName, existing.ownerName()),
                            worldId,
                            pos.method_10062(),
                            existing.boundAt(),
                            existing.isPublic()
                    )
            );
            method_80();
            return BindResult.ALREADY_BOUND;
        }

        // The cap is at least one, so maxAnchors of 0 or below still allows a single anchor;
        // because an empty owner map always passes this check, computeIfAbsent never leaves an
        // empty map behind.
        if (ownerAnchors.size() >= Math.max(1, maxAnchors)) {
            return BindResult.LIMIT_REACHED;
        }

        String name = defaultName(worldId, pos);
        // boundAt is a time read through the server, and getVisibleAnchors lists anchors with
        // larger values first.
        long boundAt = world.method_8503().method_30002().method_8510();
        // New anchors start private and get a generated name such as "Deep cave 10, -5".
        ownerAnchors.put(id, new AnchorNode(id, name, safeOwnerName(ownerName, "Unknown"), worldId, pos.method_10062(), boundAt, false));
        method_80();
        return BindResult.ADDED;
    }

    public boolean renameAnchor(UUID owner, String anchorId, String newName) {
        LinkedHashMap<String, AnchorNode> ownerAnchors = anchorsByOwner.get(owner);
        if (ownerAnchors == null) {
            return false;
        }

        AnchorNode node = ownerAnchors.get(anchorId);
        if (node == null) {
            return false;
        }

        // Whitespace is collapsed and the name is cut to 32 characters; a name that is empty after
        // trimming is rejected and the old name stays.
        String safeName = sanitizeAnchorName(newName);
        if (safeName.isEmpty()) {
            return false;
        }

        ownerAnchors.put(
                anchorId,
                new AnchorNode(
                        anchorId,
                        safeName,
                        node.ownerName(),
                        node.worldId(),
                        node.pos(),
                        node.boundAt(),
                        node.isPublic()
                )
        );
        method_80();
        return true;
    }

    /**
     * Returns false when the owner or anchor is unknown; otherwise it rewrites the anchor and
     * marks the state changed even if the flag already had that value.
     */
    public boolean setAnchorPublic(UUID owner, String anchorId, boolean isPublic) {
        LinkedHashMap<String, AnchorNode> ownerAnchors = anchorsByOwner.get(owner);
        if (ownerAnchors == null) {
            return false;
        }

        AnchorNode node = ownerAnchors.get(anchorId);
        if (node == null) {
            return false;
        }

        ownerAnchors.put(
                anchorId,
                new AnchorNode(
                        anchorId,
                        node.name(),
                        node.ownerName(),
                        node.worldId(),
                        node.pos(),
                        node.boundAt(),
                        isPublic
                )
        );
        method_80();
        return true;
    }

    public boolean removeAnchor(UUID owner, String anchorId) {
        LinkedHashMap<String, AnchorNode> ownerAnchors = anchorsByOwner.get(owner);
        if (ownerAnchors == null) {
            return false;
        }

        AnchorNode removed = ownerAnchors.remove(anchorId);
        // Drops the owner entry once its last anchor is gone, keeping the no-empty-owner rule that
        // fromNbt also follows.
        if (ownerAnchors.isEmpty()) {
            anchorsByOwner.remove(owner);
        }

        // Only an actual removal marks the state changed; an unknown id returns false.
        if (removed != null) {
            method_80();
            return true;
        }
        return false;
    }

    /**
     * Returns null both for an unknown owner and for an unknown id.
     */
    public AnchorNode getAnchor(UUID owner, String anchorId) {
        LinkedHashMap<String, AnchorNode> ownerAnchors = anchorsByOwner.get(owner);
        if (ownerAnchors == null) {
            return null;
        }
        return ownerAnchors.get(anchorId);
    }

    /**
     * Returns how many anchors got a new position; null, blank or empty input does nothing and
     * returns 0.
     */
    public int remapAnchorsInWorld(String worldId, Map<class_2338, class_2338> movedPositions) {
        if (worldId == null || worldId.isBlank() || movedPositions == null || movedPositions.isEmpty()) {
            return 0;
        }

        int moved = 0;
        boolean changed = false;
        for (Map.Entry<UUID, LinkedHashMap<String, AnchorNode>> ownerEntry : anchorsByOwner.entrySet()) {
            LinkedHashMap<String, AnchorNode> ownerAnchors = ownerEntry.getValue();
            // Each owner's map is rebuilt rather than edited in place because a moved anchor's id,
            // and so its key, changes; the rebuild keeps the original order.
            LinkedHashMap<String, AnchorNode> remapped = new LinkedHashMap<>();
            boolean ownerChanged = false;

            for (AnchorNode node : ownerAnchors.values()) {
                AnchorNode updatedNode = node;
                if (worldId.equals(node.worldId())) {
                    class_2338 mapped = movedPositions.get(node.pos());
                    // A mapping to the same position is ignored and not counted.
                    if (mapped != null && !mapped.equals(node.pos())) {
                        String newId = anchorId(worldId, mapped);
                        updatedNode = new AnchorNode(
                                newId,
                                node.name(),
                                node.ownerName(),
                                worldId,
                                mapped.method_10062(),
                                node.boundAt(),
                                node.isPublic()
                        );
                        moved++;
                        ownerChanged = true;
                    }
                }
                // If two anchors end up with the same id, the one later in order replaces the
                // earlier one in the rebuilt map.
                remapped.put(updatedNode.id(), updatedNode);
            }

            // Only owners with a moved anchor get their map replaced, and method_80 runs once at
            // the end only when some owner changed.
            if (ownerChanged) {
                ownerEntry.setValue(remapped);
                changed = true;
            }
        }

        if (changed) {
            method_80();
        }
        return moved;
    }

    /**
     * The viewer sees all of their own anchors but only the public anchors of other owners; a null
     * viewer matches no owner and sees only public ones.
     */
    public List<AnchorRef> getVisibleAnchors(UUID viewer) {
        List<AnchorRef> out = new ArrayList<>();

        for (Map.Entry<UUID, LinkedHashMap<String, AnchorNode>> ownerEntry : anchorsByOwner.entrySet()) {
            UUID owner = ownerEntry.getKey();
            boolean owns = owner.equals(viewer);
            for (AnchorNode node : ownerEntry.getValue().values()) {
                if (!owns && !node.isPublic()) {
                    continue;
                }
                out.add(new AnchorRef(owner, owns, node));
            }
        }

        // Newest boundAt first; the sort is stable, so equal times keep owner and bind order.
        out.sort(Comparator.comparingLong((AnchorRef ref) -> ref.node().boundAt()).reversed());
        return out;
    }

    public static String anchorId(String worldId, class_2338 pos) {
        // For example world "ns:deep_cave" at (10, 64, -5) gives "ns:deep_cave|10,64,-5".
        return worldId + "|" + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    public static String sanitizeAnchorName(String raw) {
        if (raw == null) {
            return "";
        }

        // "  My   Base  " becomes "My Base"; a null input gives "", which callers treat as no
        // usable name.
        String cleaned = raw.trim().replaceAll("\\s+", " ");
        if (cleaned.length() > 32) {
            cleaned = cleaned.substring(0, 32);
        }
        return cleaned;
    }

    /**
     * Trace for "ns:deep_cave" at x 10, z -5: the text after ':' is "deep_cave", underscores
     * become spaces, the first letter is capitalised, and the result is "Deep cave 10, -5". The y
     * coordinate is left out.
     */
    private static String defaultName(String worldId, class_2338 pos) {
        String dim = worldId;
        int idx = worldId.indexOf(':');
        // A world id with no ':' or ending in ':' is used whole.
        if (idx >= 0 && idx < worldId.length() - 1) {
            dim = worldId.substring(idx + 1);
        }
        dim = dim.replace('_', ' ').toLowerCase(Locale.ROOT);
        if (!dim.isEmpty()) {
            dim = Character.toUpperCase(dim.charAt(0)) + dim.substring(1);
        }
        return dim + " " + pos.method_10263() + ", " + pos.method_10260();
    }

    /**
     * Uses the trimmed preferred name cut to 24 characters; if it is null or blank, it uses the
     * fallback, or "Unknown" when the fallback is also blank.
     */
    private static String safeOwnerName(String preferred, String fallback) {
        String p = preferred == null ? "" : preferred.trim();
        if (p.isEmpty()) {
            return fallback == null || fallback.isBlank() ? "Unknown" : fallback;
        }
        if (p.length() > 24) {
            return p.substring(0, 24);
        }
        return p;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2487 ownersTag = new class_2487();

        // Writes one compound per owner under its UUID string, each holding an anchor list with
        // the id, names, world, coordinates, bind time and public flag.
        for (Map.Entry<UUID, LinkedHashMap<String, AnchorNode>> ownerEntry : anchorsByOwner.entrySet()) {
            class_2499 anchorList = new class_2499();
            for (AnchorNode node : ownerEntry.getValue().values()) {
                class_2487 anchorTag = new class_2487();
                anchorTag.method_10582(ID_KEY, node.id());
                anchorTag.method_10582(NAME_KEY, node.name());
                anchorTag.method_10582(OWNER_NAME_KEY, node.ownerName());
                anchorTag.method_10582(WORLD_KEY, node.worldId());
                anchorTag.method_10569(X_KEY, node.pos().method_10263());
                anchorTag.method_10569(Y_KEY, node.pos().method_10264());
                anchorTag.method_10569(Z_KEY, node.pos().method_10260());
                anchorTag.method_10544(BOUND_AT_KEY, node.boundAt());
                anchorTag.method_10556(PUBLIC_KEY, node.isPublic());
                anchorList.add(anchorTag);
            }

            class_2487 ownerTag = new class_2487();
            ownerTag.method_10566(ANCHORS_KEY, anchorList);
            ownersTag.method_10566(ownerEntry.getKey().toString(), ownerTag);
        }

        nbt.method_10566(OWNERS_KEY, ownersTag);
        return nbt;
    }

    public static PortalNetworkState fromNbt(class_2487 nbt) {
        PortalNetworkState state = new PortalNetworkState();
        if (!nbt.method_10545(OWNERS_KEY)) {
            return state;
        }

        class_2487 ownersTag = nbt.method_10562(OWNERS_KEY);
        for (String uuidString : ownersTag.method_10541()) {
            try {
                UUID owner = UUID.fromString(uuidString);
                class_2487 ownerTag = ownersTag.method_10562(uuidString);
                // 10 is the NBT compound tag type, so only compound entries of the anchor list are
                // read.
                class_2499 anchorList = ownerTag.method_10554(ANCHORS_KEY, 10);
                LinkedHashMap<String, AnchorNode> ownerAnchors = new LinkedHashMap<>();

                for (int i = 0; i < anchorList.size(); i++) {
                    class_2487 anchorTag = anchorList.method_10602(i);
                    String id = anchorTag.method_10558(ID_KEY);
                    String name = anchorTag.method_10558(NAME_KEY);
                    String ownerName = anchorTag.method_10558(OWNER_NAME_KEY);
                    String worldId = anchorTag.method_10558(WORLD_KEY);
                    int x = anchorTag.method_10550(X_KEY);
                    int y = anchorTag.method_10550(Y_KEY);
                    int z = anchorTag.method_10550(Z_KEY);
                    // Missing bind times load as 0 and a missing public flag loads as private, so
                    // these fields are optional in stored data.
                    long boundAt = anchorTag.method_10545(BOUND_AT_KEY) ? anchorTag.method_10537(BOUND_AT_KEY) : 0L;
                    boolean isPublic = anchorTag.method_10545(PUBLIC_KEY) && anchorTag.method_10577(PUBLIC_KEY);

                    // Anchors without an id or world are skipped; the stored id is used as the key
                    // as-is and is not recomputed from the coordinates.
                    if (id.isBlank() || worldId.isBlank()) {
                        continue;
                    }

                    class_2338 pos = new class_2338(x, y, z);
                    // Names are cleaned again on load, and a name that ends up empty is replaced
                    // by the generated default name.
                    String safeName = sanitizeAnchorName(name);
                    if (safeName.isEmpty()) {
                        safeName = defaultName(worldId, pos);
                    }
                    ownerAnchors.put(id, new AnchorNode(id, safeName, safeOwnerName(ownerName, "Unknown"), worldId, pos, boundAt, isPublic));
                }

                // Owners whose anchors were all skipped are not added.
                if (!ownerAnchors.isEmpty()) {
                    state.anchorsByOwner.put(owner, ownerAnchors);
                }
            } catch (IllegalArgumentException ignored) {
                // Ignore malformed owner ids in saved data.
            }
        }

        return state;
    }

    /**
     * ADDED and ALREADY_BOUND mean the anchor is now bound; LIMIT_REACHED means nothing changed.
     */
    public enum BindResult {
        ADDED,
        ALREADY_BOUND,
        LIMIT_REACHED
    }

    public record AnchorNode(
            String id,
            String name,
            String ownerName,
            String worldId,
            class_2338 pos,
            long boundAt,
            boolean isPublic
    ) {
    }

    /**
     * owns is fixed when the list is built and tells the viewer whether the anchor is theirs.
     */
    public record AnchorRef(
            UUID owner,
            boolean owns,
            AnchorNode node
    ) {
    }
}
