/*
 * Keeps the client's copy of the portal anchor list, replaced whole on each setAnchors call and
 * read through anchors. Each AnchorNode record carries one anchor's location, ownership, distance,
 * tier, magic requirement and rune costs, and can turn those costs into a short text summary.
 */
package com.evmetia.skillbound.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2338;

public final class ClientPortalNetworkState {
    private static final List<AnchorNode> ANCHORS = new ArrayList<>();

    private ClientPortalNetworkState() {
    }

    /**
     * Replaces the list rather than merging into it; a null argument leaves it empty.
     */
    public static void setAnchors(List<AnchorNode> nodes) {
        ANCHORS.clear();
        if (nodes != null) {
            ANCHORS.addAll(nodes);
        }
    }

    /**
     * Returns a read-only view, not a copy, so a list obtained earlier shows the new contents
     * after the next setAnchors.
     */
    public static List<AnchorNode> anchors() {
        return Collections.unmodifiableList(ANCHORS);
    }

    public record AnchorNode(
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
        int airCost,
        int mindCost,
        int lawCost
    ) {
        /**
         * Joins only positive costs, in Air, Mind, Law order, so air 2, mind 0, law 1 gives "2
         * Air, 1 Law"; when all three are 0 or less the result is No runes.
         */
        public String costSummary() {
            StringBuilder builder = new StringBuilder();
            append(builder, airCost, "Air");
            append(builder, mindCost, "Mind");
            append(builder, lawCost, "Law");
            return builder.isEmpty() ? "No runes" : builder.toString();
        }

        private static void append(StringBuilder builder, int count, String name) {
            // Zero and negative counts are skipped, and a separator goes only before the second
            // and later entries.
            if (count <= 0) {
                return;
            }
            if (!builder.isEmpty()) {
                builder.append(", ");
            }
            builder.append(count).append(' ').append(name);
        }
    }
}
