/*
 * Checks that the controller options screen writes its settings to controller.json in the game
 * folder, and that idle ticks with no gamepad leave the player unchanged. config() reads the file
 * again on every call and strips all whitespace, so the checks match key-value pairs however the
 * JSON is laid out.
 */
package com.evmetia.skillbound.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmetia.skillbound.StartSession;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ControllerTest extends StartSession {
    /** The client's own settings live in the game folder (the first test class's run folder), not in this world's. */
    private static Path configFile() {
        return class_310.method_1551().field_1697.toPath().resolve("config/skillbound/controller.json");
    }

    private static String config() throws Exception {
        return Files.readString(configFile()).replaceAll("\\s", "");
    }

    @Test
    void optionTogglesWriteControllerJson() throws Exception {
        Files.createDirectories(configFile().getParent()); // JUnit may have removed that class's temporary folder
        assertShown(run("key key.skillbound.open_controller_options", "screen"), "Invert Look Y: Off");
        assertShown(run("press Invert Look Y", "press Controller Input", "screen"), "Invert Look Y: On");
        // Invert Look Y turns on and Controller Input turns enabled off. Passing config() as the
        // message prints the file if the check fails.
        assertTrue(config().contains("\"invertLookY\":true") && config().contains("\"enabled\":false"), config());
        run("press Reset Controller Defaults");
        // Reset writes both defaults to the file at once, before Done closes the screen.
        assertTrue(config().contains("\"invertLookY\":false") && config().contains("\"enabled\":true"), config());
        run("press Done");
        assertFalse(run("screen").toString().contains("Controller Settings"));
    }

    @Test
    void noGamepadLeavesPlayerAlone() {
        var before = Main.player().method_19538();
        int slot = Main.player().method_31548().field_7545;
        // Five ticks must print nothing, and both the position and the inventory's field_7545
        // value must stay as they were.
        assertTrue(run("tick 5").isEmpty());
        assertEquals(before, Main.player().method_19538());
        assertEquals(slot, Main.player().method_31548().field_7545);
    }
}
