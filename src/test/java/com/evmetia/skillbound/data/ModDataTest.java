package com.evmetia.skillbound.data;

import com.evmetia.skillbound.StartSession;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModDataTest extends StartSession {
    @Test
    void killingADrakeGrantsTheDrakeSlayerAdvancement() {
        List<String> spawned = run("spawn skillbound:green_dragon");
        String id = spawned.get(spawned.size() - 1).replaceAll(".*#(\\d+).*", "$1");
        assertShown(run("kill " + id), "advancement: skillbound:drake_slayer");
    }

    @Test
    void modBlocksDropThemselvesAndChatNamesItems() {
        assertShown(run("break skillbound:prayer_altar"), "drop: 1 skillbound:prayer_altar");
        run("/skills addxp attack 1500", "/skills addxp mining 1500", "hold minecraft:iron_pickaxe");
        assertShown(run("break skillbound:runic_essence_ore"), "drop: 1 skillbound:runic_essence_ore");
        assertShown(run("hold skillbound:ring_of_recoil", "use"), "Ring slot set: Ring Of Recoil");
    }
}
