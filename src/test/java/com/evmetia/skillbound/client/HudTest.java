/*
 * Checks what the client HUD draws, reading it from the screen command's output. The tests cover
 * status lines; the orb, prayer, skillcape and boss widgets; XP drops and level-up popups; and hit
 * splats. One test also loads the mixin config and its refmap from the classpath and checks that
 * three client mixins appear in both. World state carries over between tests, so some tests first
 * wait out effects left by earlier worlds.
 */
package com.evmetia.skillbound.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.List;

import org.junit.jupiter.api.Test;

class HudTest extends StartSession {
    @Test
    void statusLinesShowUnlessAScreenIsOpen() {
        List<String> seen = run("tick", "screen");
        assertShown(seen, "Spell: none");
        assertShown(seen, "Style: Accurate [N to cycle]");
        assertShown(seen, "Melee CD: ");
        assertShown(seen, "XP: Attack 100% + Hitpoints");
        // Opening any panel hides the status lines, so "Style: " must not appear. The close call
        // then restores the plain HUD for later tests.
        assertFalse(run("key key.skillbound.open_firemaking_panel", "screen").toString().contains("Style: "));
        run("close");
    }

    @Test
    void widgetsShowOrbPrayerCapePerksAndBoss() {
        // 14,000,000 Fishing XP is enough for the skillcape command to grant the Fishing cape,
        // which gives one perk in the perks widget.
        run("/skills addxp fishing 14000000", "/skills skillcape fishing", "/skills summonboss runic_golem");
        List<String> seen = run("tick 40", "screen");
        assertShown(seen, "#C8B070: V");
        assertShown(seen, "Prayer: 1/1");
        assertShown(seen, "Skillcape Perks (1)");
        assertShown(seen, "- Fishing");
        assertShown(seen, "Runic Golem");
        assertShown(seen, "Mechanic: Faultline shockwaves");
        assertShown(seen, "Recommended: rune");
        assertShown(seen, "250/250");
        // 13 ticks is one more than the 12-tick cycle, so at least one resend comes after the
        // kill.
        run("kill minecraft:zombie", "tick 13"); // the boss HUD is resent or cleared every 12 ticks
        assertFalse(run("screen").toString().contains("Faultline"));
    }

    @Test
    void xpGainShowsPanelFlyingLabelAndLevelUpPopup() {
        run("tick 1000"); // lets level-up popups queued by earlier worlds run out
        // The command's 100 XP shows as +225 on both the XP panel and the flying label. The checks
        // therefore use the shown amount, which takes Cooking from level 1 to 3.
        List<String> seen = run("/skills addxp cooking 100", "tick");
        assertShown(seen, "sound: minecraft:entity.player.levelup");
        seen = run("screen");
        assertShown(seen, "+225 Cooking");
        assertShown(seen, "+225 XP");
        assertShown(seen, "Level Up! Cooking 1 -> 3");
        assertShown(seen, "Next unlock: Lvl 5 Cooked Salmon");
    }

    @Test
    void hitSplatShowsDamageAboveAttackedMob() {
        run("spawn minecraft:cow", "tick 12", "attack minecraft:cow");
        List<String> seen = run("tick 12", "screen");
        // The damage label is matched by its start and end only, since the middle holds drawing
        // details; a 1-damage hit ends with ":  1 ".
        assertTrue(seen.stream().anyMatch(line -> line.startsWith("draw: label") && line.endsWith(":  1 ")), seen::toString);
        assertShown(seen, "Hits");
        assertShown(seen, "- 1");
    }

    @Test
    void inContainerAndMobHealthMixinsAreJoinedThroughTheConfig() {
        JsonObject config = json("/skillbound.mixins.json");
        // The refmap file name is read from the config itself, so renaming the refmap does not
        // break this lookup.
        JsonObject refmap = json("/" + config.get("refmap").getAsString()).getAsJsonObject("mappings");
        for (String mixin : List.of("MobHealthLabelMixin", "InventoryScreenAccessoryPanelMixin", "HandledScreenRunecraftingPanelMixin")) {
            assertTrue(config.getAsJsonArray("client").toString().contains("\"" + mixin + "\""), mixin);
            assertTrue(refmap.has("com/evmetia/skillbound/mixin/" + mixin), mixin);
        }
    }

    private static JsonObject json(String resource) {
        // A missing resource gives null, and the InputStreamReader constructor then throws,
        // failing the test.
        return JsonParser.parseReader(new InputStreamReader(HudTest.class.getResourceAsStream(resource))).getAsJsonObject();
    }
}
