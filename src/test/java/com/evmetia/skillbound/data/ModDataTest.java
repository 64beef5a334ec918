package com.evmetia.skillbound.data;

import com.evmetia.skillbound.StartSession;

import org.junit.jupiter.api.Test;

/** The advancements are granted in BossesTest and the ores' pickaxe tag is used in ItemsUseTest. */
class ModDataTest extends StartSession {
    @Test
    void aBrokenModBlockDropsItselfFromItsLootTable() {
        assertShown(run("break skillbound:prayer_altar"), "drop: 1 skillbound:prayer_altar");
    }
}
