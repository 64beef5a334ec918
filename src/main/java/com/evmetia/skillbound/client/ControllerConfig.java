/*
 * Holds controller tuning values and persists them as pretty-printed JSON at
 * config/skillbound/controller.json under the run directory. ensureLoaded must run first: until it
 * finds a file path, get returns defaults and set or resetToDefaults change memory only. A missing
 * file is created with defaults, and a malformed one is overwritten with defaults. Every stored
 * value passes through Data.sanitize, and get returns a copy so the shared instance cannot be
 * changed from outside.
 */
package com.evmetia.skillbound.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.evmetia.skillbound.SkillboundMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ControllerConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String FILE_NAME = "controller.json";
	private static Data active = Data.defaults();
	private static Path activePath;
	private static boolean loaded;

	private ControllerConfig() {
	}

	/**
	 * Loads once: a null runDir returns without setting loaded, so a later call can still load. On
	 * an I/O failure it keeps defaults with no path, and later saves then do nothing.
	 */
	public static synchronized void ensureLoaded(Path runDir) {
		if (loaded || runDir == null) {
			return;
		}
		Path configDir = runDir.resolve("config").resolve("skillbound");
		Path configPath = configDir.resolve(FILE_NAME);
		try {
			Files.createDirectories(configDir);
			if (!Files.exists(configPath)) {
				Data defaults = Data.defaults();
				write(configPath, defaults);
				active = defaults;
			} else {
				try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
					Data parsed = GSON.fromJson(reader, Data.class);
					// sanitize also covers a null result from fromJson, as with an empty file, by
					// returning defaults.
					active = Data.sanitize(parsed);
				} catch (IOException | JsonSyntaxException parseException) {
					SkillboundMod.LOGGER.warn("Failed to parse controller config from {}. Using defaults.", configPath, parseException);
					active = Data.defaults();
					// If this rewrite throws, the outer catch takes over and clears activePath.
					write(configPath, active);
				}
			}
			activePath = configPath;
			loaded = true;
		} catch (IOException exception) {
			SkillboundMod.LOGGER.warn("Failed to load controller config from {}. Keeping defaults.", configPath, exception);
			active = Data.defaults();
			activePath = null;
			loaded = true;
		}
	}

	public static synchronized Data get() {
		return active.copy();
	}

	public static synchronized void set(Data value) {
		active = Data.sanitize(value);
		save();
	}

	public static synchronized void resetToDefaults() {
		active = Data.defaults();
		save();
	}

	/**
	 * Called only from synchronized methods, so it runs under the class lock. Write failures are
	 * logged, while the in-memory value stays as set.
	 */
	private static void save() {
		if (activePath == null) {
			return;
		}
		try {
			write(activePath, active);
		} catch (IOException exception) {
			SkillboundMod.LOGGER.warn("Failed to save controller config to {}", activePath, exception);
		}
	}

	private static void write(Path path, Data data) throws IOException {
		try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
			GSON.toJson(data, writer);
		}
	}

	public static final class Data {
		public boolean enabled = true;
		public float moveDeadzone = 0.22F;
		public float lookDeadzone = 0.12F;
		public float lookSensitivity = 1.3F;
		public float menuCursorSensitivity = 1.35F;
		public float triggerThreshold = 0.32F;
		public boolean invertLookY = false;
		public boolean swapMenuClickButtons = false;

		public static Data defaults() {
			return new Data();
		}

		public Data copy() {
			Data copy = new Data();
			copy.enabled = this.enabled;
			copy.moveDeadzone = this.moveDeadzone;
			copy.lookDeadzone = this.lookDeadzone;
			copy.lookSensitivity = this.lookSensitivity;
			copy.menuCursorSensitivity = this.menuCursorSensitivity;
			copy.triggerThreshold = this.triggerThreshold;
			copy.invertLookY = this.invertLookY;
			copy.swapMenuClickButtons = this.swapMenuClickButtons;
			return copy;
		}

		/**
		 * Null input yields defaults. Floats are clamped to their ranges, so moveDeadzone 0.9
		 * becomes 0.45 and 0.01 becomes 0.05, and NaN or infinite values fall back to defaults.
		 * Booleans are copied unchanged.
		 */
		public static Data sanitize(Data raw) {
			Data defaults = defaults();
			if (raw == null) {
				return defaults;
			}
			Data merged = defaults.copy();
			merged.enabled = raw.enabled;
			merged.moveDeadzone = clamp(raw.moveDeadzone, 0.05F, 0.45F, defaults.moveDeadzone);
			merged.lookDeadzone = clamp(raw.lookDeadzone, 0.03F, 0.40F, defaults.lookDeadzone);
			merged.lookSensitivity = clamp(raw.lookSensitivity, 0.30F, 3.0F, defaults.lookSensitivity);
			merged.menuCursorSensitivity = clamp(raw.menuCursorSensitivity, 0.30F, 3.0F, defaults.menuCursorSensitivity);
			merged.triggerThreshold = clamp(raw.triggerThreshold, 0.10F, 0.85F, defaults.triggerThreshold);
			merged.invertLookY = raw.invertLookY;
			merged.swapMenuClickButtons = raw.swapMenuClickButtons;
			return merged;
		}

		private static float clamp(float value, float min, float max, float fallback) {
			if (Float.isNaN(value) || Float.isInfinite(value)) {
				return fallback;
			}
			if (value < min) {
				return min;
			}
			if (value > max) {
				return max;
			}
			return value;
		}
	}
}
