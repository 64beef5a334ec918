package com.evmetia.skillbound;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test class plays in its own world through the console start, as a player would: the mod is loaded once per
 * JVM, and every class opens a fresh world under its own temporary run folder.
 */
public abstract class StartSession {
    @TempDir
    protected static Path runDir;

    @BeforeAll
    static void start() throws Exception {
        Main.boot(runDir);
    }

    @AfterAll
    static void quit() {
        Main.stop();
    }

    /** Runs console lines and returns what the player was shown meanwhile. */
    protected static List<String> run(String... lines) {
        List<String> seen = new ArrayList<>();
        for (String line : lines) {
            seen.addAll(Main.run(line));
        }
        return seen;
    }

    protected static void assertShown(List<String> seen, String expected) {
        assertTrue(seen.stream().anyMatch(line -> line.contains(expected)), () -> "expected \"" + expected + "\" in " + seen);
    }

    protected static void assertNotShown(List<String> seen, String unexpected) {
        assertTrue(seen.stream().noneMatch(line -> line.contains(unexpected)), seen::toString);
    }

    /** Spawns an entity in front of the player and returns its number, for interact, attack, kill and /spell. */
    protected static String spawn(String type) {
        String line = run("spawn " + type).get(0);
        return line.substring("spawn: #".length(), line.indexOf(' ', "spawn: ".length()));
    }
}
