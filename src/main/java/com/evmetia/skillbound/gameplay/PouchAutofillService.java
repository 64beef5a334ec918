/*
 * Moves loose gold, runes, gems and ammo from a player's inventory into the matching pouch items,
 * in that order, with a per-player guard so that a store triggered again during the same pass
 * returns at once instead of recursing.
 */
package com.evmetia.skillbound.gameplay;

import com.evmetia.skillbound.item.AmmoPouchItem;
import com.evmetia.skillbound.item.GemBagItem;
import com.evmetia.skillbound.item.GlyphPouchItem;
import com.evmetia.skillbound.item.GoldPouchItem;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;

public final class PouchAutofillService {
    /**
     * UUIDs of players whose auto-store is currently running.
     */
    private static final Set<UUID> ACTIVE = new HashSet<>();

    private PouchAutofillService() {
    }

    public static void autoStore(class_3222 player) {
        if (player == null) {
            return;
        }
        UUID id = player.method_5667();
        // add returns false when the player is already in the set, which ends a nested call.
        if (!ACTIVE.add(id)) {
            return;
        }
        try {
            GoldPouchItem.autoStoreInventoryGold(player);
            GlyphPouchItem.autoStoreInventoryRunes(player);
            GemBagItem.autoStoreInventoryGems(player);
            AmmoPouchItem.autoStoreInventoryAmmo(player);
        } finally {
            // Done in finally so a failing store still clears the guard and later calls can run.
            ACTIVE.remove(id);
        }
    }
}
