/*
 * Holds the spell picked on the client in one static field, which stays null until
 * setSelectedSpell is first called.
 */
package com.evmetia.skillbound.client.magic;

import com.evmetia.skillbound.magic.SpellType;

public final class ClientMagicState {
    private static SpellType selectedSpell;

    private ClientMagicState() {
    }

    public static SpellType selectedSpell() {
        return selectedSpell;
    }

    public static void setSelectedSpell(SpellType spellType) {
        selectedSpell = spellType;
    }
}
