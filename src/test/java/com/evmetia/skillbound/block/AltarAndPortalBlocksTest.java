/*
 * Drives the altar and portal blocks through console lines as a player would, then checks both the
 * text the player was shown and the live state read from Main.player(). The glyph altar test
 * places clicks by finding the stonecutter background in the screen's draw lines with clickScreen.
 * The boss altar tests first raise Slayer XP, then use slayerTask to reroll Huntmaster tasks until
 * one names the mob the sigil requires. The tests of one class share a world, so each sets up the
 * task state it needs with /slayer clear.
 */
package com.evmetia.skillbound.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;
import com.evmetia.skillbound.gameplay.EndgameBossService;

import java.util.List;

import net.minecraft.class_1308;
import net.minecraft.class_2338;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class AltarAndPortalBlocksTest extends StartSession {
    @Test
    void glyphAltarOpensItsScreen() {
        assertShown(run("useon skillbound:glyph_altar"), "screen: Glyph Altar");
        assertTrue(Main.player().field_7512 instanceof RuneAltarScreenHandler);
        run("tick", "close");
    }

    @Test
    void glyphAltarCutsMinedEssenceIntoGlyphs() {
        run("hold minecraft:stone_pickaxe");
        // Both breaks use the stone pickaxe in hand, and the check passes if either of them
        // reports a drop of one essence.
        assertShown(run("break skillbound:runic_essence_ore", "break skillbound:runic_essence_ore"), "drop: 1 skillbound:runic_essence");
        run("hold skillbound:runic_essence 2", "useon skillbound:glyph_altar", "tick");
        clickScreen(8, 142);  // the hotbar's essence onto the cursor
        clickScreen(20, 33);  // into the input slot, which then lists a recipe per glyph
        List<String> recipes = run("screen").stream().filter(line -> line.matches("draw: item .*_glyph")).toList();
        // One recipe is listed per glyph, found as item draw lines whose name ends in _glyph,
        // which makes ten.
        assertEquals(10, recipes.size(), recipes::toString);
        clickScreen(52, 14);  // the first recipe: Air
        clickScreen(143, 33);  // takes the output
        run("close");
        List<String> inventory = run("inv");
        assertShown(inventory, "1 skillbound:air_glyph");
        // The single cut used one of the two held essences, so one essence is left.
        assertShown(inventory, "1 skillbound:runic_essence");
        assertShown(run("/skills unlockrecipes"), "Found 10 recipes.");
    }

    /** Clicks a point of the open screen, given from its background's corner. */
    private static void clickScreen(int x, int y) {
        String background = run("screen").stream().filter(line -> line.endsWith("stonecutter.png")).findFirst().orElseThrow();
        // The background's draw line gives its corner as "x,y" right after "draw: texture ", and
        // the clicks are placed relative to that corner.
        String[] corner = background.substring("draw: texture ".length(), background.indexOf(' ', "draw: texture ".length())).split(",");
        run("click " + (Integer.parseInt(corner[0]) + x + 8) + " " + (Integer.parseInt(corner[1]) + y + 8));
    }

    @Test
    void bossSigilOnAltarSummonsItsBoss() {
        assertShown(run("/slayer clear", "hold minecraft:air", "useon skillbound:boss_altar"), "Use a boss sigil on the altar");
        // 300,000 XP is level 60 on XpTable, since level 60 needs 273,742 and level 61 needs
        // 302,288.
        run("/skills addxp slayer 300000");
        slayerTask("Spider");
        List<String> seen = run("hold skillbound:broodmother_sigil", "useon skillbound:boss_altar", "inv");
        assertShown(seen, "Unlocked free altar re-summons for Broodmother.");
        assertTrue(seen.stream().noneMatch(line -> line.contains("broodmother_sigil")), seen::toString);
        // The summoned boss is looked for among the mobs within 8 blocks of the player's bounding
        // box.
        assertFalse(Main.player().method_51469().method_8390(class_1308.class, Main.player().method_5829().method_1014(8), EndgameBossService::isEndgameBoss).isEmpty());
    }

    @Test
    void altarNeedsSlayerLevelAndMatchingTask() {
        assertShown(run("hold skillbound:stonebound_golem_sigil", "useon skillbound:boss_altar"), "Need Slayer level 70 to use this sigil.");
        // 1,000,000 XP is past the 737,627 that level 70 needs.
        run("/skills addxp slayer 1000000", "/slayer clear");
        assertShown(run("useon skillbound:boss_altar"), "You need an active Slayer task to summon a boss.");
        slayerTask("Skeleton");
        assertShown(run("useon skillbound:boss_altar"), "This sigil requires a Zombie Slayer task.");
    }

    @Test
    void essencePortalGoesToTheMineAndBack() {
        assertShown(run("useon skillbound:runic_essence_portal"), "Teleported to the Runic Essence Mine");
        assertEquals(-179999.5, Main.player().method_23317());
        // The mine has a portal block of its own, which the next use of the portal takes the
        // player back through.
        assertTrue(Main.player().method_51469().method_8320(new class_2338(-180000, 82, -180004)).method_27852(SkillboundBlocks.RUNIC_ESSENCE_PORTAL));
        assertShown(run("useon skillbound:runic_essence_portal"), "Returned from the Runic Essence Mine.");
        assertEquals(0.5, Main.player().method_23317());
    }

    @Test
    void portalNexusSendsThePortalListThatOpensItsScreen() {
        List<String> seen = run("useon skillbound:portal_nexus", "tick", "screen");
        assertShown(seen, "Portal Nexus");
        assertShown(seen, "No attuned anchors");
    }

    /** Takes new tasks from the Huntmaster until one targets the given mob. */
    private static void slayerTask(String target) {
        for (int tries = 0; tries < 100; tries++) {
            // The regex matches shown lines like "Kill 57 Spider", and the 100 tries keep a run
            // that never gets the target from looping forever.
            if (run("/slayer clear", "/slayer new huntmaster").stream().anyMatch(line -> line.matches(".*Kill \\d+ " + target))) {
                return;
            }
        }
        throw new AssertionError("no " + target + " task");
    }
}
