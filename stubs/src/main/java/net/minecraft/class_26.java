// Stand-in for Minecraft's PersistentStateManager (class_26): only what the mod calls; plain behaviour.
package net.minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/** A world's persistent states by name, each saved as SNBT text in <directory>/<name>.dat. */
public class class_26 {
    private static final Logger LOGGER = LoggerFactory.getLogger("PersistentStateManager");

    private final Map<String, class_18> loadedStates = new HashMap<>();
    private final File directory;

    public class_26(File directory) {
        this.directory = directory;
    }

    /** The loaded state, else the one read from its file, else a new one from the supplier; kept by name. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {  // getOrCreate
        return (T) loadedStates.computeIfAbsent(id, name -> {
            File file = new File(directory, name + ".dat");
            if (file.isFile()) {
                try {
                    return readFunction.apply(class_2522.method_10718(Files.readString(file.toPath(), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    LOGGER.error("Error loading saved data: {}", name, e);
                }
            }
            return supplier.get();
        });
    }

    /** Writes every dirty state to its file and marks it clean. */
    public void method_125() {  // save
        loadedStates.forEach((name, state) -> {
            if (state.method_79()) {
                try {
                    Files.createDirectories(directory.toPath());
                    Files.writeString(new File(directory, name + ".dat").toPath(), state.method_75(new class_2487()).toString(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                state.method_78(false);
            }
        });
    }
}
